/*
 * Keeps an image path and description together with a loaded Bitmap.
 */
package com.galtalix.mamensay.bean;

import android.graphics.Bitmap;

public class DriayImgBean {

	public String imagePath, describe;
	public Bitmap bitmap;
}
