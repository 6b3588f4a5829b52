/*
 * Shows a full-screen outage message: a title, body text and a close button pushed to the bottom.
 * On each composition, render captures the back-press dispatcher from the composition locals. The
 * close button sends its tap through that stored dispatcher, so closing acts like a system back
 * press.
 */
package billpay

import app.ui.components.CloseButton

import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

object RfOutageScreen {

    /**
     * Held on the singleton object and overwritten on every composition. It stays null when no
     * dispatcher owner is provided, and then the close button does nothing.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    @Composable
    fun render() {
        val owner = LocalOnBackPressedDispatcherOwner.current
        // Assigned before the layout is built, so the close handler always uses the dispatcher
        // from the latest composition.
        backPressedDispatcher = owner?.onBackPressedDispatcher

        // The 150 dp top padding moves the text block down the screen. There is no bottom padding,
        // so only the row's spacer separates the button from the bottom edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.white)
                .padding(
                    start = AppDimens.spacingMedium,
                    top = 150.dp,
                    end = AppDimens.spacingMedium
                )
        ) {

            Text(
                text = stringResource(R.string.temporary_error_title),
                textAlign = TextAlign.Center,
                style = Typography.textStyle2
            )

            Spacer(modifier = Modifier.height(AppDimens.spacingMedium))

            Text(
                text = stringResource(R.string.rf_outage_body),
                textAlign = TextAlign.Center,
                style = Typography.textStyle37
            )

            // Pushes the close button to the bottom of the screen
            Spacer(modifier = Modifier.weight(1f))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {

                // Sends the tap through the dispatcher, so any registered back callbacks handle it
                // the same way as the system back action.
                CloseButton{ onBackPressed() }

                // Inside a Row this spacer adds height, not a horizontal gap, so the row is at
                // least spacingLarge tall.
                Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
            }
        }
    }

    /**
     * Does nothing if render has not run yet or found no dispatcher owner.
     */
    private fun onBackPressed() {
        backPressedDispatcher?.onBackPressed()
    }
}
