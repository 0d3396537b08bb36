package com.jb.readlib;

import android.app.Activity;

import com.norrobex.GlobalVar;
import com.norrobex.util.CryptTool;
import com.norrobex.util.SDCardHelper;
import com.norrobex.util.SystemTool;

import java.io.File;

/**
 * The chapter cache: one file per chapter, the server's whole reply (header and controls)
 * encrypted with CryptTool under GlobalVar.KA, at <SD dir>/ZeroReader/files/<bookId>/c/<chapterId>,
 * beside the chapter-list pages that DirDownloadItem keeps in .../<bookId>/d/.
 * NetReadingPageController reads a file back with CryptTool.decrypt(bytes, GlobalVar.KA).
 */
public class LocalCacheManager {
	private static final String CHAPTER_DIRECTORY = "/c/";

	private static String getLocalDir(int bookId) {
		String sdFile = SDCardHelper.getSDDir();
		if (sdFile == null || sdFile.length() == 0) {
			return null;
		}
		return sdFile + GlobalVar.locaRootPath + "/files/" + bookId + CHAPTER_DIRECTORY;
	}

	/**
	 * The cache file's path for this chapter, or null when there is no storage to keep it on.
	 */
	public static String getLocalFileName(Activity act, int bookId, int chapterId) {
		String dir = getLocalDir(bookId);
		return dir == null ? null : dir + chapterId;
	}

	public static boolean isFileExist(Activity act, int bookId, int chapterId) {
		String fileName = getLocalFileName(act, bookId, chapterId);
		return fileName != null && new File(fileName).exists();
	}

	/**
	 * Nothing is written without storage or without a key to write it under.
	 */
	public static void saveChapter(Activity act, int bookId, int chapterId, byte[] data) {
		String dir = getLocalDir(bookId);
		if (dir == null || GlobalVar.KA == null) {
			return;
		}
		SystemTool.write_SD_File(CryptTool.encrypt(data, GlobalVar.KA), dir, dir + chapterId);
	}

	public static void deleteChapter(Activity act, int bookId, int chapterId) {
		String fileName = getLocalFileName(act, bookId, chapterId);
		if (fileName != null) {
			SystemTool.delete_SD_File(fileName);
		}
	}
}
