/*
 * Lays out the splash screen inside a ConstraintLayout, with every visible change driven by the
 * state objects passed in. An image column fades with the scale state, and the greeting slides in
 * once loading ends. The status text is shown until the dismissed flag turns true, and after that
 * the business account column appears inside a fade animation. The loading and dismissed flags
 * decide which parts are composed, while the other states tune alpha, padding and font size.
 */
package app.splash

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.animations.FadeInFadeOutAnimation
import apploading.AppLoadingViewModel
import apploading.ApploadingState
import com.zentano.cma.core.data.local.AppState
import greeting.GreetingState
import greeting.GreetingStateHolder
import app.theme.Theme.caption
import app.theme.AppDimens.screenPadding
import app.theme.Theme.subtitle
/**
 * Content of the splash ConstraintLayout: the logo, the animated greeting,
 * the status text and, once dismissed, the business account column.
 */
@Composable
internal fun ConstraintLayoutScope.SplashContentLambda(
    scaleState: State<Float>,
    loadingState: MutableState<Boolean>,
    greetingState: GreetingState,
    isBusinessAccount: Boolean,
    appLoadingState: ApploadingState,
    greetingStateHolder: GreetingStateHolder,
    dismissedState: MutableState<Boolean>,
    topPaddingState: State<Dp>,
    viewModel: SplashViewModel,
    offsetState: State<Float>,
    loadingViewModel: AppLoadingViewModel,
    onRouteClick: (String) -> Unit,
) {
    // A single createRefs call yields the references; the children below claim theirs through
    // constrainAs or, for the business column, through layoutId.
    val (
        componentComponent1,
        componentComponent2,
        componentComponent3,
        componentComponent4,
        componentComponent5,
        componentComponent6,
    ) = createRefs()
    // The alpha reads getScale(scaleState) on each recomposition, so the image column's opacity
    // follows that animated value.
    Column(
        modifier =
            Modifier
                .constrainAs(componentComponent1) {
                    // Linking all four edges to the parent centres the column, and the bottom
                    // padding of AppState.optimumTxtPositionY then lifts its content by that
                    // amount.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxWidth()
                .padding(start = screenPadding, bottom = AppState.optimumTxtPositionY)
                .alpha(getScale(scaleState)),
        horizontalAlignment = Alignment.Start,
    ) {
        // The image size comes from the screen width. For example, a 400dp screen with logoScale
        // 0.5 gives a width of 200dp and a height of 400 / 4 × 0.5 = 50dp.
        Image(
            painter = painterResource(id = 2131231296),
            contentDescription = "",
            modifier =
                Modifier
                    .width(getScreenWidth() * AppState.logoScale)
                    .height(getScreenWidth() / 4 * AppState.logoScale),
        )
    }
    // With no top link, this column sits at the bottom of the parent and is centred horizontally.
    Column(
        modifier =
            Modifier.constrainAs(componentComponent6) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The greeting is visible only while not loading. Both enter and exit slide by the
        // content's full height, which the lambda returns, over 1000 ms and combine this with a
        // fade.
        AnimatedVisibility(
            visible = !isLoading(loadingState),
            modifier = Modifier.fillMaxWidth(),
            enter = slideInVertically(tween(1000)) { it } + fadeIn(),
            exit = slideOutVertically(tween(1000)) { it } + fadeOut(),
        ) {
            // The greeting gets both the app loading state and this screen's own loading and
            // dismissed states.
            AnimatedGreetingContent(
                greetingState = greetingState,
                isBusinessAccount = isBusinessAccount,
                loadingState = appLoadingState,
                greetingStateHolder = greetingStateHolder,
                screenLoadingState = loadingState,
                dismissedState = dismissedState,
            )
        }
    }
    // The status text and the business column test the same dismissed flag with opposite
    // conditions, so only one of them is composed at a time.
    if (!isDismissed(dismissedState)) {
        Box(
            modifier =
                Modifier.constrainAs(componentComponent2) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
        ) {
            // The top padding comes from topPaddingState, so the text shifts down or up as that
            // state changes.
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(start = screenPadding, top = getTopPadding(topPaddingState)),
                horizontalAlignment = Alignment.Start,
            ) {
                // The font size uses the offset state value as sp, so the text size follows it.
                // The style switches from caption while loading to subtitle afterwards.
                Text(
                    text = stringResource(viewModel.getMessageRes()),
                    fontSize = getOffsetDp(offsetState).sp,
                    style =
                        if (isLoading(loadingState)) {
                            caption
                        } else {
                            subtitle
                        },
                )
            }
        }
    }
    if (isDismissed(dismissedState)) {
        // Once dismissed, the business column is placed through this scope using
        // componentComponent4, and onRouteClick serves as its retry callback.
        FadeInFadeOutAnimation(
            content = {
                BusinessAccountColumn(
                    constraintScope = this@SplashContentLambda,
                    layoutId = componentComponent4,
                    loadingViewModel = loadingViewModel,
                    onRetryClick = onRouteClick,
                )
            },
        )
    }
}
