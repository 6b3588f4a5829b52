/*
 * Lays out network points as a grid: DynamicGridView cuts the list into full rows of `columns`
 * items plus one shorter trailing row, and hands each slice to ExtenderLazyRow. ExtenderLazyRow
 * loads an equipment image for each point and draws one EquipmentDisplayItem per point. A click on
 * an item travels back through private forwarding helpers to the caller's onClick, carrying the
 * point and its ItemPosition.
 */
package app.mywifi.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.extenders.ExtenderViewModel as ViewNetworkViewModel
import app.ui.components.asyncEquipImageLoader
import app.ui.components.pointerClickHandler
import com.zentano.cma.core.data.local.model.ItemPosition
import com.zentano.cma.core.data.local.model.NetworkPoint
import com.zentano.cma.core.data.local.model.getDisplayName

@Composable
fun DynamicGridView(
    columns: Int,
    list: List<NetworkPoint>,
    viewModel: ViewNetworkViewModel,
    modifier: Modifier,
    onClick: (NetworkPoint, ItemPosition) -> Unit,
) {
    // These are the items left after the full rows. With 7 items and 3 columns this is 1, so the
    // loop draws rows 0..2 and 3..5, and item 6 forms the last row. columns must be above zero,
    // because a modulo by zero throws ArithmeticException.
    val lastRowCount = list.size % columns
    Column(
        modifier = modifier.padding(top = 10.dp)
    ) {
        // Full rows of `columns` items first, the remaining items go into a last row
        for (i in 0 until (list.size - lastRowCount) step columns) {
            // i + columns never passes the list end, because the loop only visits the starts of
            // complete rows.
            val rowData = list.subList(i, i + columns)
            Spacer(Modifier.height(20.dp))
            ExtenderLazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(),
                viewModel = viewModel,
                list = rowData,
                onClick = { it, position -> selectExtenderInGrid(onClick, it, position) }
            )
        }
        // This is skipped when the size is a multiple of columns, including an empty list, so no
        // empty row or extra spacer is drawn.
        if (lastRowCount > 0) {
            val rowData = list.subList((list.size - lastRowCount), list.size)
            Spacer(Modifier.height(20.dp))
            ExtenderLazyRow(
                modifier = Modifier.fillMaxWidth(),
                viewModel = viewModel,
                list = rowData,
                onClick = { it, position -> selectExtenderInRow(onClick, it, position) }
            )
        }
    }
}

/**
 * Forwards the click unchanged to the caller. selectExtenderInRow does the same for the trailing
 * row.
 */
private fun selectExtenderInGrid(
    onClick: (NetworkPoint, ItemPosition) -> Unit,
    it: NetworkPoint,
    offset: ItemPosition
) {
    onClick.invoke(it, offset)
}

private fun selectExtenderInRow(
    onClick: (NetworkPoint, ItemPosition) -> Unit,
    it: NetworkPoint,
    offset: ItemPosition
) {
    onClick.invoke(it, offset)
}

@Composable
fun ExtenderLazyRow(
    modifier: Modifier,
    viewModel: ViewNetworkViewModel,
    list: List<NetworkPoint>,
    onClick: (NetworkPoint, ItemPosition) -> Unit,
) {
    // An empty slice draws nothing, not even an empty Row.
    if (list.isNotEmpty()) {
        // Images are paired with the extenders by position below
        val rowImages = list.mapNotNull { networkPoint ->
            if (networkPoint != null) {
                // A point without routerDetail passes an empty equipment type to the image loader.
                val imageUrl =
                    networkPoint.routerDetail?.cmaEquipmentType ?: ""
                val image =
                    asyncEquipImageLoader(
                        equipmentType = imageUrl,
                    )
                image
            } else null
        }

        Row(
            modifier = modifier.pointerClickHandler(),
        ) {
            // zip pairs each item with the rowImages entry at the same index, counting from the
            // start of rowImages. It stops at the shorter of the two lists.
            for (item in list.zip(rowImages)) {
                val (data, image) = item
                if (data != null) {
                    // The name is empty when routerDetail is missing or getDisplayName yields
                    // null.
                    val equipmentName = data.routerDetail?.let {
                        it.getDisplayName()
                    } ?: ""
                    val backgroundImage = image
                    // Falls back to "Offline" when routerDetail or its status is null.
                    val onlineOff = data.routerDetail?.status ?: "Offline"
                    EquipmentDisplayItem(
                        painter = backgroundImage,
                        text = equipmentName,
                        equipmentStatus = onlineOff,
                        onClick = { offset ->
                            clickExtender(onClick, data, offset)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Passes the clicked point and the position reported by EquipmentDisplayItem to the callback
 * handed down from DynamicGridView.
 */
private fun clickExtender(
    onClick: (NetworkPoint, ItemPosition) -> Unit,
    data: NetworkPoint,
    itemPosition: ItemPosition
) {
    onClick.invoke(data, itemPosition)
}
