/*
 * Routes the results that ads plug-ins report to the single listener the host sets, turns an ad
 * type number into its name, and adds an ad view to a window at one of seven fixed places. All of
 * its state is static, so every plug-in shares it.
 */
package com.elravik.framework;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Hands each plug-in's results to the host's listener, and places ad views in the host window.
 */
public class AdsWrapper {

	public interface OnAdsResultListener {
		void onAdsResult(InterfaceAds plugin, int code, String msg);
	}

	private static final String[] AD_NAMES = { "AD_TYPE_BANNER", "AD_TYPE_FULLSCREEN", "AD_TYPE_MOREAPP",
			"AD_TYPE_OFFERWALL" };
	// pos 0 center, 1 top-middle, 2 top-left, 3 top-right, 4 bottom-middle, 5 bottom-left, 6 bottom-right
	private static final int[] GRAVITIES = { Gravity.CENTER, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
			Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT };
	/**
	 * Null until the host sets one, and any result reported while it is null is dropped. A later
	 * setResultListener replaces the earlier listener.
	 */
	private static OnAdsResultListener sListener = null;

	public static void setResultListener(OnAdsResultListener listener) {
		sListener = listener;
	}

	public static void onAdsResult(InterfaceAds plugin, int code, String msg) {
		if (sListener != null) {
			sListener.onAdsResult(plugin, code, msg);
		}
	}

	public static String getAdNameWithType(int adsType) {
		// Types 0 to 3 index AD_NAMES, so 1 gives AD_TYPE_FULLSCREEN. A value of 4 or -1 gives
		// null instead of throwing.
		return adsType >= 0 && adsType < AD_NAMES.length ? AD_NAMES[adsType] : null;
	}

	public static void addAdView(WindowManager wm, View adView, int pos) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Touches outside the ad pass to the windows behind it, and the ad never takes key focus.
		lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// pos must be 0 to 6, as listed above. Any other value throws
		// ArrayIndexOutOfBoundsException before the view is added.
		lp.gravity = GRAVITIES[pos];
		wm.addView(adView, lp);
	}
}
