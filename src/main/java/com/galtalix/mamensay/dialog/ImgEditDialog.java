/*
 * Shows a full-width dialog at the bottom of the window with three actions. Each tap first
 * dismisses it; a photo or camera tap is then passed on to the CameraInterface, and cancel only
 * dismisses.
 */
package com.galtalix.mamensay.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import cn.soltazo.mytools.dialog.BaseDialog;
import cn.soltazo.mytools.interfaces.CameraInterface;

import com.galtalix.mamensay.R;

/**
 * 图片操作：拍照、相册（编辑时为删除此图）、取消
 */
public class ImgEditDialog extends BaseDialog {
	private CameraInterface cameraInterface;

	public ImgEditDialog(Context context, int theme, boolean isEdit, CameraInterface cameraInterface) {
		super(context, theme);
		setContentView(R.layout.dialog_camera);
		this.cameraInterface = cameraInterface;
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView d_camera_photo = (TextView) findViewById(R.id.d_camera_photo);
		// In edit mode the photo button is relabelled as delete but still calls onPhoto, so the
		// caller decides what onPhoto does.
		if (isEdit) {
			d_camera_photo.setText("删除照片");
		}
		d_camera_photo.setOnClickListener(this);
		findViewById(R.id.d_camera_camera).setOnClickListener(this);
		findViewById(R.id.d_camera_cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		mDismiss();
		switch (v.getId()) {
		case R.id.d_camera_photo:
			cameraInterface.onPhoto();
			break;
		case R.id.d_camera_camera:
			cameraInterface.onCamera();
			break;
		}
	}
}
