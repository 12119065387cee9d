/*
 * Keeps one DoubleReqMethod holding the request values: subscriber, page size 10, an optional
 * class, the page and the keyword. A search tap, a pull down or a pull up sets the page and calls
 * mGetSearch. Each reply arrives in mSuccess0 and is appended to listHcb, the same list the
 * adapter shows. A new search or a refresh clears the list and starts again at page 1, while a
 * pull up adds the next page below the rows already shown.
 */
package com.galtalix.mamensay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.ClearEditText;
import cn.soltazo.mytools.view.PullToRefreshView;

import com.galtalix.mamensay.bean.HomeClassBean;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜索: categories by keyword, within the class given as "cid" unless it is "-1".
 */
public class SearchActivity extends BaseActivity {
	private ImageView nodata;
	private TextView sm_search;
	private ClearEditText sm_edit;
	private PullToRefreshView sm_ptrefresh;
	private ListView sm_listview;
	private HomeListAdapter adapter;
	private DoubleReqMethod dobReqMod;
	private String cid;
	/**
	 * Last page requested, counting from 1; each pull up adds one before it sends the request.
	 */
	private int page = 1;
	private List<HomeClassBean> listHcb = new ArrayList<HomeClassBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search_main);
		Bundle bund = getIntent().getExtras();
		if (bund != null) {
			cid = bund.getString("cid");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		sm_search = (TextView) findViewById(R.id.sm_search);
		sm_edit = (ClearEditText) findViewById(R.id.sm_edit);
		sm_ptrefresh = (PullToRefreshView) findViewById(R.id.sm_ptrefresh);
		sm_listview = (ListView) findViewById(R.id.sm_listview);
		nodata = (ImageView) findViewById(R.id.nodata);
	}

	@Override
	protected void initData() {
		super.initData();
		top_title.setText(R.string.search);
		dobReqMod = new DoubleReqMethod(getContext(), this);
		adapter = new HomeListAdapter(getContext(), listHcb, dobReqMod);
		sm_listview.setAdapter(adapter);
		dobReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
		dobReqMod.setPublicRequestValue("size", "10");
		// A missing cid, or "-1", leaves classesId unset.
		if (cid != null && !"-1".equals(cid)) {
			dobReqMod.setPublicRequestValue("classesId", cid);
		}
	}

	@Override
	protected void initListen() {
		super.initListen();
		sm_search.setOnClickListener(this);
		sm_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Opens the details screen for the tapped category, passing its id as cid.
				bundle.putString("cid", listHcb.get(position).category_id);
				Skip.mNextFroData(getContext(), HomeInfoActivity.class, bundle);
			}
		});
		sm_ptrefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The list is cleared before the request, so the reply replaces the rows instead
				// of being added to them.
				listHcb.clear();
				page = 1;
				dobReqMod.setPublicRequestValue("page", page + "");
				dobReqMod.mGetSearch();
				// The bar is reset as soon as the request is sent, not when its reply arrives; the
				// time shown is the local time of the pull.
				sm_ptrefresh.onHeaderRefreshComplete(new Date().toLocaleString());
			}
		});
		sm_ptrefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// For example, after page 1 the first pull up asks for page 2, and its rows are
				// added below the first ten.
				page++;
				dobReqMod.setPublicRequestValue("page", page + "");
				dobReqMod.mGetSearch();
				sm_ptrefresh.onFooterRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		if (v.getId() == R.id.sm_search) {
			String content = sm_edit.getText().toString().trim();
			// A blank keyword only shows a toast; nothing is cleared or sent.
			if (!"".equals(content)) {
				ABAppUtil.hideSoftInput(getContext(), sm_edit);
				listHcb.clear();
				page = 1;
				dobReqMod.setPublicRequestValue("page", page + "");
				dobReqMod.setPublicRequestValue("keyword", content);
				dobReqMod.mGetSearch();
			} else {
				ToastFactory.getToast(getContext(), "关键字不能为空！");
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void mSuccess0(Object obj) {
		if (obj != null) {
			// Each reply is appended; a null reply still refreshes the adapter, and nodata shows
			// whenever no rows are held.
			listHcb.addAll((List<HomeClassBean>) obj);
		}
		adapter.notifyDataSetChanged();
		nodata.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
	}

	/** A like from a row: Home reloads its menu. */
	@Override
	public void mSuccess2(Object obj) {
		sendBroadcast(new Intent("com.galtalix.action.MY_LIKEA_CTION"));
	}
}
