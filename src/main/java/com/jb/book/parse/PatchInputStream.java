package com.jb.book.parse;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream whose skip() keeps going until n bytes are skipped or the stream ends, because
 * BitmapFactory.decodeStream gives up on a short skip of a plain FileInputStream.
 */
public class PatchInputStream extends FilterInputStream {

	public PatchInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long m = 0L;
		while (m < n) {
			long skipped = in.skip(n - m);
			if (skipped <= 0) {
				// skip may stop short of the end: read one byte to tell the end from a pause
				if (in.read() < 0) {
					break;
				}
				skipped = 1;
			}
			m += skipped;
		}
		return m;
	}
}
