package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/** A section: its [title] in [titleStyle] when [showTitle], then its [content] while [expanded]. */
@Composable
fun TitledSection(
    title: String,
    titleStyle: TextStyle,
    showTitle: Boolean,
    expanded: Boolean,
    content: @Composable () -> Unit,
) {
    Column {
        if (showTitle) {
            StandardText(text = title, style = titleStyle)
        }
        if (expanded) {
            content()
        }
    }
}
