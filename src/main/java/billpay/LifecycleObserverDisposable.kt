package billpay

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics
import kotlin.jvm.internal.Ref

/**
 * Removes the observer when the effect leaves composition or its key changes, so lifecycle events
 * stop reaching the view model. Each constructor keeps its own "OnDispose" logging: under a fixed
 * tag, under the screen name current at disposal (not at construction), under "", or none.
 */
class LifecycleObserverDisposable private constructor(
    private val logName: (() -> String)?,
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver
) : DisposableEffectResult {

    /**
     * This runs when the effect leaves composition or its key changes. It logs first, then stops
     * lifecycle callbacks.
     */
    constructor(
        logTag: String,
        owner: LifecycleOwner,
        observer: LifecycleEventObserver,
    ) : this({ logTag }, owner, observer)

    /**
     * Logs under the screen name current at disposal, then detaches the observer from the owner's
     * lifecycle.
     */
    constructor(
        screenName: Ref.ObjectRef<String>,
        owner: LifecycleOwner,
        observer: LifecycleEventObserver
    ) : this({ screenName.element }, owner, observer)

    constructor(lifecycleOwner: LifecycleOwner,
                observer: LifecycleEventObserver) : this({ "" }, lifecycleOwner, observer)

    /**
     * Detaches the observer when the effect leaves composition, so it stops getting the owner's
     * lifecycle events.
     */
    constructor(
        owner: LifecycleOwner,
        observer: LifecycleObserver
    ) : this(null, owner, observer)

    override fun dispose() {
        logName?.let { CMAAnalytics.logEvent(it(), "OnDispose") }
        owner.lifecycle.removeObserver(observer)
    }
}
