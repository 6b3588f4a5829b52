/*
 * Builds the setup-failure screen: a title, a message, a chat button, a call link that dials the
 * region's support number and, optionally, a link back to login. The public composable collects
 * network state and wraps the content in an offline screen, then a refresh handler, then a base
 * container, then the body. Back presses send the task to the background only when there is no
 * earlier back stack entry. The back-to-login text uses a click modifier without a ripple. Its
 * action drops repeat clicks within a second, clears self-setup state on the shared view model and
 * navigates to the login route.
 */
package ssu.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.feature_ssu.R
import app.navigation.NavRoute
import app.ui.components.BaseContainer
import app.ui.components.ImageWithTitle
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ssu.ui.SetupResourceResolver

@Composable
fun TroubleGettingYouOnline(
    onNavigateTo: (String) -> Unit,
    navController: NavHostController,
    networkViewModel: NetworkViewModel,
    sharedViewModel: OrderLookUpViewModel,
    showSelfSetup: Boolean = false
) {
    // The cast throws if the composition has no hosting activity, so this screen must be shown
    // from an activity.
    val activity = LocalActivity.current as Activity
    // With no previous back stack entry this screen is the first destination.
    val isSplashScreen = navController.previousBackStackEntry == null

    // With nothing to go back to, back sends the app to the background
    BackHandler(enabled = isSplashScreen) { activity.moveTaskToBack(true) }

    // Keyed on Unit, so the screen view is logged once each time the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) { CMAAnalytics.logScreen("ssu_provisioning_failure") }

    // Collection follows the lifecycle, so updates pause while the screen is not at least started;
    // the value is passed as isOnline to the offline wrapper.
    val networkState by networkViewModel.networkState.collectAsStateWithLifecycle()
    val orderLookUpDataState by sharedViewModel.orderLookUpResponseFlow.collectAsStateWithLifecycle()

    // showSelfSetup feeds both the banner flag and the self-setup flag, so the two always match.
    NetworkOfflineScreen(
        isOnline = networkState,
        content = {
            TroubleGettingYouOnlineContent(
                sharedViewModel = sharedViewModel,
                onNavigateTo = onNavigateTo,
                showNetworkBanner = showSelfSetup,
                showSelfSetup = showSelfSetup
            )
        }
    )
}

@Composable
private fun TroubleGettingYouOnlineContent(
    sharedViewModel: OrderLookUpViewModel,
    onNavigateTo: (String) -> Unit,
    showNetworkBanner: Boolean,
    showSelfSetup: Boolean
) {
    // The save-progress callback is empty, so nothing is saved through it from this screen.
    SSURefreshHandler(
        sharedViewModel = sharedViewModel,
        onNavigateTo = onNavigateTo,
        onSaveProgress = {},
        content = { TroubleScreenScaffold(showSelfSetup, onNavigateTo, sharedViewModel) }
    )
}

@Composable
private fun TroubleScreenScaffold(
    showSelfSetup: Boolean,
    onNavigateTo: (String) -> Unit,
    sharedViewModel: OrderLookUpViewModel
) {
    BaseContainer(
        edgeColor = ColorPalette.onTertiary,
        backgroundColor = ColorPalette.onTertiary,
        isEdgeToEdge = false,
        content = { TroubleGettingYouOnlineBody(showSelfSetup, onNavigateTo, sharedViewModel) }
    )
}

@Composable
private fun TroubleGettingYouOnlineBody(
    showSelfSetup: Boolean,
    onNavigateTo: (String) -> Unit,
    sharedViewModel: OrderLookUpViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.onTertiary)
            .padding(AppDimens.screenPadding)
    ) {
        // Weight 1 lets this column take all the height left over, which pushes the back-to-login
        // row to the bottom.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Spacer(Modifier.height(80.dp))

            Text(
                text = stringResource(id = R.string.ssu_trouble_title),
                style = Typography.headlineStyle
            )

            Spacer(Modifier.height(17.dp))

            Text(
                text = stringResource(id = R.string.ssu_trouble_message),
                style = Typography.bodyStyle
            )

            Spacer(Modifier.height(AppDimens.spacingLarge))

            val chatText = stringResource(id = R.string.ssu_chat_with_us)
            ChatButton(
                buttonType = ChatButtonType.SELF_SET_UP,
                chatIntent = "OPTAPP_SIEQ_CANTACTIVATE",
                chatAction = { logChatClick() },
                onNavigateTo = onNavigateTo,
                text = chatText,
                accountIdColor = ColorPalette.primary
            )

            Spacer(Modifier.height(AppDimens.spacingMedium))

            val context = LocalContext.current
            // The number is resolved on each composition and captured by the click lambda, so the
            // dialer gets the value from the latest composition.
            val supportNumber = SetupResourceResolver().getSupportConfigForRegion()
            val callText = stringResource(id = R.string.ssu_call_us)
            ImageWithTitle(
                iconRes = R.drawable.ic_call,
                title = callText,
                onClick = { dialSupport(supportNumber, context) },
                textStyle = { getSupportTextStyle() },
                color = ColorPalette.primary
            )
        }

        // The back-to-login row is built only in self-setup mode.
        if (showSelfSetup) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // enabled is passed as true, so this link is always clickable, subject to the
                // one-second throttle.
                Text(
                    text = stringResource(id = R.string.ssu_back_to_login),
                    modifier = NoRippleClickable(true, sharedViewModel, onNavigateTo)
                        .applyNoRipple(Modifier.padding(10.dp)),
                    color = ColorPalette.linkText,
                    style = Typography.linkStyle
                )
            }
        }
    }
}

private fun logChatClick() {
    CMAAnalytics.logClick(
        "link_text", "ssu_provisioning_failure_chat"
    )
}

/**
 * Logs the click first and then opens the dialer with the number prefilled as a tel URI, for
 * example "1234" becomes tel:1234; ACTION_DIAL does not place the call itself.
 */
private fun dialSupport(s: String, context: Context) {
    CMAAnalytics.logClick(
        "link_text", "ssu_provisioning_failure_call"
    )

    context.startActivity(
        Intent(Intent.ACTION_DIAL, Uri.parse("tel:${s}"))
    )
}

/**
 * Returned through a lambda passed to ImageWithTitle; it always gives the same fixed style.
 */
private fun getSupportTextStyle(): TextStyle {
    return Typography.textStyle26
}

/**
 * Click modifier without a ripple indication.
 */
private class NoRippleClickable(
    private val enabled: Boolean,
    private val sharedViewModel: OrderLookUpViewModel,
    private val onNavigateTo: (String) -> Unit
) {
    /**
     * composed gives each element that uses this modifier its own remembered click time and
     * interaction source, so that state survives recomposition and is not shared between elements.
     */
    fun applyNoRipple(modifier: Modifier): Modifier = modifier.composed {
        // Starts at 0, so the first click always passes the one-second check.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        // indication = null removes the ripple, while the remembered interaction source still
        // receives press interactions.
        clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = ThrottledClickAction(
                lastClickTime, sharedViewModel, onNavigateTo
            )
        )
    }
}

/** Ignores clicks that come within one second of the last accepted one. */
private class ThrottledClickAction(
    private val lastClickTime: MutableLongState,
    private val sharedViewModel: OrderLookUpViewModel,
    private val onNavigateTo: (String) -> Unit
) : () -> Unit {
    override fun invoke() = performThrottledClick()

    /**
     * Example: clicks at 5000 and 5800 ms. The first passes because 5000 minus 0 is over 1000, and
     * it stores 5000. The second gives 800, which is not over 1000, so it is dropped. A click at
     * exactly 6000 gives 1000 and is also dropped, because the check is strictly greater.
     */
    fun performThrottledClick() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.longValue > 1000L) {
            // The time is stored before the clear and the navigation, so any later click within a
            // second of this accepted one is dropped.
            lastClickTime.longValue = now
            // Self-setup state is cleared before the login route is opened.
            sharedViewModel.clearSelfSetup()
            onNavigateTo(NavRoute.SplashToNewLoginScreen.route)
        }
    }
}
