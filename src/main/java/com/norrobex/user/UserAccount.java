/*
 * Keeps the current user's account info in a singleton. loadData posts funid 4453 with this object
 * as its listener, and handleData stores the DCUserInfo's info and passes it to each attached
 * observer. Observers sit in a list guarded by its own lock, and attaching ignores duplicates.
 * error, notNetConnection and finish do nothing, so a failed load keeps the old info and notifies
 * nobody.
 */
package com.norrobex.user;

import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCUserInfo;
import com.norrobex.protocol.data.UserAccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's account: loadData fetches it from the server (request 4453, answered with a
 * user-info control 20010) and hands it to every attached observer, on the thread the reply
 * arrives on.
 */
public class UserAccount implements IRequstListenser {

	public interface UserAccountObserver {
		void onUserInfoChange(UserAccountInfo info);
	}

	public static final int FUNID_USERINFO = 4453;

	private static UserAccount instance;
	private final List<UserAccountObserver> observers = new ArrayList<UserAccountObserver>();
	/**
	 * null until the first DCUserInfo reply arrives.
	 */
	private UserAccountInfo info;

	public static synchronized UserAccount getInstance() {
		if (instance == null)
			instance = new UserAccount();
		return instance;
	}

	public UserAccountInfo getInfo() {
		return info;
	}

	public void attachObserver(UserAccountObserver o) {
		synchronized (observers) {
			// contains uses equals, so an observer attached twice is registered only once.
			if (!observers.contains(o))
				observers.add(o);
		}
	}

	public void detachObserver(UserAccountObserver o) {
		synchronized (observers) {
			observers.remove(o);
		}
	}

	public void loadData() {
		Request r = new Request(FUNID_USERINFO);
		r.setRequestCallBack(this, true);
		RequestManager.getInstance().PostRequest(r);
	}

	private void notifyObservers() {
		List<UserAccountObserver> copy;
		synchronized (observers) {
			// Observers are called on a copy taken under the lock, so one may detach itself or
			// others inside onUserInfoChange without disturbing the loop.
			copy = new ArrayList<UserAccountObserver>(observers);
		}
		for (UserAccountObserver o : copy)
			o.onUserInfoChange(info);
	}

	public void handleData(Request request, IControl control) {
		if (control instanceof DCUserInfo) {
			info = ((DCUserInfo) control).getUserInfo();
			notifyObservers();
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
}
