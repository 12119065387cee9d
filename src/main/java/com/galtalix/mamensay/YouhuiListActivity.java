/*
 * Shows a paged list of HomeClassBean rows fetched through DoubleReqMethod, and picks one of three
 * request methods from the "type" extra. Page, uid and size go in once as public request values.
 * Each later request changes only "page", plus "classesId" after a category is chosen. Results
 * come back through the RequestMod callbacks: mSuccess1 appends rows to the list the adapter
 * shares, and mError moves the page counter back. Pull-down restarts from page 1, while pull-up or
 * scrolling near the end asks for the next page.
 */
package com.galtalix.mamensay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.PullToRefreshView;

import com.galtalix.mamensay.bean.HomeClassBean;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.intface.ClassSelectIntface;
import com.galtalix.mamensay.intface.RequestMod;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YouhuiListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,ClassSelectIntface, RequestMod, View.OnClickListener{
	private PullToRefreshView home_ptorefresh;
	private ListView home_list;
	
	public ImageView top_back;
	public TextView top_title, top_menu;
	
	private HomeListAdapter adapter;
	/**
	 * The adapter is built on this same list instance, so clear or addAll followed by
	 * notifyDataSetChanged is what updates the screen; item clicks also index into it by position.
	 */
	private List<HomeClassBean> listHcb = new ArrayList<HomeClassBean>();
	private ABPrefsUtil pfedit;
	/**
	 * Scroll-load latch: it is cleared when a load fires and set again once more than six rows lie
	 * below the first visible one, so one approach to the end triggers a single request.
	 */
	private boolean isLoad = true;
	/**
	 * 1-based page number, sent as the "page" request value before every request.
	 */
	private int page = 1;
	private DoubleReqMethod dobReqMod;
	/**
	 * Value of the "type" extra; "1" and "2" select their own requests, and anything else,
	 * including null when there is no extra, takes the third branch.
	 */
	private String types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and types are set before super.onCreate, so they are already in place for
		// anything that call runs.
		setContentView(R.layout.home_list);
		Bundle bund = this.getIntent().getExtras();
		if(bund!=null){
			types = bund.getString("type");
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		home_ptorefresh = (PullToRefreshView) this.findViewById(R.id.home_ptorefresh);
		home_list = (ListView) this.findViewById(R.id.home_list);
		
		top_back = (ImageView) this.findViewById(R.id.top_back);
		top_title = (TextView) this.findViewById(R.id.top_title);
		top_menu = (TextView) this.findViewById(R.id.top_menu);
	}

	@Override
	protected void initData() {
		pfedit = ABPrefsUtil.getInstance();
		dobReqMod = new DoubleReqMethod(this, this);
		adapter = new HomeListAdapter(this, listHcb,dobReqMod);
		home_list.setAdapter(adapter);
		// These values persist in dobReqMod; later requests overwrite only "page", and the size of
		// 10 is what mError's division by 10 relies on.
		dobReqMod.setPublicRequestValue("page", page+"");
		dobReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
		dobReqMod.setPublicRequestValue("size", "10");
		if("1".equals(types)){
			top_title.setText("优惠");
			dobReqMod.mGetYhMod();
		}else if("2".equals(types)){
			top_title.setText("榜单");
			top_menu.setText("分类");
			top_menu.setTextColor(0xFFF94739);
			dobReqMod.mGetBdMod();
		}else{
			top_title.setText("攻略");
			top_menu.setText("分类");
			top_menu.setTextColor(0xFFF94739);
			dobReqMod.mGetTypeMod();
		}
	}

	@Override
	protected void initListen() {
		top_back.setOnClickListener(this);
		top_menu.setOnClickListener(this);
		
		home_ptorefresh.setOnHeaderRefreshListener(this);
		home_ptorefresh.setOnFooterRefreshListener(this);
		
		home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The tapped row's category_id goes to HomeInfoActivity under the key "cid".
				bundle.putString("cid",listHcb.get(position).category_id);
				Skip.mNextFroData(YouhuiListActivity.this, HomeInfoActivity.class,bundle);
			}
		});
		
		home_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Nothing loads until more than six rows are present; with five rows on screen the
				// end check is skipped entirely.
				if(listHcb.size() > 6){
					// Fires once six rows or fewer remain from the first visible one, e.g. total
					// 10, first 4, however many rows the screen shows.
					if((totalItemCount-firstVisibleItem)<=6){
						if(isLoad){
							isLoad = false;
							onLoadMethod();
						}
					}
				}
				// Re-arms the latch once new rows push the end away, e.g. total 20 and first 4
				// leaves 16 rows, which is more than 6.
				if((totalItemCount-firstVisibleItem) > 6){
					isLoad = true;
				}
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		BtnClick.onBtnAnim(v);
		// Only top_back has a case, so a tap on top_menu just plays the button animation.
		switch (v.getId()) {
			case R.id.top_back:
				Skip.mBack(this);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Shared by the scroll trigger and pull-up; page is raised before the request, and the footer
	 * is closed right after the request is issued rather than when rows arrive.
	 */
	private void onLoadMethod() {
		page++;
		dobReqMod.setPublicRequestValue("page", page+"");
		if("1".equals(types)){
			dobReqMod.mGetYhMod();
		}else if("2".equals(types)){
			dobReqMod.mGetBdMod();
		}else{
			dobReqMod.mGetTypeMod();
		}
		home_ptorefresh.onFooterRefreshComplete();
	}
	
	//下拉方法
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Old rows are cleared and the view is refreshed before page 1 is requested, so stale rows
		// are not shown while the request is pending.
		listHcb.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		dobReqMod.setPublicRequestValue("page", page+"");
		if("1".equals(types)){
			dobReqMod.mGetYhMod();
		}else if("2".equals(types)){
			dobReqMod.mGetBdMod();
		}else{
			dobReqMod.mGetTypeMod();
		}
		home_ptorefresh.onHeaderRefreshComplete(new Date().toLocaleString());
	}
	//上拉方法 
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		onLoadMethod();
	}
	
	@Override
	public void mSelect(String cid) {
		// Restarts from page 1 with the chosen classesId added; nothing in this class removes
		// classesId, so later page loads and refreshes keep that filter.
		page = 1;
		listHcb.clear();
		adapter.notifyDataSetChanged();
		dobReqMod.setPublicRequestValue("page", page+"");
		dobReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
		dobReqMod.setPublicRequestValue("size", "10");
		dobReqMod.setPublicRequestValue("classesId", cid);
		// types "1" has no branch here, so it falls through to mGetTypeMod.
		if("2".equals(types)){
			dobReqMod.mGetBdMod();
		}else{
			dobReqMod.mGetTypeMod();
		}
	}

	@Override
	public void mSuccess0(Object obj) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void mSuccess1(Object obj) {
		// A null result means no further rows: a toast is shown and the list stays as it was,
		// otherwise the result is cast and appended.
		if (obj != null) {
			if (listHcb != null) {
				listHcb.addAll((List<HomeClassBean>) obj);
			}
		} else {
			ToastFactory.getToast(this, "已没有更多数据…");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void mSuccess2(Object obj) {
		// This success path loads no rows; it only sends a broadcast with this action string.
		Intent intent = new Intent("com.galtalix.action.MY_LIKEA_CTION");
		sendBroadcast(intent);
	}
	@Override
	public void mSuccess3(Object obj) {
		
	}
	@Override
	public void mError(Exception error) {
		// Back to the last page whose rows are shown (10 a page), so a failed page is asked again.
		page = (listHcb.size() + 9) / 10;
	}
}
