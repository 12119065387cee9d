/*
 * One int count plus two strings, invite_code and inviteCount.
 */
package com.galtalix.mamensay.bean;

public class CouponInfoBean {
	public int price_card_num;
	public String invite_code, inviteCount;
}
