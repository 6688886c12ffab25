/*
 * Stand-in for the device SDK's app configuration: the switches that the app sets at start, and
 * the language it shows.
 */
package com.galaxywind.utils;

import android.content.Context;

import java.util.Locale;

public class Config {
	private static Config instance;

	public boolean is_support_tempFah;
	public boolean supportFAQ;
	public boolean is_support_group;
	public boolean is_support_phone;
	public boolean is_support_auto_jump;
	public String airplug_vendorid;
	public boolean is_support_background;
	public boolean is_support_banner;
	public boolean is_support_quick_ctrl;
	public LanguageManager languageManager = new LanguageManager();
	private boolean showGuide = true;
	private Context context;

	public static Config getInstance(Context ctx) {
		if (instance == null) {
			instance = new Config();
		}
		instance.context = ctx.getApplicationContext();
		return instance;
	}

	public void setShowGuide(boolean show) {
		showGuide = show;
	}

	/** "zh", "zh_TW" or "en": the phone's language when it is supported, else the default one. */
	public String getLanguage() {
		Locale l = context.getResources().getConfiguration().getLocales().get(0);
		LanguageManager.LanguageId phone = null;
		if (l.getLanguage().equals("zh")) {
			boolean tw = l.getCountry().equals("TW") || l.getScript().equals("Hant");
			phone = tw ? LanguageManager.LanguageId.LANG_ZH_TW : LanguageManager.LanguageId.LANG_ZH;
		} else if (l.getLanguage().equals("en")) {
			phone = LanguageManager.LanguageId.LANG_EN;
		}
		return languageManager.choose(phone).code;
	}
}
