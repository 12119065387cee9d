package cn.soltazo.mytools.net;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import cn.soltazo.mytools.ABApplication;
import cn.soltazo.mytools.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;

/**
 * volley联网框架基本工具封装
 * @Description: 单例模式
 * 
 */
public class VolleyRequest {

	private static VolleyRequest request;
	/**
	 * One loader and one bitmap cache are shared by every image request through this singleton.
	 */
	private com.android.volley.toolbox.ImageLoader imLoader;

	// 创建一个单例模式
	public static VolleyRequest mGetVolleyNet() {
		if (request == null) request = new VolleyRequest();
		return request;

	}

	private VolleyRequest() {

		imLoader = new com.android.volley.toolbox.ImageLoader(ABApplication
				.getInstance().mRequestQueue, new BitmapCache());
	}

	/**
	 * volley框架使用NetWorkImageView好处是自带了，try和over时的提示
	 * 
	 * @param url
	 *            图片地址
	 * @param iv
	 *            NetWorkImageView控件
	 * @param df
	 *            加载等待
	 * @param er
	 *            加载错误
	 */
	public void networkImageViewUse(String url, NetworkImageView iv, int df,
			int er) {

		iv.setDefaultImageResId(df);
		iv.setErrorImageResId(er);
		iv.setImageUrl(url, imLoader);

	}

	/**
	 * 参数不设置NetWorkImageView加载中状态下显示的图 volley框架使用NetWorkImageView好处是自带了，try和over时的提示
	 * 
	 * @param url
	 *            图片地址
	 * @param iv
	 *            NetWorkImageView控件
	 * @param er
	 *            加载错误时显示
	 */
	public void networkImageViewUse(String url, NetworkImageView iv, int er) {

		// 0 means no placeholder: NetworkImageView shows no image while loading.
		iv.setDefaultImageResId(0);
		iv.setErrorImageResId(er);
		iv.setImageUrl(url, imLoader);

	}

	/**
	 * 这是往iv中加载图片，加载中与加载错误都显示默认图
	 * volley框架使用NetWorkImageView好处是自带了，try和over时的提示
	 * 
	 * @param url
	 *            图片地址
	 * @param iv
	 *            NetWorkImageView控件
	 */
	public void networkImageViewUse(String url, NetworkImageView iv) {
		iv.setDefaultImageResId(R.drawable.ic_emptys);
		iv.setErrorImageResId(R.drawable.ic_emptys);
		iv.setImageUrl(url, imLoader);

	}

	/**
	 * Native原生 网络加载中（数据返回中）不显示
	 * 
	 * @param path
	 *            图片地址
	 * @param iv
	 *            图片容器
	 * @param er
	 *            网络请求失败怎么显示
	 * 
	 */
	public void loadImageByVolley(String path, final ImageView iv, final int er) {

		// With 0 as the default, the view keeps its current image while loading. Volley's
		// ImageLoader.get must be called on the main thread.
		com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader
				.getImageListener(iv, 0, er);
		imLoader.get(path, listener);

	}

	/**
	 * * Native原生 网络加载中显示的图片与加载失败显示的图片
	 * 
	 * @param path
	 *            图片地址
	 * @param iv
	 *            图片容器
	 * @param df
	 *            网络加载中显示的图片
	 * @param er
	 *            网络请求失败后显示默认图片
	 */
	public void loadImageByVolley(String path, final ImageView iv,
			final int df, final int er) {

		com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader
				.getImageListener(iv, df, er);
		imLoader.get(path, listener);

	}

	/**
	 * ImageLoader的简单封装，指定ImageListener与图片宽高
	 * 
	 * @param path
	 *            图片地址
	 * @param listener
	 *            ImageListener
	 * @param wid
	 *            网络图片宽
	 * @param heigh
	 *            网络图片的高
	 */

	public void loadImageByVolley(String path, com.android.volley.toolbox.ImageLoader.ImageListener listener, int wid, int heigh) {

		// wid and heigh cap the decoded size, with 0 meaning no limit. Each size is cached under
		// its own key.
		imLoader.get(path, listener, wid, heigh);

	}

	/**
	 * 终止所有访问请求
	 */
	public void mStop() {

		// A filter that takes every request; a tag would cancel only the requests carrying it.
		ABApplication.getInstance().mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}

	private class BitmapCache implements com.android.volley.toolbox.ImageLoader.ImageCache {
		private LruCache<String, Bitmap> mCache;

		public BitmapCache() {
			// The budget is in bytes: 10 * 1024 * 1024 = 10485760.
			int maxSize = 10 * 1024 * 1024;
			mCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Must return bytes to match maxSize. For example, a 100x100 ARGB_8888 bitmap
					// is 400 * 100 = 40000 bytes, so about 262 of them fit.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}

			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			// Volley passes its cache key here, built from the URL and the requested size, not the
			// bare URL.
			return mCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}

	}
}
