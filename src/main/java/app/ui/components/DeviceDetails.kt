/*
 * Renders a map of labels to values as rows of two text columns, in the map's key iteration order.
 * showConnectedDeviceDetails builds a lazy list whose items find their entry by position in a key
 * list made once per composition, and it skips entries whose value is empty.
 * showDeviceDetailsInExtender emits every entry, empty or not, as a padded row directly into the
 * caller's layout.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
@Composable
fun showConnectedDeviceDetails(details: Map<String, String>) {
    val ssid = details.keys
    val ssidList = ssid.toList()

    LazyColumn {
        // The key list and the list scope go to the builder together, so each item index maps back
        // to one key.
        buildLazyColumn(details, ssidList, this)
    }
}

private fun buildLazyColumn(
    details: Map<String, String>,
    list: List<String>,
    this_: LazyListScope
) {
    // The item count is the map size, which equals the key list size because the list is made from
    // the same keys.
    this_.items(
        count = details.size,
        itemContent = {
            buildDeviceItem(details, list, it)
        }
    )
}

@Composable
private fun LazyItemScope.buildDeviceItem(
    details: Map<String, String>,
    list: List<String>,
    index: Int
) {
    // Index i picks the key at position i; for {"SSID" to "Home", "IP" to ""}, index 0 finds
    // "Home", and index 1 finds "", so that item emits no row.
    val value = details[list[index]]!!
    if(value.length>0) {
        Row(
            Modifier.fillMaxWidth().padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = list[index],
                modifier = Modifier.weight(1f),
                color = ColorPalette.error,
                textAlign = TextAlign.Left,
                style = Typography.textStyle66
            )
            Text(
                text = details[list[index]] ?: "",
                modifier = Modifier.weight(1f),
                color = ColorPalette.error,
                textAlign = TextAlign.Left,
                style = Typography.textStyle70

            )
        }
    }
}

@Composable
fun showDeviceDetailsInExtender(details: Map<String, String>) {
    val ssid = details.keys
    val ssidList = ssid.toList()

    ssidList.indices.forEach {
        Row(
            Modifier.fillMaxWidth().padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weights total 2.1 and share the width left after the fixed itemSpacing gap:
            // about 5% margin on each side, 42.6% for the label and 47.3% for the value.
            Spacer(modifier = Modifier.weight(0.106f))
            Text(
                text = ssidList[it],
                modifier = Modifier.weight(0.894f),
                color = ColorPalette.surfaceTint,
                textAlign = TextAlign.Start,
                style = Typography.textStyle66

            )
            Spacer(modifier = Modifier.width(AppDimens.itemSpacing))
            Text(
                text = details[ssidList[it]] ?: "",
                modifier = Modifier.weight(0.994f),
                color = ColorPalette.surfaceTint,
                textAlign = TextAlign.Start,
                style = Typography.textStyle70

            )
            Spacer(modifier = Modifier.weight(0.106f))
        }
    }
}
