package net.youmi.android.spot;

/** Stand-in for the Youmi ad SDK (an ad service, not rebuilt): no network, state kept per host context. */
public interface SpotDialogListener {

	void onShowFailed();

	void onShowSuccess();

	void onSpotClosed();

	void onSpotClick(boolean isWebPage);
}
