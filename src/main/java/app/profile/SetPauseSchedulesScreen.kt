/*
 * Shows an intro screen for pausing the internet on a schedule: an avatar animation and title at
 * the top, a card with two pause suggestions, and a footer with one skip button. A
 * ConstraintLayout places three regions. The avatar column is pinned to the top, the footer to the
 * bottom, and the content surface is linked between them. The caller learns of a user action only
 * through onSelected, which the skip button calls with the BrataVioToSuccess route. Analytics
 * records the screen once and records each skip tap under the same tag.
 */
package app.profile

import com.zentano.cma.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.IconUtil
import app.ui.components.SetPauseInternetItemComp
import app.ui.components.StandardText
import app.ui.components.tinyButton
import app.navigation.NavRoute
import app.theme.Typography
import app.theme.appTypography
import app.theme.ColorPalette.avatarBackground
import app.theme.AppDimens.avatarSize
import app.theme.ColorPalette.cardBackground
import app.theme.AppDimens.spacingLarge
import app.theme.AppDimens.spacingMedium
import app.theme.AppDimens.spacingRegular
import app.theme.ColorPalette.surfaceContainerLow
import app.theme.ColorPalette.titleText as titleTextColor
/**
 * Holds no state, so every value shown comes from Render's arguments or from resources.
 */
object SetPauseSchedulesScreen {
    @Composable
    fun Render(title: String = "", avatarId: String = "", onSelected: (String) -> Unit = {}) {
        // The screen log and the skip-tap log both use this tag, so both events appear under one
        // name.
        val TAG = "SetPauseSchedulesScreen"
        // This call runs in an effect, so it runs once when the screen first appears, not on
        // every recomposition of Render.
        LaunchedEffect(Unit) { CMAAnalytics.logScreen(TAG) }
        ConstraintLayout(modifier = Modifier.fillMaxSize().background(surfaceContainerLow)) {
            // The three references are created together because content is linked to both avatar
            // and footer. Renaming or dropping one breaks the constraints that point at it.
            val (avatar, content, footer) = createRefs()
                // avatarId is expected to hold a numeric avatar index
                val animation = avatarId.toIntOrNull()?.let { IconUtil().getAvatarAnimation(it) }

                Column(
                    modifier = Modifier
                        .constrainAs(avatar) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            width = Dimension.matchParent
                            height = Dimension.wrapContent
                        }
                        .background(surfaceContainerLow),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Padding comes before size, so the top gap sits outside the avatarSize box.
                    // The clip and background then fill only the circle, not the gap.
                    Box(
                        modifier = Modifier
                            .padding(top = spacingLarge)
                            .size(avatarSize)
                            .clip(CircleShape)
                            .background(avatarBackground),
                        contentAlignment = Alignment.Center
                    ) {
                        // With no animation id, the Box still draws the avatarBackground circle,
                        // so the layout height does not change.
                        if (animation != null) {
                            // The composition loads asynchronously and stays null until it is
                            // ready. Until then LottieAnimation draws nothing.
                            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animation))
                            LottieAnimation(composition, modifier = Modifier.fillMaxSize())
                        }
                    }
                    Row(
                        modifier = Modifier.padding(top = spacingMedium),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        StandardText(text = title, color = titleTextColor, style = appTypography.title)
                    }
                    Spacer(modifier = Modifier.height(spacingLarge))
                }
                Surface(
                    modifier = Modifier
                        .constrainAs(content) {
                            top.linkTo(avatar.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            bottom.linkTo(footer.top)
                            // Linked at both top and bottom with wrapContent height, the card is
                            // placed between the avatar and the footer rather than stretched to
                            // fill that gap.
                            width = Dimension.fillToConstraints
                            height = Dimension.wrapContent
                        },
                    shape = RoundedCornerShape(spacingMedium, spacingMedium, 0.dp, 0.dp),
                    elevation = 2.dp
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(cardBackground)
                            .padding(start = spacingRegular, top = spacingRegular, end = spacingRegular),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The screen title is put into the formatted heading, so the same name
                        // appears both under the avatar and in this text.
                        StandardText(text = stringResource(R.string.pause_wisely_title, title), textAlign = TextAlign.Left, style = Typography.textStyle37)
                        Spacer(modifier = Modifier.size(spacingLarge))
                        // Each item gets a text and an icon only, with no click handler, so the
                        // two suggestions are not interactive here.
                        SetPauseInternetItemComp(stringResource(R.string.pause_internet_while_sleeping), icon = painterResource(R.drawable.pause_sleep))
                        Spacer(modifier = Modifier.size(spacingLarge))
                        SetPauseInternetItemComp(stringResource(R.string.pause_internet_for_work), icon = painterResource(R.drawable.pause_work))
                    }
                }
                // The footer's elevation is higher than the content card's 2 dp, so it is raised
                // above the card it borders.
                Surface(
                    modifier = Modifier
                        .constrainAs(footer) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            width = Dimension.matchParent
                            height = Dimension.wrapContent
                        }
                        .background(cardBackground),
                    elevation = 4.dp
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = spacingRegular, top = spacingLarge, end = spacingRegular, bottom = spacingLarge)
                    ) {
                        // On tap, the action is logged before onSelected runs, so the event is
                        // recorded even if the caller leaves this screen at once.
                        tinyButton(modifier = Modifier.width(160.dp).weight(1f), text = stringResource(R.string.Skip), onClick =  {
                            CMAAnalytics.logAction(TAG, "onclick- I'll do this later")
                            onSelected(NavRoute.BrataVioToSuccess.route)
                        })
                    }
                }
        }
    }
}
