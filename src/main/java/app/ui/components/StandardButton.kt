/*
 * Defines the app's reusable Compose buttons: mostly Material Buttons (one is a clickable Row)
 * with theme colors, rounded corners (mostly 72 dp), zero default elevation and a Text label,
 * sometimes with an icon. Every button that takes an onClick keeps its own remembered timestamp
 * and forwards a click only when more than 1000 ms have passed since the last forwarded one, so a
 * double tap runs the action once. That timestamp is held per call site in composition state,
 * shared with nothing else, and starts over when the button leaves the composition. Sizing such as
 * fillMaxWidth or a fixed height comes first in each modifier chain, and the caller's modifier is
 * appended after it with then.
 */
package app.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import app.R
import app.theme.AppTypography
import app.theme.ColorPalette.borderColor as BorderColor
import app.theme.ColorPalette.selectedBorder as BorderColorSelected
import app.theme.AppDimens.cornerRadius as CornerRadiusDefault
import app.theme.AppDimens.cornerRadius as CornerRadiusSelected
import app.theme.AppDimens.iconSizeSmall as IconSizeSmall
import app.theme.AppDimens.paddingMedium as PaddingMedium
import app.theme.ColorPalette.cardBackground as PageCountBackgroundColor
import app.theme.ColorPalette.buttonBackground as PrimaryButtonColor
import app.theme.ColorPalette.buttonText as PrimaryButtonTextColor
import app.theme.ColorPalette.secondaryBackground as SecondaryButtonColor
import app.theme.ColorPalette.secondaryButtonText as SecondaryButtonTextColor
import app.theme.AppDimens.spacingSmall as SpacingSmall
import app.theme.AppDimens.spaceTiny as SpacingTiny
import androidx.compose.animation.core.LinearEasing
/**
 * Draws the label for tinyBorderedButton with 8 dp above and below; color and style come straight
 * from the caller.
 */
@Composable
private fun tinyBorderedLabel(
    text: String,
    color: Color,
    style: TextStyle,
) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
        color = color,
        style = style,
    )
}

/**
 * Builds a full-width, 80 dp tall Row rather than a Material Button, so there is no button
 * background, elevation or ripple (indication is null). When selected it shows a leading chat icon
 * with left-aligned text; otherwise it shows only the text, centered. The caller's modifier is
 * appended after the border and padding, so it applies to the padded inner area, not the outer
 * row.
 */
@Composable
fun secondaryDeAuthButton(
    modifier: Modifier = Modifier,
    text: String = "Sample Text",
    selected: Boolean = true,
    onClick: () -> Unit = {},
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(80.dp)
                .composed {
                    // composed lets remember run inside the modifier chain, so clickedTime belongs
                    // to this modifier instance. Starting at 0 means the first click always
                    // passes, because the current epoch millis are far above 1000.
                    var clickedTime by remember { mutableLongStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // Clicks within one second of the previous one are ignored.
                        val now = System.currentTimeMillis()
                        // Worked example: with clickedTime at 10000, a tap at 10600 gives 600,
                        // which is ignored and leaves clickedTime unchanged; a tap at 11001 gives
                        // 1001, which is accepted. A gap of exactly 1000 ms is rejected because
                        // the test is strict, and the window is measured from the last accepted
                        // tap, not the last attempt.
                        if (now - clickedTime > 1000L) {
                            clickedTime = now
                            onClick()
                        }
                    }
                }
                .border(
                    BorderStroke(0.dp, if (!selected) BorderColor else BorderColorSelected),
                    RoundedCornerShape(if (!selected) CornerRadiusDefault else CornerRadiusSelected),
                )
                .padding(PaddingMedium)
                .then(modifier),
    ) {
        // The icon and both spacers exist only in the selected state; the first spacer adds to the
        // row padding, indenting the icon further from the border.
        if (selected) {
            Spacer(Modifier.width(PaddingMedium))
            Image(
                painter = painterResource(R.drawable.baseline_chat_16),
                contentDescription = "chat-button",
                modifier = Modifier.align(Alignment.CenterVertically),
            )
            Spacer(Modifier.width(SpacingSmall))
        }

        // The text gets the full remaining width, so textAlign decides where it sits: centered
        // when nothing precedes it, left-aligned when it follows the icon.
        StandardText(
            modifier = Modifier.fillMaxWidth().align(Alignment.CenterVertically),
            text = text,
            textAlign = if (!selected) TextAlign.Center else TextAlign.Left,
            style = AppTypography.deAuthButtonText,
        )
    }
}

/**
 * A full-width button in secondary colors with the label at the start and a 60 dp checkmark pushed
 * to the end. buttonColors takes background and content color positionally and both get the same
 * value here, so the label stays readable only because Text receives textColor explicitly. The
 * three elevation values cover the default, pressed and disabled states, so the button stays flat
 * in all of them.
 */
@Composable
fun buttonBorderWithIcon(
    text: String,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(SecondaryButtonColor, SecondaryButtonColor),
    shape: Shape = RoundedCornerShape(72.dp),
    textColor: Color = SecondaryButtonTextColor,
    elevation: ButtonElevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    onClick: () -> Unit,
) {
    // Remembered per call site, so the throttle survives recomposition but starts over when this
    // button leaves and re-enters the composition.
    var clickedTime by remember { mutableLongStateOf(0L) }
    // The padding is asymmetric (22 dp start, 5 dp end), which keeps the trailing icon close to
    // the right edge while the label stays inset.
    val padding = PaddingValues(start = 22.dp, end = 5.dp)
    // fillMaxWidth comes before the caller's modifier, so it fixes the width constraint first; a
    // plain width modifier from the caller is coerced into that constraint and cannot narrow the
    // button.
    val combinedModifier = Modifier.fillMaxWidth().then(modifier)
    // Button's content lambda runs in a RowScope, which is what makes weight on the Spacer and
    // align on the Image available. The weighted spacer takes all free width, pushing the icon to
    // the end.
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - clickedTime > 1000L) {
                clickedTime = now
                onClick()
            }
        },
        modifier = combinedModifier,
        elevation = elevation,
        shape = shape,
        colors = colors,
        contentPadding = padding,
        content = {
            Text(
                text = text,
                modifier = Modifier.padding(top = 22.dp, bottom = 22.dp),
                color = textColor,
                style = AppTypography.buttonText,
            )
            Spacer(
                modifier = Modifier.weight(1.0f),
            )
            Image(
                painter = painterResource(R.drawable.ic_checkmark_filled_rounded),
                contentDescription = "",
                modifier = Modifier.size(60.dp).align(Alignment.CenterVertically),
            )
        },
    )
}

/**
 * Same layout and click throttle as buttonBorderWithIcon, but in primary colors and with a forward
 * arrow as the trailing icon.
 */
@Composable
fun buttonWithIcon(
    text: String,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(PrimaryButtonColor, PrimaryButtonColor),
    shape: Shape = RoundedCornerShape(72.dp),
    textColor: Color = PrimaryButtonTextColor,
    elevation: ButtonElevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    onClick: () -> Unit,
) {
    var clickedTime by remember { mutableLongStateOf(0L) }
    val padding = PaddingValues(start = 22.dp, end = 5.dp)
    val combinedModifier = Modifier.fillMaxWidth().then(modifier)
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - clickedTime > 1000L) {
                clickedTime = now
                onClick()
            }
        },
        modifier = combinedModifier,
        elevation = elevation,
        shape = shape,
        colors = colors,
        contentPadding = padding,
        content = {
            Text(
                text = text,
                modifier = Modifier.padding(top = 22.dp, bottom = 22.dp),
                color = textColor,
                style = AppTypography.buttonText,
            )
            Spacer(
                modifier = Modifier.weight(1.0f),
            )
            Image(
                painter = painterResource(R.drawable.forward_24px),
                contentDescription = "",
                modifier = Modifier.size(60.dp).align(Alignment.CenterVertically),
            )
        },
    )
}

/**
 * Puts the icon before the label with no weighted spacer, so Material Button's centered row keeps
 * icon and text together as a group in the middle. The label's vertical padding is 18 dp instead
 * of 22 dp, which keeps the 60 dp icon and the text closer in height.
 */
@Composable
fun buttonWithScanCardIcon(
    text: String,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(PrimaryButtonColor, PrimaryButtonColor),
    shape: Shape = RoundedCornerShape(72.dp),
    textColor: Color = PrimaryButtonTextColor,
    elevation: ButtonElevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    onClick: () -> Unit,
) {
    var clickedTime by remember { mutableLongStateOf(0L) }
    val padding = PaddingValues(start = 22.dp, end = 5.dp)
    val combinedModifier = Modifier.fillMaxWidth().then(modifier)
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - clickedTime > 1000L) {
                clickedTime = now
                onClick()
            }
        },
        modifier = combinedModifier,
        elevation = elevation,
        shape = shape,
        colors = colors,
        contentPadding = padding,
        content = {
            Image(
                painter = painterResource(R.drawable.credit_score_24px),
                contentDescription = "",
                modifier = Modifier.size(60.dp).align(Alignment.CenterVertically),
            )
            Text(
                text = text,
                modifier = Modifier.padding(top = 18.dp, bottom = 18.dp),
                color = textColor,
                style = AppTypography.buttonText,
            )
        },
    )
}

/**
 * Unlike most buttons here it sets no width, so it wraps its text and icon. Smaller padding (10 dp
 * start, 2 dp end), pauseButtonText and IconSizeSmall make it compact. iconRes can replace the
 * default invoice icon.
 */
@Composable
fun profilePauseButton(
    modifier: Modifier = Modifier,
    text: String,
    colors: ButtonColors = ButtonDefaults.buttonColors(SecondaryButtonColor, SecondaryButtonColor),
    shape: Shape = RoundedCornerShape(72.dp),
    textColor: Color = SecondaryButtonTextColor,
    elevation: ButtonElevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    iconRes: Int = R.drawable.ic_invoice,
    onClick: () -> Unit,
) {
    var clickedTime by remember { mutableLongStateOf(0L) }
    val padding = PaddingValues(start = 10.dp, end = 2.dp)
    // animateContentSize comes after the caller's modifier, so when the label or icon changes size
    // the button grows or shrinks linearly over 800 ms instead of jumping. For example, swapping a
    // short label for a longer one widens it smoothly.
    val combinedModifier =
        Modifier
            .then(modifier)
            .animateContentSize(
                animationSpec =
                    tween(
                        durationMillis = 800,
                        easing = LinearEasing,
                    ),
            )
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - clickedTime > 1000L) {
                clickedTime = now
                onClick()
            }
        },
        modifier = combinedModifier,
        elevation = elevation,
        shape = shape,
        colors = colors,
        contentPadding = padding,
        content = {
            Text(
                text = text,
                modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                color = textColor,
                style = AppTypography.pauseButtonText,
            )
            Spacer(
                modifier = Modifier.width(SpacingTiny),
            )
            Image(
                painter = painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier.size(IconSizeSmall).align(Alignment.CenterVertically),
            )
        },
    )
}

/**
 * A full-width, fixed 60 dp tall button with one centered text line in primary colors. The content
 * padding is horizontal only, so the text is centered vertically by the Button row inside the
 * fixed height.
 */
@Composable
fun standardButton(
    modifier: Modifier = Modifier,
    text: String,
    horizontalPadding: Dp = 22.dp,
    verticalPadding: Dp = 22.dp,
    colors: ButtonColors = ButtonDefaults.buttonColors(PrimaryButtonColor, PrimaryButtonColor),
    shape: Shape = RoundedCornerShape(72.dp),
    textColor: Color = PrimaryButtonTextColor,
    elevation: ButtonElevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    onClick: () -> Unit,
) {
    var clickedTime by remember { mutableLongStateOf(0L) }
    val padding = PaddingValues(horizontal = 20.dp)
    // Height and width are fixed before the caller's modifier, so the caller cannot shrink them
    // with ordinary size modifiers, only add to the chain.
    val combinedModifier = Modifier.fillMaxWidth().height(60.dp).then(modifier)
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - clickedTime > 1000L) {
                clickedTime = now
                onClick()
            }
        },
        modifier = combinedModifier,
        elevation = elevation,
        shape = shape,
        colors = colors,
        contentPadding = padding,
        content = {
            Text(
                text = text,
                modifier = Modifier.padding(),
                color = textColor,
                textAlign = TextAlign.Center,
                style = AppTypography.buttonText,
            )
        },
    )
}

/**
 * Same size, colors and throttle as standardButton. The Text sets no textAlign, so a label that
 * wraps to several lines is aligned to the start within its own bounds, while the block as a whole
 * is still centered by the Button row.
 */
@Composable
fun billPayButton(
    modifier: Modifier = Modifier,
    text: String,
    horizontalPadding: Dp = 22.dp,
    verticalPadding: Dp = 22.dp,
    colors: ButtonColors = ButtonDefaults.buttonColors(PrimaryButtonColor, PrimaryButtonColor),
    shape: Shape = RoundedCornerShape(72.dp),
    textColor: Color = PrimaryButtonTextColor,
    elevation: ButtonElevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    onClick: () -> Unit,
) {
    var clickedTime by remember { mutableLongStateOf(0L) }
    val padding = PaddingValues(horizontal = 20.dp)
    val combinedModifier = Modifier.fillMaxWidth().height(60.dp).then(modifier)
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - clickedTime > 1000L) {
                clickedTime = now
                onClick()
            }
        },
        modifier = combinedModifier,
        elevation = elevation,
        shape = shape,
        colors = colors,
        contentPadding = padding,
        content = {
            Text(
                text = text,
                modifier = Modifier.padding(),
                color = textColor,
                style = AppTypography.buttonText,
            )
        },
    )
}

/**
 * A 90 dp wide Button used as a label. It takes no click callback and hands Button an empty
 * handler, and it has no throttle. Only the background color is set here, so Material derives the
 * content color, while the text is drawn in textColor (black by default). This is the only button
 * whose horizontalPadding and verticalPadding reach the Text.
 */
@Composable
fun pdfPageCountButtonWithRetry(
    modifier: Modifier = Modifier,
    text: String,
    horizontalPadding: Dp = 5.dp,
    verticalPadding: Dp = 5.dp,
    colors: ButtonColors = ButtonDefaults.buttonColors(backgroundColor = PageCountBackgroundColor),
    shape: Shape = RoundedCornerShape(10.dp),
    textColor: Color = Color.Black,
    elevation: ButtonElevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
) {
    val padding = PaddingValues(horizontal = 10.dp)
    val combinedModifier = Modifier.width(90.dp).then(modifier)
    Button(
        onClick = {},
        modifier = combinedModifier,
        elevation = elevation,
        shape = shape,
        colors = colors,
        contentPadding = padding,
        content = {
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
                color = textColor,
                style = AppTypography.pageCountText,
            )
        },
    )
}

/**
 * Here enabled only chooses the text style: buttonTextEmphasis when true, buttonText when false.
 * It is not passed to Button, so the button stays clickable and keeps its colors either way.
 */
@Composable
fun standardButtonSmall(
    modifier: Modifier = Modifier,
    text: String,
    horizontalPadding: Dp = 22.dp,
    verticalPadding: Dp = 22.dp,
    colors: ButtonColors = ButtonDefaults.buttonColors(PrimaryButtonColor, PrimaryButtonColor),
    shape: Shape = RoundedCornerShape(72.dp),
    textColor: Color = PrimaryButtonTextColor,
    enabled: Boolean = false,
    elevation: ButtonElevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    onClick: () -> Unit,
) {
    var clickedTime by remember { mutableLongStateOf(0L) }
    val padding = PaddingValues(horizontal = 20.dp)
    val combinedModifier = Modifier.height(60.dp).fillMaxWidth().then(modifier)
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - clickedTime > 1000L) {
                clickedTime = now
                onClick()
            }
        },
        modifier = combinedModifier,
        elevation = elevation,
        shape = shape,
        colors = colors,
        contentPadding = padding,
        content = {
            Text(
                text = text,
                modifier = Modifier.padding(),
                color = textColor,
                style = if (enabled) AppTypography.buttonTextEmphasis else AppTypography.buttonText,
            )
        },
    )
}

/**
 * Draws its border through a modifier instead of Button's border parameter, so the border outline
 * uses cornerRadius while the button's background uses shape. Both default to 72 dp and match;
 * change one without the other and the border and the fill no longer line up. With the default
 * enabled = true the label always uses buttonTextEmphasis, and the style argument applies only
 * when enabled is false.
 */
@Composable
fun smallBorderedButton(
    modifier: Modifier = Modifier,
    text: String,
    horizontalPadding: Dp = 22.dp,
    verticalPadding: Dp = 22.dp,
    colors: ButtonColors = ButtonDefaults.buttonColors(SecondaryButtonColor, SecondaryButtonColor),
    shape: Shape = RoundedCornerShape(72.dp),
    textColor: Color = SecondaryButtonTextColor,
    elevation: ButtonElevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    style: TextStyle = AppTypography.buttonText,
    enabled: Boolean = true,
    borderWidth: Dp = 2.dp,
    borderColor: Color = BorderColor,
    buttonHeight: Dp = 60.dp,
    cornerRadius: Dp = 72.dp,
    onClick: () -> Unit,
) {
    var clickedTime by remember { mutableLongStateOf(0L) }
    val padding = PaddingValues(horizontal = 20.dp)

    // The border is outermost in the chain, so it traces the size set by buttonHeight and any
    // caller modifier. The width is left unset, so the button wraps its content unless the caller
    // sizes it.
    val combinedModifier =
        Modifier
            .border(
                width = borderWidth,
                color = borderColor,
                shape = RoundedCornerShape(cornerRadius),
            )
            .height(buttonHeight)
            .then(modifier)
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - clickedTime > 1000L) {
                clickedTime = now
                onClick()
            }
        },
        modifier = combinedModifier,
        elevation = elevation,
        shape = shape,
        colors = colors,
        contentPadding = padding,
        content = {
            Text(
                text = text,
                modifier = Modifier.padding(),
                color = textColor,
                style = if (enabled) AppTypography.buttonTextEmphasis else style,
            )
        },
    )
}

/**
 * iconRes 0 means no icon, because 0 is never a valid Android resource id and painterResource
 * could not load it. The icon branch lays out the icon and the label with ConstraintLayout. The
 * text-only branch uses tinyButtonText, centered on a single line.
 */
@Composable
fun smallButtonWithIcon(
    text: String,
    modifier: Modifier = Modifier,
    iconRes: Int = 0,
    colors: ButtonColors = ButtonDefaults.buttonColors(PrimaryButtonColor, PrimaryButtonColor),
    shape: Shape = RoundedCornerShape(72.dp),
    textColor: Color = PrimaryButtonTextColor,
    elevation: ButtonElevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    onClick: () -> Unit,
) {
    var clickedTime by remember { mutableLongStateOf(0L) }
    val padding = PaddingValues(horizontal = 20.dp)
    val combinedModifier = Modifier.then(modifier)
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - clickedTime > 1000L) {
                clickedTime = now
                onClick()
            }
        },
        modifier = combinedModifier,
        elevation = elevation,
        shape = shape,
        colors = colors,
        contentPadding = padding,
        content = {
            if (iconRes != 0) {
                ConstraintLayout(modifier = Modifier.padding(horizontal = 2.dp)) {
                    // createRefs is destructured into exactly two references, one for the icon and
                    // one for the label.
                    val (icon, label) = createRefs()
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = "",
                        modifier =
                            Modifier.constrainAs(icon) {
                                start.linkTo(parent.start)
                                centerVerticallyTo(parent)
                            },
                    )
                    Text(
                        text = text,
                        color = textColor,
                        modifier =
                            Modifier.constrainAs(label) {
                                // The label starts 2 dp after the icon's end, and both are
                                // centered vertically on the parent, so icons of different heights
                                // still line up with the text. This label gets no style argument,
                                // unlike the text-only branch.
                                start.linkTo(icon.end, margin = 2.dp)
                                centerVerticallyTo(parent)
                            },
                    )
                }
            } else {
                Text(
                    text = text,
                    modifier = Modifier,
                    color = textColor,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = AppTypography.tinyButtonText,
                )
            }
        },
    )
}

/**
 * Sets no width or height, so it wraps its label; 5 dp of vertical text padding and tinyButtonText
 * make it the smallest plain button here.
 */
@Composable
fun tinyButton(
    text: String,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(PrimaryButtonColor, PrimaryButtonColor),
    shape: Shape = RoundedCornerShape(72.dp),
    textColor: Color = PrimaryButtonTextColor,
    elevation: ButtonElevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    onClick: () -> Unit,
) {
    var clickedTime by remember { mutableLongStateOf(0L) }
    val padding = PaddingValues(horizontal = 20.dp)
    val combinedModifier = Modifier.then(modifier)
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - clickedTime > 1000L) {
                clickedTime = now
                onClick()
            }
        },
        modifier = combinedModifier,
        elevation = elevation,
        shape = shape,
        colors = colors,
        contentPadding = padding,
        content = {
            Text(
                text = text,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                color = textColor,
                style = AppTypography.tinyButtonText,
            )
        },
    )
}

/**
 * The border goes through Button's own border parameter, so it follows shape exactly, unlike
 * smallBorderedButton, which draws a separate outline through a modifier. The label is drawn by
 * tinyBorderedLabel using the given style and textColor.
 */
@Composable
fun tinyBorderedButton(
    modifier: Modifier = Modifier,
    style: TextStyle = AppTypography.tinyButtonText,
    text: String,
    colors: ButtonColors = ButtonDefaults.buttonColors(SecondaryButtonColor, SecondaryButtonColor),
    borderStroke: BorderStroke = BorderStroke(2.dp, BorderColor),
    shape: Shape = RoundedCornerShape(72.dp),
    textColor: Color = SecondaryButtonTextColor,
    elevation: ButtonElevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    onClick: () -> Unit,
) {
    var clickedTime by remember { mutableLongStateOf(0L) }
    val padding = PaddingValues(horizontal = 20.dp)
    val combinedModifier = Modifier.then(modifier)
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - clickedTime > 1000L) {
                clickedTime = now
                onClick()
            }
        },
        modifier = combinedModifier,
        elevation = elevation,
        shape = shape,
        border = borderStroke,
        colors = colors,
        contentPadding = padding,
        content = {
            tinyBorderedLabel(text, textColor, style)
        },
    )
}
