/*
 * Holds a single public int, register_day, and nothing else.
 */
package com.galtalix.mamensay.bean;

public class SignBean {
	public int register_day;
}
