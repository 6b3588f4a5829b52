/*
 * Shows the confirmation screen after a card bill payment: the amount, today's date and the card
 * used, and below them either an offer to turn on autopay or a single Okay button. The root
 * composable creates four boolean states and passes them to small read and write helpers, so each
 * helper is best traced by which state it receives. A timing coroutine sets the fade flag at about
 * 500 ms and the checkmark-animation flag about 400 ms later. When the 400 ms fade ends, its
 * listener sets the flag that slides the offer in. A second coroutine waits 2000 ms, asks the view
 * model to show the app rating, then collects the autopay flow, while a disposable effect forwards
 * lifecycle start and stop to the view model.
 */
package billpay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import kotlinx.coroutines.delay
import app.navigation.NavRoute
import app.review.AppReviewHelper
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.UiEvent
import app.billpay.util.BillPayFormatter

/**
 * Groups the screen's root composable with the helpers that read and write its flags; it holds no
 * state of its own, since every flag is created in the root with remember and passed in.
 */
object ThankYouTurnOnAutoPayScreen {

    /**
     * Builds the screen from route arguments: amount, cardDetails and cardIcon are shown and
     * forwarded, while transactionId and sourceRoute are only appended to the autopay route. The
     * host must be MainActivity because the context is cast to it, and cardIcon must be a drawable
     * id because it goes straight to painterResource.
     */
    @Composable
    fun ThankYouTurnOnAutoPayScreenRoot(
        amount: String = "",
        transactionId: String = "",
        cardDetails: String = "",
        cardIcon: Int = 0,
        sourceRoute: String = "",
        onNavigate: (String) -> Unit = {},
        navController: NavController,
        viewModel: AddCardInfoViewModel = hiltViewModel(),
    ) {
        // Both calls run on every recomposition, so the view model always holds the latest
        // onNavigate and navController passed in.
        viewModel.setNavigationCallback(onNavigate)
        viewModel.setNavController(navController)
        val lifecycleOwner = LocalLifecycleOwner.current

        // The four flags start false and survive recomposition. isPromptShown reads this flag,
        // setPromptShown writes showAutoPayBanner, setBannerShown and isLoadingShown use
        // showLoader, and isBannerShown reads contentVisibility.
        val showAutoPayPrompt = remember { mutableStateOf(false)}
        val showAutoPayBanner = remember { mutableStateOf(false)}
        val showLoader = remember { mutableStateOf(false)}
        // Only the fade's finished listener sets this flag, and it gates the slide-in of the
        // autopay offer.
        val contentVisibility = remember { mutableStateOf(false)}
        // Used only to request an app review; the cast throws ClassCastException if any other
        // context hosts the screen.
        val activity = LocalContext.current as MainActivity

        // Fades the screen in; the autopay prompt becomes visible once the fade has finished
        val contentAlpha =
        animateFloatAsState(
            targetValue = if (readDismissed(showAutoPayBanner)) 1f else 0f,
            animationSpec = tween(durationMillis = 400, easing = LinearEasing),
            finishedListener = { markVisible(contentVisibility, it) },
        )

        // Its value stays null until the raw checkmark animation has loaded, and it is drawn only
        // after showLoader turns true.
        val checkmarkComposition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.checkanimation))

        // Keyed on the lifecycle owner, so a new owner disposes the old observer and registers a
        // fresh one.
        DisposableEffect(lifecycleOwner) {
            observeLifecycle(lifecycleOwner, viewModel, this)
        }

        // Runs during composition, and nothing sets the flag back to false, so once autopay is
        // reported enabled the screen keeps showing the Okay button instead of the offer.
        if (viewModel.isAutoPayEnabled()) {
            writeVisible(showAutoPayPrompt, true)
        }

        // The key true never changes, so this runs once while the screen stays composed and is
        // cancelled when it leaves; it runs alongside the timing coroutine below.
        LaunchedEffect(true) {
            delay(2000)
            viewModel.showAppRatingOnBillPaid()
            // collect suspends as long as the flow stays open, so this coroutine keeps listening
            // until the screen leaves composition.
            viewModel.getAutoPayFlow().collect {
                // Only a Logout event from the autopay flow triggers the in-app review request;
                // every other event is ignored.
                when (it) {
                    is UiEvent.Logout -> {
                        AppReviewHelper.requestReview(activity)
                    }
                    else -> {}
                }
            }
        }
        // Drives the entrance timeline: at about 500 ms the fade target flips to 1, the fade takes
        // 400 ms, and at about 900 ms the static checkmark is swapped for the Lottie one. The
        // offer slides in only when the fade's listener fires. If refreshBillAccountData suspends,
        // every step shifts by its duration.
        LaunchedEffect(true) {
            viewModel.refreshBillAccountData()
            delay(500)
            // Writes showAutoPayBanner, the flag read as the fade target.
            setPromptShown(showAutoPayBanner, true)
            delay(400)
            // Writes showLoader, which swaps the static checkmark for the Lottie animation.
            setBannerShown(showLoader, true)
            // Logged once per entry, at the end of the timeline rather than on the first frame.
            CMAAnalytics.logScreen("quickpay_card_information_payment_success")
        }

        // The alpha applies to the whole layout, so every child, buttons included, is invisible
        // until the fade begins, though it is still laid out.
        ConstraintLayout(
            modifier = Modifier
                .background(ColorPalette.onSurfaceDisabled)
                .fillMaxSize()
                .alpha(readAnimatedValue(contentAlpha))
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // Weights 1.2 and 0.8 split the column's height 60/40, so on a 1000 px screen the
                // summary gets 600 px and the lower area 400 px.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.onSurfaceDisabled)
                    .weight(1.2f)
                    ) {

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .padding(start = 20.dp, top = 30.dp, end = 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        Row(modifier = Modifier.fillMaxWidth()) {
                            // The static checked box shows until showLoader turns true; after that
                            // the Lottie checkmark plays a single time.
                            if (!isLoadingShown(showLoader)) {
                                Image(
                                    painter = painterResource(id = R.drawable.checked_box),
                                    contentDescription = "",
                                    contentScale = ContentScale.Crop,
                                )
                            } else {
                                LottieAnimation(readIllustrationPublic(checkmarkComposition), Modifier, iterations = 1)
                            }

                            Text(
                                text = stringResource(R.string.payment_completed_text_long),
                                modifier = Modifier.padding(start = 15.dp),
                                style = Typography.textStyle25
                            )
                        }

                        Text(
                            text = "Amount",
                            modifier = Modifier.padding(top = 30.dp),
                            style = Typography.textStyle67
                        )
                        Text(
                            text = amount,
                            modifier = Modifier.padding(top = 5.dp),
                            style = Typography.textStyle70
                        )
                        Text(
                            text = "Date",
                            modifier = Modifier.padding(top = 20.dp),
                            style = Typography.textStyle67
                        )
                        // Shows the device clock at composition time, formatted by
                        // BillPayFormatter, not a payment timestamp passed in, and it is read
                        // again on each recomposition.
                        Text(
                            text = BillPayFormatter.formatDateFromMillis(System.currentTimeMillis()),
                            modifier = Modifier.padding(top = 5.dp),
                            style = Typography.textStyle70
                        )
                        Text(
                            text = "Paid with",
                            modifier = Modifier.padding(top = 20.dp),
                            style = Typography.textStyle67
                        )

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 12.dp, end = 20.dp)
                        ) {
                            // The 50 by 35 dp box with Crop trims card icons of any other aspect
                            // ratio.
                            Image(
                               painter =  painterResource(id = cardIcon),
                               contentDescription = "",
                               modifier = Modifier.width(50.dp).height(35.dp),
                               contentScale = ContentScale.Crop,
                            )
                            Text(
                                text = cardDetails,
                                modifier = Modifier.padding(start = 10.dp, top = 5.dp),
                                style = Typography.textStyle70
                            )
                        }
                    }
                }

                // At most one of two bottom views appears: the offer when autopay is not enabled
                // and no enrollment is in progress, or the Okay button when autopay is enabled.
                // With autopay off and enrollment in progress, this area stays empty.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .weight(0.8f)) {
                    // isEnrollmentInProgress is read on every recomposition, and showAutoPayPrompt
                    // here is the flag set from isAutoPayEnabled, not the fade flag.
                    if (!isPromptShown(showAutoPayPrompt) && !viewModel.isEnrollmentInProgress()) {
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight()
                                .background(ColorPalette.onSurfaceDisabled),
                            shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                        ) {
                            // Waits for contentVisibility, so the offer appears only after the
                            // screen fade completes. The offset lambda returns the full height, so
                            // 300 px of content starts 300 px down and slides to 0 over 400 ms
                            // while fading in; on exit it slides back down.
                            AnimatedVisibility(
                                visible = isBannerShown(contentVisibility),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .fillMaxHeight()
                                    .weight(1f),
                                enter = slideInVertically(animationSpec = tween(400)) { it } + fadeIn(),
                                exit = slideOutVertically(animationSpec = tween(400)) { it },
                            ) {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .fillMaxHeight()
                                        .background(ColorPalette.surface)
                                        .padding(top = 20.dp),
                                    verticalArrangement = Arrangement.Top,
                                ) {
                                    Text(
                                        text =
                                        stringResource(R.string.turn_on_card_autopay),
                                        modifier = Modifier.padding(start = 21.dp, top = 22.dp, end = 41.dp),
                                        color = ColorPalette.onSurface,
                                        textAlign = TextAlign.Start,
                                        style = Typography.headlineStyle
                                    )

                                    // cardDetails fills the placeholder in the description string,
                                    // so the offer names the card just used.
                                    Text(
                                        text =
                                        (stringResource(R.string.turn_on_autopay_desc, cardDetails)),
                                        modifier = Modifier.padding(start = 21.dp, top = 15.dp, end = 22.dp),
                                        color = ColorPalette.onSurface,
                                        textAlign = TextAlign.Start,
                                        style = Typography.textStyle67
                                    )
                                }

                                // The row fills the whole height and aligns to the bottom, which
                                // pins both buttons to the bottom edge with 30 dp clearance.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .fillMaxHeight()
                                        .padding(start = 20.dp, end = 20.dp, bottom = 30.dp),
                                    verticalAlignment = Alignment.Bottom,
                                ) {
                                    // Appends five segments in the order amount, transactionId,
                                    // cardDetails, cardIcon, sourceRoute, giving for example
                                    // route/25.00/T1/Visa 1234/42/home; the destination must read
                                    // its arguments in that order. Values are joined as they are,
                                    // so a slash inside one shifts the segments.
                                    PrimaryButton(
                                        modifier = Modifier.weight(1f),
                                        text = "Let’s do it",
                                        horizontalPadding = 19.dp,
                                        verticalPadding = 19.dp,
                                        onClick = {
                                            CMAAnalytics.logAction("quickpay_card_information_payment_success", "autopay_prompt_lets_do_it")
                                            onNavigate(
                                                NavRoute.CardInfoScreenToAutoPayBillingNotificationsScreen.route +
                                                        "/" + amount + "/" + transactionId + "/" + cardDetails + "/" + cardIcon + "/" + sourceRoute
                                            )
                                        },
                                    )
                                    Spacer(modifier = Modifier.width(AppDimens.buttonSpacing))
                                    // The weight equals the primary button's, so after the spacer
                                    // the two share the row evenly and the weight decides the
                                    // final width. This tap logs and returns home without
                                    // enrolling.
                                    SecondaryButton(
                                        modifier = Modifier
                                            .width(160.dp)
                                            .height(60.dp)
                                            .weight(1f),
                                        text = stringResource(R.string.No_Thanks),
                                        horizontalPadding = 19.dp,
                                        verticalPadding = 19.dp,
                                        colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = ColorPalette.onSurfaceDisabled),
                                        textColor = ColorPalette.primary,
                                        textStyle = Typography.buttonStyle,
                                        onClick = { CMAAnalytics.logAction("quickpay_card_information_payment_success", "autopay_prompt_no_thanks")
                                            onNavigate(NavRoute.ThankYouTurnOnAutoPayScreenToHomeScreen.route)
                                        },
                                    )
                                }
                            }
                        }
                    }

                    // Shown when autopay was reported enabled; the Okay button logs its action and
                    // returns home.
                    if (isPromptShown(showAutoPayPrompt)) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight()
                                .background(ColorPalette.onSurfaceDisabled)
                                .padding(bottom = 30.dp),
                            verticalArrangement = Arrangement.Bottom,
                        ) {
                            PrimaryButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 20.dp, end = 20.dp),
                                text = stringResource(R.string.Okay),
                                onClick = { CMAAnalytics.logAction("quickpay_card_information_payment_success", "onclick-Okay")
                                    onNavigate(NavRoute.ThankYouTurnOnAutoPayScreenToHomeScreen.route) },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Reached through isPromptShown; this helper and writeVisible are the only accessors for
     * showAutoPayPrompt.
     */
    private fun readVisible(state: MutableState<Boolean>): Boolean {
        return state.value
    }

    private fun writeVisible(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * Ignores the final value the listener supplies and always writes true through writeFlag into
     * contentVisibility, which reveals the offer.
     */
    private fun markVisible(state: MutableState<Boolean>, value: Float) {
        writeFlag(state, true)
    }

    /**
     * Reads showAutoPayBanner as the fade target: false keeps alpha at 0, and true animates it to
     * 1.
     */
    private fun readDismissed(state: MutableState<Boolean>): Boolean {
        return state.value
    }

    /**
     * Reached through setPromptShown, so it writes the fade flag rather than showAutoPayPrompt.
     */
    private fun writeDismissed(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * readExpanded and writeExpanded both work on showLoader, through isLoadingShown and
     * setBannerShown.
     */
    private fun readExpanded(state: MutableState<Boolean>): Boolean {
        return state.value
    }

    private fun writeExpanded(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * Reads contentVisibility for isBannerShown; writeFlag below is its only writer, reached
     * through markVisible.
     */
    private fun readFlag(state: MutableState<Boolean>): Boolean {
        return state.value
    }

    private fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * Public, but here it is only passed contentVisibility, so it reports whether the fade has
     * finished.
     */
    fun isBannerShown(state: MutableState<Boolean>): Boolean {
        return readFlag(state)
    }

    /**
     * Writes through writeExpanded; the root passes showLoader, so calling it with true starts the
     * Lottie checkmark.
     */
    fun setBannerShown(state: MutableState<Boolean>, value: Boolean) {
        writeExpanded(state, value)
    }

    /**
     * Reading the animated value during composition subscribes the layout to every frame of the
     * fade.
     */
    private fun readAnimatedValue(state: State<Float>): Float {
        return state.value
    }

    /**
     * Public entry used by the checkmark; it returns null until the composition has loaded.
     */
    fun readIllustrationPublic(holder: LottieCompositionResult): LottieComposition? {
        return readIllustration(holder)
    }

    private fun readIllustration(holder: LottieCompositionResult): LottieComposition? {
        return holder.value
    }

    // Forwards the owner's start/stop events to the view model while the screen is composed
    private fun observeLifecycle(
        owner: LifecycleOwner,
        viewModel: AddCardInfoViewModel,
        scope: DisposableEffectScope
    ): DisposableEffectResult {
        // The observer captures owner and hands it to the view model instead of the event's
        // source.
        val observer = LifecycleEventObserver { source, event ->
            onLifecycleEvent(viewModel, owner, source, event)
        }
        // A lifecycle replays events up to its current state to a new observer, so if the owner
        // has already started, the view model's onStart runs right away.
        owner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops start and stop calls once the screen leaves or
        // the owner key changes.
        return scope.onDispose {
            owner.lifecycle.removeObserver(observer)
        }
    }

    private fun onLifecycleEvent(
        viewModel: AddCardInfoViewModel,
        owner: LifecycleOwner,
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Only ON_START and ON_STOP reach the view model; create, resume, pause and destroy events
        // are dropped.
        if (event == Lifecycle.Event.ON_START) {
            viewModel.onStart(owner)
            return
        }
        if (event == Lifecycle.Event.ON_STOP) {
            viewModel.onStop(owner)
        }
    }

    /**
     * True means autopay was reported enabled, which selects the Okay button over the offer.
     */
    fun isPromptShown(state: MutableState<Boolean>): Boolean {
        return readVisible(state)
    }

    /**
     * The root passes showAutoPayBanner, so calling it with true starts the screen fade.
     */
    fun setPromptShown(state: MutableState<Boolean>, value: Boolean) {
        writeDismissed(state, value)
    }

    /**
     * True once the timeline reaches its last step, which switches the header icon to the
     * animation.
     */
    fun isLoadingShown(state: MutableState<Boolean>): Boolean {
        return readExpanded(state)
    }
}
