/*
 * Shows a TV troubleshooting screen where the user picks a stream-remote problem, a TV problem or
 * a different problem, or leaves with a close button. The public composable logs a screen view
 * once, then places the private content inside BaseContainer and passes down the activity's back
 * dispatcher and the caller's navigation callback. Each card or button calls a private handler
 * that logs analytics and then hands a route string to onNavigate. The close button goes through
 * the back dispatcher instead, so all real navigation is left to the caller.
 */
package app.elbetia

import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.DeviceScreens
import app.ui.components.BaseContainer
import app.ui.components.CardWithImageandText
import app.ui.components.StandardText
import app.ui.components.CloseButton
import app.ui.components.smallBorderedButton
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_tv.R

@Composable
fun TroubleshootTvScreen(onNavigate: (String) -> Unit = {}) {
    // This is null when the composition provides no back dispatcher owner, and the close button
    // then does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // The constant key starts the effect once when the screen enters composition and does not
    // relaunch it on recomposition, so the screen view is logged once per visit.
    LaunchedEffect(true) { CMAAnalytics.logScreen("tv_troubleshoot") }

    // The screen name handed to the content is the same literal logged above, so the card actions
    // are tagged with this screen's own name.
    BaseContainer(
        modifier = Modifier.background(ColorPalette.surfaceSubtle),
        content = {
            TroubleshootContent(
                onBack = backDispatcher,
                onNavigate = onNavigate,
                screenName = "tv_troubleshoot",
            )
        },
    )
}

@Composable
private fun TroubleshootContent(
    onBack: OnBackPressedDispatcher?,
    onNavigate: (String) -> Unit,
    screenName: String,
) {
    // Only the Spacer further down carries a weight in this column, so it takes all leftover
    // height and pushes the different-problem button and the close button to the bottom.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(ColorPalette.surfaceSubtle),
        verticalArrangement = Arrangement.Top,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_small_icon_troubleshooting),
            contentDescription = "",
            modifier =
                Modifier
                    .padding(top = AppDimens.spacingLarge)
                    .align(Alignment.CenterHorizontally),
        )

        Row(
            modifier =
                Modifier.padding(
                    start = AppDimens.spacing,
                    top = AppDimens.spacing,
                    end = AppDimens.spacing,
                    bottom = AppDimens.spacing,
                ),
        ) {
            StandardText(
                text = stringResource(id = R.string.troubleshoot_tv_choose_option_lbl_one),
                textAlign = TextAlign.Center,
                style = Typography.textStyle29,
            )
        }

        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentSize()
                    .padding(start = AppDimens.spacing, end = AppDimens.spacing),
        ) {
            Row(
                modifier = Modifier.wrapContentSize(),
            ) {
                // Both boxes use weight 1f, so they share the row width left after the spacer
                // equally; for example, a 300dp row with a 16dp spacer gives each card 142dp.
                Box(
                    modifier = Modifier.weight(1f).wrapContentSize(),
                ) {
                    CardWithImageandText(
                        modifier = Modifier,
                        imageResId = R.drawable.ic_stream_remote,
                        displayText = stringResource(id = R.string.stream_remote_lbl_one),
                        onClick = { onStreamRemoteProblem(screenName, onNavigate) },
                    )
                }

                Spacer(modifier = Modifier.width(AppDimens.spacing))

                Box(
                    modifier = Modifier.weight(1f),
                ) {
                    CardWithImageandText(
                        modifier = Modifier,
                        imageResId = R.drawable.ic_small_icon_getting_started_tv,
                        displayText = stringResource(id = R.string.a_tv_lbl_one),
                        onClick = { onTvProblem(screenName, onNavigate) },
                    )
                }
            }
        }

        // As the only weighted child of the column, it gets all remaining height whatever the
        // factor; any positive weight gives the same layout.
        Spacer(modifier = Modifier.weight(2.3f))

        // This one is to handle issues which are not listed here
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = AppDimens.spacing, end = AppDimens.spacing, bottom = AppDimens.spacing),
        ) {
            smallBorderedButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.different_problem_lbl_one),
                onClick = { onDifferentProblem(onNavigate) },
            )
        }

        CloseButton(
            onClick = { handleBack(onBack) },
        )
    }
}

/**
 * Records an action under the passed screen name and a link-text click, both before control passes
 * to the caller's navigation callback.
 */
private fun onStreamRemoteProblem(
    screenName: String,
    onNavigate: (String) -> Unit,
) {
    CMAAnalytics.logAction(screenName, "I have a problem with my stream remote")
    CMAAnalytics.logClick("link_text", "I have a problem with my stream remote")
    onNavigate(NavRoute.TroubleshootOnboardingScreenToStreamRemoteScreen.route)
}

private fun onTvProblem(
    screenName: String,
    onNavigate: (String) -> Unit,
) {
    CMAAnalytics.logAction(screenName, "I have a problem with the optimum TV")
    CMAAnalytics.logClick("link_text", "I have a problem with the optimum TV")
    // The route is the contact-support base route followed by two path segments joined with "/":
    // the video troubleshoot screen constant and a fixed code.
    onNavigate(
        NavRoute.TroubleShootFlowToContactSupportGlobalScreen.route +
            "/${DeviceScreens.VIDEO_TROUBLE_SHOOT_SCREEN}/OPTAPP_SEIQ_STREAM",
    )
}

/**
 * Unlike the card handlers, this logs one action under its own fixed screen name and no click
 * event, then builds the same route as onTvProblem.
 */
private fun onDifferentProblem(onNavigate: (String) -> Unit) {
    CMAAnalytics.logAction("ts_select_internet_issue", "onclick-I have a different problem")
    onNavigate(
        NavRoute.TroubleShootFlowToContactSupportGlobalScreen.route +
            "/${DeviceScreens.VIDEO_TROUBLE_SHOOT_SCREEN}/OPTAPP_SEIQ_STREAM",
    )
}

/**
 * Runs the dispatcher's back handling, so the close button acts like system back; the ?. call
 * makes it a no-op when no dispatcher was found.
 */
private fun handleBack(onBack: OnBackPressedDispatcher?) {
    onBack?.onBackPressed()
}
