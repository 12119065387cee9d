/*
 * A description string and a PICTURE_URL string, with no behavior.
 */
package com.galtalix.mamensay.bean;

public class ShowImgBean {

	public String describe;
	public String PICTURE_URL;
}
