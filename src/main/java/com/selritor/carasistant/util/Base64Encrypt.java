package com.selritor.carasistant.util;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Base64Encrypt { 
	

	public static String getBASE64(String s) {   
		if(s==null){
			return null;
		}
		// Encodes with the platform default charset, so output for non-ASCII text can differ
		// between devices.
		return (new BASE64Encoder()).encode(s.getBytes());     
 } 

	public static String getBASE64_byte(byte[] b) {   

		if(b==null){
			return null;
		}
		return (new BASE64Encoder()).encode(b);     
	 } 

	public static  byte[] getByteArrFromBase64(String s)throws Exception{
		if(s==null){
			return null;
		}
		
		return (new BASE64Decoder()).decodeBuffer(s);
	}
	 
}
