/*
 * Stand-in for the device SDK's thermostat data: the state that a thermostat reports. Temperatures
 * are in tenths of a degree.
 */
package com.galaxywind.clib;

public class HyThermostatInfo {
	public Stat stat = new Stat();

	public static class Stat implements Cloneable {
		public short onoff;
		public short type;
		public short mode;
		public short settemp;
		public short temp;
		public short RHval;
		public short RHfun;
		public short RHstate;
		public short valve;
		public short wind;

		/** type onoff mode settemp temp RHval RHfun RHstate valve wind, as the device file gives them. */
		void set(short[] v) {
			type = v[0];
			onoff = v[1];
			mode = v[2];
			settemp = v[3];
			temp = v[4];
			RHval = v[5];
			RHfun = v[6];
			RHstate = v[7];
			valve = v[8];
			wind = v[9];
		}

		Stat copy() {
			try {
				return (Stat) clone();
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}

	HyThermostatInfo copy() {
		HyThermostatInfo c = new HyThermostatInfo();
		c.stat = stat.copy();
		return c;
	}

	@Override
	public String toString() {
		return "HyThermostatInfo{type=" + stat.type + ", onoff=" + stat.onoff + ", mode=" + stat.mode + ", settemp="
				+ stat.settemp + ", temp=" + stat.temp + ", RHval=" + stat.RHval + ", RHfun=" + stat.RHfun
				+ ", RHstate=" + stat.RHstate + ", valve=" + stat.valve + ", wind=" + stat.wind + "}";
	}
}
