// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: an ad service is not rebuilt.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
