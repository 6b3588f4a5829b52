/*
 * Shows a list of avatars as a horizontally swiping carousel with a row of page dots beneath it.
 * HorizontalPagerAvatarAnimate owns the pager state and draws each avatar page with entrance,
 * scale and fade effects. It reports the centered avatar's id through onAvatarChange and passes
 * the pager's current page to DotsIndicator. DotsIndicator draws one dot per avatar and scrolls
 * its row each time the selected index changes. That scrolling relies on the file-level windowSize
 * and currentPage values, which persist between calls and are shared by every indicator instance.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.constraintlayout.compose.ConstraintLayout
import app.theme.ColorPalette.avatarBackground as AvatarBackground
import app.theme.ColorPalette.selectedBorder as SelectedAvatarBorder
import app.theme.ColorPalette.unselectedBorder as UnselectedAvatarBorder
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import com.google.accompanist.pager.rememberPagerState
import com.zentano.cma.feature_myaccount.data.model.household.AvatarModel
import kotlinx.coroutines.delay
import kotlin.math.absoluteValue
import com.zentano.cma.R

/**
 * Number of dots kept between the first visible dot and the selected dot once the selection
 * reaches this index.
 */
val windowSize = 10
/**
 * Last selected index seen by DotsIndicator, or one less than it after a backward move; as a plain
 * top-level var rather than Compose state, it outlives any single indicator and writing it
 * triggers no recomposition.
 */
var currentPage = 0
/**
 * Moved down by one on backward moves and up by one on forward moves that scroll the row, and
 * reset to 1 when the selection returns to the first dot.
 */
var windowStart = 1

@Composable
fun DotsIndicator(totalDots: Int, selectedIndex: Int) {
    // User scrolling is disabled, so this state moves only through the animateScrollToItem calls
    // in the effect below.
    val state = rememberLazyListState()
    LazyRow(
        modifier = Modifier
            .padding(top = 10.dp)
            .width(170.dp)
            .wrapContentWidth(),
        state = state,
        horizontalArrangement = Arrangement.Center,
        userScrollEnabled = false
    ) {
        items(totalDots) { index ->
            if (index == selectedIndex) {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(Color.Black)
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(Color.Gray)
                )
            }
            // No spacer follows the last dot, so n dots get n-1 gaps; each empty Spacer is 8dp
            // wide because its 4dp horizontal padding applies on both sides.
            if (index != totalDots - 1) {
                Spacer(Modifier.padding(horizontal = 4.dp))
            }
        }
    }
    // Scrolls the dot row so that the selected dot stays inside the visible window
    LaunchedEffect(selectedIndex) {
        // Returning to the first dot resets the shared values; then 0 >= 0 takes the backward
        // branch, stores -1 and scrolls to item 0, so the next step to index 1 counts as forward.
        if(selectedIndex==0){
            windowStart = 1
            currentPage = 0
        }
        val lastIndex = currentPage
        // Backward or unchanged selection stores selectedIndex - 1; e.g. moving from 12 to 11
        // stores 10, which is not below windowSize, so the row scrolls to item 10 - 10 = 0.
        if (lastIndex >= selectedIndex) {
            currentPage = selectedIndex - 1
            windowStart -= 1
            if (currentPage < windowSize) {
                state.animateScrollToItem(0)
            } else {
                state.animateScrollToItem(currentPage- windowSize)
            }
        } else {
            // Forward selection keeps the row at item 0 until the index reaches windowSize, then
            // puts selectedIndex - windowSize first, e.g. selecting 13 scrolls to item 3.
            if (selectedIndex < windowSize) {
                state.animateScrollToItem(0)
            } else {
                state.animateScrollToItem(selectedIndex - windowSize)
                windowStart += 1
            }
            currentPage = selectedIndex
        }
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun HorizontalPagerAvatarAnimate(
    modifier: Modifier,
    profileAvatar: List<AvatarModel>,
    onAvatarChange: (String) -> Unit,
    initialPage: Int = 0,
) {
    val context = LocalContext.current
    // The pager starts at page 0; initialPage is applied afterwards by the effect at the end.
    val pagerState = rememberPagerState()

    // The 80dp horizontal content padding leaves the neighbouring avatars partly visible on both
    // sides of the centered one.
    HorizontalPager(
        count = profileAvatar.size,
        modifier = modifier,
        state = pagerState,
        itemSpacing = 0.dp,
        contentPadding = PaddingValues(horizontal = 80.dp)
    ) { page ->
        val imageBlue = (profileAvatar)[page].imageBlue
        val imageGray = (profileAvatar)[page].imageGray
        ConstraintLayout {
            val (avatar, check) = createRefs()
            // Each page composes hidden and turns visible 100ms later so AnimatedVisibility plays
            // its enter transition; the slide offset of the full width starts the avatar from its
            // own right edge.
            var shouldAnimate by remember { mutableStateOf(false) }
            LaunchedEffect(true) {
                delay(100)
                shouldAnimate = true
            }
            AnimatedVisibility(
                visible = shouldAnimate,
                modifier = Modifier.wrapContentSize(),
                enter = slideInHorizontally(animationSpec = tween(100)) { it } +
                    fadeIn(animationSpec = tween(400))
            ) {
                // The this@HorizontalPager label picks the pager scope's currentPage rather than
                // the file-level var of the same name; the centered page gets the selected border
                // and the blue drawable, the others the gray ones.
                Box(
                    modifier = Modifier
                        .constrainAs(avatar) {}
                        // Shrinks and fades pages as they move away from the center
                        .graphicsLayer {
                            // Example: a page half a swipe from center has offset 0.5, giving
                            // scale lerp(0.5, 1, 0.5) = 0.75 and alpha 0.775; offsets of 1 or more
                            // clamp to scale 0.5 and alpha 0.55.
                            val pageOffset = calculateCurrentOffsetForPage(page).absoluteValue
                            val scale = lerp(0.5f, 1f, 1f - pageOffset.coerceIn(0f, 1f))
                            scaleX = scale
                            scaleY = scale
                            alpha = lerp(0.55f, 1f, 1f - pageOffset.coerceIn(0f, 1f))
                        }
                        .border(
                            BorderStroke(
                                2.dp,
                                if (this@HorizontalPager.currentPage == page) SelectedAvatarBorder else UnselectedAvatarBorder
                            ),
                            CircleShape
                        )
                        .size(190.dp)
                        .clip(CircleShape)
                        .background(AvatarBackground),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painterResource(id = if (this@HorizontalPager.currentPage == page) imageBlue else imageGray),
                        contentDescription = "Avatar",
                        modifier = Modifier.size(135.dp),
                        contentScale = ContentScale.FillWidth
                    )
                }
            }

            // This block runs during composition, so onAvatarChange is called on every
            // recomposition of the centered page, not only when the page changes.
            if (this@HorizontalPager.currentPage == page) {
                // Reports the avatar of the page that is currently shown
                onAvatarChange(
                    profileAvatar[page].avatarId.toString()
                )
                // Being remembered inside the if block, this flag is dropped when the page stops
                // being current, so the badge fades in again each time the page is centered; page
                // 0 waits 500ms and fades over 600ms, others 100ms and 200ms.
                var showIndicator by remember { mutableStateOf(false) }
                LaunchedEffect(true) {
                    if (page == 0) {
                        delay(500)
                    } else {
                        delay(100)
                    }
                    showIndicator = true
                }
                AnimatedVisibility(
                    visible = this@HorizontalPager.currentPage == page && showIndicator,
                    modifier = Modifier
                        .constrainAs(check) {
                            // Pins the badge 10dp below the top and 22dp in from the end of the
                            // ConstraintLayout, over the avatar's upper end corner.
                            top.linkTo(parent.top, 10.dp)
                            end.linkTo(parent.end, 22.dp)
                        }
                        .wrapContentSize(),
                    enter = fadeIn(animationSpec = tween(if (this@HorizontalPager.currentPage == 0) 600 else 200))
                ) {
                    // Selected-avatar indicator drawable
                    Image(
                        painterResource(id = R.drawable.ic_selected_badge),
                        contentDescription = "",
                        modifier = Modifier.constrainAs(check) {
                            top.linkTo(parent.top, 10.dp)
                            end.linkTo(parent.end, 22.dp)
                        }
                    )
                }
            }
        }

    }
    Box(
        modifier = Modifier
            .padding(start = 30.dp, top = 20.dp, end = 30.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The dot count follows the avatar list size and the selected dot follows the pager's
        // current page.
        DotsIndicator(profileAvatar.size, pagerState.currentPage)
    }
    // Re-runs whenever initialPage changes; the pageCount check skips the jump while the avatar
    // list is empty.
    LaunchedEffect(initialPage) {
        if (pagerState.pageCount != 0) {
            pagerState.scrollToPage(initialPage)
        }
    }

}
