/*
 * Seven public string fields, the same names as CouponsBean's, declared separately.
 */
package com.galtalix.mamensay.bean;

public class CreditsInfoBean {

	public String record_type, score_amt,product_name;
	public String record_time,nickname,product_id,user_logo_photo_url;
}
