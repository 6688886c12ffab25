/*
 * Static helpers that drive activities under Robolectric the way a user would, and read the
 * simulated devices' state. The main flow goes list(), then row(), then click(), then start():
 * tabs() taps a device row and starts TabActivity with the intent that tap recorded. tab() then
 * starts one tab's activity with the intent held in that tab's TabHost spec. radius, buttonOffset
 * and tapDial repeat the dial's geometry so that a tap lands at a chosen angle.
 */
package com.galmevo.oem.ls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.galaxywind.clib.CLib;
import com.galaxywind.clib.HyThermostatInfo;
import com.galmevo.airplug.AirPlugListActivty;
import com.galmevo.oem.ls.ui.TabActivity;
import com.galmevo.oem.ls.view.CircularSeekBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Drives the app as a user would, with the devices of src/test/resources/devices.txt. */
class TestSupport {

	static void idle(long ms) {
		// This moves the main looper's clock ahead by ms and runs every task due in that time,
		// such as CLib's delayed event posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The stand-in device's own state. */
	static HyThermostatInfo.Stat stat(int handle) {
		// ClGetDevByHandle hands back a copy, so the Stat is a snapshot and writing to it changes
		// no device. An unknown handle, or a device with no thermostat data, makes this throw.
		return ((HyThermostatInfo) CLib.ClGetDevByHandle(handle).com_udp_info.device_info).stat;
	}

	static AirPlugListActivty list() {
		return Robolectric.buildActivity(AirPlugListActivty.class).setup().get();
	}

	/** The list's row of the device shown with the name, or null. */
	static View row(Activity list, String name) {
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.dev_list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Header rows have no dev_name and are skipped; if two rows share a name, the first
			// one wins.
			TextView n = (TextView) rows.getChildAt(i).findViewById(R.id.dev_name);
			if (n != null && n.getText().toString().equals(name)) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	/** The title bar's button with the text. */
	static View titleButton(Activity page, int text) {
		ViewGroup buttons = (ViewGroup) page.findViewById(R.id.title_buttons);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			// Every child of title_buttons must be a TextView or this cast throws; the match is on
			// the resolved string, not on an id.
			if (((TextView) buttons.getChildAt(i)).getText().toString().equals(str(text))) {
				return buttons.getChildAt(i);
			}
		}
		return null;
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Clicks the view and returns the Intent of the page it starts, or null. */
	static Intent click(Activity from, View v) {
		v.performClick();
		// getNextStartedActivity removes the oldest started intent not yet taken from the queue,
		// so each call consumes one.
		return shadowOf(from).getNextStartedActivity();
	}

	/** The device's pages, opened by a tap on its row in the list. */
	static TabActivity tabs(String name) {
		AirPlugListActivty list = list();
		// A name with no row gives a null view and performClick throws; a tap that starts nothing
		// passes a null intent to start().
		return start(TabActivity.class, click(list, row(list, name)));
	}

	/** The Intent that the tab page gives its tab. */
	static Intent tabIntent(TabActivity tabs, int tab) {
		ShadowTabHost host = shadowOf((TabHost) tabs.findViewById(android.R.id.tabhost));
		// Tabs are tagged with the tabs_desp string at the tab's index; an index outside the array
		// throws.
		String tag = tabs.getResources().getStringArray(R.array.tabs_desp)[tab];
		return Shadow.<ShadowTabHost.ShadowTabSpec>extract(host.getSpecByTag(tag)).getContentAsIntent();
	}

	static <T extends Activity> T tab(String name, int tab, Class<T> cls) {
		return start(cls, tabIntent(tabs(name), tab));
	}

	/** The dial's radius as it works it out: 85 % of its smaller side, halved. */
	static double radius(CircularSeekBar dial) {
		// Example: a 400×300 dial gives 300 × 0.85 / 2 = 127.5.
		return Math.min(dial.getMeasuredWidth(), dial.getMeasuredHeight()) * 0.85 / 2;
	}

	/** The angle past each end of the arc where the - and + buttons sit. */
	static double buttonOffset(CircularSeekBar dial) {
		// The offset is truncated to an int before the division, giving the central angle whose
		// chord is twice that offset. Example: r = 127.5 gives (int) 15.3 = 15, asin(15 / 127.5) ≈
		// 0.1179 rad, ×2 ≈ 13.5°.
		return Math.toDegrees(2 * Math.asin((int) (radius(dial) * 0.12) / radius(dial)));
	}

	/**
	 * A tap at the point of the dial's circle at the given angle (clockwise from three o'clock),
	 * sent in window coordinates to the root of the dial's window: the page's decor view.
	 */
	static void tapDial(CircularSeekBar dial, double angle) {
		int[] at = new int[2];
		dial.getLocationInWindow(at);
		// Half the width uses integer division. Because screen y grows downward, 90° lands at the
		// bottom of the circle, which makes the angles run clockwise.
		float x = (float) (at[0] + dial.getMeasuredWidth() / 2 + radius(dial) * Math.cos(Math.toRadians(angle)));
		float y = (float) (at[1] + dial.getMeasuredHeight() / 2 + radius(dial) * Math.sin(Math.toRadians(angle)));
		// The event goes to the root so that normal touch routing reaches the dial, which is why
		// the point is in window coordinates.
		View window = dial.getRootView();
		// A DOWN then an UP at the same point, with no move between them, is seen as a tap.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}
}
