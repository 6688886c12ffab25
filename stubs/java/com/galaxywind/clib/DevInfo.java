/*
 * Stand-in for the device SDK's device record (the real SDK fills it from the network): what the app
 * reads of one device.
 */
package com.galaxywind.clib;

public class DevInfo implements Cloneable {
	public int handle;
	public long sn;
	public String nickname;
	public int sub_type;
	public int ext_type;
	public boolean is_login;
	public boolean is_online;
	public int last_err;
	public ComUdpInfo com_udp_info = new ComUdpInfo();
	public UpgradeInfo upInfo;

	public static class ComUdpInfo {
		public Object device_info;
	}

	/** The nickname, or the SN when the device has none. */
	public String getShowNickorName() {
		return nickname == null || nickname.isEmpty() ? String.valueOf(sn) : nickname;
	}

	public boolean isUpgradeRead() {
		return upInfo.ready;
	}

	/** A line of the device file, split into its columns (see stubs/devices.txt). */
	static DevInfo parse(String[] f) {
		DevInfo d = new DevInfo();
		d.handle = Integer.parseInt(f[0]);
		d.sn = Long.parseLong(f[1]);
		d.sub_type = Integer.parseInt(f[2]);
		d.ext_type = Integer.parseInt(f[3]);
		d.is_online = !f[4].equals("offline");
		d.is_login = f[4].equals("online");
		d.upInfo = new UpgradeInfo(d.handle, d.sn, f[5].equals("1"));
		d.nickname = f[6].equals("-") ? null : f[6];
		if (!f[4].equals("logining")) {
			HyThermostatInfo info = new HyThermostatInfo();
			short[] v = new short[10];
			for (int i = 0; i < v.length; i++) {
				v[i] = Short.parseShort(f[7 + i]);
			}
			info.stat.set(v);
			d.com_udp_info.device_info = info;
		}
		return d;
	}

	/** A copy whose thermostat data can be changed without changing the device's. */
	DevInfo copy() {
		try {
			DevInfo d = (DevInfo) clone();
			d.com_udp_info = new ComUdpInfo();
			if (com_udp_info.device_info != null) {
				d.com_udp_info.device_info = ((HyThermostatInfo) com_udp_info.device_info).copy();
			}
			return d;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
