package com.norrobex.typeface;

import android.content.Context;
import android.graphics.Typeface;

import com.norrobex.GlobalVar;
import com.norrobex.util.SDCardHelper;

import java.io.File;

/**
 * The reader's fonts: the content and title typefaces kept in <SD dir>/ZeroReader/Typeface/
 * (content.ttf and title.ttf; without storage, in the app's files/Typeface/), or the system's
 * normal and bold faces while those files are missing. RequestTypeface loads them in the
 * background; the reading view asks for them when it builds its pages.
 */
public class TypefaceManager {
	private static final String CONTENT_FONT = "content.ttf";
	private static final String TITLE_FONT = "title.ttf";

	private static TypefaceManager instance = null;

	private Context mContext = null;
	private volatile Typeface mContentTypeface = Typeface.DEFAULT;
	private volatile Typeface mTitleTypeface = Typeface.DEFAULT_BOLD;

	public static synchronized TypefaceManager getInstance() {
		if (instance == null) {
			instance = new TypefaceManager();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public Typeface getContentTypeface() {
		return mContentTypeface;
	}

	public Typeface getTitleTypeface() {
		return mTitleTypeface;
	}

	public void RequestTypeface() {
		new Thread(new Runnable() {
			public void run() {
				String sdDir = SDCardHelper.getSDDir();
				String dir;
				if (sdDir != null) {
					dir = sdDir + GlobalVar.typeFacePath;
				} else if (mContext != null) {
					dir = mContext.getFilesDir() + "/Typeface/";
				} else {
					return;
				}
				mContentTypeface = load(dir + CONTENT_FONT, Typeface.DEFAULT);
				mTitleTypeface = load(dir + TITLE_FONT, Typeface.DEFAULT_BOLD);
			}
		}).start();
	}

	private static Typeface load(String path, Typeface fallback) {
		if (!new File(path).exists()) {
			return fallback;
		}
		try {
			return Typeface.createFromFile(path);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return fallback;
		}
	}
}
