/*
 * Adapts one ad SDK to the plugin's InterfaceAds contract: banner, full-screen spot and offer-wall
 * ads, plus a points balance that can be spent, awarded and queried. The constructor reads the
 * developer parameters once through configDeveloperInfo, which initializes the SDK, stores the
 * banner position and offers mode in fields, and registers a points listener and activity
 * lifecycle hooks. Later showAds and hideAds calls choose an ad type from the "Param1" field and
 * run the view work on the main thread. SDK outcomes flow back to the host as integer codes with a
 * message through AdsWrapper.onAdsResult, either directly or through adsResult.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Hashtable;

import net.youmi.android.AdManager;
import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.banner.AdViewListener;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsManager;
import net.youmi.android.onlineconfig.OnlineConfigCallBack;
import net.youmi.android.onlineconfig.ntp.NtpResultListener;
import net.youmi.android.spot.SpotDialogListener;
import net.youmi.android.spot.SpotManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsYoumi implements InterfaceAds {

	private static final String LOG_TAG = "AdsYoumi";
	private static final String PLUGIN_VERSION = "2.0.3_6.1.0";
	private static final String SDK_VERSION = "6.1.0";
	private static final String SUPPORTFUNCTION_STRING = "{\"AD_TYPE_BANNER\":\"\",\"AD_TYPE_FULLSCREEN\":\"\",\"AD_TYPE_OFFERWALL\":\"\"}";
	private Activity mContext = null;
	private boolean bDebug = false;
	/**
	 * Same object as this; set in the constructor before configuration so that the listener
	 * callbacks can report results against it.
	 */
	private AdsYoumi mAdapter = null;

	/**
	 * Index from 0 to 6 that AdsWrapper.addAdView uses to place the banner; it stays 0 when the
	 * configured position is missing or unknown.
	 */
	private int mBannerPos = 0;
	private AdView mBannerView = null;
	/**
	 * Fetched on the first banner show and then kept; hideBannerAd removes the current view only
	 * once this has been set.
	 */
	private WindowManager mWm = null;
	private AdSize mBannerSize = AdSize.FIT_SCREEN;

	private String sOffersType = null;
	/**
	 * True whenever an offers type is configured at all, and it gates every points and offers call
	 * below.
	 */
	private boolean bUseOffers = false;

	/**
	 * Kept so that onDestroy can unregister the same listener that configuration registered.
	 */
	private PointsChangeNotify mPointsChangeNotify = null;

	/**
	 * The context must be an Activity, or the cast throws ClassCastException before any SDK setup
	 * runs.
	 */
	public AdsYoumi(Context context) {
		mContext = (Activity) context;
		mAdapter = this;

		configDeveloperInfo(PluginHelper.getParamsInfo());
	}

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			PluginHelper.LogE(LOG_TAG, msg);
		} else {
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}

	protected void LogD(String msg) {
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * Steps run in a fixed order: SDK init with the credentials comes first, before any other
	 * manager is touched, and lifecycle hooks are registered last. A flag key that is missing
	 * parses as false, because Boolean.parseBoolean(null) returns false, so each notice or log
	 * feature stays off unless it is set to "true" (case ignored).
	 */
	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		// only the keys are logged, the values hold the publisher secret
		LogD("configDeveloperInfo invoked " + cpInfo.keySet().toString());
		// Any exception is rethrown, so the constructor fails and the host is told, instead of
		// keeping an adapter whose later steps (points notify, lifecycle forwarding) never ran.
		try {
			// start to init
			String appId = cpInfo.get("youmi_publisherid");
			String appSecret = cpInfo.get("youmi_publisherSecret");
			bDebug = PluginHelper.getDebugModeStatus();

			// init
			AdManager.getInstance(mContext).init(appId, appSecret, bDebug);

			// set log
			if (Boolean.parseBoolean(cpInfo.get("youmi_log"))) {
				AdManager.getInstance(mContext).setEnableDebugLog(true);
			} else {
				AdManager.getInstance(mContext).setEnableDebugLog(false);
			}

			// download notification
			if (Boolean.parseBoolean(cpInfo.get("youmi_download_notice"))) {
				AdManager.setIsDownloadTipsDisplayOnNotification(true);
			} else {
				AdManager.setIsDownloadTipsDisplayOnNotification(false);
			}

			// install notification
			if (Boolean.parseBoolean(cpInfo.get("youmi_install_notice"))) {
				AdManager.setIsInstallationSuccessTipsDisplayOnNotification(true);
			} else {
				AdManager.setIsInstallationSuccessTipsDisplayOnNotification(false);
			}

			// adsBanner Position
			String pos = cpInfo.get("youmiBannerPos");
			if ("center".equals(pos)) {
				mBannerPos = 0;
			} else if ("top-middle".equals(pos)) {
				mBannerPos = 1;
			} else if ("top-left".equals(pos)) {
				mBannerPos = 2;
			} else if ("top-right".equals(pos)) {
				mBannerPos = 3;
			} else if ("bottom-middle".equals(pos)) {
				mBannerPos = 4;
			} else if ("bottom-left".equals(pos)) {
				mBannerPos = 5;
			} else if ("bottom-right".equals(pos)) {
				mBannerPos = 6;
			}

			// load full ads
			SpotManager.getInstance(mContext).loadSpotAds();

			// full ads animation
			String anim = cpInfo.get("youmiFullScreenAnim");
			if ("none".equals(anim)) {
				SpotManager.getInstance(mContext).setAnimationType(SpotManager.ANIM_NONE);
			} else if ("simple".equals(anim)) {
				SpotManager.getInstance(mContext).setAnimationType(SpotManager.ANIM_SIMPLE);
			} else {
				SpotManager.getInstance(mContext).setAnimationType(SpotManager.ANIM_ADVANCE);
			}

			// need landscape ? (1 = landscape, 0 = portrait)
			String orientation = PluginHelper.getApplicationOrientation();
			// Only the exact string "landscape" gives landscape, and every other value falls back
			// to portrait.
			if ("landscape".equals(orientation)) {
				SpotManager.getInstance(mContext).setSpotOrientation(1);
			} else {
				SpotManager.getInstance(mContext).setSpotOrientation(0);
			}

			// offers type
			sOffersType = cpInfo.get("youmi_offers_type");
			// Any value other than "client" is handled as server mode; in that mode onAppLaunch
			// waits for setCustomUserId.
			bUseOffers = sOffersType != null;
			if (bUseOffers) {
				if (sOffersType.equals("client")) {
					LogD("offers using client.");
					OffersManager.getInstance(mContext).onAppLaunch();
				} else {
					LogD("offers using server.");
				}

				// points notice
				if (Boolean.parseBoolean(cpInfo.get("youmi_points_notice"))) {
					PointsManager.setEnableEarnPointsNotification(true);
				} else {
					PointsManager.setEnableEarnPointsNotification(false);
				}

				// points toast
				if (Boolean.parseBoolean(cpInfo.get("youmi_points_toast_tips"))) {
					PointsManager.setEnableEarnPointsToastTips(true);
				} else {
					PointsManager.setEnableEarnPointsToastTips(false);
				}

				// register points
				mPointsChangeNotify = new PointsChangeNotify() {

					@Override
					public void onPointBalanceChange(float pointsBalance) {
						adsResult(7, "" + pointsBalance); // points balance changed
					}
				};

				PointsManager.getInstance(mContext).registerNotify(mPointsChangeNotify);
			}

			// Runs in debug mode even when no offers type is configured, so only the log shows the
			// result.
			if (bDebug) {
				boolean isSuccess = OffersManager.getInstance(mContext).checkOffersAdConfig();
				LogD("checkOffersAdConfig: " + isSuccess);
			}

			// register the activity lifecycle callbacks
			setActivityCallback();

		} catch (Exception e) {
			throw new IllegalStateException("Youmi SDK setup failed", e);
		}
	}

	@Override
	public void showAds(JSONObject adsInfo) {
		LogD("showAds(" + adsInfo.toString() + ")invoked!");
		boolean isNetAvailable = PluginHelper.networkReachable(mContext);
		if (!isNetAvailable) {
			AdsWrapper.onAdsResult(mAdapter, 5, "network not available");
			LogD("network not available");
			return;
		}
		try {
			int ads_type = adsInfo.getInt("Param1");
			// 0 banner, 1 full screen, 2 more apps, 3 offer wall
			switch (ads_type) {
			case 0:
				showBannerAd(mBannerPos);
				break;
			case 1:
				showFullScreenAd();
				break;
			case 2:
				showMoreAppAd();
				break;
			case 3:
				showOfferWallAd();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogE("Error when showAds", e);
		}
	}

	@Override
	public void hideAds(JSONObject adsInfo) {
		LogD("hideAds(" + adsInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				int ads_type = 0;
				try {
					ads_type = adsInfo.getInt("Param1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				switch (ads_type) {
				case 0:
					hideBannerAd();
					break;
				case 1:
					hideFullScreenAd();
					break;
				case 2:
					hideMoreAppAd();
					break;
				case 3:
					hideOfferWallAd();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Any existing banner is removed first, so the window holds at most one AdView that this
	 * adapter created. The listener reports code 6 on a failed request and code 0 on both a
	 * received ad and a switch to the next ad.
	 */
	private void showBannerAd(int pos) {
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				hideBannerAd();
				if (mWm == null) {
					mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				}
				mBannerView = new AdView(mContext, mBannerSize);
				mBannerView.setAdListener(new AdViewListener() {

					// 请求广告失败时将回调该接口
					@Override
					public void onFailedToReceivedAd(AdView adView) {
						AdsWrapper.onAdsResult(mAdapter, 6, "onFailedToReceivedAd");
					}

					// 请求广告成功时将回调该接口
					@Override
					public void onReceivedAd(AdView adView) {
						AdsWrapper.onAdsResult(mAdapter, 0, "onReceivedAd");
					}

					// 切换至下一个广告时将回调该接口
					@Override
					public void onSwitchedAd(AdView adView) {
						AdsWrapper.onAdsResult(mAdapter, 0, "onSwitchedAd");
					}
				});

				AdsWrapper.addAdView(mWm, mBannerView, pos);
			}
		});
	}

	/**
	 * Clearing mBannerView makes repeated calls harmless, since a second call finds null and does
	 * nothing.
	 */
	private void hideBannerAd() {
		if (mBannerView != null) {
			if (mWm != null) {
				mWm.removeView(mBannerView);
			}
			mBannerView.destroyDrawingCache();
			mBannerView = null;
		}
	}

	// don't support MoreAppAd
	private void showMoreAppAd() {
		LogD("not support MoreAppAd");
	}

	// don't support MoreAppAd
	private void hideMoreAppAd() {
		LogD("not support MoreAppAd");
	}

	// 插屏广告
	private void showFullScreenAd() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				hideFullScreenAd();

				// 插屏广告接口回调
				SpotDialogListener dialogListener = new SpotDialogListener() {

					/**
					 * 展示失败的回调
					 */
					@Override
					public void onShowFailed() {
						adsResult(6, "onShowFailed");
					}

					/**
					 * 展示成功的回调
					 */
					@Override
					public void onShowSuccess() {
						adsResult(1, "onShowSuccess");
					}

					/**
					 * 广告插播界面被关闭的回调
					 */
					@Override
					public void onSpotClosed() {
						adsResult(2, "onSpotClosed");
					}

					@Override
					public void onSpotClick(boolean isWebPage) {
						adsResult(40001, "" + isWebPage);
					}
				};

				SpotManager.getInstance(mContext).showSpotAds(mContext, dialogListener);
			}
		});
	}

	@Override
	public void preloadAds(JSONObject adsInfo) {
		LogD("preloadAds(" + adsInfo.toString() + ")invoked!");
		SpotManager.getInstance(mContext).loadSpotAds();
	}

	private void hideFullScreenAd() {
		SpotManager.getInstance(mContext).disMiss();
		LogD("hide full screen sds.");
	}

	// offer wall ads
	private void showOfferWallAd() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				hideOfferWallAd();
				OffersManager.getInstance(mContext).showOffersWall();
			}
		});
	}

	private void hideOfferWallAd() {
		LogD("hide offer wall ads.");
	}

	@Override
	public void spendPoints(int points) {
		LogD("spendPoints(" + points + ")invoked!");
		if (!bUseOffers) {
			LogD("is not offers");
			return;
		}

		boolean isSuccess = PointsManager.getInstance(mContext).spendPoints(points);
		if (isSuccess) {
			LogD("you spend" + points);
		} else {
			LogD("spend failed.");
		}
	}

	@Override
	public float queryPoints() {
		LogD("queryPoints() invoked!");
		float myPointBalance = 0;
		if (!bUseOffers) {
			LogD("is not offers");
		} else {
			myPointBalance = PointsManager.getInstance(mContext).queryPoints();
			LogD("you point is:" + myPointBalance);
		}
		return myPointBalance;
	}

	/**
	 * Matches by method name alone against all public methods, inherited ones included, so any
	 * overload counts and public methods inherited from Object such as "toString" also return
	 * true.
	 */
	public boolean isFunctionSupported(String functionName) {
		Method[] methods = AdsYoumi.class.getMethods();
		boolean bExisted = false;
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(functionName)) {
				bExisted = true;
				break;
			}
		}
		return bExisted;
	}

	public boolean spendPoints2(int amount) {
		// Widens to float and delegates, for example 3 becomes 3.0f and takes the float path with
		// the same offers check.
		return spendPoints2((float) amount);
	}

	public boolean spendPoints2(float amount) {
		LogD("spendPoints(" + amount + ")invoked!");
		if (!bUseOffers) {
			LogD("is not offers");
			return false;
		}
		boolean isSuccess = PointsManager.getInstance(mContext).spendPoints(amount);
		if (isSuccess) {
			LogD("you spend " + amount);
		} else {
			LogD("spend failed.");
		}
		return isSuccess;
	}

	/**
	 * Delegates to the float overload in the same way as spendPoints2(int).
	 */
	public boolean awardPoints(int amount) {
		return awardPoints((float) amount);
	}

	public boolean awardPoints(float amount) {
		LogD("awardPoints(" + amount + ")invoked!");
		if (!bUseOffers) {
			LogD("is not offers");
			return false;
		}
		boolean isSuccess = PointsManager.getInstance(mContext).awardPoints(amount);
		if (isSuccess) {
			LogD("you award " + amount);
		} else {
			LogD("award failed.");
		}
		return isSuccess;
	}

	@Override
	public boolean isAdTypeSupported(int adsType) {
		boolean ret = false;
		String nameString = AdsWrapper.getAdNameWithType(adsType);
		if (nameString != null) {
			try {
				JSONObject json = new JSONObject(SUPPORTFUNCTION_STRING);
				if (!json.isNull(nameString)) {
					ret = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	@Override
	public void setDebugMode(boolean debug) {
		LogD("setDebugMode(" + debug + ") invoked! it is not used.");
	}

	@Override
	public String getSDKVersion() {
		return SDK_VERSION;
	}

	@Override
	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	/**
	 * The result arrives later on the SDK callback: success reports code 40002 with a JSON text
	 * {"key":…,"value":…}, and failure reports code 40003 with just the key.
	 */
	public void getOnlineConfig(String mykey) {
		LogD("getOnlineConfig(" + mykey + ") invoked!");
		AdManager.getInstance(mContext).asyncGetOnlineConfig(mykey, new OnlineConfigCallBack() {

			@Override
			public void onGetOnlineConfigSuccessful(String key, String value) {
				// 获取在线参数成功的回调
				// 开发者可以在此回调中使用从服务器获得的数据（value 字符串）
				JSONObject json = new JSONObject();
				try {
					json.put("key", key);
					json.put("value", value);

					adsResult(40002, json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetOnlineConfigFailed(String key) {
				// 获取在线参数失败的回调
				adsResult(40003, key);
			}
		});
	}

	/**
	 * Year, Month and Day are read as strings and parsed to ints before the asynchronous check;
	 * its outcome is reported later as code 40004 with "true" or "false". A missing field throws
	 * JSONException, which is printed, and no check starts.
	 */
	public void checkIsReachNtpTime(JSONObject adsInfo) {
		LogD("checkIsReachNtpTime(" + adsInfo.toString() + ") invoked!");
		try {
			int year = Integer.parseInt(adsInfo.getString("Year"));
			int month = Integer.parseInt(adsInfo.getString("Month"));
			int day = Integer.parseInt(adsInfo.getString("Day"));

			// 是否可以使用 NTP 方式对目标时间点进行校验

			AdManager.getInstance(mContext).asyncCheckIsReachNtpTime(year, month, day, new NtpResultListener() {

				@Override
				public void onCheckNtpFinish(boolean isReach) {
					adsResult(40004, "" + isReach);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only in server mode, since bUseOffers guarantees sOffersType is non-null here. Client
	 * mode already called onAppLaunch during configuration, so the early return avoids a second
	 * launch. In server mode the user id and server callback are set before onAppLaunch.
	 */
	public void setCustomUserId(String userId) {
		LogD("setCustomUserId(" + userId + ") invoked!");
		if (!bUseOffers) {
			LogD("not used offers");
			return;
		}

		if (sOffersType.equals("client")) {
			LogD("type is not server");
			return;
		}

		OffersManager.getInstance(mContext).setCustomUserId(userId);
		OffersManager.getInstance(mContext).setUsingServerCallBack(true);
		OffersManager.getInstance(mContext).onAppLaunch();
	}

	/**
	 * Logs before forwarding, and reports against this instance just as the mAdapter calls do.
	 */
	public void adsResult(int errInt, String errStr) {
		LogD("adsResult(" + errInt + ", " + errStr + ") invoked!");
		AdsWrapper.onAdsResult(this, errInt, errStr);
	}

	/**
	 * Only onStop and onDestroy forward to the SDK. onDestroy undoes the offers setup by calling
	 * onAppExit and unregistering the points listener from configuration, but only when offers
	 * were enabled.
	 */
	protected void setActivityCallback() {
		PluginWrapper.setActivityCallback(new IActivityCallback() {

			@Override
			public void onStop() {
				SpotManager.getInstance(mContext).onStop();
			}

			@Override
			public void onResume() {

			}

			@Override
			public void onRestart() {

			}

			@Override
			public void onPause() {
			}

			@Override
			public void onNewIntent(Intent data) {

			}

			@Override
			public void onDestroy() {
				SpotManager.getInstance(mContext).onDestroy();
				if (bUseOffers) {
					OffersManager.getInstance(mContext).onAppExit();
					if (mPointsChangeNotify != null) {
						PointsManager.getInstance(mContext).unRegisterNotify(mPointsChangeNotify);
					}
				}
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {

			}
		});
	}
}
