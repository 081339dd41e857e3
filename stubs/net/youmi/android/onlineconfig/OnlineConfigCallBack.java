package net.youmi.android.onlineconfig;

/** Stand-in for the Youmi ad SDK (an ad service, not rebuilt): no network, state kept per host context. */
public interface OnlineConfigCallBack {

	void onGetOnlineConfigSuccessful(String key, String value);

	void onGetOnlineConfigFailed(String key);
}
