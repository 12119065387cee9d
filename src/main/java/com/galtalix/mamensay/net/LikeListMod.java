/*
 * Fetches the favorites list from query_mam_myFavorites_list and delivers it as HomeClassBean
 * objects through mSuccess0. The parsing matches the catalog request, but the result goes to a
 * different callback slot.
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

public class LikeListMod extends BaseNetMod {

	public LikeListMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/query_mam_myFavorites_list", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		List<HomeClassBean> listbean = null;
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("喜欢列表", data);
			String date = JsonUtil.mInstance(context).cumArrJsonParse(data,"ArrayList");
			
			if (date != null) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass carries the generic List element type past
				// erasure, so Gson builds HomeClassBean objects rather than plain maps.
				listbean = gson.fromJson(date, new TypeToken<List<HomeClassBean>>(){}.getType());
			}
			mod.mSuccess0(listbean);
		} 
		super.mNetReqSuccess(data);
	}
}
