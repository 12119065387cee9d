/*
 * Shows one diary entry and its comments. onCreate reads the diary id, initData asks for the
 * diary, and mSuccess0 fills the header, a square image pager and the counters before it asks for
 * the first page of comments. Taps in onClick send like, comment or reply requests through the
 * shared DoubleReqMethod. Their results come back through the mSuccess callbacks, which update the
 * views and broadcast the new like and comment counts. Results from the sharing SDK are passed
 * through UIHandler to handleMessage, which reports a successful share to the server.
 */
package com.galtalix.mamensay.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltazo.mytools.adapter.BasePagerAdapter;
import cn.soltazo.mytools.net.VolleyRequest;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABTextUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.ClearEditText;
import cn.soltazo.mytools.view.FixListView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.ComPageBean;
import com.galtalix.mamensay.bean.DiaryInfoBean;
import com.galtalix.mamensay.bean.ShowImgBean;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.dialog.ShowPicDialog;
import com.galtalix.mamensay.product.CommentAdapter;
import com.galtalix.mamensay.utils.CreateShutUtils;
import com.galtalix.mamensay.utils.ImageOptions;
import com.galtalix.mamensay.utils.Skip;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiaryInfoActivity extends BaseActivity implements
		PlatformActionListener, Handler.Callback {

	private String diaryid;
	private DoubleReqMethod dobReqMod;
	/**
	 * Regex given to split that separates one image entry from the next inside
	 * diBean.image_content.
	 */
	private final String CSPILT = "`\\^;\\^`";
	private DiaryInfoBean diBean;

	private ImageView ci_top_img, ci_like, ci_loca_img;
	private TextView ci_loca, ci_nick, ci_title, ci_content, ci_time,
			ci_like_num, ci_share_num, ci_comm_num, ci_comm_send, di_serail;
	private ViewPager ci_viewpage;
	private LinearLayout ci_like_btn, ci_share_btn, ci_comm_btn, di_commedit;
	private ClearEditText ci_comm_edit;
	private FixListView ci_listview;
	private String[] dContent;
	private List<ShowImgBean> imglist;
	private ShowPicDialog spdialog;

	private ArrayList<View> imgview; // 装载所有的图片view
	private BasePagerAdapter bpadapter; // 装载图片view适配器

	private CommentAdapter dadapter;
	/**
	 * CommentAdapter renders this same list instance. It is cleared and refilled in place followed
	 * by notifyDataSetChanged, so assigning a new list would leave the adapter showing the old
	 * one.
	 */
	private List<ComPageBean> cpbean = new ArrayList<ComPageBean>();
	private TextView nodata;

	private LinearLayout share_view;

	/**
	 * True while the comment bar answers a tapped comment. atUserid then holds that commenter's
	 * subscriber_key, and onClick sends a reply instead of a new comment.
	 */
	private boolean isReply = false;

	private String atUserid;

	/**
	 * Holds the count returned by the last successful comment or reply. While it is still "0",
	 * mSuccess2 does not broadcast after loading comments, so opening a diary alone sends no count
	 * broadcast.
	 */
	private String commNum = "0";
	
	/**
	 * Regex that splits one image entry into its file name at index 0 and an optional caption at
	 * index 1.
	 */
	private final String ISPILT = "\\^`:`\\^";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.diary_info);
		// The id is read before super.onCreate. If the extras are missing, diaryid stays null and
		// initData sends that null as diaryId.
		Bundle bund = getIntent().getExtras();
		if (bund != null) {
			diaryid = bund.getString("did");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();

		ci_top_img = (ImageView) findViewById(R.id.ci_top_img);
		ci_loca = (TextView) findViewById(R.id.ci_loca);
		ci_nick = (TextView) findViewById(R.id.ci_nick);
		ci_title = (TextView) findViewById(R.id.ci_title);
		ci_content = (TextView) findViewById(R.id.ci_content);
		ci_time = (TextView) findViewById(R.id.ci_time);
		ci_viewpage = (ViewPager) findViewById(R.id.ci_viewpage);

		ci_like_btn = (LinearLayout) findViewById(R.id.ci_like_btn);
		ci_like = (ImageView) findViewById(R.id.ci_like);
		ci_like_num = (TextView) findViewById(R.id.ci_like_num);

		ci_share_btn = (LinearLayout) findViewById(R.id.ci_share_btn);
		ci_share_num = (TextView) findViewById(R.id.ci_share_num);

		ci_comm_num = (TextView) findViewById(R.id.ci_comm_num);

		ci_listview = (FixListView) findViewById(R.id.ci_listview);

		ci_comm_edit = (ClearEditText) findViewById(R.id.ci_comm_edit);
		ci_comm_send = (TextView) findViewById(R.id.ci_comm_send);

		di_serail = (TextView) findViewById(R.id.di_serail);

		share_view = (LinearLayout) findViewById(R.id.share_view);

		nodata = (TextView) findViewById(R.id.nodata);

		ci_comm_btn = (LinearLayout) findViewById(R.id.ci_comm_btn);

		di_commedit = (LinearLayout) findViewById(R.id.di_commedit);
		
		ci_loca_img = (ImageView) findViewById(R.id.ci_loca_img);
	}

	@Override
	protected void initData() {
		super.initData();
		top_line.setVisibility(View.GONE);
		dadapter = new CommentAdapter(getContext(), cpbean);
		ci_listview.setAdapter(dadapter);
		ci_listview.setEmptyView(nodata);

		// The activity itself is the callback target, so results of every request made through
		// dobReqMod arrive in this class's mSuccess methods.
		dobReqMod = new DoubleReqMethod(getContext(), this);

		dobReqMod.setPublicRequestValue("diaryId", diaryid);
		dobReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
		// mSuccess0 is the callback that receives a DiaryInfoBean. It fills the page and then
		// starts the comment load.
		dobReqMod.mGetDiaryInfo();

	}

	@Override
	protected void initListen() {
		super.initListen();

		ci_like_btn.setOnClickListener(this);
		ci_share_btn.setOnClickListener(this);

		ci_comm_send.setOnClickListener(this);
		ci_top_img.setOnClickListener(this);

		ci_comm_btn.setOnClickListener(this);

		di_commedit.setOnClickListener(this);

		ci_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Shows the caption of the selected image entry, or clears the text when the entry
				// has no caption part after ISPILT.
				if(dContent[position].split(ISPILT).length>1){
					ci_content.setText(dContent[position].split(ISPILT)[1]);
				}else{
					ci_content.setText("");
				}
				// The counter is 1-based. Selecting position 2 of 5 entries shows "3/5".
				di_serail.setText((position + 1) + "/" + dContent.length);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		ci_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				di_commedit.setVisibility(View.VISIBLE);
				isReply = true;
				// Taking the key and nickname from cpbean by position relies on the list rows
				// matching cpbean one to one.
				atUserid = cpbean.get(position).subscriber_key;
				ci_comm_edit.setHint("@" + cpbean.get(position).nickname);
				ABAppUtil.showSoftInput(getContext(), ci_comm_edit);
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		// Until the diary has loaded there is no diBean; only the comment bar may open.
		if (diBean == null && v.getId() != R.id.ci_comm_btn) {
			return;
		}
		switch (v.getId()) {
		case R.id.ci_top_img:
			Bundle bundle = new Bundle();
			bundle.putString("tel", diBean.USER_MOBILE);
			bundle.putString("nick", diBean.nickname);
			Skip.mNextFroData(getContext(), RankSearchActivity.class, bundle);
			break;
		case R.id.ci_like_btn:
			dobReqMod.setPublicRequestValue("subscriberKey",
					pfedit.getString("uid"));
			dobReqMod.setPublicRequestValue("itemType", "1");
			// The like request carries itemType "1". mSuccess2 treats a result starting with "0"
			// as the new like state and count.
			dobReqMod.setPublicRequestValue("itemId", diBean.diary_id);
			dobReqMod.mGetHlMod();
			break;
		case R.id.ci_share_btn:
			CreateShutUtils
					.showShare(
							false,
							null,
							true,
							getContext(),
							"宝贝日记",
							"记录下每一个宝贝的成长瞬间，永久免费保存，云磁盘数据可靠性不低于99.999%自动宕机迁移、数据备份和回滚系统性能报警。未来送给宝宝最有价值的礼物；http://www.app-host.example:8086/MammySay/diaryDetailShare?diaryId="+diBean.diary_id,
							"http://www.app-host.example:8086/MammySay/diaryDetailShare?diaryId="+diBean.diary_id,
							null, share_view, null, this);
			break;
		case R.id.ci_comm_btn:
			di_commedit.setVisibility(View.VISIBLE);
			ABAppUtil.showSoftInput(getContext(), ci_comm_edit);
			break;
		case R.id.ci_comm_send:
			String comms = ci_comm_edit.getText().toString().trim();
			if (!"".equals(comms)) {
				// A reply sends replyType "2", the tapped commenter as commentKey and the current
				// user as replyKey. A new comment sends the current user as commentKey and the
				// diary owner as hostKey.
				if (isReply) {
					dobReqMod.setPublicRequestValue("replyType", "2");
					dobReqMod.setPublicRequestValue("itemId", diBean.diary_id);
					dobReqMod.setPublicRequestValue("hostKey",
							diBean.subscriber_key);
					dobReqMod.setPublicRequestValue("commentKey", atUserid);
					dobReqMod.setPublicRequestValue("replyContent", comms);
					dobReqMod.setPublicRequestValue("replyKey",
							pfedit.getString("uid"));
					dobReqMod.mGetReplyCom();
				} else {
					dobReqMod.setPublicRequestValue("itemType", "2");
					dobReqMod.setPublicRequestValue("itemId", diBean.diary_id);
					dobReqMod.setPublicRequestValue("comment", comms);
					dobReqMod.setPublicRequestValue("hostKey",
							diBean.subscriber_key);
					dobReqMod.setPublicRequestValue("commentKey",
							pfedit.getString("uid"));
					dobReqMod.mGetWriteCom();
				}
			} else {
				// Text that is empty after trimming is never sent, so spaces alone only show this
				// toast.
				ToastFactory.getToast(getContext(), "请输入评价内容");
			}
			break;
		default:
			break;
		}
	}

	
	// 点击空白处隐藏软件盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press outside the focused input, the keyboard is hidden. If the box is empty, reply
		// mode is also dropped and the comment bar closes, so the next send posts a plain comment.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (ABTextUtil.isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					String comms = ci_comm_edit.getText().toString().trim();
					if("".equals(comms)){
						isReply = false;
						ci_comm_edit.setHint("请输入评价内容");
						di_commedit.setVisibility(View.GONE);
					}
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	
	
	
	private void reqComm() {
		dobReqMod.setPublicRequestValue("itemType", "2");
		dobReqMod.setPublicRequestValue("itemId", diBean.diary_id);
		// Always asks for page 1 with 30 comments, so only the first 30 are shown. The comment
		// results append to cpbean, so callers clear it first unless it is already empty.
		dobReqMod.setPublicRequestValue("page", "1");
		dobReqMod.setPublicRequestValue("size", "30");
		dobReqMod.mGetComPage();
	}

	@Override
	public void mSuccess3(Object obj) {
		ToastFactory.getToast(getContext(), "回复成功");
		ci_comm_num.setText(obj.toString());
		commNum = obj.toString();
		ABAppUtil.hideSoftInput(getContext(), ci_comm_edit);
		di_commedit.setVisibility(View.GONE);
		ci_comm_edit.setText("");
		isReply = false;
		ci_comm_edit.setHint("请输入评价内容");
		// Clearing before reqComm stops the reloaded page from being added after the old comments.
		cpbean.clear();
		reqComm();
	}

	@Override
	public void mSuccess0(Object obj) {
		if (obj != null) {
			diBean = (DiaryInfoBean) obj;
			// 日记内容
			if(diBean.image_content.length()>0){
				dContent = diBean.image_content.split(CSPILT);
				di_serail.setText("1" + "/" + dContent.length);
				if(dContent[0].split(ISPILT).length>1){
					ci_content.setText(dContent[0].split(ISPILT)[1]);
				}
			}else{
				dContent = new String[0];
			}
			imglist = new ArrayList<ShowImgBean>();
			imgview = new ArrayList<View>();
			// Sets the pager height to the device width so each page is square.
			ci_viewpage.getLayoutParams().height = ABAppUtil
					.getDeviceWidth(getContext());
			for (int i = 0; i < dContent.length; i++) {
				ShowImgBean siBean = new ShowImgBean();
				siBean.PICTURE_URL = "http://www.app-host.example:8085/resources/images/users/"
						+ diBean.subscriber_key + "/dt_"
						+ dContent[i].split(ISPILT)[0];
				if(dContent[i].split(ISPILT).length>1){
					siBean.describe = dContent[i].split(ISPILT)[1];
				}else{
					siBean.describe = "";
				}
				imglist.add(siBean);
			}
			spdialog = new ShowPicDialog(getContext(), imglist);
			for (int i = 0; i < dContent.length; i++) {
				final int pos = i;
				ImageView iv = new ImageView(getContext());
				iv.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				iv.setMaxHeight(640);
				iv.setAdjustViewBounds(true);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setContentDescription("");
				VolleyRequest
						.mGetVolleyNet()
						.loadImageByVolley(
								"http://www.app-host.example:8085/resources/images/users/" + diBean.subscriber_key
										+ "/dt_"
										+ dContent[i].split(ISPILT)[0], iv,
								R.drawable.ic_empty);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						spdialog.mShow();
						// Each view captures its own index in pos, so the full-screen dialog opens
						// on the tapped image.
						spdialog.setposition(pos);
					}
				});
				imgview.add(iv);
			}
			bpadapter = new BasePagerAdapter(imgview);
			ci_viewpage.setAdapter(bpadapter);
			ImageLoader.getInstance().displayImage(
					"http://www.app-host.example:8085/resources/images/users/" + diBean.subscriber_key + "/dt_"
							+ diBean.user_logo_photo_url, ci_top_img,
					ImageOptions.getOptions());
			// A null or empty location hides the pin icon with INVISIBLE, which keeps its space in
			// the layout.
			if(diBean.location!=null && !"".equals(diBean.location) ){
				ci_loca.setText(diBean.location);
			}else{
				ci_loca_img.setVisibility(View.INVISIBLE);
			}
			
			ci_nick.setText(diBean.nickname);
			ci_time.setText(diBean.time);
			ci_title.setText(diBean.diary_title);

			ci_like_num.setText(diBean.like_num);
			ci_share_num.setText(diBean.share_times);
			ci_comm_num.setText(diBean.comment_num);
			if ("1".equals(diBean.isLike)) {
				ci_like.setImageResource(R.drawable.home_info_like_press);
			} else {
				ci_like.setImageResource(R.drawable.home_info_like);
			}
			// Comments load only after the diary arrives, because reqComm reads diBean.diary_id.
			reqComm();
		}
		
	}

	@Override
	public void mSuccess1(Object obj) {
		if (obj != null) {
			ToastFactory.getToast(getContext(), "发表成功");
			ci_comm_num.setText(obj.toString());
			commNum = obj.toString();
			ABAppUtil.hideSoftInput(getContext(), ci_comm_edit);
			di_commedit.setVisibility(View.GONE);
			ci_comm_edit.setText("");

		}
		// The list is cleared and reloaded even when obj is null, so the comments refresh after
		// any result reaching this callback.
		cpbean.clear();
		reqComm();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void mSuccess2(Object obj) {
		if (obj != null) {
			// The text is split on commas. For "0,12" the like state flips, 12 becomes like_num,
			// and the new state is broadcast. For "1,7" the share count shows 7.
			String[] data = obj.toString().split(",");
			if ("0".equals(data[0])) {
				Intent intents = new Intent();
				Bundle bundle = new Bundle();
				if ("1".equals(diBean.isLike)) {
					diBean.isLike = "0";
					diBean.like_num = data[1];
					ci_like_num.setText(diBean.like_num);
					ci_like.setImageResource(R.drawable.home_info_like);
				} else {
					diBean.isLike = "1";
					diBean.like_num = data[1];
					ci_like_num.setText(diBean.like_num);
					ci_like.setImageResource(R.drawable.home_info_like_press);
				}
				bundle.putString("lnum", diBean.like_num);
				bundle.putString("islike", diBean.isLike);
				intents.putExtras(bundle);
				intents.setAction("com.galtalix.action.MY_DIARY_CTION");
				sendBroadcast(intents);
			} else if ("1".equals(data[0])) {
				ci_share_num.setText(data[1] + "");
				ToastFactory.getToast(getApplicationContext(), "分享成功");
			} else {
				if (obj != null) {
					// Any other first field is taken to mean obj is the page of comments, which is
					// appended to cpbean.
					cpbean.addAll((List<ComPageBean>) obj);
				}
				dadapter.notifyDataSetChanged();
				// The broadcast bundles the comment count with the current like state, so
				// receivers get all three values together.
				if (!"0".equals(commNum)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("cnum", commNum);
					bundle.putString("lnum", diBean.like_num);
					bundle.putString("islike", diBean.isLike);
					intent.putExtras(bundle);
					intent.setAction("com.galtalix.action.MY_DIARY_CTION");
					sendBroadcast(intent);
				}
			}
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// arg1 encodes the share outcome for handleMessage: 1 for complete, 2 for error, 3 for
		// cancel. The platform and action go along in obj and arg2.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		// Only a completed share is reported to the server, using itemType "2" and diaryid. That
		// reply then goes to mSuccess2, which updates the share counter.
		case 1: {
			// 成功
			dobReqMod.setPublicRequestValue("itemType", "2");
			dobReqMod.setPublicRequestValue("itemId", diaryid);
			dobReqMod.mGetShareMod();
			ToastFactory.getToast(getContext(), "分享成功");
		}
			break;
		case 2: {
			// 失败
			ToastFactory.getToast(getContext(), "分享出错！");
		}
			break;
		case 3: {
			// 取消
			ToastFactory.getToast(getContext(), "用户已取消分享");
		}
			break;
		}
		// Returning false signals the message was not fully handled, and any arg1 other than 1, 2
		// or 3 is ignored.
		return false;
	}
}
