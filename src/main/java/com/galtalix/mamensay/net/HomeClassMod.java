package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.bean.HomeTypeBean;
import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fetches the home menu entries from browseMenu and reports them (or null) through mSuccess1.
 */
public class HomeClassMod extends BaseNetMod {

	public HomeClassMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/browseMenu", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		List<HomeTypeBean> listbean = null;
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("首页菜单", data);
			String date = JsonUtil.mInstance(context).cumArrJsonParse(data,"ArrayList");
			if (date != null) {
				Gson gson = new Gson();
				listbean = gson.fromJson(date, new TypeToken<List<HomeTypeBean>>(){}.getType());
			}
			mod.mSuccess1(listbean);
		}
		super.mNetReqSuccess(data);
	}
}
