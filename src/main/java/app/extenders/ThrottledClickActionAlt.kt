/*
 * A click action that passes the held callback to onEditWifiClick only when more than 1000 ms have
 * passed since the stored timestamp.
 */
package app.extenders

import androidx.compose.runtime.MutableLongState

class ThrottledClickActionAlt(
    private val timestamp: MutableLongState,
    private val callback: Function1<*, *>,
) : () -> Unit {
    override fun invoke() {
        throttleClick()
    }

    private fun throttleClick() {
        val currentTime = System.currentTimeMillis()
        // The timestamp moves only on accepted clicks, so steady tapping every 600 ms gets through
        // roughly every other tap.
        if (currentTime - timestamp.longValue > 1000L) {
            timestamp.longValue = currentTime
            onEditWifiClick(callback)
        }
    }
}
