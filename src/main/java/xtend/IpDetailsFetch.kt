/*
 * Asks the view model's extend use case for the device's IP check result and logs the outcome. It
 * then records in AppState whether the device is at home, and any non-success result, Loading
 * included, sets that flag to false.
 */
package xtend

import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_myaccount.data.model.xtend.IPCheckResponse

/**
 * Fetches the current ip details and stores whether the device is at home.
 */
internal suspend fun ipDetailsFetch(
    viewModel: ExtendViewModel,
) {
    // Get the current ip details.
    val resource = viewModel.extendUseCase.checkIp()
    when (resource) {
        is Resource.Success -> {
            CMAAnalytics.logEvent(
                viewModel.logTag,
                "getIPDetails - Response..Success! ${resource.data}",
            )
            // A null payload or a null isInHome gives false.
            AppState.extendIsInHome =
                (resource.data as IPCheckResponse?)?.isInHome ?: false
        }
        is Resource.Loading,
        is Resource.Error,
        -> {
            CMAAnalytics.logEvent(
                viewModel.logTag,
                "getIPDetails - Response..Error",
            )
            AppState.extendIsInHome = false
        }
    }
}
