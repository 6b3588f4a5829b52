package appointment.reschedule

import com.zentano.cma.core.data.local.CalendarDataSource
import com.zentano.cma.core.data.local.model.CalendarUiModel
import com.zentano.cma.feature_appoinment.domain.model.DatesItem
import com.zentano.cma.core.util.DateNTimeUtil
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun invokeWith(
  page: Int,
  datesItems: List<DatesItem>,
  onSlotSelected: (DatesItem) -> Unit,
  swipeFlag: MutableState<Boolean>,
  modelState: MutableState<CalendarUiModel>,
) {

  // Page 0 and flagged swipes are ignored.
  if (!swipeFlag.value && page != 0) {
    val visibleWeekDates = getWeekDates(
      modelState.value,
      page,
    )
    val daysList = ArrayList<CalendarUiModel.CalDate>()
    visibleWeekDates.forEach { date ->
      if (!CalendarDataSource().getNoSlotsDays(slots = datesItems)
          .contains(date.date)
      ) {
        daysList.add(date)
      }
    }
    if (daysList.isNotEmpty()) {
      val dates = ArrayList<DatesItem>()
      // The last visible date that has slots is chosen; an item whose date is null never matches
      // it.
      datesItems.forEach { dateItem ->
        if (daysList.last().date == dateItem.date?.let {
            DateNTimeUtil.getCalDate(
              it,
            )
          }) {
          dates.add(dateItem)
        }
      }
      if (dates.isNotEmpty()) {
        // When several items share that date, the last one is reported.
        onSlotSelected(dates.last())

        // A copy is assigned back so readers of modelState see the change; only the chosen date
        // stays selected.
        modelState.value.copy(
          selectedCalDate = daysList.last(),
          visibleCalDates = (modelState.value).visibleCalDates.map {
            it.copy(
              isSelected = (it.date.isEqual(
                daysList.last().date,
              )),
            )
          },
        ).also {
          modelState.value = it
        }
      }
    }
  }
}

suspend fun scrollToPage(pagerState: PagerState, page: Int) {
  pagerState.animateScrollToPage(page)
}

suspend fun scrollToPreviousPage(pagerState: PagerState) {
  // Clamps at page 0 instead of going negative.
  val prevIndex =
    if (pagerState.currentPage > 0) pagerState.currentPage - 1 else pagerState.currentPage

  pagerState.animateScrollToPage(prevIndex)
}

suspend fun scrollToNextPage(pagerState: PagerState) {
  val nextIndex =
    if (pagerState.currentPage < pagerState.pageCount - 1) pagerState.currentPage + 1 else pagerState.currentPage

  pagerState.animateScrollToPage(nextIndex)
}
