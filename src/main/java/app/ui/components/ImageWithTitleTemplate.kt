/*
 * Draws a full-width, 80 dp tall tappable row: a 40 dp icon after a 20 dp inset, then the title in
 * the style returned by the textStyle lambda. The row is filled with onTertiary, and its 2 dp
 * border uses color; both use the same 15 dp rounded shape. Taps go through DebouncedClick, which
 * keeps the time of the last accepted tap in remembered state.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
@Composable
fun ImageWithTitle(
    iconRes: Int = R.drawable.image,
    title: String = "",
    onClick: () -> Unit = {},
    textStyle: () ->
    TextStyle = { Typography.textStyle40 },
    color: Color = ColorPalette.onTertiary,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(ColorPalette.onTertiary, RoundedCornerShape(15.dp))
            .border(2.dp, color, RoundedCornerShape(15.dp))
            // Clicks without ripple; repeated clicks within a second are ignored
            .composed {
                // Because remember runs inside composed, each use of this modifier gets its own
                // timestamp that survives recomposition; starting from 0 means the first tap
                // always passes the over-1000 ms check.
                val lastClickTime = remember { mutableLongStateOf(0L) }
                val interactionSource = remember { MutableInteractionSource() }
                // A new DebouncedClick is built on each recomposition, but it reads the same
                // remembered state, so the one-second window carries over.
                clickable(interactionSource, null, onClick = DebouncedClick(lastClickTime, onClick))
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(Modifier.width(20.dp))
        Box(modifier = Modifier.wrapContentSize()) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center).size(40.dp),
            )
        }

        Spacer(Modifier.width(AppDimens.horizontalSpacing))

        // textStyle is called here during composition, so the style is read again each time the
        // row recomposes.
        StandardText(text = title, textAlign = TextAlign.Start, style = textStyle())
    }
}
