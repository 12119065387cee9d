package cn.soltazo.mytools.crop;

import android.net.Uri;

/**
 * 剪裁参数
 */
public class CropParams {
	/** Where the cropped image is written. */
	public Uri uri;
}
