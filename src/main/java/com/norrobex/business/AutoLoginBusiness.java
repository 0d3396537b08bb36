package com.norrobex.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norrobex.GlobalVar;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.preferences.UserAccountPreference;
import com.norrobex.protocol.data.UserAccountInfo;
import com.norrobex.user.UserAccount;

/**
 * Signs the device in without asking: fetches the account the book server gives it (a stored GG
 * number's, else a guest account), keeps its GG number, lets UserAccount tell the screens and
 * tells the main screen of a new GG number (ACTION_GGNUM_CHANGE), which fetches that account's shelf.
 */
public class AutoLoginBusiness implements UserAccount.UserAccountObserver {

	private final Context context;

	private AutoLoginBusiness(Context context) {
		this.context = context;
	}

	public static void autoLogin(Activity activity) {
		UserAccount.getInstance().attachObserver(new AutoLoginBusiness(activity.getApplicationContext()));
		UserAccount.getInstance().loadData();
	}

	public void onUserInfoChange(UserAccountInfo info) {
		UserAccount.getInstance().detachObserver(this);
		if (info == null || info.getGg() == null || info.getGg().length() == 0)
			return;
		if (!info.getGg().equals(GlobalVar.getGGNum())) {
			String old = GlobalVar.getGGNum();
			GlobalVar.setGGNum(info.getGg());
			UserAccountPreference.getInstance().saveGGNum(info.getGg());
			context.sendBroadcast(new Intent(BookFragmentActivity.ACTION_GGNUM_CHANGE).putExtra(BookFragmentActivity.EXTRA_OLD_GGNUM, old));
		}
	}
}
