/*
 * Reads the state that PluginWrapper.init stored, and wraps connectivity checks and logging for
 * plug-ins. getApplicationOrientation needs init to have run, because it reads the stored
 * activity.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Hashtable;

/**
 * What the host handed to PluginWrapper.init, and the helpers that plug-ins share.
 */
public class PluginHelper {

	public static Hashtable<String, String> getParamsInfo() {
		// This is the same table passed to init, not a copy, so the host sees any change made to
		// it. Before init it is an empty table.
		return PluginWrapper.sParams;
	}

	public static boolean getDebugModeStatus() {
		return PluginWrapper.sDebug;
	}

	public static String getApplicationOrientation() {
		int orientation = PluginWrapper.sActivity.getResources().getConfiguration().orientation;
		// Any other value, such as an undefined orientation, reads as portrait.
		return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
	}

	public static boolean networkReachable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which reads as unreachable.
		return info != null && info.isConnected();
	}

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void LogE(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
