/*
 * Builds three banner composables for the bill home screen, each stored as a ready-made content
 * lambda with an AnimatedVisibilityScope receiver. Because of that receiver type, a caller can
 * hand any of them straight to an AnimatedVisibility block to show or hide the banner. The
 * past-due and deauth banners share one layout: a bordered, rounded outline holding a top-aligned
 * 24dp icon beside text of up to two lines. The interruption banner has no border. It shows a
 * larger icon next to unbounded text in the error colour. The lambdas hold no state, so the same
 * instances can be reused across screens and recompositions.
 */
package billpay

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.StandardText
import com.zentano.cma.feature_billpay.R

object MyBillHomeScreenSingletons {
    /**
     * Padding is applied before border, so the 1dp outline is drawn inside the horizontal screen
     * padding rather than touching the screen edges. The inner Row adds 12dp above and 10dp below
     * the content, inside the outline.
     */
    val pastDueLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    start = AppDimens.screenPadding,
                    top = 0.dp,
                    end = AppDimens.screenPadding,
                    bottom = 0.dp
                )
                .border(
                    width = 1.dp,
                    color = ColorPalette.outlineInverse,
                    shape = RoundedCornerShape(12.dp)
                ),
        ) {
            Row(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 10.dp),
            ) {
                // The icon is pinned to the top of the row. When the text wraps to two lines, the
                // icon stays level with the first line instead of floating to the middle.
                Image(
                    painter = painterResource(id = R.drawable.ic_announcement_24),
                    contentDescription = "pastdue notification",

                    modifier = Modifier
                        .padding(start = 12.dp, end = 12.dp)
                        .size(24.dp)
                        .align(Alignment.Top)
                )
                // With maxLines = 2, a longer translated string is cut off rather than growing the
                // banner. The 3dp end padding keeps the text off the right border.
                StandardText(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = 3.dp),
                    text = stringResource(id = R.string.past_due_notification),
                    textAlign = TextAlign.Left,
                    maxLines = 2,
                    style = Typography.bodyStyle,
                )
            }
        }
    }
    /**
     * Unlike the other two banners, this one has no border and no inner vertical padding. Its 36dp
     * icon sets the row height unless the text is taller.
     */
    val interruptionLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppDimens.screenPadding,
                    top = 0.dp,
                    end = AppDimens.screenPadding,
                    bottom = 0.dp
                ),
        ) {

            Image(
                painter = painterResource(id = R.drawable.ic_announcement_24),
                contentDescription = "interruption",
                modifier = Modifier.size(36.dp)
            )
            // This uses the plain material3 Text, not StandardText, with no line limit. A long
            // message therefore wraps freely and can make the banner as tall as needed.
            Text(
                text = stringResource(id = R.string.interruption_notification),
                modifier = Modifier.padding(start = 16.dp),
                color = ColorPalette.error,
                style = Typography.bodyStyle,
            )
        }
    }

    /**
     * Same layout as pastDueLambda, except for a 10dp corner radius instead of 12dp and its own
     * string and content description. Layout changes must be made in both places to keep the two
     * banners matching.
     */
    val deauthLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    start = AppDimens.screenPadding,
                    top = 0.dp,
                    end = AppDimens.screenPadding,
                    bottom = 0.dp
                )
                .border(
                    width = 1.dp,
                    color = ColorPalette.outlineInverse,
                    shape = RoundedCornerShape(10.dp)
                ),
        ) {
            Row(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 10.dp),
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_announcement_24),
                    contentDescription = "deauth notification",
                    modifier = Modifier
                        .padding(start = 12.dp, end = 12.dp)
                        .size(24.dp)
                        .align(Alignment.Top)
                )
                StandardText(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = 3.dp),
                    text = stringResource(id = R.string.deauth_notification),
                    textAlign = TextAlign.Left,
                    maxLines = 2,
                    style = Typography.bodyStyle,
                )
            }
        }
    }
}
