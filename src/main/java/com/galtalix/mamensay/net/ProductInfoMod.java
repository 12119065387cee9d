/*
 * Fetches one product's details from getProductInto, maps the result object onto a ProductBean and
 * passes it to mSuccess0. The base handler then processes the raw reply.
 */
package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.google.gson.Gson;
import com.galtalix.mamensay.bean.ProductBean;
import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

public class ProductInfoMod extends BaseNetMod {
	
	public ProductInfoMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}
	
	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/getProductInto", value);
	}
	
	@Override
	public void mNetReqSuccess(String data) {
		if (data != null&&!"".equals(data)&&!"null".equals(data)) {
			Logger.i("产品详情",data);
			String date = JsonUtil.mInstance(context).cumObjsJsonParse(data,"result");
			// A reply lacking result skips mSuccess0, so the listener sees only parsed beans.
			if(date!=null){
				Gson gson=new Gson();
				ProductBean plkbean=gson.fromJson(date, ProductBean.class);
				mod.mSuccess0(plkbean);
			}
		}
		super.mNetReqSuccess(data);
	}

}
