package app.splash

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Requests a new measurement by flipping the state and marks the constraint set dirty.
 */
class ToggleAction(
        private val remeasureRequesterState: MutableState<Boolean>,
        private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit
{
    override fun invoke() {
        // Flipping changes the value on every call, so repeated requests still invalidate.
        remeasureRequesterState.value = !remeasureRequesterState.value
        // This forces the constraint set to be rebuilt on the next measure.
        constraintSet.knownDirty = true
    }
}
