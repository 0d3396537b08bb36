/*
 * Formats bytes as lower-case hex text.
 */
package com.norrobex.util;

/**
 * Signature helpers.
 */
public class SigUtil {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** Lower-case hex, two digits a byte. */
	public static String toHexString(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask after the shift drops sign extension: byte 0xAB (-85) gives the digits a
			// and b.
			out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
			out[2 * i + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(out);
	}
}
