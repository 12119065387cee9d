package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fetches the user's price-card count and reports it as a string through mSuccess0.
 */
public class GetConvertNumMod extends BaseNetMod {

	public GetConvertNumMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/getPriceCardNum", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("礼券数量", data);
			String date = JsonUtil.mInstance(context).cumObjsJsonParse(data,"price_card_num");
			// Never fires with null: the caller shows obj.toString() unchecked.
			if(date!=null)
				mod.mSuccess0(date);
		}
		super.mNetReqSuccess(data);
	}

}
