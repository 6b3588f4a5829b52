/*
 * Works out the message and the return route for the troubleshooting cancel screen, based on the
 * screen the user came from. updateCancelScreenByScreen parses the screen name into a
 * ContactScreenType. It then picks a route and a text for that type and stores both as one new
 * CancelScreenState. The state lives in a Compose state holder, so composables that read
 * cancelScreenState recompose when it is replaced. Until the update runs, readers see the default
 * CancelScreenState().
 */
package app.restart

import com.zentano.cma.R
import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.navigation.NavRoute
import app.restart2.ContactScreenType
import app.restart2.getAccountTypeLabel
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.data.model.routersettings.CancelScreenState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CancelScreenViewModel @Inject constructor(application: Application) : ScopedViewModel(application) {

    /**
     * Compose state, so reads of cancelScreenState during composition are tracked and trigger
     * recomposition on assignment.
     */
    private val state = mutableStateOf(CancelScreenState())

    var cancelScreenState: CancelScreenState
        get() = state.value
        set(value) {
            state.value = value
        }

    fun updateCancelScreenByScreen(screenType: String, context: Context) {
        CMAAnalytics.logEvent("TSCancelScreenVM", "updateCancelScreenByScreen")
        // valueOf throws IllegalArgumentException unless screenType exactly matches a constant
        // name. Both when expressions have no else branch, so a new ContactScreenType constant
        // must be added to each one before the code compiles.
        val navButton = when (ContactScreenType.valueOf(screenType)) {
            ContactScreenType.HOME_SCREEN -> NavRoute.TroubleshootScreenToHome.route
            ContactScreenType.WIFI_DETAIL_SCREEN -> NavRoute.RestartDevicesToNetworkPointDetail.route
            ContactScreenType.WIFI_HOME_SCREEN, ContactScreenType.ROUTER_OFFLINE_SCREEN, ContactScreenType.SET_UP_EXTENDER_SCREEN -> NavRoute.ToWifiHomeScreen.route
            ContactScreenType.VIDEO_TROUBLESHOOT_SCREEN -> NavRoute.TalveLiaScreenToHome.route
            ContactScreenType.DEVICE_DETAIL_SCREEN -> NavRoute.ToDeviceDetailScreen.route
        }
        val lblContent = when (ContactScreenType.valueOf(screenType)) {
            ContactScreenType.HOME_SCREEN -> context.getString(R.string.cdfull_trouble_shoot_cancel)
            ContactScreenType.WIFI_DETAIL_SCREEN -> context.getString(R.string.cdfull_trouble_shoot_cancel)
            ContactScreenType.WIFI_HOME_SCREEN -> context.getString(R.string.cdfull_trouble_shoot_cancel)
            // Only the router-offline case formats its text with the account type label.
            // Set-up-extender has its own string, and all other screens share the generic cancel
            // text.
            ContactScreenType.ROUTER_OFFLINE_SCREEN -> context.getString(
                R.string.trouble_shoot_cancel_content,
                getAccountTypeLabel(context)
            )
            ContactScreenType.VIDEO_TROUBLESHOOT_SCREEN -> context.getString(R.string.cdfull_trouble_shoot_cancel)
            ContactScreenType.SET_UP_EXTENDER_SCREEN -> context.getString(R.string.trouble_shoot_cancel_content_setup)
            ContactScreenType.DEVICE_DETAIL_SCREEN -> context.getString(R.string.cdfull_trouble_shoot_cancel)
        }
        // Replaces the whole state in one write, so readers never see a new text paired with an
        // old route.
        cancelScreenState = CancelScreenState(lblContent, navButton)
    }
}
