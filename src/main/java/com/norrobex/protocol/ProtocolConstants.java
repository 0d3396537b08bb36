package com.norrobex.protocol;

/**
 * Request ids (funid) with a fixed meaning on the client.
 */
public class ProtocolConstants {
	/** a chapter */
	public static final int FUNID_CHAPTER = 4009;
	/** buy, then read the chapter */
	public static final int FUNID_BUY_CHAPTER = 4010;
	public static final int FUNID_BUY_CHAPTER_AUTO = 4021;

	/** Whether the order opens the net reader. */
	public static boolean isNetReadPage(int funid) {
		return funid == FUNID_CHAPTER || funid == FUNID_BUY_CHAPTER || funid == FUNID_BUY_CHAPTER_AUTO;
	}
}
