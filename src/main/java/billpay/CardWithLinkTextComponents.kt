/*
 * Draws a rounded, bordered card with a message in the error colour above a tappable
 * manage-autopay text. Taps on that text call onClick, but repeated taps within one second of the
 * last accepted tap are dropped.
 */
package billpay

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import com.zentano.cma.feature_billpay.R
@Composable
fun CardWithLinkText(onClick: () -> Unit) {
    // Clip comes first so the background fill follows the rounded corners. The border uses the
    // same 10dp shape so the outline and the fill line up, and padding comes last so it sits
    // inside the fill.
    Row(
        modifier = Modifier.clip(RoundedCornerShape(10.dp))
            .border(
                1.dp,
                ColorPalette.surfaceContainerLow,
                shape = RoundedCornerShape(10.dp)
            )
            .background(ColorPalette.onSurfaceInverseDim)
            .padding(20.dp),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.as_payment_failed),
                modifier = Modifier.padding(top = AppDimens.textTopPadding),
                style = Typography.textStyle66,
                color = ColorPalette.error
            )

            Text(
                text = stringResource(R.string.manage_autopay_item),
                style = Typography.textStyle69,
                modifier = Modifier.padding(top = AppDimens.textTopPadding).composed {
                    // Composed gives each use of this modifier its own remembered state, so the
                    // last click time survives recomposition.
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    // With indication set to null, no ripple shows on press.
                    val interactionSource = remember { MutableInteractionSource() }
                    // Ignores repeated clicks within one second.
                    clickable(interactionSource = interactionSource, indication = null) {
                        val now = System.currentTimeMillis()
                        // The first tap always passes because the start value is 0. For example,
                        // taps at 5000 ms then 5800 ms differ by 800, so the second is ignored. A
                        // tap exactly 1000 ms later is also ignored, since the check is strictly
                        // greater.
                        if (now - lastClickTime.longValue > 1000L) {
                            // Only accepted taps reset the window, so ignored taps never extend
                            // it.
                            lastClickTime.longValue = now
                            onClick.invoke()
                        }
                    }
                },
            )
        }
    }
}
