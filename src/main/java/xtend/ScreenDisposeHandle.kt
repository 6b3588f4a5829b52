/*
 * Ends the view model's screen session when its effect is disposed: it logs OnDispose under the
 * latest screen name, then calls onStop with the same owner.
 */
package xtend

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics
import kotlin.jvm.internal.Ref

// Disposable effect on dispose.
class ScreenDisposeHandle(
    private val screenName: Ref.ObjectRef<String>, private val viewModel: ExtendViewModel,
    private val owner: LifecycleOwner
) : DisposableEffectResult {
    override fun dispose() {
        CMAAnalytics.logEvent(
            screenName.element, "OnDispose"
        )
        viewModel.onStop(owner)
    }
}
