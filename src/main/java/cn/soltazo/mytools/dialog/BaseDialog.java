package cn.soltazo.mytools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Base of the app's dialogs: subclasses register this as their click listener, call
 * super.onClick first and then switch on the view id.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
	protected Context mContext;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * @param cancelOutside whether a touch outside the dialog cancels it
	 */
	public BaseDialog(Context context, int theme, boolean cancelOutside) {
		this(context, theme);
		setCanceledOnTouchOutside(cancelOutside);
	}

	public void mShow() {
		show();
	}

	/** dismiss() rather than hide(), so that dismiss listeners fire. */
	public void mDismiss() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
	}
}
