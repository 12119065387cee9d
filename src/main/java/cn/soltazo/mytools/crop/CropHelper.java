/*
 * Routes a crop result to exactly one handler call: cancel, success with a uri, or failure;
 * results for other request codes are ignored.
 */
package cn.soltazo.mytools.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Turns a crop activity result into exactly one CropHandler callback.
 */
public class CropHelper {
	private static final int REQUEST_CROP = 128;

	public static void handleResult(CropHandler handler, int requestCode,
			int resultCode, Intent data) {
		if (requestCode != REQUEST_CROP) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCropCancel();
			return;
		}
		Uri uri = null;
		if (resultCode == Activity.RESULT_OK) {
			// The handler's own target uri is preferred; the intent's data is used only when that
			// is null.
			CropParams params = handler.getCropParams();
			if (params != null) {
				uri = params.uri;
			}
			if (uri == null && data != null) {
				uri = data.getData();
			}
		}
		if (uri != null) {
			handler.onPhotoCropped(uri);
		} else {
			handler.onCropFailed("图片剪裁失败");
		}
	}
}
