/*
 * Tracks each touch gesture with a small state machine. A move past the touch slop at the list's
 * top or end fixes the pull direction, and the layout scrolls itself by half the finger's travel.
 * On release it either starts a refresh or snaps back. While REFRESHING, new pulls are not taken
 * up until the matching complete method resets the bars.
 */
package cn.soltazo.mytools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.soltazo.mytools.R;

/**
 * Vertical layout around a list (its AdapterView child from XML, laid out match_parent high). A
 * header sits just above it and a footer just below it; pulling the list down from its top or up
 * from its end scrolls them into view, and releasing past their height starts a refresh or a load.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * IDLE and the two pull states describe the current gesture; REFRESHING lasts across gestures
	 * until a complete method resets it.
	 */
	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3;

	private AdapterView<?> mList;
	private View mHeader, mFooter;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private TextView mHeaderText, mUpdatedText, mFooterText;
	/**
	 * mBarHeight is 60dp in pixels, both the height of each bar and the scroll needed to trigger;
	 * at density 2 it is 120 px.
	 */
	private int mBarHeight, mTouchSlop;
	private int mState = IDLE; // pull direction, or REFRESHING while a header or footer refresh runs
	/**
	 * Tells which bar is running while mState is REFRESHING, so each complete method resets only
	 * its own refresh.
	 */
	private boolean mHeaderRefreshing;
	private float mDownY;
	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				mList = (AdapterView<?>) getChildAt(i);
			}
		}
		mHeaderProgress = new ProgressBar(getContext());
		mHeaderText = new TextView(getContext());
		mUpdatedText = new TextView(getContext());
		mUpdatedText.setVisibility(GONE);
		LinearLayout texts = new LinearLayout(getContext());
		texts.setOrientation(VERTICAL);
		texts.addView(mHeaderText);
		texts.addView(mUpdatedText);
		mHeader = bar(mHeaderProgress, texts);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
		// A negative top margin of one bar height keeps the header above the visible area at
		// scroll 0; scrolling to -mBarHeight shows all of it.
		lp.topMargin = -mBarHeight;
		addView(mHeader, 0, lp);
		mFooterProgress = new ProgressBar(getContext());
		mFooterText = new TextView(getContext());
		mFooter = bar(mFooterProgress, mFooterText);
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
		resetBars();
	}

	private LinearLayout bar(View progress, View text) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setGravity(Gravity.CENTER);
		int size = mBarHeight / 2;
		bar.addView(progress, new LayoutParams(size, size));
		bar.addView(text);
		return bar;
	}

	private void resetBars() {
		mState = IDLE;
		mHeaderProgress.setVisibility(GONE);
		mFooterProgress.setVisibility(GONE);
		mHeaderText.setText(R.string.pull_to_refresh);
		mFooterText.setText(R.string.head_load_more);
		scrollTo(0, 0);
	}

	private boolean atTop() {
		// An empty list counts as at the top; otherwise item 0 must be visible with its top not
		// above the list's top padding.
		return mList.getChildCount() == 0 || mList.getFirstVisiblePosition() == 0
				&& mList.getChildAt(0).getTop() >= mList.getPaddingTop();
	}

	private boolean atBottom() {
		int n = mList.getChildCount();
		// An empty list is never at the end, so pulling up on it starts nothing.
		return n > 0 && mList.getLastVisiblePosition() == mList.getCount() - 1
				&& mList.getChildAt(n - 1).getBottom() <= mList.getHeight() - mList.getPaddingBottom();
	}

	/** Sets the pull direction once a vertical move passes the slop at the list's top or end. */
	private boolean startPull(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		// The direction is set only from IDLE, so once chosen it holds until reset, even if the
		// finger turns back.
		if (mState == IDLE && Math.abs(dy) > mTouchSlop) {
			if (dy > 0 && atTop()) {
				mState = PULL_DOWN;
			} else if (dy < 0 && atBottom()) {
				mState = PULL_UP;
			}
		}
		return mState == PULL_DOWN || mState == PULL_UP;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			return false;
		}
		// Downs pass through so the list sees the start of the gesture, and mDownY is recorded
		// here because onTouchEvent may never get that down; only a move that starts a pull is
		// taken from the list.
		return ev.getAction() == MotionEvent.ACTION_MOVE && startPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (startPull(ev)) {
				// Half the finger travel, e.g. a 300 px drag scrolls 150 px, which passes a 120 px
				// bar and shows the release text.
				int pull = (int) (ev.getY() - mDownY) / 2;
				if (mState == PULL_DOWN) {
					// A negative scroll shows the header; max(0, …) stops a finger that turns back
					// from scrolling the other way.
					scrollTo(0, -Math.max(0, pull));
					mHeaderText.setText(pull > mBarHeight ? R.string.release_refresh : R.string.pull_to_refresh);
				} else {
					scrollTo(0, Math.max(0, -pull));
					mFooterText.setText(-pull > mBarHeight ? R.string.end_load_more : R.string.head_load_more);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The scroll, half the drag, must pass one bar height; the layout then rests at
			// exactly one bar while the listener runs.
			if (mState == PULL_DOWN && -getScrollY() > mBarHeight) {
				mState = REFRESHING;
				mHeaderRefreshing = true;
				scrollTo(0, -mBarHeight);
				mHeaderProgress.setVisibility(VISIBLE);
				mHeaderText.setText(R.string.doing_head_refresh);
				if (mHeaderListener != null) {
					mHeaderListener.onHeaderRefresh(this);
				}
			} else if (mState == PULL_UP && getScrollY() > mBarHeight) {
				mState = REFRESHING;
				mHeaderRefreshing = false;
				scrollTo(0, mBarHeight);
				mFooterProgress.setVisibility(VISIBLE);
				mFooterText.setText(R.string.doing_end_refresh);
				if (mFooterListener != null) {
					mFooterListener.onFooterRefresh(this);
				}
			} else if (mState != REFRESHING) {
				resetBars();
			}
			break;
		}
		return true;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	/**
	 * Acts only on a header refresh; during a footer load or when idle it does nothing.
	 */
	public void onHeaderRefreshComplete() {
		if (mState == REFRESHING && mHeaderRefreshing) {
			resetBars();
		}
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// The last-update line stays visible for later pulls, since resetBars does not hide it.
		mUpdatedText.setText(getResources().getString(R.string.refresh_lasttime) + lastUpdated);
		mUpdatedText.setVisibility(VISIBLE);
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		if (mState == REFRESHING && !mHeaderRefreshing) {
			resetBars();
		}
	}
}
