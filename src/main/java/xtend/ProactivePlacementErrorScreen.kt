/*
 * Shows a fixed error screen with a heading, a retry message and an OK button. The texts are
 * stacked down the middle of a padded, tinted column, with the button pushed toward the bottom.
 * Tapping OK logs the action and then navigates to the halfway route with the suffix appended
 * after a slash. The screen holds no state and reads no view model.
 */
package xtend

import com.zentano.cma.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.StandardText
import app.ui.components.standardButton
import com.zentano.cma.core.util.CMAAnalytics
import functions.StringCallback

object ProactivePlacementErrorScreen {
    @Composable
    fun Render(
        suffix: String = "",
        onNavigate: StringCallback = {},
    ) {
        // Padding comes before background in the chain, so the tint covers only the inner area and
        // leaves the 20dp side margins uncoloured.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .background(ColorPalette.onSurfaceDisabled),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(70.dp))
            StandardText(
                modifier = Modifier,
                text = stringResource(R.string.oops_smthng_went_wrong),
                textAlign = TextAlign.Center,
                style = Typography.textStyle25
            )
            // The same 30dp gap is used between the two texts and below the button, which keeps
            // the spacing even.
            val textSpace = 30.dp
            Spacer(modifier = Modifier.height(textSpace))
            StandardText(
                modifier = Modifier,
                text = stringResource(R.string.please_return_to_wi_fi_app_try_again),
                textAlign = TextAlign.Center,
                style = Typography.textStyle67
            )
            // The weighted spacer takes the leftover height of the column, so the button sits at
            // the bottom of the available space.
            Spacer(modifier = Modifier.weight(1f))
            // The action is logged before navigating. With the default empty suffix the route
            // still ends in a trailing slash.
            standardButton(
                text = stringResource(R.string.ok),
                onClick = {
                    CMAAnalytics.logAction(
                    screenName = "ProactivePlacementErrorScreen",
                        action = "onclick-Okay"
                    )
                    onNavigate.invoke(
                        NavRoute.XtendHalfwayScreenToYourSmartWifiBest.route + "/" + suffix
                    )
                }
            )
            Spacer(modifier = Modifier.height(textSpace))
        }
    }
}
