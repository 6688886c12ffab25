/*
 * Robolectric tests for the rules that the jobs rest on: the thermostat type's description colour
 * and text, its power state, which sub and ext types it claims, how the control page's buttons and
 * events behave, the humidity bounds, the tab set and the dial's limits. dev is the first
 * registered type, the one the helper returns for supported devices. Several tests change a
 * device's stored state directly and then ask the type what it shows.
 */
package com.galmevo.oem.ls;

import static com.galmevo.oem.ls.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.galaxywind.clib.CLib;
import com.galaxywind.clib.DevInfo;
import com.galaxywind.clib.HyThermostatInfo;
import com.galaxywind.devtype.DevTypeHelper;
import com.galaxywind.devtype.ShareData;
import com.galaxywind.utils.SystemInfo;
import com.galmevo.oem.ls.ui.ControlActivity;
import com.galmevo.oem.ls.ui.SettingActivity;
import com.galmevo.oem.ls.ui.TabActivity;
import com.galmevo.oem.ls.view.CircularSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules and branches that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final Dev dev = (Dev) ShareData.getDevTypeCallback().wuDevs.get(0);

	private int color(int id) {
		return ctx.getResources().getColor(id);
	}

	private static HyThermostatInfo.Stat statOf(DevInfo d) {
		return ((HyThermostatInfo) d.com_udp_info.device_info).stat;
	}

	@Test
	public void devDescColour_followsStateNetworkAndLastError() {
		// Off reads gray and T0 green; a last_err of 14 turns T0 red while 15 leaves it green; a
		// null device is green; a network state of -1 turns T0 red.
		assertEquals(color(R.color.gray), dev.getDevDescColor(ctx, CLib.ClGetDevByHandle(3)));
		assertEquals("Offline", dev.getDevDescTextAndColor(ctx, CLib.ClGetDevByHandle(4)).toString());
		DevInfo on = CLib.ClGetDevByHandle(1);
		assertEquals(color(R.color.green), dev.getDevDescColor(ctx, on));
		on.last_err = 14;
		assertEquals(color(R.color.red), dev.getDevDescColor(ctx, on));
		on.last_err = 15;
		assertEquals(color(R.color.green), dev.getDevDescColor(ctx, on));
		assertEquals(color(R.color.green), dev.getDevDescColor(ctx, null));
		SystemInfo.getInstance().netState = -1;
		assertEquals(color(R.color.red), dev.getDevDescColor(ctx, on));
	}

	@Test
	public void devDescText_writesBackBoundsAndSpacesOnlyInEnglish() {
		DevInfo on = CLib.ClGetDevByHandle(1);
		HyThermostatInfo.Stat s = statOf(on);
		s.mode = 4;
		s.settemp = 451;
		s.temp = -5;
		// Out-of-range values are shown and written back as defaults: mode 4 becomes 1 and shows
		// Cool, a target of 451 becomes 50 and shows 5°C, and a room temperature of -5 becomes 0.
		assertEquals("Cool 5°C    Room 0°C", dev.getDevDescText(ctx, on));
		assertEquals(1, s.mode);
		assertEquals(50, s.settemp);
		assertEquals(0, s.temp);
		// T1 shows only the room temperature, Off shows standby with a trailing space, and Login
		// shows that it is logging in.
		assertEquals("Room 22°C", dev.getDevDescText(ctx, CLib.ClGetDevByHandle(2)));
		assertEquals("Standby   Room 19°C ", dev.getDevDescText(ctx, CLib.ClGetDevByHandle(3)));
		assertEquals("Logging in", dev.getDevDescText(ctx, CLib.ClGetDevByHandle(5)));
		RuntimeEnvironment.setQualifiers("zh");
		Context zh = RuntimeEnvironment.getApplication();
		// In Chinese the words join the numbers with no space.
		assertEquals("制冷5°C    室温0°C", dev.getDevDescText(zh, on));
	}

	@Test
	public void powerStat_andSetPower() {
		// 0 is off, 1 on and 2 unusable: T0 is on, Off is off, and Away, Login and null are
		// unusable.
		assertEquals(1, dev.getPowerStat(CLib.ClGetDevByHandle(1)));
		assertEquals(0, dev.getPowerStat(CLib.ClGetDevByHandle(3)));
		assertEquals(2, dev.getPowerStat(CLib.ClGetDevByHandle(4)));
		assertEquals(2, dev.getPowerStat(CLib.ClGetDevByHandle(5)));
		assertEquals(2, dev.getPowerStat(null));
		// setPower returns whether the command went out; Away's refusal leaves its stored power at
		// 1.
		assertTrue(dev.setPower(CLib.ClGetDevByHandle(3), true));
		assertEquals(1, stat(3).onoff);
		assertFalse(dev.setPower(CLib.ClGetDevByHandle(4), false));
		assertEquals(1, stat(4).onoff);
	}

	@Test
	public void typeHelper_matchesTheSubTypeWithItsPairedExtTypes() {
		DevTypeHelper helper = ShareData.getDevTypeCallback();
		// Sub type 112 is claimed only with ext 10 or 11, and another sub type with ext 10 is not
		// claimed.
		int[][] types = { { 112, 10 }, { 112, 11 }, { 112, 12 }, { 30, 10 } };
		boolean[] supported = { true, true, false, false };
		for (int i = 0; i < types.length; i++) {
			DevInfo d = new DevInfo();
			d.sub_type = types[i][0];
			d.ext_type = types[i][1];
			assertEquals(supported[i], helper.getWuDev(d) == dev);
		}
	}

	@Test
	public void controlButtons_wrapModeAndWindAndSendOnlyTheLastChange() {
		ControlActivity c = tab("T0", 0, ControlActivity.class);
		View mode = c.findViewById(R.id.ls_ctrl_btn1_img);
		View wind = c.findViewById(R.id.ls_ctrl_btn2_img);
		// Wind goes from Medium to High to Low, wrapping after the top level.
		wind.performClick();
		assertEquals("High", text(c, R.id.ls_ctrl_btn2_stat));
		wind.performClick();
		assertEquals("Low", text(c, R.id.ls_ctrl_btn2_stat));
		mode.performClick();
		mode.performClick();
		// Mode goes from Cool to Heat to Fan, and the next tap wraps back to Cool.
		assertEquals("Fan", text(c, R.id.ls_ctrl_btn1_stat));
		wind.performClick();
		wind.performClick();
		// the last mode skips the top wind level
		assertEquals("Low", text(c, R.id.ls_ctrl_btn2_stat));
		mode.performClick();
		assertEquals("Cool", text(c, R.id.ls_ctrl_btn1_stat));
		mode.performClick();
		// One send after 500 ms carries only the final state: mode 2 and wind 2.
		idle(500);
		assertEquals(2, stat(1).mode);
		assertEquals(2, stat(1).wind);
	}

	@Test
	public void controlEvents_skipOneAfterTheDialAndRefreshThreeSecondsAfterATap() {
		ControlActivity c = tab("T0", 0, ControlActivity.class);
		idle(0); // the window lays the page out
		tapDial((CircularSeekBar) c.findViewById(R.id.circularseekbar), 300);
		idle(500);
		// The dial's send stores 350, which is 35 in tenths, and the event that follows shows no
		// toast; the next event shows success.
		assertEquals(350, stat(1).settemp);
		assertNull(toast());
		CLib.ClHyThermostatCtrl(1, (byte) 6, 50);
		idle(0);
		assertEquals(str(R.string.common_success), toast());

		c.findViewById(R.id.ls_ctrl_btn1_img).performClick();
		idle(500);
		// An event arrives 500 ms after the tap.
		CLib.ClHyThermostatCtrl(1, (byte) 3, 3);
		// each event restarts the 3 s wait
		idle(2800);
		// 2800 ms after the event the page still shows its own Heat; by 3200 ms the 3 s wait has
		// run out and the device's state, Fan, replaces it.
		assertEquals("Heat", text(c, R.id.ls_ctrl_btn1_stat));
		idle(400);
		assertEquals("Fan", text(c, R.id.ls_ctrl_btn1_stat));
	}

	@Test
	public void settings_clampTheHumidityTo10To90() {
		SettingActivity s = tab("Off", 1, SettingActivity.class);
		// Off's humidity is shown clamped to 90%, and saving stores 90.
		assertEquals("90%", text(s, R.id.ls_set));
		titleButton(s, R.string.common_save).performClick();
		assertEquals(90, stat(3).RHval);
	}

	@Test
	public void tabs_oneOrTwoByTypeAndTheMoreMenu() {
		String settings = ctx.getResources().getStringArray(R.array.tabs_desp)[1];
		// T1's type gets no settings tab, while T0's does.
		assertNull(shadowOf((TabHost) tabs("T1").findViewById(android.R.id.tabhost)).getSpecByTag(settings));
		TabActivity t = tabs("T0");
		assertNotNull(shadowOf((TabHost) t.findViewById(android.R.id.tabhost)).getSpecByTag(settings));
		t.findViewById(R.id.title_more).performClick();
		// T0's more menu has two items.
		assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		((TabHost) t.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The settings tab hides the title bar and the more button; back on the control tab, the
		// more button returns.
		assertEquals(View.GONE, t.findViewById(R.id.title_bar).getVisibility());
		assertEquals(View.GONE, t.findViewById(R.id.title_more).getVisibility());
		((TabHost) t.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		assertEquals(View.VISIBLE, t.findViewById(R.id.title_more).getVisibility());

		TabActivity off = tabs("Off");
		off.findViewById(R.id.title_more).performClick();
		// Off, which has an upgrade waiting, has a third item and an upgrade icon on the more
		// button.
		assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		ImageView more = (ImageView) off.findViewById(R.id.title_more);
		assertEquals(R.drawable.title_more_menu_upgrade, shadowOf(more.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void dial_clampsValuesToTheArcAndIgnoresTouchesBelowIt() {
		CircularSeekBar d = new CircularSeekBar(ctx, null);
		d.setStartAngle(215);
		d.setEndAngle(325);
		d.setMinValue(5);
		d.setMaxValue(45);
		d.setOnClick(true);
		int spec = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY);
		d.measure(spec, spec);
		d.setCurrentValue(99);
		// Values set directly are clamped to 5..45.
		assertEquals(45, d.getCurrentValue());
		d.setCurrentValue(-1);
		assertEquals(5, d.getCurrentValue());
		final int[] changes = { 0 };
		d.setOnChangeActionListener(new CircularSeekBar.OnChangeActionListener() {
			@Override
			public void OnChange(boolean single) {
				changes[0]++;
			}
		});
		// a step past the end stays at the end
		tapDial(d, 215 - buttonOffset(d));
		assertEquals(5, d.getCurrentValue());
		// below the line through the arc's start, a touch moves nothing and reports no change
		tapDial(d, 90);
		assertEquals(5, d.getCurrentValue());
		// The step past the end counts as one change even though the value stays at 5, and the
		// touch below the arc adds none.
		assertEquals(1, changes[0]);
	}
}
