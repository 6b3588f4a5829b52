/*
 * Renders one device tile inside a padded, clickable column: an icon, an optional name, and a
 * small status dot with its label. showName, together with a non-empty deviceName, picks between a
 * centred row holding the name and an indicator image, or a plain centred name; an empty name
 * drops the name block. The ConnectionState value drives both the status drawable and the status
 * text through two exhaustive when expressions, so any new enum constant must be added to both
 * before the code compiles.
 */
package app.ui.components

import com.zentano.cma.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.clickable
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.Typography
/**
 * onClick defaults to a no-op, so the tile still reacts to a tap with a ripple even when no
 * handler is given.
 */
@Composable
fun deviceStatusIcon(
    showName: Boolean,
    painter: Painter,
    deviceName: String,
    equipmentStatus: ConnectionState,
    onClick: () -> Unit = {}
) {
    // The 25 dp side padding comes before clickable in the chain, so the touch area and bounded
    // ripple exclude that padding.
    Column(
        modifier = Modifier
            .padding(start = 25.dp, end = 25.dp)
            .clickable(interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                onClickLabel = "OnClick",
                onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Image(
            painter = painter,
            contentDescription = "",
            modifier = Modifier.size(AppDimens.iconSize),
            alignment = Alignment.Center
        )

        // Padding on an empty Spacer gives it 10 dp on every side, so this leaves a 20 dp gap
        // below the icon.
        Spacer(modifier = Modifier.padding(10.dp))

        // Both conditions must hold. With showName true but an empty deviceName, the else branch
        // runs, and because the name is empty nothing is drawn there.
        if (showName && deviceName.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                StandardText(
                    text = deviceName,
                    color = Color.White,
                    textAlign = TextAlign.Start
                )

                StandardImage(
                    painter = painterResource(R.drawable.status_indicator),
                    modifier = Modifier.padding(top = 2.dp)
                )
            }
            Spacer(modifier = Modifier.padding(2.dp))
        } else {
            // This runs when showName is false or the name is empty. Here the name fills the width
            // and is centred, without the indicator image.
            if (deviceName.isNotEmpty()) {
                StandardText(
                    text = deviceName,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.padding(2.dp))
            }
        }

        Column(
            modifier = Modifier.wrapContentHeight()
        ) {
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each of ONLINE, OFFLINE and WEAK_SIGNAL maps to its own drawable, which is drawn
                // at 10 dp.
                val imageUrl = when (equipmentStatus) {
                    ConnectionState.ONLINE -> painterResource(R.drawable.status_online)
                    ConnectionState.OFFLINE -> painterResource(R.drawable.status_offline)
                    ConnectionState.WEAK_SIGNAL -> painterResource(R.drawable.status_weak)
                }
                StandardImage(
                    painter = imageUrl,
                    contentDescription = "",
                    modifier = Modifier.size(10.dp)
                )
                Spacer(modifier = Modifier.width(5.dp))

                val statusText = when (equipmentStatus) {
                    ConnectionState.ONLINE -> "Online"
                    ConnectionState.OFFLINE -> "Offline"
                    ConnectionState.WEAK_SIGNAL -> "Weak Signal"
                }

                // The label is aligned to the top of the row, while the row centres the dot
                // vertically.
                StandardText(
                    text = statusText,
                    modifier = Modifier.align(Alignment.Top),
                    color = Color.White,
                    style = Typography.textStyle44
                )
            }
        }
    }
}
