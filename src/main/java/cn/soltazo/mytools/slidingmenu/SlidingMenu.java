package cn.soltazo.mytools.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout whose content (the "above" view) slides sideways to uncover a menu behind it: the menu
 * on the left (on the right in RIGHT mode), and in LEFT_RIGHT mode also a secondary menu on the
 * right. The behind offset is the width of content left in view while a menu is open.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0, RIGHT = 1, LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;

	public interface OnCloseListener {
		void onClose();
	}

	private FrameLayout mMenu, mSecondary, mAbove;
	private int mMode = LEFT, mTouchMode = TOUCHMODE_MARGIN;
	private int mBehindOffset, mShadowWidth, mTouchSlop, mMargin;
	private Drawable mShadow, mSecondaryShadow;
	private boolean mFadeEnabled;
	private float mFadeDegree, mScrollScale;
	private final Paint mFadePaint = new Paint();
	private int mShowing; // 0 content, 1 menu, 2 secondary menu
	private OnCloseListener mCloseListener;
	private ValueAnimator mAnimator;
	private float mDownX, mDownY, mStartOffset;
	private boolean mCanDrag, mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = new FrameLayout(context);
		mSecondary = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		addView(mMenu);
		addView(mSecondary);
		addView(mAbove);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMargin = (int) (48 * getResources().getDisplayMetrics().density);
		setOffset(0);
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view);
	}

	public void setMenu(View view, ViewGroup.LayoutParams params) {
		mMenu.removeAllViews();
		mMenu.addView(view, params);
	}

	public void setSecondaryMenu(int layoutResId) {
		mSecondary.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mSecondary, true);
	}

	public void setMode(int mode) {
		mMode = mode;
		updateBehind();
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		updateBehind();
	}

	/** Sizes the menus to the width a menu opens to, each against its own side. */
	private void updateBehind() {
		LayoutParams lp = (LayoutParams) mMenu.getLayoutParams();
		lp.leftMargin = mMode == RIGHT ? mBehindOffset : 0;
		lp.rightMargin = mMode == RIGHT ? 0 : mBehindOffset;
		((LayoutParams) mSecondary.getLayoutParams()).leftMargin = mBehindOffset;
		requestLayout();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
		invalidate();
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setBehindScrollScale(float scale) {
		mScrollScale = scale;
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	public boolean isMenuShowing() {
		return mShowing == 1;
	}

	public boolean isSecondaryMenuShowing() {
		return mShowing == 2;
	}

	public void showMenu() {
		settle(1);
	}

	/** Opens the secondary menu, or the menu when there is no secondary one. */
	public void showSecondaryMenu() {
		settle(2);
	}

	public void showContent() {
		settle(0);
	}

	public void toggle() {
		settle(mShowing == 0 ? 1 : 0);
	}

	private float openWidth() {
		return getWidth() - mBehindOffset;
	}

	private float target(int showing) {
		return showing == 0 ? 0 : showing == 1 && mMode != RIGHT ? openWidth() : -openWidth();
	}

	/** Animates the content to the given state; onClose fires as a menu starts closing. */
	private void settle(int showing) {
		if (showing == 2 && mMode != LEFT_RIGHT) {
			showing = 1;
		}
		boolean closing = showing == 0 && mShowing != 0;
		mShowing = showing;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(mAbove.getTranslationX(), target(showing));
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
		if (closing && mCloseListener != null) {
			mCloseListener.onClose();
		}
	}

	/** Moves the content to x and shows only the menu it uncovers. */
	private void setOffset(float x) {
		mAbove.setTranslationX(x);
		View menu = x > 0 ? mMenu : x == 0 ? null : mMode == RIGHT ? mMenu : mSecondary;
		mMenu.setVisibility(menu == mMenu ? VISIBLE : INVISIBLE);
		mSecondary.setVisibility(menu == mSecondary ? VISIBLE : INVISIBLE);
		if (menu != null) {
			menu.setTranslationX((x - Math.signum(x) * openWidth()) * mScrollScale);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setOffset(target(mShowing));
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		float x = mAbove.getTranslationX();
		if (child != mAbove) {
			if (mFadeEnabled) {
				mFadePaint.setAlpha((int) (255 * mFadeDegree * (1 - Math.abs(x) / openWidth())));
				canvas.drawRect(0, 0, getWidth(), getHeight(), mFadePaint);
			}
		} else if (x != 0) {
			Drawable shadow = x > 0 || mMode == RIGHT ? mShadow : mSecondaryShadow;
			if (shadow != null) {
				int edge = x > 0 ? (int) x - mShadowWidth : getWidth() + (int) x;
				shadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
				shadow.draw(canvas);
			}
		}
		return more;
	}

	/** Limits a drag to the side that has a menu, and to one side when it starts open. */
	private float clamp(float x) {
		float max = mStartOffset < 0 || mMode == RIGHT ? 0 : openWidth();
		float min = mStartOffset > 0 || mMode == LEFT ? 0 : -openWidth();
		return Math.max(min, Math.min(max, x));
	}

	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		if (mCanDrag && !mDragging && Math.abs(dx) > mTouchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)
				&& clamp(mStartOffset + dx) != mStartOffset) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			mStartOffset = mAbove.getTranslationX();
			if (mStartOffset != 0) {
				// While a menu is open the content in view takes the touch: a drag moves it, a tap closes.
				mCanDrag = mDownX >= mStartOffset && mDownX <= getWidth() + mStartOffset;
				return mCanDrag;
			}
			mCanDrag = mTouchMode == TOUCHMODE_FULLSCREEN || mTouchMode == TOUCHMODE_MARGIN
					&& (mDownX < mMargin || mDownX > getWidth() - mMargin);
			return false;
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && startDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return mCanDrag;
		case MotionEvent.ACTION_MOVE:
			if (startDrag(ev)) {
				setOffset(clamp(mStartOffset + ev.getX() - mDownX));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float x = mAbove.getTranslationX(), half = openWidth() / 2;
			settle(!mDragging ? 0 : x > half ? 1 : x >= -half ? 0 : mMode == LEFT_RIGHT ? 2 : 1);
			break;
		}
		return true;
	}
}
