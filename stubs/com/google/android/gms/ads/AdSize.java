// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: an ad service is not rebuilt.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Holds no dimensions here; the SDK's is full width, automatic height.
	 */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
