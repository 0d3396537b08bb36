package com.norrobex.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * A DataOutputStream that writes into memory; toByteArray gives what was written.
 */
public class WriteStream extends DataOutputStream {

	public WriteStream() {
		super(new ByteArrayOutputStream());
	}

	public byte[] toByteArray() {
		return ((ByteArrayOutputStream) out).toByteArray();
	}
}
