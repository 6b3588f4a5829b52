package app.ui.components

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A soft shadow under the element, [height] down and blurred by [radius]. */
fun Modifier.bottomShadow(height: Dp = 4.dp, radius: Dp = 15.dp): Modifier =
    shadow(shadowColor = Color.Black.copy(alpha = 0.15f), offsetY = height, blurRadius = radius)

/** The light shadow under a card. */
fun Modifier.cardShadow(): Modifier =
    shadow(shadowColor = Color.Black.copy(alpha = 0.1f), offsetY = 2.dp, blurRadius = 8.dp)

/** A shadow in [color], [offsetY] down and blurred by [shadowRadius]; a zero radius draws none. */
fun Modifier.coloredShadow(
    color: Color = Color.Black.copy(alpha = 0.2f),
    offsetY: Dp = 0.dp,
    shadowRadius: Dp = 0.dp,
): Modifier = if (shadowRadius == 0.dp) this else shadow(shadowColor = color, offsetY = offsetY, blurRadius = shadowRadius)

/** A shadow in [color] as deep as [elevation]. */
fun Modifier.drawShadow(color: Color, elevation: Dp): Modifier =
    shadow(shadowColor = color.copy(alpha = 0.3f), offsetY = elevation / 2, blurRadius = elevation)

/** Lets UI tests find elements by their test tags as resource ids. */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.enableTestTags(): Modifier = semantics { testTagsAsResourceId = true }

/** Keeps content clear of the status and navigation bars. */
fun Modifier.screenInsets(): Modifier = systemBarsPadding()

/** Tablets and large phones in landscape: 600 dp wide or more. Read outside composition too. */
fun isLargeScreen(): Boolean = android.content.res.Resources.getSystem().configuration.screenWidthDp >= 600

/** The thin line that closes off a section from the content below. */
@Composable
fun BottomDivider(modifier: Modifier = Modifier) {
    androidx.compose.material.Divider(modifier = modifier, color = app.theme.ColorPalette.divider, thickness = 1.dp)
}
