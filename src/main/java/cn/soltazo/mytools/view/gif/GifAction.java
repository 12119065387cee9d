package cn.soltazo.mytools.view.gif;

/**
 * Single callback for the end of a parse; dirHasNum above zero means a directory.
 */
public interface GifAction {

	/**
	 *
	 * @param parseStatus
	 *            加载状态 （true false）
	 * @param dirHasNum
	 *            文件夹中图片数目（大于0表示为文件夹）
	 */
	public void parseOk(boolean parseStatus, int dirHasNum);
}
