/*
 * Turns text into AES ciphertext with a key made by hashing the given key, and returns it as
 * Base64.
 */
package com.selritor.carasistant.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request's JSON: AES keyed by the MD5 of the key, Base64 text out.
 */
public class Cryptogram {

	public static String encryptByKey(String text, String key) throws Exception {
		// MD5 always yields 16 bytes, so the cipher is AES-128 whatever the key's length; PKCS5
		// padding then makes a 20-byte text 32 bytes, 44 Base64 characters.
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
		return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}
}
