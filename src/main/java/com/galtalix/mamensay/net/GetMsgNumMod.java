package com.galtalix.mamensay.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.soltazo.mytools.interfaces.NetResulMod;
import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.ABPrefsUtil;

import com.galtalix.mamensay.data.UtilStatic;
import com.galtalix.mamensay.intface.NoReadMsgInface;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls getNoticeNum every 30 s while started and hands the unread counts ("a,b,c,d,e") to every
 * registered listener on the main thread. mStart may be called repeatedly: one timer runs at most.
 */
public class GetMsgNumMod implements NetResulMod {

	private static final long PERIOD = 30 * 1000;

	private static GetMsgNumMod gmnMod;

	private List<NoReadMsgInface> infaces = new ArrayList<NoReadMsgInface>();
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private PublicReqMethod pubReqMod;
	private boolean isRun;

	private Runnable pollTask = new Runnable() {

		@Override
		public void run() {
			pubReqMod.setPublicRequestValue("subscriberKey", ABPrefsUtil.getInstance().getString("uid"));
			pubReqMod.mRequestModth(UtilStatic.IP + "/getNoticeNum");
			mHandler.postDelayed(this, PERIOD);
		}
	};

	private GetMsgNumMod() {
	}

	public static GetMsgNumMod getSingleton() {
		if (gmnMod == null)
			gmnMod = new GetMsgNumMod();
		return gmnMod;
	}

	public void setInfaceMod(NoReadMsgInface inface) {
		if (!infaces.contains(inface))
			infaces.add(inface);
	}

	public void romove(NoReadMsgInface inface) {
		infaces.remove(inface);
	}

	public void mStart(Context context) {
		if (isRun)
			return;
		isRun = true;
		// No wait dialog while polling.
		pubReqMod = new PublicReqMethod(context, this, false);
		mHandler.post(pollTask);
	}

	public void mStop() {
		isRun = false;
		mHandler.removeCallbacks(pollTask);
	}

	@Override
	public void mSuccess(String result) {
		String num = JsonUtil.mInstance(pubReqMod.mContext).cumObjsJsonParse(result, "result");
		if (num != null)
			for (NoReadMsgInface inface : infaces)
				inface.mNoreadMsg(num);
	}

	@Override
	public void mFail(Exception ex) {
	}
}
