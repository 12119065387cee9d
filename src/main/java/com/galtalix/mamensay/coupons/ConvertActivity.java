/*
 * Shows how many gift coupons the user holds and how many a chosen product needs, and lets the
 * user redeem the product or invite friends to earn more coupons. The product id, the enabled flag
 * and the required count come in through the launching Intent. The coupon count and invite code
 * arrive later in mSuccess0, after initData asks DoubleReqMethod for the coupon info. The redeem
 * button only opens ConvertDialog once that data is present. The text is refreshed from
 * mSuccess1's result map or, when the dialog closes, from the shared static currentScore.
 */
package com.galtalix.mamensay.coupons;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABIOUtil;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.CouponInfoBean;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.dialog.ConvertDialog;
import com.galtalix.mamensay.login.AgreeActivity;
import com.galtalix.mamensay.utils.CreateShutUtils;
import com.galtalix.mamensay.utils.Skip;

import java.util.Map;

public class ConvertActivity extends BaseActivity {
	private TextView cm_have,cm_need,cm_invite,cm_sms,cm_share;
	private ImageView cm_pic;
	
	/**
	 * pid is the product to redeem; ishow is "1" when redeeming is allowed and anything else (or
	 * null) otherwise.
	 */
	private String pid,ishow;
	/**
	 * Bundle.getInt returns 0 when "need" is missing, and 0 stays if there is no bundle at all;
	 * mSuccess0 then shows the error text.
	 */
	private int needNum;
	/**
	 * Stays null until mSuccess0 runs, so click handlers must check it before reading the count or
	 * invite code.
	 */
	private CouponInfoBean ciBean;
	private DoubleReqMethod douReqMod;
	private ConvertDialog dialog;
	/**
	 * Static and shared by all instances; the dismiss listener reads it to show the score after a
	 * redeem, and it is ignored while null or empty.
	 */
	public static String currentScore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.convert_main);
		// The extras are read before super.onCreate so the fields are already set for any setup
		// that super.onCreate starts.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			//1：可以兑换
			pid=bundle.getString("pid");
			ishow=bundle.getString("show");
			needNum=bundle.getInt("need");
		}
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		super.initView();
		cm_have=(TextView)findViewById(R.id.cm_have);
		cm_need=(TextView)findViewById(R.id.cm_need);
		cm_pic=(ImageView)findViewById(R.id.cm_pic);
		cm_invite=(TextView)findViewById(R.id.cm_invite);
		cm_sms=(TextView)findViewById(R.id.cm_sms);
		cm_share=(TextView)findViewById(R.id.cm_share);
	}
	@Override
	protected void initData() {
		super.initData();
		top_title.setText("兑换礼券");
		top_menu.setVisibility(View.VISIBLE);
		top_menu.setText("兑换规则");
		// The subscriberKey value has to be set before mGetCouponsInfo, since the request is sent
		// with it.
		douReqMod=new DoubleReqMethod(getContext(), this);
		douReqMod.setPublicRequestValue("subscriberKey", ABPrefsUtil.getInstance().getString("uid"));
		douReqMod.mGetCouponsInfo();
		
		// "1" enables the ticket image as a redeem button; any other value greys it out and
		// disables it.
		if(ishow!=null&&"1".equals(ishow)){
			cm_pic.setEnabled(true);
			cm_pic.setImageResource(R.drawable.ticket_yes);
		}else{
			cm_pic.setEnabled(false);
			cm_pic.setImageResource(R.drawable.ticket_no);
		}
		
		// The dialog is created here because initListen attaches its dismiss listener.
		dialog=new ConvertDialog(getContext());
	}
	@Override
	protected void initListen() {
		super.initListen();
		top_menu.setOnClickListener(this);
		cm_pic.setOnClickListener(this);
		cm_sms.setOnClickListener(this);
		cm_share.setOnClickListener(this);
		cm_invite.setOnClickListener(this);
		//对话框消失响应事件(是为了刷新兑换后的结果)
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(currentScore!=null&&!"".equals(currentScore)){
					cm_have.setText("您现有："+currentScore+"张(礼券)");
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		switch (v.getId()) {
		case R.id.top_menu:
			// 页面跳转带值
			Bundle bundle=new Bundle();
			bundle.putString("title", "兑换规则");
			bundle.putString("url", "file:///android_asset/tips.htm");
			Skip.mNextFroData(getContext(), AgreeActivity.class,bundle);
			break;
			
		case R.id.cm_pic:
			// Checks run in order: a product id, then a nonzero coupon count, then enough coupons.
			// For example, with 5 coupons, needNum 3 opens the dialog and needNum 8 shows the
			// shortage toast.
			if(pid!=null&&!"".equals(pid)){
				if(ciBean!=null&&ciBean.price_card_num>0){
					if(needNum!=-1&&ciBean.price_card_num>=needNum){
						dialog.mShow(pid);
					}else{
						ToastFactory.getToast(getContext(), "你的礼券数不足兑换此产品！");
					}
				}else{
					ToastFactory.getToast(getContext(), "你的礼券数为零，请邀请好友获取更多");
				}
			}else{
				ToastFactory.getToast(getContext(), "取值错误，请关闭当前页后重试！");
			}
			break;
		case R.id.cm_invite:
			// 复制到粘贴板
			ABIOUtil.copy(getContext(), cm_invite.getText().toString().trim());
			ToastFactory.getToast(getContext(), "成功复制到粘贴板！");
			break;
		case R.id.cm_sms:
			// 发送短信
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", "亲，妈们说里面有很多宝贝可以用礼券兑换了，赶快来换吧！http://www.app-host.example:8086/MammySay/inviteShare?inviteCode="+(ciBean!=null?ciBean.invite_code:""));
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
			break;
		case R.id.cm_share:
			// 分享
			CreateShutUtils.showShare(true, null,false,getContext(), "获取礼券", 
					"在妈们说中，礼券可以直接兑换成心仪的商品啦，赶快来领取吧：http://www.app-host.example:8086/MammySay/inviteShare?inviteCode="+(ciBean!=null?ciBean.invite_code:""),
					"http://www.app-host.example:8086/MammySay/inviteShare?inviteCode="+(ciBean!=null?ciBean.invite_code:""), 
					"http://www.maker-host.example:8082/ke/logo.png", null, null, null);
			break;
		}
	}
	@Override
	public void mSuccess0(Object obj) {
		// The result of the coupon-info request; the invite code is shown as text so cm_invite can
		// copy it to the clipboard.
		ciBean=(CouponInfoBean)obj;
		if(ciBean!=null){
			cm_have.setText("您现有："+ciBean.price_card_num+"张(礼券)");
			cm_invite.setText(""+ciBean.invite_code);
		}
		
		// A required count of 0 or less means the "need" extra was missing or bad, so an error is
		// shown instead of the count.
		if(needNum>0){
			cm_need.setText("兑换该产品需要 "+needNum+"张礼券");
		}else{
			cm_need.setText("取值错误，请关闭当前页后重试！");
		}
	}
	@Override
	public void mSuccess1(Object obj) {
		// The redeem result map must hold "success_desc" and "currentScore"; its values are shown
		// as the toast and the new count.
		Map<String, Object> maps=(Map<String, Object>)obj;
		if(maps!=null){
			ToastFactory.getToast(getContext(), maps.get("success_desc").toString());
			cm_have.setText("您现有："+maps.get("currentScore").toString()+"张(礼券)");
		}
	}
	
}
