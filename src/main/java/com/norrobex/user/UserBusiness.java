/*
 * Claims the new-user reward once per GG number. firstReward returns at once unless the user is
 * new, has a GG number and the "firstreward" flag for that number is unset; otherwise it posts
 * funid 4562. An OCToast reply sets that flag and sends its message to the handler with what 1.
 */
package com.norrobex.user;

import android.os.Handler;
import android.os.Message;

import com.norrobex.GlobalVar;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.otherControl.OCToast;

/**
 * New-user business: a new user with a GG number claims the start-up score once (request 4562);
 * the server's message goes to the handler as message 1 with the text as obj.
 */
public class UserBusiness {

	public static final String KEY_FIRST_REWARD = "firstreward";

	public static void firstReward(final Handler handler) {
		// gg is read once here, so the flag set in the reply uses the same number that was checked
		// now.
		final String gg = GlobalVar.getGGNum();
		if (!GlobalVar.bNewUser || gg == null || gg.length() == 0
				|| LocalSettingPreference.getInstance().getValue(KEY_FIRST_REWARD + gg, false))
			return;
		Request r = new Request(4562);
		r.setRequestCallBack(new IRequstListenser() {
			public void handleData(Request request, IControl control) {
				if (control instanceof OCToast) {
					// The flag is set before the message is checked, so an empty message still
					// marks the reward claimed. No reply, or another control type, leaves the flag
					// unset for the next call.
					LocalSettingPreference.getInstance().setValue(KEY_FIRST_REWARD + gg, true);
					String msg = ((OCToast) control).getMsg();
					if (handler != null && msg != null && msg.length() > 0)
						Message.obtain(handler, 1, msg).sendToTarget();
				}
			}

			public void error(Request request) {
			}

			public void notNetConnection(Request request) {
			}

			public void finish(Request request) {
			}

			public boolean isRecycle() {
				return false;
			}
		}, true);
		RequestManager.getInstance().PostRequest(r);
	}
}
