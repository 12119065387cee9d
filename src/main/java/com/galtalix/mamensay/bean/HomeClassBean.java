/*
 * Row data YouhuiListActivity shows; its category_id is passed on as "cid".
 */
package com.galtalix.mamensay.bean;

public class HomeClassBean {
	public String category_desc, image_name, category_id, author_key, category_name;
	public int likes;
	public String isLike;
}
