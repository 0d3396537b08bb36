package com.evrotia.zeroreader.wecloudpush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norrobex.protocol.data.RecInfo;
import com.norrobex.recom.BookRecomFragment;
import com.norrobex.stat.Static;

import org.json.JSONObject;

/**
 * The push service of the norrobex screens. A push message carries its action as the JSON of a
 * recommendation (rtype, id, name, href, ...); getActionIntent turns it into the screen it opens.
 */
public class WeCloudPushService extends Service {

	public static final String PUSH_TAB_ID = "push";

	/** The screen a push action opens, or null when it names none. */
	public static Intent getActionIntent(Context context, String pushAction) {
		try {
			RecInfo recInfo = new RecInfo(new JSONObject(pushAction));
			Static stat = new Static();
			stat.setTabId(PUSH_TAB_ID);
			return BookRecomFragment.handleRecInfoHerf(context, recInfo, stat, true);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
