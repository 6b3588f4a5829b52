/*
 * Draws a bordered single-line text input whose outline, label colour, keyboard type and error
 * message are picked from a BillType and a set of error flags, plus an optional leading image and
 * an info toggle. Focus state is read back from the same MutableInteractionSource handed to the
 * TextField, so the outer border can follow the field's own focus. The trailing icon flips a
 * remembered flag that drives the hint area below the field and its fade-in alpha. Text is not
 * held here: the caller passes value and receives edits through onValueChange.
 */
package app.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.theme.ColorPalette.alert as ErrorColor
import app.theme.AppDimens.errorSpacing as ErrorSpacing
import app.theme.ColorPalette.borderColor as FieldBorderColor
import app.theme.ColorPalette.focusedBorder as FocusedBorderColor
import app.theme.ColorPalette.label as LabelColor
import app.theme.Typography
import app.ui.template.noRippleClickable
import billpay.BillType
import kotlinx.coroutines.launch

@Composable
fun CustomTextField(
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester = FocusRequester(),
    borderColor: Color = FieldBorderColor,
    errorBorderColor: Color = ErrorColor,
    focusedBorderColor: Color = FocusedBorderColor,
    labelColor: Color = LabelColor,
    errorLabelColor: Color = ErrorColor,
    label: String = "",
    errorTextColor: Color = ErrorColor,
    fieldType: BillType = BillType.NAME,
    nameError: Boolean = false,
    routingError: Boolean = false,
    routingSecondaryError: Boolean = false,
    accountError: Boolean = false,
    accountSecondaryError: Boolean = false,
    otherError: Boolean = false,
    otherSecondaryError: Boolean = false,
    value: String = "",
    imeAction: ImeAction = ImeAction.None,
    focusManager: FocusManager = LocalFocusManager.current,
    showLeadingIcon: Boolean = false,
    showInfoIcon: Boolean = false,
    infoTitle: String = "",
    infoDescription: String = "",
    infoNote: String = "",
    showInfoNote: Boolean = false,
    infoSecondTitle: String = "",
    infoSecondDescription: String = "",
    showInfoSecondNote: Boolean = false,
    infoSecondNote: String = "",
    onValueChange: (String) -> Unit = {},
    leadingIconRes: Int = R.drawable.ic_bank_leading_default,
    onFocusChange: (Boolean) -> Unit = {}
) {
    // Shared with the TextField below, so collectIsFocusedAsState reports the inner field's focus
    // and not the Row's.
    val interactionSource = remember { MutableInteractionSource() }
    // Held with remember, not rememberSaveable, so the open or closed state of the hint survives
    // recomposition only, not recreation of the activity.
    val showInfo = remember { mutableStateOf(false) }
    // Drives the border colour. Unfocused with no errors gives borderColor, focused gives
    // focusedBorderColor, and any listed error flag gives errorBorderColor whether focused or not.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Scope is bound to this composition, so a pending focus request is cancelled if the field
    // leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    Column {
        // The 2dp border on this Row is the only visible outline, because every indicator colour
        // of the TextField is set to transparent further down.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .border(
                    width = 2.dp,
                    color = if (!nameError && !routingError && !accountError && !otherError && !routingSecondaryError && !accountSecondaryError) {
                        if (isFocused) focusedBorderColor else borderColor
                    } else {
                        errorBorderColor
                    },
                    shape = MaterialTheme.shapes.medium
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fills the outer Row's height so the TextField is centred vertically inside the drawn
            // border.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextField(
                    value = value,
                    onValueChange = { onValueChange(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            // Only a gain of focus triggers the extra request. A loss of focus
                            // skips straight to reporting it.
                            if (it.isFocused) {
                                coroutineScope.launch {
                                    // Runs in a launched coroutine rather than inline, so the
                                    // request is made after the focus-change callback has
                                    // finished.
                                    focusRequester.requestFocus()
                                }
                            }
                            // Reported on every focus-state change, with the true or false value
                            // passed straight to the caller.
                            onFocusChange(it.isFocused)
                        }
                        .focusRequester(focusRequester),
                    label = {
                        Text(
                            text = label,
                            color = if (!nameError && !routingError && !accountError && !otherError && !routingSecondaryError && !accountSecondaryError) labelColor else errorLabelColor
                        )
                    },
                    leadingIcon = if (showLeadingIcon) {
                        {
                            // The 10dp padding on all sides around a 40 by 27.43dp image makes the
                            // slot take 60 by 47.43dp.
                            Image(
                                painter = painterResource(leadingIconRes),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                                    .width(40.dp)
                                    .height(27.43.dp),
                                contentScale = ContentScale.Crop
                            )
                        }
                    } else {
                        // A null slot removes the leading area entirely, so the label and text
                        // start at the field's own edge.
                        null
                    },
                    trailingIcon = if (showInfoIcon) {
                        {
                            // Toggles the info block below the field
                            Box(
                                modifier = Modifier
                                    .width(44.dp)
                                    .height(44.dp)
                                    .noRippleClickable {
                                        // Each tap flips the flag. A first tap opens the hint and
                                        // a second tap closes it.
                                        showInfo.value = !showInfo.value
                                        // Focus is cleared only when opening, so the field stops
                                        // being focused while the hint is shown. Closing leaves
                                        // focus as it is.
                                        if (showInfo.value) focusManager.clearFocus()
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // The 20dp icon sits centred in the 44dp tap box, which leaves a
                                // 12dp margin of touch area on each side.
                                Image(
                                    painter = painterResource(if (showInfo.value) R.drawable.ic_mono_visibility_on else R.drawable.ic_mono_visibility_off),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .width(20.dp)
                                        .height(20.dp),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    } else {
                        null
                    },
                    isError = when (fieldType) {
                        // Only the primary flag for the current fieldType sets isError. Secondary
                        // flags affect the border and message but not this value.
                        BillType.ROUTING_NUMBER -> routingError
                        BillType.ACCOUNT_NUMBER -> accountError
                        BillType.NAME -> nameError
                        else -> otherError
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = when (fieldType) {
                            // Routing and account numbers get a numeric keyboard. NAME and every
                            // other type use a text keyboard.
                            BillType.ROUTING_NUMBER, BillType.ACCOUNT_NUMBER -> KeyboardType.Number
                            else -> KeyboardType.Text
                        },
                        imeAction = imeAction
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = { focusManager.clearFocus() },
                        onGo = { focusManager.clearFocus() }
                    ),
                    singleLine = true,
                    interactionSource = interactionSource,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = MaterialTheme.colors.surface,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        errorIndicatorColor = Color.Transparent
                    )
                )
            }
        }

        // Error message under the field
        if (nameError || routingError || accountError || otherError || routingSecondaryError || accountSecondaryError || otherSecondaryError) {
            // The block is shown when any one of the seven flags is set, but the text is then
            // chosen by fieldType alone.
            Spacer(modifier = Modifier.height(ErrorSpacing))
            val errorMessage = when (fieldType) {
                // A secondary error wins over the primary one. With both routingError and
                // routingSecondaryError true, the secondary routing message is shown.
                BillType.ROUTING_NUMBER -> if (routingSecondaryError) stringResource(R.string.ach_routing_number_secondary_error) else stringResource(R.string.ach_routing_number_error)
                BillType.ACCOUNT_NUMBER -> if (accountSecondaryError) stringResource(R.string.ach_account_number_secondary_error) else stringResource(R.string.ach_account_number_error)
                // NAME has a single message, so no secondary flag is consulted for it.
                BillType.NAME -> stringResource(R.string.text_field_name_error)
                else -> if (otherSecondaryError) stringResource(R.string.edit_card_nickname_exists) else stringResource(R.string.text_field_required_error)
            }
            // Uses errorTextColor and the caption style, separate from the label's colour
            // parameters.
            Text(
                text = errorMessage,
                color = errorTextColor,
                style = Typography.caption
            )
        }

        // Animates over 500ms toward 1 when the hint is open and toward 0 when closed. When the
        // flag changes partway through, the animation starts again from the current value.
        val infoAlpha by animateFloatAsState(
            targetValue = if (showInfo.value) 1f else 0f,
            animationSpec = tween(durationMillis = 500),
            label = "alpha"
        )
        // Receives the current open or closed flag together with the hint content, which is
        // wrapped in the fading Box.
        ExpandableContent(showInfo.value) {
            // The alpha is applied in graphicsLayer, so the fade changes only drawing and does not
            // trigger a new layout pass.
            Box(
                modifier = Modifier.graphicsLayer { alpha = infoAlpha }
            ) {
                // Receives the same per-type primary error flag as isError, followed by the first
                // and second title, description and note texts with their show flags.
                FieldHint(
                    when (fieldType) {
                        BillType.ROUTING_NUMBER -> routingError
                        BillType.ACCOUNT_NUMBER -> accountError
                        BillType.NAME -> nameError
                        else -> otherError
                    },
                    infoTitle,
                    infoDescription,
                    showInfoNote,
                    infoNote,
                    infoSecondTitle,
                    infoSecondDescription,
                    showInfoSecondNote,
                    infoSecondNote
                )
            }
        }
    }
}
