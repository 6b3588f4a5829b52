package appointment.reschedule

import com.zentano.cma.feature_appoinment.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.appointment.moreinfo.AppointmentViewModel
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.Loader
import billpay.wallet.edit.BottomButtons
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.feature_appoinment.domain.model.DatesItem
import com.zentano.cma.feature_appoinment.domain.model.SlotsItem
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * Reschedule an appointment: the calendar of the days that have open arrival times (the 28 days
 * AppointmentViewModel.fetchSlots asks for, read back from the database), the arrival times of the
 * chosen day, and the button that books the chosen time. A booked time leads to the reschedule
 * success screen, a failed one to the technical error screen with the retry data saved.
 */
@Composable
fun RescheduleAppointmentScreen(
    card: Card,
    onNavigate: (String) -> Unit = {},
    viewModel: AppointmentViewModel = hiltViewModel(),
    saveData: (String, String, Boolean) -> Unit = { _, _, _ -> },
    navController: NavHostController,
) {
    val name = card.appointmentData?.name.orEmpty()
    val datesItems = viewModel.availableSlotsStateFlow.collectAsState()
    val selectedDate = remember { mutableStateOf("") }
    val selectedSlot = remember { mutableStateOf<SlotsItem?>(null) }
    val sheetState = remember { ExtendedBottomSheetState() }
    val uiState = viewModel.uiState.value
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    LaunchedEffect(true) {
        CMAAnalytics.logScreen("reschedule_appointment")
        if (name.isNotEmpty()) viewModel.loadAvailableSlots(name)
    }
    // The first day that has an open time is chosen once the days are known.
    LaunchedEffect(true) {
        snapshotFlow { datesItems.value.indexOfFirst { day -> day.slots.orEmpty().any { it.isAvailable != false } } }
            .filter { it >= 0 && selectedDate.value.isEmpty() }
            .distinctUntilChanged()
            .collect(DatesCollector(datesItems, selectedDate))
    }
    // The saved appointment (SetSaveState) comes before the result, so both flows are collected.
    LaunchedEffect(true) {
        viewModel.getEventFlow().collect(ScreenEventCollector(onNavigate, dispatcher, saveData))
    }
    LaunchedEffect(true) {
        viewModel.uiFlow.collect(
            ApiEventCollector(saveData, card, sheetState, navController, onNavigate, selectedSlot, selectedDate)
        )
    }
    LaunchedEffect(uiState.isLoading) {
        if (uiState.isLoading) sheetState.setExpanded(true)
    }
    LaunchedEffect(selectedDate.value) {
        val month = runCatching { DateNTimeUtil.getCalDate(selectedDate.value).month.name }.getOrNull()
        if (month != null) viewModel.onMonthChanged(month.lowercase().replaceFirstChar { it.uppercase() })
    }

    BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
        if (datesItems.value.isEmpty()) {
            Loader()
        } else Column(modifier = Modifier.fillMaxSize().background(ColorPalette.white)) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = AppDimens.horizontalPadding)
                    .verticalScroll(rememberScrollState())
            ) {
                Spacer(modifier = Modifier.height(80.dp))
                Text(text = stringResource(R.string.reschedule_appointment_title), style = Typography.textStyle2)
                Spacer(modifier = Modifier.height(AppDimens.titleSpacing))
                Text(text = viewModel.getMonthName(), style = Typography.textStyle37)
                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                key(datesItems.value) {
                    HorizontalSwipeDate(
                        selectedDate = { day -> onDaySelected(day, selectedDate, selectedSlot) },
                        datesItem = datesItems.value,
                        swipeSelectedDate = selectedDate,
                    )
                }
                Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
                val slots = datesItems.value.firstOrNull { it.date == selectedDate.value }?.slots.orEmpty()
                    .filter { it.isAvailable != false }
                if (slots.isEmpty()) {
                    RescheduleAppointmentComposables.FilterErrorContent()
                } else {
                    Text(text = stringResource(R.string.reschedule_appointment_times), style = Typography.textStyle37)
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    slots.forEach { slot -> SlotRow(slot, selectedSlot) }
                }
                Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
            }
            BottomButtons(
                sheetState,
                uiState,
                primaryTitle = stringResource(R.string.reschedule_appointment_confirm),
                secondaryTitle = stringResource(R.string.no_wait),
                onActionCallback = {
                    selectedSlot.value?.let { slot -> viewModel.rescheduleAppointment(name, slot, selectedDate.value) }
                },
                onAction2Callback = { dispatcher?.onBackPressed() },
                onActionDoneCallback = {
                    val flowFromAccount =
                        navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>("IS_FLOW_FROM_ACCOUNT")
                    navController.currentBackStackEntry?.savedStateHandle?.set("IS_FLOW_FROM_ACCOUNT", flowFromAccount ?: false)
                    onNavigate(NavRoute.RescheduleAppointmentScreenToRescheduleSuccessScreen.route)
                },
            )
            Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
        }
    }
}

/** A new day clears the time chosen on the day before. */
private fun onDaySelected(day: DatesItem, selectedDate: MutableState<String>, selectedSlot: MutableState<SlotsItem?>) {
    val date = day.date ?: return
    if (date != selectedDate.value) selectedSlot.value = null
    selectedDate.value = date
}

/** One arrival time; the chosen one is filled. */
@Composable
private fun SlotRow(slot: SlotsItem, selectedSlot: MutableState<SlotsItem?>) {
    val background = SlotDurationProvider(slot, selectedSlot)
    val selected = selectedSlot.value == slot
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = AppDimens.spacingSmall)
            .border(1.dp, ColorPalette.onSecondaryFixedVariant, RoundedCornerShape(20.dp))
            .background(background(), RoundedCornerShape(20.dp))
            .clickable { selectedSlot.value = slot }
            .padding(horizontal = AppDimens.spacingMedium, vertical = AppDimens.spacingRegular),
    ) {
        Text(
            text = slot.timeDesc.orEmpty(),
            style = if (selected) Typography.textStyle37 else Typography.textStyle67,
        )
    }
}
