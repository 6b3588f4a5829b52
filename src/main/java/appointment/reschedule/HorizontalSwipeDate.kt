/*
 * Shows a week-by-week date picker: a fixed weekday header row above a HorizontalPager of
 * seven-date pages, with previous and next arrows on either side. CalendarDataSource supplies the
 * data: getNoSlotsDays gives the dates to disable, getNext30Days builds the calendar model from
 * them, and getWeekDates cuts that model into one slice per page. Three effects keep the selection
 * in step with the pager. Page changes set arrow visibility and can reselect the first item on
 * page 0; a settled page reports the first item in its week; and an outside date string selects
 * its date and scrolls to its week. Choices reach the caller as DatesItem values through
 * selectedDate, while the highlighted date lives in subTitlteDates.
 */
package appointment.reschedule

import com.zentano.cma.feature_appoinment.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.data.local.CalendarDataSource
import com.zentano.cma.core.data.local.model.CalendarUiModel
import app.ui.template.noRippleClickable
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.feature_appoinment.domain.model.DatesItem
import java.time.LocalDate
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.theme.AppTextStyles
import app.theme.ColorPalette.textPrimary as DateTextColor
import app.theme.ColorPalette.secondary as SecondaryColor
import app.theme.ColorPalette.accent as SelectedDateColor
import app.theme.AppDimens.spacerHeight as SpacerHeight
import app.theme.ColorPalette.surface as SurfaceColor
/**
 * Labels for the seven header columns, drawn by AvailableDaySlotsGrid above the pager in the same
 * seven-column layout.
 */
private val weekDayNames = listOf("Su", "Mo", "Tu", "We", "Th", "Fr", "Sa")

// A fresh data source on every access
private val dataSource: CalendarDataSource
    get() = CalendarDataSource()

/**
 * selectedDate receives each chosen DatesItem, whose date strings are parsed with
 * DateNTimeUtil.getCalDate. Setting selectLast makes a return to page 0 reselect the first item
 * even within the first second. datesItem must not be empty when that page-0 branch runs, because
 * first() throws on an empty list.
 */
@Composable
fun HorizontalSwipeDate(
    selectedDate: (DatesItem) -> Unit,
    datesItem: List<DatesItem>,
    swipeSelectedDate: MutableState<String>,
    selectLast: Boolean = false,
) {
    // true while the first page is shown; hides the previous arrow
    val enabledflag = remember { mutableStateOf(true) }
    // true while the last page is shown; hides the next arrow
    val enabledNextFlag = remember { mutableStateOf(true) }
    // the swipe-selected date that was applied last
    val dayText = remember { mutableStateOf("") }
    // Runs arrow scrolls and scrollToPage outside the effects, so clicks are not tied to an
    // effect's lifetime.
    val coroutineScope = rememberCoroutineScope()
    // remember has no keys, so the disabled dates are computed once from the first datesItem and
    // are not rebuilt when the list changes.
    val subTitlteText = remember { mutableStateOf(dataSource.getNoSlotsDays(datesItem)) }
    // Holds the selected date and visibleCalDates. Each selection replaces it with a copy whose
    // isSelected flags are remapped, which recomposes the pager pages.
    val subTitlteDates = remember { mutableStateOf(dataSource.getNext30Days(subTitlteText.value)) }
    // Passed to the pager as userScrollEnabled.
    val visiblePages = remember { mutableStateOf(true) }

    // one page per week
    val pagerState = rememberPagerState(initialPage = 0, initialPageOffsetFraction = 0f) {
        // A partial week gets its own page: 30 dates give 5 pages, and getWeekDates fills the
        // last one with the final seven dates.
        (subTitlteDates.value.visibleCalDates.size + 6) / 7
    }
    // true during the first second after the first page is shown
    val swipeflag = remember { mutableStateOf(true) }

    // Restarts on every page change and cancels the previous run, including any pending delay in
    // it.
    LaunchedEffect(pagerState.currentPage) {
        val page = pagerState.currentPage
        if (page == 0) {
            // If the page changes again within these 100 ms, this run is cancelled and the flag
            // updates below never happen.
            delay(100L)
            enabledflag.value = true
            // With a single page the next arrow is hidden too. With pageCount 1 the last-page
            // branch is never reached, because page 0 matches first.
            enabledNextFlag.value = pagerState.pageCount <= 1
            // On the first composition swipeflag is still true, so without selectLast nothing is
            // selected. A later return to page 0 reselects the first item.
            if (selectLast || !swipeflag.value) {
                // A null or unparsed date falls back to tomorrow from dataSource.today.
                val calDate = DateNTimeUtil.getCalDate(datesItem.first().date ?: "")
                    ?: dataSource.today.plusDays(1L)
                val firstDate = dataSource.toItemUiModel(calDate, true)

                // Emit first available date to caller
                selectedDate(datesItem.first())

                // Move to first available date
                subTitlteDates.value = subTitlteDates.value.copy(
                    firstDate,
                    subTitlteDates.value.visibleCalDates.map {
                        // isEqual compares calendar dates only, so exactly the dates equal to
                        // firstDate end up with isSelected true.
                        it.copy(isSelected = it.date.isEqual(firstDate.date))
                    }
                )
            }
        } else if (page == pagerState.pageCount - 1) {
            enabledNextFlag.value = true
            enabledflag.value = false
        } else {
            enabledflag.value = false
            enabledNextFlag.value = false
        }

        // Only a run that lasts a full second clears the flag. If the user swipes within that
        // second, the run is cancelled and the next run starts a fresh one-second wait, so the
        // flag stays true until a page has stayed put for one second.
        if (swipeflag.value) {
            delay(1000L)
            swipeflag.value = false
        }
    }
    // Keyed on the pager state object, so one collector lives as long as the composable.
    // distinctUntilChanged drops repeated page numbers.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.distinctUntilChanged().collectLatest { page ->
            if (!swipeflag.value) {
                // A short last page repeats dates from the page before it, so the item found here
                // can also belong to that earlier page.
                val weekDates = getWeekDates(subTitlteDates.value, page)
                val firstItem = datesItem.firstOrNull { item ->
                    val itemDate = item.date?.let { DateNTimeUtil.getCalDate(it) }
                    // Items with a null date give a null itemDate and never match.
                    weekDates.any { it.date == itemDate }
                }
                // If the week has no available item, the caller is not notified and the previous
                // selection stays.
                if (firstItem != null) selectedDate(firstItem)
            }
        }
    }
    // Keyed on the MutableState holder, not its value. It therefore runs at first composition and
    // when a different holder is passed, and it reads value only then.
    LaunchedEffect(swipeSelectedDate) {
        // An empty string means no request. dayText skips a date that has already been applied.
        if (swipeSelectedDate.value.isNotEmpty() && dayText.value != swipeSelectedDate.value) {
            // Matches raw strings, unlike the tap handler, which compares parsed dates. The
            // request must use exactly the same format as DatesItem.date.
            val datesItemData = datesItem.filter { swipeSelectedDate.value == it.date }
            if (datesItemData.isNotEmpty()) {
                val calDate = DateNTimeUtil.getCalDate(swipeSelectedDate.value)
                    ?: dataSource.today.plusDays(1L)
                val swipeDate = dataSource.toItemUiModel(calDate, true)
                subTitlteDates.value = subTitlteDates.value.copy(
                    swipeDate,
                    subTitlteDates.value.visibleCalDates.map {
                        it.copy(isSelected = it.date.isEqual(swipeDate.date))
                    }
                )

                // Scroll to the week that holds the swipe-selected date
                val visibleDate = subTitlteDates.value.visibleCalDates.firstOrNull { it.date == swipeDate.date }
                // Integer division gives the week. Index 9 maps to page 1 and index 29 to page 4.
                // A date not in the list gives indexOf -1, and -1 / 7 is 0, so the pager goes to
                // page 0.
                val page = subTitlteDates.value.visibleCalDates.indexOf(visibleDate) / 7
                if (pagerState.currentPage != page) {
                    visiblePages.value = false
                    coroutineScope.launch { pagerState.scrollToPage(page) }
                    visiblePages.value = true
                }
                // Records the applied string so the same request is not applied twice.
                dayText.value = swipeSelectedDate.value
                selectedDate(datesItemData.first())
            }
        }
    }
    // Both rows split their width 0.05/0.9/0.05, so the header columns line up above the date
    // columns between the arrows.
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight()
    ) {
        Row {
            Box(modifier = Modifier.weight(0.05f))
            AvailableDaySlotsGrid(weekDayNames, Modifier.weight(0.9f))
            Box(modifier = Modifier.weight(0.05f))
        }
        Spacer(modifier = Modifier.height(SpacerHeight))
        Row {
            Box(modifier = Modifier.weight(0.05f)) {
                // PrevNextImage draws the arrow only while enabledflag is false, that is, away
                // from page 0.
                PrevNextImage(
                    enabledflag.value,
                    // previous arrow drawable
                    { R.drawable.ic_date_prev_arrow },
                    {
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(pagerState.currentPage - 1)
                        }
                    }
                )
            }

            // Each page renders its week through DayView using getWeekDates on the shared model.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(0.9f),
                userScrollEnabled = visiblePages.value
            ) { page ->
                DayView(
                    data = subTitlteDates.value,
                    page = page,
                    disableDates = subTitlteText.value,
                    onClickListener = { item ->
                        val datesItemData = datesItem.filter {
                            // Compares parsed dates. If no item matches, the caller is not
                            // notified, but the tapped date is still highlighted below.
                            item.date == it.date?.let { date -> DateNTimeUtil.getCalDate(date) }
                        }

                        if (datesItemData.isNotEmpty())
                            selectedDate(datesItemData.first())

                        subTitlteDates.value = subTitlteDates.value.copy(
                            item,
                            subTitlteDates.value.visibleCalDates.map {
                                it.copy(isSelected = it.date.isEqual(item.date))
                            }
                        )
                    }
                )
            }

            Box(modifier = Modifier.weight(0.05f)) {
                // Shown only while enabledNextFlag is false, that is, away from the last page.
                PrevNextImage(
                    enabledNextFlag.value,
                    // next arrow drawable
                    { R.drawable.ic_date_next_arrow },
                    {
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        }
                    }
                )
            }
        }
    }
}

/**
 * Renders one pager page: the week slice for page from data, with taps passed straight through.
 */
@Composable
fun DayView(
    data: CalendarUiModel,
    page: Int,
    disableDates: List<LocalDate>,
    onClickListener: (CalendarUiModel.CalDate) -> Unit
) {
    Column(
        modifier = Modifier.wrapContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AvailableSlotsGrid(getWeekDates(data, page), disableDates) { item ->
            onClickListener(item)
        }
    }
}

/**
 * Seven fixed columns, so a week slice fills a single row inside the fixed 53 dp height. That
 * height also leaves room for the date and its caption.
 */
@Composable
fun AvailableSlotsGrid(
    data: List<CalendarUiModel.CalDate>,
    disableDates: List<LocalDate>,
    onClickListener: (CalendarUiModel.CalDate) -> Unit
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(7),
        modifier = Modifier.fillMaxWidth().height(53.dp)
    ) {
        items(data.size) { index ->
            SlotItem(data[index], disableDates) {
                onClickListener(data[index])
            }
        }
    }
}

/**
 * Header grid with the same seven columns as AvailableSlotsGrid, so each label sits over its date
 * column.
 */
@Composable
fun AvailableDaySlotsGrid(data: List<String>, modifier: Modifier = Modifier) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(7),
        modifier = modifier.fillMaxWidth().height(32.dp)
    ) {
        items(data.size) { index ->
            SlotDayItem(data[index])
        }
    }
}

/**
 * A cell gets the accent background only when its date is after today, selected and not disabled.
 * A selected date of today keeps the surface background and shows only its border.
 */
@Composable
fun SlotItem(
    calDate: CalendarUiModel.CalDate,
    disableDates: List<LocalDate>,
    onClickListener: (CalendarUiModel.CalDate) -> Unit
) {
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.wrapContentSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val todayDate = LocalDate.now()
            val bgColor =
                if (calDate.date > LocalDate.now() && calDate.isSelected && disableDates.none { it == calDate.date })
                    SelectedDateColor
                else
                    SurfaceColor
            // Today alone gets a 1 dp secondary-colored ring. Other dates get a zero-width
            // transparent stroke, so the modifier chain stays the same.
            val currentDateBorder = if (calDate.date == LocalDate.now())
                BorderStroke(1.dp, SecondaryColor)
            else
                BorderStroke(0.dp, Color.Transparent)

            Column(
                modifier = Modifier.wrapContentSize()
                    .noRippleClickable {
                        // Taps on disabled dates are ignored. Past dates that are not in
                        // disableDates still reach the listener.
                        if (disableDates.none { it == calDate.date }) onClickListener(calDate)
                    }
                    .background(bgColor, RoundedCornerShape(100.dp))
                    .border(currentDateBorder, RoundedCornerShape(100.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val dateDataText = calDate.date.dayOfMonth.toString()
                // Selected, enabled future dates use the surface color on the accent circle. Other
                // enabled future dates use the primary text color. Disabled dates, today and past
                // dates use the secondary color.
                val textColor =
                    if (calDate.date > LocalDate.now() && calDate.isSelected && disableDates.none { it == calDate.date }) {
                        SurfaceColor
                    } else if (calDate.date > LocalDate.now()) {
                        if (disableDates.none { it == calDate.date }) DateTextColor else SecondaryColor
                    } else {
                        SecondaryColor
                    }
                val fontWeight =
                    if (calDate.date > LocalDate.now() && calDate.isSelected && disableDates.none { it == calDate.date })
                        FontWeight.Bold
                    else
                        FontWeight.Normal

                // Single digits get wider padding, so circles keep a similar width: "5" gets 12 dp
                // on each side and "15" gets 8 dp.
                Text(
                    text = dateDataText,
                    modifier = Modifier.padding(
                        horizontal = (if (dateDataText.length > 1) 8 else 12).dp,
                        vertical = 7.dp
                    ),
                    color = textColor,
                    fontWeight = fontWeight,
                    style = AppTextStyles.dayText
                )
            }

            // Every cell gets a caption line under the date. Only today's cell shows text in it.
            Text(
                text = if (calDate.date == todayDate) {
                    // "today" string resource
                    stringResource(R.string.swipe_date_today)
                } else {
                    ""
                },
                color = SecondaryColor,
                style = AppTextStyles.caption
            )
        }
    }
}

/**
 * Draws both arrows: getPrevDrawableImage supplies the drawable id and scrollToPreviousPage the
 * click action, whichever direction the arrow points.
 */
@Composable
private fun PrevNextImage(
    isEnabled: Boolean = false,
    getPrevDrawableImage: () -> Int,
    scrollToPreviousPage: () -> Unit
) {
    // The arrow is shown only while the flag is false
    if (!isEnabled) {
        // indication is null, so a tap scrolls the pager without a ripple. The interaction source
        // is remembered across recompositions.
        Image(
            painter = painterResource(getPrevDrawableImage()),
            contentDescription = "back arrow",
            modifier = Modifier
                .padding(top = 8.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        scrollToPreviousPage()
                    }),
            contentScale = ContentScale.FillBounds
        )
    }
}

// The dates of one week page; the last page shows the last seven dates
fun getWeekDates(data: CalendarUiModel, page: Int): List<CalendarUiModel.CalDate> {
    val start = page * 7
    val end = start + 7
    // A page takes its own slice while all seven of its dates exist; otherwise it shows the last
    // seven. With 30 dates, page 3 shows indices 21 to 27 (30 - 28 = 2), and page 4 shows 23 to 29,
    // so it repeats some of page 3. Expects at least seven dates.
    return (if (data.visibleCalDates.size - end >= 0)
        data.visibleCalDates.subList(start, end)
    else
        data.visibleCalDates.subList(data.visibleCalDates.size - 7, data.visibleCalDates.size)).toList()
}

/**
 * One header label cell. Its click handler is empty, so tapping a weekday name does nothing.
 */
@Composable
fun SlotDayItem(
    day: String
) {
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.wrapContentSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier.wrapContentSize()
                    .noRippleClickable {
                    }
                    .background(SurfaceColor),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = day,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 7.dp),
                    color = DateTextColor,
                    style = AppTextStyles.dayText
                )
            }
        }
    }
}
