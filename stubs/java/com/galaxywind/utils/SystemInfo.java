/*
 * Stand-in for the device SDK's system info: the phone's network state, -1 without network.
 */
package com.galaxywind.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemInfo {
	private static final SystemInfo instance = new SystemInfo();

	/** The active network's type, or -1 without network. */
	public int netState = -1;

	public static SystemInfo getInstance() {
		return instance;
	}

	public void update(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		netState = ni != null && ni.isConnected() ? ni.getType() : -1;
	}
}
