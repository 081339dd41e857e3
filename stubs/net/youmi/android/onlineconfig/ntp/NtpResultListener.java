package net.youmi.android.onlineconfig.ntp;

/** Stand-in for the Youmi ad SDK (an ad service, not rebuilt): no network, state kept per host context. */
public interface NtpResultListener {

	void onCheckNtpFinish(boolean isReach);
}
