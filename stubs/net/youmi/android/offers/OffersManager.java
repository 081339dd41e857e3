package net.youmi.android.offers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.youmi.android.AdManager;

/** Stand-in for the Youmi ad SDK (an ad service, not rebuilt): no network, state kept per host context. */
public class OffersManager {

	private static OffersManager sInstance = null;

	private final Context mContext;
	public boolean mLaunched = false;
	public String mCustomUserId = null;
	public boolean mServerCallBack = false;
	private Dialog mWall = null;

	private OffersManager(Context context) {
		mContext = context;
	}

	public static OffersManager getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context) {
			sInstance = new OffersManager(context);
		}
		return sInstance;
	}

	public void onAppLaunch() {
		mLaunched = true;
	}

	public boolean checkOffersAdConfig() {
		return AdManager.getInstance(mContext).isInited();
	}

	public void showOffersWall() {
		View wall = new View(mContext);
		wall.setBackgroundColor(0xFF2E7D32);
		mWall = new Dialog(mContext);
		mWall.setContentView(wall, new ViewGroup.LayoutParams(600, 800));
		mWall.show();
	}

	public void setCustomUserId(String userId) {
		mCustomUserId = userId;
	}

	public void setUsingServerCallBack(boolean using) {
		mServerCallBack = using;
	}

	public void onAppExit() {
		if (mWall != null) {
			mWall.dismiss();
			mWall = null;
		}
		mLaunched = false;
	}
}
