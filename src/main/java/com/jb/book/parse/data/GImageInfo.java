package com.jb.book.parse.data;

/**
 * An image segment of a local book: its pixel size and its encoded bytes (a segment of type 4
 * carries one in m_data).
 */
public class GImageInfo {
	public int width;
	public int height;
	public byte[] data;
}
