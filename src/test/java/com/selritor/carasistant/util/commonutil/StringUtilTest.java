/*
 * Checks StringUtil's phone-number and password rules, each with one accepted input and several
 * rejected ones.
 */
package com.selritor.carasistant.util.commonutil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules for phone numbers and passwords that registration and password changes rest on.
 */
public class StringUtilTest {

	@Test
	public void phoneNumbersAreElevenDigitsOfAMobileRange() {
		assertTrue(new StringUtil().isMobileNO("13911112222"));
		// Rejects a number whose prefix is outside the mobile range, and one that ends in a
		// letter.
		assertFalse(new StringUtil().isMobileNO("12911112222"));
		assertFalse(new StringUtil().isMobileNO("1391111222a"));
	}

	@Test
	public void passwordsAreSixToSixteenLettersOrDigitsAndNotTooSimple() {
		assertTrue(StringUtil.validationPassword("abc123"));
		// validationPassword rejects 4 characters as too short, and rejects a space.
		assertFalse(StringUtil.validationPassword("ab12"));
		assertFalse(StringUtil.validationPassword("abc 123"));
		assertTrue(StringUtil.checkPassword("abc123"));
		// checkPassword rejects one repeated digit, an ascending run of digits and a descending
		// run of letters.
		assertFalse(StringUtil.checkPassword("111111"));
		assertFalse(StringUtil.checkPassword("123456"));
		assertFalse(StringUtil.checkPassword("fedcba"));
	}
}
