/*
 * Defines the single device type this app controls and how the device list and control flow
 * present a thermostat reported through CLib. Power state, list color and list text all read the
 * HyThermostatInfo in the device's com_udp_info, after checking login, online state and type. When
 * that info is missing or stale they fall back to base behavior or fixed states. Power commands go
 * straight to ClHyThermostatCtrl. Opening a device leads to TabActivity, and smartconfig continues
 * to EplugModInfoActivity, both carrying the caller's extras.
 */
package com.galmevo.oem.ls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.galaxywind.clib.CLib;
import com.galaxywind.clib.DevInfo;
import com.galaxywind.clib.HyThermostatInfo;
import com.galaxywind.devtype.WuDev;
import com.galaxywind.utils.Config;
import com.galaxywind.utils.SoundUtls;
import com.galaxywind.utils.SystemInfo;
import com.galmevo.airplug.BaseActivity;
import com.galmevo.eplug.EplugModInfoActivity;
import com.galmevo.oem.ls.ui.TabActivity;

import java.util.ArrayList;

public class Dev extends WuDev {

	public Dev(int[] subt, ArrayList<String> devCustomTypeNameList) {
		super(subt, devCustomTypeNameList);
	}

	public Dev(int[] stype, int[][] etype, ArrayList<String> devCustomTypeNameList) {
		super(stype, etype, devCustomTypeNameList);
	}

	@Override
	public int getGroupTitleRid() {
		return R.string.app_name;
	}

	@Override
	public int getDevIconRid() {
		return R.drawable.dev_icon;
	}

	@Override
	public int getDevListTabColorRid() {
		return R.color.main_blue;
	}

	@Override
	public int getCategory() {
		return 1;
	}

	@Override
	public int getCategoryColor(Context context) {
		return context.getResources().getColor(R.color.main_blue);
	}

	@Override
	public int getUpgradeTipRid() {
		return R.string.v3_dev_upgrate_desc;
	}

	/**
	 * Sends control code 1 with 1 for on and 0 for off, and reports success only when the library
	 * returns 0.
	 */
	@Override
	public boolean setPower(DevInfo dev, boolean onoff) {
		int f = 0;
		if (onoff) {
			f = 1;
		}
		boolean rst = false;
		int ret = CLib.ClHyThermostatCtrl(dev.handle, (byte) 1, f);
		if (ret == 0) {
			rst = true;
		}
		return rst;
	}

	@Override
	public void setPowerEffect(SoundUtls suls, boolean onoff) {
		suls.playSound(1);
	}

	@Override
	public int getPowerStat(DevInfo dev) {
		boolean isonline = false;
		HyThermostatInfo hyInfo = null;
		// Both flags must be set, so a device that is online but not logged in is treated like an
		// offline one.
		if (dev != null && dev.is_login && dev.is_online) {
			isonline = true;
		}
		if (dev != null && dev.com_udp_info != null && dev.com_udp_info.device_info != null
				&& dev.com_udp_info.device_info instanceof HyThermostatInfo) {
			hyInfo = (HyThermostatInfo) dev.com_udp_info.device_info;
		}
		if (isonline && hyInfo != null) {
			// A reported onoff of 1 returns 1 (on), and any other value returns 0 (off). Offline
			// devices, or info that is not thermostat data, fall through to 2.
			return hyInfo.stat.onoff == 1 ? 1 : 0;
		}
		return 2;
	}

	@Override
	public boolean isSubDevInfoValid(DevInfo devInfo) {
		return devInfo != null;
	}

	@Override
	public void gotoControlPage(BaseActivity curActivity, Bundle b) {
		Intent intent = new Intent();
		intent.setClass(curActivity, TabActivity.class);
		intent.putExtras(b);
		curActivity.startActivity(intent);
	}

	@Override
	public void gotoSmartconfigNextPage(BaseActivity curActivity, Bundle b) {
		Intent intent = new Intent();
		intent.putExtras(b);
		intent.setClass(curActivity, EplugModInfoActivity.class);
		curActivity.startActivity(intent);
	}

	/**
	 * Data counts as ready whenever the base class can resolve sub-device info for this device.
	 */
	@Override
	public boolean checkData(DevInfo dev) {
		return getSubDevInfo(dev) != null;
	}

	/**
	 * Starts from red and only replaces it when a later check allows. With netState -1 the result
	 * is red, and with last_err 5 it stays red. With no error, a logged-in online device reporting
	 * onoff 0 gets gray, and any other onoff gets green. A null, offline or not-logged-in device
	 * also gets green, as does one whose info is not thermostat data.
	 */
	@Override
	public int getDevDescColor(Context ctx, DevInfo dev) {
		int off = ctx.getResources().getColor(R.color.red);
		int on = ctx.getResources().getColor(R.color.green);
		int disable = ctx.getResources().getColor(R.color.gray);
		if (SystemInfo.getInstance().netState == -1) {
			// no network: keep the red color
		} else if (dev == null || dev.last_err == 0 || dev.last_err > 14) {
			if (dev != null && dev.is_login && dev.is_online) {
				HyThermostatInfo hyInfo = null;
				if (dev != null && dev.com_udp_info != null && dev.com_udp_info.device_info != null
						&& dev.com_udp_info.device_info instanceof HyThermostatInfo) {
					hyInfo = (HyThermostatInfo) dev.com_udp_info.device_info;
				}
				if (hyInfo == null) {
					off = on;
				} else {
					if (hyInfo.stat.onoff == 0) {
						off = disable;
					} else {
						off = on;
					}
				}
			} else {
				off = on;
			}
		}
		return off;
	}

	/**
	 * Uses the base text when the device is null, offline or has no UDP info. When online but
	 * without thermostat info it shows the logging-in string. Otherwise it builds mode, set
	 * temperature and room temperature, or standby and room temperature.
	 */
	@Override
	public String getDevDescText(Context ctx, DevInfo dev) {
		String mdespStr = "";
		if (dev == null || !dev.is_online || dev.com_udp_info == null) {
			mdespStr = super.getDevDescText(ctx, dev);
		} else {
			HyThermostatInfo hyInfo = null;
			if (dev != null && dev.com_udp_info != null && dev.com_udp_info.device_info != null
					&& dev.com_udp_info.device_info instanceof HyThermostatInfo) {
				hyInfo = (HyThermostatInfo) dev.com_udp_info.device_info;
			}
			if (dev == null || !dev.is_online || hyInfo == null) {
				mdespStr = ctx.getString(R.string.sys_dev_state_logining);
			} else {
				if (1 == hyInfo.stat.onoff) {
					String[] MODE_DESP = null;
					short MIN_MODEL_TEMP = 0; // 最低设置温度
					short MAX_MODEL_TEMP = 0; // 最高高置温度
					// Only thermostat type 0 has mode names and a set range of 50 to 450. For
					// other types MODE_DESP stays null and the text holds just the room
					// temperature.
					if (hyInfo.stat.type == 0) {
						MODE_DESP = ctx.getResources().getStringArray(R.array.model_desp);
						MIN_MODEL_TEMP = 50;
						MAX_MODEL_TEMP = 450;
					}
					StringBuffer desp = new StringBuffer();
					if (MODE_DESP != null) {
						// An out-of-range mode is written back into the shared info as 1 so the
						// index mode - 1 stays valid. For example, mode 0 becomes 1 and shows
						// MODE_DESP[0].
						if (1 > hyInfo.stat.mode	|| MODE_DESP.length < hyInfo.stat.mode) {
							hyInfo.stat.mode = 1;
						}
						desp.append(MODE_DESP[hyInfo.stat.mode - 1]);
						// A set temperature outside 50 to 450 is stored back as 50. Values are in
						// tenths and divided as integers, so 255 shows "25°C" and the fallback 50
						// shows "5°C".
						if (MIN_MODEL_TEMP > hyInfo.stat.settemp || MAX_MODEL_TEMP < hyInfo.stat.settemp) {
							hyInfo.stat.settemp = MIN_MODEL_TEMP;
						}
						// English output gets a space between the label and the number; other
						// languages do not.
						if (Config.getInstance(Application.getAppContext()).getLanguage().equals("en")) {
							desp.append(" ");
						}
						desp.append(hyInfo.stat.settemp / 10 + "°C    ");
					}
					desp.append(ctx.getString(R.string.ls_ctrl_room_temp));
					// A negative room temperature is stored back as 0, so the text never shows a
					// negative value.
					if (hyInfo.stat.temp < 0) {
						hyInfo.stat.temp = 0;
					}
					if (Config.getInstance(Application.getAppContext()).getLanguage().equals("en")) {
						desp.append(" ");
					}
					desp.append(hyInfo.stat.temp / 10 + "°C");
					mdespStr = desp.toString();
				} else {
					StringBuffer desp = new StringBuffer();
					desp.append(ctx.getString(R.string.ls_ctrl_standby) + "   ");
					desp.append(ctx.getString(R.string.ls_ctrl_room_temp));
					if (hyInfo.stat.temp < 0) {
						hyInfo.stat.temp = 0;
					}
					if (Config.getInstance(Application.getAppContext()).getLanguage().equals("en")) {
						desp.append(" ");
					}
					desp.append(hyInfo.stat.temp / 10 + "°C ");
					mdespStr = desp.toString();
				}
			}
		}
		return mdespStr;
	}

	@Override
	public SpannableStringBuilder getDevDescTextAndColor(Context ctx, DevInfo dev) {
		// The base result wins when it is non-null. Otherwise the plain description is wrapped and
		// colored over its full length with getDevDescColor.
		SpannableStringBuilder buffer = super.getDevDescTextAndColor(ctx, dev);
		if (null == buffer) {
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(this.getDevDescText(ctx, dev));
			int end = sBuffer.length();
			buffer = new SpannableStringBuilder(sBuffer);
			buffer.setSpan(new ForegroundColorSpan(getDevDescColor(ctx, dev)), 0, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return buffer;
	}

}
