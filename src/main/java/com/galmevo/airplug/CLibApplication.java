package com.galmevo.airplug;

import android.content.Context;

import com.galaxywind.clib.CLib;
import com.galaxywind.utils.SystemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the device library and hands each of its events, on the main thread, to every live page.
 */
public abstract class CLibApplication extends android.app.Application {

	/** A page that takes the device events. */
	public interface EventReceiver {
		void CallbackHandler(int event, int handle, int param);
	}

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
		receivers.clear();
		SystemInfo.getInstance().update(this);
		OnSetAppDevType();
		CLib.ClInit(new CLib.EventListener() {
			@Override
			public void onEvent(int event, int handle, int param) {
				for (EventReceiver r : new ArrayList<EventReceiver>(receivers)) {
					r.CallbackHandler(event, handle, param);
				}
			}
		});
	}

	static void register(EventReceiver page) {
		receivers.add(page);
	}

	static void unregister(EventReceiver page) {
		receivers.remove(page);
	}
}
