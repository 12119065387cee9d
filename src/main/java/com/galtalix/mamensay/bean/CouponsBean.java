/*
 * Seven public string fields describing one record; no behavior defined.
 */
package com.galtalix.mamensay.bean;

public class CouponsBean {
	public String record_type, product_name, record_time,nickname,user_logo_photo_url,score_amt,product_id;
}
