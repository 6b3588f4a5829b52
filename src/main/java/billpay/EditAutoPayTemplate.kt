/*
 * Builds the edit-autopay screen around a Scaffold. It loads preview or full autopay info once,
 * then listens to three view-model flows: UI events trigger navigation and saved state, payment
 * results adjust bottom-sheet flags, and non-empty account numbers open the switch-to-alternate
 * route. The sections shown depend on the collected apiState. Scheduled autopay shows the amount
 * and a pay-manually action; otherwise a payment item is shown, and card expiration appears only
 * outside preview. The top bar's delete text runs autoPayUpdate with turnOffAutoPay set.
 * snackBarMessage turns the API result into an error or success snackbar.
 */
package billpay

import app.ui.components.FullScreenLoader
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.NavRoute
import app.ui.ApiResult
import app.ui.UiEvent
import app.ui.UiText
import app.ui.components.ExtendedBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun editAutoPayTemplate(
    isPreviewApi: Boolean = true,
    isInRetryMode: Boolean = false,
    onNavigate: (String) -> Unit = {},
    paymentState: ApiResult = ApiResult.Empty,
    queryParams: Map<String, String> = emptyMap(),
    input: EditAutoPayInput = EditAutoPayInput(),
    onBackPress: () -> Unit,
    onAutoPayChange: (Boolean) -> Unit = {},
    onDeleteAutoPay: () -> Unit,
    viewModel: AutoPayViewModel = hiltViewModel(),
    onSaveState: (String, String, Boolean) -> Unit = { _, _, _ -> },
    context: Context = LocalContext.current,
    scope: CoroutineScope = rememberCoroutineScope()
) {
    // Both states are collected only while the lifecycle is active, and any change recomposes the
    // screen.
    val uiState by viewModel.apiState.collectAsStateWithLifecycle()
    val closeDialogState by viewModel.paymentDialogState.collectAsStateWithLifecycle()
    // This runs once per entry into composition. The retrieve call is made before actionEvent
    // collection starts in the same coroutine, and the collection then keeps this effect running.
    // Events other than NavigateTo and SetSaveState are ignored.
    LaunchedEffect(Unit) {
        if (isPreviewApi){
            viewModel.retrievePreviewAutoPayInfo()
        }else{
            viewModel.retrieveAutoPayInfo()
        }
        viewModel.actionEvent.collect {
            when(it){
                is UiEvent.NavigateTo ->  onNavigate(it.route)
                is UiEvent.SetSaveState ->  onSaveState(it.key, it.data, true)
                else -> {}
            }
        }
    }

    LaunchedEffect(Unit){
        viewModel.paymentState.collect{
            // closeDialogState is read through its delegate on each emission, so the current sheet
            // is used. If the sheet is not an ExtendedBottomSheetState, the flag changes are
            // skipped.
            val sheetState = (closeDialogState as? ExtendedBottomSheetState)?.bottomSheetState
            when (it) {
                is ApiResult.Cancelled -> {
                    sheetState?.isDragging = true
                }
                is ApiResult.Empty -> {
                    // An Empty result re-enables swiping and writes Empty back through
                    // updatePaymentState. A Cancelled result only sets isDragging.
                    sheetState?.isSwipeEnabled = true
                    viewModel.updatePaymentState(ApiResult.Empty)
                }
                else -> {}
            }
        }
    }

    LaunchedEffect(Unit) {
        // Empty account numbers are ignored. For example, "123" navigates to the SwitchToAlternate
        // route followed by "/123".
        viewModel.switchToAlternateMap.collect { accountNumber ->
            if (accountNumber.isNotEmpty()) {
                onNavigate("${NavRoute.SwitchToAlternate.route}/${accountNumber}")
            }
        }
    }

    val changePayMethodIcon = R.drawable.delete_icon

    val paymentDetails = getSelectedAutoPayPaymentMethod(uiState)

    // This is empty when there are no details. Otherwise the map lookup can still be null, which
    // is why it is defaulted again where it is used.
    val ccNumber = if (paymentDetails.isNullOrEmpty()) {
        ""
    } else {
        paymentDetails["ccNumber"]
    }

    // The card expiration section is never shown for the preview API.
    val isCardExpirationShown = if (isPreviewApi) false else isCardExpired(paymentDetails)

    val scaffoldState = rememberScaffoldState()
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {

                AutoPayBackground {
                    EditAutoPayTopAppBar(
                        onBackClick = onBackPress,
                        onCancelAutoPayClick = {
                            autoPayUpdate(
                                paymentState = paymentState,
                                uiState = uiState,
                                viewModel = viewModel,
                                onNavigateToMIB = { route ->
                                    onNavigate(route)
                                },
                                onAutoPayChange = {
                                    onDeleteAutoPay()
                                },
                                turnOffAutoPay = true,
                                isCardExpired = isCardExpirationShown,
                                queryParams = queryParams
                            )
                                          },
                        isAutoPayEnabled = isScheduledAutoPay(uiState)
                    )
                }

        },
        snackbarHost = { SnackBarCall(scaffoldState.snackbarHostState) },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // The dismiss is launched from composition, so it runs again on every recomposition
            // while the loading type is THROBBER or NORMAL.
            if(isLoading(LoadingType.THROBBER, LoadingType.NORMAL)){
                scope.launch {
                    scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
                }
                FullScreenLoader()
            }

            // This is composed on every pass with no retry: the try-again text is empty and both
            // callbacks do nothing. Its text comes from errorMessage() and errorTitle().
            errorState(bottomSheetScaffoldState = null, errorLabel = errorMessage(),
                errorTitle = errorTitle(),
                tryAgainText = "",
                errorTryAgain = false, onClick = {}, onTryAgain = {})
            AutoPayBackground {
                Spacer(modifier = Modifier.padding(bottom = 24.dp))
                // The row is shown only when the API returned a non-empty message and
                // shouldHideAutoPay is false. Tapping it goes through addPaymentMethod.
                if (!uiState.message.isNullOrEmpty() && !shouldHideAutoPay(uiState)) {
                    BillPayActionItem(
                        onClick = {
                            addPaymentMethod(queryParams, uiState, onNavigate, viewModel, input)
                        },
                        labelText = uiState.message,
                        actionIcon = R.drawable.ic_delete,
                        modifier = Modifier
                            .semantics { contentDescription = context.getString(R.string.tap_to_payments_plan) },
                    )
                }
            }
            AutoPayBackground {
                if (isScheduledAutoPay(uiState)) {
                    EditAutoPayAmountItem("Payment Amount", uiState.amount ?: "", "Amount")
                    // The pay-manually action is hidden while the card expiration section is
                    // shown. Tapping it calls onAutoPayChange(false), which Render leaves as its
                    // default no-op.
                    if(!isCardExpirationShown) {
                        BillPayActionItem(
                            onClick = {
                                onAutoPayChange(false)
                            },
                            labelText = if (isScheduledAutoPay(uiState)) {
                                stringResource(id = R.string.want_pay_manually)
                            } else {
                                stringResource(id = R.string.change_payment_method)
                            },
                            actionIcon = if (isScheduledAutoPay(uiState)) {
                                changePayMethodIcon
                            } else R.drawable.ic_chevron_left,
                            modifier = Modifier
                                .semantics { contentDescription = context.getString(R.string.tap_to_download_payments_plan) },
                            labelColor = if (isScheduledAutoPay(uiState)) {
                                Color.Red
                            } else buttonColor
                        )
                    }
                }

            }
            AutoPayBackground {
                // This is the reverse of the scheduled check above, so exactly one of the amount
                // section and the payment-method section appears.
                if (!isScheduledAutoPay(uiState)) {
                    EditAutoPayPaymentItem(
                        viewModel,
                        paymentDetails
                    )
                }
            }
            AutoPayBackground {
                //NOTE: Card Expiration Section
                if (isCardExpirationShown) {
                    // A missing expirationDate or ccNumber falls back to an empty string. Tapping
                    // the item opens the card expiration screen, and the continue button sets the
                    // loading type to VISIBLE.
                    CreditCardExpirationItem(paymentDetails["expirationDate"] ?: "", ccNumber ?: "") {
                        viewModel.launchCardExpirationScreen()
                    }
                    ChangePayMethodContinueButton(viewModel = viewModel) {
                        viewModel.setLoadingType(LoadingType.VISIBLE)
                    }
                }
            }

        }
        // The snackbar and the bottom sheet sit inside the Scaffold content after the scrolling
        // column. They are recomposed along with it and reuse the same uiState and scaffoldState.
        snackBarMessage(
            isPreview = isPreviewApi,
            context = context,
            uiState = uiState,
            viewModel,
            onRetry = {
                viewModel.retryAutoPayApi()
            },
            scaffoldState = scaffoldState
        )
        CMABottomSheet(viewModel = viewModel, closeDialogState = closeDialogState, paymentState = paymentState,
            uiState = uiState, onSaveState = onSaveState, onNavigate = onNavigate)
    }
}

/**
 * The title reflects whether autopay is scheduled. The delete action is always present in the
 * actions slot, whatever the state.
 */
@Composable
private fun EditAutoPayTopAppBar(
    onBackClick: () -> Unit,
    isAutoPayEnabled: Boolean,
    onCancelAutoPayClick: () -> Unit
   ) {
    TopAppBar(
        title = {
            EditAutoPayTopAppBarTitle(
                isAutoPayEnabled = isAutoPayEnabled)
        },
        navigationIcon = {
            EditAutoPayTopAppBarNavigationIcon(
                onBackClick = onBackClick
            )
        },
        actions = {
            EditAutoPayTopAppBarDeleteAll { onCancelAutoPayClick() }
        },
        backgroundColor = colorResource(id = R.color.bluePrimary),
        elevation = 0.dp,
    )
}

@Composable
private fun EditAutoPayTopAppBarDeleteAll(
    onCancelAutoPayClick: () -> Unit,
    context: Context = LocalContext.current
) {
    // The whole text is the tap target. Its accessibility description comes from a string resource
    // rather than the visible label.
    Text(
        text = stringResource(id = R.string.delete_autopay),
        color = Color.White,
        style = LatoFonts.Latobold18TextStyle,
        modifier = Modifier
            .padding(end = Dimensions.getLargePadding(), top = Dimensions.getMediumPadding())
            .semantics {
                contentDescription = context.getString(R.string.tap_to_delete_autopay)
            }
            .clickable {
                onCancelAutoPayClick()
            }
    )
}


@Composable
private fun EditAutoPayTopAppBarTitle(isAutoPayEnabled: Boolean) {
    // A scheduled autopay shows the scheduled title. Otherwise the edit title is wrapped in a Row
    // sized to its minimum intrinsic height.
    if (isAutoPayEnabled) {
        Text(
            text = stringResource(id = R.string.scheduled_auto_pay),
            color = Color.White,
            style = LatoFonts.Latobold18TextStyle
        )
    } else {
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
        ) {
            Text(
                text = stringResource(id = R.string.edit_autopay),
                color = Color.White,
                style = LatoFonts.Latobold18TextStyle
            )
        }

    }
}

@Composable
private fun EditAutoPayTopAppBarNavigationIcon(
    onBackClick: () -> Unit,
    context: Context = LocalContext.current
) {
    // The 34 dp arrow calls onBackClick. In Render that reaches the stored back-press dispatcher.
    Icon(
        Icons.Rounded.KeyboardArrowLeft, "back left arrow",
        tint = Color.White,
        modifier = Modifier
            .semantics {
                contentDescription = context.getString(R.string.tap_to_back)
            }
            .size(34.dp)
            .clickable {
                onBackClick()
            }
    )
}

/**
 * Without a redirect query parameter, the view model is prepared with the input's account number
 * and edit-autopay source constants before navigating to the default payment method flow. With
 * one, the payment info is requested from queryParams instead.
 */
private fun addPaymentMethod(
    queryParams: Map<String, String>,
    uiState: EditAutoPayApi,
    onNavigate: (String) -> Unit,
    viewModel: AutoPayViewModel,
    input: EditAutoPayInput
) {
    if (uiState.redirectQueryParam.isNullOrEmpty()) {
        viewModel.setAuthAccountNumber(input.getAccountNumber())
        viewModel.setScreenSource(DefaultPaymentMethodConstants.EDIT_AUTO_PAY)
        viewModel.setNavigationSourceScreen(HttpEndPointConstants.EDIT_AUTO_PAY)
        viewModel.setAuthAccountNumberToken(true)
        onNavigate(NavRoute.DefaultPaymentMethodInitial.route)
    } else {
        // When a key is missing, toString() on the null lookup passes the text "null"; for
        // example, with no TOKEN_ID key, tokenId becomes "null". Only category falls back to an
        // empty string. The final positional argument is always "N".
        viewModel.retrieveAddPaymentMobileMeterInfoMobileMeter(
            contractNumber = queryParams[DefaultPaymentMethodConstants.CONTRACT_NUMBER].toString(),
            category = queryParams[DefaultPaymentMethodConstants.CATEGORY] ?: "",
            tokenId = queryParams[DefaultPaymentMethodConstants.TOKEN_ID].toString(),
            tokenType = queryParams[DefaultPaymentMethodConstants.TOKEN_TYPE].toString(),
            email = queryParams[DefaultPaymentMethodConstants.EMAIL].toString(),
            accountNumber = queryParams[DefaultPaymentMethodConstants.ACCOUNT_NUMBER].toString(),
            "N",
        )
    }
}


@Composable
private fun AutoPayBackground(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.background(Color.White)
    ) {
        content()
    }
}

@Composable
fun snackBarMessage(
    isPreview: Boolean,
    context: Context,
    uiState: EditAutoPayApi?,
    viewModel: AutoPayViewModel,
    onRetry: () -> Unit,
    scaffoldState: ScaffoldState
) {
    // A null uiState and any result other than Error or Success show no snackbar.
    when (val result = uiState?.apiResult) {
        is ApiResult.Error -> {
            // A Dynamic message uses its text and a StringResource is resolved with asString().
            // Any other type becomes an empty string, and the error snackbar with retry is still
            // shown.
            val errorMessage = when (val msg = result.error.error) {
                is UiText.Dynamic -> {
                    msg.text
                }

                is UiText.StringResource -> {
                    msg.value.asString()
                }

                else -> ""
            }
            snackbarErrorMessage(
                snackbarMessage = errorMessage,
                scaffoldState = scaffoldState,
                onRetry = onRetry
            )

        }

        is ApiResult.Success -> {
            // In preview mode a fixed resource string replaces the server's message.
            val message: String = if (isPreview) {
                context.getString(R.string.auto_pay_preview_message)
            } else {
                result.success.message
            }

            // This uses LocalContext.current rather than the context parameter passed in.
            snackBarSuccessMessage(message, LocalContext.current, scaffoldState, AppColors.SourceText104Color)
        }

        else -> {}
    }
}
