/*
 * Animates a card from 10dp larger than the screen in each dimension down to its collapsed size
 * when it first enters the composition. A remembered flag starts false, so each animateDpAsState
 * takes its screen-sized or zero value as its starting point. A one-shot LaunchedEffect then sets
 * the flag true, which moves width and height to the collapsed size and moves offset and radius
 * from 0dp to 10dp. The Surface is centred in a full-width Column and coloured from the selected
 * and hovered flags.
 */
package app.animations

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import kotlinx.coroutines.delay

@Composable
fun CardShrinkAnimation(
    content: @Composable () -> Unit = {},
    selected: Boolean = false,
    hovered: Boolean = false,
    collapsedWidth: Dp = 312.dp,
    collapsedHeight: Dp = 200.dp,
    compact: Boolean = false
) {

    val configuration = LocalConfiguration.current
    val screenWidth: Dp = configuration.screenWidthDp.dp
    val screenHeight: Dp = configuration.screenHeightDp.dp
    val size10: Dp = 10.dp
    val size0: Dp = 0.dp

    // Here, expanded going true switches the targets to the collapsed size. While it is false, the
    // initial targets are the screen-sized ones.
    var expanded by remember { mutableStateOf(false) }

    // Flip the state once after the first composition so the animation starts
    LaunchedEffect(true) {
        delay(0)
        expanded = true
    }

    // Example: on a 400dp-wide screen the width starts at 410dp and animates down to 312dp by
    // default, or to 309dp when compact is set, over 400 ms.
    val width = animateDpAsState(
        targetValue = if (expanded) if (compact) 309.dp else collapsedWidth else screenWidth + size10,
        label = "",
        animationSpec = tween(400)
    )

    val height = animateDpAsState(
        targetValue = if (expanded) if (compact) 350.dp else collapsedHeight else screenHeight + size10,
        label = "",
        animationSpec = tween(400)
    )

    // Offset and radius share the same targets and timing, so elevation and corner rounding rise
    // together from 0 to 10dp as the card shrinks.
    val offset = animateDpAsState(
        targetValue = if (expanded) size10 else size0,
        label = "",
        animationSpec = tween(400)
    )

    val radius = animateDpAsState(
        targetValue = if (expanded) size10 else size0,
        label = "",
        animationSpec = tween(400)
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.onTertiary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier
                .width(width.value)
                .height(height.value),
            shape = RoundedCornerShape(radius.value),
            color = when {
                // Selected is checked before hovered, so a card that is both gets the selected
                // colour.
                selected -> ColorPalette.onTertiary
                hovered -> ColorPalette.errorFixed
                else -> ColorPalette.surfaceHover
            },
            content = content,
            elevation = offset.value
        )
        // Adds AppDimens.spacerHeight below the card, filled with the Column's onTertiary
        // background.
        Spacer(Modifier.height(AppDimens.spacerHeight))
    }
}
