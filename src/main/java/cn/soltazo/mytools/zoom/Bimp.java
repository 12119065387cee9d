/*
 * Holds the album images picked so far in one shared static list.
 */
package cn.soltazo.mytools.zoom;

import cn.soltazo.mytools.bean.ImageItem;

import java.util.ArrayList;

/**
 * 相册中当前选中的图片
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
