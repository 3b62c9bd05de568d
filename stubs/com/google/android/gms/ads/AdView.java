// Stand-in for Google's ads (not served here): the banner's place in the layout, where no ad ever
// arrives.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private boolean loading;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only sets the flag; Google's AdView sends the request to the ad service.
	 */
	public void loadAd(AdRequest request) {
		loading = true;
	}

	/** True once an ad was asked for: with no ad ever arriving, the load never ends. */
	public boolean isLoading() {
		return loading;
	}
}
