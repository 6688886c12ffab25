/*
 * Stand-in for the device SDK's language manager: the languages that the app supports and its
 * default one.
 */
package com.galaxywind.utils;

import java.util.ArrayList;

public class LanguageManager {
	public enum LanguageId {
		LANG_ZH("zh"), LANG_ZH_TW("zh_TW"), LANG_EN("en");

		public final String code;

		LanguageId(String code) {
			this.code = code;
		}
	}

	private ArrayList<LanguageId> supported = new ArrayList<LanguageId>();
	private LanguageId def = LanguageId.LANG_ZH;

	public void setSupportLanguage(ArrayList<LanguageId> langs) {
		supported = langs;
	}

	public void setDefLanguage(LanguageId id) {
		def = id;
	}

	/** The given language when it is supported, else the default. */
	public LanguageId choose(LanguageId id) {
		return supported.contains(id) ? id : def;
	}
}
