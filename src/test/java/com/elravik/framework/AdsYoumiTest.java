/*
 * Drives AdsYoumi under Robolectric the way a host would. Each test builds a fresh activity, runs
 * PluginWrapper.init with string pairs, and sets a listener that records each result as "code
 * message". It then calls the plug-in and checks the recorded results together with state left in
 * the Youmi singletons and in the window and dialog shadows. expect flushes the main looper before
 * comparing and then clears the record, so each check sees only results since the previous one.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import net.youmi.android.AdManager;
import net.youmi.android.banner.AdView;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsManager;
import net.youmi.android.spot.SpotManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Each job of the plug-in, through the framework as the host starts it, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdsYoumiTest {

	/**
	 * Key and value pairs that give only a publisher id and secret. Offers therefore stay off and
	 * every other setting keeps its default.
	 */
	private static final String[] PUBLISHER = { "youmi_publisherid", "id", "youmi_publisherSecret", "secret" };
	/**
	 * Filled by the listener set in start, and emptied by expect.
	 */
	private final List<String> results = new ArrayList<String>();
	private ActivityController<Activity> host;
	private Activity activity;

	private AdsYoumi start(String... params) {
		host = Robolectric.buildActivity(Activity.class).setup();
		activity = host.get();
		Hashtable<String, String> info = new Hashtable<String, String>();
		// Keys sit at even positions with their values after them. An odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < params.length; i += 2) {
			info.put(params[i], params[i + 1]);
		}
		// init runs before the plug-in is built, in the same order a host uses.
		PluginWrapper.init(activity, info, true);
		AdsWrapper.setResultListener(new AdsWrapper.OnAdsResultListener() {

			@Override
			public void onAdsResult(InterfaceAds plugin, int code, String msg) {
				results.add(code + " " + msg);
			}
		});
		return new AdsYoumi(activity);
	}

	private static JSONObject param1(int type) throws Exception {
		return new JSONObject().put("Param1", type);
	}

	private void expect(String... expected) {
		// Runs the work queued on the main looper, so results posted there are recorded before the
		// comparison.
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(expected), results);
		// Clearing means the next expect checks only newer results. expect() with no arguments
		// asserts that none arrived.
		results.clear();
	}

	private AdView banner() {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			// Earlier start calls in the same test leave banners from older activities in the
			// window list, so only a banner built on this activity counts. If there is none, the
			// method returns null.
			if (view instanceof AdView && view.getContext() == activity) {
				return (AdView) view;
			}
		}
		return null;
	}

	private View spotView() {
		// The spot view is the first child of the latest dialog's content frame.
		return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void setUpAppliesDeveloperParams() {
		// Every optional developer key is set to its on value, in portrait.
		start("youmi_publisherid", "id", "youmi_publisherSecret", "secret", "youmi_log", "true",
				"youmi_download_notice", "true", "youmi_install_notice", "true", "youmiFullScreenAnim", "simple",
				"youmi_offers_type", "client", "youmi_points_notice", "true", "youmi_points_toast_tips", "true");
		assertTrue(AdManager.getInstance(activity).mDebugLog);
		assertTrue(AdManager.sDownloadTips && AdManager.sInstallTips);
		assertEquals(SpotManager.ANIM_SIMPLE, SpotManager.getInstance(activity).mAnimationType);
		// Portrait gives orientation 0; the landscape test expects 1.
		assertEquals(0, SpotManager.getInstance(activity).mOrientation);
		assertTrue(OffersManager.getInstance(activity).mLaunched);
		assertTrue(PointsManager.sEarnPointsNotification && PointsManager.sEarnPointsToastTips);
	}

	@Test
	@Config(qualifiers = "land")
	public void setUpDefaultsAndLandscape() {
		start(PUBLISHER);
		assertFalse(AdManager.getInstance(activity).mDebugLog);
		assertFalse(AdManager.sDownloadTips || AdManager.sInstallTips);
		// With no youmiFullScreenAnim key, the full-screen animation is expected to default to
		// ANIM_ADVANCE.
		assertEquals(SpotManager.ANIM_ADVANCE, SpotManager.getInstance(activity).mAnimationType);
		assertEquals(1, SpotManager.getInstance(activity).mOrientation);
		assertFalse(OffersManager.getInstance(activity).mLaunched);
	}

	@Test
	public void bannerShowsAndHides() throws Exception {
		AdsYoumi ads = start(PUBLISHER);
		ads.showAds(param1(0));
		// Showing type 0 reports code 0 with onReceivedAd once the looper runs.
		expect("0 onReceivedAd");
		assertTrue(banner().isShown());
		ads.hideAds(param1(0));
		// Hiding the banner reports nothing, and the banner is gone from the window.
		expect();
		assertNull(banner());
	}

	@Test
	public void eachBannerPositionNameGivesItsPlace() throws Exception {
		// The last name is not a position, and it is expected to fall back to center.
		String[] names = { "center", "top-middle", "top-left", "top-right", "bottom-middle", "bottom-left",
				"bottom-right", "unknown" };
		int[] gravities = { Gravity.CENTER, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.LEFT,
				Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.LEFT,
				Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER };
		for (int i = 0; i < names.length; i++) {
			// Each pass starts a new activity, so banner() finds only this pass's banner.
			start("youmiBannerPos", names[i]).showAds(param1(0));
			ShadowLooper.idleMainLooper();
			assertEquals(names[i], gravities[i], ((WindowManager.LayoutParams) banner().getLayoutParams()).gravity);
		}
	}

	@Test
	public void hideAdsWithoutParam1RemovesBanner() throws Exception {
		AdsYoumi ads = start(PUBLISHER);
		ads.showAds(param1(0));
		ShadowLooper.idleMainLooper();
		// An object without Param1 still removes the banner.
		ads.hideAds(new JSONObject());
		ShadowLooper.idleMainLooper();
		assertNull(banner());
	}

	@Test
	public void fullScreenShowsClicksAndCloses() throws Exception {
		AdsYoumi ads = start(PUBLISHER);
		// Preloading with an empty object comes before the full-screen show.
		ads.preloadAds(new JSONObject());
		ads.showAds(param1(1));
		expect("1 onShowSuccess");
		Dialog spot = ShadowDialog.getLatestDialog();
		spotView().performClick();
		// Clicking the spot view reports code 40001 with true.
		expect("40001 true");
		ads.hideAds(param1(1));
		expect("2 onSpotClosed");
		// Hiding type 1 reports onSpotClosed and closes the dialog.
		assertFalse(spot.isShowing());
	}

	@Test
	public void missingPublisherIdFailsBannerAndFullScreen() throws Exception {
		// Only the secret is given, so both banner and full-screen fail with code 6.
		AdsYoumi ads = start("youmi_publisherSecret", "secret");
		ads.showAds(param1(0));
		expect("6 onFailedToReceivedAd");
		ads.showAds(param1(1));
		expect("6 onShowFailed");
	}

	@Test
	public void offerWallShowsAndMoreAppsOnlyLogs() throws Exception {
		AdsYoumi ads = start("youmi_offers_type", "client");
		ads.showAds(param1(3));
		// The offer wall opens a dialog but reports no result. Type 2, type 9 and a missing Param1
		// report nothing either.
		expect();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ads.showAds(param1(2));
		ads.showAds(param1(9));
		ads.showAds(new JSONObject());
		expect();
	}

	@Test
	public void pointsChangeReportsBalance() {
		AdsYoumi ads = start("youmi_offers_type", "client");
		assertTrue(ads.awardPoints(10));
		ads.spendPoints(4);
		assertTrue(ads.spendPoints2(1));
		// Awarding 10, spending 4 and then spending 1 each report code 7 with the new balance:
		// 10.0, then 6.0, then 5.0.
		expect("7 10.0", "7 6.0", "7 5.0");
		assertEquals(5f, ads.queryPoints(), 0f);
		// 6 exceeds the balance of 5, so the spend fails and nothing is reported.
		assertFalse(ads.spendPoints2(6));
		expect();
	}

	@Test
	public void offersOffChangesNothing() {
		AdsYoumi ads = start(PUBLISHER);
		// Without youmi_offers_type, each points call fails or has no effect, and the custom user
		// id is not passed on.
		assertFalse(ads.awardPoints(10));
		assertFalse(ads.spendPoints2(1));
		ads.spendPoints(1);
		ads.setCustomUserId("user");
		assertEquals(0f, ads.queryPoints(), 0f);
		assertNull(OffersManager.getInstance(activity).mCustomUserId);
		expect();
	}

	@Test
	public void capabilities() {
		AdsYoumi ads = start(PUBLISHER);
		// Types 0, 1 and 3 are supported. Type 2, out-of-range 4 and -1 are not.
		assertTrue(ads.isAdTypeSupported(0) && ads.isAdTypeSupported(1) && ads.isAdTypeSupported(3));
		assertFalse(ads.isAdTypeSupported(2) || ads.isAdTypeSupported(4) || ads.isAdTypeSupported(-1));
		assertTrue(ads.isFunctionSupported("spendPoints2"));
		assertFalse(ads.isFunctionSupported("showMoreAppAd"));
	}

	@Test
	public void onlineConfigFoundOrFailed() {
		AdsYoumi ads = start(PUBLISHER);
		AdManager.getInstance(activity).mOnlineConfig.put("k", "v");
		ads.getOnlineConfig("k");
		ads.getOnlineConfig("missing");
		// A key that is found reports code 40002 with the key and value as JSON. A missing key
		// reports 40003 with the key.
		expect("40002 {\"key\":\"k\",\"value\":\"v\"}", "40003 missing");
	}

	@Test
	public void ntpTimeCheck() throws Exception {
		AdsYoumi ads = start(PUBLISHER);
		ads.checkIsReachNtpTime(new JSONObject("{\"Year\":\"2000\",\"Month\":\"12\",\"Day\":\"31\"}"));
		ads.checkIsReachNtpTime(new JSONObject("{\"Year\":\"9999\",\"Month\":\"1\",\"Day\":\"1\"}"));
		// The dates are strings parsed as numbers. A past day reports code 40004 with true, and a
		// far future day reports false.
		expect("40004 true", "40004 false");
	}

	@Test(expected = NumberFormatException.class)
	public void ntpTimeCheckWithNonNumericYearThrows() throws Exception {
		// Parsing the year is expected to throw NumberFormatException instead of reporting a
		// result.
		start(PUBLISHER).checkIsReachNtpTime(new JSONObject("{\"Year\":\"y\",\"Month\":\"1\",\"Day\":\"1\"}"));
	}

	@Test
	public void customUserIdInServerModeOnly() {
		// Server mode passes the user id on and turns on both server callback and launch.
		start("youmi_offers_type", "server").setCustomUserId("user");
		OffersManager offers = OffersManager.getInstance(activity);
		assertEquals("user", offers.mCustomUserId);
		assertTrue(offers.mServerCallBack && offers.mLaunched);

		// Client mode on a new activity leaves the user id unset.
		start("youmi_offers_type", "client").setCustomUserId("user");
		assertNull(OffersManager.getInstance(activity).mCustomUserId);
	}

	@Test
	public void hostStopAndDestroyReachPlugin() throws Exception {
		AdsYoumi ads = start("youmi_publisherid", "id", "youmi_publisherSecret", "secret", "youmi_offers_type",
				"client");
		ads.showAds(param1(1));
		expect("1 onShowSuccess");
		// Pausing and stopping the host closes the open spot through the forwarded lifecycle,
		// which reports onSpotClosed.
		host.pause().stop();
		expect("2 onSpotClosed");
		ads.showAds(param1(3));
		ShadowLooper.idleMainLooper();
		Dialog wall = ShadowDialog.getLatestDialog();
		host.destroy();
		// Destroying the host closes the offer wall.
		assertFalse(wall.isShowing());
		assertTrue(ads.awardPoints(5));
		// The award still succeeds after destroy, yet no balance result reaches the listener.
		expect();
	}

	@Test
	public void offlineShowAdsReportsNoNetwork() throws Exception {
		AdsYoumi ads = start(PUBLISHER);
		// With no active network, both shows report code 5, including the one without Param1.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ads.showAds(param1(0));
		ads.showAds(new JSONObject());
		expect("5 network not available", "5 network not available");
	}
}
