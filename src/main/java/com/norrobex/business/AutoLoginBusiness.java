package com.norrobex.business;

import android.app.Activity;

import com.norrobex.GlobalVar;
import com.norrobex.preferences.UserAccountPreference;
import com.norrobex.protocol.data.UserAccountInfo;
import com.norrobex.user.UserAccount;

/**
 * Signs the device in without asking: fetches the account the book server gives it (a stored GG
 * number's, else a guest account), keeps its GG number, and lets UserAccount tell the screens.
 */
public class AutoLoginBusiness implements UserAccount.UserAccountObserver {

	public static void autoLogin(Activity activity) {
		UserAccount.getInstance().attachObserver(new AutoLoginBusiness());
		UserAccount.getInstance().loadData();
	}

	public void onUserInfoChange(UserAccountInfo info) {
		UserAccount.getInstance().detachObserver(this);
		if (info == null || info.getGg() == null || info.getGg().length() == 0)
			return;
		if (!info.getGg().equals(GlobalVar.getGGNum())) {
			GlobalVar.setGGNum(info.getGg());
			UserAccountPreference.getInstance().saveGGNum(info.getGg());
		}
	}
}
