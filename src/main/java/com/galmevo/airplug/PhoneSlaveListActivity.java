package com.galmevo.airplug;

/**
 * The device list of a phone user (Config.is_support_phone); the same list.
 */
public class PhoneSlaveListActivity extends AirPlugListActivty {
}
