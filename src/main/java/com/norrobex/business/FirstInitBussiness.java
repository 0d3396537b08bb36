package com.norrobex.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norrobex.GlobalVar;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.net.NetHelper;
import com.norrobex.net.RequestManager;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.preferences.UserAccountPreference;
import com.norrobex.util.AsyGifLoader;
import com.norrobex.util.Measurement;
import com.jb.book.chapter.ChapterManager;
import com.jb.book.css.Css;

/**
 * Start-up of the norrobex screens. initOnUIThead readies what every screen reads (app version
 * and channel, the screen's measures and scale, then local settings, which also tell a first
 * launch and scale its font size, the stored account, the request queue, the book and chapter
 * databases); start then sends the start-up requests once, and
 * checkBusinessRequest sends them again when they have not been answered (the network came
 * back) or when asked to (another server was chosen).
 */
public class FirstInitBussiness {

	private static FirstInitBussiness instance;
	private final Context mContext;
	private boolean inited = false;
	private boolean started = false;
	private boolean requested = false;

	private FirstInitBussiness(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized FirstInitBussiness getInstance(Context context) {
		if (instance == null)
			instance = new FirstInitBussiness(context);
		return instance;
	}

	public synchronized void initOnUIThead(Context context) {
		if (inited)
			return;
		inited = true;
		Context app = context.getApplicationContext();
		GlobalVar.init(app);
		Measurement.init(app);
		LocalSettingPreference.getInstance().init(app);
		LocalSettingPreference.getInstance().loadLocalSetting();
		UserAccountPreference.getInstance().init(app);
		UserAccountPreference.getInstance().loadUserInfoPreference();
		RequestManager.getInstance().Init(app);
		SQLiteBooksDatabase.init(app);
		ChapterManager.getInstance().init(app);
		AsyGifLoader.GetInstance().init(app);
	}

	/** Runs for every screen made; only the first call sends the start-up requests. */
	public synchronized void start(Activity activity, Intent intent) {
		initOnUIThead(activity);
		if (started)
			return;
		started = true;
		checkBusinessRequest(false);
	}

	/** Sends the start-up requests (the reading page styles, 4552) unless done and not forced. */
	public synchronized void checkBusinessRequest(boolean force) {
		if (requested && !force)
			return;
		if (NetHelper.getNetworkType(mContext) == NetHelper.Connenction_null)
			return;
		requested = true;
		Css.updataForNet();
	}
}
