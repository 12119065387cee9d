/*
 * Sends form POST requests through the application's shared Volley queue and hands the reply
 * string to a NetResulMod callback. Callers fill the parameter list with setPublicRequestValue and
 * then call mRequestModth. mModth shows the wait dialog, copies the list and queues a
 * StringRequest from a worker thread. The listeners post a Message to mHandler, which stops the
 * dialog and calls mSuccess or mFail. The list persists between requests until setCleanData.
 */
package cn.soltazo.mytools.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.soltazo.mytools.ABApplication;
import cn.soltazo.mytools.dialog.WaitDialog;
import cn.soltazo.mytools.interfaces.NetResulMod;
import cn.soltazo.mytools.utils.Logger;
import cn.soltazo.mytools.utils.ToastFactory;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * volley 包 实现异步请求返回结果
 */
public class PublicReqMethod {

	private List<NameValuePair> publicList;

	/**
	 * This queue comes from ABApplication and is shared, so mRemoveReq cancels by tag to leave
	 * other objects' requests alone.
	 */
	private RequestQueue requestQeue;
	// 接口对象
	private NetResulMod nrMod;
	// 全局对象
	public Context mContext;
	// 加载等待对话框
	private WaitDialog pgDialog;
	// 控制网络加载时的加载对话框显示情况
	private boolean isShow;

	public int MAX_RESULT = 5;

	/** 默认IP头 */
	public String IP;

	/**
	 * 默认创建通知，没有参数
	 * @param context 传入上下文
	 * @param netask 网络回调接口对象
	 */
	public PublicReqMethod(Context context, NetResulMod netask) {
		// This constructor shows the wait dialog during every request; the three-argument
		// constructor lets the caller turn it off.
		isShow = true;
		nrMod = netask;
		this.mContext = context;
		pgDialog = new WaitDialog(mContext);
		requestQeue = ABApplication.getInstance().mRequestQueue;
		publicList = new ArrayList<NameValuePair>();
	}

	/**
	 * 创建通知函数
	 * @param context 传入上下文
	 * @param netask 网络回调接口对象
	 * @param ishow 进度条是否显示
	 */
	public PublicReqMethod(Context context, NetResulMod netask, boolean ishow) {
		isShow = ishow;
		nrMod = netask;
		this.mContext = context;
		pgDialog = new WaitDialog(mContext);
		requestQeue = ABApplication.getInstance().mRequestQueue;
		publicList = new ArrayList<NameValuePair>();

	}

	/**
	 * 设置是否现显示进度条
	 * 
	 * @param ishow
	 *            true显示，false不显示
	 */
	public void setShow(boolean ishow) {
		isShow = ishow;
	}

	/**
	 * 清理发送的集合数据
	 */
	public void setCleanData() {
		publicList.clear();
	}

	/**
	 * 添加发送值
	 * 
	 * @param key
	 *            发送key值
	 * @param value
	 *            发送value
	 */
	public void setPublicRequestValue(String key, String value) {
		// An existing entry is removed before the add, so each key appears once: setting a=3 on
		// [a=1, b=2] gives [b=2, a=3]. The break exits right after the removal, before the
		// for-each iterator steps over the changed list.
		for (NameValuePair nv : publicList) {
			if (nv.getName().equals(key)) {
				publicList.remove(nv);
				break;
			}
		}
		publicList.add(new BasicNameValuePair(key, value));
	}

	public List<NameValuePair> getValuePair() {
		// Returns the live list, so changes made through it reach the next request.
		return publicList;
	}

	/**
	 * 通过key值来查询相应的键值对数据
	 * 
	 * @param key
	 *            键值对中的Key值
	 * @return 键值对 中的Value值，找不到时返回key本身
	 */
	public String getPublicRequestValue(String key) {
		// With no entry for the key, the key itself comes back: looking up "page" returns "page",
		// which looks the same as a stored value equal to the key.
		for (NameValuePair nv : publicList) {
			if (nv.getName().equals(key)) {
				key = nv.getValue();
				break;
			}
		}
		return key;
	}

	/*
	 * 传入一个地址
	 * 
	 * @param url 传入的网络地址
	 */
	public void mRequestModth(String url) {
		mModth(url);
	}

	/**
	 * 一个运用volley的网络请求方法，不带缓存
	 * 
	 * @param url
	 *            传入的网络地址（一般是http://开头的绝对地址）
	 */
	private void mModth(final String url) {

		if (publicList != null) {

			try {
				for (NameValuePair nv : publicList) {
					Logger.i("发送:", nv.getName() + "：" + nv.getValue());
				}
				Logger.i("地址：", url);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The dialog starts on the calling thread, and mHandler stops it when the reply or the
			// error arrives.
			if (isShow && pgDialog != null) pgDialog.mStart();
			// Volley reads the parameters on its own thread, so it gets a copy taken now; later
			// changes to publicList go to the next request.
			final List<NameValuePair> sendList = new ArrayList<NameValuePair>(publicList);
			// The worker thread only builds the request and adds it to the queue; Volley's own
			// threads do the network work.
			new Thread(new Runnable() {

				@Override
				public void run() {

					StringRequest stringRequest = new StringRequest(
							com.android.volley.Request.Method.POST, url,
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = response;
									mHandler.sendMessage(msg);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = error;
									mHandler.sendMessage(msg);

									if (error.getMessage() != null) Log
											.e("NetError", error.getMessage()
													.toString());
								}
							}) {

						// Volley asks this method for the policy before each retry, so one policy per
						// request keeps the retry count. The timeout is 15 s with 3 retries, and
						// multiplier 1.0 keeps every attempt at 15 s. That is up to 4 attempts, about
						// 60 s, before the error listener runs.
						RetryPolicy retryPolicy = new DefaultRetryPolicy(
								15000, 3, 1.0f);

						@Override
						public RetryPolicy getRetryPolicy() {
							return retryPolicy;
						}

						@Override
						protected Map<String, String> getParams()
								throws AuthFailureError {

							Map<String, String> params = new HashMap<String, String>();
							for (NameValuePair nv : sendList) {
								// Values that are null, empty or the literal text "null" are
								// dropped, so setting page to "null" sends no page field.
								if (nv.getValue() != null
										&& !"".equals(nv.getValue())
										&& !"null".equals(nv.getValue()))
									params.put(nv.getName(), nv.getValue());
							}
							return params;
						}

						@Override
						protected Response<String> parseNetworkResponse(
								NetworkResponse response) {

							Response<String> parsed;
							try {
								// The body is always decoded as UTF-8, whatever charset the
								// headers name. A failure becomes a ParseError, which reaches the
								// error listener and then mFail.
								String jsonString = new String(response.data,
										"UTF-8");
								parsed = Response.success(jsonString,
										HttpHeaderParser
												.parseCacheHeaders(response));
							} catch (UnsupportedEncodingException e) {
								parsed = Response.error(new ParseError(e));
							} catch (Exception je) {
								parsed = Response.error(new ParseError(je));
							}

							return parsed;
						}

					};

					// With caching off, each call goes to the network and no reply is stored.
					stringRequest.setShouldCache(false);
					stringRequest
							.setRetryPolicy(new DefaultRetryPolicy(15000, 1,
									1.0f));
					// 以本对象为标记，便于mRemoveReq取消请求
					stringRequest.setTag(PublicReqMethod.this);

					requestQeue.add(stringRequest);

				}
			}).start();
		}

		else ToastFactory.getLongToast(mContext, "请先设置参数！");

	}

	/**
	 * Handler() binds to the Looper of the thread that builds this object, so PublicReqMethod must
	 * be created on a thread with a Looper, normally the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (isShow && pgDialog != null) pgDialog.mStop();
				nrMod.mFail((Exception) msg.obj);
				ToastFactory.getToast(mContext, "连接错误，请稍候重试！");
				break;

			// Only what 0 means an error; any other value, here 1, is treated as success with the
			// reply string in obj.
			default:
				Logger.i("请求结果：", msg.obj.toString());
				mNetReqSuccess((String) msg.obj);
				break;
			}
		}
	};

	/**
	 * 网络请求成功
	 * @param data 返回网络请求结果数据
	 */
	public void mNetReqSuccess(String data) {
		nrMod.mSuccess(data);
		if (isShow && pgDialog != null) pgDialog.mStop();
	}

	public void mRemoveReq() {

		// Cancels only the requests that mModth tagged with this object.
		requestQeue.cancelAll(this);
	}

}
