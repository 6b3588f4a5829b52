/*
 * Places the children in the layout pass, using the placeables that HouseholdMeasurePolicy put
 * into the shared map during measure.
 */
package app.household

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/** Placement block for [HouseholdMeasurePolicy]; places the measured children through the measurer. */
internal class HouseholdPlacementBlock(
    private val helper: Measurer,
    private val list: List<Measurable>,
    private val map: MutableMap<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(helper) {
            // `performLayout` is a PlacementScope extension declared in Measurer, so it needs the
            // `with` block.
            placementScope.performLayout(list, map)
        }
    }
}
