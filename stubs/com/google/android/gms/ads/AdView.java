// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: an ad service is not rebuilt.
// The banner takes its place in the layout and never loads an ad: with no child it wraps to a height of 0.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Does nothing even without size or unit id; the SDK throws IllegalStateException then.
	 */
	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
