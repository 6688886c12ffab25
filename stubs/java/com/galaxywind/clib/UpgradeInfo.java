/*
 * Stand-in for the device SDK's firmware upgrade info of one device: a download reports its
 * progress to the handler it is given, then the device runs the new firmware.
 */
package com.galaxywind.clib;

import android.os.Handler;

import com.galaxywind.utils.DevUpgradeRunCheck;

public class UpgradeInfo {
	/** Message to the handler: arg1 is the percentage downloaded. */
	public static final int MSG_PROGRESS = 1;
	/** Message to the handler: the device runs the new firmware. */
	public static final int MSG_DONE = 2;

	final int handle;
	final long sn;
	boolean ready;
	private Handler callback;

	UpgradeInfo(int handle, long sn, boolean ready) {
		this.handle = handle;
		this.sn = sn;
		this.ready = ready;
	}

	public void setDownLoadCallbackHandler(Handler h) {
		callback = h;
	}

	public void download() {
		DevUpgradeRunCheck.getInstance().addCheckedDev(sn);
		for (int p = 50; p <= 100; p += 50) {
			callback.sendMessageDelayed(callback.obtainMessage(MSG_PROGRESS, p, 0), p * 10);
		}
		callback.postDelayed(new Runnable() {
			@Override
			public void run() {
				ready = false;
				callback.sendEmptyMessage(MSG_DONE);
				CLib.postEvent(CLib.UE_INFO_MODIFY, handle, 0, 0);
			}
		}, 1500);
	}
}
