/*
 * Builds the Wi-Fi help screen for the self set-up flow and logs a screen view once when it enters
 * composition. Connectivity from NetworkViewModel is collected as lifecycle-aware state and passed
 * to NetworkOfflineScreen, which wraps everything else. Inside it, SSURefreshHandler gets the
 * shared OrderLookUpViewModel and the navigation callback and hosts a column with guide text, a
 * chat button, a tap-to-dial row and a close button held at the bottom. Each tappable element logs
 * an analytics click before it acts, and closing goes through the back-press dispatcher.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import android.content.Intent
import android.net.Uri
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.StandardText
import app.ui.components.ImageWithTitle

/**
 * Wi-Fi help screen offering chat, a dial-out to viewModel.getRegionSlug(), and a close button that
 * behaves like back. The whole content is handed to NetworkOfflineScreen together with the current
 * connectivity state.
 */
@Composable
fun HelpConnectingToWifi(
    viewModel: OrderLookUpViewModel,
    navController: NavController,
    onNavigateTo: (String) -> Unit,
    networkViewModel: NetworkViewModel
) {
    // This is nullable because a composition may have no dispatcher owner; in that case the close
    // button's tap does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher // explicitly use OnBackPressedDispatcher
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED, and each new value recomposes
    // NetworkOfflineScreen with the current connection state.
    val isConnected by networkViewModel.networkState.collectAsStateWithLifecycle()

    // A Unit key means the effect runs once per entry into composition, not on each recomposition,
    // so the screen view is logged once per visit.
    LaunchedEffect(Unit) {
        // analytics for view init
        CMAAnalytics.logScreen("ssu_ssid_help")
    }

    // The lambda below is the content shown for this screen, with isConnected passed alongside it
    // to NetworkOfflineScreen.
    NetworkOfflineScreen(isConnected) {
        // onSaveProgress is an empty lambda, so a save request from the handler does nothing on
        // this screen.
        SSURefreshHandler(
            sharedViewModel = viewModel,
            onNavigateTo = onNavigateTo,
            onSaveProgress = { },
            content = {
                BaseContainer {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(
                                horizontal = AppDimens.horizontalPadding
                            )
                    ) {
                        Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
                        StandardText(
                            text = stringResource(id = R.string.should_connect_guide_text2),
                            textAlign = TextAlign.Start,
                            style = Typography.textStyle2
                        )
                        Spacer(modifier = Modifier.height(AppDimens.spacingXLarge))
                        // chatAction only logs the click; opening the chat itself is left to
                        // ChatButton with the given intent string and onNavigateTo.
                        ChatButton(
                            buttonType = ChatButtonType.SELF_SET_UP,
                            chatIntent = "OPTAPP_SIEQ_TSWIFI",
                            chatAction = {
                                CMAAnalytics.logClick(
                                    "link_text",
                                    "ssu_ssid_help_chat"
                                )
                            },
                            onNavigateTo = onNavigateTo,
                            text = stringResource(id = R.string.logo_label),
                            accountIdColor = ColorPalette.shadow
                        )
                        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed. Whatever getRegionSlug
                        // returns is placed after "tel:" as it stands.
                        ImageWithTitle(
                            title = stringResource(id = R.string.hi_optus_text),
                            iconRes = R.drawable.ic_black_call_icon,
                            onClick = {
                                CMAAnalytics.logClick(
                                    "link_text",
                                    "ssu_ssid_help_call"
                                )
                                val intent = Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:${viewModel.getRegionSlug()}")
                                )
                                context.startActivity(intent)
                            },
                            textStyle = { Typography.textStyle26 },
                            color = ColorPalette.shadow
                        )
                        // The weighted spacer takes all the height the fillMaxHeight column has
                        // left, which pushes the close button to the bottom edge.
                        Spacer(modifier = Modifier.weight(1f))

                        // A back press runs any registered back callbacks before the default pop,
                        // so closing behaves exactly like the system back gesture.
                        CloseButton(onClick = {
                            dispatcher?.onBackPressed()
                        }, iconType = "blue", animationEnable = true)
                    }
                }
            },
        )
    }
}
