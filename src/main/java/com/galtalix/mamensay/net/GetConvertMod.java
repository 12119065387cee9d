package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.google.gson.Gson;
import com.galtalix.mamensay.bean.CouponInfoBean;
import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fetches the user's price-card account and reports a CouponInfoBean (or null) through mSuccess0.
 */
public class GetConvertMod extends BaseNetMod {

	public GetConvertMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/getPriceCardInfo", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("礼券信息", data);
			String date = JsonUtil.mInstance(context).cumObjJsonParse(data,"result");
			CouponInfoBean bean = null;
			if (date != null)
				bean = new Gson().fromJson(date, CouponInfoBean.class);
			mod.mSuccess0(bean);
		}
		super.mNetReqSuccess(data);
	}

}
