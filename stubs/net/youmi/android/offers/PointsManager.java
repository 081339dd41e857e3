package net.youmi.android.offers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Youmi ad SDK (an ad service, not rebuilt): no network, state kept per host context. */
public class PointsManager {

	public static boolean sEarnPointsNotification = false;
	public static boolean sEarnPointsToastTips = false;
	private static PointsManager sInstance = null;

	private final Context mContext;
	private final List<PointsChangeNotify> mNotifies = new ArrayList<PointsChangeNotify>();
	private float mBalance = 0;

	private PointsManager(Context context) {
		mContext = context;
	}

	public static PointsManager getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context) {
			sInstance = new PointsManager(context);
		}
		return sInstance;
	}

	public static void setEnableEarnPointsNotification(boolean enable) {
		sEarnPointsNotification = enable;
	}

	public static void setEnableEarnPointsToastTips(boolean enable) {
		sEarnPointsToastTips = enable;
	}

	public void registerNotify(PointsChangeNotify notify) {
		mNotifies.add(notify);
	}

	public void unRegisterNotify(PointsChangeNotify notify) {
		mNotifies.remove(notify);
	}

	public float queryPoints() {
		return mBalance;
	}

	public boolean awardPoints(float amount) {
		return amount > 0 && change(amount);
	}

	public boolean spendPoints(float amount) {
		return amount > 0 && amount <= mBalance && change(-amount);
	}

	private boolean change(float amount) {
		mBalance += amount;
		for (PointsChangeNotify notify : mNotifies) {
			notify.onPointBalanceChange(mBalance);
		}
		return true;
	}
}
