/*
 * Hashes a string with MD5 and renders the digest as hex through SigUtil.toHexString; a lazily
 * created singleton supplies the instance.
 */
package com.norrobex.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	private static final String ALGORITHM = "MD5";
	
	private static MD5 instance=null;
	
	public static MD5 getInstance(){
		if(instance==null)
			instance=new MD5();
		return instance;
	}

	private MD5() {
		try {
			sDigest = MessageDigest.getInstance(ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public final String encode(String str) {
		String s="";
		// Null or empty input returns the empty string without hashing.
		if(str!=null&&!str.equals("")){
			// getBytes uses the platform default charset, so the hash of non-ASCII text depends on
			// that encoding.
			byte digest[]=str.getBytes();
			try {
				// A new digester on each call means no digest state is shared between calls.
				MessageDigest digester = MessageDigest.getInstance(ALGORITHM);
				digester.update(digest);
				digest = digester.digest();
			} catch (Exception e) {
				e.printStackTrace();
			}
			s=SigUtil.toHexString(digest);
		}
		return s;
	}

	private static MessageDigest sDigest = null;
}
