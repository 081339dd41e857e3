package net.youmi.android;

import android.content.Context;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import net.youmi.android.onlineconfig.OnlineConfigCallBack;
import net.youmi.android.onlineconfig.ntp.NtpResultListener;

/** Stand-in for the Youmi ad SDK (an ad service, not rebuilt): no network, state kept per host context. */
public class AdManager {

	public static boolean sDownloadTips = false;
	public static boolean sInstallTips = false;
	private static AdManager sInstance = null;

	private final Context mContext;
	private String mAppId = null;
	private String mAppSecret = null;
	public boolean mDebugLog = false;
	/** The online values, empty until a test puts one in. */
	public final Map<String, String> mOnlineConfig = new HashMap<String, String>();

	private AdManager(Context context) {
		mContext = context;
	}

	public static AdManager getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context) {
			sInstance = new AdManager(context);
		}
		return sInstance;
	}

	public void init(String appId, String appSecret, boolean debug) {
		mAppId = appId;
		mAppSecret = appSecret;
	}

	public boolean isInited() {
		return mAppId != null && mAppSecret != null;
	}

	public void setEnableDebugLog(boolean enable) {
		mDebugLog = enable;
	}

	public static void setIsDownloadTipsDisplayOnNotification(boolean display) {
		sDownloadTips = display;
	}

	public static void setIsInstallationSuccessTipsDisplayOnNotification(boolean display) {
		sInstallTips = display;
	}

	public void asyncGetOnlineConfig(String key, OnlineConfigCallBack callBack) {
		String value = mOnlineConfig.get(key);
		if (value != null) {
			callBack.onGetOnlineConfigSuccessful(key, value);
		} else {
			callBack.onGetOnlineConfigFailed(key);
		}
	}

	/** The machine's clock stands in for the time server; month is 1-12. */
	public void asyncCheckIsReachNtpTime(int year, int month, int day, NtpResultListener listener) {
		listener.onCheckNtpFinish(!LocalDate.now().isBefore(LocalDate.of(year, month, day)));
	}
}
