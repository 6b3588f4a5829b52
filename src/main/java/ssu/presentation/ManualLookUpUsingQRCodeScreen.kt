/*
 * Shows the QR-code setup step of order lookup. The user can open the Google code scanner or
 * continue to email lookup, and the screen picks the next screen from events of the shared order
 * lookup view model. Most navigation goes through stringCallback as route strings; navController
 * is used only to leave data on the previous back stack entry. LaunchedEffect blocks start
 * collectors on first composition: scan results and unauthorized messages raise toasts, uiState
 * drives the loader flag, and lookup events choose the route. The scanner client is remembered,
 * and its module install is requested up front.
 */
package ssu.presentation

import android.widget.Toast
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.navigation.NavRoute
import app.ssu.ui.LookupResult
import app.ssu.ui.ScreenType
import app.theme.ColorPalette
import app.ui.ApiResult
import app.ui.components.ExpandState
import app.ui.components.Loader
import app.ui.template.OptimumTemplateThree
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest
import com.google.gson.Gson
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ErrorHandler.ErrorType
import com.zentano.cma.feature_ssu.R
import com.zentano.cma.feature_ssu.data.local.model.TechDiffScreenData
import kotlinx.coroutines.delay
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * stringCallback receives every route string this screen produces; with its default no-op lambda,
 * no route emitted here leads anywhere.
 */
@Composable
fun ManualLookUpUsingQRCodeScreen(
    stringCallback: (String) -> Unit = {},
    navController: NavController,
    unAuthorizedViewModel: UnAuthorizedViewModel = hiltViewModel(),
    sharedViewModel: OrderLookUpViewModel,
    selfSetupViewModel: SelfSetupInstructionsViewModel = hiltViewModel(),
    networkViewModel: NetworkViewModel
) {
    val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val context = LocalContext.current
    val uiState = sharedViewModel.uiState.value
    val expandState = remember { ExpandState() }
    val focusManager = LocalFocusManager.current
    val showLoader = remember { mutableStateOf(false) }
    val code = sharedViewModel.scannedCode.collectAsState()
    // Resolved during composition because stringResource can't be called inside the coroutine that
    // shows the toast.
    val invalidQrCodeErrorMessage = stringResource(R.string.err_invalid_qr_code)
    val isOfflineStatus = networkViewModel.networkState.collectAsStateWithLifecycle()
    // Runs once per entry into composition. It logs the screen, then collects scanResults for as
    // long as the screen stays composed. An Idle result is the only case that logs the
    // invalid-code screen event and shows the toast; other results are ignored here.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_orderlookup_manual_qr_code_instructions")
        sharedViewModel.scanResults.collect {
            if (it is LookupResult.Idle) {
                CMAAnalytics.logScreen("ssu_orderlookup_invalid_qr_onscreen_message")
                Toast.makeText(context, invalidQrCodeErrorMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // The 401 message: shown once each time a refused registration leaves one.
    LaunchedEffect(Unit) {
        unAuthorizedViewModel.unAuthorizedMessage.collect { message ->
            if (!message.isNullOrEmpty()) Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    // Keyed on uiState, so a new state cancels any pending delay. showLoader is set to true while
    // loading and cleared after a success or failure.
    LaunchedEffect(uiState) {
        // Branches are checked in order, so isLoading wins when several flags are set. If none is
        // set, showLoader keeps its last value. Example: isSaveFailed alone hides the loader after
        // 500 ms, and isSaveSuccess alone hides it after 1000 ms.
        when {
            uiState.isLoading -> {
                showLoader.value = true
                Timber.tag("showLoader").d("showLoader : ${showLoader.value}")
            }

            uiState.isSaveSuccess -> {
                delay(1000)
                showLoader.value = false
                Timber.tag("showLoader").d("showLoader : ${showLoader.value}")
            }

            uiState.isSaveFailed -> {
                delay(500)
                showLoader.value = false
                Timber.tag("showLoader").d("showLoader : ${showLoader.value}")
            }
        }
    }
    // A constant key works the same as Unit here: one collector for the screen's lifetime,
    // reacting to Cancelled and Empty events only.
    LaunchedEffect(true) {
        sharedViewModel.orderLookUpEvents.collect { state ->
            when (state) {
                is ApiResult.Cancelled -> {
                    // hasIdElse holds isActivated, not an id flag; any null along the response
                    // chain counts as false.
                    val hasIdElse = sharedViewModel.orderLookUpResponseFlow.value?.isActivated
                        ?: false
                    val hasIdIf =
                        sharedViewModel.orderLookUpResponseFlow.value?.account?.hasOptimumId
                            ?: false
                    val isPending =
                        sharedViewModel.orderLookUpResponseFlow.value?.internetService?.isDelivered
                            ?: false
                    val isSelf = sharedViewModel.isSelfInstall.value
                    val isLoadingPhone = sharedViewModel.isLoadingPhone.value
                    Timber.d("hasOptimumId = $hasIdIf isActivated = $hasIdElse")
                    // Routing priority: hasOptimumId goes to login, then isActivated goes to
                    // service id creation, then the new-order and delivery checks below. Example:
                    // a null response makes both flags false, so the decision falls through to the
                    // else branch.
                    when {
                        hasIdIf -> {
                            stringCallback.invoke(NavRoute.ScanQrCodeToLoginScreen.route)
                        }

                        hasIdElse -> {
                            stringCallback.invoke(NavRoute.ScanQrCodeToCreateServiceIdScreen.route)
                        }

                        else -> {
                            // True only when the view model reports a new order type; any other
                            // order goes to the read-more screen with the 1005 suffix.
                            val isActivationCodeValid = when {
                                sharedViewModel.isNewOrderType() -> true
                                else -> false
                            }
                            when {
                                !isActivationCodeValid -> stringCallback.invoke(
                                    NavRoute.ReadMoreScreen.route + "/1005"
                                )

                                // Reached only for new orders. An isDelivered of false or null
                                // goes to the too-early screen, and only a delivered service
                                // reaches the self setup start screen.
                                isPending.not() -> {
                                    stringCallback.invoke(NavRoute.SplashToTooEarlyScreen.route)
                                }

                                else -> stringCallback.invoke(NavRoute.SelfSetupScreen.route + "/" + ScreenType.SELF_SETUP_START_SCREEN)
                            }
                        }
                    }
                }

                is ApiResult.Empty -> {
                    // Read when the Empty event arrives, so the route follows whatever error type
                    // the view model holds at that moment.
                    val errorType =
                        sharedViewModel.errorTypeFlow.value
                    Timber.d("Current errorType: $errorType")
                    when (errorType) {
                        // Logs only. No navigation happens, and the user stays on this screen.
                        ErrorType.MULTIPLE_ORDERS_FOUND -> {
                            Timber.d("MULTIPLE_ORDERS_FOUND")
                        }

                        ErrorType.ORDER_NOT_FOUND -> {
                            Timber.d("ORDER_NOT_FOUND")
                            // Same route as the Continue button, differing only in the last path
                            // segment.
                            stringCallback.invoke(NavRoute.ManualLookUpUsingQrCodeScreenManualLookUpUsingEmailScreen.route + "/false/true")
                        }

                        else -> {
                            Timber.d("ORDER_LOOKUP_ERROR")

                            // activationCode is the latest value of scannedCode, taken when the
                            // error event is handled.
                            val errorForwardedToOfflineScreen =
                                TechDiffScreenData(
                                    comingFromDeepLink = false,
                                    activationCode = code.value
                                )
                            // Gson form with '/' escaped, re-read and stored as kotlinx JSON
                            navController.previousBackStackEntry?.savedStateHandle?.set(
                                "technical_difficulties_ssu_screen_data",
                                Json.encodeToString(
                                    Gson().fromJson(
                                        Gson().toJson(errorForwardedToOfflineScreen).replace("/", "@\$@"),
                                        TechDiffScreenData::class.java
                                    )
                                )
                            )
                            stringCallback.invoke(NavRoute.OrderLookupTechnicalDifficulties.route)
                        }
                    }

                }

                else -> {}
            }
        }
    }
    // Remembered so one client survives recompositions. It only accepts QR codes and has auto zoom
    // on.
    val scanner = remember {
        GmsBarcodeScanning.getClient(
            context,
            GmsBarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .enableAutoZoom()
                .build()
        )
    }

    // Requests the scanner module before the first tap. A failure is only logged, so the screen
    // stays usable.
    LaunchedEffect(Unit) {
        val req = ModuleInstallRequest.newBuilder()
            .addApi(scanner)
            .build()

        ModuleInstall.getClient(context)
            .installModules(req)
            .addOnFailureListener { e ->
                Timber.tag("QRScanner")
                    .e(e, "Module pre-install failed; startScan() will retry")
            }
    }
    val qrScanError = stringResource(R.string.qr_scan_failed)
    // Rebuilt only when the scanner, view model, context or error text changes. A barcode with a
    // null rawValue is dropped silently, and any other value goes to handleQrScan. Cancelling only
    // logs, while a failure logs and shows a short toast.
    val startQrScan = remember(scanner, sharedViewModel, context, qrScanError) {
        {
            scanner.startScan()
                .addOnSuccessListener { barcode ->
                    barcode.rawValue?.let { raw ->
                        sharedViewModel.handleQrScan(raw)
                    }
                }
                .addOnCanceledListener {
                    Timber.tag("QRScanner").d("Scan cancelled by user")
                }
                .addOnFailureListener { e ->
                    Timber.tag("QRScanner").w(e, "Scan failed")
                    Toast.makeText(context, qrScanError, Toast.LENGTH_SHORT).show()
                }
        }
    }
    // Keeps a stable lambda for the button while startQrScan stays the same.
    val onScanClick = remember(startQrScan) {
        { startQrScan() }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // While showLoader is true, the loader replaces the whole template, so neither button can
        // be pressed.
        if (showLoader.value) {
            Loader()
        } else {
            // The networkState value is passed as isOnline and decides whether the template or the
            // offline content is shown.
            NetworkOfflineScreen(isOnline = isOfflineStatus.value) {
                OptimumTemplateThree(
                    onNavigate = stringCallback,
                    showBackButton = true,
                    middleTitle = stringResource(R.string.setup_with_qr),
                    secondaryText = stringResource(R.string.add_fiber_with_qr_code_description),
                    showSpacer = true,
                    spacerHeight = 0.dp,
                    showMiddleImage = true,
                    middleImageRes = R.drawable.image_empty_state,
                    primaryText = stringResource(R.string.ssu_enter_qr_code_heading),
                    primaryBtnText = stringResource(R.string.scan_qr_code),
                    onPrimaryClick = {
                        onScanClick()
                    },
                    secondaryBtnText = stringResource(R.string.continue_txt),
                    onSecondaryClick = {
                        stringCallback.invoke(NavRoute.ManualLookUpUsingQrCodeScreenManualLookUpUsingEmailScreen.route + "/false/false")
                    }
                )
            }
        }
    }
}
