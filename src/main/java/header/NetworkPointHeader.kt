package header

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import app.ui.components.ExtenderStatusWithIconForExtenderDetail
import app.ui.components.resolveEquipmentStatus

/**
 * The head of a network point's screens: its picture, its name and its reported status (Online or Offline, as
 * reported), as the extender detail shows them; [showDetail] adds the detail link next to the name.
 */
@Composable
fun NetworkPointHeader(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    showDetail: Boolean,
    painter: Painter,
    name: String,
    status: String,
    deviceType: String,
) {
    Box(modifier = modifier) {
        ExtenderStatusWithIconForExtenderDetail(
            showDetail = showDetail,
            painter = painter,
            text = name,
            equipmentStatus = resolveEquipmentStatus(status, "Optimal", deviceType.equals("Gateway", true).toString()),
            onClick = onClick
        )
    }
}
