/*
 * Builds the composable content lambda for the splash screen's constraint layout, placing one
 * child per composition. Each run writes contentTracker, which the measure policy reads, then
 * resets the scope before creating references. While viewModel.isLoading is true, a loading row
 * sits at the bottom. Otherwise the step state moves from Logo to Loader to Finished as each
 * Lottie animation reaches full progress, and the Finished step shows a scaled image. If the
 * scope's helpers hash changed during the run, onHelpersChanged is scheduled as a side effect.
 */
package app.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.theme.AppDimens.screenPadding
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.data.local.AppState

/**
 * Content of the splash constraint layout: the loading row while loading,
 * otherwise the logo animation, then the loader animation and finally the end image.
 */
internal fun constraintContent(
        contentTracker: MutableState<Unit>,
        scope: ConstraintLayoutScope,
        onHelpersChanged: () -> Unit,
        viewModel: SplashViewModel,
        onNavigate: (String) -> Unit,
        showMessage: MutableState<Boolean>,
        step: MutableState<SplashStep>,
        showLogo: MutableState<Boolean>,
        showText: MutableState<Boolean>,
        bottomPadding: State<Dp>,
        textPositionY: MutableState<Dp>,
        imageScale: State<Float>
): @Composable () -> Unit = {
    contentTracker.value = Unit
    val previousHelpersHashCode = scope.helpersHashCode
    scope.reset()
    with(scope) {
        // Two references are created on every run, but each branch constrains only one of them,
        // and some branches constrain neither.
        val (animationRef, bottomRef) = createRefs()
        // The loading check comes before the step, so the step's current value is kept while
        // loading and its animations are not composed.
        if (viewModel.isLoading.value) {
            Row(
                    modifier = Modifier.constrainAs(bottomRef) {
                        bottom.linkTo(parent.bottom)
                        centerHorizontallyTo(parent)
                    },
                    verticalAlignment = Alignment.CenterVertically
            ) {
                // Reading showMessage.value here makes this content recompose when the message
                // flag changes.
                SplashScreen.LoadingSection(onNavigate, viewModel, visible = true, showMessage = showMessage.value)
            }
        } else {
            // Any other SplashStep value falls into the empty else branch and composes nothing.
            when (step.value) {
                is SplashStep.Logo -> {
                    // If showLogo is false, nothing is composed in this step and nothing here
                    // moves the step forward.
                    if (showLogo.value) {
                        val logoComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(viewModel.logoAnimationRes))
                        // With iterations = 1 the progress runs once from 0 to 1.0f and stays
                        // there, which the exact equality check below depends on.
                        val logoProgress by animateLottieCompositionAsState(logoComposition, iterations = 1)
                        Row(
                                modifier = Modifier.constrainAs(animationRef) { centerTo(parent) },
                                verticalAlignment = Alignment.CenterVertically
                        ) {
                            LottieAnimation(logoComposition, { logoProgress })
                            if (logoProgress == 1.0f) {
                                // The step write recomposes this content into the Loader branch,
                                // and the logo composition drops out.
                                step.value = SplashStep.Loader
                            }
                        }
                    }
                }
                is SplashStep.Loader -> {
                    val loaderComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(viewModel.loaderAnimationRes))
                    val loaderProgress by animateLottieCompositionAsState(loaderComposition, iterations = 1)
                    Row(
                            modifier = Modifier.constrainAs(animationRef) { centerTo(parent) },
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        LottieAnimation(loaderComposition, { loaderProgress })
                        // Finishing the loader sets both the Finished step and showText in the
                        // same pass.
                        if (loaderProgress == 1.0f) {
                            step.value = SplashStep.Finished
                            showText.value = true
                        }
                    }
                }
                is SplashStep.Finished -> {
                    Column(
                            modifier = Modifier
                                    .constrainAs(animationRef) { centerTo(parent) }
                                    .fillMaxWidth()
                                    .padding(start = screenPadding, bottom = bottomPadding.value),
                            horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The current textPositionY is copied into AppState every time this branch
                        // composes.
                        AppState.optimumTxtPositionY = textPositionY.value
                        // Width is ImageSize times imageScale, and height is a quarter of that.
                        // For example, an ImageSize of 200.dp at scale 1.5 gives 300.dp by 75.dp.
                        Image(
                                painterResource(id = 2131231296),
                                "ANIM_END",
                                Modifier
                                        .width(SplashScreen.ImageSize * imageScale.value)
                                        .height(SplashScreen.ImageSize / 4 * imageScale.value)
                        )
                    }
                }
                else -> {}
            }
        }
    }
    // Helpers added or removed during composition require a new measurement.
    if (scope.helpersHashCode != previousHelpersHashCode) {
        // SideEffect runs after this composition is applied, so onHelpersChanged only sees helpers
        // whose hash differed from the value captured before reset.
        SideEffect(onHelpersChanged)
    }
}
