package com.galtalix.mamensay.net;

import android.content.Context;

import cn.soltazo.mytools.interfaces.NetResulMod;
import cn.soltazo.mytools.net.PublicReqMethod;

import com.galtalix.mamensay.data.UtilStatic;
import com.galtalix.mamensay.intface.RequestMod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Base of the net Mods: sets IP to the app server and sends failures to RequestMod.mError.
 * Subclasses parse the reply in mNetReqSuccess and fire the RequestMod callback themselves.
 */
public class BaseNetMod extends PublicReqMethod {

	protected Context context;
	protected RequestMod mod;

	public BaseNetMod(Context context, RequestMod mod) {
		this(context, mod, true);
	}

	public BaseNetMod(Context context, final RequestMod mod, boolean isShow) {
		super(context, new NetResulMod() {

			@Override
			public void mSuccess(String result) {
			}

			@Override
			public void mFail(Exception ex) {
				mod.mError(ex);
			}
		}, isShow);
		this.context = context;
		this.mod = mod;
		IP = UtilStatic.IP;
	}

	/**
	 * Copies the values into this request's own list, because the caller keeps changing its list
	 * while the request is still waiting to be sent.
	 */
	public void mRequestModth(String url, List<NameValuePair> value) {
		getValuePair().addAll(value);
		mRequestModth(url);
	}
}
