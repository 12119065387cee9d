package cn.soltazo.mytools.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 按钮点击效果
 */
public class BtnClick {
	/** A short fade out and back; it neither blocks nor touches the click itself. */
	public static void onBtnAnim(View v) {
		AlphaAnimation anim = new AlphaAnimation(1f, 0.5f);
		anim.setDuration(100);
		anim.setRepeatCount(1);
		anim.setRepeatMode(AlphaAnimation.REVERSE);
		v.startAnimation(anim);
	}
}
