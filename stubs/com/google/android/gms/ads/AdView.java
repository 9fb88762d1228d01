// Stand-in for the ad network's banner view. It serves no ad: loadAd fetches nothing, no
// AdListener fires, and the banner stays as it is (Util.showBannerAd keeps it gone).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Extends View here; the library's AdView is a ViewGroup.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
