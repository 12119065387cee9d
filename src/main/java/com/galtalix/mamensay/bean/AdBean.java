/*
 * Four public string fields holding times and links, no methods.
 */
package com.galtalix.mamensay.bean;

public class AdBean {
	public String update_time;
	public String html_link;
	public String share_link;
	public String link_image;
}
