/*
 * Sorts single characters into groups for line breaking, such as punctuation that may not start a
 * line, opening and closing marks, joining marks and blanks to skip. Each check is a linear scan
 * of a small array. getCharType returns 1 for ASCII letters, 2 for ASCII digits and 0 for anything
 * else.
 */
package com.jb.reader.data;

/**
 * 分词工具类
 */
public class ParticipleTool {

	// 行首不可以出现的标点符号
	private static char[] mUnHeadPunctuations = { ',', '，', '.', '。', '；', ';', '：', ':', '!', '！', '、', '\'', '.', '-', '?', '？', '”', '》', '>', ')',
			'}', '"', '】', '）', '」', '』' };
	/**
	 * Hyphen and apostrophe, which join the characters on either side.
	 */
	private static char[] mConnectPunctuations = { '-', '\'' };

	private static char[] mFrontPunctuations = { '《', '“', '<', '(', '{', '[', '（', '‘', '「', '『' };
	private static char[] mBackPunctuations = { ',', '，', '.', '。', '；', ';', '：', ':', '!', '！', '、', '.', '?', '？', '”', '》', '>', ')', '}',
			'）', '’', '」', '』' };

	/**
	 * The ASCII space and the full-width ideographic space.
	 */
	private static char[] mIgnorePunctuations = { ' ', '　' };

	public static boolean isUnHeadPunctuation(char ch) {
		for (char nh : mUnHeadPunctuations) {
			if (ch == nh)
				return true;
		}
		return false;
	}

	public static boolean isFrontPunctuation(char ch) {
		for (char bp : mFrontPunctuations) {
			if (ch == bp)
				return true;
		}
		return false;
	}

	public static boolean isBackPunctuation(char ch) {
		for (char bp : mBackPunctuations) {
			if (ch == bp)
				return true;
		}
		return false;
	}

	public static boolean isConnectPunctuations(char ch) {
		for (char bp : mConnectPunctuations) {
			if (ch == bp)
				return true;
		}
		return false;
	}

	public static boolean isEnglish(char ch) {
		return 'A' <= ch && ch <= 'Z' || 'a' <= ch && ch <= 'z';
	}

	public static boolean isIgnorePunctuations(char ch) {
		for (char sp : mIgnorePunctuations) {
			if (ch == sp)
				return true;
		}
		return false;
	}

	public static boolean isNumber(char ch) {
		return '0' <= ch && ch <= '9';
	}

	public static byte getCharType(char ch) {
		if (isEnglish(ch)) {
			return 1;
		}
		if (isNumber(ch)) {
			return 2;
		}
		return 0;
	}

}
