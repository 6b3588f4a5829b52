/*
 * Shows the confirmation step after the user asks to cancel adding a person. It renders a centered
 * message above two side-by-side buttons. It logs a screen view once, and each button logs an
 * action before it acts. "Yes" passes a household route to the caller's onNavigate callback. "No"
 * sets the shared flag Constants.CLEAR_NAME to false and then goes back through the activity's
 * back dispatcher.
 */
package app.household

import com.zentano.cma.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.StandardText
import app.ui.components.smallBorderedButton
import app.ui.components.standardButtonSmall
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Constants

object AddPersonCancelScreen {

    //<editor-fold desc="renderContent">
    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
    ) {
        // Logs the screen view once when the screen enters composition
        LaunchedEffect(true) {
            // The same screen name string is passed to both logAction calls below, so all three
            // analytics events use one identifier.
            CMAAnalytics.logScreen("profiles_addperson_cancel")
        }
        // This is null when no back-dispatcher owner is provided; the safe call in the "No"
        // handler then skips the back step, but logging and the flag change still run.
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        BaseContainer(
            colorMode = ColorMode.COLOR_LIGHT,
        ) {
            // The column is centered vertically, so the message and buttons sit together in the
            // middle of the white screen rather than at the top.
            Column(
                modifier = Modifier.fillMaxSize().background(ColorPalette.white),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(
                        start = AppDimens.smallSpacing,
                        top = AppDimens.mediumSpacing,
                        end = AppDimens.smallSpacing,
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {

                    // This row has top padding but no bottom padding; the gap below the text comes
                    // from the button row's layout.
                    StandardText(
                        text = stringResource(R.string.pserson_add_cancelled_txt),
                        textAlign = TextAlign.Center,
                        style = Typography.textStyle2
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(
                        start = AppDimens.smallSpacing,
                        end = AppDimens.smallSpacing,
                        bottom = AppDimens.largeSpacing
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {

                    // Both buttons use weight(1f), so they split the row's remaining width
                    // equally. With the default empty onNavigate, the "Yes" button only logs.
                    standardButtonSmall(
                        modifier = Modifier.width(160.dp).weight(1f),
                        text = stringResource(R.string.yes_remove_txt),
                        onClick = {
                            CMAAnalytics.logAction("profiles_addperson_cancel", "click-yes")
                            onNavigate(NavRoute.ProfileCancelToHousehold.route)
                        }
                    )

                    // Keeps a smallSpacing gap between the two weighted buttons.
                    Spacer(modifier = Modifier.width(AppDimens.smallSpacing))
                    // Resets the global Constants.CLEAR_NAME flag before popping the back stack,
                    // so the screen returned to sees the flag as false.
                    smallBorderedButton(
                        modifier = Modifier.width(160.dp).weight(1f),
                        text = stringResource(R.string.no_continue_txt),
                        onClick = {
                            CMAAnalytics.logAction("profiles_addperson_cancel", "click-no continue")
                            Constants.CLEAR_NAME = false
                            backDispatcher?.onBackPressed()
                        }
                    )
                }
            }
        }
    }
    //</editor-fold>

}
