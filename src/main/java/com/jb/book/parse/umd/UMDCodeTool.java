/*
 * Turns UMD block data into text bytes. dePressData inflates a zlib stream. ChangeByteArray then
 * splits the result into two-byte little-endian units and expands each unit into a three-byte
 * UTF-8 form through changeEveryToByte.
 */
package com.jb.book.parse.umd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Inflater;

/**
 * UMD解码rank块数据
 * 
 */
public class UMDCodeTool {

	/**
	 * 解压缩字节数组，失败时返回原数据
	 * 
	 * @param compData
	 */
	public static byte[] dePressData(byte compData[]) {
		// Stays empty if something fails outside the inner try, so only a failure inside the
		// inflate loop falls back to the input.
		byte[] retbyte = new byte[0];
		try {
			Inflater decompresser = new Inflater();
			decompresser.reset();
			decompresser.setInput(compData);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(compData.length);
			try {
				byte[] buf = new byte[1024];
				while (!decompresser.finished()) {
					int i = decompresser.inflate(buf);
					baos.write(buf, 0, i);
					// A zero count also comes back when the inflater needs more input or a
					// dictionary; breaking here stops an endless loop and keeps the partial
					// output.
					if (i == 0) {// 没有更多可解压的数据
						break;
					}
				}
				retbyte = baos.toByteArray();
			} catch (Exception e) {
				retbyte = compData;
				e.printStackTrace();
			} finally {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			decompresser.end();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retbyte;
	}

	/**
	 * 每两个字节转换为三个字节
	 * 
	 * @param b
	 */
	public static byte[] ChangeByteArray(byte b[]) {
		// An odd trailing byte is dropped: 5 input bytes give 5/2*3 = 6 output bytes.
		byte retbyte[] = new byte[b.length / 2 * 3];
		int k = 0;
		int i = 0;
		while (i < retbyte.length) {
			if (k + 1 < b.length) {
				byte[] bt = changeEveryToByte(b[k], b[k + 1]);
				retbyte[i] = bt[0];
				i++;
				retbyte[i] = bt[1];
				i++;
				retbyte[i] = bt[2];
				i++;
				k += 2;
			} else {
				i++;
			}
		}
		return retbyte;
	}

	/**
	 * 将两个字节转换为三个字节
	 * 
	 * @param b1
	 * @param b2
	 */
	public static byte[] changeEveryToByte(byte b1, byte b2) {
		int bi1 = b1 & 0xFF;
		int bi2 = b2 & 0xFF;

		byte pOut[] = new byte[3];
		int[] pchar = { bi1, bi2 };
		// Example with b1=0x2D and b2=0x4E: the three bytes come out as 0xE4, 0xB8 and 0xAD, which
		// is the UTF-8 form of 0x4E2D.
		pOut[0] = (byte) ((pchar[1] & 0xF0) >> 4 | 0xE0);
		pOut[1] = (byte) (((pchar[1] & 0x0F) << 2 | 0x80) + (((pchar[0] & 0xC0) >> 6)));
		pOut[2] = (byte) ((pchar[0] & 0x3F) | 0x80);
		return pOut;
	}
}
