/*
 * Gathers request parameters in one shared list and starts network requests through per-feature
 * request modules. Callers first store parameters with setPublicRequestValue, then call one of the
 * mGet or mSet methods. Each of those builds a fresh module from the stored Context and RequestMod
 * and hands it the same list. The list is never cleared here, so values set for one request are
 * still sent with later ones unless overwritten under the same key. mRemoveReq cancels work in the
 * application-wide request queue tagged with this instance.
 */
package com.galtalix.mamensay.data;

import android.content.Context;

import cn.soltazo.mytools.ABApplication;

import com.galtalix.mamensay.intface.RequestMod;
import com.galtalix.mamensay.net.BangdanReqMod;
import com.galtalix.mamensay.net.CommPageMod;
import com.galtalix.mamensay.net.CreditsInfoMod;
import com.galtalix.mamensay.net.CreditsProductMod;
import com.galtalix.mamensay.net.DiaryInfoMod;
import com.galtalix.mamensay.net.GetConvertMod;
import com.galtalix.mamensay.net.GetConvertNumMod;
import com.galtalix.mamensay.net.GetCouponListMod;
import com.galtalix.mamensay.net.HomeClassMod;
import com.galtalix.mamensay.net.HomeGraphMod;
import com.galtalix.mamensay.net.HomeLikeMod;
import com.galtalix.mamensay.net.HomeTypeMod;
import com.galtalix.mamensay.net.LikeListMod;
import com.galtalix.mamensay.net.OneKeyShareMod;
import com.galtalix.mamensay.net.PorductFocusMod;
import com.galtalix.mamensay.net.PorductLikeMod;
import com.galtalix.mamensay.net.PorductListMod;
import com.galtalix.mamensay.net.ProductInfoMod;
import com.galtalix.mamensay.net.ReplyCommMod;
import com.galtalix.mamensay.net.SearchKeyMod;
import com.galtalix.mamensay.net.SetConvertMod;
import com.galtalix.mamensay.net.WriteCommMod;
import com.galtalix.mamensay.net.YouhuiReqMod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DoubleReqMethod {

	/**
	 * Callback handed to every module this class creates; results go there rather than coming back
	 * as return values.
	 */
	private RequestMod mod;
	private PorductLikeMod pdlMod;
	private PorductFocusMod pflMod;
	private OneKeyShareMod oksMod;
	private YouhuiReqMod yhMod;
	private BangdanReqMod bdMod;
	private PorductListMod plMod;
	private HomeTypeMod tyMod;
	private SearchKeyMod skMod;
	private HomeLikeMod hlMod;
	private HomeClassMod hcMod;
	private HomeGraphMod hgMod;
	private SetConvertMod scMod;
	private GetConvertMod gcMod;
	private CommPageMod cpMod;
	private ProductInfoMod piMod;
	/**
	 * Parameters passed to every request; setPublicRequestValue keeps one entry per key, and each
	 * module receives this same list object.
	 */
	private List<NameValuePair> publicList;
	private LikeListMod llMod;
	private DiaryInfoMod diMod;
	private ReplyCommMod reMod;
	private WriteCommMod wcMod;
	private CreditsInfoMod ciMod;
	private GetCouponListMod gclMod;
	private GetConvertNumMod gcnMod;
	private CreditsProductMod crpMod;

	private Context mContext;

	/**
	 * The list starts empty, so a request started before any setPublicRequestValue call is given
	 * no parameters.
	 */
	public DoubleReqMethod(Context mContext,RequestMod mod) {
		this.mod = mod;
		this.mContext = mContext;
		publicList = new ArrayList<NameValuePair>();
	}

	public void setCleanData() {
	}

	/**
	 * Replaces any existing pair for key by removing it and appending a new one, so a replaced key
	 * moves to the end of the list.
	 */
	public void setPublicRequestValue(String key,String vlaue) {
		for (NameValuePair nameValuePair : publicList) {
			if (nameValuePair.getName().equals(key)) {
				// The break right after remove is required: continuing the for-each loop after
				// changing the list would throw ConcurrentModificationException.
				publicList.remove(nameValuePair);
				break;
			}
		}
		publicList.add(new BasicNameValuePair(key, vlaue));
	}

	/**
	 * Returns the stored value for key, or the key itself when it is absent: with no "x" entry,
	 * getPublicRequestValue("x") returns "x".
	 */
	public String getPublicRequestValue(String key) {
		for (NameValuePair nameValuePair : publicList) {
			if (nameValuePair.getName().equals(key)) {
				key = nameValuePair.getValue();
				break;
			}
		}
		return key;
	}

	public void mRemoveReq() {
		// Uses this object as the tag, so only requests tagged with this instance are cancelled.
		ABApplication.getInstance().mRequestQueue.cancelAll(this);
	}
	/**
	 * Each request method creates a new module on every call, and its field then refers only to
	 * the most recent one; earlier modules are no longer referenced here.
	 */
	public void mGetAdMod() {
		hgMod = new HomeGraphMod(mContext, mod);
		hgMod.mGetRequest(publicList);
	}

	public void mGetHcMod() {
		hcMod = new HomeClassMod(mContext, mod);
		hcMod.mGetRequest(publicList);
	}

	public void mGetTypeMod() {
		tyMod = new HomeTypeMod(mContext, mod);
		tyMod.mGetRequest(publicList);
	}

	public void mGetBdMod() {
		bdMod = new BangdanReqMod(mContext, mod);
		bdMod.mGetRequest(publicList);
	}

	public void mGetYhMod() {
		yhMod = new YouhuiReqMod(mContext, mod);
		yhMod.mGetRequest(publicList);
	}
	public void mGetHlMod() {
		hlMod = new HomeLikeMod(mContext, mod);
		hlMod.mGetRequest(publicList);
	}

	public void mGetcProdMod() {
		plMod = new PorductListMod(mContext, mod);
		plMod.mGetRequest(publicList);
	}

	public void mGetSearch() {
		skMod = new SearchKeyMod(mContext, mod);
		skMod.mGetRequest(publicList);
	}


	public void mGetcProfocusMod() {
		pflMod = new PorductFocusMod(mContext, mod);
		pflMod.mGetRequest(publicList);
	}
	
	public void mGetcProLikeMod() {
		pdlMod = new PorductLikeMod(mContext, mod);
		pdlMod.mGetRequest(publicList);
	}
	

	public void mGetShareMod() {
		oksMod = new OneKeyShareMod(mContext, mod);
		oksMod.mGetRequest(publicList);
	}
	public void mGetComPage() {
		cpMod = new CommPageMod(mContext, mod);
		cpMod.mGetRequest(publicList);
	}
	public void mGetWriteCom() {
		wcMod = new WriteCommMod(mContext, mod);
		wcMod.mGetRequest(publicList);
	}
	public void mGetReplyCom() {
		reMod = new ReplyCommMod(mContext, mod);
		reMod.mGetRequest(publicList);
	}
	public void mGetProduct() {
		piMod = new ProductInfoMod(mContext, mod);
		piMod.mGetRequest(publicList);
	}
	
	public void mGetLikelist() {
		llMod = new LikeListMod(mContext, mod);
		llMod.mGetRequest(publicList);
	}
	public void mGetJfStore() {
		crpMod = new CreditsProductMod(mContext, mod);
		crpMod.mGetRequest(publicList);
	}
	
	public void mGetUserJf() {
		ciMod = new CreditsInfoMod(mContext, mod);
		ciMod.mGetRequest(publicList);
	}
	public void mGetDiaryInfo() {
		diMod = new DiaryInfoMod(mContext, mod);
		diMod.mGetRequest(publicList);
	}
	public void mGetCouponsNum() {
		gcnMod = new GetConvertNumMod(mContext, mod);
		gcnMod.mGetRequest(publicList);
	}
	public void mGetCouponsInfo() {
		gcMod = new GetConvertMod(mContext, mod);
		gcMod.mGetRequest(publicList);
	}
	/**
	 * Despite its name, this follows the same pattern and also calls mGetRequest with the shared
	 * list.
	 */
	public void mSetCoupons() {
		scMod = new SetConvertMod(mContext, mod);
		scMod.mGetRequest(publicList);
	}
	public void mGetCoupons() {
		gclMod = new GetCouponListMod(mContext, mod);
		gclMod.mGetRequest(publicList);
	}
}
