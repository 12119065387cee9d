/*
 * Requests its own ads in the constructor, passing itself as the RequestMod, and builds pages only
 * when mSuccess0 delivers the list; the other callbacks and errors do nothing. Each reply replaces
 * adList, the pages and the dots together, so their counts match, and each page change repaints
 * the dots.
 */
package com.galtalix.mamensay.custom;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soltazo.mytools.adapter.BasePagerAdapter;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.AdBean;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.data.UtilStatic;
import com.galtalix.mamensay.intface.RequestMod;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：自己请求广告（HomeGraphMod），每条广告一页，底部一排圆点；
 * 点击第 i 页时向 setPageClick 给的 Handler 发送 what = i
 */
public class SlideShowView extends FrameLayout implements RequestMod, ViewPager.OnPageChangeListener {

	/**
	 * Ads in page order, so the page index sent on a click is also an index into this list.
	 */
	public List<AdBean> adList = new ArrayList<AdBean>();
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private Handler pageClick;

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		viewPager.setOnPageChangeListener(this);
		new DoubleReqMethod(context, this).mGetAdMod();
	}

	public void setPageClick(Handler handler) {
		pageClick = handler;
	}

	@Override
	public void mSuccess0(Object data) {
		if (data == null)
			return;
		adList.clear();
		adList.addAll((List<AdBean>) data);
		List<View> pages = new ArrayList<View>();
		dotLayout.removeAllViews();
		// Each dot is an 8dp square with half a dot of margin on each side; at density 2 that
		// makes 16 px dots spaced 16 px apart.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (AdBean ad : adList) {
			ImageView img = new ImageView(getContext());
			img.setId(R.id.imageView);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(UtilStatic.PUBIMAGEURL + "system/advertisement/" + ad.link_image, img,
					ImageOptions.getOptions());
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pageClick != null)
						pageClick.sendEmptyMessage(viewPager.getCurrentItem());
				}
			});
			pages.add(img);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			dotLayout.addView(new ImageView(getContext()), lp);
		}
		viewPager.setAdapter(new BasePagerAdapter(pages));
		// Lights the first dot for the new set of pages.
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		// The dot for the selected page is blue and the rest light blue; dots are rebuilt along
		// with the pages, so their indexes match.
		for (int i = 0; i < dotLayout.getChildCount(); i++)
			((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? R.drawable.blue_point : R.drawable.light_blue_point);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void mSuccess1(Object data) {}

	@Override
	public void mSuccess2(Object data) {}

	@Override
	public void mSuccess3(Object data) {}

	@Override
	public void mError(Exception err) {}
}
