// Compiles only: written for real by its issue.
package com.galtalix.mamensay.msg;

import android.content.Context;

public class SpecialView extends BaseView {

	public SpecialView(Context context) {
		super(context);
	}
}
