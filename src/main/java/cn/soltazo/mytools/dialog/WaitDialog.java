/*
 * Loading dialog whose layout animation runs between mStart and mStop; outside touches do not
 * close it.
 */
package cn.soltazo.mytools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import cn.soltazo.mytools.R;

/** 等待dialog */
public class WaitDialog extends Dialog {
	private ImageView imageView;
	private AnimationDrawable ad;

	public WaitDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.wait_layout);
		imageView = (ImageView) findViewById(R.id.dialog_img);
		// Read once from the layout. When the image has no drawable, ad is null, and both methods
		// then only show or cancel.
		ad=(AnimationDrawable)imageView.getDrawable();
		setCanceledOnTouchOutside(false);
	}

	public void mStart() {
		// Repeated mStart calls leave a running animation alone.
		if(ad!=null&&!ad.isRunning()){
			ad.start();
		}
		show();
	}

	public void mStop() {
		if(ad!=null){			
			ad.stop();
		}
		// cancel() also fires any cancel listener before the dialog is dismissed.
		cancel();
	}
}
