/*
 * Filters taps on one calendar date: a tap counts only when more than a second has passed since
 * the shared timestamp, and onDateClick fires only for future dates absent from datesItems.
 */
package appointment.reschedule

import androidx.compose.runtime.MutableLongState
import com.zentano.cma.core.data.local.model.CalendarUiModel
import java.time.LocalDate

class DateClickAction(
    private val timestamp: MutableLongState,
    private val date: CalendarUiModel.CalDate,
    private val datesItems: List<LocalDate>,
    private val onDateClick: (CalendarUiModel.CalDate) -> Unit
) {
    fun performClick() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - timestamp.longValue > 1000) {
            // Written before the date check, so a rejected tap still starts a new one-second
            // window.
            timestamp.longValue = currentTime
            if (date.date.isAfter(LocalDate.now()) && datesItems.find { it == date.date } == null) {
                onDateClick(date)
            }
        }
    }
}
