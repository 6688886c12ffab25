/*
 * Stand-in for the device SDK's dialogs: the confirmation before a device reboots.
 */
package com.galaxywind.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galaxywind.R;
import com.galaxywind.clib.CLib;

public class CustomSlidDialog {
	/** Asks to reboot the device with the SN; OK reboots it. */
	public static AlertDialog msgDevRebootDialog(Activity activity, final int handle, String sn) {
		return new AlertDialog.Builder(activity).setTitle(R.string.sys_dev_reroot)
				.setMessage(activity.getString(R.string.reboot_confirm, sn))
				.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CLib.ClDevReboot(handle);
					}
				}).setNegativeButton(R.string.common_cancel, null).create();
	}
}
