/*
 * Menu entry data: name, int pic, numtext defaulting to 0, and a Class target.
 */
package com.galtalix.mamensay.bean;

public class LeftMenuBean {

	public String name;
	public int pic;
	public int numtext = 0;
	public String hid;
	public Class<?> cls;
}
