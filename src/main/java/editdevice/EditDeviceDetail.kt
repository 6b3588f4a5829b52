/*
 * Draws a fixed-size device tile: a rounded, bordered card with a device image above its label,
 * plus a small badge when the tile is selected. The outer ConstraintLayout holds both the card and
 * the badge, so the badge is placed relative to the whole 120×90 area rather than the card. Taps
 * on the card go through a one-second throttle, which logs an analytics action and then calls
 * onClick. The caller owns the selected flag, so the border and badge change only when the caller
 * passes a new value.
 */
package editdevice

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zentano.cma.R
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.StandardText
import app.ui.components.asyncDeviceImageLoader
import app.theme.ColorPalette
import app.theme.Dimens
import app.theme.Typography
/**
 * A null label falls back to "unknown" for both the image request and the text, but the
 * empty-string default is passed through unchanged.
 */
@Composable
fun ChoiceRow(
    selected: Boolean,
    onClick: () -> Unit,
    label: String? = ""
){
    // The 120dp width is 20dp wider than the 100dp card, which gives the badge space at the
    // top-end corner.
    var ColumnModifier =  Modifier
        .width(120.dp)
        .height(90.dp)
    ConstraintLayout(
        modifier = ColumnModifier
    ) {
        // selectedElement is created on every composition, but it is only attached when the badge
        // is drawn.
        val (boxElement, selectedElement) = createRefs()
        // The card has no constraints, so it sits at the parent's top-start corner.
        Box(
            modifier = Modifier
                .constrainAs(boxElement) {}
                .border(
                    if (selected) BorderStroke(2.dp, ColorPalette.selectedBorder)
                    else BorderStroke(1.dp, ColorPalette.unselectedBorder),
                    RoundedCornerShape(20.dp)
                )
                .height(86.dp)
                .width(100.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(ColorPalette.cardBackground)
                // Ignores a tap that comes within a second of the last accepted one
                .composed {
                    // This timestamp is remembered inside composed, so each tile keeps its own
                    // value across recompositions. It starts at 0, so the first tap always passes.
                    val mLastClickTime = remember { mutableLongStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        val currentTime = System.currentTimeMillis()
                        // The check is strict. A tap at 5000 is accepted, one at 5800 (gap 800) is
                        // ignored, and one at 6100 (gap 1100) is accepted. A tap exactly 1000
                        // after the last accepted one is ignored. Ignored taps do not reset the
                        // timer.
                        if (currentTime - mLastClickTime.longValue > 1000L) {
                            mLastClickTime.longValue = currentTime
                            // The event is logged only for accepted taps, and always before the
                            // caller's handler runs.
                            CMAAnalytics.logAction("wifi_edit_device", "onclick-device")
                            onClick.invoke()
                        }
                    }
                }
        ){
            ConstraintLayout(
                modifier = Modifier
                    .padding(
                        start = Dimens.horizontalPadding,
                        top = Dimens.verticalPadding,
                        end = Dimens.horizontalPadding,
                        bottom = Dimens.verticalPadding
                    )
            ) {
                val (imageElement) = createRefs()
                Column(
                    modifier = Modifier
                        .constrainAs(imageElement){
                            // With top, start and bottom linked, the column is centred vertically
                            // and aligned to the start inside the padded area.
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            bottom.linkTo(parent.bottom)
                        },
                    verticalArrangement = Arrangement.Center,
                ) {
                    Image(
                        painter  = asyncDeviceImageLoader(label ?: "unknown", imageRes = R.drawable.default_device),
                        contentDescription = "Device Type",
                        modifier = Modifier
                            .height(40.dp)
                            .width(40.dp)
                    )
                    StandardText(
                        modifier = Modifier
                            .padding(top = 3.dp),
                        text = label ?: "unknown",
                        color = ColorPalette.primary,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        style = Typography.textStyle64
                    )
                }
            }
        }

        // The badge is only composed while selected is true, so deselecting removes it instead of
        // hiding it.
        if (selected) {
            Image(
                painter = painterResource(id = R.drawable.ic_selected_badge),
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(selectedElement){
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
                    .height(20.dp)
                    .width(20.dp)
            )
        }
    }
}
