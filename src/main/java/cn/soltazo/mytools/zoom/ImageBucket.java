/*
 * A named group of image items with a count field that starts at zero.
 */
package cn.soltazo.mytools.zoom;

import cn.soltazo.mytools.bean.ImageItem;

import java.util.List;

/**
 * 图片集合
 */
public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
