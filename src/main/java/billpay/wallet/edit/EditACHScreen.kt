/*
 * Shows an edit screen for the pay method passed in, where the only editable field is its
 * nickname, backed by EditPayMethodViewModel and a remembered ExtendedBottomSheetState. On first
 * composition one effect seeds the view model from the PayMethodsDataHolder, logs the screen and
 * clears the sheet flags. A second effect listens to the view model's event flow and changes the
 * sheet or navigates. Data runs from the holder into the view model, out to the input field, back
 * through updateNickName, and on submit the outcome returns as events.
 */
package billpay.wallet.edit

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.ExtendedBottomSheetState
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder
import com.zentano.cma.core.util.CMAAnalytics
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.ui.ApiResult

/**
 * payMethodsDataHolder has no default and feeds both the title and the view model's starting
 * state; viewModel defaults to the Hilt instance for the current navigation entry.
 */
@Composable
fun EditACHScreen(
    onNavigate: (String) -> Unit = {},
    onKeyValue: (String, String, Boolean) -> Unit = { key, value, _ -> },
    viewModel: EditPayMethodViewModel = hiltViewModel(),
    payMethodsDataHolder: PayMethodsDataHolder,
) {
    val focusManager = LocalFocusManager.current
    val backPressedDispatcher =
        LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Read once per composition, so both effects and BottomButtons below work on this same
    // snapshot object.
    val uiState = viewModel.uiState.value
    // remember keeps one sheet state across recompositions; without it every recomposition would
    // start with fresh flags and lose what the effects set.
    val sheetState = remember { ExtendedBottomSheetState() }
    // Keyed on isLoading, so this reruns each time the flag flips, but it only expands on true and
    // never collapses on false.
    LaunchedEffect(key1 = uiState.isLoading) {
        if (uiState.isLoading) {
            sheetState.setExpanded(true)
        }
    }
    // The constant key makes this run once when the screen enters composition, not on
    // recomposition; the view model is seeded before the sheet is reset.
    LaunchedEffect(true) {
        viewModel.initFromPayMethod(payMethodsDataHolder)
        CMAAnalytics.logScreen("billing_edit_bank")
        // Each flag is checked first so a setter is called only when that flag is actually on.
        if (sheetState.isExpanded()) {
            sheetState.setExpanded(false)
        }
        if (sheetState.isDragging()) {
            sheetState.setDragging(false)
        }
        if (sheetState.isSwipeEnabled()) {
            sheetState.setSwipeEnabled(false)
        }
        // This clears isLoading on the uiState captured at first composition; a newer uiState
        // object from the view model is not touched here.
        if (uiState.isLoading) {
            uiState.isLoading = false
        }
    }
    // Kept apart from the init effect because collect suspends for as long as the screen is
    // composed and is cancelled when it leaves.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { result ->
            when (result) {
                is ApiResult.Cancelled -> {
                    // A Cancelled result only marks the sheet as dragging; it does not navigate.
                    sheetState.setDragging(true)
                }

                is ApiResult.Empty -> {
                    // Swipe is enabled before navigating to the error route; results other than
                    // Cancelled and Empty are ignored here.
                    sheetState.setSwipeEnabled(true)
                    onNavigate(
                        "${NavRoute.AddCardToErrorOnSaveMopScreen.route}/11"
                    )
                }

                else -> Unit
            }
        }
    }

    // The 124.dp bottom padding on the main column matches the 124.dp height of the button box, so
    // the buttons never cover the content.
    BaseContainer(
        edgeColor = ColorPalette.surfaceDefault,
        backgroundColor = ColorPalette.surfaceSubtle,
        colorMode = ColorMode.COLOR_LIGHT,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.surfaceSubtle),
            ) {

                // Main content
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxSize()
                        .padding(bottom = 124.dp)
                        .background(ColorPalette.surfaceDefault),
                ) {
                    // Title
                    Text(
                        text = "Edit ${payMethodsDataHolder.displayName}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = AppDimens.spacingVeryLarge,
                                top = AppDimens.spacingLarge,
                                end = AppDimens.spacingVeryLarge
                            ),
                        textAlign = TextAlign.Left,
                        style = Typography.textStyle1
                    )
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(ColorPalette.surfaceDefault),
                    ) {
                        val displayName = payMethodsDataHolder.displayName
                        // The details block gets the holder, a label from a string resource and
                        // the display name read just above.
                        PayMethodDetails(payMethodsDataHolder, stringResource(2131952032), displayName)
                        Spacer(modifier = Modifier.height(AppDimens.spacingVeryLarge))
                        // Only this inner column scrolls; the title and details above stay fixed.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                                .background(ColorPalette.surfaceSubtle),
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(20.dp),
                            ) {
                                val fieldFocusManager = LocalFocusManager.current
                                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                                // The value comes from the view model on every recomposition, and
                                // the field shows an error whenever getNickNameError returns a
                                // non-empty string, using that same string as the error text.
                                NickNameInputField(
                                    keyboardActions = KeyboardActions(
                                        onNext = { fieldFocusManager.moveFocus(FocusDirection.Next) }
                                    ),
                                    label = stringResource(2131952723),
                                    value = viewModel.getNickName(),
                                    onValueChange = viewModel::updateNickName,
                                    onHelperActionClick = { viewModel.validateNickName() },
                                    isError = viewModel.getNickNameError().length > 0,
                                    errorText = viewModel.getNickNameError(),
                                )
                                Spacer(modifier = Modifier.height(AppDimens.spacingExtraLarge))
                            }
                        }
                    }
                }

                // Bottom buttons
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(124.dp)
                        .align(Alignment.BottomCenter)
                        .background(ColorPalette.surfaceSubtle),
                ) {
                    // showProgress is fixed at false, so loading is shown only through the sheet
                    // state and uiState.
                    BottomButtons(
                        sheetState = sheetState,
                        uiState = uiState,
                        onActionCallback = {
                            focusManager.clearFocus()
                            if (viewModel.isNickNameChanged()) {
                                // Validation runs before submitting; the submit outcome comes back
                                // through the eventFlow collected above.
                                viewModel.validateNickName()
                                viewModel.submitNickNameChange()
                            } else {
                                // With an unchanged nickname the action acts like back, as the
                                // other two callbacks do; if no dispatcher owner exists, nothing
                                // happens.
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
    )
}
