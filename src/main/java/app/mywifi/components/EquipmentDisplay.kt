/*
 * Draws equipment tiles, each with an icon, a name and a status line made of an icon and a label.
 * EquipmentDisplay shows the name as plain text, or, when editable, as text with a pen icon placed
 * to its right by a ConstraintLayout. It hides the status line when the subtitle is "Stream",
 * which also enlarges the main icon. EquipmentDisplayItem is a fixed 120dp tile that stores its
 * icon's root position in remembered state through setPosition on each layout pass, and passes
 * that position to onClick through getPosition. Every click handler ignores taps that come within
 * one second of the last handled tap.
 */
package app.mywifi.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.mywifi.R
import app.theme.ColorPalette
import app.theme.Typography
import app.theme.ColorPalette.textPrimary as PrimaryTextColor
import app.ui.components.MeasureDynamicWidthForView
import app.ui.components.MiddleEllipseText
import com.zentano.cma.core.data.local.model.ItemPosition

/**
 * The column and the edit pen both call the same onClick, but each keeps its own remembered
 * lastClickTime, so the one-second gates are separate. A tap handled by one does not block the
 * other.
 */
@Composable
fun EquipmentDisplay(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    editable: Boolean,
    painter: Painter,
    text: String,
    equipmentStatus: String,// Online, Weak Signal, Offline or FAILED
    subtitle: String = ""
) {
    // The clickable comes before the caller's modifier in the chain, so it wraps that modifier.
    // Any padding or size the caller passes therefore lies inside the clickable area.
    Column(
        modifier = Modifier.composed {
            // Ignores clicks that come within a second of the last handled one
            val lastClickTime = remember { mutableLongStateOf(0L) }
            // With indication set to null, no ripple is drawn. The interaction source is
            // remembered so it stays the same across recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            clickable(interactionSource = interactionSource, indication = null) {
                val currentTime = System.currentTimeMillis()
                // The check is strictly greater than. A tap exactly 1000 ms after the last handled
                // one is ignored, and one at 1001 ms goes through. The first tap always passes,
                // because lastClickTime starts at 0 and the wall-clock time is far above 1000.
                if (currentTime - lastClickTime.longValue > 1000L) {
                    lastClickTime.longValue = currentTime
                    onClick()
                }
            }
        }.then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Equipment Icon
        Image(
            painter,
            contentDescription = "",
            modifier = Modifier
                .height(if (subtitle == "Stream") 60.dp else 50.dp)
                .width(if (subtitle == "Stream") 60.dp else 50.dp),
            alignment = Alignment.Center
        )
        Spacer(Modifier.height(7.dp))

        when(editable){
            false -> Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = text,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    style = Typography.textStyle50
                )
            }
            true -> {
                ConstraintLayout(Modifier) {
                    // The title and the pen get separate references, so the pen can be positioned
                    // relative to the title rather than to the parent.
                    val (title, editIcon) = createRefs()

                    Row(
                        modifier = Modifier.wrapContentWidth().constrainAs(title) {
                            // The title is pinned to the parent's top and end. The pen is then
                            // hung off the title's end.
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                            width = Dimension.wrapContent
                        },
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = text,
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            style = Typography.textStyle50
                        )
                    }
                    // The pen is offset 3dp down from the title's top and 5dp to the right of the
                    // title's end. Its own click handler also calls onClick.
                    Image(
                        painter = painterResource(R.drawable.edit_pen),
                        contentDescription = "edit",
                        modifier = Modifier.composed {
                            // Ignores clicks that come within a second of the last handled one
                            val lastClickTime = remember { mutableLongStateOf(0L) }
                            val interactionSource = remember { MutableInteractionSource() }
                            clickable(interactionSource = interactionSource, indication = null) {
                                val currentTime = System.currentTimeMillis()
                                if (currentTime - lastClickTime.longValue > 1000L) {
                                    lastClickTime.longValue = currentTime
                                    onClick()
                                }
                            }
                        }.constrainAs(editIcon) {
                            top.linkTo(title.top, 3.dp)
                            start.linkTo(title.end, 5.dp)
                            width = Dimension.wrapContent
                        }
                    )
                }
            }
        }
        Spacer(Modifier.height(5.dp))
        
        // Equipment Status Row (only show for non-Stream equipment)
        if (subtitle != "Stream") {
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both "Offline" and "FAILED" share the offline icon. Any other string, including
                // an empty one, falls back to the ok icon, while the label below still shows that
                // raw string.
                val statusIcon = when (equipmentStatus) {
                    "Online" -> R.drawable.ok
                    "Weak Signal" -> R.drawable.weak_signal
                    "Offline", "FAILED" -> R.drawable.offline
                    else -> R.drawable.ok
                }
                Image(painter = painterResource(statusIcon), contentDescription = "")
                Spacer(Modifier.width(5.dp))
                // "FAILED" is shown as "Offline", and every other status is shown exactly as
                // given.
                Text(
                    text = if (equipmentStatus == "FAILED") "Offline" else equipmentStatus,
                    modifier = Modifier.align(Alignment.Top),
                    color = Color.White,
                    style = Typography.textStyle64
                )
            }
        }
    }
}

/**
 * The tile is fixed at 120dp by 120dp. On a click it reports the last recorded position of its
 * icon rather than the touch point.
 */
@Composable
fun EquipmentDisplayItem(
    painter: Painter,
    text: String,
    equipmentStatus: String,// Online, Weak Signal, Offline or FAILED
    modifier: Modifier = Modifier,
    onClick: (ItemPosition) -> Unit
) {
    // The position starts at (0, 0) and is only updated after the icon is first laid out. A click
    // before then reports (0, 0).
    val itemPosition = remember { mutableStateOf(ItemPosition(0f, 0f)) }
    // Converts 25dp, which is half the 50dp icon width, to pixels. At a density of 2 this gives 50
    // px.
    val horizontalOffset = with(LocalDensity.current) { 25.dp.toPx() }
    Column(
        modifier = Modifier.height(120.dp).width(120.dp).composed {
            // Ignores clicks that come within a second of the last handled one
            val lastClickTime = remember { mutableLongStateOf(0L) }
            val interactionSource = remember { MutableInteractionSource() }
            clickable(interactionSource = interactionSource, indication = null, enabled = true) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime.longValue > 1000L) {
                    lastClickTime.longValue = currentTime
                    // getPosition reads the state at click time, so the callback gets whatever the
                    // most recent layout pass stored.
                    onClick(getPosition(itemPosition))
                }
            }
        },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each time the icon is positioned, its root x minus the offset is stored. For example, an
        // icon at x = 300 px at density 2 is stored as x = 250, with y unchanged.
        Image(
            painter,
            "user profile",
            modifier = Modifier.size(50.dp).onGloballyPositioned { coordinates ->
                setPosition(
                    itemPosition,
                    ItemPosition(
                        coordinates.positionInRoot().x - horizontalOffset,
                        coordinates.positionInRoot().y
                    )
                )
            }
        )
        // A Spacer with only top padding takes 10dp of height.
        Spacer(Modifier.padding(top = 10.dp))
        Column(
            modifier = Modifier.width(100.dp).wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The first lambda supplies the text to be measured. The second receives the
                // measured width and draws the visible text.
                MeasureDynamicWidthForView(
                    {
                        Text(
                            text = text,
                            color = PrimaryTextColor,
                            textAlign = TextAlign.Center,
                            style = Typography.textStyle50
                        )
                    }
                ) { measuredWidth ->
                    val measuredValue = measuredWidth.toString().replace(".dp", "")
                    // Both values are turned into numbers by removing ".dp" from the Dp string
                    // form. For example, 75.dp becomes "75.0" here, so the parsing depends on that
                    // string format.
                    val referenceValue = 75.dp.toString().replace(".dp", "")
                    // The fill fraction is the measured width divided by 75. For example, 150dp
                    // gives 150 / 75 = 2.0, which is below 50.5 and so is used as is. A ratio of
                    // 50.5 or more is capped at 50.5.
                    MiddleEllipseText(
                        text = text,
                        modifier = Modifier.fillMaxWidth(
                            if (measuredValue.toFloat() / referenceValue.toFloat() < 50.5)
                                measuredValue.toFloat() / referenceValue.toFloat()
                            else 50.5f
                        ),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = Typography.textStyle50
                    )
                }
            }
            Spacer(Modifier.height(5.dp))
            // This status row repeats the mapping used in EquipmentDisplay, but here it is always
            // shown, whatever the subtitle.
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val statusIcon = when (equipmentStatus) {
                    "Online" -> R.drawable.ok
                    "Weak Signal" -> R.drawable.weak_signal
                    "Offline", "FAILED" -> R.drawable.offline
                    else -> R.drawable.ok
                }
                Image(painterResource(statusIcon), "")
                // Padding of 5dp on every side makes this spacer 10dp wide, twice the 5dp gap used
                // in EquipmentDisplay's status row.
                Spacer(Modifier.padding(5.dp))
                Text(
                    text = if (equipmentStatus == "FAILED") "Offline" else equipmentStatus,
                    modifier = Modifier.align(Alignment.Top),
                    color = Color.White,
                    style = Typography.textStyle64
                )
            }
        }
    }
}


/**
 * Reads the remembered position so the click lambda gets the value current at the moment of the
 * tap.
 */
private fun getPosition(itemPosition: MutableState<ItemPosition>) = itemPosition.value

/**
 * Writing to the MutableState replaces the stored position. Readers of that state during
 * composition will see the new value.
 */
private fun setPosition(itemPosition: MutableState<ItemPosition>, position: ItemPosition) {
    itemPosition.value = position
}
