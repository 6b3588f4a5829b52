/*
 * Measures and places a ConstraintLayout's children through a shared Measurer. measure calls
 * performMeasure, which fills a placeables map, and sizes the layout to the result. The same map
 * goes to ConstraintPlacementBlock, whose placeChildren runs performLayout during placement. Two
 * MutableState values are read only so that writing them triggers remeasurement.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

class ConstraintMeasurePolicy(
    private val forcedApplied: MutableState<Unit>,
    private val applier: Measurer,
    private val constraintState: ConstraintSetForInlineDsl,
    private val sourceSignal: Int,
    private val onVoluntarilySizeChanged: MutableState<Boolean>,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Built fresh each pass; performMeasure fills it and placement reads it, so both phases
        // must see this same map.
        val placeables: MutableMap<Measurable, Placeable> = mutableMapOf()

        // 读取状态，使其变化时触发重新测量
        forcedApplied.value
        val actualMeasured = applier.performMeasure(
            constraints,
            layoutDirection,
            constraintState,
            measurables,
            placeables,
            sourceSignal,
        )
        // The value is unused; the read only subscribes this measure pass to the toggle state.
        onVoluntarilySizeChanged.value

        // The layout takes whatever size the Measurer resolved.
        return layout(
            width = actualMeasured.width,
            height = actualMeasured.height,
            placementBlock = ConstraintPlacementBlock(applier, measurables, placeables)::placeChildren
        )
    }


    class ConstraintPlacementBlock(
        val applier: Measurer,
        val measurables: List<Measurable>,
        val placeables: Map<Measurable, Placeable>
    ) {
        /**
         * Place children.
         */
        fun placeChildren(placementScope: Placeable.PlacementScope) {
            applier.performLayout(placementScope, measurables, placeables)
        }
    }
}
