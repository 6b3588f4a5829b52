/*
 * Renders a full-width, tappable row with a rounded 1dp border that holds an icon and bold text.
 * Taps go through ThrottledClickListener, which reads and updates a remembered timestamp, so taps
 * within a second of the last accepted one are ignored. The caller's modifier is applied last,
 * inside the row's padding, so it shapes the content area rather than the bordered outline.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.ThemeDefaults
@Composable
fun IconAndStandardTextWithBorder(
    modifier: Modifier = Modifier,
    text: String = "Sample Text",
    onClick: () -> Unit = {},
    @DrawableRes icon: Int = R.drawable.backicon
) {
    val borderedModifier = Modifier
        .fillMaxWidth()
        .composed {
            // Remembered inside composed, so each row keeps its own timestamp across
            // recompositions; starting at 0 lets the first tap through.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            val interactionSource = remember { MutableInteractionSource() }

            // A new listener is built on each composition, but throttling still holds because it
            // reads the shared state; a null indication turns off the press ripple.
            clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = ThrottledClickListener(lastClickTime, onClick)
            )
        }
        .border(
            BorderStroke(1.dp, ColorPalette.onSurfaceDisabled),
            RoundedCornerShape(20.dp)
        )
    // Clickable comes before padding, so the whole bordered area, padding included, accepts taps;
    // the end padding is 0.
    Row(
        borderedModifier
            .padding(
            start = 25.dp,
            end = 0.dp,
            top = 25.dp,
            bottom = 25.dp
        )
            .then(modifier)
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = ""
        )
        Spacer(modifier = Modifier.width(AppDimens.spacingSmall))
        StandardText(
            text = text,
            style = TextStyle(
                color = ColorPalette.error,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = ThemeDefaults.buttonStyles,
                lineHeight = 26.sp
            ),
            textAlign = TextAlign.Start
        )
    }
}
