/*
 * Calls getCategoryInfo, takes the object under result and maps it onto a single ProductLikeBean
 * handed to mSuccess1. mGetRequest starts the call and mNetReqSuccess handles the reply.
 */
package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.google.gson.Gson;
import com.galtalix.mamensay.bean.ProductLikeBean;
import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

public class PorductLikeMod extends BaseNetMod {
	
	public PorductLikeMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/getCategoryInfo", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		if (data != null&&!"".equals(data)&&!"null".equals(data)) {
			Logger.i("产品点赞",data);
			String date = JsonUtil.mInstance(context).cumObjsJsonParse(data,"result");
			// Unlike the list requests, a missing result sends no callback at all, so the listener
			// only hears about successful parses.
			if(date!=null){
				Gson gson=new Gson();
				ProductLikeBean plkbean=gson.fromJson(date, ProductLikeBean.class);
				mod.mSuccess1(plkbean);
			}
		}
		super.mNetReqSuccess(data);
	}

}
