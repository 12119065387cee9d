/*
 * Tells the user their points fall short of a given amount. One button closes the dialog and opens
 * the points-rule page in AboutusActivity, and the other only closes it.
 */
package com.galtalix.mamensay.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.soltazo.mytools.dialog.BaseDialog;
import cn.soltazo.mytools.utils.BtnClick;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.more.AboutusActivity;
import com.galtalix.mamensay.utils.Skip;

/**
 * 积分提示
 */
public class CreditNotDialog extends BaseDialog {
	/**
	 * Used to launch the rule page. It must be an Activity, since onClick casts it.
	 */
	private Context mContext;
	private TextView dcn_rule;
	private TextView dcn_iknow;
	private TextView dcn_text;
	public CreditNotDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_credit_not);
		this.mContext = context;
		dcn_rule = (TextView) findViewById(R.id.dcn_rule);
		dcn_iknow = (TextView) findViewById(R.id.dcn_iknow);
		dcn_text = (TextView) findViewById(R.id.dcn_text);
		dcn_rule.setOnClickListener(this);
		dcn_iknow.setOnClickListener(this);
	}
	

	public void mShow(String cds) {
		// The amount is inserted as given, e.g. "300" yields text naming 300 points.
		dcn_text.setText("您的积分不足 "+cds+" 积分，请赚取到足够积分再来吧~");
		super.mShow();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		switch (v.getId()) {
		case R.id.dcn_rule:
			mDismiss();
			// The bundle carries the page title and the rule image address to AboutusActivity.
			Bundle bundle=new Bundle();
			bundle.putString("title", "积分规则");
			bundle.putString("url", "http://www.app-server.example:8085/resources/images/public/rule/integral_rule.png");
			Skip.mNextFroData((Activity)mContext, AboutusActivity.class, bundle);
			break;
		case R.id.dcn_iknow:
			mDismiss();
			break;
		default:
			break;
		}
	}

}
