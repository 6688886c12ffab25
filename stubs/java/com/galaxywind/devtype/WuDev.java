/*
 * Stand-in for the device SDK's device type: one kind of device that the app supports, by sub type
 * and, where given, the ext types paired with it by position. The app's own type overrides each
 * method; these are the plain defaults.
 */
package com.galaxywind.devtype;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.galaxywind.R;
import com.galaxywind.clib.DevInfo;
import com.galaxywind.utils.SoundUtls;
import com.galmevo.airplug.BaseActivity;

import java.util.ArrayList;

public class WuDev {
	protected int[] stype;
	protected int[][] etype;
	protected ArrayList<String> devCustomTypeNameList;

	public WuDev(int[] subt, ArrayList<String> devCustomTypeNameList) {
		this(subt, null, devCustomTypeNameList);
	}

	public WuDev(int[] stype, int[][] etype, ArrayList<String> devCustomTypeNameList) {
		this.stype = stype;
		this.etype = etype;
		this.devCustomTypeNameList = devCustomTypeNameList;
	}

	/** Whether the device's sub type is one of stype and its ext type one of the row paired with it. */
	public boolean isSupport(DevInfo dev) {
		for (int i = 0; i < stype.length; i++) {
			if (stype[i] != dev.sub_type) {
				continue;
			}
			if (etype == null) {
				return true;
			}
			for (int e : etype[i]) {
				if (e == dev.ext_type) {
					return true;
				}
			}
		}
		return false;
	}

	public int getGroupTitleRid() {
		return 0;
	}

	public int getDevIconRid() {
		return 0;
	}

	public int getDevListTabColorRid() {
		return 0;
	}

	public int getCategory() {
		return 0;
	}

	public int getCategoryColor(Context context) {
		return 0;
	}

	public int getUpgradeTipRid() {
		return 0;
	}

	public boolean setPower(DevInfo dev, boolean onoff) {
		return false;
	}

	public void setPowerEffect(SoundUtls suls, boolean onoff) {
	}

	/** 0 off, 1 on, 2 can't be switched. */
	public int getPowerStat(DevInfo dev) {
		return 2;
	}

	public boolean isSubDevInfoValid(DevInfo devInfo) {
		return getSubDevInfo(devInfo) != null;
	}

	public void gotoControlPage(BaseActivity curActivity, Bundle b) {
	}

	public void gotoSmartconfigNextPage(BaseActivity curActivity, Bundle b) {
	}

	public boolean checkData(DevInfo dev) {
		return getSubDevInfo(dev) != null;
	}

	/** The device's own data, or null while none has been read. */
	public Object getSubDevInfo(DevInfo dev) {
		return dev == null || dev.com_udp_info == null ? null : dev.com_udp_info.device_info;
	}

	public int getDevDescColor(Context ctx, DevInfo dev) {
		return ctx.getResources().getColor(R.color.gray);
	}

	/** Offline, or logging in while the device's data has not been read. */
	public String getDevDescText(Context ctx, DevInfo dev) {
		return ctx.getString(dev == null || !dev.is_online ? R.string.sys_dev_state_offline
				: R.string.sys_dev_state_logining);
	}

	/** An offline device's text in grey; null for a device in a normal state, which the type describes. */
	public SpannableStringBuilder getDevDescTextAndColor(Context ctx, DevInfo dev) {
		if (dev != null && dev.is_online) {
			return null;
		}
		SpannableStringBuilder b = new SpannableStringBuilder(getDevDescText(ctx, dev));
		b.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.gray)), 0, b.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return b;
	}
}
