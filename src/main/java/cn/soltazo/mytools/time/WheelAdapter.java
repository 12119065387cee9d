package cn.soltazo.mytools.time;

/**
 * Supplies the text a WheelView draws for each item index.
 */
public interface WheelAdapter {
	
	/**
	 * 获取项目数量
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * 返回项目
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);
	
	/**
	 * 返回最大的长度
	 * @return the maximum length of wheel item text
	 */
	public int getMaximumLength();
}
