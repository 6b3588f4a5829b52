// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): video settings of native ads.
package com.google.android.gms.ads;

public final class VideoOptions {
}
