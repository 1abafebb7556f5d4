/*
 * Stand-in for the AdBuddiz ad SDK, which no package registry here serves. It shows no ads: each
 * call only logs, so that the app's screens run without the ad service.
 */

package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

public class AdBuddiz {

	private static final String TAG = "AdBuddiz";

	public static void setPublisherKey(String key) {
		Log.i(TAG, "publisher key set");
	}

	public static void cacheAds(Activity activity) {
		Log.i(TAG, "cacheAds for " + activity.getLocalClassName());
	}

	public static void showAd(Activity activity) {
		Log.i(TAG, "showAd for " + activity.getLocalClassName());
	}
}
