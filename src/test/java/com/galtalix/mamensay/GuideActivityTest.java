package com.galtalix.mamensay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.soltazo.mytools.utils.ABPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	private void assertLeftForHome(GuideActivity guide) {
		assertTrue(ABPrefsUtil.getInstance().getBoolean("Guide"));
		assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void tapOnTheLastPageRecordsTheGuideAndOpensHome() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_layout_pager);
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		guide.findViewById(R.id.gfl_img).performClick();
		assertLeftForHome(guide);
	}

	@Test
	public void backOnTheFirstPageLeavesTheGuideToo() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertLeftForHome(guide);
	}
}
