/*
 * Shows an error banner that fades and expands into view when an ErrorConfig is present and its
 * isVisible flag is set. A bordered, rounded row places an error icon beside the config's message
 * text. No state is kept here: the caller controls the banner by passing a config or null.
 */
package app.ui.components

import com.zentano.cma.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import com.zentano.cma.core.util.ErrorConfig

@Composable
fun ErrorBannerTemplate(config: ErrorConfig?) {
    // Entry runs the fade and the vertical expansion together, each over 500 ms. No exit is given,
    // so AnimatedVisibility's default exit applies.
    AnimatedVisibility(
        visible = (config != null && config.isVisible),
        modifier = Modifier
            .padding(top= AppDimens.verticalPadding, bottom = AppDimens.verticalPadding),
        enter = fadeIn(animationSpec = tween(500)) + expandVertically(
            animationSpec = tween(500)
        )
    ) {
        // This null check lets config.errorMessage be read below. When config turns null, the exit
        // animation has nothing inside it to show.
        if (config==null){
            // nothing to show
        }
        else{
            // Height is held between 60 and 120 dp, so a long message cannot grow the banner past
            // 120 dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 60.dp, max = 120.dp)
                    .border(
                        width = 1.dp,
                        color = ColorPalette.onBackgroundDim,
                        shape = RoundedCornerShape(20.dp)
                    )
                    .padding(AppDimens.verticalPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // The icon is aligned to the top, overriding the row's centre alignment, so it
                // sits by the first line of a multi-line message.
                Image(
                    painter = painterResource(R.drawable.error_outline),
                    contentDescription = "login error",
                    modifier = Modifier
                        .padding(
                            top=AppDimens.contentTopPadding,
                            end = AppDimens.contentEndPadding
                        )
                        .align(Alignment.Top),
                )

                // The message is left-aligned and centred vertically in the row.
                renderStandardText(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    text = config.errorMessage,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyMedium

                )
            }
        }
    }
}
