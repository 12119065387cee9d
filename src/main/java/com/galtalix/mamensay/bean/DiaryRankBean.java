/*
 * Eight public string fields for a diary entry, counts as strings.
 */
package com.galtalix.mamensay.bean;

public class DiaryRankBean {

	public String diary_id, content, diary_image, isLike, comment_num, like_num, subscriber_key, publish_time;
}
