/*
 * Searches diary ranking entries by phone number and shows them in a list with pull-to-refresh and
 * pull-up paging. If it is opened with "tel" and "nick" extras, initData hides the search bar and
 * searches at once; otherwise the user types a number and taps sm_search. search() empties the
 * list, resets page to 1 and sets the request parameters on pubReqMod. Pull-up then sets only
 * "page", and the rest of the query comes from search(). Each reply is appended to drList by
 * mSuccess, which also toggles the no-data image.
 */
package com.galtalix.mamensay.diary;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.ClearEditText;
import cn.soltazo.mytools.view.PullToRefreshView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.DiaryRankBean;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜索
 */
public class RankSearchActivity extends BaseActivity {
	private ImageView nodata;
	private TextView sm_search;
	private ClearEditText sm_edit;
	private PullToRefreshView sm_ptrefresh;
	private ListView sm_listview;
	private LinearLayout top_search;
	private DiaryAdapter adapter;
	private PublicReqMethod pubReqMod;
	
	private int page = 1;
	/**
	 * An empty value means there is no preset search, and the user enters the number.
	 */
	private String phoen = "";//电话号码
	private String nick = "";//昵称
	
	private List<DiaryRankBean> drList = new ArrayList<DiaryRankBean>();//排行榜集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.diary_search_main);
		Bundle bund = getIntent().getExtras();
		if(null != bund){
			phoen = bund.getString("tel");
			nick = bund.getString("nick");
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
		top_search = (LinearLayout) findViewById(R.id.top_search);
	}

	@Override
	protected void initData() {
		super.initData();

		pubReqMod = new PublicReqMethod(getContext(), this);
		adapter = new DiaryAdapter(getContext(), drList, null);
		sm_listview.setAdapter(adapter);
		// Preset search: fills the field, hides the keyboard, hides the search bar, titles the
		// page with the nickname and searches.
		if (!"".equals(phoen)) {
			sm_edit.setText(phoen);// 电话
			sm_edit.setSelection(sm_edit.length());
			ABAppUtil.hideSoftInput(getContext(), sm_edit);
			top_search.setVisibility(View.GONE);
			top_title.setText(nick + "的日记");//昵称
			search(phoen);
		}
	}

	@Override
	protected void initListen() {
		super.initListen();
		sm_search.setOnClickListener(this);
		// 日记列表
		sm_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Bundle bundle = new Bundle();
						// position indexes drList directly, because the adapter was built on the
						// same list.
						bundle.putString("did", drList.get(position).diary_id);
						Skip.mNextFroData(getContext(), DiaryInfoActivity.class, bundle);
					}
				});
		/**
		 * 下拉刷新
		 */
		sm_ptrefresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						sm_ptrefresh.post(new Runnable() {

							@Override
							public void run() {
								//刷新
								search(sm_edit.getText().toString().trim());
								// Refresh reruns search() with the current text, restarting at
								// page 1. The header is marked complete as soon as the request is
								// sent, not when the reply arrives.
								sm_ptrefresh.onHeaderRefreshComplete(new Date()
										.toLocaleString());
							}
						});
					}
				});
		/**
		 * 上拉加载事件
		 */
		sm_ptrefresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						sm_ptrefresh.post(new Runnable() {

							@Override
							public void run() {
								// 加载事件
								page++;
								pubReqMod.setPublicRequestValue("page", String
										.valueOf(page));
								pubReqMod.mRequestModth("http://api.diary-app.example:8086/DiaryApp/queryDiaryRankingListByMobile");
								sm_ptrefresh.onFooterRefreshComplete();
							}
						});
					}
				});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		int id = v.getId();
		switch (id) {
		case R.id.sm_search:
			String content = sm_edit.getText().toString().trim();
			// Blank or whitespace-only input shows a toast instead of searching.
			if (!"".equals(content)) {
				ABAppUtil.hideSoftInput(getContext(), sm_edit);
				search(content);
			} else {
				ToastFactory.getToast(getContext(), "关键字不能为空！");
			}
			break;
		}
	}
	
	/**
	 * 搜索
	 * @param content
	 */
	private void search(String content){
		// Clearing and notifying first removes old results from view before the new reply arrives.
		drList.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		pubReqMod.setPublicRequestValue("subscriberKey", pfedit
				.getString("uid"));
		pubReqMod.setPublicRequestValue("page", String.valueOf(page));
		// Pages hold 10 rows.
		pubReqMod.setPublicRequestValue("row", "10");
		pubReqMod.setPublicRequestValue("mobileNo", content);
		pubReqMod.mRequestModth("http://api.diary-app.example:8086/DiaryApp/queryDiaryRankingListByMobile");
	}

	@Override
	public void mSuccess(String data) {
		// The array under the "ArrayList" key is parsed by Gson and appended, so page replies
		// accumulate. When it is null, nothing is added, but the no-data image is still updated
		// from the adapter count.
		String rank = JsonUtil.mInstance(getContext()).cumArrJsonParse(data, "ArrayList");
		if (null != rank) {
			Gson gson = new Gson();
			drList.addAll(gson.fromJson(
					rank, new TypeToken<List<DiaryRankBean>>() {
					}.getType()));
		}
		adapter.notifyDataSetChanged();
		if(adapter.getCount() > 0)
			nodata.setVisibility(View.GONE);
		else
			nodata.setVisibility(View.VISIBLE);
	}
}
