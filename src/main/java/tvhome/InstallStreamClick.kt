/*
 * Debounced click handler that logs analytics, turns off app restart through TvHomeViewModel and
 * navigates to the open-your-stream-box route.
 */
package tvhome

import androidx.compose.runtime.MutableLongState
import app.navigation.HomeTargets
import app.navigation.NavRoute
import com.zentano.cma.core.util.CMAAnalytics

internal class InstallStreamClick(
    private val lastClickTime: MutableLongState,
    private val analyticsName: String,
    private val viewModel: TvHomeViewModel,
    private val onNavigate: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // A click 1000 ms or less after the last accepted one is dropped entirely, with no
        // analytics, no preference change and no navigation.
        if (now - lastClickTime.longValue > 1000L) {
            lastClickTime.longValue = now

            CMAAnalytics.logAction(analyticsName, "Install Optimum Stream")
            CMAAnalytics.logClick("link_text", "Install Optimum Stream")
            viewModel.setAppRestartEnabled(false)


            onNavigate(NavRoute.TvHomeScreenToOpenYourStreamBoxScreen.route)
        }
    }
}
