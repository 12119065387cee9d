/*
 * Fills the sign-in screen from saved preferences (picture, nickname, score) and, on each tap of
 * the sign button, posts the saved uid to the sign endpoint through one PublicReqMethod. A reply
 * carrying currentScore updates the saved score, the score text and the day count; any other reply
 * changes nothing.
 */
package com.galtalix.mamensay.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.SignBean;
import com.galtalix.mamensay.utils.ImageOptions;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 每日签到
 */
public class SignActivity extends BaseActivity {

	private ImageView sign_pic;
	private TextView sign_name, sign_jifen, sign_num, sign_btn;
	private PublicReqMethod pubReqMod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sign_main);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		sign_pic = (ImageView) findViewById(R.id.sign_pic);// 头像
		sign_name = (TextView) findViewById(R.id.sign_name);// 昵称
		sign_jifen = (TextView) findViewById(R.id.sign_jifen);// 积分
		sign_num = (TextView) findViewById(R.id.sign_num);// 签到天数
		sign_btn = (TextView) findViewById(R.id.sign_btn);// 签到
	}

	@Override
	protected void initData() {
		super.initData();
		top_title.setText("每日签到");
		// The picture path is joined from the saved uid and pic name under the users image base.
		ImageLoader.getInstance().displayImage(
				"http://www.app.example:8085/resources/images/users/"
						+ pfedit.getString("uid") + "/" + pfedit.getString("pic"),
				sign_pic, ImageOptions.getOptions());
		sign_name.setText(pfedit.getString("nick"));
		sign_jifen.setText("当前积分：" + pfedit.getString("score"));

		// The request and its subscriberKey are set up once here, and every later tap sends the
		// request with this value.
		pubReqMod = new PublicReqMethod(getContext(), this);
		pubReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
	}

	@Override
	protected void initListen() {
		super.initListen();
		sign_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.sign_btn) {
			BtnClick.onBtnAnim(v);
			pubReqMod.mRequestModth("http://www.app-server.example:8086/MammySay/userSign");
		}
	}

	@Override
	public void mSuccess(String data) {// 签到结果：新积分、签到天数，或服务器的错误提示
		// A non-null currentScore is taken as a successful sign; only then is the whole reply
		// parsed into SignBean for register_day.
		String score = JsonUtil.mInstance(getContext()).cumObjsJsonParse(data, "currentScore");
		if (score != null) {
			SignBean sbean = new Gson().fromJson(data, SignBean.class);
			// Saving the score keeps it for the next read of the score preference, including
			// initData here on the next visit.
			pfedit.putString("score", score);
			sign_jifen.setText("当前积分：" + score);
			sign_num.setText("已签到 " + sbean.register_day + " 天");
			ToastFactory.getToast(getContext(), "签到成功");
		}
	}
}
