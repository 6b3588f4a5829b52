/*
 * Shows a full-screen, scrollable Jetpack Compose tip sheet with advice on improving Wi-Fi signal,
 * built as alternating illustrations, section titles and descriptions, plus one chat button.
 * Render logs a screen view once when it enters composition. It then stacks a scrolling content
 * column and a bottom-pinned close button inside a Box, so the button floats over the content.
 * Closing goes through the host activity's back-press dispatcher, so dismissal follows whatever
 * back handling the host has registered. The only state it keeps is the scroll position held by
 * rememberScrollState.
 */
package feature.mywifi.tipsheets

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.StandardText
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.feature_mywifi.R
import kotlinx.coroutines.delay

/**
 * Stateless holder for the sheet's composable; all layout lives in Render, and nothing is kept
 * between calls.
 */
object HelpMeOptimizeWifiTipSheet {

    /**
     * Builds the sheet each time it is composed; every string and image comes from this module's
     * resources, so text changes belong in the resource files rather than here.
     */
    @Composable
    fun Render(onAccept: (String) -> Unit = {}) {
        // A constant key makes the effect run once each time Render enters composition and not on
        // recomposition, so a screen view is logged per display; leaving and re-entering
        // composition logs again.
        LaunchedEffect(key1 = true) {
            CMAAnalytics.logScreen("speedtest_tips_to_optimize_wifi")
            delay(200)
        }
        // Read during composition from the composition local; it is null when no owner is
        // provided, and the safe call on the close button then makes the tap do nothing.
        val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // The same background colour is applied at every level, so no container shows a different
        // colour around the edges while scrolling.
        BaseContainer(modifier = Modifier.background(ColorPalette.onTertiary), content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.onTertiary)
            ) {
                // The 90 dp bottom padding reserves room at the end of the scroll so the last
                // description can scroll clear of the close button that the Box draws over this
                // column; shrinking it hides text under the button.
                Column(modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 90.dp)
                    .background(ColorPalette.onTertiary)) {
                    // Spacing follows a fixed rhythm: 30 dp above each illustration, 20 dp between
                    // an illustration or header and the next title, and 10 dp between a title and
                    // its description.
                    Spacer(modifier = Modifier.height(30.dp))
                    StandardText(
                        text = stringResource(id = R.string.speedtest_title_help_me_optimize_wifi_signal),
                        textAlign = TextAlign.Start,
                        style = Typography.textStyle16,
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                    StandardText(
                        text = stringResource(id = R.string.help_optimize_wifi_connected_title),
                        textAlign = TextAlign.Start,
                        style = Typography.textStyle66
                    )

                    Spacer(modifier = Modifier.height(20.dp))
                    // fillMaxWidth with ContentScale.Fit scales the drawable to the padded column
                    // width and keeps its aspect ratio, so its height follows from the image's own
                    // proportions.
                    Image(
                        painter = painterResource(id = R.drawable.optimize_wifi_status_cable),
                        contentDescription = "", modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Fit
                    )

                    Spacer(modifier = Modifier.height(20.dp))
                    StandardText(
                        text = stringResource(id = R.string.how_to_optimize_wifi_connected_title),
                        textAlign = TextAlign.Start,
                        style = Typography.textStyle70
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    StandardText(
                        text = stringResource(id = R.string.how_to_optimize_wifi_connected_desc),
                        textAlign = TextAlign.Start,
                        style = Typography.textStyle66
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    // Starts the extender section, the only section that carries a chat button.
                    Image(
                        painter = painterResource(id = R.drawable.icon_wifi_extender),
                        contentDescription = "", modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    StandardText(
                        text = stringResource(id = R.string.optimize_wifi_extended_title),
                        textAlign = TextAlign.Start, style = Typography.textStyle70
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    StandardText(
                        text = stringResource(id = R.string.optimize_wifi_extended_desc),
                        textAlign = TextAlign.Start, style = Typography.textStyle66
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // Passes the fixed intent key OPTAPP_EXTENDER and this sheet's button type, so
                    // the chat entry is tied to the extender advice directly above it.
                    ChatButton(buttonType = ChatButtonType.HELP_TIPS_TO_OPTIMIZE_WIFI,
                        chatIntent = "OPTAPP_EXTENDER", chatAction = { })
                    Spacer(modifier = Modifier.height(30.dp))
                    Image(
                        painter = painterResource(id = R.drawable.optimize_wifi_extended),
                        contentDescription = "", modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    StandardText(
                        text = stringResource(id = R.string.how_to_optimize_wifi_extended_title),
                        textAlign = TextAlign.Start, style = Typography.textStyle70
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    StandardText(
                        text = stringResource(id = R.string.how_to_optimize_wifi_extended_desc),
                        textAlign = TextAlign.Start, style = Typography.textStyle66
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    Image(
                        painter = painterResource(id = R.drawable.optimize_wifi_location),
                        contentDescription = "", modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Fit
                    )

                    Spacer(modifier = Modifier.height(20.dp))
                    // This begins three router-location sections, each pairing a title and
                    // description resource with a numeric suffix (no suffix with desc1, then 2 and
                    // 3). Keep the pairs in step when adding or reordering them.
                    StandardText(
                        text = stringResource(id = R.string.router_location_optimize_wifi_title),
                        textAlign = TextAlign.Start, style = Typography.textStyle70
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    StandardText(
                        text = stringResource(id = R.string.router_location_optimize_wifi_desc1),
                        textAlign = TextAlign.Start, style = Typography.textStyle66
                    )

                    Spacer(modifier = Modifier.height(30.dp))
                    Image(
                        painter = painterResource(id = R.drawable.icon_node),
                        contentDescription = "", modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Fit
                    )

                    Spacer(modifier = Modifier.height(20.dp))
                    StandardText(
                        text = stringResource(id = R.string.router_location_optimize_wifi_title2),
                        textAlign = TextAlign.Start, style = Typography.textStyle70
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    StandardText(
                        text = stringResource(id = R.string.router_location_optimize_wifi_desc2),
                        textAlign = TextAlign.Start, style = Typography.textStyle66
                    )

                    Spacer(modifier = Modifier.height(30.dp))
                    Image(
                        painter = painterResource(id = R.drawable.icon_router_location),
                        contentDescription = "", modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Fit
                    )

                    Spacer(modifier = Modifier.height(20.dp))
                    StandardText(
                        text = stringResource(id = R.string.router_location_optimize_wifi_title3),
                        textAlign = TextAlign.Start, style = Typography.textStyle70
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    StandardText(
                        text = stringResource(id = R.string.router_location_optimize_wifi_desc3),
                        textAlign = TextAlign.Start, style = Typography.textStyle66
                    )

                }
                // Declared after the scrolling column, so the Box draws it on top; aligning it
                // BottomCenter keeps the close button fixed while the content scrolls beneath.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                ) {
                    // Painting the sheet colour behind the button keeps scrolled text from showing
                    // through it; the tap dispatches a back press rather than calling a dismiss
                    // callback.
                    CloseButton(
                        modifier = Modifier.background(ColorPalette.onTertiary),
                        onClick = { backPressedDispatcher?.onBackPressed() })
                }
            }
        })
    }
}
