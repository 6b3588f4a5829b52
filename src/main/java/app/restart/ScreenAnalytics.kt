/*
 * Turns a screen name into a DeviceScreens value and logs an analytics screen view only for
 * EXTENDER_RETURN_SCREEN; any other screen logs nothing.
 */
package app.restart

import app.ui.DeviceScreens
import app.ui.parseEnum
import com.zentano.cma.core.util.CMAAnalytics

object ScreenAnalytics {

    fun logScreen(screenName: String) {
        val screen: DeviceScreens = screenName.parseEnum()
        when (screen) {
            DeviceScreens.EXTENDER_RETURN_SCREEN -> {
                CMAAnalytics.logScreen(
                    screenName = "extender_offline_return_extender"
                )
            }

            else -> {}
        }
    }
}
