/*
 * Measures children through the helper and sizes the layout to the IntSize it returns. Placement
 * then runs through the helper with the same children and map. Reading both states subscribes
 * measurement to their changes.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2
import androidx.constraintlayout.compose.Measurer as y_2

private class ProfileMeasurePolicy(
    private val stateA: MutableState<*>,
    private val helper: y_2,
    private val stateHolder: o_2,
    private val rowCount: Int,
    private val stateB: MutableState<*>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        list: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val result: IntSize
        // A single linked map is handed to both helper calls, so placement sees exactly what
        // measurement stored, in insertion order.
        val mutableMap = linkedMapOf<Measurable, Placeable>()

        // Reading the states subscribes this measurement to their changes
        stateA.value

        result = helper.i(constraints, layoutDirection, stateHolder, list, mutableMap, rowCount)

        val width = result.width
        val height = result.height

        // The second state is read after measuring, so a change to it also re-runs measure.
        stateB.value

        return layout(width, height) {
            helper.h(this, list, mutableMap)
        }
    }
}
