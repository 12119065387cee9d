package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.bean.ComPageBean;
import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fetches a page of comments from browseComment and reports it (or null) through mSuccess2.
 */
public class CommPageMod extends BaseNetMod {

	public CommPageMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/browseComment", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		List<ComPageBean> listbean = null;
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("评论列表", data);
			String date = JsonUtil.mInstance(context).cumArrJsonParse(data,"ArrayList");
			if (date != null) {
				Gson gson = new Gson();
				listbean = gson.fromJson(date, new TypeToken<List<ComPageBean>>(){}.getType());
			}
			mod.mSuccess2(listbean);
		}
		super.mNetReqSuccess(data);
	}
}
