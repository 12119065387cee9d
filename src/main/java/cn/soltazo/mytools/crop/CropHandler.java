/*
 * Callbacks an activity supplies to give the crop parameters and receive the cropped photo, a
 * failure message or a cancel.
 */
package cn.soltazo.mytools.crop;

import android.app.Activity;
import android.net.Uri;

public interface CropHandler {

	CropParams getCropParams();

	void onPhotoCropped(Uri uri);
	
	void onCropFailed(String message);
	
	void onCropCancel();

	Activity getContext();
}
