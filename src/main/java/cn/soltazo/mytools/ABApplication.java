package cn.soltazo.mytools;

import android.app.Application;

import cn.soltazo.mytools.thread.ThreadPool;
import cn.soltazo.mytools.utils.ABFileUtil;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.LogConfig;
import cn.soltazo.mytools.utils.Logger;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Application subclass that holds the app-wide singleton. getInstance() returns null until
 * onCreate has run.
 */
public class ABApplication extends Application {

	private static ABApplication abApp;

	public RequestQueue mRequestQueue; // 创建队列

	public static ABApplication getInstance() {
		return abApp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the init steps so that any of them can already call getInstance().
		abApp = this;
		initFile();
		initSmsSdk();
		initLogger();
		initThreadPool();
		initNetWorkSSLScheme();
		initImageLoader();
		initCrashHandler();
		initPrefs();
		initABActionbar();
		initHttpConfig();
		// Created after every init step, so mRequestQueue stays null until onCreate has finished.
		mRequestQueue = Volley.newRequestQueue(this);
	}

	private void initFile() {
	}

	protected void initSmsSdk() {
	}

	/**
	 * 初始化java线程池
	 */
	protected void initThreadPool() {
		ThreadPool.initThreadPool(-1);
	}

	/**
	 * 初始化网络安全证书
	 */
	protected void initNetWorkSSLScheme() {

	}

	protected void initLogger() {
		LogConfig lconfig = new LogConfig();
		String sdcardPath = ABFileUtil.getCachePathManual(this);
		// "log" is appended with no separator added here, so the log path depends on how the cache
		// path ends.
		lconfig.setLogFilePath(sdcardPath + "log");
		Logger.initLogger(lconfig);
	}

	/**
	 * 初始化ImageLoader
	 */
	protected void initImageLoader() {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				this);
		config.threadPoolSize(3);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());

		// 最大可用多少硬盘：
		config.diskCacheSize(100 * 1024 * 1024); // 100M

		// LIFO loads the most recently requested images first, which favours images that were just
		// scrolled into view.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// This uses the same cache directory as the log file and the camera temp file. The cache
		// given here replaces the builder's own, so it carries the 100M limit itself; should it
		// fail to open, the builder makes its own with the limit above.
		try {
			config.diskCache(new LruDiskCache(new File(ABFileUtil
					.getCachePathManual(this)), new Md5FileNameGenerator(), 100 * 1024 * 1024));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Weakly held bitmaps can be collected as soon as no view references them.
		config.memoryCache(new WeakMemoryCache());
		// 超时: connectTimeout (5 s), readTimeout (30 s)
		config.imageDownloader(new BaseImageDownloader(this, 5 * 1000,
				30 * 1000));
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * 初始化Crash
	 */
	protected void initCrashHandler() {

	}

	protected void initPrefs() {
		// The file name is derived from the package name, e.g. cn.soltazo.mytools gives
		// "cn.soltazo.mytools_preference".
		ABPrefsUtil.init(this, getPackageName() + "_preference", MODE_PRIVATE);
	}

	protected void initABActionbar() {
	}

	protected void initHttpConfig() {
	}
}
