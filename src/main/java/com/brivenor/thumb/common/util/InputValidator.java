/*
 * Each check is a full match of a precompiled pattern, so extra characters or surrounding spaces
 * fail.
 */
package com.brivenor.thumb.common.util;

import java.util.regex.Pattern;

/** Checks of what the user types: phone numbers, check codes and single characters. */
public class InputValidator {
	/**
	 * 1, then 3 to 9, then nine digits, 11 in all: 13812345678 passes and 12812345678 does not.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern CODE = Pattern.compile("^\\d{6}$");
	private static final Pattern ENGLISH = Pattern.compile("^[a-zA-Z]$");
	/**
	 * The basic CJK ideograph range; punctuation and ideographs outside it give false.
	 */
	private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]$");
	private static final Pattern ALPHANUMERIC = Pattern.compile("^[a-zA-Z0-9]$");

	/** An 11-digit mainland mobile number. */
	public static boolean isPhoneNumber(String phone) {
		return PHONE.matcher(phone).matches();
	}

	/** The 6-digit check code the server sends by SMS. */
	public static boolean isVerificationCode(String code) {
		return CODE.matcher(code).matches();
	}

	/**
	 * This and the two checks around it accept exactly one character; a longer string gives false.
	 */
	public static boolean isEnglish(String ch) {
		return ENGLISH.matcher(ch).matches();
	}

	public static boolean isChinese(String ch) {
		return CHINESE.matcher(ch).matches();
	}

	public static boolean isAlphanumeric(String ch) {
		return ALPHANUMERIC.matcher(ch).matches();
	}
}
