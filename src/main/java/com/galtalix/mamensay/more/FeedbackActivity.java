/*
 * Lets the user type feedback and posts it to a server endpoint as the "content" parameter.
 * initData builds the request helper with the activity as both context and result handler, and
 * initListen routes the send button to onClick. A successful response arrives in mSuccess, which
 * shows a thank-you toast and leaves the screen. onDestroy removes the helper's requests, so the
 * helper created in initData must exist by then.
 */
package com.galtalix.mamensay.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.utils.Skip;

public class FeedbackActivity extends BaseActivity {

	private EditText user_feedback_edit;
	private Button user_feedback_send;
	private PublicReqMethod pubReqMod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_feedback);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		user_feedback_edit = (EditText) findViewById(R.id.user_feedback_edit);
		user_feedback_send = (Button) findViewById(R.id.user_feedback_send);
	}

	@Override
	public void initData() {
		super.initData();
		top_title.setText("意见反馈");
		// The activity is passed twice: once as the context and once as the handler whose mSuccess
		// override receives the response.
		pubReqMod = new PublicReqMethod(this, this);
	}

	@Override
	public void initListen() {
		super.initListen();
		user_feedback_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		BtnClick.onBtnAnim(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_feedback_send:
			// The input is trimmed first, so text made only of spaces counts as empty and shows a
			// toast instead of sending a request.
			String fb = user_feedback_edit.getText().toString().trim();
			if (fb != null && !"".equals(fb)) {
				pubReqMod.setPublicRequestValue("content", fb);
				pubReqMod.mRequestModth("http://www.server.example:8086/MammySay/json_feedback_Post");
			} else {
				ToastFactory.getToast(this, "内容不能为空！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void mSuccess(String data) {
		ToastFactory.getToast(getContext(), "反馈成功！感谢您的建议，我们会尽快处理！");
		Skip.mBack(this);
	}

	@Override
	protected void onDestroy() {
		pubReqMod.mRemoveReq();
		super.onDestroy();
	}

}
