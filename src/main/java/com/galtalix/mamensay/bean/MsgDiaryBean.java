/*
 * Ten public string fields for one diary comment message, no methods.
 */
package com.galtalix.mamensay.bean;

public class MsgDiaryBean {
	public String user_logo_photo_url, nickname, publish_time, comment_id,
			comment_content, atWho, diary_id, comment_subkey, subscriber_key, diary_image;

}
