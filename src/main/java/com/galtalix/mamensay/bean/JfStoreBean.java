/*
 * Product strings plus score_amt held as a long, all public fields.
 */
package com.galtalix.mamensay.bean;

public class JfStoreBean {

	public String product_desc, product_id, product_name,product_image,product_price;
	public long score_amt;
}
