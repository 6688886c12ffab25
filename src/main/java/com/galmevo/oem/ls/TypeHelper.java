/*
 * Registers one Dev built from fixed stype and etype tables, and sets the app-wide Config flags
 * for this build. Application installs this helper and then calls setConfig, so the flags are in
 * place before device handling starts.
 */
package com.galmevo.oem.ls;

import com.galaxywind.devtype.DevTypeHelper;
import com.galaxywind.utils.Config;
import com.galaxywind.utils.LanguageManager;

import java.util.ArrayList;

public class TypeHelper extends DevTypeHelper {
	public TypeHelper() {
		super();
		int[] stype = { 112};
		int[][] etype = { { 10, 11 } };
		Dev d = new Dev(stype, etype, null);
		wuDevs.add(d);
	}

	@Override
	public void setConfig() {
		Config cfg = Config.getInstance(Application.getAppContext());
		cfg.is_support_tempFah = false;
		cfg.supportFAQ = false;
		cfg.is_support_group = false;
		cfg.is_support_phone = false;
		cfg.is_support_auto_jump = false;
		cfg.airplug_vendorid = "oem_app";
		cfg.is_support_background = true;
		cfg.is_support_banner = false;
		cfg.is_support_quick_ctrl = true;
		// Offers Simplified Chinese, Traditional Chinese and English, with Simplified Chinese as
		// the default.
		ArrayList<LanguageManager.LanguageId> supportLangs = new ArrayList<LanguageManager.LanguageId>();
		supportLangs.add(LanguageManager.LanguageId.LANG_ZH);
		supportLangs.add(LanguageManager.LanguageId.LANG_ZH_TW);
		supportLangs.add(LanguageManager.LanguageId.LANG_EN);
		cfg.languageManager.setSupportLanguage(supportLangs);
		cfg.languageManager.setDefLanguage(LanguageManager.LanguageId.LANG_ZH);
	}
}
