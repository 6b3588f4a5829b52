package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import app.theme.Typography

/**
 * Stacks title above subtitle as styled text, and an empty string emits nothing for that part.
 */
@Composable
fun TitleWithSubtitle(title: String = "", subtitle: String = "") {
    if (title.isNotEmpty()) {
        StandardText(text = title, textAlign = TextAlign.Start, style = Typography.titleStyle)
    }
    if (subtitle.isNotEmpty()) {
        StandardText(text = subtitle, textAlign = TextAlign.Start, style = Typography.subtitleStyle)
    }
}
