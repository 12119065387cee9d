package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.bean.AdBean;
import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fetches the banner ads from listAdvertisement and reports them (or null) through mSuccess0.
 */
public class HomeGraphMod extends BaseNetMod {

	public HomeGraphMod(Context mContext, RequestMod netask) {
		// No wait dialog: the banner loads with the Application context.
		super(mContext, netask, false);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/listAdvertisement", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		List<AdBean> listbean = null;
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("广告", data);
			String date = JsonUtil.mInstance(context).cumArrJsonParse(data,"ArrayList");
			if (date != null) {
				Gson gson = new Gson();
				listbean = gson.fromJson(date, new TypeToken<List<AdBean>>(){}.getType());
			}
			mod.mSuccess0(listbean);
		}
		super.mNetReqSuccess(data);
	}
}
