/*
 * Draws a white top bar for a troubleshooting flow, with a back arrow and a red cancel label in
 * one Row inside a Column. Padding depends on isEdgeToEdgeSupported(), which sets the Column's
 * bottom padding and whether the status-bar inset is added above the row. Each control ignores
 * taps that come within a second of its last accepted one, logs an analytics action, then acts.
 * The arrow forwards to the activity's back dispatcher. Cancel reads the shared view model's
 * connection status and passes a route string to onNavigate.
 */
package xtend

import com.zentano.cma.R
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import app.restart2.ContactScreenType
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import app.ui.components.StandardImage
import app.ui.components.isEdgeToEdgeSupported
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.statusBarPadding

object TopBarXtend {
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    /**
     * onNavigate defaults to a no-op, so a caller that omits it gets a cancel tap that is only
     * logged and goes nowhere.
     */
    @Composable
    fun Render(
        onNavigate: (String) -> Unit = { },
        troubleShootSharedViewModel: TroubleShootSharedViewModel
    ) {
        // This is read on every recomposition and kept local, so each caller uses its own
        // dispatcher. The click handler reads it when tapped. With no owner it is null, and
        // the back tap is only logged.
        val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val hPadding = AppDimens.horizontalPadding
        Column(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(ColorPalette.white)
                .padding(
                    start = hPadding,
                    end = hPadding,
                    top = AppDimens.topPadding,
                    bottom = if (isEdgeToEdgeSupported()) {
                        // With edge-to-edge support the bottom padding reuses the top padding
                        // value rather than bottomPadding, so the bar's vertical spacing differs
                        // between the two modes.
                        AppDimens.topPadding
                    } else {
                        AppDimens.bottomPadding
                    }
                ),
            Arrangement.Top,
            Alignment.Start,
        ) {
            // Shadows the imported statusBarPadding: the inset is added above the row only when
            // edge-to-edge is supported, and is zero otherwise.
            val statusBarPadding = if (isEdgeToEdgeSupported()) {
                statusBarPadding
            } else {
                0.dp
            }
            //Top Layout
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = statusBarPadding, bottom = hPadding),
                Arrangement.Center,
                Alignment.Top
            ) {
                //Back Arrow and Cancel Button
                StandardImage(
                    Modifier.composed {
                        // Ignores repeated clicks within one second
                        val lastClickTime = remember { mutableLongStateOf(0L) }
                        // composed gives each modifier its own remembered timestamp and
                        // interaction source, so the arrow and the cancel label are throttled
                        // independently of each other. indication = null means no ripple is shown.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // The comparison is strict. With a tap at t = 5000 ms, a second tap at
                            // 5800 (diff 800) or at 6000 (diff exactly 1000) is dropped, while one
                            // at 6001 is accepted. The first tap always passes because the stamp
                            // starts at 0.
                            if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                                // The stamp is updated before the action runs, so a tap that leads
                                // nowhere (null dispatcher) still starts a new one-second window.
                                lastClickTime.longValue = currentTimeMillis
                                CMAAnalytics.logAction(
                                    "TopBarXtend",
                                    "onclick-BackArrow"
                                )
                                backPressedDispatcher?.onBackPressed()
                            }
                        }
                    },
                    painterResource(R.drawable.ic_arrow_left),
                    "back"
                )

                Text(
                    modifier = Modifier.composed {
                        // Ignores repeated clicks within one second
                        val lastClickTime = remember { mutableLongStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                                lastClickTime.longValue = currentTimeMillis
                                CMAAnalytics.logAction(
                                    "TopBarXtend", "onclick-cancel"
                                )
                                // A null troubleShootData yields a null status. Null is not equal
                                // to Unknown, so this branch is taken and the when below falls to
                                // else, giving WIFI_HOME_SCREEN.
                                if (troubleShootSharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
                                    // Connected and Extender are matched by type with "is", while
                                    // Disconnected, Unavailable and Standby are matched by
                                    // equality. Any other status, null included, maps to
                                    // WIFI_HOME_SCREEN.
                                    val navigationData =
                                        when (troubleShootSharedViewModel.troubleShootData?.connectionStatus) {
                                            is ConnectionStatus.Connected,
                                            ConnectionStatus.Disconnected,
                                            ConnectionStatus.Unavailable -> ContactScreenType.HOME_SCREEN

                                            is ConnectionStatus.Extender,
                                            ConnectionStatus.Standby ->
                                                ContactScreenType.WIFI_DETAIL_SCREEN

                                            else -> ContactScreenType.WIFI_HOME_SCREEN
                                        }
                                    // The chosen screen type's string form becomes the last path
                                    // segment, for example route + "/" + HOME_SCREEN for a
                                    // Disconnected status.
                                    onNavigate(NavRoute.ToTroubleshootCancelScreen.route + "/" + navigationData)
                                } else {
                                    // Only the Unknown status reaches this route. It comes from
                                    // HomeTargets rather than NavRoute and carries no screen-type
                                    // segment.
                                    onNavigate(
                                        HomeTargets.ToTroubleshootCancelUnknownScreen.route
                                    )
                                }
                            }
                        }
                    },
                    text = stringResource(R.string.btn_cancel),
                    style = TextStyle(
                        color = ColorPalette.error,
                        fontSize = 18.sp,
                        fontFamily = ThemeDefaults.buttonStyles,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 20.sp,
                    )
                )
            }
        }
    }
}
