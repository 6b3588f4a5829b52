package app.household

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

/** Measure policy that measures the children with the measurer and lays them out at the resulting size; reads both states so changes trigger a new measure. */
internal class HouseholdMeasurePolicy(
    private val state: MutableState<Unit>,
    private val helper: Measurer,
    private val household: ConstraintSetForInlineDsl,
    private val measureMode: Int,
    private val extra: MutableState<Boolean>
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A fresh map each pass. performMeasure fills it and the placement block reads it.
        val map = LinkedHashMap<Measurable, Placeable>()
        // Read only to subscribe this measure to the state, so a change forces a remeasure.
        state.value
        val size = helper.performMeasure(
            constraints,
            layoutDirection,
            household,
            measurables,
            map,
            measureMode
        )
        // Read so that flipping this flag in HouseholdToggleAction also invalidates this measure.
        extra.value
        return layout(size.width, size.height, placementBlock = HouseholdPlacementBlock(helper, measurables, map))
    }
}
