/*
 * Re-emits the given ad into the view model's billPayAccountFlow.
 */
package app.spotlight

import app.ads.RegionalNativeAd

suspend fun HomeViewModel.paymentsFlowForwarder(regionalNativeAd: RegionalNativeAd) {
    billPayAccountFlow.emit(regionalNativeAd)
}
