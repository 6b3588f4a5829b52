package billpay

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.AppTypography
import app.theme.ColorPalette
import com.zentano.cma.feature_billpay.R

/** The "Change payment method" link under the AutoPay confirmation. */
@Composable
fun SwitchPaymentMethodLink(onClick: () -> Unit) {
    Text(
        text = stringResource(R.string.change_payment_method),
        color = ColorPalette.primary,
        style = AppTypography.linkText,
        modifier = Modifier.clickable(onClick = onClick)
    )
}
