/*
 * Shows a non-cancellable sending-progress dialog whose text setProgress rewrites with a
 * percentage.
 */
package com.galtalix.mamensay.dialog;

import android.content.Context;
import android.widget.TextView;

import cn.soltazo.mytools.dialog.BaseDialog;

import com.galtalix.mamensay.R;

/**
 * 显示发送进度的对话框
 */
public class ImgProgressDialog extends BaseDialog {
	private TextView dp_bfb;

	public ImgProgressDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_progress);
		setCancelable(false);
		dp_bfb = (TextView) findViewById(R.id.dp_bfb);
	}

	/**
	 * num is inserted as is before "%", e.g. "42" gives "已完成 42%".
	 */
	public void setProgress(String num) {
		dp_bfb.setText("正在发送中...请勿关闭页面！\n已完成 "+num + "%");
	}

}
