/*
 * Add-device page: the start button checks the SSID and passes the SSID and password to the
 * library's smart config, and the result comes back as a library event. A failure leaves the page
 * open for another try. Success opens the next page of the new device's type, when the type is
 * known, and closes this page.
 */
package com.galmevo.airplug;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galaxywind.clib.CLib;
import com.galaxywind.clib.DevInfo;
import com.galaxywind.devtype.ShareData;
import com.galaxywind.devtype.WuDev;
import com.galaxywind.utils.MyUtils;
import com.galaxywind.view.AlertToast;
import com.galmevo.oem.ls.R;

/**
 * Adds a device: sends the Wi-Fi name and password to a device waiting for them; once it is
 * online, its type's next page follows.
 */
public class SmartConfigActivity extends BaseActivity {

	private EditText ssid;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartconfig);
		setTitle(R.string.smartconfig_title);
	}

	@Override
	protected void initSubView() {
		super.initSubView();
		ssid = (EditText) subFindViewById(R.id.sc_ssid);
		password = (EditText) subFindViewById(R.id.sc_pwd);
		// The start button is the only view routed to baseViewOnClickListerCallBack.
		setOnClickListner(subFindViewById(R.id.sc_start));
	}

	@Override
	protected void baseViewOnClickListerCallBack(View v) {
		// Only the SSID must be non-empty; an empty password is sent as it is.
		if (ssid.getText().toString().isEmpty()) {
			AlertToast.showAlert(this, getString(R.string.smartconfig_ssid_empty));
			return;
		}
		CLib.ClSmartConfigStart(ssid.getText().toString(), password.getText().toString());
	}

	@Override
	public void CallbackHandler(int event, int handle, int param) {
		super.CallbackHandler(event, handle, param);
		if (event == CLib.UE_SMART_CONFIG_FAILED) {
			AlertToast.showAlert(this, getString(R.string.smartconfig_fail));
		} else if (event == CLib.UE_SMART_CONFIG_OK) {
			// The event's handle names the new device; when no type matches, the page still
			// closes.
			DevInfo dev = MyUtils.getDevByHandle(handle, false);
			WuDev wuDev = ShareData.getDevTypeCallback().getWuDev(dev);
			if (wuDev != null) {
				Bundle b = new Bundle();
				b.putInt("handle", handle);
				wuDev.gotoSmartconfigNextPage(this, b);
			}
			finish();
		}
	}
}
