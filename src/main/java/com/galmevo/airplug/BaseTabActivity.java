/*
 * Tab version of BaseActivity: the same TitleBar wrapping, title and back button, plus a more
 * button that opens a list dialog. setContentView builds the bar and looks up the layout's
 * TabHost, which subclasses fill; there is no initSubView hook here. setMoreMenu turns the menu
 * data into dialog items and passes a pick to the caller's listener.
 */
package com.galmevo.airplug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.galaxywind.utils.Config;
import com.galaxywind.view.MoreMenuData;
import com.galaxywind.view.dialog.CustomDialogInterface;

import java.util.List;

/**
 * A tab page under its own title bar, with a more menu, that takes the device events.
 */
public class BaseTabActivity extends android.app.TabActivity implements CLibApplication.EventReceiver {

	protected TabHost tabHost;
	protected boolean isPhoneUser;
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once at creation.
		isPhoneUser = Config.getInstance(this).is_support_phone;
	}

	/** Puts the layout under the title bar; tabHost is the layout's own TabHost. */
	@Override
	public void setContentView(int layoutResID) {
		titleBar = new TitleBar(this, layoutResID);
		super.setContentView(titleBar.root);
		// Null when the layout has no view with the platform tabhost id.
		tabHost = findViewById(android.R.id.tabhost);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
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

	public void clearTitleButton() {
		titleBar.clearButtons();
	}

	public void setMoreMenuVisible(boolean visible) {
		// GONE frees the space, while the back button goes INVISIBLE instead.
		titleBar.more.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setMoreMenuDrawable(int rid) {
		titleBar.more.setImageResource(rid);
	}

	/** The more button opens a list of the items; a pick hands the item's text to the listener. */
	public void setMoreMenu(boolean visible, List<MoreMenuData> data,
			final CustomDialogInterface.OnClickListener listener) {
		setMoreMenuVisible(visible);
		// The texts are copied now, so a later change to data shows only after another setMoreMenu
		// call.
		final CharSequence[] items = new CharSequence[data.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = data.get(i).text;
		}
		titleBar.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(BaseTabActivity.this).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						// The listener gets a wrapper whose dismiss closes the platform dialog,
						// then the picked index and its text.
						listener.onClick(new CustomDialogInterface() {
							@Override
							public void dismiss() {
								dialog.dismiss();
							}
						}, which, items[which]);
					}
				}).show();
			}
		});
	}

	@Override
	public void CallbackHandler(int event, int handle, int param) {
	}
}
