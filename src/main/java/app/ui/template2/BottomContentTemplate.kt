/*
 * Draws the bottom action area of a screen as either a vertical stack or a horizontal row of
 * primary and secondary buttons, plus optional state section, link, divider and close button.
 * bottomContentTemplate only picks the layout and forwards its arguments; bottomVerticalButtons
 * and bottomHorizontalButtons do the drawing. Both layouts read apiState.isLoading to hide buttons
 * during a call. The horizontal layout also calls setLoading on the extended sheet state: true on
 * a primary click and false on dismiss. The link text in the vertical layout runs its handler
 * through DebouncedClick, keeping the last run time in remembered state.
 */
package app.ui.template2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppDimens.defaultSpacing as DefaultSpacing
import app.theme.ColorPalette.linkColor as LinkColor
import app.theme.ColorPalette.primaryBorder as PrimaryBorderColor
import app.theme.ColorPalette.buttonBackground as PrimaryButtonColor
import app.theme.ColorPalette.secondaryBorder as SecondaryBorderColor
import app.theme.ColorPalette.surface as SurfaceColor
import app.theme.Typography
import app.theme.AppDimens.verticalSpacing as VerticalSpacing
import app.ui.ApiState
import app.ui.components.BottomDivider
import app.ui.components.BottomSheetState
import app.ui.components.BottomSheetStateSection
import app.ui.components.CloseButton
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.ExtendedBottomSheetStateSection
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton

/**
 * Bottom content template that shows either the vertical or the horizontal button layout.
 *
 * @param showVerticalButtons show [bottomVerticalButtons] if true
 * @param showHorizontalButtons show [bottomHorizontalButtons] if true and [showVerticalButtons] is false
 * @param primaryTitle title of the primary button
 * @param onPrimaryClick click handler of the primary button
 * @param secondaryTitle title of the secondary button
 * @param onSecondaryClick click handler of the secondary button
 * @param onDismiss dismiss handler passed to the bottom sheet state section
 * @param showDivider show a divider above the horizontal buttons if true
 * @param linkTitle text of the clickable link below the vertical buttons
 * @param onLinkClick click handler of the link
 * @param showClose show the close button if true
 * @param onClose click handler of the close button
 * @param showStateSection show the bottom sheet state section in the vertical layout if true
 * @param bottomSheetState state used by the vertical layout
 * @param extendedBottomSheetState state used by the horizontal layout
 * @param apiState state of the API call; buttons depending on it are hidden while loading
 * @param horizontalPadding horizontal padding around the buttons
 */
@Composable
fun bottomContentTemplate(
    showVerticalButtons: Boolean = false,
    showHorizontalButtons: Boolean = false,
    primaryTitle: String = "",
    onPrimaryClick: (() -> Unit)? = null,
    secondaryTitle: String = "",
    onSecondaryClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    showDivider: Boolean = false,
    linkTitle: String = "",
    onLinkClick: (() -> Unit)? = null,
    showClose: Boolean = false,
    onClose: (() -> Unit)? = null,
    showStateSection: Boolean = false,
    bottomSheetState: BottomSheetState? = null,
    extendedBottomSheetState: ExtendedBottomSheetState? = null,
    apiState: ApiState? = null,
    horizontalPadding: Dp = DefaultSpacing
) {
    // The vertical flag wins: when both flags are true only the vertical layout is drawn, and when
    // both are false nothing is emitted.
    if (showVerticalButtons) {
        // Each nullable handler is wrapped in a lambda that calls it with ?.invoke, so the child
        // always gets a handler and a missing one just does nothing on click.
        bottomVerticalButtons(
            bottomSheetState = bottomSheetState,
            apiState = apiState,
            onPrimaryClick = { onPrimaryClick?.invoke() },
            onSecondaryClick = { onSecondaryClick?.invoke() },
            onDismiss = { onDismiss?.invoke() },
            showDivider = showDivider,
            primaryTitle = primaryTitle,
            secondaryTitle = secondaryTitle,
            showClose = showClose,
            onClose = { onClose?.invoke() },
            showStateSection = showStateSection,
            linkTitle = linkTitle,
            onLinkClick = { onLinkClick?.invoke() },
            horizontalPadding = horizontalPadding
        )
    } else if (showHorizontalButtons) {
        bottomHorizontalButtons(
            extendedBottomSheetState = extendedBottomSheetState,
            apiState = apiState,
            onPrimaryClick = { onPrimaryClick?.invoke() },
            onSecondaryClick = { onSecondaryClick?.invoke() },
            onDismiss = { onDismiss?.invoke() },
            showDivider = showDivider,
            primaryTitle = primaryTitle,
            secondaryTitle = secondaryTitle,
            showClose = showClose,
            onClose = { onClose?.invoke() },
            horizontalPadding = horizontalPadding
        )
    }
}

/**
 * Primary and secondary buttons stacked in a column, followed by an optional link and close button.
 */
@Composable
fun bottomVerticalButtons(
    bottomSheetState: BottomSheetState? = null,
    apiState: ApiState? = null,
    onPrimaryClick: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    showDivider: Boolean = false,
    primaryTitle: String = "",
    secondaryTitle: String = "",
    showClose: Boolean = false,
    onClose: (() -> Unit)? = null,
    showStateSection: Boolean = false,
    linkTitle: String = "",
    onLinkClick: (() -> Unit)? = null,
    horizontalPadding: Dp = DefaultSpacing
) {
    // Children are centred horizontally, so the link text and close button sit in the middle of
    // the column.
    Column(
        modifier = Modifier.padding(horizontal = horizontalPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty primary title drops the primary button, its state section and the spacer below
        // it, but the secondary button can still show.
        if (primaryTitle.isNotEmpty()) {
            // With the state section on, the primary button also depends on apiState. Without it,
            // the primary button is drawn no matter what the API state is.
            if (showStateSection) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    // A null state leaves an empty full-width row, so the button below still lays
                    // out as usual.
                    if (bottomSheetState != null) {
                        BottomSheetStateSection(
                            state = bottomSheetState,
                            onShow = {},
                            onDismiss = { onDismiss?.invoke() },
                            onAction = {}
                        )
                    }
                }
                // A null apiState hides the primary button as surely as a loading one does, so
                // callers using the state section must pass a state.
                if (apiState != null && !apiState.isLoading) {
                    PrimaryButton(
                        modifier = Modifier.padding(end = 2.dp),
                        text = primaryTitle,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = PrimaryButtonColor,
                            contentColor = SurfaceColor
                        ),
                        borderColor = PrimaryBorderColor,
                        onClick = { onPrimaryClick?.invoke() }
                    )
                }
            } else {
                PrimaryButton(
                    modifier = Modifier.padding(end = 2.dp),
                    text = primaryTitle,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PrimaryButtonColor,
                        contentColor = SurfaceColor
                    ),
                    borderColor = PrimaryBorderColor,
                    onClick = { onPrimaryClick?.invoke() }
                )
            }
            // The gap is added only when a secondary button will follow, so a lone primary button
            // has no trailing space.
            if (secondaryTitle.isNotEmpty()) {
                Spacer(modifier = Modifier.height(DefaultSpacing))
            }
        }
        if (secondaryTitle.isNotEmpty()) {
            // The border shows only when a primary button is also present. A secondary button on
            // its own is drawn without one.
            SecondaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 2.dp),
                text = secondaryTitle,
                showBorder = primaryTitle.isNotEmpty(),
                borderColor = SecondaryBorderColor,
                colors = ButtonDefaults.buttonColors(containerColor = SurfaceColor),
                onClick = { onSecondaryClick?.invoke() }
            )
        }
        // Adds an 8 dp gap, then the link text, only when a link title is given.
        if (linkTitle.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = linkTitle,
                modifier = Modifier
                    .padding(8.dp)
                    .composed {
                        // Click without ripple that ignores repeated taps within one second
                        val lastClickTime = remember { mutableLongStateOf(0L) }
                        // Remembered inside composed, so each link keeps its own last click time
                        // and interaction source across recompositions. A new DebouncedClick may
                        // be built on each pass, but it shares the same timestamp.
                        val interactionSource = remember { MutableInteractionSource() }
                        // With indication set to null, taps show no ripple. A tap runs onLinkClick
                        // only if more than 1000 ms have passed since the last accepted tap. For
                        // example, taps at 5000, 5800 and 6001 ms run, are ignored, then run
                        // again. A null onLinkClick still moves the timestamp forward.
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true,
                            onClick = DebouncedClick(lastClickTime, onLinkClick)
                        )
                    },
                color = LinkColor,
                textAlign = TextAlign.Center,
                style = Typography.linkText
            )
        }
        // This fixed 25 dp gap is always added, even with no close button under it.
        Spacer(modifier = Modifier.height(25.dp))
        if (showClose) {
            CloseButton(
                instantAction = true,
                onClick = { onClose?.invoke() }
            )
        }
    }
}

/**
 * Primary and secondary buttons side by side, shown only while [apiState] is present and not loading.
 */
@Composable
fun bottomHorizontalButtons(
    extendedBottomSheetState: ExtendedBottomSheetState? = null,
    apiState: ApiState? = null,
    onPrimaryClick: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    showDivider: Boolean = false,
    primaryTitle: String = "",
    secondaryTitle: String = "",
    showClose: Boolean = false,
    onClose: (() -> Unit)? = null,
    horizontalPadding: Dp = DefaultSpacing
) {
    // The divider, the state row and the button column are emitted one after another at the
    // caller's level, so their stacking depends on the layout that calls this function.
    if (showDivider) {
        BottomDivider()
    }
    Row(
        modifier = Modifier
            .background(SurfaceColor)
            .fillMaxWidth()
            .padding(
                start = horizontalPadding,
                top = VerticalSpacing,
                end = horizontalPadding,
                bottom = VerticalSpacing
            )
    ) {
        // On dismiss, the loading flag of the extended state is cleared before the caller's
        // onDismiss runs. This undoes the setLoading(true) set by a primary click.
        if (extendedBottomSheetState != null) {
            ExtendedBottomSheetStateSection(
                state = extendedBottomSheetState,
                onShow = {},
                onDismiss = {
                    extendedBottomSheetState.setLoading(false)
                    onDismiss?.invoke()
                },
                onAction = {}
            )
        }
    }
    // Without a button row, for example while apiState is null or loading, this column holds only
    // the optional close button.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The button row shows only when an API state is given and not loading. Its start and end
        // padding use DefaultSpacing, not horizontalPadding.
        if (apiState != null && !apiState.isLoading) {
            Row(
                modifier = Modifier
                    .background(SurfaceColor)
                    .fillMaxWidth()
                    .padding(
                        start = DefaultSpacing,
                        top = VerticalSpacing,
                        end = DefaultSpacing,
                        bottom = VerticalSpacing
                    )
            ) {
                // The primary click first sets the extended state to loading and then calls the
                // handler. With a null state only the handler runs. Unlike the vertical layout,
                // the button is drawn even when primaryTitle is empty.
                PrimaryButton(
                    modifier = Modifier
                        .width(160.dp)
                        .weight(1f),
                    text = primaryTitle,
                    onClick = {
                        extendedBottomSheetState?.setLoading(true)
                        onPrimaryClick?.invoke()
                    }
                )
                // Both buttons have weight 1f, so the space on either side of this gap is split
                // evenly between them.
                Spacer(modifier = Modifier.width(DefaultSpacing))
                SecondaryButton(
                    modifier = Modifier
                        .width(160.dp)
                        .weight(1f),
                    text = secondaryTitle,
                    onClick = { onSecondaryClick?.invoke() }
                )
            }
        }
        // The close button comes after the buttons and is not tied to apiState, so it stays
        // available while loading.
        if (showClose) {
            CloseButton(
                instantAction = true,
                onClick = { onClose?.invoke() }
            )
        }
    }
}
