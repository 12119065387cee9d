package com.galtalix.mamensay;

import android.content.Intent;
import android.os.Bundle;

import cn.soltazo.mytools.slidingmenu.SlidingMenu;
import cn.soltazo.mytools.slidingmenu.app.SlidingFragmentActivity;

import com.galtalix.mamensay.fragment.AttenFragment;
import com.galtalix.mamensay.fragment.MenuFragment;

/**
 * 首页 标签页
 */
public class HomeFragment extends SlidingFragmentActivity{
	
	/* SlidingMenu左界面 */
	protected MenuFragment _MenuFragment;
	/* SlidingMenu右界面 */
	protected AttenFragment _RightFragment;
	/* 滑动侧滑菜单 */
	protected SlidingMenu _SlidingMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// fragment与主activity等关联
		_MenuFragment = new MenuFragment();
		_RightFragment= new AttenFragment();
		_SlidingMenu = getSlidingMenu();
		
		/* set the Sliding Mode */
		_SlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		/* set the shadow drawable */
		_SlidingMenu.setShadowDrawable(R.drawable.shadow);
		/* set the shadow width */
		_SlidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay().getWidth() / 40);
		/* set the behind offset */
		_SlidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 4);
		/* set the fade enabled */
		_SlidingMenu.setFadeEnabled(true);
		/* set the fade */
		_SlidingMenu.setFadeDegree(0.4f);
		/* set the behind scroll scale */
		_SlidingMenu.setBehindScrollScale(0.0f);
		/* set the touch mode above */
		_SlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		/* set the left menu */
		setBehindContentView(R.layout.left_menu_layout);
		/* set the Fragment */
		getSupportFragmentManager().beginTransaction().replace(R.id.leftMenu, _MenuFragment).commit(); 
		
		/* set the secondary Sliding Menu */
		_SlidingMenu.setSecondaryMenu(R.layout.right_menu_layout);
		_SlidingMenu.setSecondaryShadowDrawable(R.drawable.right_bg);
		getSupportFragmentManager().beginTransaction().replace(R.id.rightMenu, _RightFragment).commit();
		
		_MenuFragment.setSMenu(_SlidingMenu);
		_SlidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				
			}
		});
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
