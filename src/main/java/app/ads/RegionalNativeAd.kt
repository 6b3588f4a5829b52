/*
 * Pairs a loaded custom-format native ad with the region it was requested for.
 */
package app.ads

import com.google.android.gms.ads.nativead.NativeCustomFormatAd

data class RegionalNativeAd(
    val region: String,
    val nativeAd: NativeCustomFormatAd
) {
    override fun toString(): String {
        return "OptimumAdFormat(region=$region, nativeCustomFormatAd=$nativeAd)"
    }
}
