/*
 * Shows a completion screen that slides the chosen avatar up, fades in a message, then logs the
 * screen and hands the next route to the caller after 2.5 seconds. Two remembered flags drive it:
 * avatarRaised feeds a transition that moves the avatar, and textVisible feeds an
 * AnimatedVisibility that reveals the text. Each flag is flipped once by its own LaunchedEffect,
 * and both effects run at the same time.
 */
package household.schedulepause

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateOffset
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import app.navigation.NavRoute.MasterProfileAvatarToManageMyHouseHoldScreen
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.AppIcon
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.IconUtil
import com.zentano.cma.feature_myaccount.R
import kotlinx.coroutines.delay

object ManageMyCompletedScreen {

    /**
     * index picks the avatar image through IconUtil().getAvatar, text is formatted into the
     * description string, and onNavigate receives the next route once; the defaults give avatar 0,
     * empty text and a callback that does nothing.
     */
    @Composable
    fun Render(index: Int = 0, onNavigate: (String) -> Unit = {}, text: String = "") {
        // avatarRaised drives the avatar slide and textVisible the text fade. Both start false, so the
        // first frame shows the avatar at rest and the text hidden.
        var avatarRaised by remember { mutableStateOf(false) }
        var textVisible by remember { mutableStateOf(false) }

        BaseContainer(Modifier.background(ColorPalette.surfaceContainerLow), colorMode = ColorMode.COLOR_DARK) {
            Box(modifier = Modifier.fillMaxSize().background(ColorPalette.surfaceContainerLow)) {
                // Runs once when the screen enters composition. Flipping avatarRaised starts the 300 ms
                // avatar slide at once, and the 2500 ms wait is the whole time the screen shows.
                // If the screen leaves composition sooner, the effect is cancelled, so neither the
                // screen log nor the navigation happens.
                LaunchedEffect(true) {
                    // The flag starts false and this effect is keyed on a constant, so it runs
                    // once per entry into composition and the toggle always lands on true, the
                    // raised state.
                    avatarRaised = !avatarRaised
                    delay(2500)
                    // Logging sits after the delay, so a screen left early records no view.
                    CMAAnalytics.logScreen("manage_my_completed_screen")
                    onNavigate(MasterProfileAvatarToManageMyHouseHoldScreen.route)
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = 30.dp, vertical = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // When avatarRaised flips from false to true, this transition animates the
                    // offset below from its resting value to the raised one.
                    val transition = updateTransition(avatarRaised, label = "transition")
                    // The floats are read as dp further down, so the avatar ends 24 dp above its
                    // place, with x staying 0.
                    val avatar by transition.animateOffset(
                        transitionSpec = {
                            tween(300)
                        },
                        label = "avatarTransition",
                        targetValueByState = {
                            if (it) Offset(0f, -24f) else Offset(0f, 0f)
                        })
                    // Runs alongside the outer effect: the avatar slide ends at 300 ms, the text
                    // starts fading at 1000 ms and is fully shown by 1300 ms, well before
                    // navigation at 2500 ms.
                    LaunchedEffect(true) {
                        delay(1000)
                        textVisible = !textVisible
                    }

                    // offset moves only where the avatar column is drawn, not the space it takes
                    // in layout, so the text below keeps its position while the avatar rises.
                    Column(
                        modifier = Modifier.offset(avatar.x.dp, avatar.y.dp).fillMaxWidth(0.5f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        AppIcon(painterResource(IconUtil().getAvatar(index).imageOnWhite), "Profile image")
                    }

                    // While textVisible is false the content is not composed, so the column holds
                    // only the avatar until the fade begins.
                    AnimatedVisibility(
                        visible = textVisible, enter = fadeIn(tween(300, easing = LinearEasing))
                    ) {
                        // fontSize, weight and lineHeight given here replace the matching values
                        // in textStyle2.
                        Text(
                            text = stringResource(R.string.manage_my_completed_description, text),
                            style = Typography.textStyle2,
                            color = ColorPalette.surfaceTint,
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            lineHeight = 32.sp
                        )
                    }
                }
            }
            // Disabled handler: back presses are not intercepted
            BackHandler(enabled = false) {
            }
        }
    }
}
