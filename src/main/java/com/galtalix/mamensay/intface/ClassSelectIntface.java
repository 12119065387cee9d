/*
 * Receives a chosen class id; RightFragment calls it, and LessonActivity implements it.
 */
package com.galtalix.mamensay.intface;

public interface ClassSelectIntface {
	public void mSelect(String cid);
}
