/*
 * Starts the manifest's launcher activity under Robolectric, walks the children of the
 * R.id.dev_list container, then renders the activity's whole window into a bitmap. Plain TextView
 * children print as bracketed headers. Every other child prints its name and description, plus its
 * upgrade text when that view is VISIBLE. Native graphics mode is what lets the draw produce real
 * pixels for the PNG.
 */
package com.galmevo.oem.ls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: the manifest's Application and launcher, with the
 * stand-in's devices. Prints each row of the device list and writes target/start-app.png. Left out
 * of the test run; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The launcher intent is resolved from the manifest Robolectric loaded; with no launcher
		// activity this is null and the next line fails.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is loaded by name from the intent, so the test never names it; asSubclass
		// throws if it is not an Activity.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible in order, so the list is
		// populated before it is read.
		Activity page = Robolectric.buildActivity(cls, launch).setup().get();
		ViewGroup rows = (ViewGroup) page.findViewById(R.id.dev_list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (row instanceof TextView) {
				System.out.println("[" + ((TextView) row).getText() + "]");
				continue;
			}
			// Any non-TextView child must hold dev_upgrade, dev_name and dev_desc, or these casts
			// and getText calls throw.
			TextView upgrade = (TextView) row.findViewById(R.id.dev_upgrade);
			System.out.println("  " + ((TextView) row.findViewById(R.id.dev_name)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.dev_desc)).getText()
					+ (upgrade.getVisibility() == View.VISIBLE ? " | " + upgrade.getText() : ""));
		}
		View root = page.getWindow().getDecorView();
		int w = page.getResources().getDisplayMetrics().widthPixels;
		int h = page.getResources().getDisplayMetrics().heightPixels;
		// The decor view is measured and laid out at the full display size by hand because drawing
		// needs real bounds; an unmeasured view has zero size.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, and target/ must already exist or the
		// stream throws; the quality value has no effect on lossless PNG.
		try (FileOutputStream out = new FileOutputStream("target/start-app.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start-app.png");
	}
}
