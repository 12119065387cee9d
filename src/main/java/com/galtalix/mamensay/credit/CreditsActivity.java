/*
 * Runs the points mall screen. It shows the user's points, nickname and avatar, lists products ten
 * per page with pull-to-refresh, and shares the mall through a share panel. initData sends two
 * requests through the one dobReqMod, the user info call and the product page call, whose results
 * come back in mSuccess2 and mSuccess0. The product list is handed to CreditsAdapter together with
 * cm_credit_num, so the adapter can update the shown balance. Share outcomes arrive in the
 * PlatformActionListener callbacks and are passed as messages to handleMessage, which shows a
 * toast and, on success, sends one more request.
 */
package com.galtalix.mamensay.credit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.PullToRefreshView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.JfStoreBean;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.utils.CreateShutUtils;
import com.galtalix.mamensay.utils.ImageOptions;
import com.galtalix.mamensay.utils.Skip;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换
 */
public class CreditsActivity extends BaseActivity implements
		PlatformActionListener, Handler.Callback {

	private ListView msg_listview;
	private PullToRefreshView msg_ptrefresh;
	private RelativeLayout cm_record;
	private TextView cm_credit_num, cm_name;
	private ImageView cm_img;
	private LinearLayout share_view;

	private DoubleReqMethod dobReqMod;
	/**
	 * Product page number: 1 at start, raised by each pull-up, reset to 1 by pull-down.
	 */
	private int page = 1;
	/**
	 * Shared by reference with the adapter; mSuccess0 appends to it.
	 */
	private List<JfStoreBean> jfList = new ArrayList<JfStoreBean>();
	private CreditsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.credit_main);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();
		msg_listview = (ListView) findViewById(R.id.msg_listview);// 商品列表
		msg_ptrefresh = (PullToRefreshView) findViewById(R.id.msg_ptrefresh);// 刷新布局
		cm_record = (RelativeLayout) findViewById(R.id.cm_record);// 积分记录
		cm_img = (ImageView) findViewById(R.id.cm_img);// 头像
		cm_name = (TextView) findViewById(R.id.cm_name);// 名字
		cm_credit_num = (TextView) findViewById(R.id.cm_credit_num);// 积分数

		// Passed to CreateShutUtils.showShare when the top menu is tapped.
		share_view = (LinearLayout) findViewById(R.id.share_view);// 分享商品的布局

	}

	@Override
	protected void initData() {
		super.initData();

		top_title.setText("积分兑换");
		top_menu.setBackgroundResource(R.drawable.right_share);

		// cm_credit_num goes to the adapter so it can rewrite the balance after its exchange
		// dialog is dismissed.
		adapter = new CreditsAdapter(getContext(), jfList, cm_credit_num);
		msg_listview.setAdapter(adapter);

		dobReqMod = new DoubleReqMethod(getContext(), this);
		dobReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
		// User info request; its answer is handled in mSuccess2.
		dobReqMod.mGetUserJf(); // 用户积分、头像、昵称

		// Page and size are set after the user info call and before the product call;
		// subscriberKey is set again with the same value.
		dobReqMod.setPublicRequestValue("page", page + "");
		dobReqMod.setPublicRequestValue("size", "10");
		dobReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
		dobReqMod.mGetJfStore(); // 商品列表

	}

	@Override
	protected void initListen() {
		super.initListen();
		cm_record.setOnClickListener(this);
		top_menu.setOnClickListener(this);

		msg_ptrefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {// 刷新
				msg_ptrefresh.post(new Runnable() {
					@Override
					public void run() {
						// The list is emptied first because mSuccess0 appends each page; otherwise
						// page 1 would follow the old rows.
						jfList.clear();
						adapter.notifyDataSetChanged();
						page = 1;
						dobReqMod.setPublicRequestValue("page", page + "");
						dobReqMod.mGetJfStore();
						msg_ptrefresh.onHeaderRefreshComplete(new Date().toLocaleString());
					}
				});
			}
		});

		msg_ptrefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) { // 加载更多
				msg_ptrefresh.post(new Runnable() {
					@Override
					public void run() {
						// Asks for the next page, e.g. 2 after the first load; the result is
						// appended in mSuccess0.
						page++;
						dobReqMod.setPublicRequestValue("page", page + "");
						dobReqMod.mGetJfStore();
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
		case R.id.cm_record:
			Skip.mNext(getContext(), CreditInfoActivity.class);
			break;
		case R.id.top_menu:
			// Shares the mall with a title, text and link, using share_view and this activity as
			// the listener for the share result.
			CreateShutUtils.showShare(false, null, true, getContext(),
					"积分商城",
					"快来“妈们说APP”一起签到拿积分吧，积分可兑换商品哦~"
							+ "http://www.app.example:8086/MammySay/scoreMallShareList",
					"http://www.app.example:8086/MammySay/scoreMallShareList", null, share_view,
					null, this);
			break;

		default:
			break;
		}
	}

	@Override
	public void mSuccess0(Object obj) {
		if (obj != null) {
			// The product call's result is cast to a list of JfStoreBean. A null result adds
			// nothing, but the list is still redrawn.
			jfList.addAll((List<JfStoreBean>) obj);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void mSuccess2(Object obj) {// 用户积分、头像、昵称
		if (obj != null) {
			try {
				// getString throws if any of the three keys is missing, and the catch then skips
				// storing and showing all three, since every read comes before the first write.
				JSONObject objs = new JSONObject(obj.toString());
				String scores = objs.getString("score_balance");
				String nick = objs.getString("nickname");
				String pic = objs.getString("user_logo_photo_url");

				// 存储积分、头像、昵称
				pfedit.putString("score", scores);
				pfedit.putString("nick", nick);
				pfedit.putString("pic", pic);

				// The balance is stored under "score", the same key name CreditsAdapter reads to
				// decide whether a product can be afforded.
				cm_credit_num.setText(scores);
				cm_name.setText(nick);
				ImageLoader.getInstance().displayImage(
						"http://www.app.example:8085/resources/images/users/"
								+ pfedit.getString("uid") + "/" + pic,
						cm_img, ImageOptions.getOptions());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 取消分享
	@Override
	public void onCancel(Platform platform, int action) {
		// Share callbacks do no UI work. Each one sends handleMessage, through UIHandler, a
		// message with the outcome code in arg1 (1 complete, 2 error, 3 cancel) and the action in
		// arg2.
		Message msg = new Message();
		msg.arg1 = 3;// 三个消息的arg1
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	// 分享完成
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> values) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dispatches on the code set in onComplete, onError or onCancel; any other code does
		// nothing.
		switch (msg.arg1) {
		case 1:// 消息成功
			// A successful share sends one request with a fresh PublicReqMethod that has no
			// request values set on it.
			new PublicReqMethod(getContext(), this)
					.mRequestModth("http://www.app.example:8086/MammySay/scoreMallShareList");

			ToastFactory.getToast(getContext(), "分享成功");
			break;
		case 2:// 消息失败
			ToastFactory.getToast(getContext(), "分享出错！");
			break;
		case 3:// 消息取消
			ToastFactory.getToast(getContext(), "用户已取消分享");
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
		// defines.
		return false;
	}
}
