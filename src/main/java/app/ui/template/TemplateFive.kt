/*
 * Draws a full-screen message layout: an optional top bar, a middle block of icon or animation and
 * texts, then a primary button and caption pinned toward the bottom. The column stacks these in
 * fixed order, with a weighted spacer between the middle block and the bottom parts. Which parts
 * appear is decided by the show flags and by whether the button and caption strings are empty.
 */
package app.ui.template

import app.ui.components.BottomSheetState
import app.ui.components.BaseContainer
import app.ui.template2.bottomContentTemplate
import app.theme.Typography
import app.theme.ColorPalette.screenBackground
import app.ui.ApiState
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ssu.ui.AnimationBehavior
import com.zentano.cma.R

/**
 * Empty primaryBtnText or altText hides that part, and showTop = false drops the whole top bar,
 * back icon included.
 */
@Composable
fun drawTemplate(
    showBackIcon: Boolean = true,
    showHeader: Boolean = true,
    headerAlpha : Float = 0.10f,
    dismissible : Boolean = true,
    onDismissible : () -> Unit = {},
    iconRes : Int = 0,
    showIcon : Boolean = true,
    animation: AnimationBehavior = AnimationBehavior.REPEAT,
    subtitle: String = "",
    showSubtitle : Boolean = true,
    primaryText: String,
    primaryTextStyle: TextStyle = Typography.titleStyle,
    secondaryText : String = "",
    secondaryTextStyle: TextStyle = Typography.bodyStyle,
    primaryBtnText: String,
    onPrimaryAction: () -> Unit = {},
    swipeState: BottomSheetState? = null,
    apiState: ApiState? = null,
    showTop: Boolean = true,
    altText: String ="",
    animationRes: Int = R.raw.template_five_animation
) {

    // Null when no back-dispatcher owner is provided, in which case tapping the back icon does
    // nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    BaseContainer(modifier = Modifier.background(screenBackground)) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(22.dp)
        ) {
            // Top content
            if (showTop) drawTopContentTemplate(
                showBackIcon,
                { backDispatcher?.onBackPressed() },
                showHeader,
                headerAlpha,
                dismissible,
                onDismissible
            )

            // The first eight arguments are positional, so their order must track the callee's
            // parameter order; the animation values are passed by name.
            drawMiddleContentTemplate(
                iconRes,
                showIcon,
                subtitle,
                showSubtitle,
                primaryText,
                primaryTextStyle,
                secondaryText,
                secondaryTextStyle,
                animationRes = animationRes,
                animation = animation
            )

            // Pushes the button and footer to the bottom
            Spacer(modifier = Modifier.weight(1f))

            // With an empty label the bottom section, including its swipe state area, is skipped
            // entirely.
            if (primaryBtnText.isNotEmpty()) {
                // showStateSection is false when swipeState is null; otherwise it is true if the
                // sheet is expanded, playing or being dragged, so an idle sheet hides it.
                bottomContentTemplate(
                    true,
                    primaryTitle = primaryBtnText,
                    onPrimaryClick = onPrimaryAction,
                    showStateSection = swipeState != null &&
                        (swipeState.isExpanded || swipeState.scope.isPlaying || swipeState.isDragging),
                    bottomSheetState = swipeState,
                    apiState = apiState
                )
            }

            if (altText.isNotEmpty()) {
                // The caption sits 8dp below the button, and its 34dp padding adds to the column's
                // 22dp.
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = altText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(34.dp),
                    textAlign = TextAlign.Center,
                    style = Typography.captionStyle
                )
            }
        }
    }
}
