/*
 * Draws an outlined Wi-Fi name or password input with a helper line under it, driven by the
 * caller's value and a ValidationState. Text edits go back to the caller through onValueChange,
 * and the caller passes the value and the new fieldStatus back in. Focus events update remembered
 * local state: border and label colors, the label's top spacing, the minimum-hint color and a
 * blank-name flag. Each recomposition combines that local state with fieldStatus to choose the
 * border color, the label color and which helper message appears.
 */
package app.mywifi.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.logging.Logger
import app.theme.ColorPalette.background as DefaultBackgroundColor
import app.theme.ColorPalette.alert as ErrorColor
import app.theme.ColorPalette.focusedBorder as FocusedBorderColor
import app.theme.ColorPalette.highlight as HighlightColor
import app.theme.ColorPalette.secondaryText as HintColor
import app.theme.ColorPalette.label as LabelColor
import app.theme.Typography
import app.theme.ColorPalette.unfocusedBorder as UnfocusedBorderColor
import com.zentano.cma.R
/**
 * The field is controlled: it shows only the value passed in. An edit that would exceed maxLength
 * is dropped whole, not cut down. With maxLength 32, pasting 40 characters into an empty field
 * leaves it empty.
 */
@Composable
fun EditWiFiTextField(
    modifier: Modifier = Modifier,
    value: String = "",
    label: String = "",
    maxLength: Int = 32,
    textStyle: TextStyle = Typography.inputText,
    fieldBackgroundColor: Color = MaterialTheme.colors.background,
    singleLine: Boolean = true,
    maxLines: Int = 1,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Done,
    showHint: Boolean = false,
    focusManager: FocusManager = LocalFocusManager.current,
    onValueChange: (String) -> Unit,
    fieldStatus: ValidationState,
    isNetworkName: Boolean = false,
    isPassword: Boolean = false,
    showHintOnBlank: Boolean = false,
    requestFocus: Boolean = true,
    backgroundColor: Color = DefaultBackgroundColor,
    labelTopPadding: Dp = 16.dp,
    fieldHeight: Dp = 70.dp,
    readOnly: Boolean = false,
) {
    // Runs on every recomposition, so the status is logged each time the field redraws.
    Logger.log("EditWiFiTextField::$fieldStatus")

    // These values survive recomposition and change only inside focus callbacks. They start in the
    // unfocused, non-error look.
    var borderColor by remember { mutableStateOf(UnfocusedBorderColor) }
    var labelColor by remember { mutableStateOf(LabelColor) }
    var minimumHintColor by remember { mutableStateOf(HighlightColor) }
    // True only when a network-name field is blank at its last focus change. It gates the
    // NetworkNameBlank error styling and the blank message.
    var isBlankError by remember { mutableStateOf(false) }
    // Starts at 0, so the label has no extra top space until the first focus event sets it.
    var labelTopSpace by remember { mutableStateOf(0.dp) }
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so this runs once on first composition. Later changes to requestFocus do not
    // request focus again.
    LaunchedEffect(Unit) {
        if (requestFocus) {
            focusRequester.requestFocus()
        }
    }

    // The caller's modifier is chained after the full-width fill and background, so it wraps those
    // two.
    Column(modifier = Modifier.fillMaxWidth().background(backgroundColor).then(modifier)) {
        // The built-in borders are made transparent in colors below. The visible rounded border
        // comes from the border modifier, whose color follows the local state and fieldStatus.
        OutlinedTextField(
            value = value,
            onValueChange = {
                // input longer than maxLength is ignored
                if (it.length <= maxLength) {
                    // Example: with maxLength 8, typing a ninth character leaves the old text and
                    // the caller never sees the edit.
                    onValueChange(it)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(fieldHeight)
                .semantics { }
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // Gaining focus resets the normal look and clears the blank flag. Focused,
                        // the minimum hint uses the highlight color.
                        labelTopSpace = labelTopPadding
                        isBlankError = false
                        borderColor = FocusedBorderColor
                        minimumHintColor = HighlightColor
                        labelColor = LabelColor
                        // A blank network name is flagged even while focused, so a
                        // NetworkNameBlank status shows as an error as soon as the field gets
                        // focus.
                        if (isNetworkName && value.isBlank()) {
                            isBlankError = true
                        }
                    } else {
                        // Only MinimumNotMatch turns the stored border and label to the error
                        // color on blur. It also drops the label spacer to 0. Other statuses get
                        // their error color from the checks at render time.
                        if (fieldStatus == ValidationState.MinimumNotMatch) {
                            labelTopSpace = 0.dp
                            borderColor = ErrorColor
                            labelColor = ErrorColor
                        } else {
                            labelTopSpace = labelTopPadding
                            borderColor = UnfocusedBorderColor
                            labelColor = LabelColor
                        }
                        // After blur, a MinimumNotMatch message turns from highlight to hint
                        // color.
                        minimumHintColor = HintColor
                        Logger.log("blankError:isNetworkName:$isNetworkName")
                        // Same blank check as on focus, so leaving a blank name field keeps the
                        // blank error.
                        if (isNetworkName && value.isBlank()) {
                            isBlankError = true
                        }
                    }
                }
                .focusRequester(focusRequester)
                .clip(RoundedCornerShape(10.dp))
                .border(
                    2.dp,
                    // the border turns to the error color while the status is an error
                    if (fieldStatus != ValidationState.PasswordStartEndSpace &&
                        (fieldStatus != ValidationState.NameIllegal || isPassword) &&
                        fieldStatus != ValidationState.NameStartEndSpace &&
                        (fieldStatus != ValidationState.NetworkNameBlank || !isBlankError)
                    ) borderColor else ErrorColor,
                    RoundedCornerShape(10.dp)
                ),
            textStyle = textStyle,
            label = {
                Column {
                    // Pushes the label down by labelTopSpace. This is 0 before any focus event and
                    // after blurring with MinimumNotMatch.
                    Spacer(Modifier.height(labelTopSpace))
                    // Uses the same status test as the border, so the label and border switch to
                    // the error color together. For NameIllegal this happens only on non-password
                    // fields.
                    Text(
                        label,
                        color = if (fieldStatus != ValidationState.PasswordStartEndSpace &&
                            (fieldStatus != ValidationState.NameIllegal || isPassword) &&
                            fieldStatus != ValidationState.NameStartEndSpace &&
                            (fieldStatus != ValidationState.NetworkNameBlank || !isBlankError)
                        ) labelColor else ErrorColor
                    )
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }, onGo = { focusManager.clearFocus() }),
            singleLine = singleLine,
            readOnly = readOnly,
            maxLines = maxLines,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                backgroundColor = fieldBackgroundColor,
                cursorColor = Color.Black,
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent,
            ),
        )

        // NoStatus shows nothing under the field, not even the 8 dp gap.
        if (fieldStatus != ValidationState.NoStatus) {
            Spacer(Modifier.height(8.dp))
            // NetworkNameBlank goes to the else branch, where the blank flag and showHint decide
            // the text.
            if (fieldStatus != ValidationState.NetworkNameBlank) {
                Row(Modifier.fillMaxWidth()) {
                    // A check icon appears only for MinimumMatch, before the message.
                    if (fieldStatus == ValidationState.MinimumMatch) {
                        Image(painterResource(R.drawable.ic_wifi_name_check), "check")
                        Spacer(Modifier.width(5.dp))
                    }
                    // Both minimum states share one string and differ only in color. NameIllegal
                    // on a password field yields empty text, but the row is still laid out.
                    val message = when (fieldStatus) {
                        is ValidationState.MinimumMatch -> stringResource(R.string.wifi_field_minimum_error)
                        is ValidationState.MinimumNotMatch -> stringResource(R.string.wifi_field_minimum_error)
                        is ValidationState.NameIllegal -> if (isPassword) "" else stringResource(R.string.wifi_field_name_illegal_error)
                        is ValidationState.NameStartEndSpace -> stringResource(if (isPassword) R.string.wifi_field_password_space_error else R.string.wifi_field_name_space_error)
                        is ValidationState.PasswordStartEndSpace -> stringResource(R.string.wifi_field_password_start_end_space_error)
                        is ValidationState.NetworkNameBlank -> stringResource(R.string.wifi_field_name_blank_error)
                        is ValidationState.NoStatus -> ""
                    }
                    // MinimumMatch always uses the highlight color. MinimumNotMatch uses
                    // minimumHintColor: highlight while focused, hint after blur. Every other
                    // status uses the hint color.
                    Text(
                        message,
                        Modifier.fillMaxWidth(),
                        color = if (fieldStatus is ValidationState.MinimumMatch) HighlightColor
                        else if (fieldStatus is ValidationState.MinimumNotMatch) minimumHintColor
                        else HintColor,
                        textAlign = TextAlign.Start,
                        style = Typography.helperText
                    )
                }
            } else {
                // Shown only after a focus change flagged a blank name. A password field gets the
                // password hint. Otherwise the blank error appears, or the name hint when
                // showHintOnBlank is set.
                if (isBlankError) {
                    Text(
                        stringResource(if (isPassword) R.string.wifi_field_password_hint else if (!showHintOnBlank) R.string.wifi_field_name_blank_error else R.string.wifi_field_name_hint),
                        Modifier.fillMaxWidth(),
                        color = HintColor,
                        textAlign = TextAlign.Start,
                        style = Typography.helperText
                    )
                }
                // This replaces the blank message, so the two texts never show together.
                if (showHint && !isBlankError) {
                    Text(
                        stringResource(if (isPassword) R.string.wifi_field_password_hint else R.string.wifi_field_name_hint),
                        Modifier
                            .fillMaxWidth()
                            .height(fieldHeight)
                            .onFocusChanged { _ ->
                                labelTopSpace = 0.dp
                                // This callback ignores the focus state it receives, so any focus
                                // event reported by this text sets the error look on the field
                                // above.
                                borderColor = ErrorColor
                                labelColor = ErrorColor
                                minimumHintColor = HintColor
                            }
                            .focusRequester(focusRequester)
                            .clip(RoundedCornerShape(10.dp)),
                        color = HintColor,
                        textAlign = TextAlign.Start,
                        style = Typography.helperText
                    )
                }
            }
        }
    }
}
