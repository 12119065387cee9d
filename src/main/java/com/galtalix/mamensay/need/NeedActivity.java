package com.galtalix.mamensay.need;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.data.UtilStatic;
import com.galtalix.mamensay.utils.Skip;

/**
 * 妈们提需: sends the trimmed text as a new need of the logged-in user, then closes once the server
 * stores it. need_main has its own close button instead of the top bar.
 */
public class NeedActivity extends BaseActivity {

	private EditText nm_edit;
	private TextView nm_publish, nm_close;
	private PublicReqMethod pubReqMod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.need_main);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		nm_edit = (EditText) findViewById(R.id.nm_edit);
		nm_publish = (TextView) findViewById(R.id.nm_publish);
		nm_close = (TextView) findViewById(R.id.nm_close);
	}

	@Override
	protected void initData() {
		super.initData();
		pubReqMod = new PublicReqMethod(this, this);
	}

	@Override
	protected void initListen() {
		nm_publish.setOnClickListener(this);
		nm_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		BtnClick.onBtnAnim(v);
		switch (v.getId()) {
		case R.id.nm_publish:
			String need = nm_edit.getText().toString().trim();
			if ("".equals(need)) {
				ToastFactory.getToast(this, "内容不能为空！");
			} else {
				pubReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
				pubReqMod.setPublicRequestValue("content", need);
				pubReqMod.mRequestModth(UtilStatic.IP + "/addNeed");
			}
			break;
		case R.id.nm_close:
			Skip.mBack(this);
			break;
		}
	}

	@Override
	public void mSuccess(String data) {
		// A rejection arrives as {"error":..}, which JsonUtil shows as a toast and answers null.
		String date = JsonUtil.mInstance(this).cumObjsJsonParse(data, "result");
		if (date != null) {
			ToastFactory.getToast(this, date);
			Skip.mBack(this);
		}
	}

	@Override
	protected void onDestroy() {
		pubReqMod.mRemoveReq();
		super.onDestroy();
	}
}
