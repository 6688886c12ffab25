/*
 * Fills the intent extras that DevInfoActivity reads, from the device behind the handle, then
 * shows a Done button that closes the page.
 */
package com.galmevo.eplug;

import android.os.Bundle;
import android.view.View;

import com.galaxywind.clib.DevInfo;
import com.galaxywind.utils.MyUtils;
import com.galmevo.airplug.DevInfoActivity;
import com.galmevo.oem.ls.R;

/**
 * The module just added (by the bundle's handle): its name and SN; Done returns to the device list.
 */
public class EplugModInfoActivity extends DevInfoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DevInfo dev = MyUtils.getDevByHandle(getIntent().getIntExtra("handle", 0), false);
		// Set before super.onCreate, which reads them; a device must exist for the handle, which
		// defaults to 0.
		getIntent().putExtra("slave_name", dev.getShowNickorName()).putExtra("slave_sn", dev.sn)
				.putExtra("slave_type", dev.sub_type);
		super.onCreate(savedInstanceState);
		setTitle(R.string.mod_info_title);
		View done = subFindViewById(R.id.info_done);
		done.setVisibility(View.VISIBLE);
		setOnClickListner(done);
	}

	@Override
	protected void baseViewOnClickListerCallBack(View v) {
		// Done is the only view routed here.
		finish();
	}
}
