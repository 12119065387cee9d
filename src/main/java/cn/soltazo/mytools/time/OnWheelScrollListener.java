/*
 * Callbacks a listener gets when a wheel's scrolling starts and finishes.
 */
package cn.soltazo.mytools.time;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
