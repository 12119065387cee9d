package cn.soltazo.mytools.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cn.soltazo.mytools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing its adapter's items around the current one, which sits in the centre
 * highlight. It moves by drag and fling and snaps to an item; a cyclic wheel wraps around.
 */
public class WheelView extends View {
	/** Rows shown at once; the current item is the middle one. */
	private static final int VISIBLE_ITEMS = 5;

	/** Item text size in px, read when drawing. */
	public int TEXT_SIZE;
	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	/** How far the rows are drawn below their rest place, less than one row. */
	private int scrollingOffset;
	private boolean scrolling;
	private int lastScrollY;
	/** How far the finger has moved the rows since it went down. */
	private int touchScrolled;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable centerDrawable;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/** Steps the fling or the snap; when both are over the wheel rests on an item. */
	private Runnable animation = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				doScroll(scroller.getCurrY() - lastScrollY);
				lastScrollY = scroller.getCurrY();
				postDelayed(this, 16);
			} else if (scrollingOffset != 0) {
				justify();
			} else if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(WheelView.this);
				}
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				removeCallbacks(animation);
				touchScrolled = 0;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!scrolling) {
					scrolling = true;
					for (OnWheelScrollListener l : scrollingListeners) {
						l.onScrollingStarted(WheelView.this);
					}
				}
				int moved = (int) (e2.getY() - e1.getY());
				doScroll(moved - touchScrolled);
				touchScrolled = moved;
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** An index outside the items wraps on a cyclic wheel and is ignored on another. */
	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		if (cyclic) {
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Told of every change of the current item, setCurrentItem's included. */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			post(animation);
		}
		return true;
	}

	/** Moves the rows down by delta px; each whole row passed makes the previous item current. */
	private void doScroll(int delta) {
		int h = getItemHeight(), count = adapter.getItemsCount();
		int offset = scrollingOffset + delta;
		int steps = offset / h;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		setCurrentItem(pos);
		scrollingOffset = offset - steps * h;
		// A wheel that does not wrap stops at its first and last item.
		if (!cyclic && (pos == 0 && scrollingOffset > 0 || pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/** Scrolls to the nearest item. */
	private void justify() {
		int h = getItemHeight(), offset = scrollingOffset;
		int delta = Math.abs(offset) <= h / 2 ? -offset : offset > 0 ? h - offset : -h - offset;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, 200);
		post(animation);
	}

	private int getItemHeight() {
		return getHeight() / VISIBLE_ITEMS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int h = getItemHeight(), count = adapter.getItemsCount();
		int center = getHeight() / 2;
		paint.setTextSize(TEXT_SIZE);
		float baseline = center + scrollingOffset - (paint.ascent() + paint.descent()) / 2;
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			String text = adapter.getItem(cyclic ? (index % count + count) % count : index);
			if (text != null) {
				paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
				canvas.drawText(text, getWidth() / 2f, baseline + i * h, paint);
			}
		}
		centerDrawable.setBounds(0, center - h / 2, getWidth(), center + h / 2);
		centerDrawable.draw(canvas);
	}
}
