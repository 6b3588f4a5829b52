/*
 * Shows a prompt to enroll in autopay and paperless billing for a spotlight card, and sends its
 * buttons to payment screens. BillingEnrollScreen gives the card to the enroll view model and ties
 * both view models to the host lifecycle. It logs one screen name and collects navigation and
 * bill-communication events from the bill-pay view model into a shared bottom-sheet state.
 * BillingEnrollContent reads the enroll view model's UI state for its texts and flags and passes
 * click handlers to drawBillingEnrollTemplate.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.navigation.NavRoute
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import app.ui.components.BaseContainer
import app.ui.components.BottomSheetState
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun BillingEnrollScreen(
	enrolled: Boolean = false,
	onNavigate: (String) -> Unit = {},
	enrollViewModel: BillingEnrollViewModel = hiltViewModel(),
	billPayViewModel: BillPayViewModel = hiltViewModel(),
	card: Card,
	onKeyValue: (String, String, Boolean) -> Unit = { _, _, _ -> }

) {

	val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
	val lifecycleOwner = LocalLifecycleOwner.current
	// The cast requires a MainActivity host; any other context throws ClassCastException.
	val activity = LocalContext.current as MainActivity
	val bottomSheetState = remember { BottomSheetState() }
	// The effects below read and write isLoading on this same ApiState object.
	val billState = billPayViewModel.billStateSnapshot.value
	// This is assigned on every recomposition, so the enroll view model holds the current card
	// before its state queries run.
	enrollViewModel.card = card
	// Keying on the lifecycle owner means a new owner disposes the old observer and registers a
	// new one.
	DisposableEffect(lifecycleOwner) {
		val observer = LifecycleEventObserver { _, event ->
			when (event) {
				// This fires on every start, including a return from the background, so the
				// enrolled flag is applied again before both view models refresh.
				Lifecycle.Event.ON_START -> {
					enrollViewModel.setPaymentEnrolled(enrolled)
					enrollViewModel.onResume(lifecycleOwner)
					billPayViewModel.onStart(lifecycleOwner)
				}

				Lifecycle.Event.ON_STOP -> {
					enrollViewModel.onStop(lifecycleOwner)
				}

				else -> {}
			}
		}

		// An observer added to an already started lifecycle receives the missed events, so
		// ON_START runs right after the first composition.
		lifecycleOwner.lifecycle.addObserver(observer)

		onDispose {
			CMAAnalytics.logEvent("", "OnDispose")
			lifecycleOwner.lifecycle.removeObserver(observer)
		}
	}

	// This runs once per entry into composition. Branch order decides the name: with
	// shouldShowEnroll and isPaymentEnrolled both true, the first name wins even if later checks
	// also hold. If no branch matches, nothing is logged.
	LaunchedEffect(true) {
		val screenName = when {
			enrollViewModel.shouldShowEnroll() && enrollViewModel.isPaymentEnrolled() -> "spotlight_card_interrupt_enroll_both_ap_pb"
			enrollViewModel.shouldShowNewEnrollment() -> "add_paperless_billing_get_discount"
			enrollViewModel.shouldShowEnrolledState() -> "add_auto_pay_get_discount"
			enrollViewModel.shouldShowEnroll() && !enrollViewModel.isPaymentEnrolled() -> "my_bill_enroll_in_auto_pay_and_paperless_billing_interrupt"
			else -> ""
		}
		if (screenName.isNotEmpty()) {
			CMAAnalytics.logScreen(screenName)
		}
		billState.isLoading = false
	}

	// This restarts whenever isLoading changes; only true expands the sheet, and false leaves it
	// as it is.
	LaunchedEffect(billState.isLoading) {
		if (billState.isLoading) {
			bottomSheetState.isExpanded = true
		}
	}
	// Only NavigateTo events are forwarded, and other UI events are dropped here.
	LaunchedEffect(true) {
		billPayViewModel.uiEvents.collect { event ->
			if (event is UiEvent.NavigateTo) {
				onNavigate(event.route)
			}
		}
	}
	LaunchedEffect(true) {
		// Empty enables swiping and is passed back to the view model, Cancelled marks the sheet as
		// dragging, and any other result is ignored.
		billPayViewModel.bcpEvents.collect { event ->
			when (event) {
				is ApiResult.Empty -> {
					bottomSheetState.isSwipeEnabled = true
					billPayViewModel.onBcpEvent(ApiResult.Empty)
				}

				is ApiResult.Cancelled -> {
					bottomSheetState.isDragging = true
				}

				else -> {}
			}
		}
	}
	BaseContainer {
		BillingEnrollContent(
			enrollViewModel = enrollViewModel,
			billState = billState,
			onKeyValue = onKeyValue,
			onNavigate = onNavigate,
			billPayViewModel = billPayViewModel,
			backDispatcher = backDispatcher,
			bottomSheetState = bottomSheetState

		)
	}
}

@Composable
private fun BillingEnrollContent(
	enrollViewModel: BillingEnrollViewModel,
	billState: ApiState,
	onKeyValue: (String, String, Boolean) -> Unit,
	onNavigate: (String) -> Unit,
	billPayViewModel: BillPayViewModel,
	backDispatcher: OnBackPressedDispatcher?,
	bottomSheetState: BottomSheetState
) {


	// Each value is read from getUiState() when this is called, and the checkboxes show only while
	// paperless billing is not enrolled.
	drawBillingEnrollTemplate(
		firstText = enrollViewModel.getUiState().headerText,
		secondText = enrollViewModel.getUiState().contentText,
		thirdText = enrollViewModel.getUiState().subContentText,
		fourthText = enrollViewModel.getUiState().descriptionText,
		fifthText = enrollViewModel.getUiState().primaryBtnTxt,
		sixthText = enrollViewModel.getUiState().secondaryBtnTxt,
		showCheckboxes = !enrollViewModel.getUiState().isPaperlessBillingEnrolled,

		onEnrollClick = {
			when {
				// Both autopay and paperless are enrolled
				enrollViewModel.getUiState().isAutoPayEnrolled && enrollViewModel.getUiState().isPaperlessBillingEnrolled &&
						(enrollViewModel.getUiState().isAutoPayEnrolled || enrollViewModel.getUiState().isPaperlessBillingEnrolled) -> {
					if (!enrollViewModel.getUiState().isPaperlessBillingEnrolled) {
						billPayViewModel.updateBillCommunicationPreference(false, false)
					}
				}
				// Otherwise start the autopay enrollment flow
				else -> {
					// Click analytics are logged only when the enrolled-state variant is shown.
					if(enrollViewModel.shouldShowEnrolledState()) {
						CMAAnalytics.logAction("enroll_in_auto_pay", "onclick-enroll in auto pay")
						CMAAnalytics.logClick("link_text", "enroll_in_auto_pay")
					}

					onKeyValue("choose payment screen key",
						"choose payment from enroll auto pay",
						true)
					// With a saved payment method, flow id 2 goes straight to choosing one.
					// Without one, it marks the add-card flow, sets flow id 4, and opens card
					// entry with the path segments false and true.
					if (enrollViewModel.getHasPaymentMethod()) {
						AppState.identifyChoosePaymentFlow = 2
						CMAAnalytics.logEvent(
							"autopay_turn_onroute",
							"Screen.BillingEnrollInAutoPayToChoosePaymentScreen.route"
						)
						onNavigate(NavRoute.BillingEnrollInAutoPayToChoosePaymentScreen.route + "/" + "choose payment from enroll auto pay")
					} else {
						AppState.isFromAddCardFlow = true
						AppState.identifyChoosePaymentFlow = 4
						CMAAnalytics.logEvent(
							"autopay_turn_onroute",
							"Screen.CreditCardInfoLandingScreenToAddCardInfoScreen.route"
						)

						onNavigate(NavRoute.CreditCardInfoLandingScreen.route + "/false/true/choose payment from enroll auto pay")
					}
				}
			}
		},
		onMaybeLaterClick = {
			// Handle "Maybe Later" click
			if (enrollViewModel.isPaymentEnrolled() && enrollViewModel.shouldShowEnrolledState()) {
				CMAAnalytics.logAction("auto_pay_maybe_later", "onclick-auto pay maybe later")
				CMAAnalytics.logClick("link_text", "auto_pay_maybe_later")
			}
			onNavigate(enrollViewModel.getUiState().secondaryBtnLink)
		},
		isPaperless = enrollViewModel.getUiState().isPaperlessBillingEnrolled,
		onBackPress = { backDispatcher?.onBackPressed() },
		onBottomDismissedEvent = {
			billPayViewModel.onBcpEvent(ApiResult.TimedOut)
		},
		bottomSheetState = bottomSheetState,
		isSwipeEnabled = !billState.isLoading,
		swipePossible = billState.isLoading,
		onNavigate = onNavigate
	)
}
