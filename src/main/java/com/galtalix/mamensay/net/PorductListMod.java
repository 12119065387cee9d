/*
 * Loads products from browseProduct and delivers them through mSuccess0 as a list of
 * ProductListBean read from the productList part of the reply.
 */
package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.bean.ProductListBean;
import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

public class PorductListMod extends BaseNetMod {
	
	public PorductListMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}
	
	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/browseProduct", value);
	}
	
	@Override
	public void mNetReqSuccess(String data) {
		// Left null when productList yields nothing, so the listener must accept a null list for a
		// nonblank reply. Blank replies get no callback.
		List<ProductListBean> listbean = null;
		if (data != null&&!"".equals(data)&&!"null".equals(data)) {
			Logger.i("产品列表",data);
			String date = JsonUtil.mInstance(context).cumArrJsonParse(data,"productList");
			
			if (date != null) {
				Gson gson = new Gson();
				listbean = gson.fromJson(date, new TypeToken<List<ProductListBean>>(){}.getType());
			}
			mod.mSuccess0(listbean);
		} 
		// The base handler runs afterwards in every case.
		super.mNetReqSuccess(data);
	}
	
}
