/*
 * Stand-in for the device SDK's type registry: the app's device types and its configuration.
 */
package com.galaxywind.devtype;

import com.galaxywind.clib.DevInfo;

import java.util.ArrayList;

public abstract class DevTypeHelper {
	public ArrayList<WuDev> wuDevs = new ArrayList<WuDev>();

	/** Sets the app's configuration (Config). */
	public abstract void setConfig();

	/** The type that supports the device, or null. */
	public WuDev getWuDev(DevInfo dev) {
		for (WuDev w : wuDevs) {
			if (w.isSupport(dev)) {
				return w;
			}
		}
		return null;
	}
}
