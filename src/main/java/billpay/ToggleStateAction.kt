/*
 * No-argument action that flips expandedState and then calls setChanged(true) on the
 * LayoutDescription, so every call alternates the flag.
 */
package billpay

import kotlin.jvm.internal.Lambda
import layouts.LayoutDescription
import state.ValueState

class ToggleStateAction(
    private val expandedState: ValueState<Boolean>,
    private val measureContext: LayoutDescription
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        toggle()
    }

    fun toggle() {
        expandedState.value = !expandedState.value
        measureContext.setChanged(true)
    }
}
