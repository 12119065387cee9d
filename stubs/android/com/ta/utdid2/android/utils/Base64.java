// Stand-in for the UTDID Base64 utility: hands on to android.util.Base64.
package com.ta.utdid2.android.utils;

public class Base64 {
	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}
}
