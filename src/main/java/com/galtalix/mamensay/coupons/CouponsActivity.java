/*
 * Lists the user's coupon history, ten records per page, together with the total coupon count.
 * initData sends two requests through one DoubleReqMethod: the count, answered in mSuccess0, and
 * page 1 of the records, answered in mSuccess1. Pulling the header reloads from page 1, and
 * pulling the footer asks for the next page. mSuccess1 replaces the list when page is 1 and
 * appends otherwise. The adapter holds the same list object, so notifying it is enough to redraw.
 */
package com.galtalix.mamensay.coupons;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.PullToRefreshView;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.CouponsBean;
import com.galtalix.mamensay.data.DoubleReqMethod;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseActivity {
	private ImageView cm_img;
	private TextView cm_num;
	/**
	 * Page number of the last request; mSuccess1 also reads it to choose between replacing and
	 * appending.
	 */
	private int page=1;
	/**
	 * Shared with CouponsAdapter, so it is cleared and filled here, never replaced.
	 */
	private List<CouponsBean> cblist;
	private CouponsAdapter adapter;
	
	private TextView nodata;
	private ListView msg_listview;
	private PullToRefreshView msg_ptrefresh;
	
	private DoubleReqMethod douReqMod;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.coupons_main);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		super.initView();
		cm_img=(ImageView)findViewById(R.id.cm_img);
		cm_num=(TextView)findViewById(R.id.cm_num);
		nodata=(TextView)findViewById(R.id.nodata);
		msg_ptrefresh=(PullToRefreshView)findViewById(R.id.msg_ptrefresh);
		msg_listview=(ListView)findViewById(R.id.msg_listview);
	}
	@Override
	protected void initData() {
		super.initData();
		top_title.setText("我的礼券");
	
		// The image is sized to a quarter of the screen width, e.g. 270 px on a 1080 px wide
		// device.
		cm_img.getLayoutParams().width=ABAppUtil.getDeviceWidth(getContext())/4;
		
		cblist=new ArrayList<CouponsBean>();
		adapter=new CouponsAdapter(getContext(), cblist);
		msg_listview.setAdapter(adapter);
		
		// 网络请求
		douReqMod = new DoubleReqMethod(getContext(), this);
		douReqMod.setPublicRequestValue("subscriberKey", ABPrefsUtil.getInstance().getString("uid"));
		douReqMod.mGetCouponsNum();
		// These values are set after mGetCouponsNum, so the count request is sent before they are
		// added.
		douReqMod.setPublicRequestValue("myInvite", ABPrefsUtil.getInstance().getString("account"));
		douReqMod.setPublicRequestValue("page", String.valueOf(page));
		douReqMod.setPublicRequestValue("size", "10");
		douReqMod.mGetCoupons();
	}
	@Override
	protected void initListen() {
		super.initListen();
		msg_ptrefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {// 刷新
				// The old rows are cleared right away so the list empties at once; later handlers
				// only set page and size again and reuse the other request values set in initData.
				cblist.clear();
				adapter.notifyDataSetChanged();
				page=1;
				douReqMod.setPublicRequestValue("page", String.valueOf(page));
				douReqMod.setPublicRequestValue("size", "10");
				douReqMod.mGetCoupons();
				// Completion is signalled as soon as the request is started, not when its result
				// arrives.
				msg_ptrefresh.onHeaderRefreshComplete();
			}
		});
		msg_ptrefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {// 加载更多
				// Moves to the next page, e.g. from 1 to 2, so mSuccess1 appends rows 11–20 after
				// the first ten.
				page++;
				douReqMod.setPublicRequestValue("page", String.valueOf(page));
				douReqMod.setPublicRequestValue("size", "10");
				douReqMod.mGetCoupons();
				msg_ptrefresh.onFooterRefreshComplete();
			}
		});
	}
	@Override
	public void mSuccess0(Object obj) {
		String num=obj.toString();
		if(num!=null){
			cm_num.setText(num+" 张");
		}
	}
	@Override
	public void mSuccess1(Object obj) {
		if(obj!=null){
			List<CouponsBean> clist=(List<CouponsBean>) obj;
			// On page 1 the list is cleared again so a reload replaces the rows instead of adding
			// duplicates.
			if(page==1)cblist.clear();
			cblist.addAll(clist);
			adapter.notifyDataSetChanged();
		}else{
			// A null result is taken as the end of the list.
			ToastFactory.getToast(getContext(), "没有更多数据");
		}
	}
}
