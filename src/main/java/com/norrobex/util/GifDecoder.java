package com.norrobex.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes an animated GIF (87a/89a) into full frames: each frame is the logical screen after that
 * image is drawn, honouring transparency, interlacing and the disposal methods (2 = clear to
 * transparent, 3 = restore the previous screen). Delays are in milliseconds.
 */
public class GifDecoder {
	private static final int MAX_CODES = 4096;

	private byte[] data;
	private int pos;
	private int width;
	private int height;
	private int[] globalColors;
	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	private final List<Integer> delays = new ArrayList<Integer>();

	// graphic control of the next image
	private int disposal;
	private boolean transparent;
	private int transIndex;
	private int delay;

	/** Reads the whole GIF; false when the data is not a GIF or breaks off before any frame. */
	public boolean read(byte[] gif) {
		data = gif;
		pos = 0;
		frames.clear();
		delays.clear();
		try {
			if (gif.length < 13 || gif[0] != 'G' || gif[1] != 'I' || gif[2] != 'F')
				return false;
			pos = 6;
			width = readShort();
			height = readShort();
			int packed = readByte();
			pos += 2; // background index, aspect ratio
			if ((packed & 0x80) != 0)
				globalColors = readColors(2 << (packed & 7));
			int[] screen = new int[width * height];
			boolean done = false;
			while (!done) {
				switch (readByte()) {
				case 0x2C:
					screen = readImage(screen);
					break;
				case 0x21:
					readExtension();
					break;
				default: // 0x3B trailer, or anything unknown
					done = true;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// broken off: keep the frames read so far
		}
		return !frames.isEmpty();
	}

	public int getFrameCount() {
		return frames.size();
	}

	public Bitmap getFrame(int index) {
		return frames.get(index);
	}

	public int getDelay(int index) {
		return delays.get(index);
	}

	private int readByte() {
		return data[pos++] & 0xff;
	}

	private int readShort() {
		return readByte() | (readByte() << 8);
	}

	private int[] readColors(int n) {
		int[] colors = new int[n];
		for (int i = 0; i < n; i++)
			colors[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		return colors;
	}

	private void readExtension() {
		int label = readByte();
		if (label == 0xF9) {
			pos++; // block size 4
			int packed = readByte();
			disposal = (packed >> 2) & 7;
			transparent = (packed & 1) != 0;
			delay = readShort() * 10;
			transIndex = readByte();
		}
		skipBlocks();
	}

	private void skipBlocks() {
		int n;
		while ((n = readByte()) != 0)
			pos += n;
	}

	/** Draws one image onto the screen, stores the frame, and returns the screen for the next. */
	private int[] readImage(int[] screen) {
		int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
		int packed = readByte();
		int[] colors = (packed & 0x80) != 0 ? readColors(2 << (packed & 7)) : globalColors;
		boolean interlaced = (packed & 0x40) != 0;
		byte[] pixels = lzw(readByte(), iw * ih);

		int[] before = disposal == 3 ? screen.clone() : null;
		for (int row = 0; row < ih; row++) {
			int y = iy + (interlaced ? interlacedRow(row, ih) : row);
			if (y >= height)
				continue;
			for (int col = 0; col < iw; col++) {
				int x = ix + col;
				int index = pixels[row * iw + col] & 0xff;
				if (x < width && !(transparent && index == transIndex) && colors != null && index < colors.length)
					screen[y * width + x] = colors[index];
			}
		}
		frames.add(Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888));
		delays.add(delay);

		int[] next = screen;
		if (disposal == 2) {
			next = screen.clone();
			for (int y = iy; y < Math.min(height, iy + ih); y++)
				for (int x = ix; x < Math.min(width, ix + iw); x++)
					next[y * width + x] = 0;
		} else if (disposal == 3) {
			next = before;
		}
		disposal = 0;
		transparent = false;
		delay = 0;
		return next;
	}

	/** The screen row of the n-th stored row of an interlaced image (passes 8/0, 8/4, 4/2, 2/1). */
	private static int interlacedRow(int n, int h) {
		int[] start = { 0, 4, 2, 1 }, step = { 8, 8, 4, 2 };
		for (int pass = 0; pass < 4; pass++) {
			int rows = (h - start[pass] + step[pass] - 1) / step[pass];
			if (n < rows)
				return start[pass] + n * step[pass];
			n -= rows;
		}
		return n;
	}

	/** Decodes the LZW data sub-blocks that follow into count colour indices. */
	private byte[] lzw(int minCodeSize, int count) {
		byte[] out = new byte[count];
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		int clear = 1 << minCodeSize;
		for (int i = 0; i < clear; i++)
			suffix[i] = (byte) i;
		int codeSize = minCodeSize + 1, codeMask = (1 << codeSize) - 1, avail = clear + 2;
		int oldCode = -1, first = 0, datum = 0, bits = 0, n = 0;
		int block = readByte(), blockEnd = pos + block;
		while (n < count) {
			while (bits < codeSize) {
				if (pos == blockEnd) {
					if (block == 0 || (block = readByte()) == 0)
						return out; // data ended early: the rest stays index 0
					blockEnd = pos + block;
				}
				datum |= readByte() << bits;
				bits += 8;
			}
			int code = datum & codeMask;
			datum >>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				codeMask = (1 << codeSize) - 1;
				avail = clear + 2;
				oldCode = -1;
				continue;
			}
			if (code == clear + 1)
				break;
			if (oldCode == -1) {
				out[n++] = suffix[code];
				oldCode = first = code;
				continue;
			}
			int inCode = code, top = 0;
			if (code >= avail) {
				stack[top++] = (byte) first;
				code = oldCode;
			}
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			if (avail < MAX_CODES) {
				prefix[avail] = (short) oldCode;
				suffix[avail] = (byte) first;
				avail++;
				if ((avail & codeMask) == 0 && avail < MAX_CODES) {
					codeSize++;
					codeMask += avail;
				}
			}
			oldCode = inCode;
			while (top > 0 && n < count)
				out[n++] = stack[--top];
		}
		// skip what is left of the data sub-blocks
		pos = blockEnd;
		if (block != 0)
			skipBlocks();
		return out;
	}
}
