package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Likes an item and reports "0," plus the new like count through mSuccess2.
 */
public class HomeLikeMod extends BaseNetMod {

	public HomeLikeMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/somethingLike", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("点赞", data);
			String date = JsonUtil.mInstance(context).cumObjsJsonParse(data,"likeNum");
			if(date!=null)
				mod.mSuccess2("0,"+date);
		}
		super.mNetReqSuccess(data);
	}

}
