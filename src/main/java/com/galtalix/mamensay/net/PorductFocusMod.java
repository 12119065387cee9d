/*
 * Calls focusOrNo and passes the reply's focusNum string to mSuccess3, parsing with org.json
 * directly rather than JsonUtil.
 */
package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.utils.Logger;

import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PorductFocusMod extends BaseNetMod {
	
	public PorductFocusMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/focusOrNo", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		if (data != null&&!"".equals(data)&&!"null".equals(data)) {
			Logger.i("关注",data);
			try {
				JSONObject jo=new JSONObject(data);
				// getString throws when focusNum is absent, and the catch below swallows that
				// exception. A reply without the key therefore produces no callback but still
				// reaches the base handler.
				String date = jo.getString("focusNum");
				if(date!=null)
					mod.mSuccess3(date);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.mNetReqSuccess(data);
	}
	
}
