/*
 * Converts strings and byte arrays to MIME Base64 and back; MIME output is split into 76-character
 * lines joined by CRLF, strings are encoded with the platform default charset, and null input
 * returns null.
 */
package com.selritor.carasistant.util;

import java.util.Base64;

public class Base64Encrypt { 
	

	public static String getBASE64(String s) {   
		if(s==null){
			return null;
		}
		return Base64.getMimeEncoder().encodeToString(s.getBytes());     
 } 

	public static String getBASE64_byte(byte[] b) {   

		if(b==null){
			return null;
		}
		return Base64.getMimeEncoder().encodeToString(b);     
	 } 

	public static  byte[] getByteArrFromBase64(String s)throws Exception{
		if(s==null){
			return null;
		}
		
		return Base64.getMimeDecoder().decode(s);
	}
	 
}
