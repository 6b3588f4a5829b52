/*
 * Draws a labelled, bordered Compose text field with a length cap, optional password masking with
 * a visibility toggle, an error line, and a list of error rows shown only while the field has
 * focus. The caller owns the text and the password-visibility state: edits and toggle clicks go
 * out through callbacks, and the field only changes when the caller passes new values back in.
 * Remembered local state tracks focus, which sets the border and label colors, controls the error
 * rows, and fires onFocusLost when focus leaves. When the field is enabled, a non-empty errorText
 * overrides the focus-driven border and label colors.
 */
package app.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.field.ErrorField
import app.logging.Logger

// Unified Text Field Composable
@Composable
fun StandardTextField(
    modifier: Modifier = Modifier,
    height: Dp = 70.dp,
    text: String = "",
    label: String = "",
    unfocusedLabelColor: Color = ColorPalette.label,
    focusedLabelColor: Color = ColorPalette.accent,
    maxLength: Int = 400,
    errorText: String = "",
    textStyle: TextStyle = Typography.Small,
    backgroundColor: Color = MaterialTheme.colors.surface,
    singleLine: Boolean = true,
    maxLines: Int = 1,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Done,
    passwordVisible: Boolean = false,
    isPassword: Boolean = keyboardType == KeyboardType.Password,
    onPasswordVisibilityChange: (Boolean) -> Unit = {},
    focusRequester: FocusRequester = FocusRequester(),
    focusManager: FocusManager = LocalFocusManager.current,
    enabled: Boolean = true,
    errors: List<ErrorField> = emptyList(),
    showErrorText: Boolean = true,
    onFocusLost: () -> Unit = {},
    onValueChange: (String) -> Unit
) {
    // Only the focus event handler writes borderColor and labelColor, and remember keeps them
    // across recompositions. If focusedLabelColor or unfocusedLabelColor change, the new value
    // applies only after the next focus event.
    var borderColor by remember { mutableStateOf(ColorPalette.border) }
    var labelColor by remember { mutableStateOf(unfocusedLabelColor) }
    var focused by remember { mutableStateOf(false) }
    // Stores the previous focus state so that an unfocused report only calls onFocusLost if the
    // field was focused before it.
    var wasFocused by remember { mutableStateOf(false) } // Track if field was focused before

    // The full-width modifier comes first and the caller's modifier is chained after it.
    Column(modifier = Modifier.fillMaxWidth().then(modifier)) {
        TextField(
            value = text,
            // Input longer than maxLength is ignored
            onValueChange = {
                if (it.length <= maxLength) {
                    // An edit longer than maxLength is dropped whole, not trimmed. With maxLength
                    // 400, a paste that would make 401 characters never reaches the caller, so the
                    // text keeps its previous value.
                    onValueChange(it)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .semantics { }
                .onFocusEvent { focusState ->
                    if (focusState.isFocused) {
                        // Gaining focus sets the accent border and the focused label color.
                        // Setting focused also makes the error rows below appear.
                        borderColor = ColorPalette.accent
                        labelColor = focusedLabelColor
                        focused = true
                    } else {
                        // Losing focus restores the resting border and label colors and hides the
                        // error rows.
                        borderColor = ColorPalette.border
                        labelColor = unfocusedLabelColor
                        focused = false
                    }
                }
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    if (wasFocused && !focusState.isFocused) {
                        // Fires only on a focused-to-unfocused change, so it runs once each time
                        // focus leaves.
                        onFocusLost()
                    }
                    // Must be updated after the check above, so the next event is compared against
                    // this one.
                    wasFocused = focusState.isFocused
                }
                .border(
                    2.dp,
                    if (enabled) {
                        // Border priority is disabled color, then error border, then focus color.
                        // For example, an enabled field with errorText "Required" keeps the error
                        // border even while focused.
                        if (errorText.isEmpty()) borderColor else ColorPalette.errorBorder
                    } else ColorPalette.disabled,
                    if (enabled) RoundedCornerShape(10.dp) else RectangleShape
                )
                .clip(if (enabled) RoundedCornerShape(10.dp) else RectangleShape),
            enabled = enabled,
            readOnly = false,
            textStyle = textStyle,
            label = {
                Text(
                    label,
                    color = if (errorText.isEmpty()) labelColor else ColorPalette.error
                )
            },
            trailingIcon = if (isPassword && enabled) {
                {
                    // Appears only for an enabled password field. isPassword defaults to true when
                    // keyboardType is Password. The click just asks the caller to flip the flag;
                    // the icon and masking change only when the caller passes the new
                    // passwordVisible back in.
                    IconButton(
                        onClick = {
                            Logger.log("onPasswordToggleClick $passwordVisible and  $isPassword,")
                            onPasswordVisibilityChange(!passwordVisible)
                        }
                    ) {
                        // The icon and its spoken description follow the current passwordVisible
                        // value, so they show the present state rather than the action.
                        Icon(
                            imageVector = if (passwordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                            contentDescription = if (passwordVisible) stringResource(
                                R.string.password_visible
                            ) else stringResource(
                                R.string.password_hidden
                            ),
                            tint = ColorPalette.accent
                        )
                    }
                }
            } else null,
            visualTransformation = if (!enabled) VisualTransformation.None else if (!passwordVisible && isPassword && enabled) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = imeAction
            ),
            keyboardActions = KeyboardActions(
                onGo = {
                    focusManager.clearFocus()
                }
            ),
            singleLine = singleLine,
            maxLines = maxLines,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = backgroundColor,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )

        // Needs both a non-empty errorText and showErrorText. With showErrorText false, the error
        // border and label color still appear; only this caption is hidden.
        if (errorText.isNotEmpty() && showErrorText) {
            Text(
                errorText,
                modifier = Modifier.fillMaxWidth(),
                color = ColorPalette.errorText,
                textAlign = TextAlign.Start,
                style = Typography.Caption
            )
        }

        // Error rows show only while focused, so they disappear as soon as focus leaves, even if
        // errors is not empty.
        if (errors.isNotEmpty() && focused) {
            // One 8 dp gap comes before the first row, and another follows each row. For example,
            // two errors give gap, row, gap, row, gap.
            Spacer(modifier = Modifier.height(8.dp))
            // Each ErrorField is drawn as its own full-width row, in list order.
            errors.forEach { error ->
                StandardTextWithIcon(modifier = Modifier.fillMaxWidth(), errorField = error)
                // The trailing gap also follows the last row, which leaves space before whatever
                // comes after this column.
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}
