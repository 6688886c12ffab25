/*
 * Base page that wraps each layout in a TitleBar and gives subclasses its title, back button,
 * title buttons and error cover. setContentView must come first: it builds the bar and then calls
 * initSubView, and the other helpers all use the bar. Library events arrive in CallbackHandler,
 * which subclasses override, and checkStatus decides from a device whether the error cover shows.
 */
package com.galmevo.airplug;

import android.app.Activity;
import android.view.View;

import com.galaxywind.clib.DevInfo;
import com.galmevo.oem.ls.R;

/**
 * A page under its own title bar that takes the device events and can cover itself with the error
 * status of a device that is gone or offline.
 */
public class BaseActivity extends Activity implements CLibApplication.EventReceiver {

	private TitleBar titleBar;
	/**
	 * Off by default, so checkStatus keeps the cover hidden until a page enables it.
	 */
	private boolean statusErrFullScreen = false;

	/** Puts the layout under the title bar, then binds the page's views in initSubView. */
	@Override
	public void setContentView(int layoutResID) {
		titleBar = new TitleBar(this, layoutResID);
		super.setContentView(titleBar.root);
		// Fields that a subclass binds here are ready for the code that follows setContentView in
		// its onCreate.
		initSubView();
	}

	protected void initSubView() {
	}

	public View subFindViewById(int id) {
		// Searches only the page's own layout, not the title bar.
		return titleBar.content.findViewById(id);
	}

	public View subFindViewById(int id, View parent) {
		return parent.findViewById(id);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// A setTitle before setContentView arrives with no bar; the TitleBar constructor picks
		// that title up later.
		if (titleBar != null) {
			titleBar.setTitle(title);
		}
	}

	public void setTitleVisibility(boolean visible) {
		titleBar.setVisible(visible);
	}

	public void setBackButtonVisibility(boolean visible) {
		titleBar.setBackVisible(visible);
	}

	public void addTitleButton(String text, View.OnClickListener listener) {
		titleBar.addButton(text, listener);
	}

	/** Sends the views' clicks to baseViewOnClickListerCallBack. */
	public void setOnClickListner(View... views) {
		for (View v : views) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					baseViewOnClickListerCallBack(v);
				}
			});
		}
	}

	protected void baseViewOnClickListerCallBack(View v) {
	}

	@Override
	public void CallbackHandler(int event, int handle, int param) {
	}

	public void setStatusErrFullScreenEnabled(boolean enabled) {
		statusErrFullScreen = enabled;
	}

	public void setErrStausClickListener(View.OnClickListener listener) {
		titleBar.errStatus.setOnClickListener(listener);
	}

	/** Covers the page with the error status while the device is gone or offline, when enabled. */
	public void checkStatus(int event, int handle, DevInfo dev) {
		// Worked cases: null gives sys_dev_gone, an online device gives 0 and an offline one gives
		// sys_dev_state_offline.
		int err = dev == null ? R.string.sys_dev_gone : dev.is_online ? 0 : R.string.sys_dev_state_offline;
		if (statusErrFullScreen && err != 0) {
			titleBar.errStatus.setText(err);
			titleBar.errStatus.setVisibility(View.VISIBLE);
		} else {
			titleBar.errStatus.setVisibility(View.GONE);
		}
	}
}
