/*
 * Lists the comments on one item and lets the user post a new comment or reply to a tapped one.
 * The item is identified by cid and type taken from the launching intent. Every request goes
 * through one DoubleReqMethod, whose shared request values (page, item, reply fields) are set
 * before each call. Results come back through mSuccess2 for a page of comments, mSuccess1 for a
 * posted comment and mSuccess3 for a reply. After a post or reply the list reloads from page 1,
 * and the returned value is handed back to the caller on exit.
 */
package com.galtalix.mamensay.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABTextUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.ClearEditText;
import cn.soltazo.mytools.view.PullToRefreshView;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.ComPageBean;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @类名 CommentActivity
 * @包 com.galtalix.mamensay.product
 */
public class CommentActivity extends BaseActivity
{
	private ListView pc_listview;
	private PullToRefreshView pc_ptrefresh;
	private TextView nodata, ci_comm_send;
	private LinearLayout top_view;
	private ClearEditText ci_comm_edit;
	private String cid, type;
	private CommentAdapter adapter;
	private List<ComPageBean> cpbean = new ArrayList<ComPageBean>();
	private DoubleReqMethod dobReqMod;
	/**
	 * One-based page number: header refresh and mOnComm reset it to 1, footer refresh increments
	 * it.
	 */
	private int page = 1;
	/**
	 * Reply mode, set by tapping a comment and cleared after a successful send or when the
	 * keyboard is hidden with an empty box.
	 */
	private boolean isReply = false;
	private String atUserid;
	/**
	 * Stays empty until a post or reply succeeds; mExit sets a result only when it is non-empty.
	 */
	private String commNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// cid and type are read before super.onCreate, so they are already set for anything it
		// runs.
		setContentView(R.layout.product_comm);
		Bundle bund = this.getIntent().getExtras();
		if (bund != null)
		{
			cid = bund.getString("cid");
			type = bund.getString("type");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView()
	{
		super.initView();
		pc_ptrefresh = (PullToRefreshView) findViewById(R.id.pc_ptrefresh);
		ci_comm_send = (TextView) findViewById(R.id.ci_comm_send);
		ci_comm_edit = (ClearEditText) findViewById(R.id.ci_comm_edit);
		pc_listview = (ListView) findViewById(R.id.pc_listview);
		nodata = (TextView) findViewById(R.id.nodata);
		top_view = (LinearLayout) findViewById(R.id.top_view);
	}

	@Override
	protected void initData()
	{
		super.initData();
		top_title.setText("评论");
		adapter = new CommentAdapter(getContext(), cpbean);
		pc_listview.setAdapter(adapter);

		dobReqMod = new DoubleReqMethod(getContext(), this);
		// These values stay set on dobReqMod for later calls, so refreshes only need to update
		// "page".
		dobReqMod.setPublicRequestValue("itemType", type);
		dobReqMod.setPublicRequestValue("itemId", cid);
		dobReqMod.setPublicRequestValue("page", page + "");
		dobReqMod.setPublicRequestValue("size", "10");
		dobReqMod.mGetComPage();
	}

	@Override
	protected void initListen()
	{
		super.initListen();
		ci_comm_send.setOnClickListener(this);
		pc_ptrefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				pc_ptrefresh.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Cleared first because mSuccess2 appends to the list rather than
						// replacing it.
						cpbean.clear();
						page = 1;
						dobReqMod.setPublicRequestValue("page", page + "");
						dobReqMod.mGetComPage();
						pc_ptrefresh.onHeaderRefreshComplete(new Date().toLocaleString());
					}
				});
			}
		});
		pc_ptrefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
		{
			@Override
			public void onFooterRefresh(PullToRefreshView view)
			{
				pc_ptrefresh.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The next page is requested and its results are appended by mSuccess2.
						page++;
						dobReqMod.setPublicRequestValue("page", page + "");
						dobReqMod.mGetComPage();
						pc_ptrefresh.onFooterRefreshComplete();
					}
				});
			}
		});
		pc_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				isReply = true;
				// The tapped comment's subscriber_key is later sent as commentKey for the reply.
				atUserid = cpbean.get(position).subscriber_key;
				ci_comm_edit.setHint("@" + cpbean.get(position).nickname);
				ci_comm_edit.setText("");
				ABAppUtil.showSoftInput(getContext(), ci_comm_edit);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		BtnClick.onBtnAnim(v);
		switch (v.getId())
		{
		case R.id.ci_comm_send:
			String comm = ci_comm_edit.getText().toString().trim();
			// The text is trimmed, so a box holding only spaces shows the toast instead of
			// sending.
			if (!"".equals(comm))
			{
				if (isReply)
				{
					// A reply sends the signed-in user's stored uid as replyKey; its result
					// arrives in mSuccess3.
					dobReqMod.setPublicRequestValue("replyType", type);
					dobReqMod.setPublicRequestValue("itemId", cid);
					dobReqMod.setPublicRequestValue("commentKey", atUserid);
					dobReqMod.setPublicRequestValue("replyContent", comm);
					dobReqMod.setPublicRequestValue("replyKey", pfedit.getString("uid"));
					dobReqMod.mGetReplyCom();
				} else
				{
					// itemType and itemId are set again before a new comment; its result arrives
					// in mSuccess1.
					dobReqMod.setPublicRequestValue("itemType", type);
					dobReqMod.setPublicRequestValue("itemId", cid);
					dobReqMod.setPublicRequestValue("comment", comm);
					dobReqMod.setPublicRequestValue("commentKey", pfedit.getString("uid"));
					dobReqMod.mGetWriteCom();
				}
			} else
			{
				ToastFactory.getToast(getContext(), "请输入评价内容！");
			}
			break;
		case R.id.top_back:
			mExit();
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// On touch-down, if isShouldHideInput says so, the keyboard is hidden, and an empty box
		// also drops reply mode. Other actions follow the standard Activity path: window first,
		// then onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			View v = getCurrentFocus();
			if (ABTextUtil.isShouldHideInput(v, ev))
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
				{
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					String comms = ci_comm_edit.getText().toString().trim();
					if ("".equals(comms))
					{
						isReply = false;
						ci_comm_edit.setHint("请输入评价内容");
					}
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev))
		{
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public void mSuccess3(Object obj)
	{
		if (obj != null)
		{
			ToastFactory.getToast(getContext(), "回复成功");
			mOnComm(obj);
		}
	}

	private void mOnComm(Object obj)
	{
		// The response's string form is kept as the value passed back on exit.
		commNum = obj.toString();
		isReply = false;
		ci_comm_edit.setHint("请输入评价内容");
		ABAppUtil.hideSoftInput(getContext(), ci_comm_edit);
		ci_comm_edit.setText("");
		// The list is rebuilt from page 1 so the new comment shows up after the reload.
		cpbean.clear();
		page = 1;
		dobReqMod.setPublicRequestValue("itemType", type);
		dobReqMod.setPublicRequestValue("itemId", cid);
		dobReqMod.setPublicRequestValue("page", page + "");
		dobReqMod.setPublicRequestValue("size", "10");
		dobReqMod.mGetComPage();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void mSuccess2(Object obj)
	{
		if (obj != null)
		{
			// Each page is appended, and nodata is shown only when the adapter ends up empty.
			cpbean.addAll((List<ComPageBean>) obj);
		}
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0)
		{
			nodata.setVisibility(View.GONE);
		} else
		{
			nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void mSuccess1(Object obj)
	{
		if (obj != null)
		{
			ToastFactory.getToast(getContext(), "发表成功");
			mOnComm(obj);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes through mExit so the result is set before leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			mExit();
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	private void mExit()
	{
		if (!"".equals(commNum))
		{
			Intent intent = new Intent();
			intent.putExtra("comm", commNum);
			// Result code 11 carries the "comm" extra, sent only after at least one successful
			// post or reply.
			setResult(11, intent);
		}
		Skip.mBack(getContext());
	}
}
