/*
 * Starts password recovery by asking SMSSDK to text a verification code to the entered phone
 * number. The EventHandler registered in initData forwards each result to handler. On a sent code,
 * handler saves the number under veytel and opens ForgetVeyActivity. On a failure it shows toasts
 * and restores the form through telVey. The event handler is unregistered in onDestroy, so events
 * stop arriving once the screen is gone.
 */
package com.galtalix.mamensay.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltazo.mytools.dialog.WaitDialog;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.ClearEditText;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.utils.Skip;
import com.mob.tools.utils.R;

/**
 * 忘记密码
 * 
 */
public class ForgetActivity extends BaseActivity {
	private RelativeLayout login_scrollview;
	private ClearEditText login_find_name;
	private TextView login_find_ok;
	private WaitDialog dialog;
	private EventHandler eh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The app's own R is used by its full name because R in this file is imported from
		// com.mob.tools.utils.
		setContentView(com.galtalix.mamensay.R.layout.dl_findpwd);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		login_find_name = (ClearEditText) findViewById(com.galtalix.mamensay.R.id.login_find_name);
		login_find_ok = (TextView) findViewById(com.galtalix.mamensay.R.id.login_find_ok);
		login_scrollview = (RelativeLayout) findViewById(com.galtalix.mamensay.R.id.login_scrollview);
	}
	
	@Override
	protected void initData() {
		super.initData();
		top_title.setText("找回密码");
		dialog = new WaitDialog(getContext());
		eh=new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// Event, result and data are copied into a Message and sent to handler, so the
				// toasts, the dialog and the navigation run on the thread that created handler,
				// not on the one calling afterEvent.
				Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh);
	}
	
	  /**
	   * Built by a field initializer, so it binds to the looper of the thread that constructs the
	   * activity.
	   */
	  Handler handler = new Handler(){
	    	@Override
	    	public void handleMessage(android.os.Message msg) {
	    		super.handleMessage(msg);
	    		int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
	    		// A submitted code's result belongs to ForgetVeyActivity, which is shown on top.
	    		if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) return;
	    		// A complete result for any event other than a code request is treated as a
	    		// failure.
	    		if (result == SMSSDK.RESULT_COMPLETE) {
	    			if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
	    				// The number is stored under veytel before moving on.
	    				pfedit.putString("veytel", login_find_name.getText().toString().trim());
	    				ToastFactory.getToast(getApplicationContext(), "验证码发送成功");
	    				dialog.mStop();
	    				Skip.mNext(getContext(), ForgetVeyActivity.class);
	    			}else {
	    				telVey();
	    				ToastFactory.getToast(getApplicationContext(), "发送失败，请重试！");
	    			}
	    		}else{
	    			((Throwable) data).printStackTrace();
	    			ToastFactory.getToast(getApplicationContext(), "验证码错误");
	    			// The network-error text is looked up by name in the SMS library's resources
	    			// and shown only when a positive id comes back.
	    			int resId = R.getStringRes(getContext(), "smssdk_network_error");
	    			if (resId > 0) {
	    				Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
	    			}
	    			telVey();
	    		}
	    	};
	    };

	@Override
	protected void initListen() {
		super.initListen();
		login_find_ok.setOnClickListener(this);
		login_scrollview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The number is read and trimmed first; taps on login_scrollview reach only super.onClick.
		final String tel = login_find_name.getText().toString().trim();
		BtnClick.onBtnAnim(v);
		super.onClick(v);
		switch (v.getId()) {
		case com.galtalix.mamensay.R.id.login_find_ok:// 找回密码
			// An empty or whitespace-only number gets a prompt instead of a request.
			if(!"".equals(tel)){
				// The code is requested with country code "86". The wait dialog is stopped in
				// handleMessage on success, and in telVey on failure.
				SMSSDK.getVerificationCode("86", tel);
				dialog.mStart();
			}else {
				ToastFactory.getToast(this, "请输入手机号");
			}
			break;
		}
	}
	
	private void telVey() {
		// This re-enables the phone field and stops the wait dialog after a failed or unexpected SMS result.
		login_find_name.setEnabled(true);
		dialog.mStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops SMSSDK from calling back into this finished screen.
		SMSSDK.unregisterEventHandler(eh);
	}
}
