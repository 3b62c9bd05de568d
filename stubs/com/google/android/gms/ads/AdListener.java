// Stand-in for Google's ads (not served here): no ad ever arrives, so no callback is ever made.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded is declared; Google's AdListener also has onAdClosed, onAdFailedToLoad and other
 * callbacks.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}
}
