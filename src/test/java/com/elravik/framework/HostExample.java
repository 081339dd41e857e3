/*
 * Walks through a host's start order: init with the parameters, then the result listener, then the
 * plug-in. It then shows a banner and a full-screen ad and changes points.
 */
package com.elravik.framework;

import android.app.Activity;

import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host app's part, run under Robolectric by the README's start command: it prints each result
 * that the plug-in reports. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("youmi_publisherid", "example-id");
		params.put("youmi_publisherSecret", "example-secret");
		params.put("youmiBannerPos", "bottom-middle");
		params.put("youmi_offers_type", "client");
		// init runs before new AdsYoumi, so this table is in place when the plug-in is built.
		PluginWrapper.init(activity, params, true);
		AdsWrapper.setResultListener(new AdsWrapper.OnAdsResultListener() {

			@Override
			public void onAdsResult(InterfaceAds plugin, int code, String msg) {
				System.out.println("result " + code + ": " + msg);
			}
		});
		AdsYoumi ads = new AdsYoumi(activity);
		ads.showAds(new JSONObject("{\"Param1\":0}"));
		ads.showAds(new JSONObject("{\"Param1\":1}"));
		// Runs the work queued on the main looper, so results posted there print before the points
		// calls.
		ShadowLooper.idleMainLooper();
		ads.awardPoints(100);
		ads.spendPoints(30);
		// Awarding 100 and then spending 30 leaves 70.0, provided both calls succeed.
		System.out.println("balance " + ads.queryPoints());
	}
}
