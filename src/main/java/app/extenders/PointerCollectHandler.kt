/*
 * A pointer input handler that opens an await scope each time it runs and lets a
 * PointerCollectEffect on the same state read and handle one event.
 */
package app.extenders

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PointerCollectHandler(
    private val state: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            with(PointerCollectEffect(state)) { collectEvent() }
        }
    }
}
