package billpay

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.restart.TroubleShootSharedViewModel
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import app.ui.ApiResult
import app.ui.UiEvent
import app.ui.components.BaseContainer
import app.ui.components.Loader
import app.ui.components.PrimaryButton
import app.ui.components.TextFieldExpiryDate
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import kotlinx.coroutines.delay

/**
 * Update a card's expiration date (routes CardExpiryUpdateScreen, EditAutoPayToCardUpdateExpirationScreen,
 * ChoosePaymentScreenToUpdateExpirationScreen, MopExpireBeforeScheduleDateScreenToUpdateExpirationScreen,
 * QuickPayLandingScreenToUpdateExpirationScreen, HomeScreenToUpdateExpirationScreen).
 *
 * The card is either handed over by the screen below under "card expiry update key" or, when the
 * route names it ([payMethodName]), looked up in the stored bill account. [screenFrom] is the origin
 * tag that decides where CardUpdateExpirationViewModel goes once the new date is saved.
 */
object CardExpiryUpdateScreen {

    @Composable
    fun Render(
        screenFrom: String = "",
        payMethodName: String = "",
        onNavigate: (String) -> Unit = {},
        navController: NavHostController,
        troubleShootSharedViewModel: TroubleShootSharedViewModel,
        viewModel: CardUpdateExpirationViewModel = hiltViewModel(),
    ) {
        val owner = LocalLifecycleOwner.current
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val uiState = viewModel.uiState.value
        val rawText = remember { mutableStateOf("") }
        val showError = remember { mutableStateOf(false) }
        val item = remember { mutableStateOf(viewModel.getPaymentMethodItem()) }

        // Set before the view model's onStart, which reads them.
        viewModel.navController = navController
        viewModel.actionCallback = onNavigate
        viewModel.screenFromRoute = screenFrom
        if (payMethodName.isNotEmpty()) {
            viewModel.getSelectedPayMethodNameState().value = payMethodName
            viewModel.getSchedulePaymentTypeState().value = true
        }

        DisposableEffect(owner) {
            owner.lifecycle.addObserver(viewModel)
            onDispose { owner.lifecycle.removeObserver(viewModel) }
        }
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("billing_update_card_expiration")
            viewModel.effectFlow.collect { event ->
                if (event is UiEvent.NavigateTo) onNavigate(event.route)
            }
        }
        LaunchedEffect(true) {
            viewModel.eventFlow.collect { result ->
                when (result) {
                    is ApiResult.OnSaveSuccess -> {
                        viewModel.onEventCardExpirationUpdate(ApiResult.SuccessComplete)
                        // Origins with no next screen of their own go back with the updated card.
                        if (screenFrom.isEmpty()) navController.popBackStack()
                    }
                    is ApiResult.OnSaveFailure -> viewModel.onEventCardExpirationUpdate(ApiResult.OnSaveFailure)
                    else -> {}
                }
            }
        }
        // The card is resolved in the background after onStart; show it once it is there.
        LaunchedEffect(uiState, viewModel.getBillData()) {
            repeat(25) {
                item.value = viewModel.getPaymentMethodItem()
                if (!item.value?.displayName.isNullOrEmpty()) return@LaunchedEffect
                delay(200)
            }
        }

        BaseContainer(backgroundColor = ColorPalette.white) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.white)
                    .padding(horizontal = AppDimens.screenPadding),
            ) {
                Spacer(modifier = Modifier.height(40.dp))
                Text(text = stringResource(R.string.update_expiration_date), style = AppTypography.headline)
                Spacer(modifier = Modifier.height(16.dp))
                Text(text = stringResource(R.string.card_expiry_update_body), style = AppTypography.bodyRegular)
                Spacer(modifier = Modifier.height(24.dp))
                item.value?.let { card ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(card.icon),
                            contentDescription = "card icon",
                            modifier = Modifier.width(50.dp).height(35.dp),
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(text = card.displayName, style = AppTypography.bodyBold)
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                }
                TextFieldExpiryDate(
                    modifier = Modifier.fillMaxWidth(),
                    showError = showError,
                    rawText = rawText,
                )
                Spacer(modifier = Modifier.weight(1f))
                if (uiState.isLoading) {
                    Loader()
                } else {
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth().height(60.dp),
                        text = stringResource(R.string.save),
                        enabled = rawText.value.length == 4 && !showError.value,
                    ) {
                        CMAAnalytics.logAction("billing_update_card_expiration", "onclick-Save")
                        viewModel.updateCardExpiry(rawText.value, payMethodName, troubleShootSharedViewModel)
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.cancel),
                    style = AppTypography.bodyBold,
                    modifier = Modifier
                        .padding(bottom = AppDimens.bottomPadding)
                        .align(Alignment.CenterHorizontally)
                        .clickable { backDispatcher?.onBackPressed() },
                )
            }
        }
    }
}
