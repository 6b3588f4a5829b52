/*
 * A Compose login input that wraps a Material TextField in a rounded border whose colour shows
 * error and focus state. It can mask password text behind an eye toggle, ignores edits longer than
 * a length cap, and lists validator rows below the field while it is focused. The text and the
 * password visibility both live with the caller, which must feed them back in. Focus is tracked
 * twice: the interaction source drives the border colour, and the focus-event flag decides whether
 * the validator list shows.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.R
import app.logging.Logger
import app.theme.AppDimens
import app.theme.ColorPalette
import app.ui.components.StandardTextWithIcon
import app.ui.field.ErrorField
import kotlinx.coroutines.launch

/**
 * The caller must pass back the text from onValueChange as value and the flag from
 * onPasswordToggleClick as isPasswordVisible, or the field never changes. showPasswordToggle
 * defaults to true only when keyboardType is KeyboardType.Password.
 */
@Composable
fun LoginTextField(
    modifier: Modifier = Modifier,
    value: String = "",
    placeholder: String = "",
    maxLength: Int = 400,
    errorMessage: String = "",
    textStyle: TextStyle = MaterialTheme.typography.body1,
    color: Color = MaterialTheme.colors.surface,
    singleLine: Boolean = true,
    maxLines: Int = 1,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    isPasswordVisible: Boolean = false,
    showPasswordToggle: Boolean = keyboardType == KeyboardType.Password,
    onPasswordToggleClick: (Boolean) -> Unit = { },
    onValueChange: (String) -> Unit,
    focusRequester: FocusRequester = FocusRequester(),
    validators: List<ErrorField> = listOf()
) {

    // Set from onFocusEvent using hasFocus and read only by the validator-list condition at the
    // end.
    val isFocused = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val scope = rememberCoroutineScope()
    // True while the TextField that shares this interaction source holds focus, and used only to
    // pick the border colour.
    val isDrackState by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(12.dp)

    // Text is masked only when it is hidden and the toggle is enabled. With a password keyboard,
    // the default toggle and isPasswordVisible false, characters show as dots; with
    // showPasswordToggle set to false the text stays plain even on a password keyboard.
    val visualTransformation = if (isPasswordVisible) {
        VisualTransformation.None
    } else {
        if (showPasswordToggle) {
            Logger.d("isPasswordVisible $isPasswordVisible and  $showPasswordToggle,")
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        }
    }

    // All indicator colours are transparent, so the Material underline disappears and the drawn
    // border is the only outline.
    val colors = TextFieldDefaults.textFieldColors(
        backgroundColor = color,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        errorIndicatorColor = Color.Transparent
    )

    // fillMaxWidth comes first, so the caller's modifier is chained after it.
    Column(
        modifier = Modifier.fillMaxWidth().then(modifier)
    ) {

        // An edit whose result exceeds maxLength is dropped whole, not truncated: with the default
        // 400, pasting text that would give 401 characters leaves value unchanged.
        TextField(
            value = value,
            // Input longer than maxLength is ignored
            onValueChange = { if (it.length <= maxLength) onValueChange(it) },
            modifier = Modifier
                .fillMaxWidth()
                .height(AppDimens.textFieldHeight)
                .border(
                    2.dp,
                    if (errorMessage.isNotEmpty()) {
                        // The error check comes first, so a non-empty errorMessage keeps the dim
                        // border even while the field is focused.
                        ColorPalette.onBackgroundDim
                    } else if (isDrackState) {
                        ColorPalette.focusedBorder
                    } else {
                        ColorPalette.unfocusedBorder
                    },
                    shape
                )
                .clip(shape)
                .semantics { }
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // When focus arrives, focus is requested again through the same requester
                        // from a coroutine rather than inside the callback.
                        scope.launch { focusRequester.requestFocus() }
                    }
                }
                .focusRequester(focusRequester)
                .onFocusEvent { focusState ->
                    isFocused.value = focusState.hasFocus
                },
            textStyle = textStyle,
            label = {
                Text(
                    text = placeholder,
                    color = if (errorMessage.isNotEmpty()) {
                        // Follows the same rule as the border, dimming the label whenever
                        // errorMessage is non-empty.
                        ColorPalette.onBackgroundDim
                    } else {
                        ColorPalette.surfaceBright
                    }
                )
            },
            singleLine = singleLine,
            maxLines = maxLines,
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
            keyboardActions = keyboardActions,
            isError = errorMessage.isNotEmpty(),
            trailingIcon = if (showPasswordToggle) {
                {
                    // Reports the negated current flag; nothing changes on screen until the caller
                    // passes it back as isPasswordVisible.
                    IconButton(onClick = {
                        Logger.d("onPasswordToggleClick $isPasswordVisible and  $showPasswordToggle,")
                        onPasswordToggleClick(!isPasswordVisible)
                    }) {
                        Image(
                            painter = if (isPasswordVisible) {
                                // The open eye means the text is shown, and the closed eye means
                                // it is masked.
                                painterResource(R.drawable.ic_eye_open)
                            } else {
                                painterResource(R.drawable.ic_eye_close)
                            },
                            contentDescription = if (isPasswordVisible) {
                                stringResource(R.string.password_visible)
                            } else {
                                stringResource(R.string.password_hidden)
                            },
                            modifier = Modifier.padding(horizontal = 20.dp)
                        )
                    }
                }
            } else {
                // Null leaves the trailing slot empty instead of reserving space for an icon.
                null
            },
            colors = colors,
            interactionSource = interactionSource
        )

        // Validator rows show only while the field or one of its children has focus, so they
        // disappear on blur. An empty list adds no spacing at all.
        if (validators.isNotEmpty() && isFocused.value) {
            Spacer(modifier = Modifier.height(8.dp))

            for (errorField in validators) {
                StandardTextWithIcon(
                    modifier = Modifier.fillMaxWidth(),
                    errorField = errorField
                )
                // A spacer follows every row, including the last, so n validators add n+1 spacers
                // of 8dp each; for example, three rows give 32dp of spacing.
                Spacer(modifier = Modifier.height(8.dp))

            }

        }
    }
}
