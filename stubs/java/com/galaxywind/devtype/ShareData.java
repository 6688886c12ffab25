/*
 * Stand-in for the device SDK's shared data: the type registry that the app registers at start.
 */
package com.galaxywind.devtype;

public class ShareData {
	private static DevTypeHelper devTypeCallback;

	public static void setDevTypeCallback(DevTypeHelper helper) {
		devTypeCallback = helper;
	}

	public static DevTypeHelper getDevTypeCallback() {
		return devTypeCallback;
	}
}
