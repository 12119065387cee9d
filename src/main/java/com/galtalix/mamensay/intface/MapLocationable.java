/*
 * Callback that is handed a Mapbean through locationSuccess.
 */
package com.galtalix.mamensay.intface;

import com.galtalix.mamensay.bean.Mapbean;

public interface MapLocationable {
	public void locationSuccess(Mapbean map);
}
