/*
 * A paged list of lessons requested from the server ten at a time, optionally filtered by a class
 * id. initData sends the first request, and every reply is appended by mSuccess to lblist, the
 * list LessonAdapter draws. A pull-down, or a class chosen through mSelect, restarts from page 1
 * with an emptied list. A pull-up asks for the next page. Tapping a row opens AgreeActivity with a
 * title, the lesson id and a detail URL built from that id.
 */
package com.galtalix.mamensay.lesson;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltazo.mytools.interfaces.NetResulMod;
import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.view.PullToRefreshView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.LessonBean;
import com.galtalix.mamensay.intface.ClassSelectIntface;
import com.galtalix.mamensay.login.AgreeActivity;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LessonActivity extends BaseActivity implements View.OnClickListener,
		ClassSelectIntface, NetResulMod {
	public ImageView top_back;
	public TextView top_title;
	private PullToRefreshView order_pullto;
	private ListView order_list;
	private LessonAdapter adapter;
	private PublicReqMethod pubReqMod;
	private String coid;
	/**
	 * Page of the latest request: it starts at 1, goes up on a pull-up, returns to 1 on a
	 * pull-down or a class change, and goes down in mFail.
	 */
	private int page = 1;
	/**
	 * Shared with LessonAdapter, which reads it directly, so every reset clears it in place before
	 * reloading.
	 */
	private List<LessonBean> lblist = new ArrayList<LessonBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.lesson_main);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		order_pullto = (PullToRefreshView) findViewById(R.id.order_pullto);
		order_list = (ListView) findViewById(R.id.order_list);
	}

	@Override
	protected void initData() {
		top_title.setText("妈们课堂");
		adapter = new LessonAdapter(this, lblist);
		order_list.setAdapter(adapter);
		pubReqMod=new PublicReqMethod(this, this);
		if(!"".equals(coid)){
			pubReqMod.setPublicRequestValue("classesId", coid);
		}
		// Each request asks for 10 lessons per page, starting at page 1; mSelect sets the same
		// size again.
		pubReqMod.setPublicRequestValue("page", String.valueOf(page));
		pubReqMod.setPublicRequestValue("size", "10");
		pubReqMod.mRequestModth("http://www.app-server.example:8086/app/browseMammyClasses");
	}

	@Override
	protected void initListen() {
		top_back.setOnClickListener(this);
		order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("title", "妈们课堂");
				// The lesson id is sent twice: as the cid extra and as the mammyClassNo query
				// value in the detail URL.
				bundle.putString("cid", lblist.get(position).id);
				bundle.putString("url",
						"http://www.app-server.example:8086/app/getMammyClassInfo?mammyClassNo=" + lblist.get(position).id);
				Skip.mNextFroData(LessonActivity.this, AgreeActivity.class,
						bundle);
			}
		});
		order_pullto
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					public void onHeaderRefresh(PullToRefreshView view) {
						// Posting runs the reload on the view's message queue after the refresh
						// callback returns.
						order_pullto.post(new Runnable() {
							@Override
							public void run() {
								// Rows are emptied before the request, because mSuccess only
								// appends; otherwise page 1 would land after the old rows.
								lblist.clear();
								adapter.notifyDataSetChanged();
								page=1;
								pubReqMod.setPublicRequestValue("page", String.valueOf(page));
								pubReqMod.mRequestModth("http://www.app-server.example:8086/app/browseMammyClasses");
								// The header indicator is stopped right after the request is sent,
								// without waiting for the reply.
								order_pullto
										.onHeaderRefreshComplete(new Date()
												.toLocaleString());
							}
						});
					}
				});
		order_pullto
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					public void onFooterRefresh(PullToRefreshView view) {
						order_pullto.post(new Runnable() {
							@Override
							public void run() {
								// mFail rolls page back if this request fails, so the next pull
								// asks for it again.
								page++;
								pubReqMod.setPublicRequestValue("page", String.valueOf(page));
								pubReqMod.mRequestModth("http://www.app-server.example:8086/app/browseMammyClasses");
								// The footer indicator is likewise stopped before any reply
								// arrives.
								order_pullto.onFooterRefreshComplete();
							}
						});
					}
				});
	}

	@Override
	public void onClick(View v) {
		BtnClick.onBtnAnim(v);
		switch (v.getId()) {
		case R.id.top_back:
			Skip.mBack(this);
			break;
		}
	}

	@Override
	public void mSelect(String cid) {
		// Example: after pulling up to page 3 (30 rows), choosing a class resets page to 1 and
		// empties the list, so the next reply fills it with only that class's first 10 lessons.
		coid=cid;
		page = 1;
		lblist.clear();
		adapter.notifyDataSetChanged();
		pubReqMod.setPublicRequestValue("classesId", cid);
		pubReqMod.setPublicRequestValue("page", String.valueOf(page));
		pubReqMod.setPublicRequestValue("size", "10");
		pubReqMod.mRequestModth("http://www.app-server.example:8086/app/browseMammyClasses");
	}

	@Override
	public void mSuccess(String data) {
		String date=JsonUtil.mInstance(this).cumArrJsonParse(data, "ArrayList");
		if(date!=null){
			Gson gson=new Gson();
			// Appends only: a page-2 reply of 10 on top of 10 rows gives 20. Every path that
			// restarts at page 1 clears the list first.
			lblist.addAll(gson.fromJson(date, new TypeToken<List<LessonBean>>(){}.getType()));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void mFail(Exception err) {
		page--;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		pubReqMod.mRemoveReq();
	}
}
