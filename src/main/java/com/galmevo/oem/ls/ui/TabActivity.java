/*
 * Shows one thermostat device as tabs, with a more menu in the title bar. onCreate reads the
 * device handle from the intent, looks the device up and requires its info to be a
 * HyThermostatInfo, otherwise it finishes. The thermostat's stat type picks the layout: type 1
 * gets only the control tab with its indicator hidden, any other type gets both a control and a
 * settings tab with highlight switching. Both tab activities get the same extras bundle holding
 * "handle" and "type". The static ActivityTab points at the live instance from initResource until
 * onDestroy.
 */
package com.galmevo.oem.ls.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galaxywind.clib.CLib;
import com.galaxywind.clib.DevInfo;
import com.galaxywind.clib.HyThermostatInfo;
import com.galaxywind.utils.DevUpgradeRunCheck;
import com.galaxywind.utils.MyUtils;
import com.galaxywind.view.AlertToast;
import com.galaxywind.view.CustomSlidDialog;
import com.galaxywind.view.MoreMenuData;
import com.galaxywind.view.dialog.CustomDialogInterface;
import com.galmevo.airplug.AirPlugListActivty;
import com.galmevo.airplug.BaseTabActivity;
import com.galmevo.airplug.DevInfoActivity;
import com.galmevo.airplug.PhoneSlaveListActivity;
import com.galmevo.oem.ls.R;

import java.util.ArrayList;
import java.util.List;

public class TabActivity extends BaseTabActivity {

	/**
	 * Cleared in onDestroy only while it still points at the dying instance, so a newer instance
	 * is not wiped out by an older one's teardown.
	 */
	public static Activity ActivityTab = null;
	/**
	 * Tab indices follow the order in which initPage adds the tabs.
	 */
	private final byte TAB_CONTROL = 0;
	private final byte TAB_SETTING = 1;

	/**
	 * Shared extras copied into every tab intent; initPage must add "type" before the intents are
	 * built.
	 */
	private Bundle Extras;
	/**
	 * Device handle from the intent, 0 when absent; also filters callbacks in CallbackHandler.
	 */
	private int handle;
	private DevInfo dev = null;
	private HyThermostatInfo hyInfo = null;
	/**
	 * Stays at its default 0 unless stat.type is 1, so only type 1 gets the single-tab layout.
	 */
	private int hyType;

	private int tabColor;
	private int tabSelectColor;
	private String[] tabStrings;
	private int[] tabImgs;

	private TabwidgetHolder tvTab1;
	private TabwidgetHolder tvTab2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtras();
		// Without a thermostat device for the handle the activity finishes before any layout is
		// set. getHyType must run after initData because it reads hyInfo.
		if (!initData()) {
			finish();
		} else {
			getHyType();
			initResource();
			setContentView(R.layout.viewpager);
			clearTitleButton();
			initPage();
		}
	}

	/**
	 * A missing intent bundle is replaced by an empty one, so the handle falls back to 0 instead
	 * of throwing.
	 */
	private void getExtras() {
		Bundle temp = getIntent().getExtras();
		if (temp == null) {
			temp = new Bundle();
		}
		if (Extras == null) {
			Extras = new Bundle();
		}
		handle = temp.getInt("handle", 0);
		Extras.putInt("handle", handle);
	}

	/**
	 * Types other than 0 and 1 leave hyType untouched; for example type 2 keeps 0 and shows both
	 * tabs.
	 */
	private void getHyType() {
		switch (hyInfo.stat.type) {
		case 0:
			hyType = 0;
			break;
		case 1:
			hyType = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * Succeeds only when the device and its nested info exist and the info is a HyThermostatInfo.
	 * On failure hyInfo keeps whatever it held before.
	 */
	private boolean initData() {
		boolean rc = false;
		dev = MyUtils.getDevByHandle(handle, false);
		if (null != dev && null != dev.com_udp_info
				&& null != dev.com_udp_info.device_info
				&& dev.com_udp_info.device_info instanceof HyThermostatInfo) {
			hyInfo = (HyThermostatInfo) dev.com_udp_info.device_info;
			rc = true;
		}
		return rc;
	}

	private void initResource() {
		ActivityTab = this;
		Resources res = getResources();
		tabColor = res.getColor(R.color.tabs_normal);
		tabSelectColor = res.getColor(R.color.tabs_select);
		// The array needs at least two entries, because both tab labels and the listener index 0
		// and 1.
		tabStrings = res.getStringArray(R.array.tabs_desp);
		tabImgs = new int[] { R.drawable.tabs_control, R.drawable.tabs_setting };
	}

	/**
	 * Tab ids are the tab label strings, which is why the change listener compares tabId with
	 * tabStrings.
	 */
	@SuppressLint("InflateParams")
	private void initPage() {
		setTitleVisibility(true);
		setBackButtonVisibility(true);
		setTitle(dev.getShowNickorName());
		Extras.putInt("type", hyType);
		tabHost.setup();
		View tabIndicator1 = LayoutInflater.from(this).inflate(
				R.layout.tabwidget, null);
		// A colour of 0 makes the indicator background fully transparent, leaving the tab_bg
		// drawable set below visible.
		tabIndicator1.setBackgroundColor(0);
		tvTab1 = new TabwidgetHolder();
		tvTab1.initHolderView(tabIndicator1);
		tvTab1.tabwidget_title.setText(tabStrings[0]);
		tvTab1.img_line.setImageResource(tabImgs[0]);
		Intent i1 = new Intent(this, ControlActivity.class);
		i1.putExtras(Extras);
		tabHost.addTab(tabHost.newTabSpec(tabStrings[0])
				.setIndicator(tabIndicator1).setContent(i1));

		// tvTab2 is created only in this branch, and clearTabImgFilter and the listener
		// dereference it, so both are wired up only here.
		if (hyType == 0) {
			View tabIndicator2 = LayoutInflater.from(this).inflate(
					R.layout.tabwidget, null);
			tabIndicator2.setBackgroundColor(0);

			tvTab2 = new TabwidgetHolder();
			tvTab2.initHolderView(tabIndicator2);
			tvTab2.tabwidget_title.setText(tabStrings[1]);
			tvTab2.img_line.setImageResource(tabImgs[1]);
			Intent i2 = new Intent(this, SettingActivity.class);
			i2.putExtras(Extras);
			tabHost.addTab(tabHost.newTabSpec(tabStrings[1])
					.setIndicator(tabIndicator2).setContent(i2));

			// 选中第一个
			clearTabImgFilter();
			// The first tab is highlighted by hand before the listener is registered.
			tvTab1.tabwidget_title.setTextColor(tabSelectColor);
			tvTab1.img_line.setColorFilter(tabSelectColor);
			tabHost.setOnTabChangedListener(MyTabChangedListener);
			tabHost.setCurrentTab(TAB_CONTROL);
		} else {
			// With a single tab, the indicator's line, image and title are all hidden so the tab
			// bar shows no label.
			tvTab1.tabwidget_line.setVisibility(View.GONE);
			tvTab1.img_line.setVisibility(View.GONE);
			tvTab1.tabwidget_title.setVisibility(View.GONE);
		}
		getTabWidget().setBackgroundResource(
				R.drawable.tab_bg);

		initTitleBtnSetting();
	}

	/**
	 * Selecting the control tab restores the back button, title and more menu and rebuilds the
	 * menu; selecting the settings tab hides all three.
	 */
	private TabHost.OnTabChangeListener MyTabChangedListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			clearTabImgFilter();
			if (tabStrings[0].equals(tabId)) {
				tvTab1.img_line.setColorFilter(tabSelectColor);
				tvTab1.tabwidget_title.setTextColor(tabSelectColor);
				setBackButtonVisibility(true);
				clearTitleButton();
				setMoreMenuVisible(true);
				initTitleBtnSetting();
				setTitleVisibility(true);
			} else if (tabStrings[1].equals(tabId)) {
				tvTab2.img_line.setColorFilter(tabSelectColor);
				tvTab2.tabwidget_title.setTextColor(tabSelectColor);
				clearTitleButton();
				setMoreMenuVisible(false);
				setBackButtonVisibility(false);
				setTitleVisibility(false);
			} 
		}
	};

	/**
	 * Resets both indicators to the normal colour before one is highlighted; needs tvTab2, so it
	 * only works in the two-tab layout.
	 */
	private void clearTabImgFilter() {
		tvTab1.img_line.setColorFilter(tabColor);
		tvTab2.img_line.setColorFilter(tabColor);

		tvTab1.tabwidget_title.setTextColor(tabColor);
		tvTab2.tabwidget_title.setTextColor(tabColor);
	}

	/**
	 * Menu items are matched in the click handler by their text, compared with the same string
	 * resources, so labels and handling must stay in step. The upgrade item appears only when
	 * dev.isUpgradeRead() is true, and the more-menu icon switches to the upgrade badge when
	 * DevUpgradeRunCheck has not recorded this serial.
	 */
	private void initTitleBtnSetting() {
		List<MoreMenuData> data = new ArrayList<MoreMenuData>();
		data.add(new MoreMenuData(
				R.drawable.more_menu_reboot,
				getString(R.string.sys_dev_reroot)));
		data.add(new MoreMenuData(
				R.drawable.imv_dev_info,
				getString(R.string.dev_settings_info)));

		if (dev != null && dev.isUpgradeRead()) {
			data.add(new MoreMenuData(
					R.drawable.more_menu_upgrade,
					getString(R.string.more_menu_upgrade)));

			if (!DevUpgradeRunCheck.getInstance().findCheckedDev(dev.sn)) {
				setMoreMenuDrawable(R.drawable.title_more_menu_upgrade);
			}
		}

		setMoreMenu(true, data, new CustomDialogInterface.OnClickListener() {
			@Override
			public void onClick(CustomDialogInterface dialog, int which,
					CharSequence item) {
				if (item.equals(getString(R.string.sys_dev_reroot))) {
					// An offline or missing device gets a toast with the reboot label instead of
					// the reboot dialog.
					if (dev != null && dev.is_online) {
						CustomSlidDialog.msgDevRebootDialog(TabActivity.this,
								dev.handle, MyUtils.formatSnShow(dev.sn)).show();
					} else {
						AlertToast.showAlert(TabActivity.this,
								getString(R.string.sys_dev_reroot));
					}
				} else if (item.equals(getString(R.string.dev_settings_info))) {
					if (null != dev) {
						Intent it = new Intent(TabActivity.this, DevInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("slave_name", dev.getShowNickorName());
						bundle.putInt("slave_handle", dev.handle);
						bundle.putLong("slave_sn", dev.sn);
						bundle.putInt("slave_type", dev.sub_type);
						it.putExtras(bundle);
						startActivity(it);
					} else {
						AlertToast.showAlert(TabActivity.this,
								getString(R.string.dev_settings_info));
					}
				} else if (item.equals(getString(R.string.more_menu_upgrade))) {
					// Upgrade readiness is checked again at click time because the menu may have
					// been built earlier.
					if (dev == null || !dev.isUpgradeRead()) {
						return;
					}

					// isPhoneUser decides which list screen's handler receives the download
					// callbacks; the download then starts and this screen closes.
					if (isPhoneUser) {
						dev.upInfo
								.setDownLoadCallbackHandler(PhoneSlaveListActivity.showUpgradeHandler);
					} else {
						dev.upInfo
								.setDownLoadCallbackHandler(AirPlugListActivty.showUpgradeHandler);
					}
					dev.upInfo.download();
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ActivityTab == this) {
			ActivityTab = null;
		}
	}

	@Override
	public void CallbackHandler(final int type, final int handle,
			final int param) {
		super.CallbackHandler(type, handle, param);
		// Only events for this device's handle are handled. An info change re-reads the device and
		// rebuilds the menu only when onoff is 1.
		if (this.handle == handle) {
			switch (type) {
			case CLib.UE_INFO_MODIFY:
				// The return value is ignored, so if the lookup fails hyInfo keeps the previous
				// thermostat object.
				initData();
				if (1 == hyInfo.stat.onoff) {
					initTitleBtnSetting();
				}
				break;

			}
		}
	}

	/**
	 * Caches the line, title and image views of one inflated tabwidget indicator.
	 */
	public class TabwidgetHolder {
		View tabwidget_line;
		TextView tabwidget_title;
		ImageView img_line;

		public void initHolderView(View parent) {
			tabwidget_line = parent.findViewById(R.id.View_tabwidget_line);
			tabwidget_title = parent
					.findViewById(R.id.TextView_tabwidget_title);
			img_line = parent
					.findViewById(R.id.ImageView_tabwidget_line);
		}
	}

}
