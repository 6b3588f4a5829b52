/*
 * Sets the shared expanded flag to true on every tap detected in the pointer input scope. The tap
 * offset is handed to the setter but never used.
 */
package app.extenders

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PointerSetFlagHandler(
    private val state: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps listening for taps until the pointer input scope is cancelled,
        // so this handler reacts to each tap, not just the first.
        detectTapGestures(onTap = { offset -> setStateTrue(state, offset) })
    }

    private fun setStateTrue(
        state: MutableState<Boolean>,
        offset: Offset,
    ) {
        setExpandedState(state, true)
    }
}
