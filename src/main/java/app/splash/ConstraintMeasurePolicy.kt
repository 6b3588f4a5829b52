/*
 * A measure policy that hands measuring and placing to the Measurer held in journey.
 * performMeasure fills a per-pass map of placeables and returns the content size, and
 * performLayout places the children from that same map. Reading contentTracker and
 * remeasureRequesterState inside measure makes a write from the content lambda, or a flip by
 * ToggleAction, run measurement again.
 */
package app.splash

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer
import java.util.LinkedHashMap

class ConstraintMeasurePolicy(
        private val contentTracker: MutableState<Unit>,
        private val journey: Measurer,
        private val measurer: ConstraintSetForInlineDsl,
        private val optimizationLevel: Int,
        private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
    ): MeasureResult
    {
        // A new map is made on each pass, filled by performMeasure and then consumed by
        // performLayout in the same pass.
        val remeasurements = LinkedHashMap<Measurable, Placeable>()
        // Reading the states makes the measurement depend on them.
        contentTracker.value
        val contentSize = journey.performMeasure(constraints, layoutDirection, measurer, measurables, remeasurements, optimizationLevel)
        remeasureRequesterState.value
        return layout(contentSize.width, contentSize.height) {
            with(journey) { performLayout(measurables, remeasurements) }
        }
    }
}
