/*
 * Scroll callbacks: position changes, plus separate notices for reaching bottom or top.
 */
package cn.soltazo.mytools.interfaces;

public interface OnScrollChangedListener {

    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onScrollBottom();

    void onScrollTop();
}
