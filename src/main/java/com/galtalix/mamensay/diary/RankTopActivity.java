/*
 * Shows the diary ranking list, loading it in pages of 10 and appending each page to drList, which
 * the adapter displays. rankReq restarts at page 1. Pulling up, or scrolling near the end, calls
 * onLoadMethod for the next page, and mSuccess appends each reply. Opening a diary stores its list
 * position in mPosition, and a later broadcast with the MY_DIARY_CTION action patches that row's
 * comment count, like flag and like count. The receiver is registered in initData and unregistered
 * in onDestroy.
 */
package com.galtalix.mamensay.diary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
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
 * 日记排行榜
 */
public class RankTopActivity extends BaseActivity {
	private ImageView dm_write;
	private PullToRefreshView msg_ptrefresh;//刷新
	private ListView msg_listview;
	private DiaryAdapter adapter;
	private PublicReqMethod pubReqMod;
	/**
	 * Index of the last opened row; broadcastReceiver writes its updates to this row. It defaults
	 * to 0.
	 */
	private int mPosition;// 点击ListView位置
	private int page = 1;
	private List<DiaryRankBean> drList = new ArrayList<DiaryRankBean>();
	/**
	 * Gate so scrolling near the end triggers one load per approach. onScroll re-arms it once more
	 * than 6 items lie from the first visible item to the end.
	 */
	private boolean isLoad = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.diary_rank);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		msg_ptrefresh = (PullToRefreshView) findViewById(R.id.msg_ptrefresh);
		msg_listview = (ListView) findViewById(R.id.msg_listview);
		dm_write = (ImageView) findViewById(R.id.dm_write);
	}

	@Override
	protected void initData() {
		super.initData();
		top_title.setText("日记排行榜");// 标题
		top_menu.setBackgroundResource(R.drawable.home_search);// 标题栏右侧按钮

		pubReqMod = new PublicReqMethod(getContext(), this);
		// 日记排行榜
		rankReq();
		adapter = new DiaryAdapter(getContext(), drList, null);
		msg_listview.setAdapter(adapter);
		
		//注册广播
		registerReceiver(broadcastReceiver, new IntentFilter(
				"com.galtalix.action.MY_DIARY_CTION"));
	}

	@Override
	protected void initListen() {
		super.initListen();
		dm_write.setOnClickListener(this);
		top_menu.setOnClickListener(this);
		/**
		 * 列表点击事件
		 */
		msg_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mPosition = position;// 点击位置
						Bundle bundle = new Bundle();
						bundle.putString("did", drList.get(position).diary_id);
						Skip.mNextFroData(getContext(), DiaryInfoActivity.class, bundle);
					}
				});
		/**
		 * 下拉刷新
		 */
		msg_ptrefresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						msg_ptrefresh.post(new Runnable() {

							@Override
							public void run() {
								//刷新
								rankReq();
								// Notifies right after rankReq has cleared drList, so the list
								// shows empty until the reply arrives.
								adapter.notifyDataSetChanged();
								msg_ptrefresh.onHeaderRefreshComplete(new Date()
										.toLocaleString());
							}
						});
					}
				});
		/**
		 * 上拉加载
		 */
		msg_ptrefresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						msg_ptrefresh.post(new Runnable() {

							@Override
							public void run() {
								//加载
								onLoadMethod();
							}
						});
					}
				});
		
		/**
		 * 滑动 listview滑动到只剩6项时，加载
		 */
		msg_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads only when more than 6 entries exist, so a short first page cannot trigger
				// paging. Example: with 20 items and the first visible at 14, 20-14=6 ≤ 6, so one
				// load runs and isLoad turns false. Scrolling back to 13 gives 7 > 6, which
				// re-arms it.
				if (drList.size() > 6) {
					if ((totalItemCount - firstVisibleItem <= 6) && isLoad) {
						isLoad = false;
						msg_ptrefresh.post(new Runnable() {

							@Override
							public void run() {
								// 加载
								onLoadMethod();
							}
						});
					} 
				}
				if(totalItemCount - firstVisibleItem > 6) {
					isLoad = true;
				}
			}
		});
	}

	/**
	 * 加载更多数据方法
	 */
	private void onLoadMethod() {
		// page is incremented before the request. The footer is marked complete right after
		// sending, not after the reply.
		page++;
		pubReqMod.setPublicRequestValue("page", String
				.valueOf(page));
		// Only page is set here; subscriberKey and row come from rankReq.
		pubReqMod
				.mRequestModth("http://api.diary-app.example:8086/DiaryApp/query_mam_diaryRanking_list");
		msg_ptrefresh.onFooterRefreshComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 排行榜
	 */
	private void rankReq() {
		// Clears without notifying the adapter; the header-refresh caller does the notify.
		drList.clear();
		page = 1;
		pubReqMod.setPublicRequestValue("subscriberKey", pfedit
				.getString("uid"));
		pubReqMod.setPublicRequestValue("page", String.valueOf(page));
		pubReqMod.setPublicRequestValue("row", "10");
		pubReqMod.mRequestModth("http://api.diary-app.example:8086/DiaryApp/query_mam_diaryRanking_list");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		int id = v.getId();
		switch (id) {
		case R.id.top_menu:
			Skip.mNext(getContext(), RankSearchActivity.class);
			break;
		case R.id.dm_write:
			//写日记
			Skip.mNext(getContext(), AddDiaryActivity.class, true);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消注册
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void mSuccess(String data) {
		// A null reply shows a no-more-data toast. A null or empty array adds nothing, and the
		// adapter is still notified.
		if (null != data) {
			String rank = JsonUtil.mInstance(getContext()).cumArrJsonParse(data, "ArrayList");
			if (null != rank && rank.length() > 0) {
				Gson gson = new Gson();
				drList.addAll(gson.fromJson(
						rank, new TypeToken<List<DiaryRankBean>>() {
						}.getType()));
			}
		} else {
			ToastFactory.getToast(this, "已没有更多数据…");
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Updates the row at mPosition. Each of "cnum", "islike" and "lnum" is optional, and only the
	 * keys present overwrite fields.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				Bundle bune = intent.getExtras();
				if (null != bune) {
					if (null != bune.getString("cnum")) {//评论数
						drList.get(mPosition).comment_num = bune.getString("cnum");
					}
					if (null != bune.getString("islike")) {//是否点赞
						drList.get(mPosition).isLike = bune.getString("islike");
					}
					if (null != bune.getString("lnum")) {//点赞数
						drList.get(mPosition).like_num = bune.getString("lnum");
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
}
