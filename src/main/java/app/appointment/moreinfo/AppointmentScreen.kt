/*
 * Shows the details of one appointment card and its actions. If the card's moreInfo has a buttons
 * value, it uses a template layout; otherwise it builds a header, a body and action rows by hand.
 * AppointmentScreen copies the card into local state once, logs the screen and asks the view model
 * to fetch slots. Each reschedule or cancel action saves a serialized copy of the card through
 * saveData, carries the IS_FLOW_FROM_ACCOUNT flag onto the current back stack entry, and then
 * calls onNavigate. AppointmentAction draws the tappable rows, and back and close both go through
 * the back dispatcher.
 */
package app.appointment.moreinfo

import com.zentano.cma.feature_appoinment.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Theme
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.PromoBullets
import app.ui.components.CloseButton
import com.google.gson.Gson
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.getAppointmentMoreInfoData
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.feature_appoinment.domain.model.TechStatus
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Draws one row with an icon and a white-styled label that fills the width and runs onClick when
 * tapped. It is used by AppointmentScreen for the reschedule and cancel links.
 */
@Composable
fun AppointmentAction(icon: Int, text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = AppDimens.paddingSmall)
            .composed {
                // The timer lives inside composed, so each row keeps its own last-tap time. It
                // starts at 0, so the first tap always passes the check below.
                var lastClickTime by remember { mutableLongStateOf(0L) }
                // indication = null means a tap shows no press ripple; the row only reacts through
                // onClick.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Ignore taps that come within one second of the last handled one
                    val currentTime = System.currentTimeMillis()
                    // The gap is measured from the last handled tap, not the last tap. Example: a
                    // tap at 5000 ms runs, one at 5800 ms is dropped (800 is not over 1000), and
                    // one at 6100 ms runs (1100 is over 1000).
                    if (currentTime - lastClickTime > 1000L) {
                        lastClickTime = currentTime
                        onClick()
                    }
                }
            }
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = "Icon",
            modifier = Modifier.size(AppDimens.paddingMedium)
        )
        // Puts a horizontal gap between the icon and the label.
        Spacer(modifier = Modifier.size(AppDimens.paddingLarge))
        Text(
            text = text,
            color = ColorPalette.surfaceContainerLow,
            style = Typography.textStyle67,
        )
    }
}

/**
 * Renders the appointment detail screen for card and sends every navigation as a route string
 * through onNavigate. Reading and writing the back stack uses navController directly.
 */
@Composable
fun AppointmentScreen(
    onNavigate: (route: String) -> Unit = {},
    card: Card,
    appointmentViewModel: AppointmentViewModel = hiltViewModel(),
    saveData: (String, String, Boolean) -> Unit = { _, _, _ -> },
    navController: NavController
) {
    // Until the effect below runs, the screen draws from a default-constructed Card, not from the
    // card parameter.
    var currentCard by remember { mutableStateOf(Card()) }
    // This is null when no dispatcher owner is provided; then the back and close taps do nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // The constant key makes this run once each time the screen enters composition. A later change
    // to the card parameter is not copied into currentCard.
    LaunchedEffect(true) {
        // A card equal to a default-constructed Card counts as absent: nothing is copied and
        // nothing is logged. A missing gaKey is logged as an empty string.
        if (card != Card()) {
            currentCard = card
            currentCard.moreInfo?.let { CMAAnalytics.logScreen(it.gaKey ?: "") }
        }
        // This reads currentCard after the copy above. The fetch is skipped when appointmentData
        // is null, and a null name is sent as an empty string.
        currentCard.appointmentData?.let { appointmentViewModel.fetchSlots(it.name ?: "") }
    }
    // Any non-null buttons value picks the template, even an empty list; only a null value picks
    // the hand-built layout.
    if (currentCard.moreInfo?.buttons != null) {
        BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
            // If getAppointmentMoreInfoData returns null, the container renders with no content.
            currentCard.moreInfo?.let { moreInfo ->
                moreInfo.getAppointmentMoreInfoData()?.let { appointmentData ->
                    AppointmentMoreInfoTemplate(
                        titleBold = appointmentData.titleBold,
                        titleRegular = AppUtil.timeFormatAlign(appointmentData.titleRegular),
                        lastUpdated = appointmentData.lastUpdated,
                        footer = appointmentData.footer,
                        primaryButtonText = appointmentData.primaryButtonText,
                        secondaryButtonText = appointmentData.secondaryButtonText,
                        primaryClick = {
                            saveData("appointment_data", Json.encodeToString(Gson().fromJson(Gson().toJson(currentCard).replace("/", "@$@"), Card::class.java)), true)
                            val isFlowFromAccount = navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>("IS_FLOW_FROM_ACCOUNT")
                            navController.currentBackStackEntry?.savedStateHandle?.set("IS_FLOW_FROM_ACCOUNT", isFlowFromAccount ?: false)
                            onNavigate(NavRoute.AppointmentScreenToRescheduleAppointmentScreen.route)
                        },
                        secondaryClick = {
                            backDispatcher?.onBackPressed()
                        },
                        isChatButtonPrimary = appointmentData.isChatButtonPrimary,
                        chatButtonText = appointmentData.chatButtonText,
                        closeClick = {
                            onNavigate(NavRoute.ChatLandingScreenToHomeScreen.route)
                        }
                    )
                }
            }
        }
    } else {
        // The hand-built layout stacks a header section, a body-and-actions section, and a bottom
        // close button.
        BaseContainer(backgroundColor = ColorPalette.onSecondaryFixed) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header background matches the container color, so only the body section
                // below stands out in a second color.
                Column(
                    modifier = Modifier
                        .background(ColorPalette.onSecondaryFixed)
                        .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                ) {
                    // There is no header when appointmentData is null. An en-route technician gets
                    // one fixed label. Otherwise each moreInfo title field is shown only when it
                    // is neither null nor empty.
                    currentCard.appointmentData?.let { appointmentData ->
                        if (appointmentData.techStatus == TechStatus.TECH_STATUS_ENROUTE) {
                            Column(
                                modifier = Modifier
                                    .padding(
                                        start = AppDimens.paddingSmall,
                                        top = AppDimens.paddingTopLarge,
                                        end = AppDimens.paddingSmall,
                                        bottom = AppDimens.paddingBottomLarge
                                    )
                            ) {
                                Text(
                                    text = stringResource(R.string.tech_enroute),
                                    style = Theme.label,
                                )
                            }
                        } else {
                            Column(
                                modifier = Modifier
                                    .padding(
                                        start = AppDimens.paddingSmall,
                                        top = AppDimens.paddingTopMedium,
                                        end = AppDimens.paddingSmall,
                                        bottom = AppDimens.paddingBottomMedium
                                    )
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.spacedBy(AppDimens.paddingSmall, Alignment.Top),
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    currentCard.moreInfo?.let { moreInfo ->
                                        if (!moreInfo.title.isNullOrEmpty()) {
                                            Text(
                                                text = moreInfo.title.toString(),
                                                modifier = Modifier.padding(top = AppDimens.spacingMedium),
                                                style = Typography.textStyle37,
                                            )
                                        }
                                        if (!moreInfo.titleBold.isNullOrEmpty()) {
                                            // timeFormatAlign is applied to titleBold and
                                            // titleRegular, but not to title or lastUpdated.
                                            Text(
                                                text = AppUtil.timeFormatAlign(moreInfo.titleBold.toString()),
                                                style = Theme.label,
                                            )
                                        }
                                        if (!moreInfo.titleRegular.isNullOrEmpty()) {
                                            Text(
                                                text = AppUtil.timeFormatAlign(moreInfo.titleRegular.toString()),
                                                style = Typography.textStyle37,
                                            )
                                        }
                                        if (!moreInfo.lastUpdated.isNullOrEmpty()) {
                                            Text(
                                                text = moreInfo.lastUpdated.toString(),
                                                style = Typography.textStyle75,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Holds the body text, bullets, and either the action rows or the chat link. It
                // uses a different background from the header.
                Column(
                    modifier = Modifier
                        .background(ColorPalette.onSecondaryFixedVariant)
                        .padding(
                            start = AppDimens.paddingSmall,
                            top = AppDimens.paddingSmall,
                            end = AppDimens.paddingSmall
                        ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                ) {
                    currentCard.moreInfo?.let { moreInfo ->
                        Column(
                            modifier = Modifier.padding(top = AppDimens.spacingMedium, bottom = AppDimens.paddingTopMedium)
                        ) {
                            // An empty body adds no text, but the large spacer below is always
                            // added.
                            if (!moreInfo.body.isNullOrEmpty()) {
                                Text(
                                    text = moreInfo.body.toString(),
                                    style = Theme.overline,
                                )
                            }
                            Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
                            // The extra small spacer and the bullet list appear only when the list
                            // has at least one entry.
                            moreInfo.bullets?.let { bullets ->
                                if (bullets.isNotEmpty()) {
                                    Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
                                    PromoBullets(bullets.toTypedArray())
                                }
                            }
                        }
                        // Non-empty links switch off the chat link. If none of the links match the
                        // reschedule or cancel targets, the section shows neither action rows nor
                        // the chat link.
                        if (moreInfo.links?.isNotEmpty() == true) {
                            // Two tapTarget strings both count as reschedule. Only the first
                            // matching link of each kind becomes a row; later duplicates are
                            // ignored.
                            val linkBtnRescheduleList = moreInfo.links.filter { it.tapTarget == "rechedule" || it.tapTarget == "reschedule" }
                            val linkBtnCancelList = moreInfo.links.filter { it.tapTarget == "cancel" }
                            if (linkBtnRescheduleList.isNotEmpty()) {
                                val linkBtnReschedule = linkBtnRescheduleList[0]
                                AppointmentAction(R.drawable.ic_date_range, linkBtnReschedule.label ?: "") {
                                    // The card goes to JSON with Gson and every "/" becomes "@$@",
                                    // so a field holding "a/b" is saved as "a@$@b". The JSON is
                                    // then parsed back into a Card and encoded again with kotlinx
                                    // Json.
                                    saveData("appointment_data", Json.encodeToString(Gson().fromJson(Gson().toJson(currentCard).replace("/", "@$@"), Card::class.java)), true)
                                    // The flag is copied from the previous entry to the current
                                    // one, defaulting to false when it is missing or there is no
                                    // previous entry. This happens before onNavigate, while this
                                    // screen's entry is still the current one.
                                    val isFlowFromAccount = navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>("IS_FLOW_FROM_ACCOUNT")
                                    navController.currentBackStackEntry?.savedStateHandle?.set("IS_FLOW_FROM_ACCOUNT", isFlowFromAccount ?: false)
                                    // When the arrival window check is true, the user goes to the
                                    // unavailable screen instead of the reschedule screen. The
                                    // "/false" suffix marks the reschedule path.
                                    if (appointmentViewModel.hasValidArrivalWindow(currentCard)) {
                                        onNavigate(NavRoute.AppointmentScreenToAppointmentUnavailableScreen.route + "/false")
                                    } else {
                                        onNavigate(NavRoute.AppointmentScreenToRescheduleAppointmentScreen.route)
                                    }
                                }
                            }
                            // The cancel row follows the same save, flag-copy and window check as
                            // reschedule. It differs only in its icon and in its targets.
                            if (linkBtnCancelList.isNotEmpty()) {
                                val linkBtnCancel = linkBtnCancelList[0]
                                AppointmentAction(R.drawable.ic_date_cancel, linkBtnCancel.label ?: "") {
                                    saveData("appointment_data", Json.encodeToString(Gson().fromJson(Gson().toJson(currentCard).replace("/", "@$@"), Card::class.java)), true)
                                    val isFlowFromAccount = navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>("IS_FLOW_FROM_ACCOUNT")
                                    navController.currentBackStackEntry?.savedStateHandle?.set("IS_FLOW_FROM_ACCOUNT", isFlowFromAccount ?: false)
                                    if (appointmentViewModel.hasValidArrivalWindow(currentCard)) {
                                        // The "/true" suffix marks the cancel path on the same
                                        // unavailable route, unlike "/false" for reschedule.
                                        onNavigate(NavRoute.AppointmentScreenToAppointmentUnavailableScreen.route + "/true")
                                    } else {
                                        onNavigate(NavRoute.AppointmentScreenToCancelConfirmationScreen.route)
                                    }
                                }
                            }
                        } else {
                            // Shown only when links is null or empty. It opens chat with a fixed
                            // intent string and navigates through the same chat route as the
                            // template's close action.
                            ChatButton(
                                buttonType = ChatButtonType.SPAN_TEXT_CHAT_LINK,
                                chatIntent = "OPTAPP_CHANGEAPPT",
                                linkText = stringResource(R.string.need_time_assitance),
                                text = stringResource(R.string.tap_tocChat),
                                chatAction = { onNavigate(NavRoute.ChatLandingScreenToHomeScreen.route) }
                            )
                        }
                    }
                }
                // The weight takes up all the height left in the full-size column, which pushes
                // the close button to the bottom of the screen.
                Spacer(modifier = Modifier.weight(1f))

                // Closing acts like a system back press, the same as the template's secondary
                // button.
                CloseButton {
                    backDispatcher?.onBackPressed()
                }
            }
        }
    }
}
