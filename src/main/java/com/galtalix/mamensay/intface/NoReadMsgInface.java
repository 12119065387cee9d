/*
 * Callback that is handed a message string through mNoreadMsg.
 */
package com.galtalix.mamensay.intface;

public interface NoReadMsgInface {
	public void mNoreadMsg(String message);
}
