/*
 * Shows the self-setup help popup, with three ways to get help: chat, phone, and an instructional
 * video. HelpOptionsScreen logs the screen view and passes the collected network state to
 * NetworkOfflineScreen along with the content. The content is wrapped in SSURefreshHandler and
 * then laid out inside a BaseContainer. The chat option and the refresh handler both route
 * navigation through onValueChange. The phone and video options start external activities from the
 * given Context, and the close button sends a back press through the dispatcher.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import android.content.Intent
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.ImageWithTitle
import app.ui.components.CloseButton
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType

@Composable
fun HelpOptionsScreen(
    onValueChange: (String) -> Unit = {},
    sharedViewModel: OrderLookUpViewModel,
    networkViewModel: NetworkViewModel
) {
    // This is nullable when no owner is provided in the composition; the close button then does
    // nothing, because it calls the dispatcher with a safe call.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val context = LocalContext.current
    // Collecting with lifecycle awareness stops updates while the screen is below STARTED; the
    // boolean goes to NetworkOfflineScreen together with the content lambda.
    val isOfflineActive by networkViewModel.networkState.collectAsStateWithLifecycle()

    // Keying the effect on Unit logs the screen event once each time this screen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_help_popup")
    }

    NetworkOfflineScreen(isOfflineActive) {
        HelpOptionsContent(sharedViewModel, onValueChange, onBackPressedDispatcher, context)
    }
}

@Composable
private fun HelpOptionsContent(
    sharedViewModel: OrderLookUpViewModel,
    onValueChange: (String) -> Unit,
    onBackPressedDispatcher: OnBackPressedDispatcher?,
    context: android.content.Context
) {
    // onSaveProgress gets a no-op, so this screen saves nothing when the handler asks it to;
    // navigation from the handler uses the same onValueChange callback as the chat button.
    SSURefreshHandler(
        sharedViewModel = sharedViewModel,
        onNavigateTo = onValueChange,
        onSaveProgress = { doNothing() }
    ) {
        HelpOptionsSurface(onBackPressedDispatcher, onValueChange, sharedViewModel, context)
    }
}

/**
 * This is a named empty function passed as the save-progress callback, giving the handler a
 * callback that has no effect.
 */
private fun doNothing() { /* no-op */ }

@Composable
private fun HelpOptionsSurface(
    onBackPressedDispatcher: OnBackPressedDispatcher?,
    onValueChange: (String) -> Unit,
    sharedViewModel: OrderLookUpViewModel,
    context: android.content.Context
) {
    BaseContainer(modifier = Modifier.background(color = ColorPalette.onTertiary)) {
        HelpOptionsItems(
            onBackPressedDispatcher = onBackPressedDispatcher,
            onValueChange = onValueChange,
            sharedViewModel = sharedViewModel,
            context = context
        )
    }
}

@Composable
private fun HelpOptionsItems(
    onBackPressedDispatcher: OnBackPressedDispatcher?,
    onValueChange: (String) -> Unit,
    sharedViewModel: OrderLookUpViewModel,
    context: android.content.Context
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the options column all the height left over in the outer column, which
        // keeps the close button below the options at the end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(AppDimens.headerSpacing))
            Text(
                text = stringResource(R.string.ssu_ControStrings_help_options_call_to_action_text),
                style = Typography.helpTextStyle
            )
            Spacer(Modifier.height(AppDimens.headerSpacing))

            // Each label is resolved once here and passed to its helper as a plain String.
            val chatLabel = stringResource(R.string.ssu_help_options_start_chat_label)
            val callLabel = stringResource(R.string.ssu_help_options_call_label)
            val watchLabel = stringResource(R.string.ssu_help_options_watch_video_label)

            showChat(chatLabel, onValueChange)
            Spacer(Modifier.height(AppDimens.optionSpacing))

            showCall(sharedViewModel, callLabel, context)
            Spacer(Modifier.height(AppDimens.optionSpacing))

            showWatch(watchLabel, context)
        }

        // Routing the close through the back dispatcher makes any registered back callbacks run,
        // just as for the system back gesture.
        CloseButton(
            iconType = "blue",
            animationEnable = true,
            onClick = { onBackPressedDispatcher?.onBackPressed() }
        )
    }
}

@Composable
private fun showChat(
    label: String,
    onValueChange: (String) -> Unit
) {
    // A tap logs the chat click through chatAction; where to go next is decided by ChatButton and
    // reported through onNavigateTo.
    ChatButton(
        buttonType = ChatButtonType.SELF_SET_UP,
        chatIntent = "OPTAPP_SIEQ_HELP",
        chatAction = { CMAAnalytics.logClick("link_text", "ssu_help_popup_chat") },
        onNavigateTo = onValueChange,
        text = label,
        accountIdColor = ColorPalette.shadow
    )
}

@Composable
private fun showCall(
    sharedViewModel: OrderLookUpViewModel,
    label: String,
    context: android.content.Context
) {
    // The click logs first, then opens the dialer with a "tel:" URI built from getRegionSlug().
    // ACTION_DIAL only prefills the number, so no call permission is needed.
    ImageWithTitle(
        R.drawable.ic_phone,
        label,
        onClick = {
            CMAAnalytics.logClick("link_text", "ssu_help_popup_call")
            val intent = Intent(
                Intent.ACTION_DIAL,
                "tel:${sharedViewModel.getRegionSlug()}".toUri()
            )
            context.startActivity(intent)
        },
        textStyle = { getCallIconTint() },
        color = ColorPalette.shadow
    )
}

private fun getCallIconTint(): TextStyle {
    return Typography.optionTextStyle
}

@Composable
private fun showWatch(
    label: String,
    context: android.content.Context
) {
    ImageWithTitle(
        R.drawable.video_compose_2,
        label,
        onClick = { openVideoYoutube(context) },
        textStyle = { getWatchIconTint() },
        color = ColorPalette.shadow
    )
}

private fun getWatchIconTint(): TextStyle {
    return Typography.optionTextStyle
}

/**
 * The click is logged before the video URL is read from config.
 */
private fun openVideoYoutube(context: android.content.Context) {
    CMAAnalytics.logClick("link_text", "ssu_help_popup_watch_video")
    // The URL string comes from the config entry "ssu_instructional_video_url" and is parsed into
    // a Uri.
    val myURL = ConfigState.getConfigItemByKey("ssu_instructional_video_url").toUri()
    var videoId: String? = null

    if (myURL.host == "youtu.be") {
        videoId = myURL.path?.substring(1)
    } else {
        val v = myURL.getQueryParameter("v")
        videoId = v
    }

    // The vnd.youtube scheme is handled by an installed app registered for it; the
    // force_fullscreen extra asks that app to open full screen.
    val intent = Intent(Intent.ACTION_VIEW, "vnd.youtube:$videoId".toUri())
    intent.putExtra("force_fullscreen", true)
    // If no activity handles the scheme, ActivityNotFoundException is caught and the configured
    // URL is opened with ACTION_VIEW instead, for example in a browser.
    try {
        context.startActivity(intent)
    } catch (e: android.content.ActivityNotFoundException) {
        context.startActivity(Intent(Intent.ACTION_VIEW, myURL))
    }
}
