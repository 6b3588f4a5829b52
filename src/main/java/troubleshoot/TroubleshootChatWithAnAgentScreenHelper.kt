/*
 * Shows a contact-support screen inside ContactInfoTemplate, with a single chat button as its
 * content. Every user action is logged through CMAAnalytics under one fixed screen name before it
 * acts. Cancel picks a ContactScreenType from the caller's source and navigates to the cancel
 * route with that type appended. Back goes through the activity's back dispatcher. The chat button
 * gets the navigation callback, a fixed chat intent and a landing route.
 */
package troubleshoot

import com.zentano.cma.R
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.navigation.NavRoute
import app.theme.AppDimens
import app.restart2.ContactScreenType
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import timber.log.Timber

@Composable
fun TroubleshootChatWithAnAgentScreen(
    source: String,
    onNavigate: (dest: String) -> Unit = {},
) {
    val analyticScreenName = "ts_contact_support"
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // Runs once on entry and writes the screen view to both the Timber "GALog" tag and analytics.
    LaunchedEffect(Unit) {
        if (analyticScreenName.isNotEmpty()) {
            Timber.tag("GALog").i("ON_START, %s", analyticScreenName)
            CMAAnalytics.logScreen(analyticScreenName)
        }
    }

    ContactInfoTemplate(
        showToolbar = true,
        showCancelButton = true,
        isAnimatedImage = false,
        showBackButton = true,
        contentText = stringResource(id = R.string.ts_chat_with_agent_description),
        header = stringResource(id = R.string.ts_chat_with_agent_title),
        content = {
            ContactSupportDialogContent(
                onNavigate = onNavigate,
                analyticScreenName = analyticScreenName
            )
        },
        onCancel = {
            onCancelClicked(analyticScreenName, source, onNavigate)
        },
        onBack = {
            onBackActionClicked(analyticScreenName, onBackPressedDispatcher)
        }
    )
}
/**
 * The spacer and the column are both emitted straight into ContactInfoTemplate's content slot, so
 * the template decides how they are stacked.
 */
@Composable
private fun ContactSupportDialogContent(
    onNavigate: (dest: String) -> Unit,
    analyticScreenName: String,
) {
    Spacer(modifier = Modifier.height(AppDimens.topSpacerHeight))
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column {
            ChatButton(
                onNavigateTo = onNavigate,
                buttonType = ChatButtonType.STANDARD,
                chatIntent = "OPTAPP_SEIQ_STREAM",
                chatAction = { onChatUsClicked(analyticScreenName) },
                routeName = NavRoute.ChatLandingScreenToHomeScreen.route
            )
            Spacer(modifier = Modifier.height(AppDimens.bottomSpacerHeight))
        }
    }

}

/**
 * Passed to ChatButton as chatAction. It only logs the click and a Timber line, and does no
 * navigation itself.
 */
private fun onChatUsClicked(analyticScreenName: String) {
    CMAAnalytics.logAction(analyticScreenName, "onclick-Chat us")
    Timber.tag("textAction").i("on click action")
}

/**
 * profileName receives the screen's source. For example, "PROFILES" or "VIEW_NETWORK" yields
 * DEVICE_DETAIL_SCREEN and a route of the cancel route plus "/" plus that type. Any other value,
 * including an empty string, yields WIFI_HOME_SCREEN.
 */
private fun onCancelClicked(
    analyticScreenName: String,
    profileName: String,
    onNavigate: (String) -> Unit
) {
    CMAAnalytics.logAction(analyticScreenName, "onclick-Cancel")
    val contactScreenType =
        if (profileName == "PROFILES" || profileName == "VIEW_NETWORK") {
            ContactScreenType.DEVICE_DETAIL_SCREEN
        } else {
            ContactScreenType.WIFI_HOME_SCREEN
        }
    onNavigate(NavRoute.ToTroubleshootCancelScreen.route + "/" + contactScreenType)
}

private fun onBackActionClicked(
    analyticScreenName: String,
    onBackPressedDispatcher: OnBackPressedDispatcher?
) {
    // The action is logged first. If the dispatcher is null, logging is the only effect.
    CMAAnalytics.logAction(analyticScreenName, "onclick-BackAction")
    (onBackPressedDispatcher?.onBackPressed())
}
