/*
 * Holds two public strings, link_address and image_name, without behavior.
 */
package com.galtalix.mamensay.bean;

public class ActivityBean {
	public String link_address;
	public String image_name;
}
