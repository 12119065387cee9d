package com.galtalix.mamensay.bean;

/**
 * Product fields plus ranking strings; prices, rates and rankings are all kept as strings, so any
 * comparison needs parsing first.
 */
public class ProductListBean {

	public String product_desc, sample_image,price;
	public String product_id, product_name, isPrice, p_name, p_price, p_cost_price, p_comment_num, p_type,priceCardForIt;
	public String cost_effective, cost_effective_ranking;
	public String praise_rate_ranking, praise_rate,sold_by_month_ranking,sold_by_month;
}
