/*
 * Intro screen that pages through five inflated guide layouts. It leaves through
 * jumpToOtherActivity in three ways: a tap on the image on the fifth page, a swipe past the last
 * page, or the back key. Each way marks the guide as seen and moves on to HomeActivity. The hook
 * overrides do not call super, so the base display setup, activity-list registration, portrait
 * lock and top-bar wiring are all skipped.
 */
package com.galtalix.mamensay;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.soltazo.mytools.adapter.BasePagerAdapter;
import cn.soltazo.mytools.utils.ABPrefsUtil;

import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager mViewPager;
    private List<View> pagerDatasList;
    /**
     * scrollIndex is the latest pixel offset from onPageScrolled, currentIndex is the selected
     * page, and lastState is the previous scroll state.
     */
    private int scrollIndex, currentIndex, lastState;
    private boolean iskip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// The content view is set before super.onCreate, because the base onCreate runs initView, and
	// initView looks up the pager in this layout.
	setContentView(R.layout.guide_layout);
	super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
	mViewPager = (ViewPager) findViewById(R.id.guide_layout_pager);
	iskip = false;
    }

    @Override
    protected void initData() {
	pagerDatasList = new ArrayList<View>();
	LayoutInflater inflater = getLayoutInflater();
	View view1 = inflater.inflate(R.layout.guide_one_layout, null);
	pagerDatasList.add(view1);
	View view2 = inflater.inflate(R.layout.guide_two_layout, null);
	pagerDatasList.add(view2);
	View view3 = inflater.inflate(R.layout.guide_three_layout, null);
	pagerDatasList.add(view3);
	View view4 = inflater.inflate(R.layout.guide_four_layout, null);
	pagerDatasList.add(view4);
	View view5 = inflater.inflate(R.layout.guide_five_layout, null);
	ImageView img = (ImageView) view5.findViewById(R.id.gfl_img);
	img.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		jumpToOtherActivity();
	    }
	});
	pagerDatasList.add(view5);

	// The list order is the page order, so index 4, the fifth page, is the last page checked by
	// the swipe detector.
	mViewPager.setAdapter(new BasePagerAdapter(pagerDatasList));
    }

    @Override
    protected void initListen() {
	mViewPager.setOnPageChangeListener(new MyPageOnChangeListener());
    }

    private class MyPageOnChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int arg0) {
	    // Triggers when the pager goes idle straight from a drag on the last page with no drag
	    // offset left, i.e. a swipe past the end; arriving there settles first. iskip stops it
	    // from jumping twice.
	    if (currentIndex == pagerDatasList.size() - 1 && scrollIndex == 0
		    && arg0 == ViewPager.SCROLL_STATE_IDLE && lastState == ViewPager.SCROLL_STATE_DRAGGING && !iskip) {
		iskip = true;
		jumpToOtherActivity();
	    }
	    // Saved after the check, so the next state change is compared with the state before it.
	    lastState = arg0;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	    // arg2 is the offset in pixels. At rest on the last page it is 0, and a drag beyond the
	    // end keeps it at 0.
	    scrollIndex = arg2;
	}

	@Override
	public void onPageSelected(int arg0) {
	    currentIndex = arg0;
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	// Back leaves the guide forward to the next screen rather than going back through Skip.mBack.
	if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
	    // 按下的如果是BACK
	    jumpToOtherActivity();
	    return true;
	}
	return super.onKeyDown(keyCode, event);
    }

    /**
     * 从引导页跳转到下一个Activity
     */
    private void jumpToOtherActivity() {
	// The "Guide" flag is written before navigating, so it is saved whichever of the three exits
	// the user takes.
	ABPrefsUtil.getInstance().putBoolean("Guide", true);
	Skip.mNext(getContext(), HomeActivity.class, true);
    }
}
