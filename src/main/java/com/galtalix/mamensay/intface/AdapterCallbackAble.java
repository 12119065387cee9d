/*
 * Single-method callback that receives a list row position for editing.
 */
package com.galtalix.mamensay.intface;

public interface AdapterCallbackAble {
	void editOperate(int position);
}
