/*
 * Draws the signed-in account's home screen in Compose and routes its taps to navigation,
 * analytics and the view model. Render sets up its side effects first. One-shot effects log the
 * screen and reset shared AppState flags, a collector turns view-model UiEvents into navigate
 * calls, a lifecycle observer reacts to stop and resume, and a timer collector records the screen.
 * The layout then shows sign out, an optional spotlight banner, the account header, chat and
 * feedback actions, rail items and a close button, and each tap goes to a private handler. A
 * remembered showDialog flag, cleared after 800 ms, blocks both back presses and the close button
 * while the screen opens, and a remembered timestamp limits sign out to one call per second.
 */
package accounthome

import android.content.Context
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import androidx.compose.foundation.layout.size
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.UiEvent
import app.ui.components.AnimeFadeIn
import app.ui.components.CloseButton
import app.ui.components.BaseContainer
import app.ui.components.StandardText
import app.ui.components.openUrlInCustomTab
import com.google.gson.Gson
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import app.ui.template.noRippleClickable
import app.ui.components.singleClick
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_myaccount.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Holds no state of its own, so per-screen state lives in values remembered inside Render and in
 * the shared AppState.
 */
object AccountHomeScreen {

    /**
     * navigate takes route strings, and saveData takes a key, a serialized value and a flag.
     * navController may be null, and then the chat action and the spotlight saved-state flag are
     * skipped. With the defaults, a caller can pass nothing and get the Hilt-injected view model.
     */
    @Composable
    fun Render(
        navigate: (String) -> Unit = {},
        viewModel: AccountHomeViewModel = hiltViewModel(),
        navController: NavController? = null,
        saveData: (String, String, Boolean) -> Unit = { _, _, _ -> }
    ) {
        // Null when no back dispatcher owner is provided; onCloseClick then dispatches nothing.
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        val mContext = LocalContext.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // A delegated read, so any change to the spotlight list recomposes the screen and the
        // banner branch is chosen again.
        val spotlightCards by viewModel.spotlightCards
        // True while the screen is opening. The LaunchedEffect near the end sets it false after
        // 800 ms, and until then BackHandler takes back presses and onCloseClick returns early.
        val showDialog = remember {
            mutableStateOf(true)
        }
        // Time in milliseconds of the last accepted sign-out tap. Because it starts at 0, the
        // first tap always passes the one-second check in onSignOutClick.
        val lastTimestammp = remember {
            mutableLongStateOf(0L)
        }
        val accountUiState = viewModel.accountUiState.collectAsState()
        val accounts by viewModel.billAccountsState.collectAsState()

        // Keyed on the constant true, so it runs once when Render enters composition and is not
        // restarted on recomposition.
        LaunchedEffect(true) {
            viewModel.setScreenName("myaccount_home")
            // Resets the throttle so that a sign-out tap made right after entering is accepted.
            lastTimestammp.longValue = 0L
            // The grey-line flag is cleared and the screen is logged only one second after
            // entering. If Render leaves composition sooner, the effect is cancelled and neither
            // step runs.
            delay(1000L)
            AppState.isMyHouseHoldGreyLine = false
            CMAAnalytics.logScreen("myaccount_home")
        }

        // Runs once. collect suspends for as long as Render stays composed, so a step placed after
        // it in this block would not run.
        LaunchedEffect(true) {
            viewModel.registerLifecycleOwner(lifecycleOwner)
            AppState.isMyAccountVisible = false
            // Each event is logged with its string form. Continue and NavigateTo become navigate
            // calls, and any other event is only logged.
            viewModel.eventFlow.collect { event ->
                CMAAnalytics.logEvent("myaccount_home", "viewModel.eventFlow$event")
                when (event) {
                    is UiEvent.Continue -> {
                        navigate(HomeTargets.Continue.route)
                    }

                    is UiEvent.NavigateTo -> {
                        navigate(event.route)
                    }

                    else -> { /* no-op */
                    }
                }
            }
        }

        // Keyed on lifecycleOwner, so a new owner first runs onDispose to remove the old observer
        // and then adds a fresh one, which keeps callbacks from doubling.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    // When the host stops, the view model is told to dismiss its review and the
                    // event is logged.
                    Lifecycle.Event.ON_STOP -> {
                        viewModel.dismissReview()
                        Timber.tag("PReview").d("AccountHomeScreen : %s ", event)
                    }

                    // Each resume calls enableAppRestart(true). This undoes the false that
                    // onDialClick sets before opening the feedback tab.
                    Lifecycle.Event.ON_RESUME -> {
                        viewModel.enableAppRestart(true)
                    }

                    else -> { /* no-op */
                    }
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // Keyed on the flow object, so collection restarts only if the view model exposes a
        // different flow. recordScreen runs for each emitted true, and false values are only
        // logged.
        LaunchedEffect(viewModel.timerCompleted) {
            viewModel.timerCompleted.collect { completed ->
                Timber.tag("PReview").d("timerCompleted.collect %s ", completed)
                if (completed) {
                    viewModel.recordScreen(mContext, "myaccount_home")
                }
            }
        }

        // Render UI
        BaseContainer {
            // The weighted inner column takes all the height left over after CloseButton, which
            // keeps the close button at the bottom of this column.
            Column(
                modifier = Modifier
                    .padding(top = AppDimens.spacingMedium)
                    .fillMaxSize()
                    .background(ColorPalette.background)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    Column {
                        // Sign out
                        Text(
                            text = stringResource(R.string.sign_out),
                            modifier = Modifier
                                .align(Alignment.End)
                                .padding(top = 25.dp, end = 20.dp)
                                .noRippleClickable {
                                    // The remembered state object is passed rather than its value,
                                    // so the handler can both read and update the throttle
                                    // timestamp.
                                    onSignOutClick(mContext, viewModel, lastTimestammp)
                                },
                            color = ColorPalette.titleText,
                            style = Typography.title
                        )

                        // Spotlight banner
                        if (spotlightCards.isNotEmpty()) {
                            // Only the first card is shown, and it is the same first card that
                            // onSpotlightCardClick serializes.
                            val banner = spotlightCards.first().banner
                            // If the first card has a null banner, neither the banner nor a spacer
                            // is drawn, so the header sits higher by the placeholder height.
                            if (banner != null) {
                                if (!banner.text.isNullOrEmpty()) {
                                    // Logs the banner's gaKey as a screen, or "" when the key is
                                    // null. It runs once while this branch stays composed, and
                                    // again if the branch leaves and comes back.
                                    LaunchedEffect(true) {
                                        CMAAnalytics.logScreen(banner.gaKey ?: "")
                                    }
                                    // visible is always true here, because the enclosing if has
                                    // already checked that the list is not empty.
                                    AnimeFadeIn(
                                        modifier = Modifier
                                            .padding(top = AppDimens.spacingSmall, bottom = AppDimens.spacingLarge),
                                        visible = spotlightCards.isNotEmpty()
                                    ) {
                                        // Banner content
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .wrapContentHeight()
                                                .padding(
                                                    start = AppDimens.bannerHorizontalPadding,
                                                    end = AppDimens.bannerHorizontalPadding
                                                )
                                                .border(1.dp, ColorPalette.primary, RoundedCornerShape(12.dp))
                                                .noRippleClickable {
                                                    // The whole bordered row is the tap target. Passing
                                                    // the list lets the handler read the first card at
                                                    // tap time.
                                                    onSpotlightCardClick(
                                                        spotlightCards,
                                                        saveData,
                                                        navController,
                                                        navigate
                                                    )
                                                }
                                        ) {
                                            Row(
                                                modifier = Modifier.padding(
                                                    start = AppDimens.spacingMedium,
                                                    top = AppDimens.bannerVerticalPadding,
                                                    end = AppDimens.spacingMedium,
                                                    bottom = AppDimens.bannerVerticalPadding
                                                )
                                            ) {
                                                Image(
                                                    painter = painterResource(R.drawable.ic_tech),
                                                    contentDescription = "ic_tech",
                                                    modifier = Modifier
                                                        .width(AppDimens.iconSize)
                                                        .height(AppDimens.iconSize)
                                                        .align(Alignment.Top)
                                                )
                                                // The non-empty banner text goes through
                                                // AppUtil.timeFormatAlign before display, and the
                                                // result falls back to "" if it is null.
                                                val bannerText = banner.text?.let {
                                                    AppUtil.timeFormatAlign(it)
                                                } ?: ""
                                                StandardText(
                                                    modifier = Modifier
                                                        .align(Alignment.CenterVertically)
                                                        .padding(start = 3.dp, end = 3.dp),
                                                    text = bannerText,
                                                    textAlign = TextAlign.Start,
                                                    style = Typography.banner
                                                )
                                            }
                                        }
                                    }
                                } else {
                                    // Takes up the banner's space when the first card's banner
                                    // text is null or empty, so the header stays where it would be
                                    // with a banner.
                                    Spacer(modifier = Modifier.height(AppDimens.bannerPlaceholderHeight))
                                }
                            }
                        } else {
                            // The same placeholder is used when there are no spotlight cards at
                            // all.
                            Spacer(modifier = Modifier.height(AppDimens.bannerPlaceholderHeight))
                        }

                        // Account header
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_account),
                                contentDescription = "",
                                contentScale = ContentScale.Crop
                            )
                            Spacer(modifier = Modifier.height(20.dp))
                            StandardText(
                                modifier = Modifier,
                                text = stringResource(R.string.my_account),
                                color = ColorPalette.headerText,
                                style = Typography.header
                            )
                            Spacer(modifier = Modifier.height(10.dp))
                            StandardText(
                                modifier = Modifier,
                                text = accountUiState.value.accountName,
                                style = Typography.body
                            )
                            // Shows only the first bill account's display number, with a null
                            // number shown as an empty string. With no accounts, this spacer and
                            // text are left out.
                            if (accounts.isNotEmpty()) {
                                Spacer(modifier = Modifier.height(25.dp))
                                StandardText(
                                    modifier = Modifier,
                                    text = accounts.first().legacy.displayAccountNumber ?: "",
                                    color = ColorPalette.accountNumberText,
                                    style = Typography.subtitle
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // Chat button
                            ChatButton(
                                buttonType = ChatButtonType.ACCOUNT_HOME,
                                chatIntent = "",
                                text = "",
                                chatAction = { onTextActionClick(navController) }
                            )
                            // A thin vertical separator between the chat action and the feedback
                            // action.
                            Divider(
                                modifier = Modifier
                                    .width(1.dp)
                                    .height(16.dp)
                                    .align(Alignment.CenterVertically),
                                color = ColorPalette.dividerGrey
                            )

                            // Share feedback
                            Row(
                                modifier = Modifier
                                    .padding(start = 15.dp)
                                    .singleClick { onDialClick(viewModel, mContext) }
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.ic_feedback),
                                    contentDescription = "",
                                    contentScale = ContentScale.Crop
                                )
                                StandardText(
                                    modifier = Modifier.padding(start = 4.dp),
                                    text = "Share feedback",
                                    color = ColorPalette.primary,
                                    style = Typography.link
                                )
                            }
                        }

                        // weight(1f) takes up the free height, which pushes the rail items to the
                        // bottom of the weighted column.
                        Spacer(modifier = Modifier.weight(1f))

                        // The household item appears only when both WiFiUtils checks return true.
                        // A new WiFiUtils is built for each check on every recomposition.
                        if (WiFiUtils().isDeviceManagementSupported() && WiFiUtils().isProfileManagementSupported()) {
                            AccountRailItem(
                                text = stringResource(R.string.manage_my_household),
                                showDivider = true,
                                onClick = { onManageHouseholdClick(navigate, viewModel) }
                            )
                        }
                        // About is always shown, and as the last item it has no divider.
                        AccountRailItem(
                            text = stringResource(R.string.about),
                            showDivider = false,
                            onClick = { onAboutClick(navigate) }
                        )
                    }
                }

                // CloseButton sits below the weighted column. Its taps are ignored until
                // showDialog turns false.
                CloseButton(
                    modifier = Modifier.size(30.dp),
                    onClick = { onCloseClick(showDialog, backDispatcher) }
                )
            }

            // My house hold grey line
            if (AppState.isMyHouseHoldGreyLine) {
                // Drawn only while isMyHouseHoldGreyLine is true. onManageHouseholdClick sets the
                // flag, and the first LaunchedEffect clears it one second after the screen is
                // entered.
                Row(
                    horizontalArrangement = Arrangement.End
                ) {
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = Color.Gray
                    )
                }
            }
        }

        // Ends the opening block 800 ms after entering: back presses reach other handlers again
        // and the close button starts to act.
        LaunchedEffect(true) {
            delay(800L)
            showDialog.value = false
        }

        // Swallows back presses until the opening delay has passed
        BackHandler(enabled = showDialog.value) {
        }
    }

    /**
     * Sets the grey-line flag before navigating, so it is already true when this screen comes
     * back. The route is the household route with the view model's screenTag added as one more
     * path segment.
     */
    private fun onManageHouseholdClick(
        navigate: (String) -> Unit,
        viewModel: AccountHomeViewModel
    ) {
        CMAAnalytics.logAction("myaccount_home", "Manage-my-household clicked")
        AppState.isMyHouseHoldGreyLine = true
        AppState.isQuickPayFlow = false
        navigate("${HomeTargets.ManageHousehold.route}/${viewModel.screenTag}")
    }

    private fun onAboutClick(
        navigate: (String) -> Unit
    ) {
        CMAAnalytics.logAction("myaccount_home", "About-My-Examplenet clicked")
        // Clears the shared quick-pay flag before leaving for About, as the household handler also
        // does.
        AppState.isQuickPayFlow = false
        navigate(HomeTargets.About.route)
    }

    /**
     * The tap is logged even when it is ignored. While showDialog2 is true nothing else happens.
     * Otherwise isMyAccountVisible is cleared, and after 200 ms a back press is dispatched, which
     * closes the screen through the normal back path. The coroutine runs on a new main-thread
     * scope that is not tied to the composition.
     */
    private fun onCloseClick(
        showDialog2: MutableState<Boolean>,
        backDispatcher: OnBackPressedDispatcher?
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            CMAAnalytics.logAction("myaccount_home", "Close button clicked")
            if (showDialog2.value) {
                return@launch
            }

            AppState.isMyAccountVisible = false
            delay(200L)
            backDispatcher?.onBackPressed()
        }
    }

    private fun onSignOutClick(
        context: Context,
        viewModel: AccountHomeViewModel,
        lastTimestammp: MutableLongState
    ) {
        // A tap is accepted only if more than 1000 ms have passed since the last accepted tap. For
        // example, with the last tap at 5000, a tap at 5800 gives 800 and is ignored, while a tap
        // at 6100 gives 1100 and goes through. Rejected taps do not move the timestamp.
        if (System.currentTimeMillis() - lastTimestammp.longValue > 1000L) {
            CMAAnalytics.logAction("myaccount_home", "sign out clicked")
            lastTimestammp.longValue = System.currentTimeMillis()
            // The shared sign-out flag is set before logout is called, so it is already true while
            // the view model handles the logout.
            AppState.isSignOutTriggeredState.value = true
            viewModel.logout(context)
        }
    }

    private fun onDialClick(viewModel: AccountHomeViewModel, context: Context) {
        // Notify view model that this is not a restart flow
        viewModel.enableAppRestart(false)
        // The tab opens whatever feedbackUrl holds at tap time. When the user returns, the
        // ON_RESUME observer sets enableAppRestart back to true.
        openUrlInCustomTab(context, viewModel.feedbackUrl.value)
    }

    /** After the chat opens, home is the screen under it. */
    private fun navigateToChat(navController: NavController) {
        // Uses the concrete controller; the nullable check is done by the caller,
        // onTextActionClick.
        navController.navigate(NavRoute.ChatLandingScreenToHomeScreen.route)
    }

    private fun onTextActionClick(navController: NavController?) {
        // With a null navController the tap is only logged and no navigation happens.
        if (navController != null) {
            navigateToChat(navController)
        }
        Timber.tag("textAction").d("on click action")
    }

    private fun onSpotlightCardClick(
        cards: List<Card>,
        saveData: (String, String, Boolean) -> Unit,
        navController: NavController?,
        navigate: (String) -> Unit
    ) {
        // Expects a non-empty list. The banner is its only caller, and the banner is drawn only
        // when the list has at least one card.
        val card = cards.first()
        val gson = Gson()
        // The card makes a round trip. Gson turns it into JSON, every "/" in that text (keys and
        // values alike) becomes the marker @$@, Gson reads it back into a Card, and kotlinx Json
        // encodes the result. For example, a field holding "a/b" ends up as "a@$@b".
        val cardJson = Gson().toJson(card)
        // Slashes are escaped so the card can travel inside a navigation route
        val escapedCard = gson.fromJson(cardJson.replace("/", "@\$@"), Card::class.java)
        val data = Json.encodeToString(escapedCard)
        // The encoded card is handed to saveData under the key "spot_light_card_data" with the
        // flag true, before navigating.
        saveData("spot_light_card_data", data, true)
        // IS_FLOW_FROM_ACCOUNT is written to the current entry's saved state before navigate, so
        // it is stored on this screen's entry. The step is skipped when navController or its
        // current entry is null.
        navController?.currentBackStackEntry?.savedStateHandle?.set("IS_FLOW_FROM_ACCOUNT", true)
        navigate(HomeTargets.Spotlight.route)
    }

    @Composable
    fun AccountRailItem(
        text: String,
        showDivider: Boolean = false,
        onClick: () -> Unit = { }
    ) {
        // The row has a fixed height of AppDimens.spacingLarge and is the only tap target.
        // singleClick wraps onClick, and the Spacer fills the rest of the width so the whole row
        // takes taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppDimens.spacingLarge)
                .singleClick { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                modifier = Modifier.padding(start = 20.dp, top = 15.dp, bottom = 11.dp),
                style = Typography.subtitle
            )
            Spacer(modifier = Modifier.weight(1f))
        }
        // The divider is drawn below the row and outside its click area, so it does not take taps.
        if (showDivider) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = ColorPalette.railDivider
            )
        }
    }
}
