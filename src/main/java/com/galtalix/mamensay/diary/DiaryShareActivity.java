/*
 * Shows a share screen for one diary, whose id arrives as the "did" extra, plus a share count
 * loaded from the server. initData sends a share-count request and a user-info request. Tapping
 * ds_share opens the share panel with a link built from the id, passing this activity as the
 * PlatformActionListener. The share callbacks wrap their outcome in a Message (arg1 1 for
 * complete, 2 for error, 3 for cancel) and send it through UIHandler to handleMessage. A completed
 * share sets type to 0 and reports the share, so the next String reply goes to the result branch
 * of mSuccess instead of the count branch.
 */
package com.galtalix.mamensay.diary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.ImageUtil;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.utils.CreateShutUtils;
import com.galtalix.mamensay.utils.Skip;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryShareActivity extends BaseActivity implements
		PlatformActionListener, Handler.Callback {
	private TextView ds_num;
	private LinearLayout ds_share;// 分享
	private LinearLayout share_view;// 分享
	private String drid;// 日记ID
	private PublicReqMethod pubReqMod;// 网络请求,返回String
	private DoubleReqMethod dobReqMod;// 网络请求,返回object
	/**
	 * Chooses how mSuccess reads a String reply: the starting -1 means a share-count reply, and 0
	 * is set once a share completes.
	 */
	private int type = -1;
	
	private ImageView dshare_img;
	private Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.diary_share);
		Bundle bund = getIntent().getExtras();
		// Without extras drid stays null, and the share links built from it then end in "null".
		if(null != bund)
			drid = bund.getString("did");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		ds_num = (TextView) findViewById(R.id.ds_num);
		ds_share = (LinearLayout) findViewById(R.id.ds_share);
		share_view = (LinearLayout) findViewById(R.id.share_view);
		dshare_img = (ImageView) findViewById(R.id.dshare_img);
		// Kept in a field so onDestroy can recycle it.
		bitmap = ImageUtil.readBitMap(getContext(), R.drawable.d_share);
		dshare_img.setImageBitmap(bitmap);
	}

	@Override
	protected void initData() {
		super.initData();
		top_title.setText("分享");
		top_title.setTextColor(Color.WHITE);
		top_line.setVisibility(View.GONE);
		
		pubReqMod = new PublicReqMethod(getContext(), this);
		dobReqMod = new DoubleReqMethod(getContext(), this);
		// Sent while type is still -1, so its reply goes to the default branch of mSuccess, which
		// reads "sharepeoplenum".
		pubReqMod.mRequestModth("http://api.diary-app.example:8086/DiaryApp/queryTodayWriteDiarySharePeopleNum");
		dobReqMod.setPublicRequestValue("subscriberKey", pfedit
				.getString("uid"));
		// Its reply is handled by mSuccess2, which caches score, nickname and photo URL in pfedit.
		dobReqMod.mGetUserJf();
	}

	@Override
	protected void initListen() {
		super.initListen();
		ds_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.ds_share:
			// Both the description text and the link carry the diary id. Passing this activity as
			// the listener routes onComplete, onError and onCancel back here.
			CreateShutUtils
					.showShare(
							false,
							null,
							true,
							getContext(),
							"日记分享",
							"记录下每一个宝贝的成长瞬间，永久免费保存，云磁盘数据可靠性不低于99.999%自动宕机迁移、数据备份和回滚系统性能报警。未来送给宝宝最有价值的礼物；"
									+ "http://api.diary-app.example:8086/DiaryApp/diaryDetailShare?diaryId=" + drid,
							"http://api.diary-app.example:8086/DiaryApp/diaryDetailShare?diaryId=" + drid,
							null, share_view, 
							null, DiaryShareActivity.this);
			break;
		}
	}

	@Override
	public void mSuccess(String data) {
		switch (type) {
		case 0:
			// Reached only after handleMessage has set type to 0 for a completed share. The
			// "result" text is shown and the screen closes; if it is null, the screen stays open.
			String suc = JsonUtil.mInstance(getContext())
					.cumObjsJsonParse(data, "result");
			if (null != suc) {
				ToastFactory.getToast(getContext(), suc);
				Skip.mBack(getContext());
			}
			break;
		default:
			String num = JsonUtil.mInstance(getContext()).cumObjsJsonParse(
					data, "sharepeoplenum");
			if (null != num)
				ds_num.setText(num);
			break;
		}
	}

	@Override
	public void mSuccess2(Object obj) {
		if (null != obj) {
			try {
				// All three getString calls run before any put, so one missing key throws and none
				// of the three values is stored.
				JSONObject objs = new JSONObject(obj.toString());
				String scores = objs.getString("score_balance");
				String nick = objs.getString("nickname");
				String pic = objs.getString("user_logo_photo_url");
				pfedit.putString("score", scores);
				pfedit.putString("nick", nick);
				pfedit.putString("pic", pic);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	@Override
	public void onCancel(Platform platform, int action) {
		// arg1 marks the outcome for handleMessage; action and platform go along, though
		// handleMessage reads only arg1.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1: {
			// Set before the request goes out, so the writeDiaryShare reply is parsed as a result
			// in mSuccess rather than as a count.
			type = 0;
			// 成功
			pubReqMod.setPublicRequestValue("subscriberKey", pfedit
					.getString("uid"));
			pubReqMod.setPublicRequestValue("diaryId", drid);
			pubReqMod.mRequestModth("http://api.diary-app.example:8086/DiaryApp/writeDiaryShare");
			ToastFactory.getToast(getContext(), "分享成功");
		}
			break;
		case 2: {
			// 失败
			ToastFactory.getToast(getContext(), "分享出错！");
		}
			break;
		case 3: {
			// 取消
			ToastFactory.getToast(getContext(), "用户已取消分享");
		}
			break;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// The isRecycled check keeps the bitmap from being recycled twice.
		if (!bitmap.isRecycled())
			bitmap.recycle();
		super.onDestroy();
	}
}
