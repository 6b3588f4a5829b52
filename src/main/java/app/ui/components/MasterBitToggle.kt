/*
 * A click action that flips the boolean state and then calls the state holder's h with true, in
 * that order.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2

private class MasterBitToggle(
    private val state: MutableState<Boolean>,
    private val stateHolder: o_2
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
        stateHolder.h(true)
    }
}
