package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A header ([topContent]) that scrolls away above [mainContent], with [bottomContent] fixed over
 * the bottom. The scroll offset, in pixels, is reported through [onOffsetChanged] as it changes,
 * so the footer can change its look once the header has scrolled.
 */
@Composable
fun CollapsingLayout(
    topContent: @Composable () -> Unit,
    mainContent: @Composable () -> Unit,
    bottomContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    onOffsetChanged: (Int) -> Unit = {},
) {
    val scrollState = rememberScrollState()
    LaunchedEffect(scrollState) {
        snapshotFlow { scrollState.value }.collect { onOffsetChanged(it) }
    }
    Box(modifier = Modifier.fillMaxSize().then(modifier)) {
        Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
            Box(modifier = Modifier.fillMaxWidth()) { topContent() }
            Box(modifier = Modifier.fillMaxWidth()) { mainContent() }
        }
        Box(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()) { bottomContent() }
    }
}
