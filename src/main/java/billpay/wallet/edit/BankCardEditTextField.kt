/*
 * Renders card-editing text fields with a border whose color shows error and focus state, either a
 * fixed or a full width, and an error message below the field while isError is set. Both
 * composables track focus through a remembered interaction source, request focus again through a
 * coroutine when focus arrives, and call onFocusLost only on a change from focused to unfocused.
 * The second also shows up to four typed characters as MM/YY through a visual transformation,
 * leaving the value passed to onChange unformatted, with an offset mapping that keeps the cursor
 * right around the inserted slash.
 */
package billpay.wallet.edit

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.Typography
import kotlinx.coroutines.launch

/**
 * The caller holds the text: value is shown as given and onChange gets each edit unfiltered, so
 * any length or digit check must happen in the caller; width only applies when fixedWidth is true.
 */
@Composable
fun CardEditTextField(
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Next,
        keyboardType = KeyboardType.Number
    ),
    keyboardActions: KeyboardActions,
    labelText: String,
    value: String,
    onChange: (String) -> Unit,
    onFocusLost: () -> Unit = {},
    isError: Boolean = false,
    errorMessage: String,
    placeholder: String = "",
    fixedWidth: Boolean = false,
    width: Dp = 200.dp,
) {
    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    // Holds the focus state as of the last composition, which onFocusChanged below compares with
    // the new state to spot a loss of focus.
    val isFocused: Boolean by interactionSource.collectIsFocusedAsState()
    val scope = rememberCoroutineScope()

    val sizeModifier = if (fixedWidth) Modifier.width(width) else Modifier.fillMaxWidth()
    // Error takes priority over focus, so an invalid field keeps its error border color even while
    // focused.
    val color = if (isError) ColorPalette.onBackgroundDim else if (isFocused) ColorPalette.scrim else ColorPalette.onTertiaryContainer
    TextField(
        value = value,
        onValueChange = {
            onChange(it)
        },
        modifier = sizeModifier
            .border(2.dp, color, MaterialTheme.shapes.small)
            .onFocusChanged {
                if (it.isFocused) {
                    // Focus is requested through the requester attached after this modifier,
                    // inside a coroutine rather than directly within the focus callback.
                    scope.launch {
                        focusRequester.requestFocus()
                    }
                } else if (isFocused && !it.isFocused) {
                    onFocusLost()
                }
            }
            .focusRequester(focusRequester),
        label = {
            Text(
                text = labelText,
                color = if (isError) ColorPalette.onBackgroundDim else ColorPalette.surfaceBright
            )
        },
        placeholder = {
            Text(text = placeholder)
        },
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        interactionSource = interactionSource,
        colors = TextFieldDefaults.colors(
            disabledTextColor = MaterialTheme.colorScheme.onSurface,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            errorContainerColor = Color.Transparent,
        ),
    )
    // The message is placed only while isError is true, so the space below the field appears and
    // disappears with the error.
    if (isError) {
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = errorMessage,
            color = ColorPalette.tertiary,
            style = Typography.textStyle6
        )
    }
}

/**
 * Same behavior as CardEditTextField, except the fixed width is always 200.dp and the displayed
 * text goes through formatExpDate.
 */
@Composable
fun CardEditTextFieldWithVT(
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Next,
        keyboardType = KeyboardType.Number
    ),
    keyboardActions: KeyboardActions,
    labelText: String,
    value: String,
    onChange: (String) -> Unit,
    onFocusLost: () -> Unit = {},
    isError: Boolean = false,
    errorMessage: String,
    placeholder: String = "",
    fixedWidth: Boolean = false,
) {
    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused: Boolean by interactionSource.collectIsFocusedAsState()
    val scope = rememberCoroutineScope()

    val sizeModifier = if (fixedWidth) Modifier.width(200.dp) else Modifier.fillMaxWidth()
    val color = if (isError) ColorPalette.onBackgroundDim else  if (isFocused) ColorPalette.scrim else ColorPalette.onTertiaryContainer
    TextField(
        value = value,
        onValueChange = {
            onChange(it)
        },
        modifier = sizeModifier
            .border(2.dp, color, MaterialTheme.shapes.small)
            .onFocusChanged {
                if (it.isFocused) {
                    scope.launch {
                        focusRequester.requestFocus()
                    }
                } else if (isFocused && !it.isFocused) {
                    onFocusLost()
                }
            }
            .focusRequester(focusRequester),
        label = {
            Text(
                text = labelText,
                color = if (isError) ColorPalette.onBackgroundDim else ColorPalette.surfaceBright
            )
        },
        placeholder = {
            Text(text = placeholder)
        },
        isError = isError,
        visualTransformation = remember {
            VisualTransformation {
                formatExpDate(it)
            }
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        interactionSource = interactionSource,
        colors = TextFieldDefaults.colors(
            disabledTextColor = MaterialTheme.colorScheme.onSurface,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            errorContainerColor = Color.Transparent,
        ),
    )
    if (isError) {
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = errorMessage,
            color = ColorPalette.tertiary,
            style = Typography.textStyle6
        )
    }
}

// Shows at most four digits as "MM/YY", inserting the slash after the second digit.
private val formatExpDate: (AnnotatedString) -> TransformedText  = { expDate: AnnotatedString ->
    val trimmed = if (expDate.text.length >= 4) expDate.text.slice(0..3) else expDate.text
    var out = ""
    trimmed.forEachIndexed { index, c ->
        out += c
        // The slash is added only once a second character exists, for example "1" shows as "1",
        // "12" as "12/", "1225" as "12/25", and "122599" is cut to "12/25".
        if (index == 1) out += '/'
    }

    val mapping = object : OffsetMapping {
        // Offsets 0 and 1 come before the slash and stay the same, offsets 2 to 4 move one place
        // right, and anything past four typed characters is clamped to 5, the length of "MM/YY";
        // for example, a cursor after "122" (offset 3) goes to 4 in "12/2".
        override fun originalToTransformed(offset: Int): Int {
            if (offset <= 1) return offset
            if (offset <= 4) return offset + 1
            return 5
        }

        // Works as the inverse, with a transformed offset of 2 still mapping to 2 because the
        // slash position counts as just after the month; offsets 3 to 5 move back by one and
        // larger ones clamp to 4, so position 4 in "12/25" maps to 3.
        override fun transformedToOriginal(offset: Int): Int {
            if (offset <= 2) return offset
            if (offset <= 5) return offset - 1
            return 4
        }
    }
    TransformedText(AnnotatedString(out), mapping)
}
