/*
 * Speaking dialog that plays the speak frame animation while shown and stops it on dismiss.
 */
package cn.soltazo.mytools.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import cn.soltazo.mytools.R;

/**
 * 说话dialog
 */
public class SpeakDialog extends BaseDialog {
	private ImageView image;
	private AnimationDrawable  ad;
	public SpeakDialog(Context context, int theme, boolean cancelOutside) {
		super(context, theme, cancelOutside);
		// This call comes after the super constructor, so outside touches never close the dialog,
		// whatever cancelOutside is.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_pic);
		image=(ImageView) findViewById(R.id.imgview2);
	}

	@Override
	public void mShow() {
		// The animation is set again on each show, and the drawable fetched after that is the one
		// started.
		image.setImageResource(R.anim.speak);
		ad=(AnimationDrawable) image.getDrawable();
		ad.start();
		super.mShow();
	}
	
	@Override
	public void mDismiss() {
		if(ad!=null){
			ad.stop();
		}
		super.mDismiss();
	}
}
