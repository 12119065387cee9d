package com.galtalix.mamensay.bean;

/**
 * Mixes string fields with int counts; isLikes and isFocus are strings rather than booleans.
 */
public class ProductLikeBean {
	public String category_desc, image_name, category_id, author_key, isLikes,category_name;
	public int comment_num, share_num, likes_num;
	public String focusNum,isFocus;
	public String authorName,authorImage;
}
