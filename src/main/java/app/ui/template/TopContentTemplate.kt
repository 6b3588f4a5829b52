/*
 * Draws an 84dp-high, full-width, horizontally padded bar in which each of three optional children
 * is placed by a shared constraint object: back button at the start, progress bar in the middle,
 * help text at the end. The show flags decide which children are emitted, while all three
 * references are always created. The children are never linked to each other, only to the parent.
 */
package app.ui.template

import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * Top bar with an optional back button, progress bar and "Help" link.
 */
@Composable
fun TopContentTemplate(
    showBack: Boolean = true,
    onBack: (() -> Unit)? = null,
    showProgress: Boolean = true,
    progress: Float = 0.1f,
    showHelp: Boolean = true,
    onHelp: () -> Unit = {},
) {
    // Wrap main content in a ConstraintLayout
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(84.dp)
            .padding(horizontal = AppDimens.horizontalPadding),
    ) {
        // Define ConstraintLayout references for UI elements
        val (backRef, progressRef, helpRef) = createRefs()

        // Step 1: Add Icon for Back Button
        if (showBack) {
            // The button is shown whenever showBack is true, even when onBack is null; in that
            // case the safe call makes a tap do nothing.
            IconButton(
                onClick = { onBack?.invoke() },
                modifier = Modifier.constrainAs(backRef, ConstrainStart),
            ) {
                // The auto-mirrored arrow flips direction in right-to-left layouts, and "Back" is
                // the label read by accessibility services.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                )
            }
        }

        // Step 2: Linear Progress Indicator
        if (showProgress) {
            // The fixed 150dp by 6dp size plus links on all four sides centers the bar rather than
            // stretching it; the default progress of 0.1f fills a tenth of it.
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .width(150.dp)
                    .height(6.dp)
                    .constrainAs(progressRef, ConstrainFill),
                color = ColorPalette.progressColor,
                backgroundColor = Color(0xFFDDDDDD),
                strokeCap = StrokeCap.Round,
            )
        }

        // Step 3: Text Composable for "Help"
        if (showHelp) {
            // The click modifier comes before the 20dp padding, so the padded area also responds
            // to taps.
            Text(
                text = "Help",
                modifier = Modifier
                    .noRippleClickable(enabled = true, onClick = onHelp)
                    .padding(20.dp)
                    .constrainAs(helpRef, ConstrainEnd),
                style = Typography.helpTextStyle,
            )
        }
    }
}
