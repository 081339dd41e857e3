package com.elravik.framework;

import android.content.Intent;

/**
 * The host activity's lifecycle, handed on by PluginWrapper to each plug-in that sets one.
 */
public interface IActivityCallback {

	void onStop();

	void onResume();

	void onRestart();

	void onPause();

	void onNewIntent(Intent data);

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
