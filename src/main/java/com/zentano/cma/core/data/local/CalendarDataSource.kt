/*
 * Builds calendar grids of LocalDate values. Each public getter picks a start date and an end
 * bound that is not included, getDatesBetween lists the days between them, and toUiModel wraps
 * them as CalDate items flagged for the selected date and for today. Month bounds are built as ISO
 * date strings and parsed back. No state is kept, and the clock is read again on every call.
 */
package com.zentano.cma.core.data.local

import com.zentano.cma.core.data.local.model.CalendarUiModel
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.feature_appoinment.domain.model.DatesItem
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Month
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.stream.Collectors
import java.util.stream.Stream

class CalendarDataSource {

    val today: LocalDate get() = LocalDate.now()

    val targetMonthToShow : LocalDate get() = LocalDate.now().plusMonths(6)

    /**
     * A date equal to lastSelectedDate is flagged selected, and selectedCalDate is built from
     * lastSelectedDate even when that date is not in dateList.
     */
    private fun toUiModel(
        dateList: List<LocalDate>,
        lastSelectedDate: LocalDate
    ): CalendarUiModel {
        return dateList.map { date ->
            toItemUiModel(date, isSelectedDate = lastSelectedDate.isEqual(date))
        }.let {
            CalendarUiModel(
                selectedCalDate = toItemUiModel(lastSelectedDate, isSelectedDate = true),
                visibleCalDates = it
            )
        }
    }

    fun toItemUiModel(date: LocalDate, isSelectedDate: Boolean) = CalendarUiModel.CalDate(
        date = date,
        isSelected = isSelectedDate,
        isToday = date.isEqual(today),
    )

    /**
     * The end is exclusive: 7 to 14 Jan 2024 gives seven days, and equal bounds give an empty
     * list. An end before the start gives a negative count, which Stream.limit rejects with
     * IllegalArgumentException.
     */
    private fun getDatesBetween(startDate: LocalDate, endDate: LocalDate): List<LocalDate> {
        val numOfDaysBetween = ChronoUnit.DAYS.between(startDate, endDate)
        return Stream.iterate(startDate) { date -> date.plusDays(1) }
            .limit(numOfDaysBetween)
            .collect(Collectors.toList())
    }

    fun getData(startDate: LocalDate = today, lastSelectedDate: LocalDate): CalendarUiModel {

        // seven days starting from the Sunday on or before startDate
        val firstDayOfTheWeek = startDate.minusDays(6).with(DayOfWeek.SUNDAY)
        // For Wednesday 10 Jan 2024, minusDays(6) gives Thursday 4 Jan, and with(SUNDAY) moves to
        // the Sunday of that Monday-to-Sunday week, 7 Jan; the exclusive end is then 14 Jan.
        val lastDayOfTheWeek = firstDayOfTheWeek.plusDays(7)

        return toUiModel(
            getDatesBetween(firstDayOfTheWeek, lastDayOfTheWeek),
            lastSelectedDate
        )
    }

    fun getDataForDates(startDate: LocalDate = today, lastSelectedDate: LocalDate): CalendarUiModel {
        // The range runs from the Sunday on or before the 1st through the month's last day. March
        // 2024 starts on a Friday, so it gives 25 Feb to 31 Mar, 36 days.
        val firstDayOfWeek= getStartDateOfCurrentMonth(startDate).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
        val endDateOfMonthDate= getEndDateOfCurrentMonth(startDate).plusDays(1)

        return toUiModel(
            getDatesBetween(firstDayOfWeek, endDateOfMonthDate),
            lastSelectedDate
        )
    }

    private fun getEndDateOfCurrentMonth(startDate: LocalDate = today) : LocalDate{
        val lastDayOfMonthStr: String
        // February's maxLength() is 29, so non-leap years take 28 instead: 2023 gives 2023-02-28
        // and 2024 gives 2024-02-29.
        lastDayOfMonthStr = if(!startDate.year.isLeapYear && startDate.month == Month.FEBRUARY) {
            val monthYear = getMonthAndYear(startDate)
            "$monthYear-28"
        }
        else {
            val monthYear = getMonthAndYear(startDate)
            "$monthYear-${startDate.month.maxLength()}"
        }

        return LocalDate.parse(lastDayOfMonthStr)
    }

    // Function to check if a year is a leap year
    private val Int.isLeapYear: Boolean
        get() = (this % 4 == 0 && this % 100 != 0) || (this % 400 == 0)

    private fun getStartDateOfCurrentMonth(startDate: LocalDate = today) : LocalDate {
        val monthYear = getMonthAndYear(startDate)
        val firstDay = "01"
        val date = "$monthYear-$firstDay"
        return LocalDate.parse(date)
    }

    /**
     * Pads the month to two digits, as in 2024-03, so that appending a day gives an ISO date that
     * LocalDate.parse accepts.
     */
    private fun getMonthAndYear(date: LocalDate) : String{
        var month = date.monthValue.toString()
        month = if (date.monthValue <= 9) {
            "0$month"
        } else {
            month
        }

        var year = date.year.toString()
        year = if (date.year <= 9) {
            "0$year"
        } else {
            year
        }

        return "$year-$month"
    }

    fun getDataForDay(startDate: LocalDate = today, lastSelectedDate: LocalDate): CalendarUiModel {

        // seven days starting from the Sunday of the first week of the month
        val firstDayOfTheWeek = getStartDateOfCurrentMonth(startDate).with(DayOfWeek.SUNDAY)
        // with(SUNDAY) moves forward within the Monday-to-Sunday week. So 1 March 2024, a Friday,
        // yields 3 to 9 March, and a month whose 1st is a Sunday starts on that 1st.
        val lastDayOfTheWeek = firstDayOfTheWeek.plusDays(7)

        return toUiModel(
            getDatesBetween(firstDayOfTheWeek, lastDayOfTheWeek),
            lastSelectedDate
        )
    }

    /**
     * Lists 42 days from the Sunday on or before today and drops each week whose seven dates are
     * all in disableDates. A kept week stays whole, its disabled days included, and today is
     * passed as the selected date.
     */
    fun getNext30Days(disableDates : List<LocalDate>) : CalendarUiModel {
        val currentDate = LocalDate.now()
        // Start from the Sunday on or before the current date
        val startDate = currentDate.minusDays(6).with(DayOfWeek.SUNDAY)
        // Generate six weeks of dates from the start date
        val oneMonthDates = (0..41).map { day ->
            startDate.plusDays(day.toLong())
        }

        // Group the dates into weeks
        val weeks = oneMonthDates.chunked(7)
        val halfEnableDates = mutableListOf<List<LocalDate>>()

        weeks.forEach {
            if(disableDates.containsAll(it).not()) {
                halfEnableDates.add(it)
            }
        }

        val data = halfEnableDates.flatten() // Convert to a flat list

        return toUiModel(
            data,
            LocalDate.now()
        )
    }

    //get no slots date
    fun getNoSlotsDays(slots: List<DatesItem>): List<LocalDate> {
        // Returns the dates of the same 42-day grid that match no slot date, in grid order. Slots
        // with a null date add nothing, and slot dates outside the grid have no effect.
        val currentDate = LocalDate.now()
        var enabledDate = mutableListOf<LocalDate>()
        // Start from the Sunday on or before the current date
        val startDate = currentDate.minusDays(6).with(DayOfWeek.SUNDAY)
        // Generate six weeks of dates from the start date
        val allDates = (0..41).map { day ->
            startDate.plusDays(day.toLong())
        }

        slots.forEach {
            val data = it.date?.let { it1 -> DateNTimeUtil.getCalDate(it1) }
            data?.let { it1 -> enabledDate.add(it1) }
        }

        return (allDates - enabledDate.toSet())
    }

}
