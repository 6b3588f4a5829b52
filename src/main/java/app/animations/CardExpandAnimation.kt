/*
 * Animates a card from its collapsed size to slightly larger than the screen when it first enters
 * the composition. A remembered flag starts false, and a one-shot LaunchedEffect sets it true.
 * That change moves the targets of three animateDpAsState values: width and height go to the
 * screen size plus 10dp, and a shared offset goes from 10dp to 0dp. The Surface is centred in a
 * full-width Column, and its colour follows the selected and hovered flags.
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
fun CardExpandAnimation(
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

    // Starts false so every animateDpAsState below takes the collapsed size as its initial value.
    // It is remembered, so it goes true only once while this composable stays in the composition.
    var expanded by remember { mutableStateOf(false) }

    // Flip the state once after the first composition so the animation starts
    LaunchedEffect(true) {
        delay(0)
        expanded = true
    }

    // Example: on a 400dp-wide screen the width animates from 312dp (the default collapsedWidth)
    // to 410dp over 400 ms. When compact is set, 309dp replaces collapsedWidth.
    val width = animateDpAsState(
        targetValue = if (expanded) screenWidth + size10 else if (compact) 309.dp else collapsedWidth,
        label = "",
        animationSpec = tween(400)
    )

    val height = animateDpAsState(
        targetValue = if (expanded) screenHeight + size10 else if (compact) 350.dp else collapsedHeight,
        label = "",
        animationSpec = tween(400)
    )

    // One animated value drives both the corner radius and the elevation, so the card loses its
    // rounding and shadow together as it grows to fill the screen.
    val offset = animateDpAsState(
        targetValue = if (expanded) size0 else size10,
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
            shape = RoundedCornerShape(offset.value),
            color = when {
                // Selected is checked first, so a card that is both selected and hovered gets the
                // selected colour.
                selected -> ColorPalette.onTertiary
                hovered -> ColorPalette.errorFixed
                else -> ColorPalette.surfaceHover
            },
            content = content,
            elevation = offset.value,
        )
        Spacer(Modifier.height(AppDimens.spacerHeight))
    }
}
