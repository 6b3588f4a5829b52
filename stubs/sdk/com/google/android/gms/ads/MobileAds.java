// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): SDK start-up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** Nothing to start without the real SDK; ad loads then end with no fill. */
    public static void initialize(Context context) {
    }
}
