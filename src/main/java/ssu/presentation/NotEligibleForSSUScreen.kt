/*
 * Shows the screen a user sees when they are not eligible for the self service upgrade: a header
 * with the logo and a sign-in link, two centered messages, and a close button at the bottom. The
 * public composable logs a screen view once and reads the back dispatcher. It then passes the
 * dispatcher and the navigation callback to the private layout, which runs inside BaseContainer.
 * Sign-in goes through onNavigateTo, while closing goes through the dispatcher.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.renderStandardText
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun NotEligibleForSSUScreen(onNavigateTo: (String) -> Unit) {
    // It is read here and passed down, so the layout does not read the composition local itself;
    // when no owner is present it is null and close becomes a no-op.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Keyed on Unit, so the analytics screen event is logged once when this composable enters
    // composition and not again on recomposition.
    LaunchedEffect(Unit) { CMAAnalytics.logScreen("ssu_order_not_eligble_in_moa") }
    BaseContainer {
        NotEligibleContent(backDispatcher, onNavigateTo)
    }
}

// Layout for the "not eligible for self service upgrade" screen
@Composable
private fun NotEligibleContent(backDispatcher: OnBackPressedDispatcher?, onNavigateTo: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = AppDimens.horizontalPadding)) {
        Spacer(modifier = Modifier.height(AppDimens.spacing))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(painter = painterResource(R.drawable.ic_brand_logo), contentDescription = "BRAND_LOGO")
            Spacer(modifier = Modifier.weight(1f))
            // Tapping the sign-in text passes the route string to onNavigateTo; noRippleClickable
            // drops taps within a second of a handled one, so a quick double tap does not push the
            // route twice.
            Text(
                stringResource(R.string.sign_in_btn),
                modifier = Modifier.noRippleClickable { onNavigateTo(NavRoute.ManualLookUpUsingEmailScreenToNewLoginScreen.route) },
                style = Typography.textStyle50,
                color = ColorPalette.surfaceContainer
            )
        }
        Spacer(modifier = Modifier.height(60.dp))
        renderStandardText(stringResource(R.string.not_eligible_ssu_1), style = Typography.textStyle3, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(AppDimens.topSpacing))
        renderStandardText(stringResource(R.string.not_eligible_ssu_2), style = Typography.textStyle37, textAlign = TextAlign.Center)
        // The weighted spacer takes all leftover height, which pushes the close button to the
        // bottom of the column.
        Spacer(modifier = Modifier.weight(1f))
        // Keyed on the dispatcher, so the same click lambda is kept across recompositions until
        // the dispatcher changes.
        val onBack = remember<() -> Unit>(backDispatcher) { { backDispatcher?.onBackPressed() } }
        CloseButton(iconType = "blue", animationEnable = true, onClick = onBack)
    }
}
