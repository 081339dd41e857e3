package com.elravik.framework;

import org.json.JSONObject;

/**
 * What the host calls on an ads plug-in. Results go back through AdsWrapper.onAdsResult.
 */
public interface InterfaceAds {

	void showAds(JSONObject adsInfo);

	void hideAds(JSONObject adsInfo);

	void preloadAds(JSONObject adsInfo);

	void spendPoints(int points);

	float queryPoints();

	boolean isAdTypeSupported(int adsType);

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();
}
