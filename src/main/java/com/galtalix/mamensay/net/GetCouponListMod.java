package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.bean.CouponsBean;
import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fetches the price cards from listPriceCard and reports them (or null) through mSuccess1.
 */
public class GetCouponListMod extends BaseNetMod {

	public GetCouponListMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/listPriceCard", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		List<CouponsBean> listbean = null;
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("礼券列表", data);
			String date = JsonUtil.mInstance(context).cumArrJsonParse(data,"ArrayList");
			if (date != null) {
				Gson gson = new Gson();
				listbean = gson.fromJson(date, new TypeToken<List<CouponsBean>>(){}.getType());
			}
			mod.mSuccess1(listbean);
		}
		super.mNetReqSuccess(data);
	}
}
