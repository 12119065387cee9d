// Compiles only: written for real by the issue on the library's own public calls.
package cn.soltazo.mytools.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {

	public int TEXT_SIZE;
	private int currentItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(WheelAdapter adapter) {
	}

	public void setCyclic(boolean cyclic) {
	}

	public void setCurrentItem(int index) {
		currentItem = index;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
	}
}
