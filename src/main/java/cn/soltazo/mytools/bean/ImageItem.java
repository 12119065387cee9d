/*
 * Plain holder for one album picture's file path, with no logic.
 */
package cn.soltazo.mytools.bean;

/**
 * 相册中的一张图片
 */
public class ImageItem {
	public String imagePath;
}
