/*
 * Serves two screens from one class: the profile, with picture, nickname and account, and the
 * password change. The type extra chooses between them before the layout is set. Both save through
 * the user_save button and one PublicReqMethod. mSuccess treats a non-empty result field as
 * success, then either closes the password screen or stores the new nickname. The profile reaches
 * the password screen by starting this same class with type set to pwd.
 */
package com.galtalix.mamensay.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.MD5;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.ClearEditText;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.utils.ImageOptions;
import com.galtalix.mamensay.utils.Skip;
import com.nostra13.universalimageloader.core.ImageLoader;

/****************************************************
 * 功	  能: 个人中心-头像、昵称、手机号；extra "type"="pwd" 时为修改密码
 *
 ***************************************************/
public class UserCenterActivity extends BaseActivity {
	/**
	 * Fixed in onCreate; views that belong to the other layout stay null, so every use of them is
	 * guarded by this flag.
	 */
	private boolean isPwd;
	private ImageView user_img;
	private TextView user_save, modify_pwd, login_user;
	private ClearEditText user_nick, login_psd, login_find_pwd, login_find_repwd;
	private PublicReqMethod pubReqMod;
	/**
	 * Kept from the save request so mSuccess stores the nickname that was sent, not what the field
	 * holds by then.
	 */
	private String nick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isPwd = "pwd".equals(getIntent().getStringExtra("type"));
		setContentView(isPwd ? R.layout.user_pwd : R.layout.user_main);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		user_save = (TextView) findViewById(R.id.user_save);
		if (isPwd) {
			login_psd = (ClearEditText) findViewById(R.id.login_psd);
			login_find_pwd = (ClearEditText) findViewById(R.id.login_find_pwd);
			login_find_repwd = (ClearEditText) findViewById(R.id.login_find_repwd);
		} else {
			user_img = (ImageView) findViewById(R.id.user_img);
			user_nick = (ClearEditText) findViewById(R.id.user_nick);
			login_user = (TextView) findViewById(R.id.login_user);
			modify_pwd = (TextView) findViewById(R.id.modify_pwd);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		pubReqMod = new PublicReqMethod(this, this);
		if (isPwd) {
			top_title.setText(R.string.pwd_modify);
			return;
		}
		top_title.setText("个人中心");
		ImageLoader.getInstance().displayImage("http://www.app-host.example:8085/resources/images/users/"
				+ pfedit.getString("uid") + "/" + pfedit.getString("pic"), user_img, ImageOptions.getOptions());
		user_nick.setText(pfedit.getString("nick"));
		user_nick.setSelection(user_nick.length());
		login_user.setText(pfedit.getString("account"));
	}

	@Override
	protected void initListen() {
		super.initListen();
		user_save.setOnClickListener(this);
		if (!isPwd) modify_pwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The press animation runs for any clicked view before the id is matched.
		BtnClick.onBtnAnim(v);
		switch (v.getId()) {
		case R.id.modify_pwd:
			Skip.mNextFroData(this, UserCenterActivity.class, "type", "pwd");
			break;
		case R.id.user_save:
			// user_save exists in both layouts, so the mode, not the id, picks the action.
			if (isPwd) onModifyPwd();
			else onSaveNick();
			break;
		}
	}

	// 保存昵称
	private void onSaveNick() {
		nick = user_nick.getText().toString().trim();
		if ("".equals(nick)) {
			ToastFactory.getToast(this, "请输入昵称！");
			return;
		}
		pubReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
		pubReqMod.setPublicRequestValue("nickname", nick);
		pubReqMod.mRequestModth("http://www.app-server.example:8086/app/updateUserNick");
	}

	// 修改密码：与登录相同的长度规则
	private void onModifyPwd() {
		String old = login_psd.getText().toString().trim();
		String pwd = login_find_pwd.getText().toString().trim();
		// Only the old password and the new one are checked for blanks; an empty confirmation
		// falls through to the mismatch check.
		if ("".equals(old) || "".equals(pwd)) {
			ToastFactory.getToast(this, getString(R.string.pwd_hint));
		} else if (pwd.length() <= 5 || pwd.length() >= 13) {
			ToastFactory.getToast(this, "密码长度应大于5小于13位！");
		} else if (!pwd.equals(login_find_repwd.getText().toString().trim())) {
			ToastFactory.getToast(this, "两次输入的密码不一致！");
		} else {
			pubReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
			// Both passwords travel as MD5 hashes, each from a new MD5 object.
			pubReqMod.setPublicRequestValue("oldPwd", new MD5().toMD5(old));
			pubReqMod.setPublicRequestValue("pwd", new MD5().toMD5(pwd));
			pubReqMod.mRequestModth("http://www.app-server.example:8086/app/updateUserPwd");
		}
	}

	@Override
	public void mSuccess(String data) {
		String dat = JsonUtil.mInstance(getContext()).cumObjsJsonParse(data, "result");
		// A missing or empty result leaves the screen as it is, with no message.
		if (dat == null || dat.length() == 0) return;
		if (isPwd) {
			ToastFactory.getToast(getContext(), "密码修改成功，请牢记此密码！");
			Skip.mBack(getContext());
		} else {
			pfedit.putString("nick", nick);
			ToastFactory.getToast(getContext(), "保存成功");
		}
	}

	@Override
	protected void onDestroy() {
		pubReqMod.mRemoveReq();
		super.onDestroy();
	}
}
