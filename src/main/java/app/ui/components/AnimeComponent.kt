/*
 * Wraps Compose AnimatedVisibility in two preset transitions that share one `duration` in
 * milliseconds. Both fade in from alpha 0 while expanding, and only AnimeFadeInFadeOut sets its
 * own exit, a fade to 0 plus a shrink on the same tween. Callers drive either one by flipping
 * `visible`.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 可淡入淡出的动画布局，支持入场和退场动画
 */
@Composable
fun AnimeFadeIn(
    modifier: Modifier = Modifier,
    visible: Boolean,
    duration: Int = 500,
    content: @Composable () -> Unit
) {
    // No exit is passed, so the library's default exit runs when `visible` turns false, and
    // `duration` shapes only the entry. With duration = 500, the fade and the expand run in
    // parallel and both end at 500 ms.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(
            animationSpec = tween(durationMillis = duration),
            initialAlpha = 0f
        ) + expandIn(animationSpec = tween(durationMillis = duration)),
        content = { content() }
    )
}




/**
 * 用于过渡入场动画，带淡入淡出效果
 */
@Composable
fun AnimeFadeInFadeOut(
    modifier: Modifier = Modifier,
    visible: Boolean,
    duration: Int = 500,
    content: @Composable () -> Unit
) {
    // Entry and exit mirror each other, each pairing a fade with a size change on the same tween,
    // so both halves of each transition end together.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(
            animationSpec = tween(durationMillis = duration),
            initialAlpha = 0f
        ) + expandIn(animationSpec = tween(durationMillis = duration)),
        exit = fadeOut(
            animationSpec = tween(durationMillis = duration),
            targetAlpha = 0f,
        ) + shrinkOut(animationSpec = tween(durationMillis = duration)),
        content = { content() }
    )
}
