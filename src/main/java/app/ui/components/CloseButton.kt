/*
 * Draws a close icon button for Compose screens that either fires its action on tap or slides into
 * view shortly after first composition and slides out before firing. The remembered flags work
 * together: showState drives AnimatedVisibility, while visibleState stays true until the show
 * effect has run and gates both taps and back presses in the meantime. Taps in both modes are
 * limited to one per second by a timestamp held inside a composed modifier. A white strip with a
 * bottom shadow is offered separately and drawn inline above the button when isCustomEnter is set.
 */
package app.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fills the width with a white bar yDecal tall and hands height and radius to bottomShadow; with
 * the defaults that is an 8 dp bar with a 4 dp, 15 dp-radius shadow.
 */
@Composable
fun BottomShadowView(
    yDecal: Dp = 8.dp,
    height: Dp = 4.dp,
    radius: Dp = 15.dp,
) {
    Surface(
        modifier = Modifier
            .background(Color.White)
            .height(yDecal)
            .fillMaxWidth()
            .bottomShadow(height = height, radius = radius)
    ) {}
}

@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    dynamicHeight: Dp = 0.dp,
    isCustomEnter: Boolean = false,
    heightTop: Dp = 10.dp,
    heightBottom: Dp = 80.dp,
    iconType: String = "blue",
    instantAction: Boolean = false,
    animationEnable: Boolean = true,
    onClick: () -> Unit
) {
    // Drives AnimatedVisibility; starts false so the animated button is first composed hidden and
    // can slide in.
    val showState = remember { mutableStateOf(false) }
    // Stays true until the effect at the end of this function clears it; until then animated taps
    // do nothing and the back handler is enabled.
    val visibleState = remember { mutableStateOf(true) }

    // Keyed on a constant, so this runs once per entry into composition; when animation is off it
    // does nothing and the later effect shows the button.
    if (!instantAction) {
        LaunchedEffect(true) {
            if (animationEnable) {
                delay(200)
                showState.value = !showState.value
            }
        }
    }

    // Any iconType other than "blue" or "white", including an empty string, falls back to the
    // black icon.
    val iconRes = when (iconType) {
        "blue" -> R.drawable.back_press_blue
        "white" -> R.drawable.back_press
        else -> R.drawable.back_press_black
    }

    // Draws the same strip as BottomShadowView with its defaults, except it is 10 dp tall instead
    // of 8 dp, and it sits above the button column.
    if (isCustomEnter) {
        Surface(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
                .bottomShadow(height = 4.dp, radius = 15.dp)
        ) {}
    }
    // In custom-enter mode the column is transparent and 10 dp shorter, so with the 10 dp strip
    // the total stays 80 dp.
    Column(
        modifier = Modifier
            .background(if (isCustomEnter) Color.Transparent else Color.White)
            .height(if (isCustomEnter) 70.dp else 80.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (instantAction) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 0.dp)
                    .fillMaxWidth()
                    .height(heightBottom)
                    .then(modifier),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding comes before clickable here, so the top and bottom padding lie outside
                // the touch area; the animated branch applies them in the opposite order.
                Box(
                    modifier = Modifier
                        .padding(top = if (isCustomEnter) 0.dp else heightTop, bottom = dynamicHeight)
                        .composed {
                            // Built inside composed so each Box keeps its own remembered timestamp
                            // across recompositions.
                            val lastClickTime = remember { mutableLongStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true
                            ) {
                                // Ignore clicks within one second of the previous one
                                val now = System.currentTimeMillis()
                                // Starting at zero lets the first tap pass; after a tap at 5000
                                // ms, one at 5800 ms is dropped (800 is not over 1000) and one at
                                // 6100 ms runs (1100).
                                if (now - lastClickTime.longValue > 1000L) {
                                    lastClickTime.longValue = now
                                    onClick()
                                }
                            }
                        }
                ) {
                    Image(
                        painter = painterResource(id = iconRes),
                        contentDescription = "close"
                    )
                }
            }
        } else {
            AnimatedVisibility(
                visible = showState.value,
                enter = if (animationEnable) {
                    // Enters from half its own height below its final place over 400 ms.
                    slideInVertically(animationSpec = tween(400)) { it / 2 }
                } else {
                    EnterTransition.None
                },
                exit = if (animationEnable) {
                    // Leaves by moving down by its full height over 400 ms.
                    slideOutVertically(animationSpec = tween(400)) { it }
                } else {
                    ExitTransition.None
                }
            ) {
                // Unlike the instant branch, this row is a fixed 80 dp wide rather than full
                // width.
                Row(
                    modifier = Modifier
                        .width(80.dp)
                        .height(heightBottom)
                        .then(modifier),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .composed {
                                val lastClickTime = remember { mutableLongStateOf(0L) }
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = true
                                ) {
                                    // Ignore clicks within one second of the previous one
                                    val now = System.currentTimeMillis()
                                    if (now - lastClickTime.longValue > 1000L) {
                                        lastClickTime.longValue = now
                                        // The timestamp is recorded even when the visibility check
                                        // below fails, so a tap before the button is ready also
                                        // blocks taps for the next second.
                                        CoroutineScope(Dispatchers.Main).launch {
                                            // Hide the button first, then run the action once it has slid out
                                            if (!visibleState.value) {
                                                // Setting showState false starts the 400 ms exit
                                                // slide, and onClick runs 200 ms later, while the
                                                // button is still mid-slide.
                                                showState.value = false
                                                delay(200)
                                                onClick()
                                            }
                                        }
                                    }
                                }
                            }
                            .padding(top = if (isCustomEnter) 0.dp else heightTop, bottom = dynamicHeight)
                    ) {
                        Image(
                            painter = painterResource(id = iconRes),
                            contentDescription = "close"
                        )
                    }
                }
            }
        }
    }
    if (!instantAction) {
        // When animation is enabled this runs after the same 200 ms wait as the effect above;
        // otherwise it shows the button at once.
        LaunchedEffect(true) {
            if (animationEnable) {
                delay(200)
            }
            showState.value = true
            // Clearing this enables animated taps and disables the back handler below, so back
            // presses reach other handlers again.
            visibleState.value = false
        }

        // Swallow back presses until the button has been shown
        BackHandler(visibleState.value) {}
    }
}
