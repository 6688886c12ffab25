/*
 * Reads the sound and vibration flags from the private config preferences; each flag is true when
 * its key is missing.
 */
package com.galmevo.oem.ls.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmevo.airplug.CLibApplication;

/**
 * The app's sound and vibration settings, both on unless set off.
 */
public class ConfigUtils {

	private static SharedPreferences settings() {
		// Needs the context that CLibApplication sets when the application is created.
		return CLibApplication.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static boolean getSoundEnable() {
		return settings().getBoolean("sound_enable", true);
	}

	public static boolean getViabrateEnable() {
		return settings().getBoolean("viabrate_enable", true);
	}
}
