/*
 * Lets the user pick a humidity value from 10 to 90 percent on a wheel and send it to the
 * thermostat named by the "handle" intent extra. Device info is looked up again from that handle
 * on create, on resume, and on matching CLib callbacks, then copied onto the wheel and label.
 * After Save, device events do not redraw at once: a pending redraw is reset to 3 seconds after
 * the latest event, so the display is not overwritten while the device applies the change.
 */
package com.galmevo.oem.ls.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galaxywind.clib.CLib;
import com.galaxywind.clib.DevInfo;
import com.galaxywind.clib.HyThermostatInfo;
import com.galaxywind.utils.MyUtils;
import com.galaxywind.utils.wheel.OnWheelChangedListener;
import com.galaxywind.utils.wheel.StringWheelAdapter;
import com.galaxywind.utils.wheel.WheelView;
import com.galaxywind.view.AlertToast;
import com.galmevo.airplug.BaseActivity;
import com.galmevo.oem.ls.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SettingActivity extends BaseActivity {

	private WheelView mWheelView;
	private TextView tvSet;
	private DecimalFormat nf = new DecimalFormat("00");
	private Bundle Extras = null;
	private int handle = 0;
	private DevInfo dev = null;
	private HyThermostatInfo hyInfo = null;
	/**
	 * Set by Save and cleared only by runnableRef. While it is true, device events postpone the
	 * redraw instead of refreshing at once.
	 */
	private boolean isClick = false;
	private int num = 70;

	private Handler handler = new Handler();
	private Runnable runnableRef = new Runnable() {
		@Override
		public void run() {
			refreshData();
			refreshDisplay();
			isClick = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before refreshData, which looks the device up by handle. Without an extra,
		// handle stays 0.
		getExtras();
		refreshData();
		setContentView(R.layout.page_setting);
		initWheelView();
		addTitleBtn();
		setStatusErrFullScreenEnabled(true);
		setErrStausClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
		checkStatus(0, handle, dev);
		refreshDisplay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnableRef);
	}

	@Override
	protected void initSubView() {
		super.initSubView();
		setTitleVisibility(true);
		setBackButtonVisibility(false);
		setTitle(getString(R.string.sys_settings_title));

		mWheelView = (WheelView) subFindViewById(R.id.wheelview);
		tvSet = (TextView) subFindViewById(R.id.ls_set);
	}

	/**
	 * Depends on mWheelView and tvSet having been found in initSubView.
	 */
	private void initWheelView() {
		int wheelHeight = mWheelView.getResources().getDimensionPixelSize(R.dimen.wheel_dialog_height);
		ViewGroup.LayoutParams lp = mWheelView.getLayoutParams();
		lp.height = wheelHeight;
		mWheelView.setLayoutParams(lp);

		// Text size and item height are each a tenth of the wheel height, so a 300 px wheel uses
		// 30 px with five items visible.
		int size = wheelHeight / 10;

		mWheelView.setVisibleItems(5);
		mWheelView.setTextSize(size);
		mWheelView.setItemHeight(size);
		mWheelView.SetTimerWheel(-1);
		mWheelView.setCyclic(true);
		mWheelView.isNeedAdjust(true);
		mWheelView.setAdapter(getAdapter());
		// Index 60 maps to 10 + 60 = 70 percent until refreshDisplay applies the device value.
		mWheelView.setCurrentItem(60);
		mWheelView.setValueUnit("%");
		mWheelView.post(new Runnable() {
			@Override
			public void run() {
				if (mWheelView.getAdapter() != null)
					mWheelView.scroll(0, 500);
			}
		});

		OnWheelChangedListener mWheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				tvSet.setText(new StringBuilder(10 + mWheelView.getCurrentItems() + "").append("%").toString());
			}
		};
		mWheelView.addChangingListener(mWheelListener);
	}

	/**
	 * Builds 81 zero-padded entries, "10" to "90", so index i always stands for 10 + i percent.
	 */
	public static StringWheelAdapter getAdapter() {
		int MAX = 90, MIN = 10;
		ArrayList<String> values = new ArrayList<String>();
		for (int i = MIN; i <= MAX; i++) {
			values.add(String.format("%02d", i));
		}
		return new StringWheelAdapter(values, 0);
	}

	private void addTitleBtn() {
		addTitleButton(getString(R.string.common_save), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Converts the wheel index back to a percentage, so index 45 sends 55 with control
				// code 6.
				int value = 10 + mWheelView.getCurrentItems();
				CLib.ClHyThermostatCtrl(handle, (byte) 6, value);
				isClick = true;
			}
		});
	}

	private void getExtras() {
		Extras = this.getIntent().getExtras();
		if (Extras != null) {
			handle = Extras.getInt("handle", 0);
		}
	}

	/**
	 * Replaces dev on every call. hyInfo is updated only when thermostat info is present, so a
	 * failed lookup keeps the last good hyInfo.
	 */
	private boolean refreshData() {
		boolean success = false;
		dev = MyUtils.getDevByHandle(handle, false);
		if (dev != null && dev.com_udp_info != null && dev.com_udp_info.device_info != null
				&& dev.com_udp_info.device_info instanceof HyThermostatInfo) {
			hyInfo = (HyThermostatInfo) dev.com_udp_info.device_info;
			Log.d("DEBUG", hyInfo.toString());
			success = true;
		}
		return success;
	}

	private void refreshDisplay() {
		if (hyInfo == null) {
			return;
		}
		// humidity setting, clamped to the wheel range 10..90
		if (10 > hyInfo.stat.RHval || 90 < hyInfo.stat.RHval) {
			hyInfo.stat.RHval = (short) (90 < hyInfo.stat.RHval ? 90 : 10);
		}
		mWheelView.setCurrentItem(hyInfo.stat.RHval - 10);
		tvSet.setText(new StringBuilder(hyInfo.stat.RHval + "").append("%").toString());
	}

	/**
	 * Removing before posting keeps at most one redraw pending, always 3 seconds after the latest
	 * call.
	 */
	private void refresh() {
		handler.removeCallbacks(runnableRef);
		handler.postDelayed(runnableRef, 3 * 1000);
	}

	@Override
	public void CallbackHandler(int event, int obj_handle, int callback_handle) {
		super.CallbackHandler(event, obj_handle, callback_handle);
		// Only events for this page's device are handled. Login, offline, info-change and the
		// numbered events refresh data and status. Control results only show a toast.
		if (handle == obj_handle) {
			switch (event) {
			case CLib.UE_LOGIN_ONLINE:
			case 2:
			case CLib.UE_LOGIN_OFFLINE:
			case 11:
				if (isClick) {
					refresh();
				} else {
					refreshData();
					refreshDisplay();
				}
				checkStatus(event, obj_handle, dev);
				break;
			case CLib.UE_INFO_MODIFY:
				if (isClick) {
					refresh();
				} else {
					refreshData();
					refreshDisplay();
				}
				checkStatus(event, obj_handle, dev);
				break;
			case CLib.SAE_COMMON_CTRL_OK:
				AlertToast.showAlert(this, getString(R.string.common_success));
				break;
			case CLib.SAE_COMMON_CTRL_FAILED:
				AlertToast.showAlert(this, getString(R.string.common_fail));
				break;
			default:
				break;
			}
		}
	}

}
