/*
 * Sends a share request to somethingShare and reports the shareTimes value from the reply through
 * mSuccess2.
 */
package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

public class OneKeyShareMod extends BaseNetMod {


	public OneKeyShareMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/somethingShare", value);
	}
	
	@Override
	public void mNetReqSuccess(String data) {
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("分享", data);
			String date = JsonUtil.mInstance(context).cumObjsJsonParse(data,"shareTimes");
			// The value is prefixed with 1 and a comma, so shareTimes 7 reaches the callback as
			// 1,7. No callback fires when the key yields null.
			if(date!=null)
				mod.mSuccess2("1,"+date);
		} 
		super.mNetReqSuccess(data);
	}

}
