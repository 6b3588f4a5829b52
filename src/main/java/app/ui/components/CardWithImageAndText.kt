/*
 * Draws a flat card with rounded corners whose inner column shows a 40dp image above centered text
 * of at most three lines, with the column height taken from the screen width rather than from its
 * content. Taps on the column go to onClick through a clickable with no visual indication, and a
 * timestamp held in remembered state throttles them.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import androidx.compose.ui.text.style.TextAlign

@Composable
fun CardWithImageandText(
    modifier: Modifier,
    imageResId: Int,
    displayText: String,
    onClick: () -> Unit = {}
) {
    val config = LocalConfiguration.current
    // Half of the screen width after removing 60dp, e.g. a 360dp-wide screen gives (360 - 60) / 2
    // = 150dp; it is used only as the column height.
    val cardWidth =
        (config.screenWidthDp.dp - 60.dp) / 2

    // The caller's modifier is chained after the full-width and wrap-height defaults, so its size
    // or padding settings apply on top of them.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .then(modifier),
        shape = RoundedCornerShape(12.dp),
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(cardWidth)
                .padding(horizontal = 14.dp)

                .composed {
                    // composed gives each use of this modifier its own remembered state, so the
                    // last accepted time survives recomposition; starting at 0 lets the first tap
                    // through.
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    val interactionSource = remember { MutableInteractionSource() }

                    this.clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Ignore clicks that follow the previous accepted one within a second
                        val currentTime = System.currentTimeMillis()
                        // Strictly greater than, so with a tap accepted at 5000 ms a tap at 6000
                        // is dropped and one at 6001 runs; dropped taps do not move the timestamp.
                        if (currentTime - lastClickTime.longValue > 1000L) {
                            lastClickTime.longValue = currentTime
                            onClick()
                        }
                    }

                }, verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = imageResId),
                contentDescription = "Image",
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
            )

            Spacer(modifier = Modifier.height( AppDimens.verticalSpacing))
            StandardText(
                text = displayText,
                color = ColorPalette.primary,
                textAlign = TextAlign.Center,
                maxLines = 3,
                style = Typography.cardLabel,
            )
        }
    }
}
