// Stand-in for the MobTools resource helper: finds the app's resources by name.
package com.mob.tools.utils;

import android.content.Context;

public class R {
	/** The id of the app's string resource called name, or 0 when it has none. */
	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
