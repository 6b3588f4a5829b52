package billpay.wallet.edit

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder

/** The saved method being edited: its icon, a label and its name with the last digits. */
@Composable
fun PayMethodDetails(payMethod: PayMethodsDataHolder, label: String, displayName: String) {
    Column(modifier = Modifier.padding(horizontal = AppDimens.spacingVeryLarge)) {
        Text(text = label, color = ColorPalette.secondaryText, style = Typography.bodyRegular)
        Spacer(modifier = Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(payMethod.icon),
                contentDescription = "",
                modifier = Modifier.width(47.dp).height(32.dp)
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = listOf(displayName, payMethod.lastFourDigits).filter { it.isNotEmpty() }.joinToString(" "),
                style = Typography.bodyRegular
            )
        }
    }
}

/**
 * The nickname field of the edit screens; the error text shows under it while isError, and the
 * field is checked again (onHelperActionClick) when it loses focus.
 */
@Composable
fun NickNameInputField(
    keyboardActions: KeyboardActions,
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    onHelperActionClick: () -> Unit,
    isError: Boolean,
    errorText: String,
) {
    CardEditTextField(
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next, keyboardType = KeyboardType.Text),
        keyboardActions = keyboardActions,
        labelText = label,
        value = value,
        onChange = onValueChange,
        onFocusLost = onHelperActionClick,
        isError = isError,
        errorMessage = errorText,
    )
}
