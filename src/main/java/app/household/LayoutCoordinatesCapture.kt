package app.household

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutCoordinatesKt
import kotlin.jvm.internal.Ref

/**
 * Lambda referenced by [HouseholdProfilesContent.composeContent].
 * Stores a position taken from the header column's layout coordinates.
 */
internal class LayoutCoordinatesCapture(
    private val bounds: Ref.LongRef,
) : (LayoutCoordinates) -> Unit {
    /**
     * This runs on each placement and overwrites the previous value, so bounds holds only the
     * latest position.
     */
    fun onPlaced(it: LayoutCoordinates) {
        bounds.element = LayoutCoordinatesKt.b(it).l()
    }

    override fun invoke(it: LayoutCoordinates) {
        onPlaced(it)
    }
}
