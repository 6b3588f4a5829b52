/*
 * Shows the prompt to open the stream box and logs the screen view on entry. The positive button
 * leads to the stream search screen, cancel returns home, and back goes to the activity's back
 * dispatcher. Each tap is logged under the same key before it acts.
 */
package feature.streamdetails.ui

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.NavRoute
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_tv.R
import xtend.XtendTemplate

@Composable
fun OpenYourStreamBoxScreen(onNavigate: (String) -> Unit = {}) {
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Keyed on a constant, so the screen view is logged once per entry into composition and not on
    // each recomposition.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen("stream_Installstart")
    }
    val key = "OpenYourStreamBoxScreen"
    XtendTemplate(
        isAnimation = true,
        topImage = R.raw.stream_install_open_your_stream_box_title,
        contentText = stringResource(id = R.string.stream_install_open_your_stream_box_desc),
        bottomPadding = 250.dp,
        actionText1 = stringResource(id = R.string.stream_install_positive_button),
        onAction1Click = {onInstalledClick(key, onNavigate)},

        showCancel = true,
        onCancelClick = { onCancelClick(key, onNavigate) },
        showBack = true,
        onBackClick = { onBackClick(key, onBackPressedDispatcher) }
    )
}

private fun onCancelClick(tag: String, onNavigate: (String) -> Unit) {
    CMAAnalytics.logAction(tag, "onclick-Cancel")
    onNavigate(NavRoute.OpenYourStreamBoxScreenToHomeScreen.route)
}

private fun onInstalledClick(tag: String, onNavigate: (String) -> Unit) {
    CMAAnalytics.logAction(tag, "onclick-I've installed my Stream")
    onNavigate(NavRoute.OpenYourStreamBoxScreenToLookingForServiceStreamScreen.route)
}

/**
 * If no dispatcher owner is present, only the action is logged and nothing navigates.
 */
private fun onBackClick(tag: String, dispatcher: OnBackPressedDispatcher?) {
    CMAAnalytics.logAction(tag, "onclick-BackAction")
    dispatcher?.onBackPressed()
}
