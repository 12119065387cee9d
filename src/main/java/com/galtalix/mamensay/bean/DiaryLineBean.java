/*
 * A boxed Integer total, which may be null, and a publich_time string.
 */
package com.galtalix.mamensay.bean;

public class DiaryLineBean {

	public Integer total;
	public String publich_time;
}
