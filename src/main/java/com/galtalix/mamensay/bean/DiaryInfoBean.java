/*
 * Fourteen public string fields for one diary entry; counts are kept as strings.
 */
package com.galtalix.mamensay.bean;

public class DiaryInfoBean {
	public String diary_id, diary_title, image_content, USER_MOBILE, subscriber_key, isLike, publish_time;
	public String nickname, time, location, comment_num, share_times, like_num, user_logo_photo_url;
}
