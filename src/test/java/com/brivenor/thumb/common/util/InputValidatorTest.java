/*
 * Unit tests of InputValidator's static checks, run without Robolectric. Each case sets a value
 * that passes against values that break one rule.
 */
package com.brivenor.thumb.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks RegisterActivity (phone, check code) and AddAddressActivity (name, detail) apply. */
public class InputValidatorTest {
	@Test
	public void phoneIsAnElevenDigitMobileNumber() {
		assertTrue(InputValidator.isPhoneNumber("13800000001"));
		// Ten digits, a leading 2 and dashes each fail, so only eleven plain digits starting with
		// 1 pass.
		assertFalse(InputValidator.isPhoneNumber("1380000000"));
		assertFalse(InputValidator.isPhoneNumber("23800000001"));
		assertFalse(InputValidator.isPhoneNumber("138-0000-0001"));
	}

	@Test
	public void checkCodeIsSixDigits() {
		// A leading zero passes, so the code is checked as six digit characters, not as a number.
		assertTrue(InputValidator.isVerificationCode("012345"));
		assertFalse(InputValidator.isVerificationCode("12345"));
		assertFalse(InputValidator.isVerificationCode("12a456"));
	}

	@Test
	public void singleCharactersOfNamesAndAddresses() {
		// Only single characters are tried, so these cases say nothing about longer strings.
		assertTrue(InputValidator.isEnglish("L"));
		assertFalse(InputValidator.isEnglish("2"));
		assertTrue(InputValidator.isChinese("明"));
		assertFalse(InputValidator.isChinese("L"));
		assertTrue(InputValidator.isAlphanumeric("7"));
		assertFalse(InputValidator.isAlphanumeric("#"));
	}
}
