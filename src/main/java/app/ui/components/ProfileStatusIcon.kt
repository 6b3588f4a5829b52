/*
 * Renders a tappable profile tile: a circular, elevated badge playing a Lottie animation, the
 * profile name beneath it, and optionally a status row. Taps go to onClick with no ripple. The
 * caller's modifier is chained after the click handling. The status row appears only when all
 * three checks pass: the profile's nodeDevices list is non-empty, WiFiUtils reports device
 * management as supported, and showDevices is true. The row's icon and text come from
 * profileItem.statusIcon and profileItem.statusText. Its text style switches on whether
 * profileStatus is SyncState.PAUSED.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.data.local.model.profileStatus
import com.zentano.cma.core.data.local.model.statusIcon
import com.zentano.cma.core.data.local.model.statusText
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.core.util.truncateNameIfGreaterThan12
import app.theme.AppDimens
import app.theme.Typography
/**
 * ProfileStatusIcon
 *
 * renders a profile status icon
 *
 * @param iconRes
 * @param text
 * @param showDevices
 * @param    modifier
 * @param    onClick
 * @param profileItem
 *
 */
@Composable
fun ProfileStatusIcon(
    iconRes: Int,
    text: String,
    showDevices: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    profileItem: ProfileNode,
) {
    // composed lets the MutableInteractionSource be remembered per use of this modifier.
    // indication = null suppresses the pressed-state visual.
    Column(
        modifier = Modifier
            .composed {
                // Click handling without a ripple indication
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
            }
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The badge is 80dp square. The 2dp top padding sits inside that size, so the animation
        // area is 78dp tall.
        Surface(
            modifier = Modifier
                .width(80.dp)
                .height(80.dp)
                .padding(top = 2.dp),
            shape = CircleShape,
            elevation = 5.dp
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The composition is loaded from the raw resource iconRes and is nullable until
                // loading finishes.
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(iconRes))
                LottieAnimation(
                    composition = composition
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        // The name passes through truncateNameIfGreaterThan12 first. maxLines = 1 with Ellipsis
        // then clips anything that is still too wide for one line.
        renderStandardText(
            modifier = Modifier,
            text = text.truncateNameIfGreaterThan12(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Typography.textStyle1
        )
        Spacer(Modifier.height(5.dp))
        // Evaluation short-circuits left to right. An empty nodeDevices list skips the row without
        // constructing WiFiUtils. A new WiFiUtils is created on each recomposition that reaches
        // this check.
        if (profileItem.nodeDevices.isEmpty().not() && WiFiUtils().isDeviceManagementSupported() && showDevices) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The status icon is drawn as an AppDimens.iconSize square. "blueBackground" is
                // its content description for accessibility services.
                Image(
                    painterResource(profileItem.statusIcon), "blueBackground", modifier = Modifier
                        .width(AppDimens.iconSize)
                        .height(AppDimens.iconSize)
                )
                // Padding of 5dp on an empty Spacer makes it 10dp by 10dp, which gives a 10dp
                // horizontal gap in this Row.
                Spacer(Modifier.padding(5.dp))
                // A PAUSED profile uses textStyle87. Every other status uses textStyle86.
                renderStandardText(
                    text = profileItem.statusText,
                    style = if (profileItem.profileStatus == SyncState.PAUSED) Typography.textStyle87 else Typography.textStyle86
                )
            }
        }
    }
}
