/*
 * Draws a paged month calendar for picking a date near a bill's due date. It has a month header, a
 * row of day labels and a seven-page pager of date grids. CalendarComponent holds the selection,
 * page, month and CalendarUiModel states, built by CalendarDataSource, and passes plain values and
 * callbacks to Header, DayContent, Content and ContentItem. Page changes go from the pager through
 * a snapshotFlow collector, which sets the page, shifts the month from today and rebuilds the
 * dates; the header arrows only scroll the pager, so they take the same path. Date taps pass a
 * one-second debounce, are accepted only from today through targetMonthToShow, then mark the date
 * selected and report it through onDateClick.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.zentano.cma.R
import com.zentano.cma.core.data.local.CalendarDataSource
import com.zentano.cma.core.data.local.model.CalendarUiModel
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

/**
 * Page index i shows the month currentDate.plusMonths(i), so page 6 on day 15 of month M shows day
 * 15 of M+6. selectedPage is the page restored on load. onPageClick reports each page the pager
 * settles on, including the first.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun CalendarComponent(
    modifier: Modifier = Modifier,
    dueDate: LocalDate,
    onDateClick: (CalendarUiModel.CalDate) -> Unit,
    onPageClick: (Int) -> Unit,
    myBillData: MyBillData,
    selectedPage: Int
) {
    // A new data source and today's date are read on each recomposition; the remembered states
    // below take only their first values from them.
    val calendarDataSource = CalendarDataSource()
    val currentDate = LocalDate.now()

    val selectedDateState = remember {
        // remember keeps only this first parse; LocalDate.parse expects ISO yyyy-MM-dd text and
        // throws DateTimeParseException otherwise.
        mutableStateOf(LocalDate.parse(myBillData.selectedDate))
    }
    // Stays true until bill data with a non-empty name has arrived; its change to false restarts
    // the LaunchedEffect keyed on it.
    val isInitialState = remember {
        mutableStateOf(true)
    }
    // take over the bill's selected date once the bill data is loaded
    if (myBillData.name.length > 0 && isInitialState.value) {
        // Runs in the composition body, not in an effect: the first composition with a named bill
        // re-reads selectedDate and clears the flag, so later bill changes no longer move the
        // selection.
        selectedDateState.value = LocalDate.parse(myBillData.selectedDate)
        isInitialState.value = false
    }
    val dataForDayState = remember {
        // Initial day-row data; the LaunchedEffect below rebuilds it once the bill's selected date
        // is known.
        mutableStateOf(calendarDataSource.getDataForDay(lastSelectedDate = selectedDateState.value))
    }
    val selectedMonthState = remember {
        // Month shown by the grid, held as today's date shifted by whole months; the page
        // collector replaces it on each page change.
        mutableStateOf(currentDate)
    }
    val selectedPageState = remember {
        // Pager page mirrored into state so Header and the arrow callbacks can read it.
        mutableIntStateOf(0)
    }
    // Inclusive upper bound for selectable dates and for showing the forward arrow.
    val targetMonthToShow = calendarDataSource.targetMonthToShow
    val dataState = remember {
        // Dates for the grid; replaced on each page change and by each accepted date tap.
        mutableStateOf(calendarDataSource.getDataForDates(lastSelectedDate = selectedDateState.value))
    }
    val coroutineScope = rememberCoroutineScope()
    val pagerState = rememberPagerState()
    // When true, no due-date ring or label is drawn.
    val isNoPaymentDue = myBillData.dueType == "NO_PAYMENT_DUE"

    // Keyed on the flag, so it runs on first composition and once more when bill data arrives. It
    // rebuilds both data sets from the selected date and scrolls to selectedPage, taking a
    // negative page as 0.
    LaunchedEffect(isInitialState.value) {
        dataForDayState.value = calendarDataSource.getDataForDay(lastSelectedDate = selectedDateState.value)
        dataState.value = calendarDataSource.getDataForDates(lastSelectedDate = selectedDateState.value)
        pagerState.scrollToPage(if (selectedPage < 0) 0 else selectedPage)
    }

    Column(modifier = modifier.fillMaxSize()) {
        // monthOffset is the page index, which Header uses to hide the forward arrow on the last
        // of the seven pages.
        Header(
            currentDate = currentDate,
            monthOffset = selectedPageState.intValue.toLong(),
            targetedMonth = targetMonthToShow,
            selectedMonth = selectedMonthState.value,
            data = dataState.value,
            onPrevClickListener = {
                coroutineScope.launch {
                    // The date Header passes is ignored. The back arrow is hidden on page 0, whose
                    // month equals today, so page - 1 stays at 0 or above.
                    pagerState.scrollToPage(selectedPageState.intValue - 1)
                }
            },
            onNextClickListener = {
                coroutineScope.launch {
                    // The forward arrow hides once monthOffset reaches 6, so page + 1 stays within
                    // the seven pages.
                    pagerState.scrollToPage(selectedPageState.intValue + 1)
                }
            }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Day-label row from dataForDayState, which only changes in the LaunchedEffect above.
        DayContent(dataForDayState.value)

        // keep the shown month and its dates in step with the pager
        LaunchedEffect(pagerState) {
            // snapshotFlow emits the current page at start and on every change, so the first page
            // is reported too. Page 3 on day 10 of month M gives day 10 of M+3, and the dates are
            // rebuilt for that month keeping the selected date.
            snapshotFlow { pagerState.currentPage }.collect { page ->
                onPageClick(page)
                selectedPageState.intValue = page
                val month = currentDate.plusMonths(selectedPageState.intValue.toLong())
                selectedMonthState.value = month
                dataState.value = calendarDataSource.getDataForDates(month, selectedDateState.value)
            }
        }

        // Every page renders the same Content from shared state; what a page shows comes from
        // selectedMonthState set by the collector, not from the page index.
        HorizontalPager(
            count = 7,
            modifier = Modifier.height(330.dp),
            state = pagerState
        ) {
            Content(
                isNoPaymentDue = isNoPaymentDue,
                currentDate = currentDate,
                data = dataState.value,
                dueDate = dueDate,
                selectedMonth = selectedMonthState.value,
                targetedMonth = targetMonthToShow,
                onDateClickListener = { calDate ->
                    if (calDate.date >= currentDate && calDate.date <= targetMonthToShow) {
                        // Dates outside today..targetMonthToShow are dropped silently. The list is
                        // remapped so only dates equal to the tapped one carry isSelected,
                        // clearing any earlier selection. The copy takes the tapped date and that
                        // list as its first two constructor arguments.
                        selectedDateState.value = calDate.date
                        val data = dataState.value
                        val mutatedList = dataState.value.visibleCalDates.map {
                            it.copy(isSelected = it.date.isEqual(calDate.date))
                        }
                        dataState.value = data.copy(calDate, mutatedList)
                        onDateClick(calDate)
                    }
                }
            )
        }
    }
}

/**
 * Three-slot row: back arrow or spacer, centered MMMM yyyy title, forward arrow or spacer. The
 * arrowSpacerWidth spacers keep the title centered when an arrow is hidden. Back shows only when
 * selectedMonth is after currentDate; forward only while selectedMonth is before targetedMonth and
 * monthOffset is below 6. The arrows pass data's first and last visible dates to their listeners.
 */
@Composable
fun Header(
    currentDate: LocalDate,
    monthOffset: Long,
    targetedMonth: LocalDate,
    selectedMonth: LocalDate,
    data: CalendarUiModel,
    onPrevClickListener: (LocalDate) -> Unit,
    onNextClickListener: (LocalDate) -> Unit
) {
    Row {
        if (selectedMonth > currentDate) {
            // show the left arrow
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_back),
                contentDescription = "back arrow",
                modifier = Modifier
                    .padding(1.dp)
                    .width(AppDimens.cellSize)
                    .height(AppDimens.cellSize)
                    .composed {
                        // click without ripple that ignores repeated taps within a second
                        val lastClickTime = remember { mutableLongStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true
                        ) {
                            // Debounce: lastClickTime starts at 0, so the first tap passes. A tap
                            // 400 ms later is ignored, one 1200 ms later goes through. The stamp
                            // lives in this composed modifier's remember, so each arrow keeps its
                            // own.
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                                lastClickTime.longValue = currentTimeMillis
                                onPrevClickListener(data.startCalDate.date)
                            }
                        }
                    },
                contentScale = ContentScale.Inside
            )
        } else {
            // this is to show the text at the center in all cases
            Spacer(modifier = Modifier.width(AppDimens.arrowSpacerWidth))
        }
        Text(
            text = selectedMonth.format(
                DateTimeFormatter.ofPattern("MMMM yyyy")
            ),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            style = Typography.header,
            textAlign = TextAlign.Center
        )
        if (selectedMonth < targetedMonth && monthOffset < 6L) {
            // show the right arrow
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_forward),
                contentDescription = "forward arrow",
                modifier = Modifier
                    .padding(1.dp)
                    .width(AppDimens.cellSize)
                    .height(AppDimens.cellSize)
                    .composed {
                        val lastClickTime = remember { mutableLongStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true
                        ) {
                            // Same one-second debounce as the back arrow, with its own
                            // lastClickTime.
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                                lastClickTime.longValue = currentTimeMillis
                                onNextClickListener(data.endCalDate.date)
                            }
                        }
                    },
                contentScale = ContentScale.Inside
            )
        } else {
            // this is to show the text at the center in all cases
            Spacer(modifier = Modifier.width(AppDimens.arrowSpacerWidth))
        }
    }
}

/**
 * One 45 dp wide label cell showing the first two characters of calDate.day; day must hold at
 * least two characters or substring throws StringIndexOutOfBoundsException.
 */
@Composable
fun ContentForDays(calDate: CalendarUiModel.CalDate) {
    Column(
        modifier = Modifier
            .width(45.dp)
            .height(AppDimens.cellSize),
        verticalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val dayText = calDate.day.substring(0, 2)
        Text(
            text = dayText,
            style = Typography.textStyle
        )
    }
}

/**
 * Lays visibleCalDates out as six week rows of seven columns, reading the list in blocks that end
 * at indexes divisible by 7, so a 42-entry list fills 0 to 6, 7 to 13 and so on. Entries whose
 * month differs from selectedMonth become blank cells, as do slots past the end of the list. A
 * week holding the due date gets an extra row with a Due date label under its column.
 */
@Composable
fun Content(
    isNoPaymentDue: Boolean,
    currentDate: LocalDate,
    data: CalendarUiModel,
    dueDate: LocalDate,
    selectedMonth: LocalDate,
    targetedMonth: LocalDate,
    onDateClickListener: (CalendarUiModel.CalDate) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val visibleCalDates = data.visibleCalDates
        Spacer(modifier = Modifier.height(AppDimens.spacing))

        // startIndex takes index at the end of each row, so each row continues where the last
        // stopped.
        var startIndex = 0
        var row = 0
        // six week rows of seven days each
        while (row < 6) {
            var dueColor = ColorPalette.primary
            var index = startIndex
            // column is 1-based; dueIndex stays -1 unless the due date falls in this row, then
            // holds its column, 1 to 7.
            var dueIndex = -1
            var column = 1
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // index starts at startIndex and rises with position, so both name the same entry.
                // Once startIndex reaches the list size the loop does not run, leaving all seven
                // columns to the padding below.
                for (position in startIndex until visibleCalDates.size) {
                    // Only the month number is compared, not the year.
                    if (visibleCalDates[index].date.monthValue == selectedMonth.monthValue) {
                        if (visibleCalDates[index].date == dueDate && !isNoPaymentDue) {
                            // The label colour uses the same range test as ContentItem's ring:
                            // primary inside today..targetedMonth, onError outside.
                            dueColor = if (visibleCalDates[index].date >= currentDate
                                && visibleCalDates[index].date <= targetedMonth
                            ) {
                                ColorPalette.primary
                            } else {
                                ColorPalette.onError
                            }
                            dueIndex = column
                        }
                        Column(
                            modifier = Modifier
                                .width(AppDimens.cellWidth)
                                .composed {
                                    val lastClickTime = remember { mutableLongStateOf(0L) }
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        enabled = true
                                    ) {
                                        val currentTimeMillis = System.currentTimeMillis()
                                        if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                                            lastClickTime.longValue = currentTimeMillis
                                            // The click uses position, fixed per iteration, rather
                                            // than index, which keeps changing after this lambda
                                            // is made. ContentItem inside wires the same listener
                                            // to the same date.
                                            onDateClickListener(visibleCalDates[position])
                                        }
                                    }
                                },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            ContentItem(
                                isNoPaymentDue,
                                currentDate,
                                visibleCalDates[index],
                                dueDate,
                                targetedMonth,
                                onDateClickListener
                            )
                        }
                    } else {
                        Column(
                            modifier = Modifier
                                .width(AppDimens.cellWidth)
                                .height(AppDimens.cellSize)
                        ) {}
                    }
                    // Incrementing before the check ends the row after an entry at a multiple of 7
                    // minus one; index 6 becomes 7 and breaks.
                    index++
                    column++
                    if (index % 7 == 0) break
                }
                // fill the rest of the week with empty cells
                if (column <= 7) {
                    // Pads the row to seven cells: if a 40-entry list leaves the last row at
                    // indexes 35 to 39, column ends at 6 and two blank cells are added.
                    while (column < 8) {
                        Column(
                            modifier = Modifier
                                .width(AppDimens.cellWidth)
                                .height(AppDimens.cellSize)
                        ) {}
                        column++
                    }
                }
            }
            // dueIndex is at least 1 when set, so this tests whether the due date is in this week.
            if (dueIndex >= 0) {
                // label under the due date's column
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(18.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // Positions 1 to 7 match the column numbers above, so the label lands under
                    // the due cell; its 56 dp column is wider than the blank ones.
                    for (position in 1 until 8) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            if (position == dueIndex) {
                                Column(
                                    modifier = Modifier.width(56.dp),
                                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text(
                                        text = "Due date",
                                        modifier = Modifier,
                                        color = dueColor,
                                        textAlign = TextAlign.Center,
                                        style = Typography.label
                                    )
                                }
                            } else {
                                Column(
                                    modifier = Modifier
                                        .width(AppDimens.cellWidth)
                                        .height(AppDimens.cellSize)
                                ) {}
                            }
                        }
                    }
                }
                // Weeks with a due label use dueSpacing below it instead of the plain spacing.
                Spacer(modifier = Modifier.height(AppDimens.dueSpacing))
            } else {
                Spacer(modifier = Modifier.height(AppDimens.spacing))
            }
            row++
            startIndex = index
        }
    }
}

/**
 * A circular cell for one date, with accent fill when selected and surface otherwise, plus a 1 dp
 * ring on the due date unless no payment is due. The ring and text colours use the same range test
 * as CalendarComponent's tap filter, today through targetedMonth inclusive, and switch to onError
 * outside it.
 */
@Composable
fun ContentItem(
    isNoPaymentDue: Boolean,
    currentDate: LocalDate,
    calDate: CalendarUiModel.CalDate,
    dueDate: LocalDate,
    targetedMonth: LocalDate,
    onClickListener: (CalendarUiModel.CalDate) -> Unit
) {
    Column(
        modifier = Modifier
            .width(AppDimens.cellSize)
            .height(AppDimens.cellSize)
            .composed {
                val lastClickTime = remember { mutableLongStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true
                ) {
                    // Same one-second debounce as the header arrows, kept per cell.
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                        lastClickTime.longValue = currentTimeMillis
                        onClickListener(calDate)
                    }
                }
            }
            .background(
                if (calDate.isSelected) ColorPalette.accent else ColorPalette.surface,
                RoundedCornerShape(100.dp)
            )
            .border(
                // ring around the due date, dimmed when it is out of the selectable range
                if (calDate.date == dueDate && !isNoPaymentDue) {
                    if (calDate.date >= currentDate && calDate.date <= targetedMonth) {
                        BorderStroke(1.dp, ColorPalette.accent)
                    } else {
                        BorderStroke(1.dp, ColorPalette.onError)
                    }
                } else {
                    // A zero-width transparent stroke keeps the border call in place for cells
                    // that are not the due date.
                    BorderStroke(0.dp, Color.Transparent)
                },
                RoundedCornerShape(100.dp)
            )
            .padding(0.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Selected is checked first so its text uses surface on the accent fill, even for an
        // out-of-range date.
        val textColor = when {
            calDate.isSelected -> ColorPalette.surface
            calDate.date >= currentDate && calDate.date <= targetedMonth -> ColorPalette.primary
            else -> ColorPalette.onError
        }
        Text(
            text = calDate.date.dayOfMonth.toString(),
            color = textColor,
            textAlign = TextAlign.Center,
            style = Typography.textStyle
        )
    }
}

/**
 * One evenly spaced row with a ContentForDays label per entry of data.visibleCalDates;
 * CalendarComponent passes the day data from getDataForDay.
 */
@Composable
fun DayContent(data: CalendarUiModel) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        for (calDate in data.visibleCalDates) {
            ContentForDays(calDate)
        }
    }
}
