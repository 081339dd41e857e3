package net.youmi.android.banner;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import net.youmi.android.AdManager;

/** Stand-in for the Youmi ad SDK (an ad service, not rebuilt): no network, state kept per host context. */
public class AdView extends View {

	private final AdSize mSize;
	private AdViewListener mListener = null;

	public AdView(Context context, AdSize size) {
		super(context);
		mSize = size;
		setBackgroundColor(0xFF1565C0);
	}

	public void setAdListener(AdViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		setMeasuredDimension(resolveSize(dm.widthPixels, widthMeasureSpec),
				resolveSize((int) (mSize.mHeightDp * dm.density), heightMeasureSpec));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (AdManager.getInstance(getContext()).isInited()) {
			mListener.onReceivedAd(this);
		} else {
			mListener.onFailedToReceivedAd(this);
		}
	}
}
