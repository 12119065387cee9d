// Compiles only: written for real by the issue on the library's own public calls.
package cn.soltazo.mytools.time;

public class NumericWheelAdapter implements WheelAdapter {

	public NumericWheelAdapter(int minValue, int maxValue) {
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
	}

	@Override
	public int getItemsCount() {
		return 0;
	}

	@Override
	public String getItem(int index) {
		return null;
	}

	@Override
	public int getMaximumLength() {
		return 0;
	}
}
