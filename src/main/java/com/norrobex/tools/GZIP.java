/*
 * Inflates a whole gzip byte array in memory, reading 4096 bytes at a time until the stream ends.
 */
package com.norrobex.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * gzip-compressed bodies.
 */
public class GZIP {
	/**
	 * Data without a gzip header makes the GZIPInputStream constructor throw an IOException.
	 */
	public static byte[] inflate(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			out.write(chunk, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
