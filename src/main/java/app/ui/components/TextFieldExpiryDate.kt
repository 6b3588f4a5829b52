/*
 * Renders an expiry-date entry field that holds up to four characters of month and two-digit year,
 * checks them against the current calendar, and reports the result through caller-owned state.
 * Each edit passes through onValueChange, which filters characters, stores the text, works out
 * month and year validity, and then writes rawText and showError. The error flag drives the
 * field's isError, the label color, the border color and a hint line below the field. Display
 * formatting is left to formatExpiry, so the stored value never holds a slash.
 */
package app.ui.components

import app.theme.ColorPalette
import com.zentano.cma.R
import app.theme.AppDimens
import app.theme.Typography
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import java.util.Calendar
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callers that need to read the entered digits or the error state should pass their own rawText
 * and showError. Both are written on each accepted edit, and showError also seeds the initial
 * error display.
 */
@Composable
fun TextFieldExpiryDate(
    modifier: Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    focusedColor: Color = ColorPalette.onTertiaryContainer,
    unfocusedColor: Color = ColorPalette.onBackgroundDim,
    errorColor: Color = ColorPalette.scrim,
    labelColor: Color = ColorPalette.surfaceBright,
    placeholderColor: Color = ColorPalette.onBackgroundDim,
    hintColor: Color = ColorPalette.onBackgroundDim,
    labelResId: Int = R.string.enter_expiry_date,
    showError: MutableState<Boolean> = remember { mutableStateOf(false) },
    rawText: MutableState<String> = mutableStateOf(""),
    text: String = "",
    pattern: Pattern = Pattern.compile("[!@#\$%^&*()_+=|<>?{},./\\[\\]~-]"),
    imeAction: ImeAction = ImeAction.Go,
    focusScope: FocusManager = LocalFocusManager.current,
) {
    // Local copy of the error flag that the UI below reads. The edit handler updates it and then
    // writes it back to showError, whose change triggers recomposition.
    var showErrorFlag = showError.value
    // Seeded once from text. Because remember has no key, a later change to text does not replace
    // what the user typed.
    var enteredText by remember { mutableStateOf(text) }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Both start true on each composition. Only two- or four-character edits change them before
    // the error flag is recomputed.
    var monthValid: Boolean = true
    var yearValid: Boolean = true
    val focusRequester: FocusRequester = remember { FocusRequester() }
    val scope: CoroutineScope = rememberCoroutineScope()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CompositionLocalProvider(LocalTextToolbar provides EmptyTextToolbar) {
            val borderColor = if (showErrorFlag) unfocusedColor else if (isFocused) errorColor else focusedColor
            // Pressing Go on the keyboard clears focus through focusScope. Other IME actions
            // passed as imeAction have no handler here.
            TextField(
                value = enteredText,
                onValueChange = { textvalue: String ->
                    try {
                        // Rejects the whole edit if it contains any character from pattern or a
                        // slash. For that keystroke, enteredText, rawText and showError stay
                        // unchanged.
                        if (!pattern.matcher(textvalue).find() && !textvalue.contains("/")) {
                            // Edits longer than four characters are dropped, but rawText and
                            // showError are still rewritten below with their previous values.
                            if (textvalue.length <= 4) {
                                enteredText = textvalue
                                // Two characters are read as the month alone. A non-digit makes
                                // toInt throw, which is caught below after enteredText has already
                                // been updated.
                                if (textvalue.length == 2 && !textvalue.contains(" ")) {
                                    val month = textvalue.toInt()
                                    if (month in 1..12) {
                                        monthValid = true
                                    } else {
                                        monthValid = false
                                    }
                                } else if (textvalue.length == 4 && !textvalue.contains(" ")) {
                                    // With four characters, the first two are the month and the
                                    // last two the year. For example, "0731" gives month 7 and
                                    // year 31.
                                    val month = textvalue.substring(0, 2).toInt()
                                    if (month in 1..12) {
                                        monthValid = true
                                    } else {
                                        monthValid = false
                                    }
                                    // The current year is reduced to two digits so it can be
                                    // compared with the entered year.
                                    val year = Calendar.getInstance().get(Calendar.YEAR) % 100
                                    // Calendar.MONTH is zero-based, hence the + 1 in the check
                                    // below.
                                    val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
                                    val userSuppliedYear = textvalue.substring(2, 4).toInt()
                                    // A past year, or a past month of the current year, is expired
                                    if (userSuppliedYear < year) {
                                        yearValid = false
                                    } else {
                                        yearValid = true
                                        val userSuppliedMonth = textvalue.substring(0, 2).toInt()
                                        // && binds tighter than ||, so the month is rejected
                                        // either when it is earlier than the current month in the
                                        // current year, or when it exceeds 12. Example: with year
                                        // 31 and currentMonth 4, input "0331" gives 3 < 5 and 31
                                        // <= 31, so monthValid becomes false, while "0531" passes.
                                        if (userSuppliedMonth < currentMonth + 1 && userSuppliedYear <= year || userSuppliedMonth > 12) {
                                            monthValid = false
                                        }
                                    }
                                }
                                // Any invalid part raises the error. For one- or three-character
                                // input, the flag comes from whatever monthValid and yearValid
                                // currently hold.
                                showErrorFlag = !monthValid || !yearValid
                            }
                            // Publishes the accepted text to the caller even when it is
                            // incomplete.
                            rawText.value = enteredText
                            showError.value = showErrorFlag
                        }
                    } catch (e: Exception) {
                        // Parse failures from toInt land here and are only logged, so rawText and
                        // showError keep their previous values for that edit.
                        CMAAnalytics.logException(e)
                    }
                },
                modifier =
                    Modifier
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .size(200.dp, 60.dp)
                        .border(2.dp, borderColor, MaterialTheme.shapes.medium)
                        .onFocusChanged { onFocusChange(it, focusRequester, scope) }
                        .focusRequester(focusRequester),
                enabled = true,
                readOnly = false,
                label = {
                    Text(
                        text = stringResource(R.string.expiry_date),
                        color =
                            if (showErrorFlag) placeholderColor else labelColor,
                    )
                },
                isError = showErrorFlag,
                visualTransformation = VisualTransformation { input: AnnotatedString -> formatExpiry(input) },
                keyboardOptions =
                    KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = imeAction,
                    ),
                keyboardActions =
                    KeyboardActions(
                        onGo = { focusScope.clearFocus() },
                    ),
                singleLine = false,
                interactionSource =
                    interactionSource,
                colors =
                    TextFieldDefaults.textFieldColors(
                        backgroundColor = MaterialTheme.colors.surface,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        errorIndicatorColor = Color.Transparent,
                    ),
            )
        }

        // When the error flag is set, shows the labelResId message beneath the field, spaced by
        // AppDimens.textFieldSpacing.
        if (showErrorFlag) {
            Text(
                text = stringResource(labelResId),
                modifier =
                    Modifier
                        .padding(
                            top =
                                AppDimens.textFieldSpacing,
                        ),
                color =
                    hintColor,
                style =
                    Typography.textStyle5,
            )
        }
    }
}

/**
 * Called on every focus change of the field. When the field has gained focus, it requests focus
 * again through focusRequester inside a coroutine on the composition's scope; on focus loss it
 * does nothing.
 */
private fun onFocusChange(
    it: FocusState,
    focusRequester: FocusRequester,
    scope: CoroutineScope,
) {
    if (it.isFocused) {
        scope.launch {
            focusRequester.requestFocus()
        }
    }
}

private fun formatExpiry(input: AnnotatedString): TransformedText {
    // Only alters what is drawn. enteredText and rawText keep the undecorated characters, and the
    // offset mapping comes from DateNTimeUtil.
    return DateNTimeUtil.getFormattedExpirationDate(input)
}
