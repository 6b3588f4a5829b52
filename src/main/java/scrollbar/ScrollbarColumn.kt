package scrollbar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The edge a scrollbar is drawn along. */
enum class ScrollbarSide { Start, End }

/**
 * A vertically scrolling column with a thin scrollbar along [side], drawn while the content is taller than the
 * column: its length is the visible share of the content, its place the scroll position.
 */
@Composable
fun ScrollbarColumn(
    modifier: Modifier = Modifier,
    side: ScrollbarSide = ScrollbarSide.End,
    thickness: Dp = 3.dp,
    color: Color = Color.Gray.copy(alpha = 0.5f),
    content: @Composable ColumnScope.() -> Unit,
) {
    val scrollState = rememberScrollState()
    Column(
        modifier = modifier
            .drawWithContent {
                drawContent()
                val viewport = size.height
                val total = viewport + scrollState.maxValue
                if (scrollState.maxValue > 0 && total > 0f) {
                    val barHeight = viewport * viewport / total
                    val barTop = scrollState.value * viewport / total
                    val width = thickness.toPx()
                    val x = if (side == ScrollbarSide.Start) 0f else size.width - width
                    drawRect(color, topLeft = Offset(x, barTop), size = Size(width, barHeight))
                }
            }
            .verticalScroll(scrollState),
        content = content
    )
}
