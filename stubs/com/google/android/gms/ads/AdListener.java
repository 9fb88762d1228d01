// Stand-in for the ad network's listener. The stand-in views never call it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
