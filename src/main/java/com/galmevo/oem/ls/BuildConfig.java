package com.galmevo.oem.ls;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
