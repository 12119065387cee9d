/*
 * Each call builds a new AlertDialog and shows it at once; nothing is kept, so the dialog cannot
 * be dismissed through this object.
 */
package cn.soltazo.mytools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.soltazo.mytools.interfaces.AlertDialoginface;

/**
 * 确认对话框：确定调用 okClickListen，取消只关闭
 */
public class MyAlertDialog {
	private Context mContext;

	public MyAlertDialog(Context context) {
		mContext = context;
	}

	public void mInitShow(String title, String message,
			AlertDialoginface okListener) {
		// Delegates with no icon (0) and the default button texts.
		mInitShow(title, message, 0, "确定", "取消", okListener);
	}

	/**
	 * @param iconResId 0 for no icon
	 */
	public void mInitShow(String title, String message, int iconResId,
			String okText, String cancelText, final AlertDialoginface okListener) {
		new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
				.setIcon(iconResId)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// okListener is only used on tap, so a null one fails then rather than at
						// show time.
						okListener.okClickListen();
					}
				}).setNegativeButton(cancelText, null).show();
	}
}
