/*
 * Four string fields and an int like_num, all public, no logic.
 */
package com.galtalix.mamensay.bean;

public class HomeTypeBean {
	public String type, cover_index, new_content, menu_sn;
	public int like_num;
}
