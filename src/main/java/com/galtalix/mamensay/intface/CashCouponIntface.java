/*
 * Callback handed op_id, e_money and coupon together as strings.
 */
package com.galtalix.mamensay.intface;

public interface CashCouponIntface {
	public void mCashCoupon(String op_id,String e_money,String coupon);
}
