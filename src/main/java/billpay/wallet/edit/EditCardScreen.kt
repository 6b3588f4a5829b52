package billpay.wallet.edit

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.ApiResult
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.ExtendedBottomSheetState
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R

/**
 * Edit a saved credit or debit card from Manage payment methods (route
 * ManagePaymentScreenToEditCardScreen, the card handed over under "edit_card_mpm_key"): name on
 * card, nickname, expiration and, when ticked, a billing address other than the service address.
 * The same save sheet and error route as [EditACHScreen].
 */
@Composable
fun EditCardScreen(
    onNavigate: (String) -> Unit = {},
    viewModel: EditPayMethodViewModel = hiltViewModel(),
    payMethodsDataHolder: PayMethodsDataHolder,
) {
    val focusManager = LocalFocusManager.current
    val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val uiState = viewModel.uiState.value
    val sheetState = remember { ExtendedBottomSheetState() }
    // Ticked when the card already has a billing address other than the service address.
    val addressEnabled = remember {
        mutableStateOf(payMethodsDataHolder.creditCardPayMethod?.isServiceAddress == false)
    }
    LaunchedEffect(key1 = uiState.isLoading) {
        if (uiState.isLoading) {
            sheetState.setExpanded(true)
        }
    }
    LaunchedEffect(true) {
        viewModel.initFromCreditCard(payMethodsDataHolder)
        CMAAnalytics.logScreen("billing_edit_card")
        sheetState.setExpanded(false)
        sheetState.setDragging(false)
        sheetState.setSwipeEnabled(false)
    }
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { result ->
            when (result) {
                is ApiResult.Cancelled -> sheetState.setDragging(true)
                is ApiResult.Empty -> {
                    sheetState.setSwipeEnabled(true)
                    onNavigate("${NavRoute.AddCardToErrorOnSaveMopScreen.route}/11")
                }
                else -> Unit
            }
        }
    }

    BaseContainer(
        edgeColor = ColorPalette.surfaceDefault,
        backgroundColor = ColorPalette.surfaceSubtle,
        colorMode = ColorMode.COLOR_LIGHT,
    ) {
        Box(modifier = Modifier.fillMaxSize().background(ColorPalette.surfaceSubtle)) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxSize()
                    .padding(bottom = 124.dp)
                    .background(ColorPalette.surfaceDefault),
            ) {
                Text(
                    text = "Edit ${payMethodsDataHolder.displayName}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = AppDimens.spacingVeryLarge, top = AppDimens.spacingLarge, end = AppDimens.spacingVeryLarge),
                    textAlign = TextAlign.Left,
                    style = Typography.textStyle1
                )
                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                PayMethodDetails(payMethodsDataHolder, stringResource(R.string.credit_card), payMethodsDataHolder.displayName)
                Spacer(modifier = Modifier.height(AppDimens.spacingVeryLarge))
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .background(ColorPalette.surfaceSubtle)
                        .padding(20.dp),
                ) {
                    val next = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) })
                    val textOptions = KeyboardOptions(imeAction = ImeAction.Next, keyboardType = KeyboardType.Text)
                    CardEditTextField(
                        keyboardOptions = textOptions,
                        keyboardActions = next,
                        labelText = stringResource(R.string.card_info_name_label),
                        value = viewModel.getNameOnCard(),
                        onChange = viewModel::updateNameOnCard,
                        onFocusLost = { viewModel.validateNameOnCard() },
                        isError = viewModel.getNameOnCardError().isNotEmpty(),
                        errorMessage = viewModel.getNameOnCardError(),
                    )
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    NickNameInputField(
                        keyboardActions = next,
                        label = stringResource(R.string.edit_ach_nickname_label),
                        value = viewModel.getNickName(),
                        onValueChange = viewModel::updateNickName,
                        onHelperActionClick = { viewModel.validateNickName() },
                        isError = viewModel.getNickNameError().isNotEmpty(),
                        errorText = viewModel.getNickNameError(),
                    )
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    CardEditTextField(
                        keyboardActions = next,
                        labelText = stringResource(R.string.card_info_expiry_label),
                        value = viewModel.getExpiryDate(),
                        onChange = { viewModel.updateExpiryDate(it) },
                        onFocusLost = { viewModel.validateExpiryDate() },
                        isError = viewModel.getExpiryDateError().isNotEmpty(),
                        errorMessage = viewModel.getExpiryDateError(),
                        placeholder = "MMYY",
                        fixedWidth = true,
                        width = 160.dp,
                    )
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = addressEnabled.value, onCheckedChange = {
                            addressEnabled.value = it
                            if (it) viewModel.resetAddressIfServiceAddress()
                        })
                        Text(text = stringResource(R.string.card_info_address_label), style = Typography.bodyRegular)
                    }
                    if (addressEnabled.value) {
                        CardEditTextField(
                            keyboardOptions = textOptions, keyboardActions = next,
                            labelText = stringResource(R.string.card_info_address_label),
                            value = viewModel.getAddressLine1(), onChange = viewModel::updateAddressLine1,
                            onFocusLost = { viewModel.validateAddressLine1() },
                            isError = viewModel.getAddressLine1Error().isNotEmpty(), errorMessage = viewModel.getAddressLine1Error(),
                        )
                        CardEditTextField(
                            keyboardOptions = textOptions, keyboardActions = next,
                            labelText = stringResource(R.string.card_info_address2_label),
                            value = viewModel.getAddressLine2(), onChange = viewModel::updateAddressLine2,
                            errorMessage = "",
                        )
                        CardEditTextField(
                            keyboardOptions = textOptions, keyboardActions = next,
                            labelText = stringResource(R.string.card_info_city_label),
                            value = viewModel.getCity(), onChange = viewModel::updateCity,
                            onFocusLost = { viewModel.validateCity() },
                            isError = viewModel.getCityError().isNotEmpty(), errorMessage = viewModel.getCityError(),
                        )
                        CardEditTextField(
                            keyboardOptions = textOptions, keyboardActions = next,
                            labelText = stringResource(R.string.card_info_state_label),
                            value = viewModel.getState(), onChange = viewModel::updateState,
                            onFocusLost = { viewModel.validateState() },
                            isError = viewModel.getStateError().isNotEmpty(), errorMessage = viewModel.getStateError(),
                        )
                        CardEditTextField(
                            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                            labelText = stringResource(R.string.card_info_zip_label),
                            value = viewModel.getZip(), onChange = viewModel::updateZip,
                            onFocusLost = { viewModel.validateZip() },
                            isError = viewModel.getZipError().isNotEmpty(), errorMessage = viewModel.getZipError(),
                        )
                    }
                    Spacer(modifier = Modifier.height(AppDimens.spacingExtraLarge))
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(124.dp)
                    .align(Alignment.BottomCenter)
                    .background(ColorPalette.surfaceSubtle),
            ) {
                BottomButtons(
                    sheetState = sheetState,
                    uiState = uiState,
                    onActionCallback = {
                        focusManager.clearFocus()
                        if (viewModel.hasUnsavedChanges(addressEnabled.value)) {
                            viewModel.validateFields(addressEnabled.value)
                            viewModel.submitCard(addressEnabled.value)
                        } else {
                            backPressedDispatcher?.onBackPressed()
                        }
                    },
                    onAction2Callback = { backPressedDispatcher?.onBackPressed() },
                    onActionDoneCallback = { backPressedDispatcher?.onBackPressed() },
                    showProgress = false,
                )
            }
        }
    }
}
