package app.ui.components

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope

object PointerClickHandler : PointerInputEventHandler {

    /* Tracks the first pointer that goes down and consumes the changes of every
        other pointer until the tracked one is released.
        -1 means that no pointer is tracked.
     */

    override suspend fun PointerInputScope.invoke() {
        // The Initial pass sees events before children do, so consuming here hides extra pointers
        // from them.
        coroutineScope {
            var pointerStateToTrack = -1L
            awaitPointerEventScope {
                while (true) {
                    awaitPointerEvent(PointerEventPass.Initial).changes.forEach {
                        // Further changes of the tracked pointer match no branch and pass through
                        // unconsumed.
                        if (it.pressed && pointerStateToTrack == -1L) {
                            pointerStateToTrack = it.id.value
                        } else if (!it.pressed && pointerStateToTrack == it.id.value) {
                            pointerStateToTrack = -1L
                        } else if (it.id.value != pointerStateToTrack && pointerStateToTrack != -1L) {
                            // Only consumed while a pointer is tracked; with nothing tracked,
                            // every change passes.
                            it.consume()
                        }
                    }
                }
            }
        }
    }

}
