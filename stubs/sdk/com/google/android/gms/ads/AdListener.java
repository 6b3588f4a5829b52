// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): load callbacks of an AdLoader.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
