/*
 * Placement block for one measure pass: it hands the placement scope, the measured children and
 * that pass's map to LayoutMeasurer.place.
 */
package billpay

import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Lambda
import layouts.LayoutMeasurer

class PlaceChildrenBlock(
    private val layoutHelper: LayoutMeasurer,
    private val measurables: List<Any?>,
    private val positionMap: Map<Any?, Any?>
) : Lambda<Unit>(1), (Placeable.PlacementScope) -> Unit {

    fun placeChildren(scope: Placeable.PlacementScope) {
        layoutHelper.place(scope, measurables, positionMap)
    }

    override fun invoke(p1: Placeable.PlacementScope) {
        placeChildren(p1)
    }
}
