/*
 * Shows a full-screen prompt that makes the user upgrade and sends them to the app's store
 * listing. Render starts a one-time effect that asks ForcedUpgradeViewModel to clear a stored API
 * error after a delay and logs the screen view. It then draws renderContent inside a light
 * BaseContainer. The button in renderContent calls openPlayStore, which clears the error again
 * without delay, opens the store app and finishes the host activity.
 */
package app.appupdate

import app.R
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.standardButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics

object ForcedAppUpgradeScreen {
    @Composable
    fun Render(onIgnore: (String) -> Unit = ::ignore,viewModel: ForcedUpgradeViewModel = hiltViewModel()) {
        // The safe cast yields null when the composition's context is not a MainActivity, and
        // openPlayStore then skips finishing.
        val activity = LocalContext.current as? MainActivity
        val context = LocalContext.current
        // The constant key makes the block run once when Render enters composition, not on each
        // recomposition. The clear it starts is launched in the view model's own scope, so it
        // continues after the effect ends.
        LaunchedEffect(key1 = true, block = {
            viewModel.scheduleApiErrorClear()
            CMAAnalytics.logScreen("forced_app_upgrade_screen")
        })

        BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
            renderContent(
                viewModel = viewModel,
                context = context,
                activity = activity
            )
        }
    }
    private fun ignore(it: String) {

    }
    @Composable
    private fun renderContent(context: Context, activity: MainActivity?,viewModel: ForcedUpgradeViewModel) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.white),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = AppDimens.ps)
                    .background(ColorPalette.white),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The result's value stays null until the raw resource is parsed, so the animation
                // area is empty at first.
                val greeti = rememberLottieComposition(
                    spec = LottieCompositionSpec.RawRes(R.raw.lottie_forced_upgrade)
                )
                // Together with the Box below, each takes weight 0.5f, so the animation and the
                // text block split the column's height in half.
                Box(
                    modifier = Modifier.weight(0.5f).fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {


                    // Setting Int.MAX_VALUE iterations keeps the animation looping for as long as
                    // the screen is shown.
                    LottieAnimation(
                        composition = greeti.value,
                        modifier =Modifier.padding(top= 50.dp),
                        iterations = Int.MAX_VALUE,
                    )
                }
                Box(
                    modifier = Modifier.weight(0.5f).fillMaxWidth().padding(bottom= 30.dp) ,
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().background(ColorPalette.white),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(id = R.string.force_app_upgrade_title),
                            style = Typography.textStyle2,
                            textAlign = TextAlign.Center
                        )
                        Text(
                            text = stringResource(id = R.string.force_app_upgrade_sub_title),
                            style = Typography.textStyle37,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(top = AppDimens.ps)
                        )

                        Spacer(modifier = Modifier.weight(1f))
                        standardButton(
                            text = stringResource(id = R.string.lets_do_it),
                        ) {
                            // The context and activity are captured from Render, so the click
                            // handler can start the store intent and close the host activity.
                            openPlayStore(viewModel = viewModel, context = context, activity = activity)
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs the click, clears the stored error at once, and then launches the store listing. On
     * success it closes the activity so the user cannot return to the outdated app.
     */
    private fun openPlayStore(viewModel: ForcedUpgradeViewModel, context: Context, activity: MainActivity?) {
        CMAAnalytics.logAction(
            screenName = "forced_app_upgrade_screen",
            action = "onclick-Lets do it"
        )
        // Passing false clears the error immediately. Because this runs before the try block, the
        // error is cleared even when the store launch fails.
        viewModel.scheduleApiErrorClear(false)
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                // Restricting the intent to this package makes startActivity throw
                // ActivityNotFoundException when that app is missing, instead of resolving to
                // another handler such as a browser.
                setPackage("com.android.vending")
            }
            context.startActivity(intent)

            // This runs only after startActivity succeeds. If it throws, the catch logs the
            // message and the user stays on this screen.
            activity?.finish()
        } catch (e: ActivityNotFoundException) {
            CMAAnalytics.logEvent(
                "ForceUpgradeScreen",
                "ActivityNotFoundException : ${e.message}"
            )
        }
    }
}
