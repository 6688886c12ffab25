/*
 * Application base that starts the device library and fans its events out to pages. Subclasses
 * register their device types and configuration in OnSetAppDevType before the library starts. The
 * lifecycle callbacks keep a static list of EventReceiver pages, added at creation and removed at
 * destruction, so paused pages still get events.
 */
package com.galmevo.airplug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galaxywind.clib.CLib;
import com.galaxywind.utils.SystemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the device library and hands each of its events, on the main thread, to every live page
 * that takes them, from its creation to its destruction.
 */
public abstract class CLibApplication extends android.app.Application {

	/** A page that takes the device events. */
	public interface EventReceiver {
		void CallbackHandler(int event, int handle, int param);
	}

	/**
	 * Set in onCreate; ConfigUtils reads it, so it is null until the application starts.
	 */
	private static Context appContext;
	private static final List<EventReceiver> receivers = new ArrayList<EventReceiver>();

	public static Context getAppContext() {
		return appContext;
	}

	/** Registers the app's device types and sets its configuration. */
	protected abstract void OnSetAppDevType();

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		// The static list outlives an application instance, so each new instance starts with an
		// empty list.
		receivers.clear();
		SystemInfo.getInstance().update(this);
		OnSetAppDevType();
		CLib.ClInit(new CLib.EventListener() {
			@Override
			public void onEvent(int event, int handle, int param) {
				// Iterates over a copy, so a page created or destroyed during an event can change
				// the list without breaking the loop; a new page receives events from the next
				// one.
				for (EventReceiver r : new ArrayList<EventReceiver>(receivers)) {
					r.CallbackHandler(event, handle, param);
				}
			}
		});
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				if (activity instanceof EventReceiver) {
					receivers.add((EventReceiver) activity);
				}
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				receivers.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}
}
