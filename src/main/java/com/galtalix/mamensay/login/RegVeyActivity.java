/*
 * Completes a phone-number sign-up: the number arrives through the preference key "veytel", and
 * the screen collects the SMS code and a password twice. A click checks the inputs in a fixed
 * order and submits the code to SMSSDK. SMSSDK's reply travels through eventHandler into the
 * main-thread handler, which on success builds the register request from the phone, the MD5 of the
 * password, any cached location and an optional invite code. mSuccess then stores the returned
 * user profile in preferences and opens RegSuccessActivity. A one-shot location fix is fetched
 * when the screen starts and kept in mbean.
 */
package com.galtalix.mamensay.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.MD5;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.ClearEditText;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.bean.Mapbean;
import com.galtalix.mamensay.intface.MapLocationable;
import com.galtalix.mamensay.map.MyLocation;
import com.galtalix.mamensay.utils.Skip;
import com.mob.tools.utils.R;

import java.util.Map;

/**
 * 注册界面
 */
public class RegVeyActivity extends BaseActivity{
	private ClearEditText login_user,login_psd,login_repsd;
	private ClearEditText login_referrer;
	private TextView login_go;
	private PublicReqMethod pubReqMod;
	/**
	 * Last fix delivered by MyLocation; it stays null until one arrives, and then the location
	 * fields are left out of the register request.
	 */
	private Mapbean mbean;
	/**
	 * Kept as a field so onDestroy can unregister the same instance that initData registered.
	 */
	private EventHandler eventHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already present when initView's
		// findViewById calls run.
		setContentView(com.galtalix.mamensay.R.layout.dl_regvey);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		super.initView();
		login_user=(ClearEditText) findViewById(com.galtalix.mamensay.R.id.login_user);
		login_psd=(ClearEditText) findViewById(com.galtalix.mamensay.R.id.login_psd);
		login_repsd=(ClearEditText) findViewById(com.galtalix.mamensay.R.id.login_repsd);
		login_referrer=(ClearEditText) findViewById(com.galtalix.mamensay.R.id.login_referrer);
		login_go=(TextView) findViewById(com.galtalix.mamensay.R.id.login_go);
	}
	
	@Override
	protected void initData() {
		super.initData();
		top_title.setText("注册");
		//获取位置
		MyLocation.mInstance().getLocation(new MapLocationable() {
			@Override
			public void locationSuccess(Mapbean mapbean) {
				// MyLocation builds a new Mapbean for every fix, so this reference is a stable
				// snapshot and is not changed by later fixes.
				RegVeyActivity.this.mbean = mapbean;
			}
		},true);
		// Request helper shared by the handler and onDestroy; its responses come back through
		// mSuccess.
		pubReqMod=new PublicReqMethod(this,this);
		eventHandler = new EventHandler(){
			@Override
			public void afterEvent(int event, int result, Object data) {
				// SMSSDK hands over the event, the result and any payload, which are packed into
				// arg1, arg2 and obj so that handler can unpack them on the thread that owns it.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
	    SMSSDK.registerEventHandler(eventHandler); 
	}
	
	@Override
	protected void initListen() {
		super.initListen();
		login_go.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		BtnClick.onBtnAnim(v);
		super.onClick(v);
		switch (v.getId()) {
		case com.galtalix.mamensay.R.id.login_go:
			String verify=login_user.getText().toString().trim();
			String pwd=login_psd.getText().toString().trim();
			String repwd=login_repsd.getText().toString().trim();
			// The phone number comes from preferences rather than from a field on this screen; if
			// it is missing, only the last toast in this chain shows.
			final String tel=pfedit.getString("veytel");
			if(tel!=null&&!"".equals(tel)){
				if(verify!=null&&!"".equals(verify)){
					if(pwd!=null&&!"".equals(pwd)){
						// Accepts 6 to 12 characters: "abc12" (5) fails, "abc123" (6) passes and
						// "abcdefghijklm" (13) fails.
						if(pwd.length()>5&&pwd.length()<13){
							if(pwd.equals(repwd)){
								// Country code "86" is sent with the stored number; the outcome
								// arrives later in afterEvent and not as a return value.
								SMSSDK.submitVerificationCode("86", tel, verify);
							}else{
								ToastFactory.getToast(this, "两次输入的密码不一致！");
							}
						}else{
							ToastFactory.getToast(this, "密码不能为空且密码长度应大于5小于13位！");
						}
					}else{
						ToastFactory.getToast(this, "密码不能为空！");
					}
				}else{
					ToastFactory.getToast(this, "验证码不能为空！");
				}
			}else{
				ToastFactory.getToast(this, "没有取到手机号，请返回重试！");
			}
			break;
		}
	}
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread and can
	 * touch views and show toasts.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			// Registration continues only when the result is complete and the event is a code
			// submission; a complete result for any other event shows the retry toast.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					ToastFactory.getToast(getApplicationContext(), "验证成功");
					pubReqMod.setPublicRequestValue("account", pfedit.getString("veytel"));
					// The password is read again from the field at reply time, so the value sent
					// is whatever the field holds when verification finishes.
					pubReqMod.setPublicRequestValue("password", new MD5().toMD5(login_psd.getText().toString().trim()));
					if(mbean!=null){
						pubReqMod.setPublicRequestValue("province", mbean.nprovince);
						pubReqMod.setPublicRequestValue("city", mbean.ncity);
						pubReqMod.setPublicRequestValue("district", mbean.narea);
						pubReqMod.setPublicRequestValue("street", mbean.nstreet);
					}
					// Not trimmed; the invite code is added only when the field is non-empty.
					String referrer=login_referrer.getText().toString();
					if(!"".equals(referrer)){
						pubReqMod.setPublicRequestValue("inviteCode", referrer);
					}
					pubReqMod.mRequestModth("http://api.example:8086/MammySay/register");
				}else{
					ToastFactory.getToast(getApplicationContext(), "验证失败，请重试！");
				}
			} else {
				((Throwable) data).printStackTrace();
				ToastFactory.getToast(getApplicationContext(), "验证码错误");
				// This R is the mob tools class, which looks up an SMSSDK string by name; that is
				// why this file writes the app's own R out in full.
				int resId = R.getStringRes(RegVeyActivity.this.getContext(), "smssdk_network_error");
				// A non-positive id means the resource was not found, so no second toast is shown.
				if (resId > 0) {
					Toast.makeText(RegVeyActivity.this.getContext(), resId, Toast.LENGTH_SHORT).show();
				}
			}
		}};
	private void tempReg(String tel){
		pubReqMod.setPublicRequestValue("account", tel);
		pubReqMod.setPublicRequestValue("password", new MD5().toMD5(login_repsd.getText().toString().trim()));
		if(mbean!=null){
			pubReqMod.setPublicRequestValue("province", mbean.nprovince);
			pubReqMod.setPublicRequestValue("city", mbean.ncity);
			pubReqMod.setPublicRequestValue("district", mbean.narea);
			pubReqMod.setPublicRequestValue("street", mbean.nstreet);
		}
		pubReqMod.mRequestModth("http://api.example:8086/MammySay/register");
	}
	
	@Override
	public void mSuccess(String str) {
			// A null map means the response could not be parsed, and then nothing is stored and
			// the screen stays open.
			Map<String, Object> map = JsonUtil.mInstance(this).jSonParseObj(str.toString());
			if (map != null) {
				// Each key below is read with toString, so the response is expected to contain all
				// of them.
				pfedit.putBoolean("isLogin", true);
				pfedit.putString("uid", map.get("uid").toString());
				pfedit.putString("account", map.get("account").toString());
				pfedit.putString("pic", map.get("ulogo").toString());
				pfedit.putString("nick", map.get("unick").toString());
				pfedit.putString("level", map.get("ugrade").toString());
				pfedit.putString("city", map.get("ucity").toString());
				pfedit.putString("phone", map.get("uphone").toString());
				pfedit.putString("score", map.get("uscore").toString());
				// Only description and registerNum travel to the success screen; everything else
				// goes into preferences.
				Bundle bundle=new Bundle();
				bundle.putString("description", map.get("description").toString());
				bundle.putString("registerNum", map.get("registerNum").toString());
				Skip.mNextFroData(getContext(), RegSuccessActivity.class, bundle, true);
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pubReqMod.mRemoveReq();
		// Removing the number means a new registration has to obtain one again before this screen
		// can submit.
		pfedit.removeKey("veytel");//清空
		// Pairs with the registration in initData so SMSSDK stops calling into this destroyed
		// activity.
		SMSSDK.unregisterEventHandler(eventHandler); 
	}
	
}
