/*
 * Draws a single-line alert pill: an icon and a text inside a rounded 12dp border. The string
 * alertType picks the warning or informational colours and icon, and isVisible decides whether the
 * pill also gets a filled background. Only the exact value "warning" selects the warning look; any
 * other string, including a differently cased one, falls back to the informational style.
 */
package app.ui.components

import com.zentano.cma.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
@Composable
fun AlertNotification(
    modifier: Modifier,
    alertType: String,
    alertTxt: String,
    isVisible: Boolean= false,
) {
    // The border is added before the conditional part, so it is drawn in both states. With
    // isVisible false, the pill shows only this outline over whatever lies behind it.
    Row(
        modifier = modifier
            .wrapContentWidth()
            .border(
                width = 1.dp,
                color = if (alertType=="warning") ColorPalette.onErrorFixed else ColorPalette.outlineInverse,
                shape = RoundedCornerShape(12.dp)
            )
            .then(
                if (isVisible) {
                    // Clipping with the same 12dp radius as the border keeps the fill's corners
                    // inside the rounded outline instead of square.
                    Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(ColorPalette.onTertiary)
                } else {
                    Modifier
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
        ) {
            Image(
                painter = painterResource(if (alertType=="warning") R.drawable.ic_info_alert else R.drawable.ic_info_blue),
                contentDescription = "login error",
                modifier = Modifier
                    .padding(
                        start = AppDimens.iconPaddingStart,
                        top = AppDimens.iconPaddingVertical,
                        end = AppDimens.iconPaddingEnd,
                        bottom = AppDimens.iconPaddingVertical
                    )
                    .width(AppDimens.iconSize)
                    .height(AppDimens.iconSize)
                    .align(Alignment.CenterVertically)
            )
            // The text is limited to one line. The 8dp end padding keeps it off the right border,
            // because the outer row only wraps its content width and adds no padding of its own.
            renderStandardText(
                text =  alertTxt,
                style = Typography.textStyle73,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 8.dp),
                textAlign = TextAlign.Left,
                maxLines = 1
            )

        }
    }
}
