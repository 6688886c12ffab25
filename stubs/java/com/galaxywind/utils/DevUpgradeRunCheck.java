/*
 * Stand-in for the device SDK's record of the devices whose firmware upgrade has been started.
 */
package com.galaxywind.utils;

import java.util.HashSet;
import java.util.Set;

public class DevUpgradeRunCheck {
	private static final DevUpgradeRunCheck instance = new DevUpgradeRunCheck();
	private final Set<Long> checked = new HashSet<Long>();

	public static DevUpgradeRunCheck getInstance() {
		return instance;
	}

	/** Forgets every record: the stand-in starts anew with its device file. */
	public void clear() {
		checked.clear();
	}

	public void addCheckedDev(long sn) {
		checked.add(sn);
	}

	public boolean findCheckedDev(long sn) {
		return checked.contains(sn);
	}
}
