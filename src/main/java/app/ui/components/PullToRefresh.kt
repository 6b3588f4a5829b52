/*
 * Wraps screen content in a pull-to-refresh container whose header plays a Lottie animation driven
 * by the loading phase rather than by the gesture alone. A pull moves the content down by an
 * amount derived from the pull progress, and the header, placed above the content, comes into
 * view. `compactMode` keeps the header partly open and treats it as the refreshing flag.
 * `loadingStatus` picks which part of the animation plays, and `onAnimationCompleted` fires once
 * the final part has reached the end.
 */
package app.ui.components

import app.auth.usecase.AppLoadingUseCase
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.pullRefreshIndicatorTransform
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullToRefresh(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    compactMode: Boolean = false,
    loadingStatus: AppLoadingUseCase.LoadingStep,
    onRefresh: () -> Unit,
    onAnimationCompleted: () -> Unit,
    content: @Composable () -> Unit,
) {
    // When disabled, there is no gesture handling, offset or animation, so `onAnimationCompleted`
    // is never called.
    if (enabled) {
        // Controlar el desplazamiento con gestos
        val pullRefreshState = rememberPullRefreshState(compactMode, onRefresh)
        // The pull state gets `compactMode` as its refreshing flag, so while compact the indicator
        // stays in the refreshing position.
        val progress = pullRefreshState.progress

        // Desplazamiento animado del contenido
        val contentOffset by animateDpAsState(
            targetValue = if (compactMode) 91.dp else if (progress > 1f) 120.dp else (progress * 123).dp,
            animationSpec = tween(durationMillis = 800, easing = FastOutSlowInEasing),
            label = "",
        )

        // Desplazamiento animado de la cabecera con la animación
        val headerOffset by animateDpAsState(
            targetValue = (if (compactMode) -91 else -123).dp,
            animationSpec = tween(durationMillis = 800, easing = FastOutSlowInEasing),
            label = "",
        )

        // Until the raw resource loads, the composition is null. Because it is an effect key, the
        // effect below runs again once it arrives.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.pull_to_refresh_animation))
        val lottieAnimatable = rememberLottieAnimatable()

        // Controlar la animación según la fase de carga
        LaunchedEffect(composition, lottieAnimatable, loadingStatus) {
            // The content offset targets 91dp when compact. Otherwise it scales the pull progress
            // by 123, so progress 0.5 gives 61.5dp, and any progress above 1 is held at 120dp.
            if (composition == null) {
                return@LaunchedEffect
            }
            // Every change of `loadingStatus` restarts this effect and cancels whatever `animate`
            // call is still running. This is the only way the endless loop below ever stops.
            when (loadingStatus) {
                // The intro segment 0 to 0.2 plays once, then the 0.25 to 0.6 segment loops until
                // the status changes.
                AppLoadingUseCase.LoadingStep.STARTED -> {
                    lottieAnimatable.animate(
                        composition,
                        iterations = 1,
                        clipSpec = LottieClipSpec.Progress(0f, 0.2f),
                    )
                    // Repetir el tramo central mientras dura la carga
                    lottieAnimatable.animate(
                        composition,
                        iterations = LottieConstants.IterateForever,
                        clipSpec = LottieClipSpec.Progress(0.25f, 0.6f),
                    )
                }
                // Finishing starts from wherever the loop was cut off, so the tail always
                // continues smoothly up to progress 1.
                AppLoadingUseCase.LoadingStep.ALMOST_DONE -> {
                    // Completar la animación hasta 1f y luego avisar
                    lottieAnimatable.animate(
                        composition,
                        iterations = 1,
                        clipSpec = LottieClipSpec.Progress(lottieAnimatable.progress, 1.0f),
                    )

                    // This runs only after `animate` returns normally. If the status changes or
                    // the composable leaves first, cancellation skips the callback.
                    onAnimationCompleted()
                }
                else -> {
                    // Estado inicial
                    lottieAnimatable.animate(
                        composition,
                        iterations = 1,
                        clipSpec = LottieClipSpec.Progress(0f, 0f),
                    )
                }
            }
        }

        // The pull modifier comes first and the offset last, so the whole box moves as one:
        // content, overlay and header together.
        Box(
            modifier = Modifier
                .pullRefresh(pullRefreshState)
                .fillMaxSize()
                .then(modifier)
                .offset(y = contentOffset),
        ) {
            // Contenido principal
            content()

            // Capa que absorbe los toques sobre el contenido
            if (compactMode) {
                // While compact, a full-size clickable layer with no ripple sits over the content
                // and takes taps before they reach it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .composed {
                            // `composed` is used so that the timestamp and interaction source are
                            // remembered per use of this modifier. `ThrottledClick` gets the
                            // timestamp state to build the click handler.
                            val lastClickTimestamp = remember { mutableLongStateOf(0L) }
                            val interactionSource = remember { MutableInteractionSource() }
                            clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                enabled = true,
                                onClick = ThrottledClick(lastClickTimestamp),
                            )
                        }
                )
            }

            // Cabecera con la forma de onda y la animación
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = headerOffset),
            ) {
                // The header is a 75dp spacer plus a wave that is 48dp tall, or 16dp when compact.
                // That gives 123dp or 91dp, matching the negative header offsets. At full pull it
                // therefore sits fully uncovered above the content.
                Column {
                    // The wave curve runs from the top-left corner, bulges down toward twice its
                    // own height at the centre, and returns to the top-right corner. It moves with
                    // the pull through `pullRefreshIndicatorTransform` without scaling.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(75.dp)
                            .background(Color.Transparent)
                    )

                    // Curva inferior (efecto de onda)
                    Box(
                        modifier = Modifier
                            .clip(GenericShape { size, _ ->
                                quadraticTo(size.width / 2, size.height * 2, size.width, 0f)
                            })
                            .fillMaxWidth()
                            .height((if (compactMode) 16 else 48).dp)
                            .background(Color.Transparent)
                            .pullRefreshIndicatorTransform(pullRefreshState, scale = false)
                    )
                }

                // The 72dp animation slot is centred over the whole header rather than inside the
                // column.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .align(Alignment.Center),
                ) {
                    Row(
                        modifier = Modifier
                            .padding(16.dp)
                            .height(72.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Progress is read through a lambda, so frames redraw as the animatable
                        // advances without recomposing this function.
                        LottieAnimation(
                            composition = composition,
                            progress = { lottieAnimatable.progress },
                        )
                    }
                }
            }
        }
    } else {
        // Si está deshabilitado, mostrar sin efectos
        content()
    }
}
