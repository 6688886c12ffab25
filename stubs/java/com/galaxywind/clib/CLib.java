/*
 * Stand-in for the device SDK's CLib, which can't be had here: it stands for the thermostats on the
 * network. The devices are simulated in memory, read at start from stubs/devices.txt, or from the
 * file that the system property "clib.devices" names; their events reach the listener on the main
 * thread.
 */
package com.galaxywind.clib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galaxywind.R;
import com.galaxywind.utils.DevUpgradeRunCheck;
import com.galaxywind.view.AlertToast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CLib {
	public static final int UE_LOGIN_ONLINE = 1;
	public static final int UE_LOGIN_OFFLINE = 3;
	public static final int UE_INFO_MODIFY = 4;
	public static final int SAE_COMMON_CTRL_OK = 1297;
	public static final int SAE_COMMON_CTRL_FAILED = 1298;
	public static final int UE_SMART_CONFIG_OK = 1501;
	public static final int UE_SMART_CONFIG_FAILED = 1502;

	public static final int RS_NOT_FOUND = -5;
	public static final int RS_OFFLINE = -6;
	public static final int RS_INVALID_PARAM = -7;

	/** What each command (by its code) takes: type 0's target value 5..45 °C, type 1's 5..60 °C. */
	private static final int[] MIN = { 0, 0, 50, 1, 0, 0, 10 };
	private static final int[] MAX = { 0, 1, 450, 3, 3, 1, 90 };

	/** Takes each event: its type, the device's handle and a parameter. */
	public interface EventListener {
		void onEvent(int event, int handle, int param);
	}

	private static final List<DevInfo> devs = new ArrayList<DevInfo>();
	private static final List<DevInfo> waiting = new ArrayList<DevInfo>();
	private static EventListener listener;
	private static Handler handler;

	/** Loads the device file, each time anew (no upgrade started), and sends the events from now on to the listener. */
	public static void ClInit(EventListener l) {
		listener = l;
		handler = new Handler(Looper.getMainLooper());
		devs.clear();
		waiting.clear();
		DevUpgradeRunCheck.getInstance().clear();
		String path = System.getProperty("clib.devices");
		try (InputStream in = path != null ? new FileInputStream(path) : CLib.class.getResourceAsStream("/devices.txt");
				BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			for (String line; (line = r.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\s+");
				(f[4].equals("waiting") ? waiting : devs).add(DevInfo.parse(f));
			}
		} catch (IOException | RuntimeException e) {
			throw new IllegalStateException("device file " + (path != null ? path : "devices.txt") + ": " + e, e);
		}
	}

	/** A copy of each known device, as the SDK hands out: changing it changes no device. */
	public static List<DevInfo> ClGetDevs() {
		List<DevInfo> list = new ArrayList<DevInfo>();
		for (DevInfo d : devs) {
			list.add(d.copy());
		}
		return list;
	}

	public static DevInfo ClGetDevByHandle(int handle) {
		DevInfo d = find(handle);
		return d == null ? null : d.copy();
	}

	private static DevInfo find(int handle) {
		for (DevInfo d : devs) {
			if (d.handle == handle) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Sends a command to a thermostat: 1 onoff, 2 settemp, 3 mode, 4 wind, 5 RHfun, 6 RHval. A
	 * value that the device can't take is answered with a failure event.
	 */
	public static int ClHyThermostatCtrl(int handle, byte action, int value) {
		DevInfo d = find(handle);
		if (d == null) {
			return RS_NOT_FOUND;
		}
		if (!d.is_online) {
			return RS_OFFLINE;
		}
		HyThermostatInfo info = (HyThermostatInfo) d.com_udp_info.device_info;
		if (info == null || action < 1 || action > 6) {
			return RS_INVALID_PARAM;
		}
		HyThermostatInfo.Stat s = info.stat;
		int max = action == 2 && s.type == 1 ? 600 : MAX[action];
		if (value < MIN[action] || value > max) {
			postEvent(SAE_COMMON_CTRL_FAILED, handle, 0, 0);
			return 0;
		}
		short v = (short) value;
		switch (action) {
		case 1:
			s.onoff = v;
			break;
		case 2:
			s.settemp = v;
			break;
		case 3:
			s.mode = v;
			break;
		case 4:
			s.wind = v;
			break;
		case 5:
			s.RHfun = v;
			break;
		default:
			s.RHval = v;
			break;
		}
		postEvent(SAE_COMMON_CTRL_OK, handle, 0, 0);
		postEvent(UE_INFO_MODIFY, handle, 0, 0);
		return 0;
	}

	/** Reboots a device: it goes offline at once and comes back online two seconds later. */
	public static int ClDevReboot(int handle) {
		final DevInfo d = find(handle);
		if (d == null) {
			return RS_NOT_FOUND;
		}
		setOnline(d, false);
		postEvent(UE_LOGIN_OFFLINE, handle, 0, 0);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setOnline(d, true);
				postEvent(UE_LOGIN_ONLINE, d.handle, 0, 0);
			}
		}, 2000);
		return 0;
	}

	/** Smart config: the first waiting device joins the given Wi-Fi and comes online a second later. */
	public static void ClSmartConfigStart(String ssid, String password) {
		if (waiting.isEmpty()) {
			postEvent(UE_SMART_CONFIG_FAILED, 0, 0, 1000);
			return;
		}
		DevInfo d = waiting.remove(0);
		setOnline(d, true);
		devs.add(d);
		postEvent(UE_SMART_CONFIG_OK, d.handle, 0, 1000);
	}

	private static void setOnline(DevInfo d, boolean online) {
		d.is_online = online;
		d.is_login = online;
	}

	static void postEvent(final int event, final int handle, final int param, long delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onEvent(event, handle, param);
			}
		}, delay);
	}

	/** Shows a toast naming the error of a refused command. */
	public static void showRSErro(Context ctx, int code) {
		String msg;
		switch (code) {
		case RS_NOT_FOUND:
			msg = ctx.getString(R.string.err_no_dev);
			break;
		case RS_OFFLINE:
			msg = ctx.getString(R.string.err_offline);
			break;
		case RS_INVALID_PARAM:
			msg = ctx.getString(R.string.err_bad_cmd);
			break;
		default:
			msg = ctx.getString(R.string.err_unknown, code);
			break;
		}
		AlertToast.showAlert(ctx, msg);
	}
}
