/*
 * Six public string fields for one comment entry, no methods.
 */
package com.galtalix.mamensay.bean;

public class ComPageBean {
	public String comment_content;
	public String publish_time;
	public String subscriber_key;
	public String userLogo;
	public String atWho;
	public String nickname;

}
