package com.galtalix.mamensay.utils;

import com.galtalix.mamensay.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The one set of ImageLoader display options: memory and disk cache, with ic_empty while loading
 * and when the image is missing or fails.
 */
public class ImageOptions {

	private static DisplayImageOptions options;

	public static DisplayImageOptions getOptions() {
		if (options == null)
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_empty)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_empty)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
		return options;
	}
}
