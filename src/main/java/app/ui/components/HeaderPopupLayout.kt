package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A header ([topContent]) with a card of details ([popupContent]) under it, and the screen's
 * remaining [content] (e.g. a bottom sheet) over the lower part.
 */
@Composable
fun HeaderPopupLayout(
    topContent: @Composable () -> Unit,
    popupContent: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = Modifier.fillMaxSize().then(modifier)) {
        Column(modifier = Modifier.fillMaxWidth()) {
            topContent()
            popupContent()
        }
        Column(modifier = Modifier.fillMaxSize()) {
            content()
        }
    }
}
