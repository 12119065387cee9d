/*
 * Diary notice list built like the product one. Requests for type "2" carry the current page,
 * parsed MsgDiaryBean items are appended to gmblist, and tapping a row opens DiaryInfoActivity for
 * that diary. A top pull clears the list and restarts at page 1, and a bottom pull moves to the
 * next page. Each response shows or hides the no-data image according to the adapter's count.
 */
package com.galtalix.mamensay.msg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.view.PullToRefreshView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.bean.MsgDiaryBean;
import com.galtalix.mamensay.diary.DiaryInfoActivity;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.List;

public class GrowDiaryView extends BaseView {

	private List<MsgDiaryBean> gmblist;
	private MsgDiaryAdapter adapter;
	private int page = 1;

	public GrowDiaryView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		gmblist = new ArrayList<MsgDiaryBean>();
		adapter = new MsgDiaryAdapter(mContext, gmblist);
		msg_listview.setAdapter(adapter);

		msg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// The diary id goes under "did"; mContext must be an Activity for the cast to
				// succeed.
				bundle.putString("did", gmblist.get(position).diary_id);
				Skip.mNextFroData((Activity) mContext, DiaryInfoActivity.class,
						bundle);
			}
		});
	}

	public void initData() {
		// Only a call made while the list is empty triggers a request; later calls keep the loaded
		// rows.
		if (gmblist.size() < 1) {
			gmblist.clear();
			initReq();
		}

	}

	@Override
	protected void initReq() {
		// The type value "2" sets this list's request apart from the product list's "0". page is
		// the current counter, reset to 1 by a top pull.
		pubReqMod.setPublicRequestValue("noticeType", "2");
		pubReqMod.setPublicRequestValue("page", String.valueOf(page));
		super.initReq();
	}

	@Override
	public void mSuccess(String data) {
		String date = JsonUtil.mInstance(mContext).cumArrJsonParse(data,
				"ArrayList");
		if (date != null) {
			Gson gson = new Gson();
			// Gson parses the extracted array into MsgDiaryBean objects through a TypeToken,
			// because a generic list type cannot be passed as a plain class.
			gmblist.addAll(gson.fromJson(date,
					new TypeToken<List<MsgDiaryBean>>() {
					}.getType()));
		}
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			nodata.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is emptied before the request, so the returned first page replaces the old rows
		// instead of joining them.
		gmblist.clear();
		page = 1;
		initReq();
		super.onHeaderRefresh(view);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		initReq();
		super.onFooterRefresh(view);
	}
}
