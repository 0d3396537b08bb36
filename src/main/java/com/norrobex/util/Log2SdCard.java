/*
 * Writes timestamped lines to one log file, but only while GlobalVar.log2SdCard is on. The file is
 * opened in append mode on the first print and kept open until close. getInstance hands out one
 * lazily created instance, and print and close lock on it, so lines from different threads do not
 * interleave.
 */
package com.norrobex.util;

import com.norrobex.GlobalVar;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends log lines to GlobalVar.logPath + "log.txt" while GlobalVar.log2SdCard is on.
 */
public class Log2SdCard {
	private static Log2SdCard instance;
	private FileWriter writer;

	public static synchronized Log2SdCard getInstance() {
		if (instance == null) {
			instance = new Log2SdCard();
		}
		return instance;
	}

	public synchronized void print(String tag, String msg) {
		if (!GlobalVar.log2SdCard)
			return;
		try {
			// After close the writer is null, so the next print recreates the folder if needed and
			// reopens the same file for appending.
			if (writer == null) {
				new File(GlobalVar.logPath).mkdirs();
				writer = new FileWriter(GlobalVar.logPath + "log.txt", true);
			}
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			writer.write(time + " " + tag + ": " + msg + "\n");
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void close() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			writer = null;
		}
	}
}
