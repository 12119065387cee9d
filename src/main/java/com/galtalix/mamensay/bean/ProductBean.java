/*
 * Seven product strings plus category_id, all public string fields.
 */
package com.galtalix.mamensay.bean;

public class ProductBean {
	public String product_image, sample_image, product_desc, product_link,image_text_detail,price,product_name;
	public String category_id;
}
