// Stand-in for Google's ads (not served here): no ad ever arrives, so isLoaded() stays false and
// show() never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	/**
	 * Does nothing; Google's loadAd fetches an ad and reports to the listener.
	 */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
