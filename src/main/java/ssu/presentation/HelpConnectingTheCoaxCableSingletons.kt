/*
 * Builds a scrollable help screen: a title, a series of heading and body pairs, then a bulleted
 * list, with a close button pinned below the scrolling area. The object exposes the screen only as
 * a composable lambda, so callers can pass it into any content slot without reaching the private
 * composable. All text comes from string resources resolved during composition. Closing hands the
 * back press to the activity's dispatcher rather than to a navigation callback.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.Typography
import app.ui.components.PromoBullets
import app.ui.components.CloseButton
import app.ui.components.renderStandardText

/**
 * Holds no state; the object only groups the public lambda and the private composable it wraps.
 */
object HelpConnectingTheCoaxCableSingletons {

    /**
     * Created once when the object is initialised, so every caller gets the same lambda instance;
     * invoking it inside composition renders HelpContent.
     */
    val helpContentLambda: @Composable () -> Unit = {
        HelpContent()
    }

    @Composable
    private fun HelpContent() {
        // The outer column fills the available space so the weighted inner column can take
        // whatever height is left after the close button.
        Column(modifier = Modifier.fillMaxSize()) {
            val scroll = rememberScrollState()
            // weight(1f) gives the scroll area only the leftover height, so the close button below
            // stays visible while the text scrolls. The padding comes before verticalScroll, so it
            // stays fixed while the content moves.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 0.dp, horizontal = AppDimens.horizontalPadding)
                    .verticalScroll(scroll)
            ) {
                // The text runs as a title, then heading (textStyle70) and body (textStyle66)
                // pairs, with 4 dp inside a pair and 16 dp between pairs.
                Spacer(modifier = Modifier.height(70.dp))
                renderStandardText(stringResource(R.string.help_connect_coax_1), style = Typography.textStyle16, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(24.dp))
                renderStandardText(stringResource(R.string.help_connect_coax_2), style = Typography.textStyle70, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(4.dp))
                renderStandardText(stringResource(R.string.help_connect_coax_3), style = Typography.textStyle66, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(16.dp))
                renderStandardText(stringResource(R.string.help_connect_coax_4), style = Typography.textStyle70, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(4.dp))
                renderStandardText(stringResource(R.string.help_connect_coax_5), style = Typography.textStyle66, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(16.dp))
                renderStandardText(stringResource(R.string.help_connect_coax_6), style = Typography.textStyle70, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(4.dp))
                renderStandardText(stringResource(R.string.help_connect_coax_7), style = Typography.textStyle66, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(16.dp))
                renderStandardText(stringResource(R.string.help_connect_coax_8), style = Typography.textStyle70, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(4.dp))
                renderStandardText(stringResource(R.string.help_connect_coax_9), style = Typography.textStyle66, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(16.dp))
                renderStandardText(stringResource(R.string.help_connect_coax_10), style = Typography.textStyle70, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(4.dp))
                renderStandardText(stringResource(R.string.help_connect_coax_11), style = Typography.textStyle66, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(8.dp))
                // The last three strings are resolved here during composition and passed as one
                // array to PromoBullets, which spaces them 8 dp apart.
                val bullets = arrayOf(
                    stringResource(R.string.help_connect_coax_12),
                    stringResource(R.string.help_connect_coax_13),
                    stringResource(R.string.help_connect_coax_14),
                )
                // This wrapper indents the bullets from the start edge and adds bottom padding
                // after the last bullet.
                Column(
                    modifier = Modifier.padding(start = AppDimens.topSpacing, bottom = AppDimens.bottomPadding),
                ) {
                    PromoBullets(
                        bulletList = bullets,
                        spacing = 8.dp,
                    )
                }
            }
            // This is null when the composition provides no dispatcher owner, and the close button
            // then does nothing.
            val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
            // Keyed on the dispatcher, so the click lambda is rebuilt only when the dispatcher
            // changes and not on every recomposition.
            val onBack = remember<() -> Unit>(backDispatcher) { { backDispatcher?.onBackPressed() } }
            // It sits outside the scrolling column, so it stays at the bottom whatever the scroll
            // position.
            CloseButton(iconType = "blue", animationEnable = true, onClick = onBack)
        }
    }
}
