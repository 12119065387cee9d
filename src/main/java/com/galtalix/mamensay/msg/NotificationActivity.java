package com.galtalix.mamensay.msg;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltazo.mytools.adapter.BasePagerAdapter;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.MyApps;
import com.galtalix.mamensay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices (消息通知): diary, category and product notices in a three-page ViewPager under three
 * tabs, with a cursor image that slides under the selected tab. Each page loads when shown.
 */
public class NotificationActivity extends BaseActivity {
	private GrowDiaryView oaview;
	private SpecialView osview;
	private CommodityView orview;
	private List<View> pageView;
	private RelativeLayout item_one, item_two, item_three, item_four;
	private TextView order_sub, order_payed, order_succes, order_refund,
			item_num_one, item_num_two, item_num_three;
	private ImageView product_cursor;
	private ViewPager product_viewpager;
	private int maxwidth, offset, currIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so its views already exist if the base class
		// looks them up during its own onCreate.
		setContentView(R.layout.vpage_main);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		item_one = (RelativeLayout) findViewById(R.id.item_one);
		item_two = (RelativeLayout) findViewById(R.id.item_two);
		item_three = (RelativeLayout) findViewById(R.id.item_three);
		item_four = (RelativeLayout) findViewById(R.id.item_four);
		order_sub = (TextView) findViewById(R.id.item_text_one);
		order_payed = (TextView) findViewById(R.id.item_text_two);
		order_succes = (TextView) findViewById(R.id.item_text_three);
		order_refund = (TextView) findViewById(R.id.item_text_four);

		item_num_one = (TextView) findViewById(R.id.item_num_one);
		item_num_two = (TextView) findViewById(R.id.item_num_two);
		item_num_three = (TextView) findViewById(R.id.item_num_three);
		product_cursor = (ImageView) findViewById(R.id.product_cursor);
		product_viewpager = (ViewPager) findViewById(R.id.product_viewpager);

	}

	@Override
	public void initData() {
		super.initData();
		top_title.setText("消息通知");
		order_sub.setText("日记");
		order_payed.setText("攻略");
		order_succes.setText("商品");
		initNum();
		// initCursor fills maxwidth and offset. The page-change listener reads both once, when it
		// is built, so they must be set before initListen runs.
		initCursor();
		initPage();

	}

	@SuppressWarnings("deprecation")
	private void initPage() {
		pageView = new ArrayList<View>();
		oaview = new GrowDiaryView(getContext());
		osview = new SpecialView(getContext());
		orview = new CommodityView(getContext());
		pageView.add(oaview);
		pageView.add(osview);
		pageView.add(orview);
		product_viewpager.setAdapter(new BasePagerAdapter(pageView));
		product_viewpager.setCurrentItem(0);
		loadPage(0);
	}

	private void loadPage(int page) {
		if (page == 0) {
			oaview.initData();
		} else if (page == 1) {
			osview.initData();
		} else {
			orview.initData();
		}
	}

	/**
	 * "num" holds the unread counts by noticeType ("product,category,diary,..."); the tabs show
	 * types 2, 1 and 0.
	 */
	private void initNum() {
		String num = getIntent().getStringExtra("num");
		if (num == null) {
			return;
		}
		String[] pop = num.split(",");
		TextView[] nums = { item_num_three, item_num_two, item_num_one };
		for (int i = 0; i < nums.length && i < pop.length; i++) {
			if (Integer.parseInt(pop[i]) > 0) {
				nums[i].setText(pop[i]);
				nums[i].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * This centres the cursor in the first of three equal cells. With a 1080 px screen and a 100 px
	 * cursor image: offset = (1080/3 - 100)/2 = (360 - 100)/2 = 130. Integer division drops any
	 * remainder.
	 */
	private void initCursor() {
		maxwidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / 3 - maxwidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		product_cursor.setImageMatrix(matrix);
	}

	@Override
	public void initListen() {
		super.initListen();
		item_one.setOnClickListener(this);
		item_two.setOnClickListener(this);
		item_three.setOnClickListener(this);
		item_four.setOnClickListener(this);

		product_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// one is the width of a single cell: 130*2 + 100 = 360. It can differ from screenW/3 by
			// a pixel after rounding. Cell n starts at n * one.
			int one = offset * 2 + maxwidth;
			int two = one * 2;
			int three = one * 3;
			int four = one * 4;

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// The animation runs from the cell at currIndex (the previous page) to the cell of
				// the newly selected page.
				Animation animation = null;
				switch (arg0) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, 0, 0, 0);
					} else if (currIndex == 4) {
						animation = new TranslateAnimation(four, 0, 0, 0);
					}
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, one, 0, 0);
					}
					else if (currIndex == 4) {
						animation = new TranslateAnimation(four, one, 0, 0);
					}
					break;
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, two, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, two, 0, 0);
					}else if (currIndex == 4) {
						animation = new TranslateAnimation(four, two, 0, 0);
					}
					break;
				case 3:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, three, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, three, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, three, 0, 0);
					}else if (currIndex == 4) {
						animation = new TranslateAnimation(four, three, 0, 0);
					}
					break;
				case 4:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, four, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, four, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, four, 0, 0);
					}else if (currIndex == 3) {
						animation = new TranslateAnimation(three, four, 0, 0);
					}
					break;
				}
				// currIndex must hold the new page before the next selection, so that the next
				// animation starts from here.
				currIndex = arg0;
				loadPage(arg0);
				// TranslateAnimation moves only the drawing, not the view. Without fill-after the
				// cursor would jump back to its start position.
				animation.setFillAfter(true);
				animation.setDuration(200);
				product_cursor.startAnimation(animation);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Clicking a tab only changes the pager page; the cursor then moves through
		// onPageSelected.
		case R.id.item_one:
			product_viewpager.setCurrentItem(0);
			break;
		case R.id.item_two:
			product_viewpager.setCurrentItem(1);
			break;
		case R.id.item_three:
			product_viewpager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels queued requests tagged with this activity, so no responses are delivered after
		// it is gone.
		MyApps.getInstance().mRequestQueue.cancelAll(this);
		super.onDestroy();
	}

}
