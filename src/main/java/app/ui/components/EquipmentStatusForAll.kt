/*
 * Renders an equipment's image, name and connection status as a clickable, centered column, and
 * turns raw status strings into the ConnectionState those views display. Both composables build
 * the same stack: a top gap, then the image, then the name, then a status row with a colored
 * diamond and a text label. The name is shown either alone and centered, or beside a detail icon
 * when showDetail is set. The first composable can fall back to a drawable chosen by isSelected
 * when it gets no painter. The second always takes a painter and uses tighter spacing above the
 * name. resolveEquipmentStatus ends in OFFLINE for any combination it does not match, and so does
 * statusFromColor.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppDimens
import app.theme.Typography
/**
 * Displays an equipment icon, or a placeholder icon, with its name and connection status.
 *
 * The icon state, name, and connection status are rendered from the provided inputs.
 *
 * @param showDetail Whether to show the name in a row together with the detail icon.
 * @param painter Painter for the equipment image, or null to use the placeholder icon.
 * @param text Equipment name to show.
 * @param equipmentStatus Status to show.
 * @param onClick Click action for the component.
 * @param isSelected Whether the placeholder icon should use the selected image.
 */
@Composable
fun ExtenderStatusWithIcon(
    showDetail: Boolean,
    painter: Painter?,
    text: String,
    equipmentStatus: ConnectionState,
    onClick: () -> Unit = {},
    isSelected: Boolean = false
) {

    // Padding comes before singleClick in the chain, so the 20dp side margins lie outside the area
    // that singleClick wraps.
    Column(
        modifier = Modifier
            .padding(
                start = 20.dp,
                end = 20.dp
            )
            .singleClick(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty Spacer with 10dp padding on every side takes 20dp each way, so this leaves 20dp
        // of space above the image.
        Spacer(modifier = Modifier.padding(10.dp))
        // A supplied painter is always drawn at a fixed 50x50dp. The fallback image below has no
        // size modifier, so it takes the drawable's own size.
        if (painter != null) {
            Image(
                modifier = Modifier.width(50.dp).height(50.dp),
                painter = painter,
                contentDescription = "",
                alignment = Alignment.Center
            )
        } else {
            // isSelected is read only on this branch. When a painter is passed, the selection
            // state has no visible effect.
            androidx.compose.foundation.Image(
                painter = painterResource(
                    id = if (isSelected) R.drawable.ic_rect_icon_selected else R.drawable.boosterz_server
                ),
                contentDescription = stringResource(id = R.string.server_name)
            )
        }
        // padding(top = 15.dp) on an empty Spacer gives a 15dp vertical gap between the image and
        // the name.
        Spacer(modifier = Modifier.padding(top = 15.dp))


        // With showDetail set, the name is start-aligned inside a row that centers the name and
        // the run_test icon as one group. Otherwise the name spans the full width and is
        // center-aligned.
        if (showDetail) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                StandardText(
                    text = text,
                    color = Color.Black,
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle7
                )

                // AppDimens.itemSpacing sets the gap between the name and the detail icon.
                Spacer(modifier = Modifier.width(AppDimens.itemSpacing))
                AppIcon(
                    painter = painterResource(
                        id = R.drawable.run_test
                    ),
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 2.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                )
            }
        } else {
            StandardText(
                modifier = Modifier.fillMaxWidth(),
                text = text,
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = Typography.textStyle7
            )
        }


        // The status row wraps its width, so the parent's CenterHorizontally centers the diamond
        // and label together under the name.
        Column(
            modifier = Modifier.wrapContentHeight()
        ) {
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This when has no else branch, so adding a ConnectionState value stops
                // compilation here. The same is true of the label below and of both whens in the
                // detail composable, so all four must change together.
                val iconRes = when (equipmentStatus) {
                    ConnectionState.ONLINE -> R.drawable.diamond_green
                    ConnectionState.WEAK_SIGNAL -> R.drawable.diamond_orange
                    ConnectionState.OFFLINE -> R.drawable.diamond_red
                }
                AppIcon(
                    modifier = Modifier.size(10.dp),
                    painter = painterResource(id = iconRes),
                    contentDescription = ""
                )
                // Padding of 5dp on each side of an empty Spacer puts 10dp between the diamond and
                // the label.
                Spacer(Modifier.padding(5.dp))
                // Alignment.Top overrides the row's vertical centering for this label alone and
                // pins it to the top of the row.
                StandardText(
                    modifier = Modifier.align(Alignment.Top),
                    text = when (equipmentStatus) {
                        // The labels are fixed English strings, while the placeholder image's
                        // description comes from string resources.
                        ConnectionState.ONLINE -> "Online"
                        ConnectionState.WEAK_SIGNAL -> "Weak Signal"
                        ConnectionState.OFFLINE -> "Offline"
                    },
                    color = Color.Black,
                    style = Typography.textStyle64
                )
            }
        }
    }
}

/**
 * Renders the extender status with its image, for the extender detail screen.
 */
@Composable
fun ExtenderStatusWithIconForExtenderDetail(
    showDetail: Boolean,
    painter: Painter,
    text: String,
    equipmentStatus: ConnectionState,
    onClick: () -> Unit = {}
) {

    // The layout mirrors ExtenderStatusWithIcon, except the gap above the name is 10dp instead of
    // 15dp and the detail row has no top padding.
    Column(
        modifier = Modifier
            .padding(
                start = 20.dp,
                end = 20.dp
            )
            .singleClick(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.padding(10.dp))

        // The painter is non-null here, so the 50x50dp image is always drawn and there is no
        // fallback.
        Image(
            modifier = Modifier.width(50.dp).height(50.dp),
            painter = painter,
            contentDescription = "",
            alignment = Alignment.Center
        )

        // This gap is 10dp. The other composable uses 15dp at this point.
        Spacer(modifier = Modifier.padding(top = 10.dp))
        if (showDetail) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 0.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                StandardText(
                    text = text,
                    color = Color.Black,
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle7
                )


                Spacer(modifier = Modifier.width(AppDimens.itemSpacing))
                AppIcon(
                    painter = painterResource(
                        id = R.drawable.run_test
                    ),
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 2.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                )
            }
        } else {
            StandardText(
                modifier = Modifier.fillMaxWidth(),
                text = text,
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = Typography.textStyle7
            )
        }

        Column(
            modifier = Modifier.wrapContentHeight()
        ) {
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The drawable is picked inline with the same status-to-color mapping as the first
                // composable.
                AppIcon(
                    modifier = Modifier.size(10.dp),
                    painter = painterResource(
                        when (equipmentStatus) {
                            ConnectionState.ONLINE -> R.drawable.diamond_green
                            ConnectionState.WEAK_SIGNAL -> R.drawable.diamond_orange
                            ConnectionState.OFFLINE -> R.drawable.diamond_red
                        }
                    ),
                    contentDescription = ""
                )
                Spacer(Modifier.padding(5.dp))
                StandardText(
                    modifier = Modifier.align(Alignment.Top),
                    text = when (equipmentStatus) {
                        ConnectionState.ONLINE -> "Online"
                        ConnectionState.WEAK_SIGNAL -> "Weak Signal"
                        ConnectionState.OFFLINE -> "Offline"
                    },
                    color = Color.Black,
                    style = Typography.textStyle64
                )
            }
        }
    }
}


/**
 * Resolves equipment status from status values.
 */
fun resolveEquipmentStatus(
    equipmentStatus: String,
    placement: String,
    isMaster: String

): ConnectionState {
    // Branches are tried in order and the first match wins. All comparisons ignore case, and &&
    // binds tighter than ||. Example: ("online", "Optimal", "false") gives ONLINE. ("ONLINE",
    // "Poor", "false") gives WEAK_SIGNAL. ("Weak signal", "Optimal", "false") gives OFFLINE,
    // because a weak signal counts only when isMaster is "true".
    return when {
        // "Offline" always ends as OFFLINE: this branch catches it with optimal placement or a
        // master flag, and the later branches match only "Online" or "Weak signal", so every other
        // case falls to else.
        equipmentStatus.equals("Offline", ignoreCase = true) && placement.equals(
            "Optimal",
            ignoreCase = true
        )
                || equipmentStatus.equals("Offline", ignoreCase = true) && isMaster.equals(
            "true",
            ignoreCase = true
        )
            -> ConnectionState.OFFLINE

        // A master reporting "Online" is ONLINE whatever its placement. A non-master needs
        // placement "Optimal" to be ONLINE.
        equipmentStatus.equals("Online", ignoreCase = true) && placement.equals(
            "Optimal",
            ignoreCase = true
        )
                || equipmentStatus.equals("Online", ignoreCase = true) && isMaster.equals(
            "true",
            ignoreCase = true
        )
            -> ConnectionState.ONLINE

        // By this point an "Online" status means the placement is not "Optimal" and the device is
        // not a master, so it is downgraded to WEAK_SIGNAL. A "Weak signal" status is kept only
        // for a master. For a non-master it reaches else and becomes OFFLINE.
        equipmentStatus.equals(
            "Online",
            ignoreCase = true
        ) && !placement.equals(
            "Optimal",
            ignoreCase = true
        ) || equipmentStatus.equals(
            "Weak signal",
            ignoreCase = true
        ) && isMaster.equals(
            "true",
            ignoreCase = true
        )
            -> ConnectionState.WEAK_SIGNAL

        else -> ConnectionState.OFFLINE
    }
}


/**
 * Converts a status color to connection state.
 */
fun statusFromColor(deviceStatusColor: String): ConnectionState = when (deviceStatusColor.lowercase()) {
    "Online".lowercase(), "GREEN".lowercase() -> ConnectionState.ONLINE
    "Weak signal".lowercase(), "ORANGE".lowercase() -> ConnectionState.WEAK_SIGNAL
    "Offline".lowercase(), "RED".lowercase() -> ConnectionState.OFFLINE
    else -> ConnectionState.OFFLINE
}
