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
import com.galtalix.mamensay.HomeInfoActivity;
import com.galtalix.mamensay.bean.MsgClassBean;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.List;

/**
 * Category notice tab (noticeType "1"). Tapping an item opens the category with its category_id
 * as "cid".
 */
public class SpecialView extends BaseView {

	private List<MsgClassBean> smblist;
	private MsgClassAdapter adapter;
	private int page = 1;

	public SpecialView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		smblist = new ArrayList<MsgClassBean>();
		adapter = new MsgClassAdapter(mContext, smblist);
		msg_listview.setAdapter(adapter);

		msg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				bundle.putString("cid", smblist.get(position).category_id);
				Skip.mNextFroData((Activity) mContext, HomeInfoActivity.class,
						bundle);
			}
		});
	}

	public void initData() {
		if (smblist.size() < 1) {
			initReq();
		}
	}

	@Override
	protected void initReq() {
		pubReqMod.setPublicRequestValue("noticeType", "1");
		pubReqMod.setPublicRequestValue("page", String.valueOf(page));
		super.initReq();
	}

	@Override
	public void mSuccess(String data) {
		String date = JsonUtil.mInstance(mContext).cumArrJsonParse(data,
				"ArrayList");
		if (date != null) {
			smblist.addAll(new Gson().fromJson(date,
					new TypeToken<List<MsgClassBean>>() {
					}.getType()));
		}
		adapter.notifyDataSetChanged();
		nodata.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		smblist.clear();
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
