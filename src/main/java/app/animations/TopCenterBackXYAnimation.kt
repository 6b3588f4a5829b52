/*
 * Animates a piece of content, or a painter image for StyleThree, once between two positions and
 * sizes, shortly after it first composes. A one-shot LaunchedEffect sets one of two remembered
 * flags, and every animateDpAsState target reads those flags through the same test, so all values
 * move together over 400 ms. When deviceIsOpening is false, items start at a spot derived from
 * deviceSize and settle near the top centre. When it is true, the same targets play in reverse.
 * animationStyle chooses which layout uses the animated values and which fixed sizes and offsets
 * apply.
 */
package app.animations

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.util.statusBarPadding
import kotlinx.coroutines.delay
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info

/**
 * deviceSize is read in pixels and converted to dp with the current density. Its width gives the X
 * offset and its height the Y offset at the device end of the motion.
 */
@Composable
fun TopCenterBackXYAnimation(
    content: @Composable () -> Unit,
    deviceSize: Size,
    deviceIsOpening: Boolean = false,
    deviceImagePainterResource: Painter = rememberVectorPainter(Icons.Filled.Info),
    animationStyle: AnimationStyle = AnimationStyle.StyleOne
) {

    val localDensity = LocalDensity.current
    val localConfig = LocalConfiguration.current
    // Only one flag is ever set: startAnimation when deviceIsOpening is false, endAnimation when
    // it is true. Both begin false, so the first composition uses the starting targets without
    // animating.
    var startAnimation by remember { mutableStateOf(false) }
    var endAnimation by remember { mutableStateOf(false) }

    val startingBoxSizeWidth = localConfig.screenWidthDp.dp
    // Centres an item of the subtracted width horizontally. For example, on a 360dp screen with
    // StyleOne, (360 - 100) / 2 = 130dp, which centres StyleOne's 100dp-wide box.
    val deviceImageRadius = (
        startingBoxSizeWidth - when(animationStyle) {
            AnimationStyle.StyleFive -> 80.dp
            AnimationStyle.StyleFour -> 80.dp
            AnimationStyle.StyleSix -> 40.dp
            AnimationStyle.StyleThree -> 40.dp
            else -> 100.dp
        }
    ) / 2

    val endDeviceImageX = with(localDensity) { deviceSize.width.toDp() }
    // The top-side Y target: status bar padding plus 30dp for StyleThree through StyleSix, or 50dp
    // otherwise.
    val endDeviceImageY = statusBarPadding + when (animationStyle) {
        AnimationStyle.StyleFour -> 30.dp
        AnimationStyle.StyleSix -> 30.dp
        AnimationStyle.StyleThree -> 30.dp
        AnimationStyle.StyleFive -> 30.dp
        else -> 50.dp
    }
    // These two sizes reach the screen only through deviceImageBoxSize, which StyleThree,
    // StyleFour and StyleFive use.
    val endDeviceImageRadius = when(animationStyle) {
        AnimationStyle.StyleFour -> 40.dp
        AnimationStyle.StyleThree -> 50.dp
        else -> 55.dp
    }
    val endSquareImageRadius = when(animationStyle) {
        AnimationStyle.StyleThree -> 40.dp
        else -> 80.dp
    }
    // Despite its name, this value comes from the height and is used as the Y offset at the device
    // end.
    val startDeviceImageX = with(localDensity) { deviceSize.height.toDp() }

    // Flips the state that drives the animations shortly after the first composition
    LaunchedEffect(true) {
        // The key is a constant, so the effect runs once per entry into composition and does not
        // restart when deviceIsOpening or animationStyle change.
        delay(10)
        if (deviceIsOpening) {
            endAnimation = true
        } else {
            if (animationStyle == AnimationStyle.StyleOne) {
                // When closing, StyleOne waits an extra 100 ms, so its motion starts about 110 ms
                // after composition.
                delay(100)
            }
            startAnimation = true
        }
    }

    // The nested test is false then true when closing, and true then false when opening. In every
    // value below, true selects the top-side target and false the device-side one. Here the
    // StyleTwo spacer goes from 120dp to 60dp when closing.
    val containerXySize by animateDpAsState(
        targetValue = (if (if (deviceIsOpening) !endAnimation else startAnimation) 60 else 120).dp,
        animationSpec = tween(400)
    )
    // When closing, X moves from the device width in dp to deviceImageRadius, for example 130dp in
    // the StyleOne case above.
    val deviceImageXOffset by animateDpAsState(
        targetValue = if (if (deviceIsOpening) !endAnimation else startAnimation) deviceImageRadius else endDeviceImageX,
        animationSpec = tween(400)
    )
    val deviceImageYOffset by animateDpAsState(
        targetValue = if (if (deviceIsOpening) !endAnimation else startAnimation) endDeviceImageY else startDeviceImageX,
        animationSpec = tween(400)
    )
    // For example, StyleFour grows from 40dp to 80dp when closing, and StyleThree shrinks from
    // 50dp to 40dp.
    val deviceImageBoxSize by animateDpAsState(
        targetValue = if (if (deviceIsOpening) !endAnimation else startAnimation) endSquareImageRadius else endDeviceImageRadius,
        animationSpec = tween(400)
    )
    // Written with separate branches, but it follows the same test: 0dp on the top side and 15dp
    // on the device side. Only StyleThree uses it, as start padding.
    val deviceImageRoundedCornerSize by animateDpAsState(
        targetValue = if (deviceIsOpening)
            (if (endAnimation) 15.dp else 0.dp) else (if (startAnimation) 0.dp else 15.dp),
        animationSpec = tween(400)
    )

        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            when (animationStyle) {

                // StyleTwo ignores the X and Y offsets. Its fixed 230dp box stays horizontally
                // centred and moves only vertically, through the animated spacer height.
                AnimationStyle.StyleTwo -> {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(modifier = Modifier.height(containerXySize))
                        Box(
                            modifier = Modifier
                                .width(230.dp)
                                .height(230.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            content()
                        }
                    }
                }

                else -> {
                    when (animationStyle) {

                        AnimationStyle.StyleThree -> {
                            // Size fixes the image area, padding then trims it from the start, and
                            // offset shifts the drawn result without changing the space it takes
                            // in layout.
                            Image(
                                painter = deviceImagePainterResource,
                                contentDescription = "device_icon",
                                modifier = Modifier
                                    .size(deviceImageBoxSize)
                                    .padding(
                                        start = deviceImageRoundedCornerSize,
                                        top = 0.dp,
                                        end = 0.dp,
                                        bottom = 0.dp
                                    )
                                    .offset(
                                        deviceImageXOffset, deviceImageYOffset
                                    ),
                                alignment = Alignment.Center
                            )

                        }

                        // StyleFour and StyleFive build the same layout; they differ only in the
                        // sizes and offsets chosen above.
                        AnimationStyle.StyleFour -> Box(
                            modifier = Modifier
                                .size(deviceImageBoxSize)
                                .offset(
                                    x = deviceImageXOffset,
                                    y = deviceImageYOffset
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            content()
                        }

                        AnimationStyle.StyleFive -> {
                            Box(
                                modifier = Modifier
                                    .size(deviceImageBoxSize)
                                    .offset(
                                        x = deviceImageXOffset,
                                        y = deviceImageYOffset
                                    ),
                                contentAlignment = Alignment.TopStart
                            ) {
                                content()
                            }

                        }

                        else -> {
                            // StyleOne and every other remaining style use a fixed box, 100x120dp
                            // for StyleOne and 40x40dp otherwise, so only its position animates.
                            Box(
                                modifier = Modifier
                                    .height(if (animationStyle == AnimationStyle.StyleOne) 120.dp else 40.dp)
                                    .width((if (animationStyle == AnimationStyle.StyleOne) 100 else 40).dp)
                                    .offset(
                                        x = deviceImageXOffset,
                                        y = deviceImageYOffset
                                    ),
                                contentAlignment = Alignment.TopStart
                            ) {
                                content()
                            }
                        }
                    }
                }
            }
        }
}
