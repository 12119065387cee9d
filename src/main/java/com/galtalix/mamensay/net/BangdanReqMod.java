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

/**
 * Fetches the ranking list from listRanking and reports it (or null) through mSuccess1.
 */
public class BangdanReqMod extends BaseNetMod {

	public BangdanReqMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/listRanking", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		List<HomeClassBean> listbean = null;
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("榜单", data);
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
