package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged

/**
 * A screen laid out as a top bar, the content filling the height left, and a bottom bar. The bottom bar's height, in
 * pixels, is reported through [onBottomBarHeightChanged] whenever it changes, so content can keep clear of it.
 */
@Composable
fun ScreenScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    onBottomBarHeightChanged: (Int) -> Unit = {},
    content: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().then(modifier)) {
        topBar()
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            content()
        }
        Box(
            modifier = Modifier.fillMaxWidth()
                .onSizeChanged { size -> onBottomBarHeightChanged(size.height) }
        ) {
            bottomBar()
        }
    }
}
