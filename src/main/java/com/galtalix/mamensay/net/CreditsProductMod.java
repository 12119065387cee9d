package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.bean.JfStoreBean;
import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fetches the score-mall products from browseScoreProduct and reports them (or null) through mSuccess0.
 */
public class CreditsProductMod extends BaseNetMod {

	public CreditsProductMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/browseScoreProduct", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		List<JfStoreBean> listbean = null;
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("积分商品", data);
			String date = JsonUtil.mInstance(context).cumArrJsonParse(data,"ArrayList");
			if (date != null) {
				Gson gson = new Gson();
				listbean = gson.fromJson(date, new TypeToken<List<JfStoreBean>>(){}.getType());
			}
			mod.mSuccess0(listbean);
		}
		super.mNetReqSuccess(data);
	}
}
