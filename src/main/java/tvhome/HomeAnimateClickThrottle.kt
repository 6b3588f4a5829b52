/*
 * Click handler that starts the stream-icon animation at most once per second, writing the shared
 * HomeAnimateState before it calls back with its key.
 */
package tvhome

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.geometry.Offset
import com.zentano.cma.core.data.local.HomeAnimateState
import kotlin.jvm.internal.Ref

private class HomeAnimateClickThrottle(
    private val lastClickTime: MutableLongState,
    private val streamOffset: Ref.ObjectRef<Offset>,
    private val onAnimate: (String) -> Unit,
    private val animateKey: String
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // Strictly more than 1000 ms must pass: with clicks at 5000 and 5800 ms only the first
        // gets through, while a click at 6001 ms passes.
        if (now - lastClickTime.longValue > 1000L) {
            lastClickTime.longValue = now
            HomeAnimateState.streamOffsetPosition = streamOffset.element
            HomeAnimateState.animateStreamIcon = true
            HomeAnimateState.moveTopCenter = false
            onAnimate(animateKey)
        }
    }
}
