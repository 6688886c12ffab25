/*
 * Stand-in for the device SDK's helpers: device look-up, SN display and screen sizes.
 */
package com.galaxywind.utils;

import android.content.Context;
import android.content.res.Resources;

import com.galaxywind.clib.CLib;
import com.galaxywind.clib.DevInfo;

public class MyUtils {
	/** A fresh copy of the device with the handle, or null when there is none. */
	public static DevInfo getDevByHandle(int handle, boolean isSlave) {
		return CLib.ClGetDevByHandle(handle);
	}

	/** The SN as shown: twelve digits. */
	public static String formatSnShow(long sn) {
		return String.format("%012d", sn);
	}

	public static int getGuideScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getGuideScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context ctx, float dp) {
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context ctx, float px) {
		return (int) (px / ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
