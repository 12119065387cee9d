package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.utils.Logger;

import com.google.gson.Gson;
import com.galtalix.mamensay.bean.DiaryInfoBean;
import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fetches one diary's details and reports a DiaryInfoBean (or null) through mSuccess0.
 */
public class DiaryInfoMod extends BaseNetMod {

	public DiaryInfoMod(Context mContext, RequestMod netask) {
		super(mContext, netask);
	}

	public void mGetRequest(List<NameValuePair> value) {
		mRequestModth(IP+"/getDiaryInfo", value);
	}

	@Override
	public void mNetReqSuccess(String data) {
		if (data != null && !"".equals(data) && !"null".equals(data)) {
			Logger.i("日记详情", data);
			String date = JsonUtil.mInstance(context).cumObjJsonParse(data,"result");
			DiaryInfoBean bean = null;
			if (date != null)
				bean = new Gson().fromJson(date, DiaryInfoBean.class);
			mod.mSuccess0(bean);
		}
		super.mNetReqSuccess(data);
	}

}
