/*
 * Shows three "label: value" lines from the intent extras, with the SN formatted by MyUtils.
 */
package com.galmevo.airplug;

import android.os.Bundle;
import android.widget.TextView;

import com.galaxywind.utils.MyUtils;
import com.galmevo.oem.ls.R;

/**
 * A device's name, SN and type, from the bundle's slave_name, slave_sn and slave_type.
 */
public class DevInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dev_info);
		setTitle(R.string.dev_settings_info);
		// The intent must carry extras; a missing name shows as null, and a missing SN or type is
		// read as 0.
		Bundle b = getIntent().getExtras();
		showLine(R.id.info_name, R.string.dev_name, b.getString("slave_name"));
		showLine(R.id.info_sn, R.string.dev_sn, MyUtils.formatSnShow(b.getLong("slave_sn")));
		showLine(R.id.info_type, R.string.dev_type, String.valueOf(b.getInt("slave_type")));
	}

	/**
	 * For example, the label Name and the value T0 give "Name: T0".
	 */
	private void showLine(int id, int label, String value) {
		((TextView) subFindViewById(id)).setText(getString(label) + ": " + value);
	}
}
