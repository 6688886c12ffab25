/*
 * Hides the guide, installs a TypeHelper as the device-type callback and applies its config when
 * the base application asks for device types.
 */
package com.galmevo.oem.ls;

import com.galaxywind.devtype.ShareData;
import com.galaxywind.utils.Config;
import com.galmevo.airplug.CLibApplication;

public class Application extends CLibApplication {

	@Override
	protected void OnSetAppDevType() {
		Config.getInstance(this).setShowGuide(false);
		ShareData.setDevTypeCallback(new TypeHelper());
		ShareData.getDevTypeCallback().setConfig();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
