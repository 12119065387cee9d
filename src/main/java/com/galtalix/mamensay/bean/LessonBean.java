/*
 * Six public string fields for one lesson entry, with no methods.
 */
package com.galtalix.mamensay.bean;

public class LessonBean {

	public String id, image, title, publish_time,share_times,content;
}
