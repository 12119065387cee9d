/*
 * Posts to replyCommentAndOther and reports the comment_num string from the reply through
 * mSuccess3.
 */
package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

public class ReplyCommMod extends BaseNetMod {
	
	public ReplyCommMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/replyCommentAndOther", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		if (data != null&&!"".equals(data)&&!"null".equals(data)) {
			Logger.i("回复评论",data);
			String date = JsonUtil.mInstance(context).cumObjsJsonParse(data,"comment_num");
			
			// No callback fires when comment_num is missing. The count stays a string, so the
			// listener does any numeric conversion.
			if(date!=null){
				mod.mSuccess3(date);
			}
		}
		// Called whether or not the reply was blank.
		super.mNetReqSuccess(data);
	}

	
	
}
