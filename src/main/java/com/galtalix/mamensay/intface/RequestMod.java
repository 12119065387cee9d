/*
 * Result callback with four numbered success slots taking any object, plus one error slot.
 */
package com.galtalix.mamensay.intface;

public interface RequestMod {
	void mSuccess0(Object data);
	void mSuccess1(Object data);
	void mSuccess2(Object data);
	void mSuccess3(Object data);
	void mError(Exception err);
}
