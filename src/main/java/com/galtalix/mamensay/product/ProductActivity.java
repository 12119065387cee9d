/*
 * Shows one product's detail screen, keyed by the product id taken from the launching intent's
 * extras. initData sends that id in a product request and a platform request. mSuccess0 casts its
 * result to a ProductBean, builds the image pager with its dots, fills the title and description,
 * loads the detail page into the WebView and then requests comments. mSuccess2 appends comments to
 * the list behind the adapter, and mSuccess turns the channel data into the price strip and into
 * the target of the bottom button. Posting a comment or reply, or getting a matching result from
 * CommentActivity, clears that list and asks for page 1 again.
 */
package com.galtalix.mamensay.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.soltazo.mytools.adapter.BasePagerAdapter;
import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABTextUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.Logger;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.FixListView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.ChannelBean;
import com.galtalix.mamensay.bean.ComPageBean;
import com.galtalix.mamensay.bean.ProductBean;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.login.LoginMainActivity;
import com.galtalix.mamensay.utils.CreateShutUtils;
import com.galtalix.mamensay.utils.ImageOptions;
import com.galtalix.mamensay.utils.Skip;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情
 * 
 * @FileName: ProductActivity.java
 */
public class ProductActivity extends BaseActivity implements
		PlatformActionListener {

	private ViewPager pm_viewpage;
	private BasePagerAdapter badapter;
	private LinearLayout pm_proint;
	/**
	 * Holds the pager's pages, one ImageView per product image; mSuccess0 appends to it and hands
	 * it to the pager adapter.
	 */
	private ArrayList<View> vlist;// 图片容器，图片添加到这里
	/**
	 * One dot per image, at the same index as its pager page; it stays null until mSuccess0's
	 * posted runnable has run.
	 */
	private ImageView[] imageViews;// 存放点的容器
	private TextView pm_title, pm_content;
	private WebView pm_webview;
	private ProductBean pbean;
	private String pid;
	private ProgressBar pm_progress;
	/**
	 * Scroll offset last read by the handler; the handler keeps polling while the offset differs
	 * from this value.
	 */
	private int lastScrollY;
	private EditText pm_comm_edit;
	private PublicReqMethod pubReqMod;
	private DoubleReqMethod dobReqMod;
	private ChannelDialog cdialog;
	private FixListView pm_listview;
	private CommentAdapter padapter;
	private List<ComPageBean> cpbean = new ArrayList<ComPageBean>();

	private RelativeLayout share_view;
	/**
	 * subscriber_key of the comment being answered; it is only sent when isReply is true.
	 */
	private String atUserid;
	/**
	 * Chooses between the reply request and the new-comment request when the editor's action
	 * fires; it is reset by mOnComm and by a tap outside an empty editor.
	 */
	private boolean isReply = false;
	private TextView nodata;
	/**
	 * Stays null until a non-empty channel response has been parsed; the bottom button checks it
	 * before falling back to the product link.
	 */
	private List<ChannelBean> listbean = null;
	private LinearLayout pm_hscroll;
	private ScrollView pm_scroll;
	private LinearLayout pm_bottom;
	private LinearLayout pm_share;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and pid are set before super.onCreate, because initData sends pid in both of
		// its requests and so needs it already read.
		setContentView(R.layout.product_main);
		Bundle bud = getIntent().getExtras();
		if (bud != null) {
			pid = bud.getString("pid");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		pm_viewpage = (ViewPager) findViewById(R.id.pm_viewpage);
		pm_proint = (LinearLayout) findViewById(R.id.pm_proint);
		pm_title = (TextView) findViewById(R.id.pm_title);
		pm_content = (TextView) findViewById(R.id.pm_content);
		pm_webview = (WebView) findViewById(R.id.pm_webview);
		pm_progress = (ProgressBar) findViewById(R.id.pm_progress);
		pm_comm_edit = (EditText) findViewById(R.id.pm_comm_edit);
		pm_listview = (FixListView) findViewById(R.id.pm_listview);
		share_view = (RelativeLayout) findViewById(R.id.share_view);
		nodata = (TextView) findViewById(R.id.nodata);
		pm_bottom = (LinearLayout) findViewById(R.id.pm_bottom);
		pm_share = (LinearLayout) findViewById(R.id.pm_share);
		pm_hscroll = (LinearLayout) findViewById(R.id.pm_hscroll);
		pm_scroll = (ScrollView) findViewById(R.id.pm_scroll);
	}

	@Override
	protected void initData() {
		super.initData();
		top_line.setVisibility(View.GONE);
		padapter = new CommentAdapter(getContext(), cpbean);
		pm_listview.setAdapter(padapter);
		vlist = new ArrayList<View>();
		// 设置ViewPager_广告部分的高度
		pm_viewpage.getLayoutParams().height = ABAppUtil
				.getDeviceWidth(getContext());
		// pid is sent as it is, and is null if the intent carried no extras.
		dobReqMod = new DoubleReqMethod(getContext(), this);
		dobReqMod.setPublicRequestValue("productId", pid);
		dobReqMod.mGetProduct();
		cdialog = new ChannelDialog(getContext());

		pm_webview.setWebChromeClient(new MyWebChromeClient());
		final WebSettings settings = pm_webview.getSettings();
		// JavaScript is enabled for the detail page, and MyWebChromeClient confirms any alert()
		// right away, so the page never waits on a dialog.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(false);
		settings.setLoadWithOverviewMode(true);
		settings.setLoadWithOverviewMode(true);

		// 平台请求
		pubReqMod = new PublicReqMethod(getContext(), this, false);
		pubReqMod.setPublicRequestValue("productId", pid);
		pubReqMod.mRequestModth("http://api.example:8086/MammySay/getAllPlatform");
	}

	@Override
	protected void initListen() {
		super.initListen();
		pm_bottom.setOnClickListener(this);
		pm_share.setOnClickListener(this);
		// A page change sets the red dot on the selected index and gray on all others; with 3
		// images and page 1 selected, dots 0 and 2 turn gray and dot 1 turns red.
		pm_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// 设置底部小点选中状态
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[arg0]
							.setBackgroundResource(R.drawable.chage_dot_red_selete);
					if (arg0 != i) {
						imageViews[i]
								.setBackgroundResource(R.drawable.chage_dot_gray_selete);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// A tap on a comment switches the editor to reply mode aimed at that comment's author and
		// shows the nickname as the hint. Any typed text is cleared first, so a comment that was
		// half written is not sent as a reply.
		pm_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isReply = true;
				atUserid = cpbean.get(position).subscriber_key;
				pm_comm_edit.setHint("@" + cpbean.get(position).nickname);
				pm_comm_edit.setText("");
				ABAppUtil.showSoftInput(getContext(), pm_comm_edit);
			}
		});
		pm_comm_edit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Trimmed empty text only raises a toast. Otherwise a reply sends
						// replyType, commentKey set to the target and replyKey set to the user's
						// own uid, while a new comment sends itemType and commentKey set to the
						// user's own uid. Returning true consumes the editor action.
						String content = v.getText().toString().trim();
						if (!"".equals(content)) {
							if (isReply) {
								dobReqMod.setPublicRequestValue("replyType",
										"0");
								dobReqMod.setPublicRequestValue("itemId", pid);
								dobReqMod.setPublicRequestValue("commentKey",
										atUserid);
								dobReqMod.setPublicRequestValue(
										"replyContent", content);
								dobReqMod.setPublicRequestValue("replyKey",
										pfedit.getString("uid"));
								dobReqMod.mGetReplyCom();
							} else {
								dobReqMod.setPublicRequestValue("itemType", "0");
								dobReqMod.setPublicRequestValue("itemId", pid);
								dobReqMod.setPublicRequestValue("comment",
										content);
								dobReqMod.setPublicRequestValue("commentKey",
										pfedit.getString("uid"));
								dobReqMod.mGetWriteCom();
							}
						} else {
							ToastFactory
									.getToast(getContext(), "请输入评价内容！");
						}
						return true;
					}
				});
	}

	/**
	 * Opens CommentActivity for item pid with request code 10; onActivityResult reloads the
	 * comments when it returns result code 11.
	 */
	private void mSkip() {
		Bundle bundle = new Bundle();
		bundle.putString("cid", pid);
		bundle.putString("type", "0");
		Skip.mResultFroData(getContext(), CommentActivity.class, bundle, 10);
	}

	@Override
	public void onClick(View v) {
		// The menu ids and pm_share share the product's share link only when the stored login flag
		// is true; otherwise they open the login screen.
		BtnClick.onBtnAnim(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tob_menu:
		case R.id.top_menu:
		case R.id.pm_share:
			if (pfedit.getBoolean("isLogin")) {
				CreateShutUtils
						.showShare(
								false,
								null,
								true,
								getContext(),
								"妈咪商品 ",
								"每日更新，专注于为每个母亲带来更好的“好物”，带给宝宝更好的，随身阅读每一个攻略。"
										+ "http://api.example:8086/MammySay/productDetailShareByPorId?proId="
										+ pid,
								"http://api.example:8086/MammySay/productDetailShareByPorId?proId="
										+ pid, null,
								share_view, null, this);
			} else {
				Skip.mNext(getContext(), LoginMainActivity.class);
			}
			break;
		case R.id.tob_back:
			Skip.mBack(getContext());
			break;
		case R.id.pm_bottom:
			try {
				// With more than one channel a picker dialog opens, with exactly one its link
				// opens directly, and with none the product's own link opens once the product has
				// loaded. Any exception falls back to the product link.
				if (listbean != null && listbean.size() > 0) {
					if (listbean.size() > 1) {
						if (cdialog != null) {
							cdialog.mShow(listbean);
						}
					} else {
						Skip.mStartView(getContext(),
								listbean.get(0).product_link);
					}
				} else if (pbean != null) {
					Skip.mStartView(getContext(), pbean.product_link);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Skip.mStartView(getContext(), pbean.product_link);
			}
			break;
		}
	}

	/**
	 * 根据触摸位置,控制软键盘显示或隐藏
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN the keyboard is hidden if ABTextUtil says the touch falls outside the
		// focused input. If the editor is also empty, reply mode is dropped and the default hint
		// comes back. Other actions go to the window and then to onTouchEvent, which matches the
		// default dispatch, since that only differs by calling onUserInteraction on ACTION_DOWN.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (ABTextUtil.isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					String comms = pm_comm_edit.getText().toString().trim();
					if ("".equals(comms)) {
						isReply = false;
						pm_comm_edit.setHint("写评论");
					}
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public void mSuccess0(Object obj) {
		// The view work is posted to pm_bottom so it runs on the UI thread's queue, while reqComm
		// below is sent at once without waiting for it.
		if (obj != null) {
			pbean = (ProductBean) obj;
			pm_bottom.post(new Runnable() {

				@Override
				public void run() {
					String[] pimg;
					// Image names come comma-separated: "a.jpg,b.jpg" gives two pages and two
					// dots, "a.jpg" gives one, and an empty string gives none.
					if (pbean.product_image.contains(",")) {
						pimg = pbean.product_image.split(",");
					} else {
						if (pbean.product_image.length() > 0) {
							pimg = new String[] { pbean.product_image, };
						} else {
							pimg = new String[] {};
						}
					}
					imageViews = new ImageView[pimg.length];
					for (int i = 0; i < pimg.length; i++) {
						ImageView img = new ImageView(getContext());
						img.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
						img.setPadding(8, 0, 8, 0);
						img.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// Each image URL is built from pid and the image name with a "dt_" prefix.
						ImageLoader.getInstance().displayImage(
								"http://img.example:8085/resources/images/system/product/"
										+ pid + "/dt_" + pimg[i], img,
								ImageOptions.getOptions());
						vlist.add(img);

						// 添加点在图片底部
						ImageView porit = new ImageView(getContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = 20;
						// 指定布局的右边
						params.rightMargin = 20;
						// setMargins overwrites the left and right margins of 20 set just above,
						// so each dot ends up with margins of 10, 0, 10, 10.
						params.setMargins(10, 0, 10, 10);
						imageViews[i] = porit;
						// The first dot starts red to match page 0, which the pager shows first.
						if (i == 0) {
							imageViews[i]
									.setBackgroundResource(R.drawable.chage_dot_red_selete);
						} else {
							imageViews[i]
									.setBackgroundResource(R.drawable.chage_dot_gray_selete);
						}
						pm_proint.addView(imageViews[i], params);

					}
					// 设置适配器
					badapter = new BasePagerAdapter(vlist);
					pm_viewpage.setAdapter(badapter);
					pm_title.setText(pbean.product_name);
					pm_content.setText(pbean.product_desc);
					pm_webview
							.loadUrl("http://api.example:8086/MammySay/productImageDetail?proId="
									+ pid);
				}
			});
			// Comments are only requested once a non-null product result has arrived.
			reqComm();
		}
	}

	/**
	 * 请求评论
	 */
	private void reqComm() {
		// Always asks for page 1 with size 30, so every reload replaces the list rather than
		// paging through it.
		dobReqMod.setPublicRequestValue("itemType", "0");
		dobReqMod.setPublicRequestValue("itemId", pid);
		dobReqMod.setPublicRequestValue("page", "1");
		dobReqMod.setPublicRequestValue("size", "30");
		dobReqMod.mGetComPage();
	}

	@Override
	public void mSuccess1(Object obj) {
		// After a successful post, mOnComm resets the editor and reloads the comments.
		if (obj != null) {
			ToastFactory.getToast(getContext(), "发表成功");
			mOnComm();
		}
	}

	@Override
	public void mSuccess2(Object obj) {
		if (obj != null) {
			// Results are appended, so every caller of reqComm except the first clears cpbean
			// beforehand to keep entries from being duplicated. A null result still refreshes the
			// adapter and updates the empty-state label.
			cpbean.addAll((List<ComPageBean>) obj);
		}
		padapter.notifyDataSetChanged();
		if (padapter.getCount() > 0) {
			nodata.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void mSuccess3(Object obj) {
		// A reply ends the same way as a new comment: toast, editor reset and reload.
		if (obj != null) {
			ToastFactory.getToast(getContext(), "回复成功");
			mOnComm();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void mSuccess(String data) {
		// A null, empty or literal "null" response skips parsing. The string JsonUtil returns for
		// "ArrayList" is read by Gson as a ChannelBean list, and a null there leaves listbean
		// unchanged.
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("渠道信息", data);
			String date = JsonUtil.mInstance(getContext()).cumArrJsonParse(data,
					"ArrayList");
			if (date != null) {
				Gson gson = new Gson();
				listbean = gson.fromJson(date,
						new TypeToken<List<ChannelBean>>() {
						}.getType());
			}
		}

		// The strip is cleared before rebuilding, so a repeated response does not stack up icons.
		pm_hscroll.removeAllViews();
		// Icon edge in pixels is a sixth of the device width plus 12; a 720-pixel-wide device
		// gives 120 + 12 = 132.
		int size = (ABAppUtil.getDeviceWidth(getContext()) / 6) + 12;
		if (listbean != null) {
			for (int i = 0; i < listbean.size(); i++) {
				final ChannelBean chbean = listbean.get(i);
				View child = LayoutInflater.from(getContext()).inflate(
						R.layout.product_main_item, null);
				ImageView pmi_img = (ImageView) child
						.findViewById(R.id.pmi_img);
				TextView pmi_text = (TextView) child
						.findViewById(R.id.pmi_text);
				pmi_text.setText("￥" + chbean.price);
				// The icon URL is chosen by the channel's type field.
				ImageLoader.getInstance().displayImage(
						"http://img.example:8085/resources/images/public/platform//dt_"
								+ chbean.type + ".png", pmi_img);
				pmi_img.getLayoutParams().width = size;
				pmi_img.getLayoutParams().height = size;
				// 设置渠道的点击事件
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						BtnClick.onBtnAnim(arg0);
						Skip.mStartView(getContext(), chbean.product_link);
					}
				});
				pm_hscroll.addView(child);
			}
		}
	}

	/**
	 * 提交完评论以后
	 */
	private void mOnComm() {
		// Resets the reply state and hint, hides the keyboard and empties the editor, then clears
		// the list before reqComm so the fresh page 1 is not appended to old entries.
		isReply = false;
		pm_comm_edit.setHint("写评论");
		ABAppUtil.hideSoftInput(getContext(), pm_comm_edit);
		pm_comm_edit.setText("");
		cpbean.clear();
		reqComm();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 10 and 11 pair with the request code mSkip uses.
		if (requestCode == 10 && resultCode == 11) {
			cpbean.clear();
			reqComm();
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// 注意：
			// 必须要这一句代码:result.confirm()表示:
			// 处理结果为确定状态同时唤醒WebCore线程
			// 否则不能继续点击按钮
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is hidden at 100 and never shown again, so later page loads show no
			// progress.
			pm_progress.setProgress(newProgress);
			if (newProgress == 100) {
				pm_progress.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		ToastFactory.getToast(getContext(), "用户取消分享");
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		ToastFactory.getToast(getContext(), "分享成功");
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		ToastFactory.getToast(getContext(), "分享出错");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed when the activity ends, and the image loader's memory cache is
		// cleared at the same time.
		pm_webview.destroy();
		// 释放内存
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Returns false on every event, so the touched view still gets its own scrolling behaviour. On
	 * ACTION_UP it starts the handler's polling to follow the scroll after the finger lifts.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float scrollY = view.getScrollY();// 滚动到的y坐标
				float viewHeight = view.getHeight();// 控件的高度
				int h = pm_scroll.getChildAt(0).getMeasuredHeight();
				break;
			case MotionEvent.ACTION_UP:
				// 抬起后继续跟踪滚动，直到停止
				handler.sendMessageDelayed(handler.obtainMessage(), 1);
				break;
			}
			return false;
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message reads the scroll offset and, while it differs from lastScrollY, reposts
			// itself 1 ms later. A series of reads such as 300, 340, 340 stops on the second 340.
			int scrollY = pm_scroll.getScrollY();
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 1);
			}
		};
	};

}
