/*
 * Shows the signed-in user's points history as a pull-to-refresh list, fetched ten records per
 * page. initData builds the adapter over ciblist and sends the first page request. initListen
 * wires pull-down to reset and reload, and pull-up to ask for the next page. mSuccess appends each
 * parsed page to the same list the adapter reads. All request parameters live in the single
 * pubReqMod, so page is changed there before each new request.
 */
package com.galtalix.mamensay.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.view.PullToRefreshView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.CreditsInfoBean;
import com.galtalix.mamensay.more.AboutusActivity;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分记录 activity
 */
public class CreditInfoActivity extends BaseActivity {

	private PullToRefreshView msg_ptrefresh;
	private ListView msg_listview;

	/**
	 * Page number sent with each request. It starts at 1, each pull-up raises it by one (2, 3,
	 * ...), and pull-down puts it back to 1.
	 */
	private int page = 1;
	/**
	 * Same list object the adapter holds, so clearing or adding here changes what the ListView
	 * shows once notifyDataSetChanged runs.
	 */
	private List<CreditsInfoBean> ciblist = new ArrayList<CreditsInfoBean>();
	private CreditInfoAdapter adapter;
	private PublicReqMethod pubReqMod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.credit_info);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();

		msg_ptrefresh = (PullToRefreshView) findViewById(R.id.msg_ptrefresh);// 信息列表刷新布局
		msg_listview = (ListView) findViewById(R.id.msg_listview);// 信息列表
	}

	@Override
	protected void initData() {
		super.initData();
		top_title.setText("积分记录");
		top_menu.setText("积分规则");
		top_menu.setTextColor(0xfff94739);

		adapter = new CreditInfoAdapter(getContext(), ciblist);
		msg_listview.setAdapter(adapter);

		pubReqMod = new PublicReqMethod(getContext(), this);
		// subscriberKey, page and size are set once here; the refresh handlers only change page
		// afterwards.
		pubReqMod.setPublicRequestValue("subscriberKey",	pfedit.getString("uid"));
		pubReqMod.setPublicRequestValue("page", page + "");
		pubReqMod.setPublicRequestValue("size", "10");

		pubReqMod.mRequestModth("http://www.app.example:8086/MammySay/listExchangeRecord");
	}

	@Override
	protected void initListen() {
		super.initListen();
		top_menu.setOnClickListener(this);

		msg_ptrefresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						msg_ptrefresh.post(new Runnable() {
							@Override
							public void run() {
								// The list is cleared before the request because mSuccess appends;
								// without it, page 1 would be added after the old rows.
								ciblist.clear();
								adapter.notifyDataSetChanged();
								page = 1;
								pubReqMod.setPublicRequestValue("page", page + "");
								pubReqMod.mRequestModth("http://www.app.example:8086/MammySay/listExchangeRecord");
								msg_ptrefresh.onHeaderRefreshComplete(new Date().toLocaleString());
							}
						});
					}
				});

		msg_ptrefresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						msg_ptrefresh.post(new Runnable() {
							@Override
							public void run() {
								// Raised before the request so the call asks for the following
								// page, e.g. page 2 after the first load.
								page++;
								pubReqMod.setPublicRequestValue("page", page + "");
								pubReqMod.mRequestModth("http://www.app.example:8086/MammySay/listExchangeRecord");
								msg_ptrefresh.onFooterRefreshComplete();
							}
						});
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);

		switch (v.getId()) {
		// Opens AboutusActivity with a title and the rule image address passed in a Bundle.
		case R.id.top_menu:// 积分规则
			Bundle bd = new Bundle();
			bd.putString("title", "积分规则");
			bd.putString("url", "http://www.app.example:8085/resources/images/public/rule/integral_rule.png");
			Skip.mNextFroData(getContext(), AboutusActivity.class, bd);
			break;

		default:
			break;
		}
	}

	@Override
	public void mSuccess(String data) {
		// Pulls the array text out of the response using the "ArrayList" key. A null result adds
		// nothing, but the list is still refreshed.
		String date = JsonUtil.mInstance(getContext()).cumArrJsonParse(data, "ArrayList");
		if (date != null) {
			Gson gson = new Gson();
			// The TypeToken keeps the element type, so Gson builds CreditsInfoBean objects rather
			// than untyped maps.
			List<CreditsInfoBean> list = gson.fromJson(date,
					new TypeToken<List<CreditsInfoBean>>() {}.getType());
			ciblist.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

}
