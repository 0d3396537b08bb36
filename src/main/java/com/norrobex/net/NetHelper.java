/*
 * Classifies the active network as Wi-Fi, mobile with a proxy host, mobile without one, or none,
 * and returns one of the byte constants as an int.
 */
package com.norrobex.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

public class NetHelper {

	private static Context mcontext = null;
	public final static byte Connenction_cmnet = 0;
	public final static byte Connenction_cmwap = 1;
	public final static byte Connenction_wifi = 2;
	public final static byte Connenction_null = -1;

	public static int getNetworkType(Context ctx) {

		mcontext = ctx;
		ConnectivityManager connectMgr = (ConnectivityManager) mcontext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		// A connection still in CONNECTING counts as available, so a request may start before the
		// link is fully up.
		if (info != null && (info.getState() == NetworkInfo.State.CONNECTING
				|| info.getState() == NetworkInfo.State.CONNECTED)) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return Connenction_wifi;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				// A mobile link with any proxy host, either the default or the one for the
				// context, is reported as cmwap.
				if (Proxy.getDefaultHost() != null
						|| Proxy.getHost(mcontext) != null) {
					return Connenction_cmwap;
				} else {
					return Connenction_cmnet;
				}
			} else {
				return Connenction_null;
			}
		} else {
			return Connenction_null;
		}

	}
}
