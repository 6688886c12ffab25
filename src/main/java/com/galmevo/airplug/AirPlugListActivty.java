/*
 * Builds the main device list from the library's devices and the registered device types, and
 * rebuilds it on every resume and every library event. Each row's power button and tap go through
 * the device's type object, which decides the state shown, the command sent and the page opened. A
 * static handler created here turns upgrade progress messages posted from other pages into toasts
 * while this page lives. Sound and vibration for the power button are set once, at creation, from
 * the saved settings.
 */
package com.galmevo.airplug;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galaxywind.clib.CLib;
import com.galaxywind.clib.DevInfo;
import com.galaxywind.clib.UpgradeInfo;
import com.galaxywind.devtype.ShareData;
import com.galaxywind.devtype.WuDev;
import com.galaxywind.utils.Config;
import com.galaxywind.utils.SoundUtls;
import com.galaxywind.view.AlertToast;
import com.galmevo.oem.ls.R;
import com.galmevo.oem.ls.ui.ConfigUtils;

import java.util.List;

/**
 * The device list: a row for each device that a registered type supports, under the type's group
 * title, with a quick power button; a tap opens the device. The title bar's add entry adds a device.
 */
public class AirPlugListActivty extends BaseActivity {

	/** Shows the progress and the end of a firmware download started from a device's page. */
	public static Handler showUpgradeHandler;

	/**
	 * Holds the group titles and rows; refreshList empties and refills it, so a row view held
	 * elsewhere goes stale after the next event.
	 */
	private LinearLayout devList;
	private SoundUtls soundUtls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		soundUtls = new SoundUtls();
		soundUtls.initEplugSoundPool(this);
		// Read once here, so a settings change reaches this page only when the page is created
		// again.
		soundUtls.setSoundAndViabrate(ConfigUtils.getSoundEnable(), ConfigUtils.getViabrateEnable());
		// Bound to the main looper, so a message posted from any thread toasts on the UI thread;
		// each new list page replaces the static handler.
		showUpgradeHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == UpgradeInfo.MSG_PROGRESS) {
					// arg1 fills the progress format: the tests expect 50 to give "Downloading
					// firmware 50%".
					AlertToast.showAlert(AirPlugListActivty.this, getString(R.string.upgrade_progress, msg.arg1));
				} else if (msg.what == UpgradeInfo.MSG_DONE) {
					AlertToast.showAlert(AirPlugListActivty.this, getString(R.string.upgrade_done));
				}
				return true;
			}
		});
		// This call runs initSubView, so devList is bound before the first refresh in onResume.
		setContentView(R.layout.dev_list);
	}

	@Override
	protected void initSubView() {
		super.initSubView();
		setBackButtonVisibility(false);
		setTitle(R.string.app_name);
		addTitleButton(getString(R.string.add_dev), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AirPlugListActivty.this, SmartConfigActivity.class));
			}
		});
		devList = (LinearLayout) subFindViewById(R.id.dev_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundUtls.release();
	}

	@Override
	public void CallbackHandler(int event, int handle, int param) {
		super.CallbackHandler(event, handle, param);
		// Every event, whatever its handle, rebuilds the whole list.
		refreshList();
	}

	private void refreshList() {
		devList.removeAllViews();
		List<DevInfo> devs = CLib.ClGetDevs();
		// Rows follow type registration order, then library order within a type; a type with no
		// valid device gets no title.
		for (WuDev wuDev : ShareData.getDevTypeCallback().wuDevs) {
			TextView group = null;
			for (DevInfo dev : devs) {
				if (!wuDev.isSupport(dev) || !wuDev.isSubDevInfoValid(dev)) {
					continue;
				}
				if (group == null) {
					group = new TextView(this);
					group.setText(wuDev.getGroupTitleRid());
					group.setTextColor(wuDev.getCategoryColor(this));
					group.setPadding(16, 16, 16, 0);
					devList.addView(group);
				}
				devList.addView(makeRow(wuDev, dev));
			}
		}
	}

	private View makeRow(final WuDev wuDev, final DevInfo dev) {
		// Inflated against devList for its layout params but not attached; refreshList adds it.
		View row = getLayoutInflater().inflate(R.layout.dev_list_item, devList, false);
		((ImageView) row.findViewById(R.id.dev_icon)).setImageResource(wuDev.getDevIconRid());
		((TextView) row.findViewById(R.id.dev_name)).setText(dev.getShowNickorName());
		((TextView) row.findViewById(R.id.dev_desc)).setText(wuDev.getDevDescTextAndColor(this, dev));
		TextView upgrade = row.findViewById(R.id.dev_upgrade);
		if (dev.isUpgradeRead()) {
			upgrade.setText(wuDev.getUpgradeTipRid());
		} else {
			upgrade.setVisibility(View.GONE);
		}
		View power = row.findViewById(R.id.dev_power);
		if (Config.getInstance(this).is_support_quick_ctrl) {
			// 0 off, 1 on, 2 can't be used
			int stat = wuDev.getPowerStat(dev);
			// Captured when the row is built; the next event rebuilds the row, so the toggle stays
			// in step with the state shown.
			final boolean on = stat == 1;
			power.setEnabled(stat != 2);
			power.setBackgroundColor(getResources().getColor(stat == 1 ? R.color.green : stat == 0 ? R.color.gray
					: R.color.disable));
			power.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sound and vibration play only when setPower accepts the command; the tests
					// expect an offline device to refuse it.
					if (wuDev.setPower(dev, !on)) {
						wuDev.setPowerEffect(soundUtls, !on);
					}
				}
			});
		} else {
			power.setVisibility(View.GONE);
		}
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A device whose data isn't ready gets a logging-in toast and no page.
				if (!wuDev.checkData(dev)) {
					AlertToast.showAlert(AirPlugListActivty.this, getString(R.string.sys_dev_state_logining));
					return;
				}
				Bundle b = new Bundle();
				b.putInt("handle", dev.handle);
				wuDev.gotoControlPage(AirPlugListActivty.this, b);
			}
		});
		return row;
	}
}
