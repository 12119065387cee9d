/*
 * Ten public string fields for one reply message, with no behavior.
 */
package com.galtalix.mamensay.bean;

public class MsgClassBean {
	public String user_logo_photo_url, nickname, publish_time,
			comment_id, reply_content, atWho, category_id, reply_subkey, comment_subkey, image_name;
}
