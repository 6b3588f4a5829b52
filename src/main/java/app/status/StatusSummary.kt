package app.status

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.ConnectionState
import app.ui.components.StandardText

/** The list a status summary sits under. */
enum class SummaryScreen { DEVICES }

/**
 * The line under a device's status in its header: a link to its connection details while it is online, to the
 * weak-signal help while its signal is weak. [onClick] opens them.
 */
@Composable
fun StatusSummary(state: ConnectionState, screen: SummaryScreen, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(top = 12.dp)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        StandardText(
            text = stringResource(
                if (state == ConnectionState.WEAK_SIGNAL) R.string.th_weak_signal_button_b3033854
                else R.string.view_connection_details
            ),
            color = ColorPalette.onStatus,
            textAlign = TextAlign.Center,
            style = Typography.textStyle36
        )
    }
}
