/*
 * Static helpers that load a banner ad into a layout and reveal it once it has loaded, load an
 * interstitial and show it as soon as it loads, and check whether DetectorService is running or
 * com.facebook.orca is installed.
 */
package com.gm.lockforfacebook.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import com.gm.lockforfacebook.settings.Constants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Util implements Constants{
	public static void showBannerAd(final AdView mAdView,LinearLayout view) {

		// A null layout skips everything; the banner stays GONE until onAdLoaded makes it visible,
		// so a failed load takes up no space.
		if (view!= null) {
			mAdView.setVisibility(View.GONE);
			mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			mAdView.setAdSize(AdSize.BANNER);

			view.addView(mAdView);

			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					mAdView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public static void showInterstitialAd(final InterstitialAd mInterstitial,Activity activity) {
		mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
		// The interstitial is shown from onAdLoaded, so it appears as soon as loading finishes
		// with no further call needed.
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				}
			}
		});
	}


	public static boolean isMyServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE places no limit on the services returned, and a match is made by
		// comparing fully qualified class names.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (DetectorService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isFbMessangerInstalled(Context context){
		boolean result = false;
		PackageManager packageManager = context.getPackageManager();
		try {
			// Installation is judged only by this lookup succeeding, and NameNotFoundException is
			// treated as not installed.
			packageManager.getPackageInfo("com.facebook.orca", PackageManager.GET_ACTIVITIES);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		return result;
	}


}
