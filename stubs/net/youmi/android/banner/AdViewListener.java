package net.youmi.android.banner;

/** Stand-in for the Youmi ad SDK (an ad service, not rebuilt): no network, state kept per host context. */
public interface AdViewListener {

	void onFailedToReceivedAd(AdView adView);

	void onReceivedAd(AdView adView);

	void onSwitchedAd(AdView adView);
}
