package net.youmi.android.spot;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import net.youmi.android.AdManager;

/** Stand-in for the Youmi ad SDK (an ad service, not rebuilt): no network, state kept per host context. */
public class SpotManager {

	public static final int ANIM_NONE = 0;
	public static final int ANIM_SIMPLE = 1;
	public static final int ANIM_ADVANCE = 2;
	private static SpotManager sInstance = null;

	private final Context mContext;
	private boolean mLoaded = false;
	public int mAnimationType = ANIM_NONE;
	/** 1 landscape, 0 portrait */
	public int mOrientation = 0;
	private Dialog mDialog = null;

	private SpotManager(Context context) {
		mContext = context;
	}

	public static SpotManager getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context) {
			sInstance = new SpotManager(context);
		}
		return sInstance;
	}

	public void loadSpotAds() {
		mLoaded = true;
	}

	public void setAnimationType(int type) {
		mAnimationType = type;
	}

	public void setSpotOrientation(int orientation) {
		mOrientation = orientation;
	}

	public void showSpotAds(Context context, final SpotDialogListener listener) {
		if (!mLoaded || !AdManager.getInstance(context).isInited()) {
			listener.onShowFailed();
			return;
		}
		View spot = new View(context);
		spot.setBackgroundColor(0xFFEF6C00);
		spot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onSpotClick(true);
			}
		});
		mDialog = new Dialog(context);
		mDialog.setContentView(spot, new ViewGroup.LayoutParams(600, 400));
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onSpotClosed();
			}
		});
		mDialog.show();
		listener.onShowSuccess();
	}

	public void disMiss() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	public void onStop() {
		disMiss();
	}

	public void onDestroy() {
		disMiss();
	}
}
