/*
 * An email input composable built on the Material TextField, whose text and error flag live in
 * MutableState objects that the caller can supply. Each edit goes through onTextChanged, which
 * writes the text, marks the field as edited, clears the error flag for non-empty input and then
 * forwards the text to the callback. The border color follows from the error flag, the edited flag
 * and the focus state collected from the shared interaction source. While the error flag is set,
 * the label changes color and an extra message line is drawn below the field.
 */
package app.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette.borderColor as BorderColor
import app.theme.ColorPalette.alert as ErrorColor
import app.theme.AppDimens.spacingSmall as ErrorTextPaddingStart
import app.theme.AppDimens.spaceTiny as ErrorTextPaddingTop
import app.theme.ColorPalette.focusedBorder as FocusedBorderColor
import app.theme.ColorPalette.label as LabelColor
import app.theme.Typography
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.zentano.cma.R

/**
 * Runs for every value the TextField emits. The email argument receives errorState, which holds
 * the text on display, isLoading receives isEdited, and isDeviceOnline receives textFieldStyle,
 * the error flag. Writing these states drives the next recomposition.
 */
private fun onTextChanged(
    isFocused: Boolean,
    email: MutableState<String>,
    isLoading: MutableState<Boolean>,
    isDeviceOnline: MutableState<Boolean>,
    emailState: (String) -> Unit,
    it: String
) {
    // Acts only when the isFocused argument is false, which is its default. When it is true, the
    // edit is dropped, and the field keeps showing the old text because its value is read from
    // email.
    return if (!isFocused) {
        email.value = it
        isLoading.value = true
        // Only non-empty input clears the error flag. For example, with the error set, typing "a"
        // clears it, but deleting back to an empty field leaves the flag as it was.
        if (it.isNotEmpty()) {
            isDeviceOnline.value = false
        }
        // The callback runs after the states are written, so by the time it sees the text, that
        // text is already stored.
        emailState(it)
        Unit
    } else Unit
}

// Once the field reports focus, its requester asks for focus again.
private fun onFocusChange(
    focusScope: CoroutineScope,
    focusRequester: FocusRequester,
    it: FocusState
) {
    if (it.isFocused) {
        focusScope.launch {
            focusRequester.requestFocus()
        }
    }
}

/**
 * Reading the State value during composition subscribes TextFieldEmail to it, so a focus change
 * recomposes the field with a new border color.
 */
private fun isTrue(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * Used by the default Done action. The Go action uses the twin below, and both only clear focus
 * through the given FocusManager.
 */
private fun clearFocusOnDone(
    focusScope: FocusManager
) {
    focusScope.clearFocus()
}

private fun clearFocusOnAction(
    focusScope: FocusManager
) {
    focusScope.clearFocus()
}

/**
 * The default onValueChange discards the text, so without a caller callback the value lives only
 * in errorState.
 */
private fun ignoreValue(it: String) {

}

/**
 * Default states are remembered, so text and error flag survive recomposition whether or not the
 * caller passes its own states.
 */
@Composable
fun TextFieldEmail(
    modifier: Modifier,
    label: FocusRequester = remember { FocusRequester() },
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    textColor: Color = BorderColor,
    focusedColor: Color = ErrorColor,
    unfocusedColor: Color = FocusedBorderColor,
    errorColor: Color = LabelColor,
    disabledColor: Color = ErrorColor,
    cursorColor: Color = ErrorColor,
    labelRes: Int = R.string.text_field_email_label,
    placeholderRes: Int = R.string.login_email_label,
    textFieldStyle: MutableState<Boolean> = remember { mutableStateOf(false) },
    errorState: MutableState<String> = remember { mutableStateOf("") },
    textStyle: TextStyle = Typography.inputText,
    maxLines: ImeAction = ImeAction.Done,
    focusScope: FocusManager = LocalFocusManager.current,
    isFocused: Boolean = false,
    onValueChange: (String) -> Unit = { ignoreValue(it) },
    viewModel: KeyboardActions = KeyboardActions(
        onDone = { clearFocusOnDone(focusScope) },
        onGo = { clearFocusOnAction(focusScope) }
    )
) {
    // Set to true by onTextChanged on the first accepted edit and never reset in this composable.
    val isEdited = remember { mutableStateOf(false) }
    val isError = textFieldStyle.value
    // This must be the same interactionSource that is passed to TextField below, or focus would
    // not be reported here.
    val focusedState = interactionSource.collectIsFocusedAsState()
    val coroutineScope = rememberCoroutineScope()
    // The border and the clip share this shape, so the outline and the clipped content have the
    // same 12 dp corners.
    val shape = RoundedCornerShape(12.dp)
    val text = errorState.value
    // Error wins; otherwise the border stays highlighted once edited or while focused.
    val borderColor = if (isError) {
        // With the default colors, an error gives ErrorColor, an untouched and unfocused field
        // gives BorderColor, and an edited or focused field gives FocusedBorderColor.
        focusedColor
    } else if (!isEdited.value && !isTrue(focusedState)) {
        textColor
    } else {
        unfocusedColor
    }
    // All four indicator colors are transparent, so the custom border is the only outline. The
    // FocusRequester passed as label is attached here and is asked for focus again by
    // onFocusChange.
    TextField(
        value = text,
        onValueChange = {
            onTextChanged(isFocused, errorState, isEdited, textFieldStyle, onValueChange, it)
        },
        modifier = modifier
            .fillMaxWidth()
            .border(2.dp, borderColor, shape)
            .clip(shape)
            .onFocusChanged { onFocusChange(coroutineScope, label, it) }
            .focusRequester(label),
        textStyle = textStyle,
        label = {
            TextFieldPlaceholder(labelRes, isError, disabledColor, errorColor)
        },
        isError = isError,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Email,
            imeAction = maxLines
        ),
        keyboardActions = viewModel,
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
    // While the error flag is set, the placeholderRes string is drawn below the field in
    // cursorColor, with small start and top padding.
    if (isError) {
        Text(
            text = stringResource(placeholderRes),
            modifier = Modifier.padding(start = ErrorTextPaddingStart, top = ErrorTextPaddingTop),
            color = cursorColor,
            style = Typography.errorText
        )
    }
}

@Composable
private fun TextFieldPlaceholder(
    labelRes: Int,
    isFocused: Boolean,
    focusedColor: Color,
    cursorColor: Color
) {
    // Receives isError as isFocused. The label therefore uses focusedColor (by default ErrorColor,
    // via disabledColor) when there is an error, and cursorColor (by default LabelColor, via
    // errorColor) otherwise.
    Text(
        text = stringResource(labelRes),
        color = if (isFocused) focusedColor
        else cursorColor
    )
}
