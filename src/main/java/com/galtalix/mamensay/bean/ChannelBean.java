/*
 * Five public string fields, including name, price and cost_price; no logic.
 */
package com.galtalix.mamensay.bean;

public class ChannelBean {
	public String name,product_link;
	public String type,price,cost_price;
}
