/*
 * Reads one pointer event and, if any of its changes has a pointer down, sets the shared expanded
 * flag to false. Every change in the event is then consumed, whether or not the flag was touched.
 */
package app.extenders

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange

internal class PointerCollectEffect(
    private val state: MutableState<Boolean>,
) {
    // Waits for a single pointer event and handles it.
    suspend fun AwaitPointerEventScope.collectEvent() {
        val event = awaitPointerEvent()
        handleResult(event)
    }

    private fun handleResult(n: PointerEvent) {
        val c: List<PointerInputChange> = n.changes
        if (!c.isEmpty()) {
            val iterator = c.iterator()
            var containsActive: Boolean = false
            while (iterator.hasNext()) {
                // One pressed change is enough, so the scan stops at the first one found.
                if (iterator.next().pressed) {
                    containsActive = true
                    break
                }
            }
            if (containsActive) {
                setExpandedState(state, false)
            }
        }
        // This runs for empty or unpressed events too, so later pointer handlers see each change
        // of this event as already consumed.
        val iterator =
            n
                .changes
                .iterator()
        while (iterator.hasNext()) {
            iterator.next().consume()
        }
    }
}
