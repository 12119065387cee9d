/*
 * Searches the catalog through browseCatalogByKeyword, passing the caller's name-value pairs
 * unchanged, and returns matches as HomeClassBean objects via mSuccess0.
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

public class SearchKeyMod extends BaseNetMod {

	public SearchKeyMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/browseCatalogByKeyword", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		List<HomeClassBean> listbean = null;
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("分类搜索", data);
			String date = JsonUtil.mInstance(context).cumArrJsonParse(data,"ArrayList");
			
			if (date != null) {
				Gson gson = new Gson();
				listbean = gson.fromJson(date, new TypeToken<List<HomeClassBean>>(){}.getType());
			}
			// Uses the same bean type as the catalog request but a different slot, mSuccess0. It
			// fires with null when the ArrayList part is missing.
			mod.mSuccess0(listbean);
		} 
		super.mNetReqSuccess(data);
	}
}
