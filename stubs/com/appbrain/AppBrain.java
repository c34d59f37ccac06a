// Stand-in for the AppBrain ad service, which is not rebuilt here: it shows no interstitial and no
// offer wall.
package com.appbrain;

import android.app.Activity;

public class AppBrain {
	private static final AppBrain ADS = new AppBrain();

	public static AppBrain getAds() {
		return ADS;
	}

	public void maybeShowInterstitial(Activity activity) {
	}

	public void showOfferWall(Activity activity) {
	}
}
