/*
 * Lays out a scrolling bottom sheet: a full-size surface holds a vertically scrolling column of
 * top content and sheet content, with a close button after it. Each time the expanded flag
 * changes, the column waits briefly and then animates by the caller's scroll offset, and it
 * reports its scroll position through onScrolled. A separate lazy-list state is watched: when it
 * rests on its first item, it snaps either to the top or to where only the header height of that
 * item remains visible.
 */
package app.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun BottomScrollScaffold(
    content: @Composable () -> Unit
) {
    Box(Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            content = content
        )
    }
}

/**
 * Returns early while a scroll is in progress or the first visible index is not 0, so a snap
 * target is only worked out once the list is idle on item 0.
 */
@Composable
private fun OnHeaderCollapse(
    listState: LazyListState,
    headerHeight: Int,
    onIndex: (Int) -> Unit
) {
    // Only snap once scrolling has stopped on the first item
    if (listState.isScrollInProgress || listState.firstVisibleItemIndex != 0) return
    val item = listState.layoutInfo.visibleItemsInfo.getOrNull(0) ?: return
    // The derived offset keeps the item captured at the first composition that reaches this point.
    val offsetState = remember {
        derivedStateOf {
            computeScrollOffset(listState, item, headerHeight)
        }
    }
    // Runs after each successful composition, so the check uses the offset from the latest layout.
    SideEffect {
        notifyScrollChanged(listState, onIndex, offsetState)
    }
}

/**
 * Past half the item, the result leaves only headerHeight of it showing. For example, with size
 * 300 and header 112, an offset of 200 gives 188 and an offset of 100 gives 0.
 */
private fun computeScrollOffset(
    listState: LazyListState,
    item: LazyListItemInfo,
    headerHeight: Int
): Int {
    return if (isPastHalfway(listState)) {
        item.size - headerHeight
    } else {
        0
    }
}

/**
 * Integer halving: a 301 px item has a threshold of 150. An empty visible list counts as not past
 * halfway.
 */
private fun isPastHalfway(listState: LazyListState): Boolean {
    val item = listState.layoutInfo.visibleItemsInfo.getOrNull(0)
    item ?: return false
    return (item.size / 2) < listState.firstVisibleItemScrollOffset
}

private fun readIntState(state: State<Int>): Int {
    return state.value
}

/**
 * The callback fires only when the target differs from the current offset, so a list already
 * resting on the target is not scrolled again.
 */
private fun notifyScrollChanged(
    listState: LazyListState,
    onIndex: (Int) -> Unit,
    offsetState: State<Int>
) {
    if (readIntState(offsetState) != listState.firstVisibleItemScrollOffset) {
        onIndex(readIntState(offsetState))
    }
}

@Composable
fun ScrollBottomSheet(
    expanded: Boolean = false,
    topContent: @Composable () -> Unit,
    bottomSheetContent: @Composable () -> Unit,
    closeButton: @Composable () -> Unit,
    modifier: Modifier,
    scrollOffset: Int = 0,
    onScrolled: (scrollOffset: Int) -> Unit = { }
) {
    val density = LocalDensity.current
    // Converts 56 dp to whole pixels, truncating. At density 2.0 this gives 112. The value is
    // recomputed only when the density changes.
    val headerHeight = remember(density) { with(density) { 56.dp.toPx().toInt() } }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // Each snap target becomes a coroutine that jumps item 0 to that pixel offset.
    OnHeaderCollapse(listState, headerHeight) { offset ->
        launchScrollToIndex(scope, listState, offset)
    }
    LaunchedEffect(0) { delay(100) }
    BottomScrollScaffold {
        ScrollBottomSheetContent(
            modifier = modifier,
            scrollState = scrollState,
            closeButton = closeButton,
            expanded = expanded,
            scrollOffset = scrollOffset,
            topContent = topContent,
            bottomSheetContent = bottomSheetContent,
            onScrolled = onScrolled
        )
    }
}

/**
 * Column modifiers are applied after the caller's modifier, so fillMaxWidth and the scroll always
 * wrap it.
 */
@Composable
private fun ScrollBottomSheetContent(
    modifier: Modifier,
    scrollState: ScrollState,
    closeButton: @Composable () -> Unit,
    expanded: Boolean,
    scrollOffset: Int,
    topContent: @Composable () -> Unit,
    bottomSheetContent: @Composable () -> Unit,
    onScrolled: (Int) -> Unit
) {
    Column(
        modifier
            .fillMaxWidth()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Scroll by the given offset whenever the expanded state changes
        LaunchedEffect(expanded) {
            delay(200)
            // The scroll is relative to the current position, so the offset is added each time the
            // expanded flag changes rather than reached once.
            scrollState.animateScrollBy(scrollOffset.toFloat())
        }
        topContent()
        bottomSheetContent()
        // Reading the scroll value during composition makes this block recompose as it changes, so
        // the callback receives each new position.
        onScrolled(scrollState.value)
    }
    // Placed outside the scrolling column, so the close button does not move with the content.
    closeButton()
}

/**
 * The jump is immediate rather than animated, and it always targets item 0.
 */
private fun launchScrollToIndex(
    scope: CoroutineScope,
    listState: LazyListState,
    offset: Int
) {
    scope.launch { listState.scrollToItem(0, offset) }
}
