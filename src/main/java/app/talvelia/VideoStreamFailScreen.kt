/*
 * Shows a fixed video-stream failure screen built from string resources and logs a screen view
 * once on entry. Retry navigates to the looking-for-service route with "/true" appended, and back
 * uses the activity's back dispatcher. The screen is drawn with the two-button template, using a
 * static image.
 */
package app.talvelia

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import app.navigation.NavRoute
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.R

@Composable
fun VideoStreamFailScreen(
    navigateTo: (String) -> Unit = {},
) {
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The key is constant, so the view is logged once each time the screen enters composition.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen("stream_firstfail")
    }
    val headerText = stringResource(id = R.string.ts_video_stream_fail_header_txt)
    val primaryBtnTxt = stringResource(id = R.string.prompts_try_again)
    val primaryBtnLink =
        stringResource(id = R.string.ts_video_stream_video_fail_primary_link)
    val googleAnalyticsTxt = stringResource(id = R.string.ga_screen_looks_good)

    val onRetryClick: () -> Unit = {
        navigateTo(NavRoute.VideoStreamFailureScreenToLookingForServiceStreamScreen.route+"/true")
    }

    val onBackClick: () -> Unit = {
        backDispatcher?.onBackPressed()
    }

    val onNextClick: () -> Unit = {
        navigateTo(NavRoute.OpenYourStreamBoxScreenToHomeScreen.route)
    }

    // Passes an empty description and a plain drawable, with isLottie set to false.
    TSVideoStreamTwoTemplate(
        title = headerText,
        primaryBtnTitle = primaryBtnTxt,
        description1 = "",
        media = R.drawable.img_video_fail_general,
        onPrimaryClick = onRetryClick,
        onBackClick = onBackClick,
        onRetryClick = onRetryClick,
        isLottie = false,
        )
}
