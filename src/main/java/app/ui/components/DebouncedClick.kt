/*
 * Runs the wrapped handler only when over 1000 ms have passed since the last accepted click, whose
 * time is kept in caller-owned state.
 */
package app.ui.components

import androidx.compose.runtime.MutableLongState

class DebouncedClick(
    private val lastClickTime: MutableLongState,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val current = System.currentTimeMillis()
        if (current - lastClickTime.longValue > 1000L) {
            lastClickTime.longValue = current
            onClick()
        }
    }
}
