package app.household

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/** Flips the remeasure flag and marks the constraint set as dirty. */
internal class HouseholdToggleAction(
    private val state: MutableState<Boolean>,
    private val household: ConstraintSetForInlineDsl
) : () -> Unit {

    override fun invoke() {
        // Only the change matters, because the measure policy reads this value.
        state.value = !state.value
        // The next measure treats the constraints as changed.
        household.knownDirty = true
    }
}
