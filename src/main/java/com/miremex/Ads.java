/*
 * Builds a default ad request and loads it into the banner view passed in.
 */
package com.miremex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Ads {
	 public static void ads(AdView mAdView) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

		} 
}
