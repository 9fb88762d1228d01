// Stand-in for the ad network's banner sizes: only the one the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * BANNER has no width or height here, unlike the library's 320 by 50 dp banner.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
