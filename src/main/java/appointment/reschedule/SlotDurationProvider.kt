/*
 * Gives a slot its colour as a function object, so the current selection is read each time it is
 * invoked rather than once at construction.
 */
package appointment.reschedule

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.zentano.cma.feature_appoinment.domain.model.SlotsItem
import app.theme.ColorPalette
// Colour of a slot, depending on whether it is the selected one.
internal class SlotDurationProvider(
    private val slotsItem: SlotsItem,
    private val selectedSlot: MutableState<SlotsItem?>,
) : () -> Color {
    private fun computeDuration(): Color {
        // Compared with ==, so equals decides the match, not identity. A null selection never
        // matches, because slotsItem is non-null.
        if (getSelectedSlot(selectedSlot) == slotsItem) return ColorPalette.onSecondaryFixed
        return ColorPalette.onTertiary
    }

    override operator fun invoke(): Color {
        return computeDuration()
    }
}
