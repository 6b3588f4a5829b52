package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.Typography

/**
 * One piece of equipment (gateway, modem, extender) with its picture, name and status, as shown inside the Wi-Fi
 * status circle and the equipment pager. A selected card is outlined; compact draws the picture smaller. Without a
 * picture (equipment the app has none for) only the texts show.
 */
@Composable
fun EquipmentStatusCard(
    isSelected: Boolean,
    drawable: Painter?,
    equipmentName: String,
    status: String,
    onClick: () -> Unit,
    compact: Boolean = false,
) {
    Column(
        modifier = Modifier
            .then(if (isSelected) Modifier.border(1.dp, ColorPalette.outline, RoundedCornerShape(8.dp)) else Modifier)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        if (drawable != null) {
            Image(painter = drawable, contentDescription = equipmentName, modifier = Modifier.size(if (compact) 56.dp else 90.dp))
            Spacer(modifier = Modifier.height(6.dp))
        }
        Text(text = equipmentName, color = ColorPalette.onTertiary, textAlign = TextAlign.Center, style = Typography.textStyle10)
        Text(text = status, color = ColorPalette.onTertiary, textAlign = TextAlign.Center, style = Typography.textStyle12)
    }
}

/** The same card for a resolved [ConnectionState], shown as "Online", "Weak Signal" or "Offline". */
@Composable
fun EquipmentStatusCard(
    isSelected: Boolean,
    drawable: Painter?,
    equipmentName: String,
    status: ConnectionState,
    onClick: () -> Unit,
    compact: Boolean = false,
) {
    val statusText = when (status) {
        ConnectionState.ONLINE -> "Online"
        ConnectionState.WEAK_SIGNAL -> "Weak Signal"
        ConnectionState.OFFLINE -> "Offline"
    }
    EquipmentStatusCard(isSelected, drawable, equipmentName, statusText, onClick, compact)
}
