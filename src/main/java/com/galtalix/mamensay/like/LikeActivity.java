/*
 * Shows the user's saved favourites as a paged, swipe-to-delete list under a header photo, and
 * opens an item's detail screen on tap. Loading goes through dobReqMod: reFresh or a footer pull
 * sets page, row and userId and calls mGetLikelist, and results arrive in mSuccess0, which appends
 * them to likelist, the list the adapter renders. Deleting goes through pubReqMod: the swipe menu
 * stores the row in posti and posts a removal request, and mSuccess drops that row and sends a
 * broadcast. Both callbacks end in mRemove, which redraws the list and shows or hides the
 * empty-state image.
 */
package com.galtalix.mamensay.like;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABTextUtil;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.PullToRefreshView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.HomeInfoActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.HomeClassBean;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.utils.ImageOptions;
import com.galtalix.mamensay.utils.Skip;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class LikeActivity extends BaseActivity {
	private PullToRefreshView like_ptrefresh;
	private SwipeMenuListView like_listview;
	private LikeAdapter adapter;
	/**
	 * 1-based page number sent with each list request; reFresh resets it to 1 and each footer pull
	 * raises it by one.
	 */
	private int page = 1;
	/**
	 * Shared with LikeAdapter by reference, so changes made here show once notifyDataSetChanged is
	 * called.
	 */
	private List<HomeClassBean> likelist = new ArrayList<HomeClassBean>();
	private DoubleReqMethod dobReqMod;
	private PublicReqMethod pubReqMod;
	private ImageView nodata, imgt;
	/**
	 * Row index of the favourite picked for deletion; -1 means none has been picked, and mSuccess
	 * removes a row only when it isn't -1.
	 */
	private int posti = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so it is already in place for any setup the base
		// class does there.
		setContentView(R.layout.like_main);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads from page 1 each time the screen returns to the front, so changes made
		// on other screens show up.
		reFresh();
	}

	private void reFresh() {
		// Clearing first keeps mSuccess0's append from stacking a second copy of page 1 on top of
		// the old rows.
		likelist.clear();
		page = 1;
		dobReqMod.setPublicRequestValue("page", page + "");
		// Ten rows per page, so page 2 asks the server for rows 11 to 20.
		dobReqMod.setPublicRequestValue("row", "10");
		dobReqMod.setPublicRequestValue("userId", pfedit.getString("uid"));
		dobReqMod.mGetLikelist();
	}

	@Override
	protected void initView() {
		super.initView();
		like_ptrefresh = (PullToRefreshView) findViewById(R.id.like_ptrefresh);
		like_listview = (SwipeMenuListView) findViewById(R.id.like_listview);
		nodata = (ImageView) findViewById(R.id.nodata);
		imgt = (ImageView) findViewById(R.id.lm_topimg);
	}

	@Override
	protected void initData() {
		super.initData();
		top_line.setVisibility(View.INVISIBLE);
		// The header is half the screen width tall, e.g. 540 px on a device 1080 px wide.
		imgt.getLayoutParams().height = ABAppUtil.getDeviceWidth(getContext()) / 2;
		// The image path is built from the stored uid and pic values, with a dt_ prefix on the
		// file name.
		ImageLoader.getInstance().displayImage(
				"http://www.service.example:8085/resources/images/users/"
						+ pfedit.getString("uid")
						+ "/dt_" + pfedit.getString("pic"), imgt,
				ImageOptions.getOptions());
		adapter = new LikeAdapter(getContext(), likelist);
		like_listview.setAdapter(adapter);
		dobReqMod = new DoubleReqMethod(getContext(), this);
		pubReqMod = new PublicReqMethod(getContext(), this);
		// Each row gets one red delete button, 80 dp converted to pixels, so menu index 0 is
		// always delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());

				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(0xF9,
								0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(ABTextUtil.dip2px(getContext(), 80));
				// set a icon
				deleteItem.setIcon(R.drawable.del_btn);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		like_listview.setMenuCreator(creator);
	}

	@Override
	protected void initListen() {
		super.initListen();
		like_listview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:// 删除收藏
							// The row is remembered so that mSuccess can drop it once the server
							// confirms the removal.
							posti = position;
							pubReqMod.setPublicRequestValue("userId",
									pfedit.getString("uid"));
							pubReqMod.setPublicRequestValue("categoryId",
									likelist.get(position).category_id);
							pubReqMod
									.mRequestModth("http://www.service.example:8086/MammySay/remove_mam_myFavorites_post");
							adapter.notifyDataSetChanged();
							break;
						}
						return false;
					}
				});
		like_listview
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(android.widget.AdapterView<?> parent,
							View view, int position, long id) {
						Bundle bundle = new Bundle();
						// The detail screen receives only the category id, under the key cid.
						bundle.putString("cid", likelist.get(position).category_id);
						Skip.mNextFroData(LikeActivity.this, HomeInfoActivity.class,
								bundle);
					}
				});

		like_ptrefresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(final PullToRefreshView view) {
						// Posted to the view's queue, so the request starts after the pull
						// gesture's own handling has finished.
						like_ptrefresh.post(new Runnable() {
							@Override
							public void run() {
								// Next page, e.g. after the first load page goes from 1 to 2 and
								// the new rows are appended by mSuccess0.
								page++;
								dobReqMod.setPublicRequestValue("page", page+"");
								dobReqMod.mGetLikelist();
								like_ptrefresh.onFooterRefreshComplete();
							}
						});
					}
				});

		like_ptrefresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(final PullToRefreshView view) {
						like_ptrefresh.post(new Runnable() {
							@Override
							public void run() {
								// A header pull restarts from page 1 and stamps the refresh time,
								// formatted for the device locale.
								reFresh();
								like_ptrefresh.onHeaderRefreshComplete(new Date()
										.toLocaleString());
							}
						});
					}
				});
	}

	@Override
	public void mSuccess(String data) {
		// Only the result field of the reply is read; a null result skips the toast, the row
		// removal and the broadcast, but the list is still redrawn.
		String date = JsonUtil.mInstance(getContext()).cumObjsJsonParse(data,
				"result");
		if (date != null) {
			ToastFactory.getToast(getContext(), date);
			if(posti !=-1){
				likelist.remove(posti);
			}
			// The broadcast tells any screen listening for this action that the favourites
			// changed.
			sendBroadcast(new Intent("com.galtalix.action.MY_LIKEA_CTION"));
		}
		mRemove();
	}

	@Override
	public void mSuccess0(Object obj) {
		if (obj != null) {
			// Pages are appended, so rows appear in the order their pages were requested.
			likelist.addAll((List<HomeClassBean>) obj);
		}
		mRemove();
	}

	private void mRemove() {
		adapter.notifyDataSetChanged();
		// The empty-state image shows only when the adapter has no rows.
		if (adapter.getCount() > 0)
			nodata.setVisibility(View.GONE);
		else
			nodata.setVisibility(View.VISIBLE);
	}
}
