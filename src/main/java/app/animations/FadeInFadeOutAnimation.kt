/*
 * Wraps composable content in a fade-in driven by the shared AppState.showFadeInAnimationInHome
 * flag. While the flag is set, an effect shows the content, waits a delay chosen from uiState and
 * fastAnimation, then clears the flag and sets showNotificationSlideInAnimationInHome, handing off
 * to the next animation. Once the flag is false and skipAnimation is false, content renders
 * directly without AnimatedVisibility.
 */
package app.animations

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.spotlight.UiState
import com.zentano.cma.core.data.local.AppState
import kotlinx.coroutines.delay

@Composable
fun FadeInFadeOutAnimation(
    content: @Composable () -> Unit = { },
    visible: Boolean = true,
    skipAnimation: Boolean = false,
    fastAnimation: Boolean = false,
    uiState: UiState = UiState.ErrorState,
) {
    // Starts hidden so AnimatedVisibility has a hidden-to-visible change to fade in.
    var visibleState by remember {
        mutableStateOf(false)
    }
    LaunchedEffect(AppState.showFadeInAnimationInHome) {
        if (!AppState.showFadeInAnimationInHome) return@LaunchedEffect
        delay(0L)
        visibleState = visible
        // LoadingState waits 0 ms, fastAnimation 200 ms, otherwise 800 ms before the handoff.
        delay(
            when {
                uiState == UiState.LoadingState -> 0L
                fastAnimation -> 200L
                else -> 800L
            },
        )
        // Clearing the shared flag also switches every other wrapper reading it to the
        // direct-render branch.
        AppState.showFadeInAnimationInHome = false
        AppState.showNotificationSlideInAnimationInHome.value = true
    }
    // A visibility that turns on after the first fade-in started (the bottom row's staggered flags) still fades in.
    LaunchedEffect(visible) {
        if (AppState.showFadeInAnimationInHome || skipAnimation) visibleState = visible
    }
    if (!AppState.showFadeInAnimationInHome && !skipAnimation) {
        content()
    } else {
        AnimatedVisibility(
            visible = visibleState,
            enter = fadeIn(
                animationSpec = tween(
                    durationMillis = if (uiState == UiState.LoadingState) 200 else 400,
                ),
                initialAlpha = if (AppState.showFadeInAnimationInHome) .4f else 0f,
            ),
            exit = fadeOut(
                animationSpec = tween(
                    durationMillis = if (uiState == UiState.LoadingState) 200 else 400,
                ),
            ),
        ) {
            content()
        }
    }
}
