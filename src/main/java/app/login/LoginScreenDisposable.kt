/*
 * On disposal, picks one of two analytics paths depending on whether the app-wide session-expired
 * flag is set at that moment.
 */
package app.login

import androidx.compose.runtime.DisposableEffectResult
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper

// Logs analytics for the login screen when it leaves composition
class LoginScreenDisposable : DisposableEffectResult {
    override fun dispose() {
        // The shared flag is read when disposal happens, not when this result was created; only
        // the false branch also bumps the error metric.
        when (AppState.isMauiSessionExpired) {
            true -> CMAAnalytics.logEvent("quickpay_re-authentication_screen", "onDispose")
            false -> {
                ClientErrorReportingHelper.updateMetric("login_technical_difficulties")
                CMAAnalytics.logEvent("authentication_sign_in", "onDispose")
            }
        }
    }
}
