package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fetches the user's score, nickname and avatar; mSuccess2 gets the "result" object as JSON text
 * (or null).
 */
public class CreditsInfoMod extends BaseNetMod {

	public CreditsInfoMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/getUserScore", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("用户积分", data);
			mod.mSuccess2(JsonUtil.mInstance(context).cumObjJsonParse(data,"result"));
		}
		super.mNetReqSuccess(data);
	}

}
