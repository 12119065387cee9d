/*
 * Shows a web page passed in the intent extras, with its title in the top bar and a wait dialog
 * until loading reaches 100 percent. When the title matches one specific value, a share bar is
 * shown and a DoubleReqMethod is created, and tapping share opens the share dialog for the item in
 * cid. The ShareSDK listener methods turn each share outcome into a message that UIHandler hands
 * to handleMessage. There a success is reported to the server, and errors and cancels are toasted.
 * mSuccess2 then confirms the reported share with a toast.
 */
package com.galtalix.mamensay.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltazo.mytools.dialog.WaitDialog;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.utils.CreateShutUtils;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 服务协议
 * 
 */
public class AgreeActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {
	private WaitDialog dialog;
	private String url, title, macid;
	private WebView webview;
	private TextView ua_share;
	private LinearLayout ua_share_bg;
	private DoubleReqMethod dobReqMod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_agree);
		// Extras are read before super.onCreate, so title, url and the item id are set before
		// base-class setup; with no extras all three stay null.
		Bundle bund = getIntent().getExtras();
		if (bund != null) {
			this.title = bund.getString("title");
			this.url = bund.getString("url");
			this.macid = bund.getString("cid");
		}
		super.onCreate(savedInstanceState, false);
	}

	@Override
	public void initView() {
		super.initView();
		webview = (WebView) findViewById(R.id.webview);
		ua_share = (TextView) findViewById(R.id.ua_share);
		ua_share_bg = (LinearLayout) findViewById(R.id.ua_share_bg);
		dialog = new WaitDialog(getContext());
	}

	@Override
	public void initData() {
		super.initData();
		// Only for this title are dobReqMod created and the share bar shown, so handleMessage's
		// success branch relies on the screen having been opened with it.
		if ("妈们课堂".equals(title)) {
			ua_share_bg.setVisibility(View.VISIBLE);
			dobReqMod = new DoubleReqMethod(getContext(),this);
		}
		// An empty title falls back to a default label; a null title is passed through unchanged.
		top_title.setText("".equals(title) ? "协议" : title);
		webview.setWebChromeClient(new MyWebChromeClient());
		WebSettings webSettings = webview.getSettings();
		// JavaScript, script-opened windows and file access are enabled, and overview mode fits
		// the page to the screen width.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadWithOverviewMode(true);
		webview.loadUrl(url);
		// MyWebChromeClient.onProgressChanged stops this dialog once progress reaches 100.
		dialog.mStart();
	}

	@Override
	protected void initListen() {
		super.initListen();
		ua_share.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		switch(v.getId()){
		case R.id.ua_share:
			// The share text and link both point to the class share page for macid; this activity
			// is passed as the PlatformActionListener, so results come back through onComplete,
			// onError and onCancel.
			CreateShutUtils.showShare(false,null,true,getContext(), title,"一个专注于父母的贴身教室，告诉你更多关于宝贝的成长知识 "
					+ "http://www.service.example:8086/MammySay/"
					+"mamClassShare?mammyClassNo="+macid,
					"http://www.service.example:8086/MammySay/"+"mamClassShare?mammyClassNo="+macid,null,webview,null,this);
			break;
		}
	}
	
	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// Alerts are confirmed at once and reported as handled, so no alert box appears and
			// the page's script carries on.
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100 && dialog != null) {
				dialog.mStop();
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Each callback puts a code in arg1 (1 done, 2 error, 3 cancelled), the action in arg2 and
		// the platform in obj, and UIHandler delivers the message to handleMessage with this
		// activity as callback.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform arg0, int arg1,HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}
	
	@Override
	public void mSuccess2(Object obj) {
		ToastFactory.getToast(getContext(), "分享成功！");
		super.mSuccess2(obj);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.arg1){
		// Code 1 reports the share to the server as item type 0 with the class id, and the reply
		// arrives in mSuccess2.
		case 1:
			/**
			 * 分享成功
			 */
			dobReqMod.setPublicRequestValue("itemType", "0");
			dobReqMod.setPublicRequestValue("itemId", macid);
			dobReqMod.mGetShareMod();
			break;
		case 2:
			ToastFactory.getToast(getContext(), "分享出错！");
			break;
		case 3:
			ToastFactory.getToast(getContext(), "用户已取消分享");
			break;
		}
		return false;
	}
}
