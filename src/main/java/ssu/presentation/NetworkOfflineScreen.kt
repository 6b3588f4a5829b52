/*
 * Shows a screen's content and, while the device is offline, stacks a half-transparent black layer
 * holding a white rounded banner on top of it. NetworkOfflineScreen takes the online flag from its
 * caller and draws the content first, so the overlay paints above it. OfflineBanner logs an
 * analytics screen event each time it enters composition.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.StandardText
import com.zentano.cma.core.util.CMAAnalytics

// Wraps the content and lays a darker backdrop over it while the device is offline
@Composable
fun NetworkOfflineScreen(
    isOnline: Boolean,
    content: @Composable () -> Unit
) {
    // Box stacks its children in call order, so anything emitted after content draws over it.
    Box(modifier = Modifier.fillMaxSize()) {
        // Content stays in composition whether online or not, so its remembered state survives
        // going offline and back.
        content()
        // Darken the content while offline
        if (!isOnline) {
            // The 0.5 alpha black fill is passed to BaseContainer through its modifier.
            BaseContainer(
                modifier = Modifier.background(Color.Black.copy(alpha = .5f))
            ) { OfflineBanner() }
        }
    }
}

@Composable
fun OfflineBanner() {
        // Keyed on Unit, the log runs when the banner enters composition, not on recompositions;
        // going offline again re-adds the banner and logs again.
        LaunchedEffect(Unit) {
            CMAAnalytics.logScreen("ssu_device_offline_error_state")
        }
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(30.dp)) {
                // Border, then clip, then white background means the fill follows the same 20dp
                // corners as the outline; padding comes last so it sits inside the card.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, ColorPalette.onBackgroundDim, RoundedCornerShape(20.dp))
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color.White)
                        .padding(AppDimens.screenPadding),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Top alignment keeps the icon beside the first line when the message wraps.
                    Image(
                        painterResource(R.drawable.no_cellular_connection),
                        contentDescription = "offline banner",
                        modifier = Modifier
                            .padding(
                                top = AppDimens.spacingSmall,
                                end = AppDimens.spacingMedium
                            )
                            .align(Alignment.Top)
                    )
                    StandardText(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = "Your device is offline/no cellular connection. Please move to an area with better cellular service to continue.",
                        textAlign = TextAlign.Left,
                        style = Typography.textStyle29
                    )
                }
            }
}
