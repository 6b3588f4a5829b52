/*
 * Measure policy that hands sizing to LayoutMeasurer and placement to a PlaceChildrenBlock. Each
 * pass creates a fresh map and gives it first to measure and then to the placement block, so
 * placement works from that same pass. Both expandedState and selectedState are read while
 * measuring.
 */
package billpay

import androidx.compose.ui.layout.MeasureScope
import geometry.PackedSize
import layouts.LayoutDescription
import layouts.LayoutMeasurer
import policy.LayoutPolicy
import policy.LayoutResult
import state.ValueState

class PaymentLayoutMeasurePolicy(
    private val expandedState: ValueState<Boolean>,
    private val layoutHelper: LayoutMeasurer,
    private val measureContext: LayoutDescription,
    private val spacing: Int,
    private val selectedState: ValueState<Boolean>
) : LayoutPolicy {
    override fun measure(
        measureScope: MeasureScope,
        measurables: List<Any?>,
        constraints: Long
    ): LayoutResult {
        // A new map per call means no map from an earlier pass ever reaches placement.
        val map = mutableMapOf<Any?, Any?>()

        // Both states are read so that measuring follows their changes
        expandedState.value
        val measureResult = layoutHelper.measure(
            constraints,
            measureScope.layoutDirection,
            measureContext,
            measurables,
            map,
            spacing
        )
        selectedState.value
        // Width and height come from the packed measure result, while the placement block runs
        // later, in the placement phase.
        return measureScope.layout(
            width = PackedSize.width(measureResult),
            height = PackedSize.height(measureResult),
            placementBlock = PlaceChildrenBlock(layoutHelper, measurables, map)
        )
    }
}
