/*
 * Calls priceCardExchange and hands the whole reply, parsed into a key-value map, to mSuccess1.
 */
package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class SetConvertMod extends BaseNetMod {

	public SetConvertMod(Context mContext, RequestMod netask) {
		// Passes false as an extra flag to the base constructor, the only request shown that does.
		super(mContext, netask,false);
	}
	
	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/priceCardExchange", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("兑换礼券",data);
			Map<String, Object> date = JsonUtil.mInstance(context).jSonParseObj(data);
				// The map callback fires only when parsing returns non-null.
				if(date!=null)
					mod.mSuccess1(date);
		} 
		super.mNetReqSuccess(data);
	}

}
