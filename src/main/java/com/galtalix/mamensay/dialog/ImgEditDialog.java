// Compiles only: written for real by its issue.
package com.galtalix.mamensay.dialog;

import android.content.Context;

import cn.soltazo.mytools.dialog.BaseDialog;
import cn.soltazo.mytools.interfaces.CameraInterface;

public class ImgEditDialog extends BaseDialog {

	public ImgEditDialog(Context context, int theme, boolean isEdit, CameraInterface cameraInterface) {
		super(context, theme);
	}
}
