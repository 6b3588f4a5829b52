// Stand-in for me.onebone:toolbar-compose (not served by Maven Central): a scaffold with a toolbar
// above its body. Here the toolbar stays fully expanded; the scroll strategy is kept but not animated.
package me.onebone.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

enum class ScrollStrategy {
    EnterAlways,
    EnterAlwaysCollapsed,
    ExitUntilCollapsed,
}

@Stable
class CollapsingToolbarScaffoldState

@Composable
fun rememberCollapsingToolbarScaffoldState(): CollapsingToolbarScaffoldState =
    remember { CollapsingToolbarScaffoldState() }

interface CollapsingToolbarScope

interface CollapsingToolbarScaffoldScope

private object ToolbarScope : CollapsingToolbarScope

private object ScaffoldScope : CollapsingToolbarScaffoldScope

@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable CollapsingToolbarScaffoldScope.() -> Unit,
) {
    Column(modifier = modifier) {
        ToolbarScope.toolbar()
        Box(modifier = Modifier.weight(1f)) {
            ScaffoldScope.body()
        }
    }
}
