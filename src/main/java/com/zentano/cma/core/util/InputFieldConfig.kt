package com.zentano.cma.core.util

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.ui.field.ErrorField

/**
 * Which field a form template draws for an [InputFieldConfig].
 */
enum class InputType {
    EMAIL,
    PASSWORD,
    STANDARD
}

/**
 * One input field of a form template (OptimumLoginTemplate): its text and change callback, label,
 * keyboard, password toggle, error text and validators, and an optional link drawn under it.
 * An empty [error] means the field shows no error.
 */
data class InputFieldConfig(
    val value: String = "",
    val onValueChange: (String) -> Unit = {},
    val label: String = "",
    val keyboardType: KeyboardType = KeyboardType.Text,
    val imeAction: ImeAction = ImeAction.Default,
    val isPasswordVisible: Boolean = false,
    val onPasswordToggleClick: (Boolean) -> Unit = {},
    val error: String = "",
    val keyboardActions: KeyboardActions = KeyboardActions(),
    val inputFieldType: InputType = InputType.STANDARD,
    val modifier: Modifier = Modifier,
    val errorList: List<ErrorField> = emptyList(),
    val showErrorText: Boolean = true,
    val onFocusLeft: () -> Unit = {},
    val showEmailError: MutableState<Boolean>? = null,
    val updatedEmailText: MutableState<String>? = null,
    val animatedLink: AnimatedLinkConfig? = null
)
