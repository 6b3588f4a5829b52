/*
 * Renders a privacy and data-collection explanation as a full-width column: a scrollable block of
 * fixed text with a close button below it. The public content lambda hides the composable behind
 * it, so callers can only embed it as a slot. Closing goes through the back-press dispatcher of
 * the current owner, so it acts like the system back button rather than calling any navigation
 * code directly.
 */
package app.permissions

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.Typography
import app.ui.components.StandardText
import app.ui.components.CloseButton
import androidx.compose.ui.text.style.TextAlign

object PrivacyAndDataCollectionSingletons {
    /**
     * Delegates to the private composable, so the lambda is the only way other code can show this
     * content.
     */
    val content: @Composable () -> Unit = {
        PrivacyAndDataCollectionContent()
    }

    @Composable
    private fun PrivacyAndDataCollectionContent() {
        // Nullable, because a composition may have no back-dispatcher owner, and then the close
        // button does nothing.
        val deviceDispatcher = LocalOnBackPressedDispatcherOwner.current

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) lets the text take the height left over after the close button, which
            // keeps the button in view, and verticalScroll scrolls any text that does not fit.
            Column(
                modifier = Modifier.weight(1f).padding(AppDimens.contentPadding)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The heading and body text are inline literals, so they are not localized through
                // resources the way the usage access screen is.
                StandardText(
                    text = "What we and our service providers collect:",
                    textAlign = TextAlign.Left,
                    style = Typography.titleStyle
                )
                Spacer(modifier = Modifier.height(20.dp))
                StandardText(
                    text = "This app collects user data to help Brightwave identify areas of the network where a user is having a poor network experience.",
                    textAlign = TextAlign.Left,
                    style = Typography.bodyStyle
                )
                Spacer(modifier = Modifier.height(20.dp))
                StandardText(
                    text = "This information will help Brightwave to improve the network for the benefit of Brightwave customers.",
                    textAlign = TextAlign.Left,
                    style = Typography.bodyStyle
                )
                Spacer(modifier = Modifier.height(20.dp))
                StandardText(
                    text = "Without permission enabling it is impossible to identify the areas where the network needs to be improved.",
                    textAlign = TextAlign.Left,
                    style = Typography.bodyStyle
                )
            }

            // Back dispatcher of the current owner, if any
            val backDispatcher = deviceDispatcher?.onBackPressedDispatcher

            // onBackPressed runs the last enabled back callback, or the dispatcher's fallback if
            // none is enabled.
            CloseButton(
                onClick = {
                    backDispatcher?.onBackPressed()
                }
            )
        }
    }
}
