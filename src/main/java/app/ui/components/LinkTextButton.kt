package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.ColorPalette
import app.theme.Typography

/**
 * A tappable text link (the text-only chat button): the text in the link color and style, which
 * runs onClick when tapped.
 */
@Composable
fun LinkTextButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    StandardText(
        modifier = modifier.clickable(onClick = onClick),
        text = text,
        style = Typography.link,
        color = ColorPalette.link,
    )
}
