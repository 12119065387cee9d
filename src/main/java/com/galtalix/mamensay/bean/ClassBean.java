/*
 * Holds classify_desc and classify_id as public strings, nothing else.
 */
package com.galtalix.mamensay.bean;

public class ClassBean {

	public String classify_desc,classify_id;
}
