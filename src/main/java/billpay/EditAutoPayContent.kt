package billpay

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.ColorPalette
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import app.ui.UiEvent
import billpay.wallet.DeleteAutoPayInfo
import com.zentano.cma.feature_billpay.R

/**
 * The edit-AutoPay page: the AutoPay payment method (with "Update" when its card has expired), the
 * amount and date AutoPay pays, changing the method, turning AutoPay off, and Save / Back.
 */
@Composable
fun editAutoPayTemplate(
    onUpdateCardClick: () -> Unit,
    onBackClick: () -> Unit?,
    onSaveClick: () -> Unit,
    onDeleteCard: () -> Unit,
    onDeleteAutoPay: () -> Unit,
    viewModel: AutoPayViewModel,
    onNavigate: (String) -> Unit,
    walletDeleteResetAutoPay: String,
    deleteAutoPayInfo: DeleteAutoPayInfo,
    addEncryptedData: (String, String, Boolean) -> Unit
) {
    val state = viewModel.autoPayState.value
    // A method chosen on the payment chooser comes back in this entry's saved state; the chooser's
    // route and the save's result come through the view model's channels.
    LaunchedEffect(Unit) {
        viewModel.initializeNavControllerAndData()
        viewModel.navEventsFlow.collect { if (it is UiEvent.NavigateTo) onNavigate(it.route) }
    }
    LaunchedEffect(Unit) {
        viewModel.getSecondaryButtonEventsFlow().collect { viewModel.onEventAutoPay(it, isOptInAutoPay = true) }
    }
    val nickname = state.autoPayCardNickname.collectAsState().value
    val icon = state.autoPayCardIcon.collectAsState().value
    val isExpired = state.isAutoPayCardExpired.value
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
    ) {
        Spacer(modifier = Modifier.height(30.dp))
        Image(
            painter = painterResource(R.drawable.ic_left_arrow),
            contentDescription = "",
            modifier = Modifier.size(12.dp, 20.dp).clickable { onBackClick() }
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = stringResource(R.string.edit_autopay), style = AppTypography.headline)
        Spacer(modifier = Modifier.height(30.dp))
        Text(text = stringResource(R.string.autopay_payment_method_label), style = AppTypography.sectionLabel)
        Spacer(modifier = Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            if (icon > 0) {
                Image(painter = painterResource(icon), contentDescription = "", modifier = Modifier.size(47.dp, 32.dp))
                Spacer(modifier = Modifier.width(12.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(text = nickname, style = AppTypography.fieldValue)
                val expiry = state.autoPayCardExpiryDate.value
                if (expiry.isNotEmpty()) {
                    Text(
                        text = if (isExpired) expiry + " " + stringResource(R.string.expired) else expiry,
                        color = if (isExpired) ColorPalette.error else ColorPalette.textPrimary,
                        style = AppTypography.infoMessage
                    )
                }
            }
            if (isExpired) {
                Text(
                    text = stringResource(R.string.ach_update_button),
                    color = ColorPalette.primary,
                    style = AppTypography.linkText,
                    modifier = Modifier.clickable(onClick = onUpdateCardClick)
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.change_payment_method),
            color = ColorPalette.primary,
            style = AppTypography.linkText,
            modifier = Modifier.clickable(onClick = onDeleteCard)
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(text = stringResource(R.string.autopay_payment_amount_label), style = AppTypography.sectionLabel)
        Text(text = state.autoPayStmtBalance.value, style = AppTypography.fieldValue)
        Spacer(modifier = Modifier.height(24.dp))
        Text(text = stringResource(R.string.autopay_payment_date_label), style = AppTypography.sectionLabel)
        Text(text = state.autoPayPaymentDueDate.value, style = AppTypography.fieldValue)
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            // Edit AutoPay turns it off; the AutoPay page (AutoPayMainScreen) goes on to Edit AutoPay for that
            text = stringResource(
                if (state.autoPayViewModelLoadedFrom.value is AutoPayViewModelLoadedFrom.EditAutoPay) R.string.autopay_turn_off
                else R.string.delete_autopay
            ),
            color = ColorPalette.error,
            style = AppTypography.linkText,
            modifier = Modifier.clickable(onClick = onDeleteAutoPay)
        )
        Spacer(modifier = Modifier.weight(1f))
        Spacer(modifier = Modifier.height(30.dp))
        PrimaryButton(text = stringResource(R.string.save), onClick = {
            // a changed method is saved first (updateAutoPay); its result leads on
            if (state.autoPayMethodHasChanged.value) viewModel.updateAutoPay() else onSaveClick()
        })
        Spacer(modifier = Modifier.height(12.dp))
        SecondaryButton(text = stringResource(R.string.cancel), onClick = { onBackClick() })
        Spacer(modifier = Modifier.height(30.dp))
    }
}

/**
 * The AutoPay home page (preview of the AutoPay set up): the same page as editing, where Save and
 * Back leave and changing the method opens the payment methods; "Delete AutoPay" goes on with
 * onDeleteAutoPay (AutoPayMainScreen: to Edit AutoPay, where AutoPay is turned off).
 */
@Composable
fun editAutoPayTemplate(
    isPreviewApi: Boolean = true,
    onBackPress: () -> Unit,
    onDeleteAutoPay: () -> Unit,
    onNavigate: (String) -> Unit = {},
    viewModel: AutoPayViewModel,
) {
    editAutoPayTemplate(
        onUpdateCardClick = { viewModel.launchCardExpirationScreen() },
        onBackClick = onBackPress,
        onSaveClick = onBackPress,
        onDeleteCard = { viewModel.launchChoosePaymentScreen(isEditAutoPayFromManageDeletePayment = false) },
        onDeleteAutoPay = onDeleteAutoPay,
        viewModel = viewModel,
        onNavigate = onNavigate,
        walletDeleteResetAutoPay = if (isPreviewApi) "" else "edit",
        deleteAutoPayInfo = DeleteAutoPayInfo(),
        addEncryptedData = { _, _, _ -> }
    )
}
