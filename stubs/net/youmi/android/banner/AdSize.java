package net.youmi.android.banner;

/** Stand-in for the Youmi ad SDK (an ad service, not rebuilt): no network, state kept per host context. */
public class AdSize {

	/** The screen's width, 50dp high. */
	public static final AdSize FIT_SCREEN = new AdSize(50);

	final int mHeightDp;

	private AdSize(int heightDp) {
		mHeightDp = heightDp;
	}
}
