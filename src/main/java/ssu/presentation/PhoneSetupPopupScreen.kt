/*
 * Renders a phone setup popup with an animation played once, a title, four numbered instruction
 * rows and a close button at the bottom. Connectivity from NetworkViewModel is passed to
 * NetworkOfflineScreen, which receives the step column as its content. One animation composition
 * and one progress value are built at the top and shared by both LottieAnimation calls, so the two
 * play in step. Closing goes through the activity's back-press dispatcher rather than through the
 * onResult callback.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.NumberAndStandardText
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import com.zentano.cma.core.util.CMAAnalytics
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun PhoneSetupPopupScreen(
    onResult: (String) -> Unit = { },
    networkViewModel: NetworkViewModel
) {
    // Get network connectivity state from view model
    val isNetworkAvailable by networkViewModel.networkState.collectAsStateWithLifecycle()
    // Resolved from the composition, so it is null when no dispatcher owner is provided; the close
    // button's safe call then does nothing.
    val onBackPressedDispatcher: OnBackPressedDispatcher? =
        LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The raw resource loads asynchronously, so the composition is null at first and
    // LottieAnimation draws nothing until it arrives.
    val lottieViewComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.phone_setup_animation))
    // With iterations = 1, progress runs from 0 to 1 a single time and then holds at the last
    // frame; being remembered state, recomposition does not restart it.
    val progress by animateLottieCompositionAsState(lottieViewComposition, iterations = 1)
    // This box sits outside NetworkOfflineScreen, so its animation is composed whatever value
    // isNetworkAvailable has.
    Box(modifier = Modifier.padding(horizontal = AppDimens.contentPadding))
    {
        // A fixed 375dp width clipped to 20dp corners, with Crop scaling the animation to fill
        // that rounded box.
        Box(
            modifier = Modifier
                .width(375.dp)
                .clip(RoundedCornerShape(20.dp)
                )
        ) {
            LottieAnimation(
                composition = lottieViewComposition,
                progress = progress,
                contentScale = ContentScale.Crop
            )
        }
    }
    // Keyed on Unit, the screen is logged once each time this composable enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_phone_setup_pop_up")
    }
    // The offline wrapper gets the live flag, so the layout below can change when connectivity
    // changes.
    NetworkOfflineScreen(isOnline = isNetworkAvailable) {
        Box(modifier = Modifier.fillMaxSize()) {
            BaseContainer(
                modifier = Modifier.background(ColorPalette.white),
                content = {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(ColorPalette.white)
                            .padding(AppDimens.contentPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment= Alignment.CenterHorizontally
                    ){
                        Spacer(Modifier.height(80.dp))
                        Box(modifier = Modifier
                            .width(375.dp)
                            .clip(RoundedCornerShape(20.dp)
                            )) {
                            LottieAnimation(
                                composition = lottieViewComposition,
                                progress = progress,
                                contentScale = ContentScale.Crop
                            )
                        }
                        Spacer(Modifier.height(20.dp))
                        Text(text = stringResource(R.string.phone_setup_title),  style = Typography.textStyle29,)
                        Spacer(Modifier.height(AppDimens.screenPadding) )
                        // Each row passes its step number as bodyText and its instruction as
                        // headline, with headingTwo left empty.
                        NumberAndStandardText(
                          headline = stringResource(R.string.phone_setup_step_1),
                            headingTwo = "",
                            bodyText = "1"
                        )
                        Spacer(Modifier.height(AppDimens.screenPadding))
                        NumberAndStandardText(
                           headline = stringResource(R.string.phone_setup_step_2) , headingTwo = "", bodyText ="2" )

                        Spacer(Modifier.height(AppDimens.screenPadding))
                        NumberAndStandardText( headline = stringResource(R.string.phone_setup_step_3), headingTwo = "", bodyText ="3" )
                        Spacer(Modifier.height(AppDimens.screenPadding))
                        NumberAndStandardText( headline = stringResource(R.string.phone_setup_step_4), headingTwo = "", bodyText ="4") 
                        Spacer(Modifier.height(AppDimens.screenPadding))
                        // The weighted spacer takes whatever column height is left, which pushes
                        // the close button to the bottom; when no space is left it shrinks to
                        // zero.
                        Spacer(Modifier.weight(1f))
                        // Triggering the dispatcher behaves like a system back press, so what
                        // closing does depends on the back handling the host has registered.
                        CloseButton(
                            iconType = "blue",
                            onClick =  {
                                onBackPressedDispatcher?.onBackPressed()
                            }
                        )
                    }
                }
            )
        }
    }
}
