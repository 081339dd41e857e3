package net.youmi.android.offers;

/** Stand-in for the Youmi ad SDK (an ad service, not rebuilt): no network, state kept per host context. */
public interface PointsChangeNotify {

	void onPointBalanceChange(float balance);
}
