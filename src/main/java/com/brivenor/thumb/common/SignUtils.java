/*
 * Hashes the phone and password, joined by a colon, with AppUtils.md5.
 */
package com.brivenor.thumb.common;

import com.brivenor.thumb.common.util.AppUtils;

/** The secretKey that login, register and changePassword send with the phone and password. */
public class SignUtils {
	public static String sign(String phone, String password) {
		return AppUtils.md5(phone + ":" + password);
	}
}
