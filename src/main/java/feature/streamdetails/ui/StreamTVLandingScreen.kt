/*
 * Renders a screen with an image, three stacked messages, an install button and a close button,
 * using the package name held by TvHomeViewModel. On first composition it logs a screen view, asks
 * the view model to load the package and calls setAppRestartEnabled(false). The collected flow
 * then updates the first message once the name arrives. The install button passes a fixed
 * navigation route to the caller, while the close button goes through the activity's back
 * dispatcher.
 */
package feature.streamdetails.ui

import android.annotation.SuppressLint
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.StandardImage
import app.ui.components.CloseButton
import app.ui.components.standardButton
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_tv.R
import tvhome.TvHomeViewModel

/**
 * onInstallClick defaults to a no-op, so the install button does nothing unless the caller
 * supplies a handler. The view model is obtained from Hilt unless one is passed in.
 */
@SuppressLint("ResourceType")
@Composable
fun StreamTVLandingScreen(
    onInstallClick: (String) -> Unit = {},
    viewModel: TvHomeViewModel = hiltViewModel()
) {
    // This is null when no dispatcher owner is in the composition, and the close button's safe
    // call then does nothing.
    val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // This holds the flow's current value before loadTvPackage completes, and recomposes the first
    // message whenever the flow emits.
    val streamName by viewModel.tvPackageNameFlow.collectAsState()

    // The key is a constant, so these calls run once each time the screen enters composition and
    // are not repeated on recomposition.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen("stream_letsinstallyourstream")
        viewModel.loadTvPackage()
        viewModel.setAppRestartEnabled(false)
    }
    BaseContainer(
        modifier = Modifier.background(ColorPalette.onTertiary),
    )
    {
        val infoTextStyle = Typography.textStyle2
        val connectPackageTextStyle = TextStyle(
            color = ColorPalette.error,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = ThemeDefaults.buttonStyles,
            lineHeight = 22.sp
        )

        Column(
            modifier = Modifier.fillMaxHeight().background(ColorPalette.white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(18.dp))
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                StandardImage(
                    Modifier.height(300.dp).fillMaxWidth(),
                    painter = painterResource(R.drawable.ic_install_extander),
                    contentDescription = "install an extender",
                    contentScale = ContentScale.Fit
                )
            }
            Spacer(Modifier.height(AppDimens.sectionSpacing))
            Column(
                modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The format fills the resource's placeholder with streamName using the default
                // locale. If the resource has no placeholder, the extra argument is ignored and
                // the name is not shown.
                Text(String.format(stringResource(R.string.little_bit_of_time_to_install_your_stream), streamName),
                    style = infoTextStyle,
                    textAlign = TextAlign.Left)
                Spacer(Modifier.height(AppDimens.itemSpacing))
                Text(text = stringResource(R.string.you_will_need_to_restart_your_android_tv_mobile_device_and_webstore_da),
                    style = connectPackageTextStyle,
                    textAlign = TextAlign.Left)
                Spacer(Modifier.height(AppDimens.itemSpacing))
                Text(stringResource(R.string.click_below_to_install_the_stream_application),
                    style = connectPackageTextStyle,
                    textAlign = TextAlign.Left)
            }
            // The weight takes up all leftover height in the outer Column, which fills the screen
            // height. This pushes the button and close button to the bottom.
            Spacer(Modifier.weight(1f))
            Spacer(Modifier.height(AppDimens.itemSpacing))
            // The route is a constant and does not depend on streamName or on whether the package
            // has loaded.
            standardButton(
                modifier = Modifier.padding(start = 21.dp, end = 21.dp),
                text = stringResource(R.string.install_stream), onClick = { onInstallClick(NavRoute.TvStreamLandingScreenToOpenYourStreamBoxScreen.route) }
            )
            Spacer(Modifier.height(AppDimens.sectionSpacing))
            CloseButton(onClick = { backPressedDispatcher?.onBackPressed() })
        }
    }
}
