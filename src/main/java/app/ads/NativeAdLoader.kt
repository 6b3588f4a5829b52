package app.ads

import android.content.Context
import app.clienterror.ClientErrorRepository
import app.ui.AdStatus
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.DateNTimeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import l4.d_2
import l4.f_2
import l4.m_2
import tf.a_2

class NativeAdLoader(private val context: Context,
private val clientErrorRepository: ClientErrorRepository
) {

    fun loadAd(
        onAdStatus: (AdStatus) -> Unit,
        onLoadAd: (RegionalNativeAd) -> Unit,
        region: String
    ) {
        // Captured before the load starts, so a failure report carries the attempt's start and end
        // times.
        val startTime = DateNTimeUtil.currentTimeInMillis

        // The ad unit ID is read from config for the region. An empty config value falls back to
        // the built-in ID.
        val adUnitID = if (AppUtil.isEastRegion(region)) {
            ConfigState.getConfigItemByKey("east_ad_id")
                .ifEmpty { "<EAST_AD_UNIT_ID>" }
        } else {
            ConfigState.getConfigItemByKey("west_ad_id")
                .ifEmpty { "<WEST_AD_UNIT_ID>" }
        }

        f_2.a_2(context, adUnitID)
            .c(
                AdLoadListener(
                    onAdStatus = onAdStatus,
                    adUnitId = adUnitID,
                    startTime = startTime
                )
            )
            .b("<CUSTOM_FORMAT_ID>", { ad ->
                logAd(region, onLoadAd, ad)
            }, null)
            .a()
            .b(m4.a_2.a_3().g())
    }
    fun logAdLoadError(adUnitID: String, loadAdError: m_2, startTime: Long, endTime: Long) {
        // The error report is built and sent on the IO dispatcher, off the thread that invoked the
        // ad callback.
        CoroutineScope(Dispatchers.IO).launch {
            val request = ClientErrorReportingHelper.generateAdErrorRequest(
                pageURLKey = "HOME",
                adName = "Google Ad",
                errorCode = loadAdError.c(),
                adUnitID = adUnitID,
                startTime = startTime,
                endTime = endTime,
                errorDetail = loadAdError.a().toString()
            )
            clientErrorRepository.logClientError(request)
        }
    }


    /**
     * Declared inner because failures call logAdLoadError on the enclosing loader.
     */
    inner class AdLoadListener(
        private val onAdStatus: (AdStatus) -> Unit,
        private val adUnitId: String, // Ad Unit ID
        private val startTime: Long,
    ) : d_2() {
        /**
         * The FAILED status is sent first. The error is then logged and reported with its start
         * and end times.
         */
        override fun g(loadAdError: m_2) {
            super.g(loadAdError)
            onAdStatus(AdStatus.FAILED)
            a_2.a.i("GoogleNativeAds").b("onAdFailedToLoad : %s",loadAdError.toString())
            val endTime = DateNTimeUtil.currentTimeInMillis
            logAdLoadError(adUnitId,loadAdError,startTime,endTime)
        }

        /**
         * This only reports SUCCESS. The ad itself reaches the caller through onLoadAd in logAd.
         */
        override fun i() {
            super.i()
            onAdStatus(AdStatus.SUCCESS)
            a_2.a.i("GoogleNativeAds").b("onAdLoaded....")
        }
    }

    companion object {
        /**
         * Logs each named custom-format asset, then passes the ad to onLoadAd together with its
         * region.
         */
        private fun logAd(
            region: String,
            onLoadAd: (RegionalNativeAd) -> Unit,
            ad: NativeCustomFormatAd
        ) {

            a_2.a.i("GoogleNativeAds").b("Headline : %s",ad.c("Headline"))
            a_2.a.i("GoogleNativeAds").b("region : %s",region)
            a_2.a.i("GoogleNativeAds").b("BodyText : %s", ad.c("BodyText"))
            a_2.a.i("GoogleNativeAds").b("CalltoAction : %s", ad.c("CalltoAction"))
            a_2.a.i("GoogleNativeAds").b("ClickthroughURL : %s", ad.c("ClickthroughURL"))
            a_2.a.i("GoogleNativeAds").b("PhoneNumber : %s", ad.c("PhoneNumber"))
            a_2.a.i("GoogleNativeAds").b("eastphonenumber : %s", ad.c("eastphonenumber"))
            a_2.a.i("GoogleNativeAds").b("westphonenumber : %s", ad.c("westphonenumber"))
            onLoadAd(RegionalNativeAd(region, ad))
        }
    }
}
