/*
 * Shows the signed-in user's own diary entries in a pull-to-refresh list and lets the user delete
 * entries, open one, or start a new one. The list is loaded ten rows per page from a server
 * endpoint; a header pull reloads page 1 and a footer pull requests the next page. Every request
 * first sets `type`, and `mSuccess` switches on it to decide whether the reply is a list page, a
 * delete result or a may-post-today check. `drList` is the same list object the adapter renders,
 * so each change to it is followed by `notifyDataSetChanged`. A broadcast receiver copies changed
 * like and comment counts back into the entry last opened.
 */
package com.galtalix.mamensay.diary;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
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
import com.galtalix.mamensay.intface.AdapterCallbackAble;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiaryActivity extends BaseActivity implements AdapterCallbackAble {
	/**
	 * Shared with DiaryAdapter by reference and only cleared or appended in place, so the adapter
	 * always sees the current contents.
	 */
	private List<DiaryRankBean> drList = new ArrayList<DiaryRankBean>();
	private PublicReqMethod pubReqMod;
	/**
	 * type: 0 is a list page, 1 a delete and 2 the daily posting check. location is the entry
	 * awaiting delete confirmation. mPosition is the entry last opened, which the receiver
	 * updates.
	 */
	private int type = -1, page = 1, location = -1, mPosition = -1;
	private PullToRefreshView msg_ptrefresh;
	private ListView msg_listview;
	private ImageView dm_write, hint;
	private DiaryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.diary_main);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		msg_ptrefresh = (PullToRefreshView) findViewById(R.id.msg_ptrefresh);
		msg_listview = (ListView) findViewById(R.id.msg_listview);
		dm_write = (ImageView) findViewById(R.id.dm_write);
		hint = (ImageView) findViewById(R.id.hint);
	}

	@Override
	protected void initData() {
		super.initData();
		top_title.setText("成长日记");
		top_menu.setText("编辑");
		top_menu.setTextColor(0xFFF94739);
		pubReqMod = new PublicReqMethod(getContext(), this, false);
		adapter = new DiaryAdapter(getContext(), drList, this);
		msg_listview.setAdapter(adapter);
		// Initial load. The receiver registered next is unregistered in onDestroy.
		reFresh();
		registerReceiver(broadcastReceiver, new IntentFilter("com.galtalix.action.MY_DIARY_CTION"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends edit mode, so the delete buttons are hidden when the user comes
		// back.
		adapter.setEdit(false);
		top_menu.setText("编辑");
	}

	private void reFresh() {
		type = 0;
		page = 1;
		// Cleared before requesting because case 0 of mSuccess appends rather than replaces.
		drList.clear();
		pubReqMod.setPublicRequestValue("userId", pfedit.getString("uid"));
		pubReqMod.setPublicRequestValue("page", String.valueOf(page));
		pubReqMod.setPublicRequestValue("row", "10");
		pubReqMod.mRequestModth("http://api.diary.example:8086/MammySay/query_mam_myDiary_info_list");
	}

	@Override
	protected void initListen() {
		super.initListen();
		top_menu.setOnClickListener(this);
		dm_write.setOnClickListener(this);
		msg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Remembered so that counts broadcast back from the detail screen land on this
				// entry.
				mPosition = position;
				Bundle bundle = new Bundle();
				bundle.putString("did", drList.get(position).diary_id);
				Skip.mNextFroData(getContext(), DiaryInfoActivity.class, bundle);
			}
		});
		// 刷新加载监听事件
		msg_ptrefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Posted to the view's message queue, so the work runs after this callback has
				// returned.
				msg_ptrefresh.post(new Runnable() {
					@Override
					public void run() {
						type = 0;
						page = 1;
						drList.clear();
						// Notified right away so old rows are not shown while the new page 1 is
						// loading.
						adapter.notifyDataSetChanged();
						// Only page is set here; userId and row are not set again.
						pubReqMod.setPublicRequestValue("page", String.valueOf(page));
						pubReqMod.mRequestModth("http://api.diary.example:8086/MammySay/query_mam_myDiary_info_list");
						// Completion is signalled as soon as the request is issued, not when its
						// reply arrives.
						msg_ptrefresh.onHeaderRefreshComplete(new Date().toLocaleString());
					}
				});
			}
		});
		msg_ptrefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				msg_ptrefresh.post(new Runnable() {
					@Override
					public void run() {
						type = 0;
						// Pre-increment, so the first footer pull after a refresh asks for page 2.
						pubReqMod.setPublicRequestValue("page", String.valueOf(++page));
						pubReqMod.mRequestModth("http://api.diary.example:8086/MammySay/query_mam_myDiary_info_list");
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
		case R.id.dm_write:
			// Asks the server whether the user may still post today; case 2 of mSuccess opens the
			// editor only if it may.
			type = 2;
			pubReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
			pubReqMod.mRequestModth("http://api.diary.example:8086/MammySay/checkTodayUserIfSendDiary");
			break;
		case R.id.top_menu:
			// Toggles delete mode, and the menu text switches between edit and done to match.
			if (adapter.getEdit()) {
				adapter.setEdit(false);
				top_menu.setText("编辑");
			} else {
				adapter.setEdit(true);
				top_menu.setText("完成");
			}
			break;
		}
	}

	@Override
	public void mSuccess(String data) {
		switch (type) {
		case 0:
			// The array under "ArrayList" is appended. If it is null, the list is left unchanged
			// but the empty-state check below still runs.
			String rank = JsonUtil.mInstance(getContext()).cumArrJsonParse(data, "ArrayList");
			if (rank != null) {
				Gson gson = new Gson();
				drList.addAll(gson.fromJson(rank, new TypeToken<List<DiaryRankBean>>() {
				}.getType()));
			}
			adapter.notifyDataSetChanged();
			// With no rows, the hint image is shown and the edit menu is hidden, because there is
			// nothing to delete.
			if (adapter.getCount() > 0) {
				hint.setVisibility(View.GONE);
				top_menu.setVisibility(View.VISIBLE);
			} else {
				hint.setVisibility(View.VISIBLE);
				top_menu.setVisibility(View.GONE);
			}
			break;
		case 1:
			String date = JsonUtil.mInstance(getContext()).cumObjsJsonParse(data, "result");
			if (date != null) {
				ToastFactory.getToast(getContext(), date);
				// Removes the index saved by editOperate, and only after the server returned a
				// result, so later rows shift up by one.
				drList.remove(location);
				adapter.notifyDataSetChanged();
				// Removing the last entry also ends edit mode and switches to the empty-state
				// hint.
				if (drList.size() < 1) {
					adapter.setEdit(false);
					top_menu.setText("编辑");
					hint.setVisibility(View.VISIBLE);
					top_menu.setVisibility(View.GONE);
				}
			} else {
				ToastFactory.getToast(getContext(), "删除失败，请稍候重试");
			}
			break;
		case 2:
			String succ = JsonUtil.mInstance(getContext()).cumObjsJsonParse(data, "result");
			// A non-null result means posting is allowed; otherwise the daily-limit message is
			// shown.
			if (succ != null) {
				Skip.mNext(getContext(), AddDiaryActivity.class);
			} else {
				ToastFactory.getToast(getContext(), "亲，今天的日记发得够多了，请明天再来吧！");
			}
			break;
		}

	}

	/**
	 * Copies the extras cnum, islike and lnum into the entry at mPosition. Each field changes only
	 * if its extra is present.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;
			Bundle bune = intent.getExtras();
			if (bune == null)
				return;
			if (bune.getString("cnum") != null) {
				drList.get(mPosition).comment_num = bune.getString("cnum");
			}
			if (bune.getString("islike") != null) {
				drList.get(mPosition).isLike = bune.getString("islike");
			}
			if (bune.getString("lnum") != null) {
				drList.get(mPosition).like_num = bune.getString("lnum");
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void editOperate(int position) {
		// Saved now because the Yes handler runs later and reads drList at this index.
		location = position;
		new AlertDialog.Builder(getContext()).setTitle("删除日记").setMessage("是否要删除此条日记").setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				type = 1;
				pubReqMod.setPublicRequestValue("userId", pfedit.getString("uid"));
				pubReqMod.setPublicRequestValue("diaryId", drList.get(location).diary_id);
				pubReqMod.mRequestModth("http://api.diary.example:8086/MammySay/remove_mam_myDiary_post");
			}
		}).setNegativeButton("否", null).create().show();
	}
}
