/*
 * Base for the message list pages: a LinearLayout that inflates a pull-to-refresh list and an
 * empty-state image into itself. It wires both refresh gestures to itself and owns a request
 * helper whose results come back to mSuccess and mFail. Subclasses add their own request
 * parameters in initReq and then call this version, which adds the user id and page size and sends
 * the request.
 */
package com.galtalix.mamensay.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.soltazo.mytools.interfaces.NetResulMod;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.view.PullToRefreshView;

import com.galtalix.mamensay.R;

import java.util.Date;

public class BaseView extends LinearLayout implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, NetResulMod {

	protected Context mContext;

	protected PublicReqMethod pubReqMod;

	protected PullToRefreshView msg_pullto;
	protected ListView msg_listview;
	protected ImageView nodata;

	public BaseView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.msg_main, this);
		// initView runs inside the constructor, so subclass overrides run before the subclass's
		// own field initializers. A subclass field given an initializer would overwrite what its
		// initView assigned, and the list and adapter fields in the subclasses have no
		// initializer.
		initView();
	}

	protected void initView() {
		msg_pullto = (PullToRefreshView) findViewById(R.id.msg_ptrefresh);
		msg_listview = (ListView) findViewById(R.id.msg_listview);
		nodata = (ImageView) findViewById(R.id.nodata);

		pubReqMod = new PublicReqMethod(mContext, this);

		msg_pullto.setOnHeaderRefreshListener(this);
		msg_pullto.setOnFooterRefreshListener(this);
	}

	protected void initReq() {
		pubReqMod.setPublicRequestValue("subscriberKey",
				ABPrefsUtil.getInstance().getString("uid"));
		pubReqMod.setPublicRequestValue("size", "10");
		pubReqMod.mRequestModth("http://www.server.example:8086/MammySay/readNotice");
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The base handlers only end the refresh animation; subclasses send their request first
		// and then call these.
		msg_pullto.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header shows the current local date and time as its label.
		msg_pullto.onHeaderRefreshComplete(new Date().toLocaleString());
	}

	/**
	 * Empty here; each subclass parses the response into its own list.
	 */
	@Override
	public void mSuccess(String data) {

	}

	@Override
	public void mFail(Exception mErr) {

	}

}
