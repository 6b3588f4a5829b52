// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): the image asset type of native ads.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
