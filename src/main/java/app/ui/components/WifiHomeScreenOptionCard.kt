/*
 * Draws one row of a Wi-Fi options list: an icon, either a title or a connected-device count, an
 * optional subtitle and, when the item has a route, a right arrow. A tap on the inner row is
 * debounced to one second. It then sets AppState's more-options flag, calls onRestart for the
 * restart route and passes the route to onNavigateTo. Only the first row (position 0) draws a
 * divider above itself, and every row draws one below, so stacked cards share single separators.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.feature_mywifi.data.model.view_network.WifiHomeScreenOptionItem
import app.R
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.Typography
@Composable
fun WifiHomeScreenOptionCard(
    modifier: Modifier = Modifier,
    onNavigateTo: (String) -> Unit,
    viewNetworkOptionItem: WifiHomeScreenOptionItem,
    deviceCount: Int,
    position: Int,
    onRestart: () -> Unit
) {
    // The caller's modifier is chained after the component's own width, background and pointer
    // handler modifiers.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(ColorPalette.onTertiary)
            .pointerClickHandler()
            .then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Later cards have no top divider because the card above already ends with one, so lines
        // are never doubled.
        if(position == 0) {
            Divider(
                modifier = Modifier.alpha(0.5f),
                color = ColorPalette.outline,
                thickness = 1.dp
            )
        }
        Spacer(Modifier.padding(top = 10.dp))

        // Main container with centering
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp)
                .composed {
                    // Clicks within one second of the last handled click are ignored
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    // Because the interaction source and lastClickTime are remembered inside
                    // composed, each card keeps its own debounce state across recompositions. With
                    // a null indication, a tap shows no ripple.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        val currentTime = System.currentTimeMillis()
                        // The check is strictly greater than 1000 ms, and lastClickTime moves only
                        // on a handled tap. For example, after a tap handled at 5000, taps at 5800
                        // or 6000 are ignored and one at 6001 is handled. The initial 0 lets the
                        // first tap through.
                        if (currentTime - lastClickTime.longValue > 1000) {
                            lastClickTime.longValue = currentTime
                            // Handle click action here
                            if (viewNetworkOptionItem.navRoute.isNotEmpty()) {
                                // The flag is written on every tap that navigates: true for the
                                // speed test route and false for any other, which clears a value
                                // left by an earlier tap.
                                AppState.isFromMoreOptions = viewNetworkOptionItem.navRoute == NavRoute.SpeedTestStartScreen.route
                                if(viewNetworkOptionItem.navRoute == NavRoute.RestartYourNetworkScreen.route) {
                                    // onRestart runs before onNavigateTo, so its effects start
                                    // ahead of the navigation call.
                                    onRestart()
                                }
                                onNavigateTo(viewNetworkOptionItem.navRoute)
                            }
                        }
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Image(
                painter = painterResource(id = viewNetworkOptionItem.icon),
                contentDescription = "",
                modifier = Modifier,
                alignment = Alignment.Center
            )

            Spacer(modifier = Modifier.padding(start = 10.dp))

            // The weights 2.3 and 0.3 split the row's remaining width with the arrow. When the
            // route is empty, no arrow is added, so this column is the only weighted child and
            // takes all of that width.
            Column(
                modifier = Modifier.weight(2.3f),
                horizontalAlignment = Alignment.Start
            ) {
                // With showsDeviceCount set, the title resource is skipped. The count string gets
                // the number plus a suffix that is empty for exactly 1 and "s" for any other
                // value, including 0.
                if (viewNetworkOptionItem.showsDeviceCount) {
                    Text(
                        text = stringResource(
                            R.string.connected_devices_count,
                            deviceCount,
                            if (deviceCount == 1) "" else "s"
                        ),
                        style = Typography.textStyle46
                    )
                } else {
                    Text(
                        text = stringResource(viewNetworkOptionItem.title),
                        style = Typography.textStyle46
                    )
                }

                if (viewNetworkOptionItem.showSubtitle) {
                    Text(
                        text = stringResource(id = viewNetworkOptionItem.subtitle),
                        style = Typography.textStyle12
                    )
                }
            }

            // Arrow icon positioned at far right
            if (viewNetworkOptionItem.navRoute.isNotEmpty()) {
                // The arrow appears only for a non-empty route, the same condition under which the
                // click handler navigates.
                Row(
                    modifier = Modifier
                        .weight(0.3f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Image(
                        painter = painterResource(app.R.drawable.ic_right_arrow),
                        contentDescription = "",
                        modifier = Modifier.wrapContentWidth(),
                    )
                }

            }
        }

        // Every card ends with this divider, which also serves as the top separator for the next
        // card.
        Divider(
            modifier = Modifier.alpha(0.5f),
            color = ColorPalette.outline,
            thickness = 1.dp
        )
    }
}
