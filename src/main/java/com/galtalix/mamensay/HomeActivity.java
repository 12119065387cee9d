/*
 * Home screen showing a category list under a header of shortcuts, a slideshow and an activity
 * banner, with the left and right sliding menus set up in HomeFragment. onCreate finds the views,
 * then starts the category load through DoubleReqMethod, whose callbacks land back here: mSuccess1
 * for categories, mSuccess2 for the user's score. The banner comes through PublicReqMethod. Login
 * state kept in ABPrefsUtil ("isLogin", "uid", "score") decides on each resume whether
 * unread-message polling and push run, and several buttons send a logged-out user to
 * LoginMainActivity. listHcb is shared by reference with HomeAdapter, so it is cleared and
 * refilled in place.
 */
package com.galtalix.mamensay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltazo.mytools.interfaces.NetResulMod;
import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.net.VolleyRequest;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.PullToRefreshView;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.bean.ActivityBean;
import com.galtalix.mamensay.bean.HomeTypeBean;
import com.galtalix.mamensay.credit.CreditsActivity;
import com.galtalix.mamensay.custom.SlideShowView;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.diary.AddDiaryActivity;
import com.galtalix.mamensay.diary.BabyStoryActivity;
import com.galtalix.mamensay.diary.RankTopActivity;
import com.galtalix.mamensay.intface.ClassSelectIntface;
import com.galtalix.mamensay.intface.NoReadMsgInface;
import com.galtalix.mamensay.intface.RequestMod;
import com.galtalix.mamensay.lesson.LessonActivity;
import com.galtalix.mamensay.login.LoginMainActivity;
import com.galtalix.mamensay.net.GetMsgNumMod;
import com.galtalix.mamensay.service.ScreenActionReceiver;
import com.galtalix.mamensay.sign.SignActivity;
import com.galtalix.mamensay.utils.NotificationUpdate;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 标签页
 */
public class HomeActivity extends HomeFragment implements View.OnClickListener,
																	RequestMod,
																	ClassSelectIntface,
																	NoReadMsgInface,
																	PullToRefreshView.OnFooterRefreshListener,
																	PullToRefreshView.OnHeaderRefreshListener{
	
	private View head;
	private TextView home_text;
	private ListView home_list;
	private LinearLayout home_sign;
	private LinearLayout home_class_room;
	private LinearLayout home_class;
	private LinearLayout home_story;
	private ImageView home_activity;
	private SlideShowView hmh_viewpage;
	public ImageView top_back;
	public TextView top_title;
	public TextView top_menu;
	private TextView top_msg;
	private ABPrefsUtil pfedit;
	private HomeAdapter adapter;
	private DoubleReqMethod dobReqMod;
	private List<HomeTypeBean> listHcb = new ArrayList<>();
	/**
	 * Time in ms of the last back press that showed the exit toast; 0 means no toast is pending.
	 */
	private long exitTime = 0;
	private TextView hmh_red_num;
	private PublicReqMethod pubReqMod;
	/**
	 * Class id handed to the search screen; it stays "-1" until mSelect picks a class.
	 */
	private String coid = "-1";
	/**
	 * Link opened by the activity image; it is replaced by the first ActivityBean's link_address
	 * once the banner request succeeds.
	 */
	private String url = "http://www.parenting-app.example";
	private PullToRefreshView home_ptorefresh;
	private ImageView dm_write;
	private ScreenActionReceiver sar;
	
	/**
	 * Receives slideshow page clicks (registered in initListen). msg.what is the page index into
	 * adList, whose share and html links are passed to BabyStoryActivity; nothing opens while
	 * adList is empty.
	 */
	Handler mHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(hmh_viewpage.adList.size()>0){
				Bundle bd=new Bundle();
				bd.putString("LINK",hmh_viewpage.adList.get(msg.what).share_link);
				bd.putString("URL",hmh_viewpage.adList.get(msg.what).html_link);
				Skip.mNextFroData(HomeActivity.this, BabyStoryActivity.class,bd);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must exist before initData fills them and before initListen attaches
		// listeners, so this order is required.
		setContentView(R.layout.home_main);
		
		initView();
		initData();
		initListen();
		
		NotificationUpdate.mInstance(this).mCheckVersions(false);
	}
	
	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_menu = (TextView) findViewById(R.id.top_menu);
		home_list = (ListView) findViewById(R.id.home_list);
		home_ptorefresh = (PullToRefreshView) findViewById(R.id.home_ptorefresh);
		
		// The header is a separate layout inflated without a parent, so its children are found on
		// head rather than the activity. It only appears once initData adds it to home_list.
		head = LayoutInflater.from(getApplicationContext()).inflate(R.layout.home_main_head, null);
		home_sign = (LinearLayout) head.findViewById(R.id.home_sign);
		home_text = (TextView) head.findViewById(R.id.home_text);
		home_class_room = (LinearLayout) head.findViewById(R.id.home_class_room);
		home_class = (LinearLayout) head.findViewById(R.id.home_class);
		home_story = (LinearLayout) head.findViewById(R.id.home_baby_story);
		home_activity = (ImageView) head.findViewById(R.id.home_activity);
		hmh_viewpage = (SlideShowView) head.findViewById(R.id.hmh_viewpage);
		home_activity = (ImageView) head.findViewById(R.id.home_activity);
		hmh_red_num = (TextView) head.findViewById(R.id.hmh_red_num);
		dm_write = (ImageView) findViewById(R.id.dm_write);
		
		top_msg = (TextView) findViewById(R.id.top_msg);
		// Slideshow height is half the screen width plus 20 px, e.g. a 1080 px wide screen gives
		// 560.
		hmh_viewpage.getLayoutParams().height = ABAppUtil.getDeviceWidth(this)/2+20;
	}

	private void initData() {
		top_back.setImageResource(R.drawable.home_menu);
		top_title.setText(getResources().getString(R.string.app_name));
		top_menu.setBackgroundResource(R.drawable.home_search);
		
		pfedit  = ABPrefsUtil.getInstance();
		// Created before onLoad so that onLoad's null check lets the first category request go
		// out.
		dobReqMod = new DoubleReqMethod(this, this);
		onLoad();
		adapter = new HomeAdapter(this, listHcb);
		// Added as a non-selectable header, which shifts list positions by one; see the item click
		// listener.
		home_list.addHeaderView(head, null, false);
		home_list.setAdapter(adapter);
		
		//获取活动图标 
		pubReqMod = new PublicReqMethod(this, new NetResulMod() {
			@Override
			public void mSuccess(String data) {
				// The response's "ArrayList" array is turned into ActivityBean objects, and only
				// the first one is shown. A null or empty string leaves the banner as it is, and
				// request failures are ignored.
				String date = JsonUtil.mInstance(HomeActivity.this).cumArrJsonParse(data, "ArrayList");
				if(date!=null && !"".equals(date)){
					Gson gson = new Gson();
					List<ActivityBean> abean = gson.fromJson(date, new TypeToken<List<ActivityBean>>() {}.getType());
					
					if(abean.size()>0){
						home_activity.setVisibility(View.VISIBLE);
						VolleyRequest.mGetVolleyNet().loadImageByVolley("http://www.parenting-app.example:8085/resources/images/system/activity/"+abean.get(0).image_name, home_activity, R.drawable.ic_empty);
						url = abean.get(0).link_address;
					}else{
						home_activity.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void mFail(Exception err) {}
		}, false);
		pubReqMod.mRequestModth("http://www.parenting-app.example:8086/MammySay/getActivity");
		
		GetMsgNumMod.getSingleton().setInfaceMod(this);
		
		// A broadcast with this action reloads the category list; the receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter("com.galtalix.action.MY_LIKEA_CTION");
		registerReceiver(broadcastReceiver, filter);

		sar = new ScreenActionReceiver();
		sar.registerScreenActionReceiver(getApplicationContext());
	}
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			HomeActivity.this.onLoad();
		}
	};
	
	@Override
	protected void onResume() {
		// Runs each time the screen returns, so a login or logout done elsewhere is reflected in
		// the score text, polling and push state.
		mJifen();
		super.onResume();
	}
	/**
	 * 显示积分
	 */
	private void mJifen(){
		// The score text comes from the stored "score", not from the server, and an empty or "0"
		// value shows the no-score message. When logged in, unread-count polling starts and push
		// resumes with the uid as alias; when logged out, push and polling both stop.
		String jf = pfedit.getString("score");
		if(pfedit.getBoolean("isLogin")){
			GetMsgNumMod.getSingleton().mStart(this);
			if("".equals(jf) || "0".equals(jf)){
				home_text.setText("暂无积分");
			}else{
				home_text.setText("当前积分："+jf);
			}
			
			JPushInterface.init(getApplicationContext()); 		//激活极光
			JPushInterface.resumePush(getApplicationContext()); //激活推送
			JPushInterface.setAliasAndTags(getApplicationContext(), pfedit.getString("uid"), null, null);
		}else{
			home_text.setText("请先登录");
			JPushInterface.stopPush(getApplicationContext()); //停止推送
			GetMsgNumMod.getSingleton().mStop();
		}
	}

	/**
	 * 初始化界面 监听
	 */
	private void initListen() {
		top_back.setOnClickListener(this);
		top_menu.setOnClickListener(this);
		home_sign.setOnClickListener(this);
		home_class.setOnClickListener(this);
		home_class_room.setOnClickListener(this);
		home_story.setOnClickListener(this);
		home_activity.setOnClickListener(this);
		home_text.setOnClickListener(this);
		dm_write.setOnClickListener(this);
		home_ptorefresh.setOnHeaderRefreshListener(this);
		home_ptorefresh.setOnFooterRefreshListener(this);
		
		home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so item i of listHcb sits at position i+1. Type "1"
				// opens the discount list; every other type opens TypeListActivity with that type.
				if(position!=0){
					Bundle bd = new Bundle();
					bd.putString("type", listHcb.get(position-1).type);
					if(listHcb.get(position-1).type.equals("1")){
						Skip.mNextFroData(HomeActivity.this, YouhuiListActivity.class, bd);
					}else{
						Skip.mNextFroData(HomeActivity.this, TypeListActivity.class, bd);
					}
				}
			}
		});
		
		hmh_viewpage.setPageClick(mHandle);
	}

	@Override
	public void onClick(View v) {
		// The press animation runs for every clicked view before dispatch.
		BtnClick.onBtnAnim(v);
		switch (v.getId()) {
		case R.id.dm_write: //写日记
			if(pfedit.getBoolean("isLogin")){
				// Reassigns pubReqMod, replacing the banner request object. The server decides
				// whether the user may post a diary today: a non-null "result" opens the editor,
				// and anything else shows the daily-limit toast.
				pubReqMod = new PublicReqMethod(this, new NetResulMod() {
					@Override
					public void mSuccess(String data) {
						String succ = JsonUtil.mInstance(HomeActivity.this).cumObjsJsonParse(data, "result");
						if(succ!=null)
							Skip.mNext(HomeActivity.this, AddDiaryActivity.class);
						else
							ToastFactory.getToast(HomeActivity.this, "亲，您今天的日记发得够多了，请明天再来吧！");
					}
					@Override
					public void mFail(Exception err) {}
				}, false);
				pubReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
				pubReqMod.mRequestModth("http://www.parenting-app.example:8086/MammySay/checkTodayUserIfSendDiary");
			}else
				Skip.mNext(this, LoginMainActivity.class);
			break;
		case R.id.home_text: //积分
			if(pfedit.getBoolean("isLogin")){
				Skip.mNext(this, CreditsActivity.class);
			}else{
				Skip.mNext(this, LoginMainActivity.class);
			}
			break;
		case R.id.home_sign: //签到
			if(pfedit.getBoolean("isLogin"))
				Skip.mNext(this, SignActivity.class);
			else
				Skip.mNext(this, LoginMainActivity.class);
			break;
		case R.id.home_class_room: //课堂
			Skip.mNext(this, LessonActivity.class);
			break;
		case R.id.home_baby_story: //育儿故事
			Skip.mNext(this, RankTopActivity.class);
			break;
		case R.id.home_class: //发现
			// Opening the right menu also asks its fragment to reload; a second press closes it.
			if (!_SlidingMenu.isSecondaryMenuShowing()) {
				_SlidingMenu.showSecondaryMenu();
				_RightFragment.reqModth();
			}else{
				_SlidingMenu.showContent();
			}
			break;
		case R.id.home_activity: //活动
			try {
				// Opens whatever url holds, which is the default address until the banner request
				// has set a link.
				Skip.mStartView(this, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.top_back: //显示菜单
			if (!_SlidingMenu.isMenuShowing()) {
				_SlidingMenu.showMenu();
			}else{
				_SlidingMenu.showContent();
			}
			break;
		case R.id.top_menu: //搜索
			Bundle bd = new Bundle();
			bd.putString("cid", coid);
			Skip.mNextFroData(HomeActivity.this, SearchActivity.class,bd);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// Back with a menu open resets exitTime, so the next back with menus closed starts over
		// with the toast. Otherwise two presses within 2000 ms exit: a press at 10000 ms with
		// exitTime 0 shows the toast and stores 10000, and a press at 11500 ms is 1500 ms later
		// and exits. Only the exit path returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (_SlidingMenu.isMenuShowing() || _SlidingMenu.isSecondaryMenuShowing()) {
					exitTime = 0;  
				} else {
					if(System.currentTimeMillis() - exitTime > 2000){
						ToastFactory.getToast(HomeActivity.this, "再按一次退出"+getResources().getString(R.string.app_name));
						exitTime = System.currentTimeMillis();  
					}else{
						BaseActivity.exit();
						Skip.mBack(this);
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// Undoes what initData and mJifen registered: the reload receiver, the message-count
		// listener and its polling, pending DoubleReqMethod requests and the screen receiver.
		unregisterReceiver(broadcastReceiver);
		GetMsgNumMod.getSingleton().mStop();
		GetMsgNumMod.getSingleton().romove(this);
		dobReqMod.mRemoveReq();
		sar.unRegisterScreenActionReceiver(getApplicationContext());
		ShareSDK.stopSDK(this); //关闭ShareSDK
		System.gc();
	}

	@Override
	public void mSelect(String cid) { //选择更多班级时
		_SlidingMenu.showContent();
		coid = cid;
		listHcb.clear();
		dobReqMod.mGetHcMod();
	}

	@Override
	public void mSuccess0(Object obj) {}

	@Override
	public void mSuccess1(Object obj) {
		if (obj!=null) {
			if (listHcb!=null)
				listHcb.addAll((List<HomeTypeBean>)obj);
		}else{
			ToastFactory.getToast(this, "已没有更多数据…");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void mSuccess2(Object obj) { //取自身积分
		// All three fields are read before any is saved, so a missing key saves nothing. mJifen
		// then runs even for a null result and rewrites the text from the saved score.
		if (obj!=null) {
			try {
				JSONObject objs = new JSONObject(obj.toString());
				String scores = objs.getString("score_balance");
				String nick = objs.getString("nickname");
				String pic = objs.getString("user_logo_photo_url");
				pfedit.putString("score", scores);
				pfedit.putString("nick", nick);
				pfedit.putString("pic", pic);
				home_text.setText("当前积分："+scores);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mJifen();
	}

	@Override
	public void mError(Exception obj) {}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu key opens the left menu instead of an options menu.
		if (!_SlidingMenu.isMenuShowing()) {
			_SlidingMenu.showMenu();
		}
		return super.onPrepareOptionsMenu(menu);
		
	}
	
	@Override
	public void mNoreadMsg(String num) {
		try {
			int msg = 0;
			if(num!=null && num.contains(",")){
				String[] pop = num.split(",");
				for (int i = 0; i < pop.length; i++) {
					if (pop[i]!=null && !(i==pop.length-1)) {
						msg = msg + Integer.parseInt(pop[i]);
					}
				}
				if(msg>0){
					top_msg.setText(String.valueOf(msg));
					top_msg.setVisibility(View.VISIBLE);
				}else
					top_msg.setVisibility(View.GONE);
				int gnum = Integer.parseInt(pop[4]);
				hmh_red_num.setVisibility(View.GONE);
				if(gnum>0)
					hmh_red_num.setVisibility(View.VISIBLE);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void mSuccess3(Object obj) {}
	
	/**
	 * Clears before requesting so that results arriving in mSuccess1 replace the old list rather
	 * than add to it.
	 */
	private void onLoad(){
		if(listHcb!=null)
			listHcb.clear();
		if(dobReqMod!=null)
			dobReqMod.mGetHcMod();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// When logged in, refreshes the score through mSuccess2 and reloads the list. The
		// pull-down indicator closes right away with the current time, without waiting for either
		// response.
		if(pfedit.getBoolean("isLogin")){
			dobReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
			dobReqMod.mGetUserJf();
			
			onLoad();
		}
		
		home_ptorefresh.onHeaderRefreshComplete(new Date().toLocaleString());
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		home_ptorefresh.onFooterRefreshComplete();
	}
	
}
