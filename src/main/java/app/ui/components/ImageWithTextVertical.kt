/*
 * Shows a fixed-height card with an image stacked above a centred label, acting as a tappable item
 * that also reports where it sits within its parent. Tapping anywhere in the column calls onClick,
 * and selected only switches the label's text style. Whenever the layout position may have
 * changed, the card passes its x offset in pixels, relative to its parent, to onValueChange; the
 * default callback ignores it.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.Typography
@Composable
fun ImageWithTextVertical(

    @DrawableRes imageRes: Int,
    text: String,
    onClick: () -> Unit,
    selected: Boolean = false,
    width: Dp = 90.dp,
    color: Color = Color.Transparent,
    onValueChange: (Float) -> Unit = { },

) {
    Surface(
        modifier = Modifier
            .width(width)
            .height(120.dp)
            .onGloballyPositioned { coordinates ->
                // reports the horizontal offset of this item inside its parent
                onValueChange(coordinates.positionInParent().x)
            },
        elevation = 5.dp,
        color = color,
        shape = RoundedCornerShape(12.dp)
    ) {
        // The click target is the column filling the card's height. Passing indication = null
        // removes the press ripple, and the interaction source is remembered so it survives
        // recomposition.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onClick() }
        ) {
            // The image sits in the top 60dp band, pinned to its bottom edge, so images of
            // different heights share the same baseline above the label.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Image(painter = painterResource(imageRes), contentDescription = "Image", modifier = Modifier)
            }
            // This box takes the remaining height of the 120dp card and bottom-aligns the label
            // with 15dp below it, so labels of different lengths end at the same spot.
            Box(
                modifier = Modifier
                    .padding(start = 1.dp, end = 1.dp, bottom = 15.dp)
                    .fillMaxHeight(),
                contentAlignment = Alignment.BottomCenter
            ) {
                renderStandardText(
                    text =  text,
                    color = ColorPalette.error,
                    textAlign = TextAlign.Center,
                    style = if (selected) Typography.textStyle75 else Typography.textStyle55,
                )
            }
        }
    }
}
