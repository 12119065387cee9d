/*
 * Submits a comment to writeComment and sends the comment_num string from the reply to mSuccess1,
 * then always passes the raw reply to the base handler.
 */
package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

public class WriteCommMod extends BaseNetMod {

	public WriteCommMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}
	
	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/writeComment", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("写评论", data);
			String num = JsonUtil.mInstance(context).cumObjsJsonParse(data,"comment_num");
			// A missing comment_num means no callback. The listener gets the count as text, not a
			// number.
			if(num!=null){
				mod.mSuccess1(num);
			}
		}
		super.mNetReqSuccess(data);
	}

}
