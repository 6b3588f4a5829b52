package app.ui.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.theme.Typography

/**
 * The app's text: one style from the theme, with the color, alignment and line limit a screen sets. A color left
 * unspecified takes the style's own color.
 */
@Composable
fun StandardText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = Typography.body,
    color: Color = Color.Unspecified,
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    Text(
        text = text,
        modifier = modifier,
        style = style,
        color = if (color != Color.Unspecified) color else style.color,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = overflow,
    )
}

/** [StandardText] for callers that pass the text first. */
@Composable
fun renderStandardText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = Typography.body,
    color: Color = Color.Unspecified,
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    StandardText(modifier, text, style, color, textAlign, maxLines, overflow)
}

/**
 * [StandardText] for callers that pass the modifier and then the text. Its first parameter has its own name, so a
 * call that names every argument resolves to the overload above.
 */
@Composable
fun renderStandardText(
    textModifier: Modifier,
    text: String,
    style: TextStyle = Typography.body,
    color: Color = Color.Unspecified,
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    StandardText(textModifier, text, style, color, textAlign, maxLines, overflow)
}
