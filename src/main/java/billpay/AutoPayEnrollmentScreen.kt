/*
 * Renders the auto-pay enrollment confirmation in Compose. The upper area is scrollable and holds
 * a heading and two HTML messages built by AutoPayViewModel; what the lower area shows depends on
 * the view model's slider-type flow. Side effects tie the screen to the view model: a one-time
 * status publish, screen logging that restarts when the auto-pay status flow changes, collection
 * of the app-review flag for a survey prompt, and a lifecycle observer that starts and stops the
 * view model. Back press and the Okay button leave through onAction with a route, and for source
 * manage_payment_method they first pass an escaped copy of deleteAutoPayInfo to onDelete.
 */
package billpay

import android.text.SpannableStringBuilder
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.BaseContainer
import app.ui.components.StandardText
import app.ui.components.ConfirmationCard
import app.ui.components.PrimaryButton
import app.ui.components.ColorMode
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.navigation.Screen
import billpay.wallet.DeleteAutoPayInfo
import app.theme.AppTypography
import app.theme.ColorPalette.background as ColorBackground
import app.theme.ColorPalette.onBackground as ColorOverlay
import app.theme.AppDimens.spacingLarge as SpacingLarge
import app.theme.AppDimens.spacingMedium as SpacingMedium
import timber.log.Timber
import app.talvelia.toAnnotatedString

/**
 * A singleton, so its two fields are shared by every use of the screen and hold whatever the
 * latest composition assigned.
 */
object AutoPayEnrollmentScreen {

    /**
     * Assigned from onAction on every composition and reset to null by the dispose effect, so the
     * object stops referencing the caller's lambda once the screen leaves the composition.
     */
    private var onActionCallback: ((String) -> Unit)? = null
    /**
     * Null when no LocalOnBackPressedDispatcherOwner is provided, and cleared on dispose like
     * onActionCallback.
     */
    private var backPressCallback: OnBackPressedDispatcher? = null

    /**
     * Every parameter has a default, so callers pass only what they have. With the defaults, both
     * status flags are false and source is empty, which sends every exit to the BillPay route.
     */
    @Composable
    fun renderEnrollmentScreen(
        amount: String = "",
        subtitle: String = "",
        description: String = "",
        dueDate: String = "",
        amountDue: Int = 0,
        paymentMethod: String = "",
        autoPayStatus: Boolean = false,
        paperBillStatus: Boolean = false,
        viewModel: AutoPayViewModel = hiltViewModel(),
        onAction: (String) -> Unit = {},
        source: String = "",
        deleteAutoPayInfo: DeleteAutoPayInfo = DeleteAutoPayInfo(),
        onDelete: (String, String, Boolean) -> Unit = { _, _, _ -> },
    ) {
        onActionCallback = onAction

        val paymentMethodText = paymentMethod.replace("@", "/")
        val isCheckingAccount = paymentMethodText.isNotEmpty() && paymentMethodText == "Checking"
        val isBankInfoMissing = !isCheckingAccount && paymentMethodText.isNotEmpty() &&
            paymentMethodText == "empty_expiry_date_or_bank_name"

        val configuration = LocalConfiguration.current
        val screenWidth = configuration.screenWidthDp.dp
        val screenHeight = configuration.screenHeightDp.dp

        // Kept as a State rather than its value, so ScreenLogEffect reads the slider type current
        // when it runs, not the one captured at launch.
        val sliderState = viewModel.getSliderTypeFlow().collectAsState()
        // Remembered across recompositions and reset when the screen leaves the composition; it
        // only switches the container's edge colour.
        var showSlider by remember { mutableStateOf(false) }

        // Overrides system back while this screen is composed. It logs the tap, then navigates by
        // source, handing over the delete info first for manage_payment_method.
        BackHandler {
            CMAAnalytics.logAction("autopay_enrollment_confirmation", "onBack-Clicked")
            if (source == "manage_payment_method") {
                // Round-trips the info through Gson, escaping slashes, before handing it back as JSON
                val gson = Gson()
                val json = Gson().toJson(deleteAutoPayInfo)
                // Every "/" in the serialized text becomes "@$@" before parsing back, so a field
                // such as "12/27" comes out as "12@$@27" in the JSON re-encoded for onDelete.
                val escapedInfo = gson.fromJson(json.replace("/", "@\$@"), DeleteAutoPayInfo::class.java)
                // Called before onAction, so the escaped info is handed over ahead of the
                // navigation.
                onDelete("delete auto pay info key", Json.encodeToString(escapedInfo), true)
                onAction(Screen.ManagePaymentMethod.route)
            } else {
                onAction(Screen.BillPay.route)
            }
        }

        // Keyed on a constant, so it runs once when the screen enters the composition and is not
        // relaunched by recomposition.
        LaunchedEffect(true) {
            AutoPayStatusEffect(viewModel, autoPayStatus, paperBillStatus, source).invoke()
        }

        // Keying the next effect on this value cancels a running ScreenLogEffect and starts a new
        // one whenever the status changes. If the status flips within the 200 ms delay, the
        // earlier setSource call never runs.
        val isAutoPaySignupFlow = viewModel.getAutoPayStatusFlow().collectAsState().value
        LaunchedEffect(isAutoPaySignupFlow) {
            ScreenLogEffect(viewModel, autoPayStatus, paperBillStatus, sliderState).invoke()
        }

        amount.replace("\$", "").equals("null")

        val lifecycleOwner = LocalLifecycleOwner.current
        val context = LocalContext.current
        backPressCallback = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // Keyed on Unit, so the cleanup runs only once, when the screen leaves the composition.
        DisposableEffect(Unit) {
            onDispose {
                onActionCallback = null
                backPressCallback = null
            }
        }

        // Keyed on the flow instance. Collection runs for the life of the composition and restarts
        // only if getAppReviewFlag returns a different flow.
        LaunchedEffect(viewModel.getAppReviewFlag()) {
            TimerCollectEffect(viewModel, context).invoke()
        }

        // Re-keyed on the owner: a new owner disposes the old observer through
        // LifecycleObserverHandle before a fresh one is added.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    // The source is set before onStart. It is reset on every start because
                    // ScreenLogEffect overwrites it with the screen name.
                    viewModel.setSource(source)
                    viewModel.onStart(lifecycleOwner)
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    viewModel.onStop(lifecycleOwner)
                    viewModel.cancelQualtricsTimer()
                    Timber.tag("PReview").i("AutoPayEnrolmentCompleteScreen : %s ", event)
                }
            }
            // Adding an observer replays lifecycle events up to the current state, so if the owner
            // is already started, the ON_START branch runs at once.
            lifecycleOwner.lifecycle.addObserver(observer)
            // Returned as the effect's DisposableEffectResult; its dispose removes this observer.
            LifecycleObserverHandle(lifecycleOwner, observer)
        }

        BaseContainer(
            backgroundColor = ColorBackground,
            edgeColor = if (showSlider) ColorOverlay else ColorBackground,
            colorMode = ColorMode.COLOR_LIGHT,
        ) {
            Column(modifier = Modifier.fillMaxSize().background(ColorBackground)) {
                // Weights are relative: 0.6 and 0.35 give this area 0.6/0.95, about 63%, of the
                // remaining height, and the button area about 37%.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .fillMaxWidth()
                        .weight(0.6f)
                        .padding(horizontal = 20.dp)
                        .background(ColorBackground),
                    verticalArrangement = Arrangement.Center,
                ) {
                    // A triple of first-message HTML, second-message HTML and heading text, built
                    // from the description, the due date and the two status flags.
                    val uiState = viewModel.getConfirmationContent(description, dueDate, autoPayStatus, paperBillStatus)
                    // Both messages are parsed even when empty; only the non-empty ones are shown
                    // below. Compact mode separates block elements with single line breaks.
                    val firstMessage = HtmlCompat.fromHtml(
                        SpannableStringBuilder(uiState.first).toString(),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                    val secondMessage = HtmlCompat.fromHtml(
                        SpannableStringBuilder(uiState.second).toString(),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                    Row(
                        modifier = Modifier.padding(top = 30.dp).fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(2131231109),
                            contentDescription = "",
                            contentScale = ContentScale.Crop,
                        )
                        StandardText(
                            modifier = Modifier.padding(start = 10.dp),
                            text = uiState.third,
                            textAlign = TextAlign.Start,
                            style = AppTypography.heading,
                        )
                    }
                    if (uiState.first.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(SpacingMedium))
                        Text(
                            text = firstMessage.toAnnotatedString(),
                            textAlign = TextAlign.Start,
                            style = AppTypography.body,
                        )
                    }
                    if (uiState.second.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(SpacingLarge))
                        Text(
                            text = secondMessage.toAnnotatedString(),
                            textAlign = TextAlign.Start,
                            style = AppTypography.body,
                        )
                    }
                    // The switch link needs all four view-model conditions. The composable's own
                    // status parameters only choose which analytics labels the tap logs, and both
                    // branches open the same route.
                    if (viewModel.isCreditCardSelectedValue() && viewModel.getMyBillData().hasPayMethodsOtherThanAutoPay &&
                        viewModel.getAutoPayState().autoPayStatus && viewModel.getAutoPayState().paperBillStatus
                    ) {
                        Spacer(modifier = Modifier.height(SpacingMedium))
                        SwitchPaymentMethodLink {
                            if (autoPayStatus && paperBillStatus) {
                                CMAAnalytics.logAction(
                                    "switch_payment_method_to_ach",
                                    "onclick-switch payment method to ach"
                                )
                                CMAAnalytics.logClick("link_text", "switch_payment_method_to_ach")
                            } else {
                                CMAAnalytics.logAction("switch_payment_method", "onclick-switch payment method")
                                CMAAnalytics.logClick("link_text", "switch_payment_method")
                            }
                            onAction(Screen.ChoosePaymentMethod.route + "/choose payment from auto pay mop switch")
                        }
                    }
                }
                Column(
                    modifier = Modifier.fillMaxWidth().weight(0.35f),
                    verticalArrangement = Arrangement.Bottom,
                ) {
                    // Only the two known slider types render anything here. Any other value leaves
                    // this area empty and showSlider at its previous value.
                    val slider = sliderState.value
                    if (slider == "auto_pay_slider_none") {
                        // Written while composing; the container reads it to pick its edge colour.
                        showSlider = false
                        Row(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(start = 20.dp, end = 20.dp, bottom = 30.dp),
                            verticalAlignment = Alignment.Bottom,
                        ) {
                            val okayText = stringResource(2131952767)
                            // Cancels the survey timer before leaving, then takes the same
                            // source-dependent exit as the back handler.
                            PrimaryButton(
                                text = okayText,
                                onClick = {
                                    viewModel.cancelQualtricsTimer()
                                    CMAAnalytics.logAction("autopay_enrollment_confirmation", "Onclick- Okay")
                                    if (source == "manage_payment_method") {
                                        // Same escaping round-trip as the back handler
                                        val gson = Gson()
                                        val json = Gson().toJson(deleteAutoPayInfo)
                                        val escapedInfo = gson.fromJson(
                                            json.replace("/", "@\$@"),
                                            DeleteAutoPayInfo::class.java
                                        )
                                        onDelete("delete auto pay info key", Json.encodeToString(escapedInfo), true)
                                        onAction(Screen.ManagePaymentMethod.route)
                                    } else {
                                        onAction(Screen.BillPay.route)
                                    }
                                },
                            )
                        }
                    } else if (slider == "auto_pay_slider_ap_pb") {
                        showSlider = true
                        // The primary button opens the PayNow route with the fixed "/false/false"
                        // suffix, and the secondary returns to BillPay. Neither touches
                        // deleteAutoPayInfo.
                        ConfirmationCard(
                            show = true,
                            title = stringResource(2131951898),
                            primaryButtonText = stringResource(2131952829),
                            onPrimaryClick = {
                                viewModel.cancelQualtricsTimer()
                                CMAAnalytics.logAction("enrolled_pay_now", "onclick-pay now")
                                CMAAnalytics.logClick("link_text", "enrolled_pay_now")
                                onAction(Screen.PayNow.route + "/false/false")
                            },
                            secondaryButtonText = stringResource(2131952385),
                            onSecondaryClick = {
                                CMAAnalytics.logAction("enrolled_ill_do_it_later", "onclick-I'll do it later")
                                CMAAnalytics.logClick("link_text", "enrolled_ill_do_it_later")
                                onAction(Screen.BillPay.route)
                            },
                        )
                    }
                }
            }
        }
    }
}
