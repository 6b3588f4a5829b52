/*
 * Requests one custom-format native ad from Google Ad Manager for a region and reports the outcome
 * through two callbacks. loadAd reads the ad unit ID from ConfigState, records a start time, and
 * hands both to an AdLoadListener, which reports SUCCESS or FAILED through onAdStatus. The ad
 * itself arrives separately, through the custom-format callback, where logAd logs its text assets
 * and wraps it with the region in a RegionalNativeAd for onLoadAd. On failure, the listener takes
 * an end time and logAdLoadError sends a client error report from a coroutine.
 */
package app.ads

import android.content.Context
import app.clienterror.ClientErrorRepository
import app.ui.AdStatus
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.DateNTimeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class NativeAdLoader(private val context: Context,
private val clientErrorRepository: ClientErrorRepository
) {

    fun loadAd(
        onAdStatus: (AdStatus) -> Unit,
        onLoadAd: (RegionalNativeAd) -> Unit,
        region: String
    ) {
        // Taken before the request is built so that a failed load can report its duration together
        // with the listener's endTime.
        val startTime = DateNTimeUtil.getCurrentTimeInMillis()

        // Each branch falls back to a fixed ID when its config key yields an empty string.
        val adUnitID = if (AppUtil.isEastRegion(region)) {
            ConfigState.getConfigItemByKey("east_ad_id")
                .ifEmpty { "<EAST_AD_UNIT_ID>" }
        } else {
            ConfigState.getConfigItemByKey("west_ad_id")
                .ifEmpty { "<WEST_AD_UNIT_ID>" }
        }

        AdLoader.Builder(context, adUnitID)
            .withAdListener(
                AdLoadListener(
                    onAdStatus = onAdStatus,
                    adUnitId = adUnitID,
                    startTime = startTime
                )
            )
            .forCustomFormatAd("<CUSTOM_FORMAT_ID>", { ad ->
                logAd(region, onLoadAd, ad)
            }, null)
            .build()
            .loadAd(AdManagerAdRequest.Builder().build())
    }
    fun logAdLoadError(adUnitID: String, loadAdError: LoadAdError, startTime: Long, endTime: Long) {
        // Launched on the IO dispatcher so that logClientError does not run on the ad callback's
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            val request = ClientErrorReportingHelper.generateAdErrorRequest(
                screen = "HOME",
                section = "Google Ad",
                uiMessage = loadAdError.message.toString(),
                adId = adUnitID,
                sentRequestTimestamp = startTime,
                receivedResponseTimestamp = endTime,
                code = loadAdError.code.toString()
            )
            clientErrorRepository.logClientError(request)
        }
    }


    /**
     * Declared inner so it can call the outer logAdLoadError, which uses the repository the outer
     * class holds.
     */
    inner class AdLoadListener(
        private val onAdStatus: (AdStatus) -> Unit,
        private val adUnitId: String, // Ad Unit ID
        private val startTime: Long,
    ) : AdListener() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            // The status callback runs before the end time is taken, so its own runtime counts
            // toward the logged duration.
            onAdStatus(AdStatus.FAILED)
            Timber.tag("GoogleNativeAds").i("onAdFailedToLoad : %s",loadAdError.toString())
            val endTime = DateNTimeUtil.getCurrentTimeInMillis()
            logAdLoadError(adUnitId,loadAdError,startTime,endTime)
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            onAdStatus(AdStatus.SUCCESS)
            Timber.tag("GoogleNativeAds").i("onAdLoaded....")
        }
    }

    companion object {
        private fun logAd(
            region: String,
            onLoadAd: (RegionalNativeAd) -> Unit,
            ad: NativeCustomFormatAd
        ) {

            Timber.tag("GoogleNativeAds").i("Headline : %s",ad.getText("Headline"))
            Timber.tag("GoogleNativeAds").i("region : %s",region)
            Timber.tag("GoogleNativeAds").i("BodyText : %s", ad.getText("BodyText"))
            Timber.tag("GoogleNativeAds").i("CalltoAction : %s", ad.getText("CalltoAction"))
            Timber.tag("GoogleNativeAds").i("ClickthroughURL : %s", ad.getText("ClickthroughURL"))
            Timber.tag("GoogleNativeAds").i("PhoneNumber : %s", ad.getText("PhoneNumber"))
            Timber.tag("GoogleNativeAds").i("eastphonenumber : %s", ad.getText("eastphonenumber"))
            Timber.tag("GoogleNativeAds").i("westphonenumber : %s", ad.getText("westphonenumber"))
            onLoadAd(RegionalNativeAd(region, ad))
        }
    }
}
