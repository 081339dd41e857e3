/*
 * Holds the host activity, its parameters and the debug flag in static fields that PluginHelper
 * reads. It forwards the activity's resume, pause, stop and destroy events to each
 * IActivityCallback set after the latest init. init must come first, because a callback set before
 * it goes into a list that init then replaces.
 */
package com.elravik.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The host's way in: it calls init once, before it creates a plug-in. The host activity's
 * lifecycle is then handed on to every callback that a plug-in sets.
 */
public class PluginWrapper {

	static Activity sActivity = null;
	static Hashtable<String, String> sParams = new Hashtable<String, String>();
	static boolean sDebug = false;
	private static List<IActivityCallback> sCallbacks = new ArrayList<IActivityCallback>();

	public static void init(Activity activity, Hashtable<String, String> params, boolean debug) {
		sActivity = activity;
		sParams = params;
		sDebug = debug;
		// Each init makes a fresh list, and only this activity's listener captures it. A listener
		// from an earlier init keeps looping over its old list, so callbacks set from now on reach
		// only this activity.
		final List<IActivityCallback> callbacks = sCallbacks = new ArrayList<IActivityCallback>();
		// Registered on the activity itself, so only that activity's own lifecycle events arrive
		// here.
		activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
				for (IActivityCallback cb : callbacks) {
					cb.onResume();
				}
			}

			@Override
			public void onActivityPaused(Activity a) {
				for (IActivityCallback cb : callbacks) {
					cb.onPause();
				}
			}

			@Override
			public void onActivityStopped(Activity a) {
				for (IActivityCallback cb : callbacks) {
					cb.onStop();
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity a) {
				for (IActivityCallback cb : callbacks) {
					cb.onDestroy();
				}
			}
		});
	}

	public static void runOnMainThread(Runnable r) {
		// The runnable is queued and runs later, even when this is called on the main thread.
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void setActivityCallback(IActivityCallback cb) {
		// Adds to the list made by the latest init. A callback added twice is called twice for
		// each event.
		sCallbacks.add(cb);
	}
}
