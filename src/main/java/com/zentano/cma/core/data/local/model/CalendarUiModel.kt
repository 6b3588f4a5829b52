/*
 * Pairs the selected date with the visible dates, each carrying selected, today and label fields.
 */
package com.zentano.cma.core.data.local.model

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Holds all date data and current selected date */
data class CalendarUiModel(
    val selectedCalDate: CalDate,
    val visibleCalDates: List<CalDate>
) {
    /**
     * An empty visibleCalDates makes first() throw, so at least one date is required.
     */
    val startCalDate: CalDate = visibleCalDates.first()
    val endCalDate: CalDate = visibleCalDates.last()

    data class CalDate(
        val date: LocalDate,
        val isSelected: Boolean,
        val isToday: Boolean,
    ) {
        val day: String = date.format(DateTimeFormatter.ofPattern("EE").withLocale(Locale.US))
        // Unlike day, this uses the default locale, so month names follow the device language.
        val month: String = date.format(DateTimeFormatter.ofPattern("MMMM"))
    }
}
