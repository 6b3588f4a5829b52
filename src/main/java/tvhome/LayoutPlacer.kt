/*
 * Placement callback for a layout that hands the placement scope, together with the measurables
 * and placeables captured at construction, to the measurer's h in a single call.
 */
package tvhome

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer as y_2

private class LayoutPlacer(
    private val measurer: y_2,
    private val measurables: List<Measurable>,
    private val placeables: Map<Any, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.h(
            placementScope,
            measurables,
            placeables
        )
    }
}
