/*
 * Stand-in for the WeChat SDK's MD5 helper under the obfuscated name the app uses:
 * a(bytes) is the lowercase hex MD5 of the bytes.
 */
package com.tencent.mm.a;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class a_2 {
	public static String a(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
