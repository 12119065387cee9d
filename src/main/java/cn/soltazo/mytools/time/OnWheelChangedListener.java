package cn.soltazo.mytools.time;

/**
 * Registered through addChangingListener; MyZheDialog compares newValue with wheel positions.
 */
public interface OnWheelChangedListener {
    /**
     * 回调方法，轮子改变
     * @param wheel
     * @param oldValue
     * @param newValue
     */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
