/*
 * Shows a remote-control troubleshooting screen: an icon, a body text, four problem cards in a
 * two-by-two grid and a close button pinned to the bottom. The screen view is logged once when the
 * screen enters composition. Each card's handler logs an action and a click to CMAAnalytics with
 * the same text, then hands a route string to onNavigate. Three cards route to the stream
 * troubleshooting step with a retry-action path segment, and the fourth routes to the
 * contact-support screen. Closing pops the screen through the back-press dispatcher taken from
 * composition locals.
 */
package app.elbetia

import com.zentano.cma.R
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.DeviceScreens
import app.ui.components.BaseContainer
import app.ui.components.CardWithImageandText
import app.ui.components.StandardText
import app.ui.components.CloseButton
import app.talvelia.TSRetryAction
import com.zentano.cma.core.util.CMAAnalytics
import functions.StringCallback

@Composable
fun TroubleshootStreamRemoteScreen(onNavigate: StringCallback = {}) {
    // The screen log and all four card handlers share this one name, so every event from this
    // screen is reported under the same screen.
    val screenName = "tv_remote_troubleshoot"

    // This is null when no dispatcher owner is provided. In that case onBack does nothing and the
    // close button has no effect.
    val onBackPressedDispatcher =
        LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // The key is a constant, so the screen is logged once per entry into composition, not on every
    // recomposition. It is logged again only if the screen leaves composition and comes back.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen(screenName = screenName)
    }

    BaseContainer(modifier = Modifier.background(ColorPalette.surfaceSubtle)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.surfaceSubtle),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The parent column aligns children to the start, so the icon overrides that with its
            // own align modifier to sit centred.
            Image(
                painterResource(R.drawable.tv_remote_icon),
                "",
                modifier = Modifier
                    .padding(top = AppDimens.verticalPadding)
                    .align(alignment = Alignment.CenterHorizontally)
            )
            // The bottom padding reuses the horizontal padding dimension, so the gap above the
            // card grid matches the side margins.
            Row(
                modifier = Modifier.padding(
                    start = AppDimens.horizontalPadding,
                    top = AppDimens.verticalPadding,
                    end = AppDimens.horizontalPadding,
                    bottom = AppDimens.horizontalPadding
                ),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                StandardText(
                    text = stringResource(R.string.tv_remote_tutorial_supportpage_body),
                    textAlign = TextAlign.Left,
                    style = Typography.textStyle29
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = AppDimens.horizontalPadding,
                        end = AppDimens.horizontalPadding
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.wrapContentHeight(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Both boxes take weight 1f around a fixed spacer, so they split the leftover
                    // width equally. For example, a 360 row with a 16 spacer gives each card 172.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .wrapContentHeight()
                    ) {
                        CardWithImageandText(
                            imageResId = R.drawable.cant_control_tv_remote,
                            displayText = stringResource(R.string.error_not_connect_tv),
                            onClick = { onCantControlTvClick(screenName, onNavigate) },
                            modifier = Modifier
                        )
                    }
                    Spacer(modifier = Modifier.width(AppDimens.horizontalPadding))
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .wrapContentHeight()
                    ) {
                        CardWithImageandText(
                            imageResId = R.drawable.voice_remote_not_working_at_all,
                            displayText = stringResource(R.string.error_not_use_voice_control),
                            onClick = { onVoiceControlClick(screenName, onNavigate) },
                            modifier = Modifier
                        )
                    }
                }
                // The vertical gap between the card rows also uses the horizontal padding value,
                // so row and column gaps stay the same.
                Spacer(modifier = Modifier.height(AppDimens.horizontalPadding))
                Row(
                    modifier = Modifier.wrapContentHeight(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // These boxes drop wrapContentHeight, but they keep the same equal weights, so
                    // the second row lines up with the first.
                    Box(
                        modifier = Modifier.weight(1f)
                    ) {
                        CardWithImageandText(
                            imageResId = R.drawable.input_set,
                            displayText = stringResource(R.string.error_no_pointing),
                            onClick = { onRemotePointingClick(screenName, onNavigate) },
                            modifier = Modifier
                        )
                    }
                    Spacer(modifier = Modifier.width(AppDimens.horizontalPadding))
                    Box(
                        modifier = Modifier.weight(weight = 1f)
                    ) {
                        CardWithImageandText(
                            imageResId = R.drawable.remote_not_working_at_all,
                            displayText = stringResource(R.string.error_remote_not_work_at_all),
                            onClick = {
                                onRemoteNotWorkingAtAllClick(
                                    screenName = screenName,
                                    onNavigate = onNavigate
                                )
                            },
                            modifier = Modifier
                        )
                    }
                }
            }
            // This is the only weighted child of the full-size column. It therefore takes all
            // remaining height whatever its fraction, which pushes the close button to the bottom
            // edge.
            Spacer(
                modifier = Modifier
                    .weight(0.5f)
            )
            // The close button routes through the dispatcher instead of onNavigate, so any
            // registered back callbacks run first.
            CloseButton {
                onBack(onBackPressedDispatcher)
            }
        }
    }

}

/**
 * The action and the click both carry the card's text. The route is built as the stream
 * troubleshooting base route, a slash, and the STREAM_PROGRAM_START retry action.
 */
private fun onCantControlTvClick(screenName: String, onNavigate: StringCallback) {
    with(CMAAnalytics) {
        logAction(
            screenName = screenName,
            action = "I can't control my tv with the remote"
        )
        logClick(
            linkParam = "link_text",
            linkEvent = "I can't control my tv with the remote"
        )
    }
    onNavigate("${NavRoute.ToStreamTsScreenOne.route}/${TSRetryAction.STREAM_PROGRAM_START}")
}

/**
 * The voice-control card goes to the same troubleshooting route as the other stream cards, but
 * passes CANT_USE_VOICE as its retry-action segment.
 */
private fun onVoiceControlClick(screenName: String, onNavigate: StringCallback) {
    with(CMAAnalytics) {
        logAction(
            screenName = screenName,
            action = "I can't use voice control on the remote"
        )
        logClick(
            linkParam = "link_text",
            linkEvent = "I can't use voice control on the remote"
        )
    }
    onNavigate("${NavRoute.ToStreamTsScreenOne.route}/${TSRetryAction.CANT_USE_VOICE}")
}

/**
 * This card sends the same STREAM_PROGRAM_START segment as the can't-control card. Both therefore
 * land on the same step, and only their analytics text tells them apart.
 */
private fun onRemotePointingClick(screenName: String, onNavigate: StringCallback) {
    with(CMAAnalytics) {
        logAction(
            screenName = screenName,
            action = "Remote does not work, unless I point is at the stream box"
        )
        logClick(
            linkParam = "link_text",
            linkEvent = "Remote does not work, unless I point is at the stream box"
        )
    }
    onNavigate("${NavRoute.ToStreamTsScreenOne.route}/${TSRetryAction.STREAM_PROGRAM_START}")
}

private fun onRemoteNotWorkingAtAllClick(screenName: String, onNavigate: StringCallback) {
    with(CMAAnalytics) {
        logAction(screenName = screenName, action = "My remote doesn\u2019t work at all")
        logClick(linkParam = "link_text", linkEvent = "My remote doesn\u2019t work at all")
    }
    // Unlike the other cards, this route has three segments: the contact-support base route, the
    // DeviceScreens.VIDEO_TROUBLE_SHOOT_SCREEN value and the fixed literal OPTAPP_TSREMOTE.
    onNavigate(
        "${NavRoute.TroubleShootFlowToContactSupportGlobalScreen.route}/${DeviceScreens.VIDEO_TROUBLE_SHOOT_SCREEN}/OPTAPP_TSREMOTE"
    )
}

/**
 * The safe call turns a missing dispatcher into a silent no-op, not a crash.
 */
private fun onBack(onBackPressedDispatcher: OnBackPressedDispatcher?) {
    onBackPressedDispatcher?.onBackPressed()
}
