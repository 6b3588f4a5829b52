/*
 * Fetches a bill or bill-insert PDF through BillPayUseCase, Base64-encodes the returned bytes into
 * a VerticalPdfReaderState published on pdfState, and later turns that state into a
 * BouquetPdfRender on the IO dispatcher. Fetch failures send OnPdfLoadFailure on the events
 * channel and navigate with onNavigateTo to either the bill error route or the
 * billing-system-unavailable route. Both lateinit navigation members must be set before a fetch
 * can fail, or reading them throws. Downloads build a portal URL from the stored bill name and
 * hand it, with the three stored tokens, to StatementDownloader. App review timing is handed to
 * AppReviewManager for each screen name.
 */
package billpay

import android.app.Application
import android.content.Context
import android.os.ParcelFileDescriptor
import billing.BillPayUseCase
import com.zentano.cma.CMAApplication
import com.zentano.cma.R
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.remote.ServerConfig
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.ResourceType
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.core.util.base64ToPdf
import com.zentano.cma.core.util.pdf.BouquetPdfRender
import com.zentano.cma.core.util.pdf.PdfReaderState
import com.zentano.cma.core.util.pdf.PdfResponseEvent
import com.zentano.cma.core.util.pdf.VerticalPdfReaderState
import com.zentano.cma.core.util.pdf.getTextByPage
import androidx.compose.runtime.mutableStateOf
import download.StatementDownloader
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import app.logging.Logger
import androidx.navigation.NavController as ScreenNavigator
import network.ScreenLoadStatus
import app.auth.usecase.AppReviewManager
import app.navigation.NavRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PdfViewerViewModel @Inject constructor(
    application: Application,
    private val billPayUseCase: BillPayUseCase,
    private val preferenceStorage: PreferenceStorage,
    private val stringResourcesProvider: StringResourcesProvider,
    private val appReviewUseCase: AppReviewManager
) : ScopedViewModel(application) {
    /**
     * Used only to pop the viewer off the back stack before the unavailable route is opened.
     */
    lateinit var navController: ScreenNavigator
    /**
     * Receives route strings from both failure paths. Reading it before setOnNavigateTo has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var onNavigateTo: (String) -> Unit

    private val _pageLoaded = mutableStateOf(false)
    private var screenName = ""

    /**
     * The JVM name keeps this function from clashing with the setter Kotlin generates for the
     * public navController property, which has the same JVM signature.
     */
    @JvmName("assignNavController")
    fun setNavController(controller: ScreenNavigator) {
        navController = controller
    }

    /**
     * Renamed on the JVM for the same reason as assignNavController: the onNavigateTo property
     * already generates a setOnNavigateTo setter.
     */
    @JvmName("assignOnNavigateTo")
    fun setOnNavigateTo(callback: (String) -> Unit) {
        onNavigateTo = callback
    }

    /**
     * Setting the name also starts the review timer for it, so each call restarts the timer
     * tracking for that screen.
     */
    fun setScreenName(name: String) {
        screenName = name
        checkAppReviewForScreen(name)
    }

    /** A page of the bill has been shown: the download icon replaces the loader. */
    fun setPageLoaded(loaded: Boolean) {
        _pageLoaded.value = loaded
    }

    fun isPageLoaded(): Boolean = _pageLoaded.value

    /**
     * These Compose states back the public properties below, so composables that read them
     * recompose when they change.
     */
    private val _isLoading = mutableStateOf(false)
    private val _isFetching = mutableStateOf(false)
    private val _billName = mutableStateOf("")
    private val _billDate = mutableStateOf("")
    private val _lastBillFailed = mutableStateOf(false)

    /**
     * Starts as an empty array, holds the last fetched bytes on success, and is set to null by
     * resetPdfState.
     */
    var pdfBytes: ByteArray? = ByteArray(0)
    private var pdfPath: String = ""

    /**
     * The application must be a CMAApplication for this cast to succeed while the view model is
     * being constructed.
     */
    private val resources = (getApplication<Application>() as CMAApplication).resources

    private val TAG = "PdfViewerViewModel"

    var isLoading: Boolean
        get() = _isLoading.value
        set(value) {
            _isLoading.value = value
        }

    var isLastBillFailed: Boolean
        get() = _lastBillFailed.value
        set(value) {
            _lastBillFailed.value = value
        }

    var billDate: String
        get() = _billDate.value
        set(value) {
            _billDate.value = value
        }

    /**
     * Kept private. It is set by fetchBillPdf and read by downloadPdf to choose the endpoint.
     */
    private var billName: String
        get() = _billName.value
        set(value) {
            _billName.value = value
        }

    /**
     * Pops the viewer first so that the unavailable screen replaces it in the back stack instead
     * of being pushed on top of it.
     */
    private fun launchBillingSystemUnavailableScreen() {
        CMAAnalytics.logEvent(TAG, "launchBillingSystemUnavailableScreen")
        getIoScope().launch {
            navController.popBackStack()
            onNavigateTo(NavRoute.QuickPayToBillingSystemUnavailableScreen.route)
        }
    }

    /**
     * Stays null until setPdfResource runs, and each new state value it emits can be passed to
     * renderPdf.
     */
    internal val mutablePdfState = MutableStateFlow<PdfReaderState?>(null)
    val pdfState: StateFlow<PdfReaderState?> = mutablePdfState

    /**
     * This default channel is a rendezvous channel, so send suspends until a collector of events
     * receives. With receiveAsFlow, each event reaches only one collector.
     */
    private val eventChannel = Channel<PdfResponseEvent>()
    val events = eventChannel.receiveAsFlow()

    fun setPdfResource(resourceType: ResourceType) {
        mutablePdfState.value = VerticalPdfReaderState(resourceType, true)
    }

    private val mutableViewState = MutableStateFlow<ScreenLoadStatus>(ScreenLoadStatus.Idle)
    private val viewState = mutableViewState.asStateFlow()

    val appReviewFlow = appReviewUseCase.getRatingCondition()

    /**
     * Fetches the bill PDF and shows it, or an error screen when the fetch fails
     */
    fun fetchBillPdf(pdfName: String, date: String, index: Int) {
        CMAAnalytics.logEvent(TAG, "getBillPdf")
        billName = pdfName
        // The raw date is reformatted with the MONTH_NAME_DATE_YEAR pattern and kept for display
        // and for naming the download.
        billDate = DateNTimeUtil.getDateBillFormat(
            date, DateNTimeUtil.MONTH_NAME_DATE_YEAR
        )
        getUiScope().launch {
            mutableViewState.emit(ScreenLoadStatus.Loading)
            // The localized unknown-error text is passed as the client error id, so either use
            // case can report it.
            val unknownError = resources.getString(R.string.bill_fetched_unknown_error)

            // Names containing "billinserts" use the insert endpoint. For example,
            // "x_billinserts_1" calls getBillInsertPdf, and "B123" calls getBillPdf. downloadPdf
            // uses the same test.
            val result = if (!pdfName.contains("billinserts")) {
                billPayUseCase.getBillPdf(
                    billId = pdfName,
                    logTag = "quickpay_view_my_bill_landing",
                    location = "View My Bill",
                    clientErrorId = unknownError
                )
            } else {
                billPayUseCase.getBillInsertPdf(
                    billInsertId = pdfName,
                    logTag = "quickpay_view_my_bill_landing",
                    location = "View My Bill",
                    clientErrorId = unknownError
                )
            }

            // The result is handled on Main because it updates Compose-backed state and triggers
            // navigation.
            withContext(Dispatchers.Main) {
                when (result) {
                    is Resource.Success -> {
                        // When the success body is null, nothing is set and no event is sent, so
                        // the screen keeps its current state.
                        result.data?.bytes()?.let { pdfByteArray ->
                            pdfBytes = pdfByteArray
                            // The PDF is encoded because ResourceType.Base64 carries a string.
                            // renderPdf later writes it back to a file with base64ToPdf.
                            val encodedPdf =
                                Base64.getEncoder().encodeToString(pdfBytes)
                            setPdfResource(ResourceType.Base64(encodedPdf))
                        }
                    }

                    else -> {
                        eventChannel.send(PdfResponseEvent.OnPdfLoadFailure)
                        // Only "internal_server_error" leads to the billing-unavailable screen.
                        // "unauthorized_access", any other message and a null message all open the
                        // bill error screen.
                        when (result.message) {
                            "unauthorized_access" -> {
                                showBillErrorScreen(index)
                            }

                            "internal_server_error" -> {
                                launchBillingSystemUnavailableScreen()
                            }

                            else -> {
                                showBillErrorScreen(index)
                            }
                        }
                        Logger.log("getBillPDF:Error", "")
                    }
                }
            }
        }
    }

    /**
     * Render Pdf
     */
    fun renderPdf(
        context: Context,
        state: PdfReaderState,
        viewWidth: Int,
        viewHeight: Int,
        isOrientationPortrait: Boolean
    ) {
        // This outer catch only covers failures while the work is being launched. Errors inside
        // the coroutines are caught by the inner blocks, and both kinds are stored in state.mError
        // for the UI.
        try {
            // A loaded state reopens its existing file, so only the renderer is rebuilt with the
            // current view size and orientation.
            if (state.isLoaded) {
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        val mFileDescriptor = ParcelFileDescriptor.open(
                            state.mFile,
                            ParcelFileDescriptor.MODE_READ_ONLY
                        )
                        // Page text is extracted only when accessibility is enabled on the state.
                        // Otherwise the renderer gets an empty list.
                        val mTextList =
                            if (!state.isAccessibleEnable) emptyList() else context.getTextByPage(
                                mFileDescriptor
                            )
                        state.pdfRender = BouquetPdfRender(
                            mFileDescriptor,
                            mTextList,
                            viewWidth,
                            viewHeight,
                            isOrientationPortrait
                        )
                    } catch (e: Throwable) {
                        state.mError = e
                    }
                }
            } else {
                val resource = state.resource
                if (resource is ResourceType.Base64) {
                    viewModelScope.launch(Dispatchers.IO) {
                        try {
                            // Writes the decoded PDF to a file, builds the renderer from it, and
                            // then stores the file on the state.
                            base64ToPdf(context, resource.file).also {
                                val mFileDescriptor =
                                    ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY)
                                val mTextList = if (!state.isAccessibleEnable) emptyList() else
                                    context.getTextByPage(mFileDescriptor)
                                state.pdfRender = BouquetPdfRender(
                                    mFileDescriptor, mTextList, viewWidth, viewHeight,
                                    isOrientationPortrait
                                )
                                state.mFile = it
                            }
                        } catch (e: Throwable) {
                            state.mError = e
                        }
                    }
                } else Logger.log("Other files not supported")
            }
        } catch (e: Throwable) {
            state.mError = e
        }
    }

    /**
     * Suspends while AppReviewManager evaluates the screen for a review prompt.
     */
    suspend fun trackScreen(context: Context, screenName: String) {
        appReviewUseCase.evaluateScreen(context, screenName)
    }

    /**
     * This only cancels the review timer. It does not show a prompt itself.
     */
    fun requestAppReview() {
        appReviewUseCase.cancelTimer()
    }

    /**
     * Runs in viewModelScope, so the timer start is dropped when the view model is cleared.
     */
    fun checkAppReviewForScreen(screenName: String) {
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }

    /**
     * Clears the loading flag and the fetched bytes, but pdfState and billName keep their values.
     */
    fun resetPdfState() {
        isLoading = false
        pdfBytes = null
    }

    /**
     * Starts the PDF download once all tokens are available
     */
    fun downloadPdf(context: Context, insertName: String) {
        // When billName is empty, the URL stays empty and is still passed to the downloader.
        CMAAnalytics.logEvent(TAG, "startPDFDownload")
        val statementDownloader = StatementDownloader(context)
        var accountNumberStatement = ""
        if (billName.isNotEmpty()) {
            val url = ServerConfig.portalBaseUrl
            // For example, with billName "B123" the URL becomes the portal base URL followed by
            // "/api/maui/billPdf?name=B123".
            accountNumberStatement = if (billName.contains("billinserts")) {
                "$url/api/maui/billInsertPdf?name=$billName"
            } else {
                "$url/api/maui/billPdf?name=$billName"
            }
        }
        getUiScope().launch {
            // The download starts only when the access token, maui token and device id are all
            // non-empty. If any is empty, it returns silently.
            val accessToken = preferenceStorage.accessToken.first()
            if (accessToken.isEmpty()) {
                return@launch
            }
            val mauiToken = preferenceStorage.mauiToken.first()
            if (mauiToken.isEmpty()) {
                return@launch
            }
            val deviceId = preferenceStorage.deviceId.first()
            if (deviceId.isEmpty()) {
                return@launch
            }
            // Each token is read from storage again here rather than reusing the values checked
            // above.
            statementDownloader.downloadStatement(
                accountNumberStatement, billDate, insertName, preferenceStorage.accessToken
                    .first(), preferenceStorage.mauiToken.first(),
                preferenceStorage.deviceId.first()
            )
        }
    }

    /**
     * Shows the bill error screen for the given index
     */
    fun showBillErrorScreen(index: Int) {
        // isLastBillFailed chooses between two analytics screen names before navigating.
        CMAAnalytics.logEvent(TAG, "viewMyBillErrorScreen")
        getIoScope().launch {
            if (isLastBillFailed) {
                CMAAnalytics.logScreen("quickpay_view_my_last_bill_failed")
            } else {
                CMAAnalytics.logScreen("quickpay_view_my_bill_failed")
            }

            // The index is appended as a path segment, so index 2 navigates to the error route
            // followed by "/2".
            onNavigateTo(NavRoute.AddCardToErrorOnSaveMopScreen.route + "/$index")
        }
    }
}
