/*
 * When run, passes what getWifiStatus and getExtenders read from the two states to
 * logWifiHomeScreen.
 */
package app.extenders

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class StateSyncEffect(
    private val wifiState: State<*>,
    private val extendersState: State<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        logWifiHomeScreen(getWifiStatus(wifiState), getExtenders(extendersState))
    }
}
