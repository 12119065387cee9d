package cn.soltazo.mytools.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {
	/** Lowercase 32-character hex MD5 of the UTF-8 text. */
	public String toMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
