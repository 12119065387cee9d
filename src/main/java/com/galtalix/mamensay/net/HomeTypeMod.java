/*
 * Requests the catalog from browseCatalog and, when the reply is nonblank, parses its ArrayList
 * part into HomeClassBean objects passed to mSuccess1. The base handler then always sees the raw
 * reply.
 */
package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.bean.HomeClassBean;
import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

public class HomeTypeMod extends BaseNetMod {

	public HomeTypeMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/browseCatalog", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		List<HomeClassBean> listbean = null;
		// A null, empty or literal "null" reply skips the callback. Otherwise mSuccess1 fires even
		// when parsing found nothing, and it then receives a null list.
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("类型", data);
			String date = JsonUtil.mInstance(context).cumArrJsonParse(data,"ArrayList");
			
			if (date != null) {
				Gson gson = new Gson();
				listbean = gson.fromJson(date, new TypeToken<List<HomeClassBean>>(){}.getType());
			}
			mod.mSuccess1(listbean);
		} 
		super.mNetReqSuccess(data);
	}
}
