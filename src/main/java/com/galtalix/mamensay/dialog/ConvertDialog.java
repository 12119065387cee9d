/*
 * Runs a coupon exchange behind SMS verification: the user requests a code for a phone number and
 * submits it, and only after the SMS SDK reports the code as verified does the dialog send the
 * exchange request for the product id given to mShow. SDK callbacks are forwarded as messages to a
 * Handler, so all outcome handling runs on the thread that built the dialog. mShow registers the
 * SDK listener and mDismiss unregisters it, so each show is paired with a dismiss. The isSend
 * flag, cleared in mShow and mFail, lets one exchange request go out per verification.
 */
package com.galtalix.mamensay.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltazo.mytools.dialog.BaseDialog;
import cn.soltazo.mytools.interfaces.NetResulMod;
import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.MyCustom;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galtalix.mamensay.coupons.ConvertActivity;
import com.mob.tools.utils.R;

/**
 * 优惠券兑换
 */
public class ConvertDialog extends BaseDialog implements NetResulMod {
	private EditText dc_tel;
	private EditText dc_vcode;
	private TextView dc_close;
	private TextView vcode_go;
	private TextView login_go;
	/**
	 * Phone number captured when a code is requested. The submit step reuses it rather than
	 * rereading the field, so the code is checked against the number it was sent to.
	 */
	private String tel;
	/**
	 * Product id from mShow, sent as "productId".
	 */
	private String ptid;
	/**
	 * True once the exchange request has gone out. It stops repeated submit-complete events from
	 * sending the request again until mShow or mFail clears it.
	 */
	private boolean isSend = false;
	private EventHandler eventHandler;
	private PublicReqMethod pubReqMod;
	public ConvertDialog(Context context) {
		super(context, com.galtalix.mamensay.R.style.dialog);
		setContentView(com.galtalix.mamensay.R.layout.dialog_credit);
		setCanceledOnTouchOutside(false);
		dc_tel = (EditText) findViewById(com.galtalix.mamensay.R.id.dc_tel);
		dc_vcode = (EditText) findViewById(com.galtalix.mamensay.R.id.dc_vcode);
		dc_close = (TextView) findViewById(com.galtalix.mamensay.R.id.dc_close);
		vcode_go = (TextView) findViewById(com.galtalix.mamensay.R.id.vcode_go);
		login_go = (TextView) findViewById(com.galtalix.mamensay.R.id.login_go);
		// The dialog itself receives request results through mSuccess and mFail.
		pubReqMod = new PublicReqMethod(context, this);
		
		dc_close.setOnClickListener(this);
		vcode_go.setOnClickListener(this);
		login_go.setOnClickListener(this);
	}
	

	public void mShow(String pid) {
		resetVerifyState();
		isSend = false;
		// A fresh listener is made on each show. It only copies event, result and data into a
		// Message, so the SDK callback never touches views directly.
		eventHandler = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eventHandler);
		ptid = pid;
		// Prefills the stored "account" value and moves the cursor to its end.
		dc_tel.setText(ABPrefsUtil.getInstance().getString("account"));
		dc_tel.setSelection(dc_tel.length());
		super.mShow();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			// Any result other than complete is treated as a failure, and its data is cast to
			// Throwable.
			if (result == SMSSDK.RESULT_COMPLETE) {// 操作完成
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取短信
					ToastFactory.getToast(getContext(), "验证码发送成功");
				} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 短信提交验证的结果
					resetVerifyState();
					if (!isSend) {
						isSend = true;
						pubReqMod.setPublicRequestValue("subscriberKey", ABPrefsUtil.getInstance().getString("uid"));
						pubReqMod.setPublicRequestValue("productId", ptid);
						pubReqMod.setPublicRequestValue("mobileNo", tel);
						pubReqMod.mRequestModth("http://www.app-server.example:8086/MammySay/priceCardExchange");
					}
				} else {
					resetVerifyState();
					ToastFactory.getToast(getContext(), "发送失败，请重试！");
				}
			} else {
				((Throwable) data).printStackTrace();
				ToastFactory.getToast(getContext(), "验证码错误");
				// Only a positive id is shown as an extra toast.
				int resId = R.getStringRes(getContext(), "smssdk_network_error");
				if (resId > 0) {
					Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
				}
				resetVerifyState();
			}
		};
	};

	@Override
	public void mDismiss() {
		super.mDismiss();
		dc_vcode.setText("");
		// Drops any pending request and stops listening to SMS events, so callbacks after close
		// are not handled.
		pubReqMod.mRemoveReq();
		SMSSDK.unregisterEventHandler(eventHandler);
		MyCustom.handler.removeCallbacks(MyCustom.runnable);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		switch (v.getId()) {
		case com.galtalix.mamensay.R.id.dc_close:
			mDismiss();
			break;
		case com.galtalix.mamensay.R.id.vcode_go:
			// An empty number after trimming only shows a prompt and makes no SDK call.
			tel = dc_tel.getText().toString().trim();
			if(!"".equals(tel)){
				//发送验证码
				SMSSDK.getVerificationCode("86", tel);
				MyCustom.sendCode(vcode_go);
				// Locks the number while a code is outstanding; resetVerifyState unlocks it.
				dc_tel.setEnabled(false);
			}else {
				ToastFactory.getToast(getContext(), "请输入手机号");
			}
			break;
		case com.galtalix.mamensay.R.id.login_go:
			String vcode = dc_vcode.getText().toString().trim();
			// tel stays null until a code has been requested, so submitting first only shows the
			// prompt.
			if(tel!=null&&!"".equals(tel)){
				if (!"".equals(vcode)) {
					//提交验证码，成功后再调用
					SMSSDK.submitVerificationCode("86", tel, vcode);
				} else {
					ToastFactory.getToast(getContext(), "验证码不能为空");
				}
			}else {
				ToastFactory.getToast(getContext(), "请输入手机号");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels MyCustom.runnable on MyCustom.handler and restores the code button and phone field.
	 * It is called on show, after a verified submit and on every failure branch.
	 */
	private void resetVerifyState() {
		MyCustom.handler.removeCallbacks(MyCustom.runnable);
		vcode_go.setText("获取验证码");
		vcode_go.setTextColor(Color.WHITE);
		vcode_go.setEnabled(true);
		dc_tel.setEnabled(true);
	}

	@Override
	public void mSuccess(String data) {
		// Both fields come from the same response. A null "currentScore" counts as failure, and
		// the dialog simply closes.
		String date= JsonUtil.mInstance(getContext()).cumObjsJsonParse(data, "currentScore");
		String desc= JsonUtil.mInstance(getContext()).cumObjsJsonParse(data, "success_desc");
		if(date != null){
			// Publishes the new score through ConvertActivity's static field.
			ConvertActivity.currentScore = date;
			mDismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			// An empty description falls back to the default text, e.g. "" becomes "兑换成功".
			if("".equals(desc))desc="兑换成功";
			builder.setMessage(desc).setPositiveButton("确定", null).create().show();
		}else {
			mDismiss();
		}
	}

	@Override
	public void mFail(Exception error) {
		// Only rearms isSend; the dialog stays open so the user can submit again.
		isSend = false;
	}

}
