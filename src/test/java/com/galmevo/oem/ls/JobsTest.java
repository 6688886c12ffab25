/*
 * Robolectric tests that each drive one user job through the real pages and check both what the
 * pages show and the state stored for each device. The fixture devices appear in the list as T0,
 * T1, Off, Away and Login, and their state is read back by handle; T0 is handle 1. Waits in the
 * asserts follow the page delays: 500 ms before a command is sent and 3 s before a page reloads
 * from the device.
 */
package com.galmevo.oem.ls;

import static com.galmevo.oem.ls.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galaxywind.clib.CLib;
import com.galaxywind.devtype.ShareData;
import com.galaxywind.utils.Config;
import com.galaxywind.utils.wheel.WheelView;
import com.galmevo.airplug.AirPlugListActivty;
import com.galmevo.airplug.DevInfoActivity;
import com.galmevo.airplug.SmartConfigActivity;
import com.galmevo.eplug.EplugModInfoActivity;
import com.galmevo.oem.ls.ui.ControlActivity;
import com.galmevo.oem.ls.ui.SettingActivity;
import com.galmevo.oem.ls.ui.TabActivity;
import com.galmevo.oem.ls.view.CircularSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test for each job of the app, as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	@Test
	public void start_registersTheTypeAndLaunchesTheDeviceList() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof Application);
		assertTrue(ShareData.getDevTypeCallback() instanceof TypeHelper);
		// Quick control must be on, or the list rows would hide their power buttons.
		assertTrue(Config.getInstance(app).is_support_quick_ctrl);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(AirPlugListActivty.class.getName(), launch.getComponent().getClassName());
		assertNotNull(row(start(AirPlugListActivty.class, launch), "T0"));
	}

	@Test
	public void list_showsSupportedDevicesUnderTheGroupTitleAndRefreshesOnEvents() {
		AirPlugListActivty list = list();
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.dev_list);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View v = rows.getChildAt(i);
			shown.add(v instanceof TextView ? "[" + ((TextView) v).getText() + "]" : name(v));
		}
		// One title for the single registered type, then its devices in library order, each shown
		// by name.
		assertEquals(Arrays.asList("[Thermostat]", "T0", "T1", "Off", "Away", "Login"), shown);
		int blue = list.getResources().getColor(R.color.main_blue);
		assertEquals(blue, ((TextView) rows.getChildAt(0)).getCurrentTextColor());
		View t0 = row(list, "T0");
		CharSequence desc = ((TextView) t0.findViewById(R.id.dev_desc)).getText();
		// The type's description gives the target and the room temperature, and its span colours
		// the text green for a device that is on.
		assertEquals("Cool 25°C    Room 23°C", desc.toString());
		ForegroundColorSpan span = ((Spanned) desc).getSpans(0, desc.length(), ForegroundColorSpan.class)[0];
		assertEquals(list.getResources().getColor(R.color.green), span.getForegroundColor());
		// T0 has no unread upgrade, so its tip is hidden; Off shows the type's upgrade tip.
		assertEquals(View.GONE, t0.findViewById(R.id.dev_upgrade).getVisibility());
		assertEquals(str(R.string.v3_dev_upgrate_desc),
				((TextView) row(list, "Off").findViewById(R.id.dev_upgrade)).getText().toString());

		// A library command raises an event and the list rebuilds; the row is looked up again
		// because the old view is gone.
		CLib.ClHyThermostatCtrl(1, (byte) 1, 0);
		idle(0);
		assertTrue(((TextView) row(list, "T0").findViewById(R.id.dev_desc)).getText().toString().startsWith("Standby"));
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.dev_name)).getText().toString();
	}

	@Test
	public void quickPower_switchesTheDeviceAndShowsItsState() {
		AirPlugListActivty list = list();
		// Off's button turns it on and T0's turns it off; Away's button is disabled because its
		// power state reads as unusable.
		row(list, "Off").findViewById(R.id.dev_power).performClick();
		assertEquals(1, stat(3).onoff);
		row(list, "T0").findViewById(R.id.dev_power).performClick();
		assertEquals(0, stat(1).onoff);
		assertFalse(row(list, "Away").findViewById(R.id.dev_power).isEnabled());
		idle(0);
		// After the event, the rebuilt Off row describes the new state.
		assertTrue(((TextView) row(list, "Off").findViewById(R.id.dev_desc)).getText().toString().startsWith("Cool"));
	}

	@Test
	public void openDevice_refusesADeviceWithoutDataAndOpensTheTabPage() {
		AirPlugListActivty list = list();
		// Login has no data yet, so no page starts and the logging-in toast shows.
		assertNull(click(list, row(list, "Login")));
		assertEquals(str(R.string.sys_dev_state_logining), toast());
		Intent open = click(list, row(list, "T0"));
		assertEquals(TabActivity.class.getName(), open.getComponent().getClassName());
		// T0 opens the tab page with its handle, 1, in the extras.
		assertEquals(1, open.getIntExtra("handle", 0));
	}

	@Test
	public void controlPage_showsTheDeviceByType() {
		ControlActivity c = tab("T0", 0, ControlActivity.class);
		assertEquals("25", text(c, R.id.ls_ctrl_currtemp_data));
		assertEquals("23", text(c, R.id.ls_ctrl_roomtemp_data));
		assertEquals(str(R.string.ls_ctrl_valve_on), text(c, R.id.ls_ctrl_valve_desp));
		assertEquals(str(R.string.ls_ctrl_wet_alam), text(c, R.id.ls_ctrl_wetstat_desp));
		assertEquals("Cool", text(c, R.id.ls_ctrl_btn1_stat));
		assertEquals("Medium", text(c, R.id.ls_ctrl_btn2_stat));

		// T1's type shows an actuator instead of a valve, hides the humidity block and the second
		// button row, and labels its third button Power.
		ControlActivity c1 = tab("T1", 0, ControlActivity.class);
		assertEquals("24", text(c1, R.id.ls_ctrl_currtemp_data));
		assertEquals(str(R.string.ls_ctrl_actuator_on), text(c1, R.id.ls_ctrl_valve_desp));
		assertEquals(View.INVISIBLE, c1.findViewById(R.id.ls_ctrl_wet_ll).getVisibility());
		assertEquals(View.GONE, c1.findViewById(R.id.ls_ctrl_btn_ll2).getVisibility());
		assertEquals("Power", text(c1, R.id.ls_ctrl_btn3_desp));

		// A device that is off shows standby instead of a target.
		assertEquals(str(R.string.ls_ctrl_standby), text(tab("Off", 0, ControlActivity.class), R.id.ls_ctrl_currtemp_data));
	}

	@Test
	public void dial_sendsTheTargetInTenthsAfter500ms() {
		ControlActivity c = tab("T0", 0, ControlActivity.class);
		idle(0); // the window lays the page out
		CircularSeekBar dial = (CircularSeekBar) c.findViewById(R.id.circularseekbar);
		// Checks that the dial sits in the page's window before tapping it.
		assertSame(c.getWindow().getDecorView(), dial.getRootView());
		// A tap just past the arc's upper end steps the target up by one, from 25 to 26, on screen
		// at once.
		tapDial(dial, 325 + buttonOffset(dial));
		assertEquals("26", text(c, R.id.ls_ctrl_currtemp_data));
		// The send waits 500 ms: at 499 ms the stored target is still 255, and at 500 ms it is
		// 260, which is 26 in tenths.
		idle(499);
		assertEquals(255, stat(1).settemp);
		idle(1);
		assertEquals(260, stat(1).settemp);
		tapDial(dial, 215 - buttonOffset(dial));
		// Two taps past the lower end step 26 down to 24.
		tapDial(dial, 215 - buttonOffset(dial));
		assertEquals("24", text(c, R.id.ls_ctrl_currtemp_data));
		// the top of the 215..325 arc is the middle of 5..45
		tapDial(dial, 270);
		// (215 + 325) / 2 = 270, and (5 + 45) / 2 = 25.
		assertEquals("25", text(c, R.id.ls_ctrl_currtemp_data));
	}

	@Test
	public void buttons_sendTheirCommandsAndShowTheResults() {
		ControlActivity c = tab("T0", 0, ControlActivity.class);
		// Each button's change reaches the device 500 ms after the tap: mode goes to 2, the third
		// button's setting to 0, wind to 3 and power to 0.
		c.findViewById(R.id.ls_ctrl_btn1_img).performClick();
		idle(500);
		assertEquals(2, stat(1).mode);
		assertEquals(str(R.string.common_success), toast());
		c.findViewById(R.id.ls_ctrl_btn3_img).performClick();
		idle(500);
		assertEquals(0, stat(1).RHfun);
		c.findViewById(R.id.ls_ctrl_btn2_img).performClick();
		idle(500);
		assertEquals(3, stat(1).wind);
		c.findViewById(R.id.ls_ctrl_btn4_img).performClick();
		idle(500);
		assertEquals(0, stat(1).onoff);
		// 3 s after the last tap, the page reloads from the device and shows standby because power
		// is off.
		idle(3000);
		assertEquals(str(R.string.ls_ctrl_standby), text(c, R.id.ls_ctrl_currtemp_data));

		ControlActivity c1 = tab("T1", 0, ControlActivity.class);
		c1.findViewById(R.id.ls_ctrl_btn3_img).performClick();
		idle(500);
		// On T1 the third button switches power.
		assertEquals(0, stat(2).onoff);
		// the device refuses a value it can't take
		CLib.ClHyThermostatCtrl(2, (byte) 6, 5);
		idle(0);
		// The event for the refused command brings the fail toast.
		assertEquals(str(R.string.common_fail), toast());
		// a command to a device gone offline is refused at once
		CLib.ClDevReboot(2);
		idle(0);
		c1.findViewById(R.id.ls_ctrl_btn3_img).performClick();
		idle(500);
		// The reboot leaves device 2 offline, so the tap gives the offline toast.
		assertEquals(str(R.string.err_offline), toast());
	}

	@Test
	public void settings_saveSendsTheHumidity() {
		SettingActivity s = tab("T0", 1, SettingActivity.class);
		WheelView wheel = (WheelView) s.findViewById(R.id.wheelview);
		// The wheel index is the percentage minus 10: item 50 shows 60%, and item 35 saves 45.
		assertEquals(50, wheel.getCurrentItems());
		assertEquals("60%", text(s, R.id.ls_set));
		wheel.setCurrentItem(35);
		titleButton(s, R.string.common_save).performClick();
		assertEquals(45, stat(1).RHval);
		idle(0);
		assertEquals(str(R.string.common_success), toast());
	}

	/** Picks the more menu's item at the index. */
	static void more(TabActivity t, int item) {
		t.findViewById(R.id.title_more).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void moreMenu_rebootsShowsInfoAndUpgrades() {
		TabActivity t = tabs("T0");
		// Item 0 asks for confirmation; the reboot takes T0 offline at once and brings it back
		// online 2 s later.
		more(t, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(CLib.ClGetDevByHandle(1).is_online);
		idle(2000);
		assertTrue(CLib.ClGetDevByHandle(1).is_online);

		more(t, 1);
		// Item 1 starts the info page with T0's name and SN.
		DevInfoActivity info = start(DevInfoActivity.class, shadowOf(t).getNextStartedActivity());
		assertEquals("Name: T0", text(info, R.id.info_name));
		assertEquals("SN: 100000000001", text(info, R.id.info_sn));

		TabActivity off = tabs("Off");
		// On Off, which has an unread upgrade, item 2 starts the download and closes the tab page;
		// the progress and completion toasts follow, and the upgrade flag is cleared.
		more(off, 2);
		assertTrue(off.isFinishing());
		idle(500);
		assertEquals("Downloading firmware 50%", toast());
		idle(1000);
		assertEquals(str(R.string.upgrade_done), toast());
		assertFalse(CLib.ClGetDevByHandle(3).isUpgradeRead());
	}

	@Test
	public void addDevice_bringsTheWaitingDeviceOnlineAndShowsIt() {
		AirPlugListActivty list = list();
		// The list's add button opens the add-device page.
		SmartConfigActivity sc = start(SmartConfigActivity.class, click(list, titleButton(list, R.string.add_dev)));
		sc.findViewById(R.id.sc_start).performClick();
		// An empty SSID is refused with a toast, and no device 8 appears.
		idle(1000);
		assertEquals(str(R.string.smartconfig_ssid_empty), toast());
		assertNull(CLib.ClGetDevByHandle(8));

		((EditText) sc.findViewById(R.id.sc_ssid)).setText("home");
		((EditText) sc.findViewById(R.id.sc_pwd)).setText("secret");
		sc.findViewById(R.id.sc_start).performClick();
		idle(1000);
		// Success adds device 8, opens its module page and closes the add page; the name line
		// shows the same digits as the SN.
		EplugModInfoActivity mod = start(EplugModInfoActivity.class, shadowOf(sc).getNextStartedActivity());
		assertTrue(sc.isFinishing());
		assertEquals("Name: 100000000008", text(mod, R.id.info_name));
		assertEquals("SN: 100000000008", text(mod, R.id.info_sn));
		mod.findViewById(R.id.info_done).performClick();
		assertTrue(mod.isFinishing());
		// The list, still alive behind these pages, has a row for the new device once the events
		// have arrived.
		assertNotNull(row(list, "100000000008"));

		// A further start is expected to fail, and the page shows the failure toast.
		sc.findViewById(R.id.sc_start).performClick();
		idle(1000);
		assertEquals(str(R.string.smartconfig_fail), toast());
	}

	@Test
	public void language_followsThePhoneWhenSupportedElseTheDefault() {
		Config cfg = Config.getInstance(RuntimeEnvironment.getApplication());
		// English is the default; a supported locale such as zh-rTW is used as zh_TW, and an
		// unsupported one such as fr falls back to zh, as the list title shows.
		assertEquals("en", cfg.getLanguage());
		RuntimeEnvironment.setQualifiers("zh-rTW");
		assertEquals("zh_TW", cfg.getLanguage());
		assertEquals("溫控器", text(list(), R.id.title_text));
		RuntimeEnvironment.setQualifiers("fr");
		assertEquals("zh", cfg.getLanguage());
		assertEquals("温控器", text(list(), R.id.title_text));
	}

	@Test
	public void offlineOrGoneDevice_coversThePageAndATapCloses() {
		ControlActivity c = tab("Away", 0, ControlActivity.class);
		View err = c.findViewById(R.id.err_status);
		// Away is offline, so the offline status covers its control page, and tapping the cover
		// finishes the page.
		assertEquals(View.VISIBLE, err.getVisibility());
		assertEquals(str(R.string.sys_dev_state_offline), ((TextView) err).getText().toString());
		err.performClick();
		assertTrue(c.isFinishing());

		// Handle 99 matches no device, so both pages show the gone status.
		SettingActivity s = start(SettingActivity.class, new Intent().putExtra("handle", 99));
		assertEquals(str(R.string.sys_dev_gone), text(s, R.id.err_status));
		ControlActivity gone = start(ControlActivity.class, new Intent().putExtra("handle", 99));
		assertEquals(str(R.string.sys_dev_gone), text(gone, R.id.err_status));
	}
}
