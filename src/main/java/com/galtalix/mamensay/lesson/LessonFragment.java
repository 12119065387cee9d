/*
 * Activity that hosts a sliding menu, with MenuFragment in the behind view and RightFragment as
 * the secondary menu. onCreate sizes the slider's shadow and behind offset from the screen width
 * and sets its fade and touch mode. It installs each fragment into its container after the layout
 * that holds that container is set. It then passes the SlidingMenu to MenuFragment through
 * setSMenu.
 */
package com.galtalix.mamensay.lesson;

import android.content.Intent;
import android.os.Bundle;

import cn.soltazo.mytools.slidingmenu.SlidingMenu;
import cn.soltazo.mytools.slidingmenu.app.SlidingFragmentActivity;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.fragment.MenuFragment;
import com.galtalix.mamensay.fragment.RightFragment;

public class LessonFragment extends SlidingFragmentActivity {
	protected SlidingMenu _SlidingMenu;
	protected MenuFragment _MenuFragment;
	protected RightFragment _RightFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_MenuFragment = new MenuFragment();
		_RightFragment = new RightFragment();
		_SlidingMenu = getSlidingMenu();
		_SlidingMenu.setMode(SlidingMenu.RIGHT);
		_SlidingMenu.setShadowDrawable(R.drawable.shadow);
		// Both sizes scale with the screen width: on a 1080 px display the shadow is 27 px and the
		// behind offset is 270 px.
		_SlidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay()
				.getWidth() / 40);
		_SlidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay()
				.getWidth() / 4);
		_SlidingMenu.setFadeEnabled(true);
		_SlidingMenu.setFadeDegree(0.40F);
		// A scroll scale of 0 keeps the behind content fixed while the front view slides.
		_SlidingMenu.setBehindScrollScale(0.0f);
		_SlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The behind layout must be set before the transaction that targets leftMenu, and the
		// secondary layout before the one that targets rightMenu, since each container id lives in
		// that layout.
		setBehindContentView(R.layout.left_menu_layout);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.leftMenu, _MenuFragment).commit();
		_SlidingMenu.setSecondaryMenu(R.layout.right_menu_layout);
		_SlidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.rightMenu, _RightFragment).commit();
		// Called on the fragment object right after commit, which does not wait for the fragment
		// to be attached.
		_MenuFragment.setSMenu(_SlidingMenu);
		_SlidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
