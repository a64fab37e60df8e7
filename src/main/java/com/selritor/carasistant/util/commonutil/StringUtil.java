/*
 * Validates phone numbers and passwords with regular expressions and a pass over neighbouring
 * characters, and hashes strings to lowercase hex MD5.
 */
package com.selritor.carasistant.util.commonutil;

import java.security.MessageDigest;

/**
 * Checks of phone numbers and passwords, and the MD5 used in signatures.
 */
public class StringUtil {

	public String MD5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				// %02x gives two lowercase hex digits per byte, 32 characters in all; any
				// exception returns an empty string instead.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1 and 3 to 9.
	 */
	public boolean isMobileNO(String mobiles) {
		return mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * 6 to 16 letters or digits.
	 */
	public static boolean validationPassword(String password) {
		return password.matches("[A-Za-z0-9]{6,16}");
	}

	/**
	 * False for a password too simple: one character repeated, or a run such as 123456 or abcdef.
	 */
	public static boolean checkPassword(String password) {
		// Each flag stays true only while every step between neighbours is 0, +1 or -1. Example:
		// 123456 keeps up, so false; abc123 breaks all three between c and 1, so true. A text of 0
		// or 1 characters keeps all three and gives false.
		boolean same = true, up = true, down = true;
		for (int i = 1; i < password.length(); i++) {
			int step = password.charAt(i) - password.charAt(i - 1);
			same &= step == 0;
			up &= step == 1;
			down &= step == -1;
		}
		return !(same || up || down);
	}
}
