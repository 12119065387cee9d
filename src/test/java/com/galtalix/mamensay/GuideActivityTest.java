/*
 * Checks the three ways out of the five-page first-run guide: a tap on the last page, a swipe past
 * the last page, and back on the first page. Each way must store the Guide preference as true,
 * start the home screen and finish the guide.
 */
package com.galtalix.mamensay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.soltazo.mytools.utils.ABPrefsUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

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
	public void aSwipeOntoTheLastPageStaysAndASwipePastItLeaves() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_layout_pager);
		// Jumps to page 3 without animation, so the first swipe lands on the last page.
		pager.setCurrentItem(3, false);
		for (int i = 0; i < 2; i++) {
			// A drag from near the right edge to the left edge is a swipe towards the next page.
			AppHost.drag(pager, pager.getWidth() - 10, 100, 10, 100);
			for (int frame = 0; frame < 50; frame++) { // the frames that draw the pager run its scroll
				pager.computeScroll();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			}
			assertEquals(4, pager.getCurrentItem());
			// The first swipe only reaches page 4, and the guide stays open. The second swipe has
			// no page left, so it keeps page 4 and finishes the guide.
			assertEquals(i == 1, guide.isFinishing());
		}
		assertLeftForHome(guide);
	}

	@Test
	public void backOnTheFirstPageLeavesTheGuideToo() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertLeftForHome(guide);
	}
}
