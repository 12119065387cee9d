// Stand-in for the SwipeMenuListView widget: a ListView whose rows hold the menu their
// SwipeMenuCreator made to the right of the adapter's view; swiping a row left reveals it (it
// snaps open past half the menu width) and a tap on an item calls onMenuItemClick(position,
// menu, index), then closes the row unless the listener returns true.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
	private final int slop;
	private SwipeMenuCreator creator;
	private OnMenuItemClickListener menuListener;
	private Row touched, open;
	private float downX, downY;
	private int startScroll;
	private boolean swiping;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			View v = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touched = v instanceof Row ? (Row) v : null;
			if (open != null && open != touched) {
				open.scrollTo(0, 0);
			}
			startScroll = touched == null ? 0 : touched.getScrollX();
		} else if (dragsSideways(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping && dragsSideways(ev)) {
			swiping = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		int menuWidth = touched.menuWidth();
		int x = Math.max(0, Math.min(menuWidth, startScroll + (int) (downX - ev.getX())));
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Only the drag distance decides: past half the menu width the row opens, else it
			// closes, while the library also opens the menu on a fast fling.
			x = x > menuWidth / 2 ? menuWidth : 0;
			open = x > 0 ? touched : null;
			swiping = false;
		}
		// The row jumps straight to its scroll offset with no animation, where the library eases
		// the menu open and shut with a scroller.
		touched.scrollTo(x, 0);
		return true;
	}

	private boolean dragsSideways(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		return touched != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > slop
				&& dx > Math.abs(ev.getY() - downY);
	}

	/** Wraps each row of the app's adapter in a Row. */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = (Row) convertView;
			View content = inner.getView(position, row == null ? null : row.getChildAt(0), parent);
			if (row == null || row.getChildAt(0) != content) {
				row = new Row(content);
			}
			row.position = position;
			row.scrollTo(0, 0);
			return row;
		}
	}

	/** The app's row view, then the menu items to its right, shown by scrolling. */
	private class Row extends ViewGroup {
		private final SwipeMenu menu = new SwipeMenu();
		private int position;

		Row(View content) {
			super(SwipeMenuListView.this.getContext());
			addView(content);
			if (creator != null) {
				// The creator runs once for each new Row on an empty menu, and unlike the library
				// this stub never gives the menu the row's view type.
				creator.create(menu);
			}
			for (int i = 0; i < menu.items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.items.get(i);
				ImageView button = new ImageView(getContext());
				button.setBackground(item.background);
				button.setImageResource(item.icon);
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuListener == null || !menuListener.onMenuItemClick(position, menu, index)) {
							scrollTo(0, 0);
						}
					}
				});
				addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
		}

		int menuWidth() {
			int width = 0;
			for (int i = 1; i < getChildCount(); i++) {
				width += getChildAt(i).getLayoutParams().width;
			}
			return width;
		}

		@Override
		protected void onMeasure(int widthSpec, int heightSpec) {
			View content = getChildAt(0);
			content.measure(widthSpec, getChildMeasureSpec(heightSpec, 0, content.getLayoutParams().height));
			int h = content.getMeasuredHeight();
			for (int i = 1; i < getChildCount(); i++) {
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getChildAt(i).getLayoutParams().width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(content.getMeasuredWidth(), h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int x = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
				x += child.getMeasuredWidth();
			}
		}
	}
}
