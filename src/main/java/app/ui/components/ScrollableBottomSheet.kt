package app.ui.components

import app.theme.ColorPalette
import com.zentano.cma.core.data.local.HomeAnimateState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/**
 * Scrollable bottom sheet that displays [topContent] above an animated
 * [bottomSheetContent] area, followed by [closeButton].
 */
@Composable
fun ScrollableBottomSheet(
    topContent: @Composable () -> Unit,
    bottomSheetContent: @Composable () -> Unit,
    closeButton: @Composable () -> Unit,
    onScrollChanged: (ScrollState) -> Unit = {}
) {
    // Density converts the fixed header height from dp into pixels below.
    val density = LocalDensity.current
    // Header height in whole pixels, recomputed only when density changes; at density 2.0, 56 dp
    // gives 112 px.
    val headerHeight = remember(density) { with(density) { 56.dp.toPx().toInt() } }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    // Called on every recomposition with the same remembered ScrollState, so the caller always
    // receives one stable instance it can observe.
    onScrollChanged(scrollState)
    // When the header logic reports a target offset, a coroutine snaps the list to item 0 at that
    // pixel offset without animation.
    OnHeaderCollapse(listState, headerHeight) { offset ->
        scope.launch { listState.scrollToItem(0, offset) }
    }
    val isBottomSheetVisible = remember { mutableStateOf(false) }
    // The constant key runs this once per entry into composition: after 500 ms the shared
    // HomeAnimateState flag and the local state both turn on, which starts the enter animation
    // below.
    LaunchedEffect(0) {
        delay(500)
        HomeAnimateState.isBottomSheetVisible = true
        isBottomSheetVisible.value = true
    }

    BottomScaffold {
        Column(
            modifier = Modifier
                .background(ColorPalette.surfaceContainerLow)
                .fillMaxWidth()
                .verticalScroll(scrollState)
        ) {
            topContent()

            // Enters by sliding up from half its own height while fading in over 400 ms; exits by
            // sliding down its full height while fading out.
            AnimatedVisibility(
                visible = isBottomSheetVisible.value,
                enter = slideInVertically(
                    animationSpec = tween(400),
                    initialOffsetY = { it / 2 }
                ) + fadeIn(),
                exit = slideOutVertically(
                    animationSpec = tween(400),
                    targetOffsetY = { it }
                ) + fadeOut()
            ) {
                bottomSheetContent()
            }
        }
        // Placed after the Column inside the same Surface, so it is not part of the scrolled
        // content.
        closeButton()
    }
}

/**
 * Returns true once the list is scrolled past half of the first visible item.
 */
private fun LazyListState.isScrolledPastFirstItem(): Boolean {
    // With no laid-out item there is nothing to measure, so the answer is false.
    val viewport = layoutInfo.visibleItemsInfo.firstOrNull() ?: return false
    // Integer half of the first item's size is compared with its scroll offset: a 401 px item
    // gives 200, so an offset of 201 counts as past and 200 does not.
    return viewport.size / 2 < firstVisibleItemScrollOffset
}

/**
 * While the list rests on its first item, computes the scroll offset that either
 * leaves only [headerHeight] of that item visible or shows it fully, and reports it
 * via [onChanged] when it differs from the current scroll offset.
 */
@Composable
private fun OnHeaderCollapse(
    listState: LazyListState,
    headerHeight: Int,
    onChanged: (Int) -> Unit
) {
    // Nothing is computed while a scroll is in progress, when an item other than index 0 is first,
    // or when no item is laid out.
    if (listState.isScrollInProgress || listState.firstVisibleItemIndex != 0) return
    val firstItem = listState.layoutInfo.visibleItemsInfo.firstOrNull() ?: return
    val currentOffset by remember {
        derivedStateOf {
            // Past halfway, the target leaves only the header strip showing: a 400 px item with a
            // 112 px header gives 288. Otherwise the target is 0, with the item fully shown.
            if (listState.isScrolledPastFirstItem()) {
                firstItem.size - headerHeight
            } else 0
        }
    }
    // Runs after each successful composition and reports only when the target differs from the
    // actual offset, so an already settled list triggers no new scroll.
    SideEffect {
        if (currentOffset != listState.firstVisibleItemScrollOffset) {
            onChanged(currentOffset)
        }
    }
}

@Composable
fun BottomScaffold(content: @Composable (() -> Unit)) {
    // The Box and the Surface both fill all available space, and the content is drawn on the
    // Surface.
    Box(modifier = Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            content = content
        )
    }
}
