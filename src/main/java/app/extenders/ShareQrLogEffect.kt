/*
 * When run, logs a screen view named share_QR, but only if isExpandedState reports the given state
 * as expanded.
 */
package app.extenders

import androidx.compose.runtime.MutableState
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.CoroutineScope

internal class ShareQrLogEffect(
    private val expanded: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isExpandedState(expanded)) CMAAnalytics.logScreen("share_QR")
    }
}
