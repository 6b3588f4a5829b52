/*
 * Shows a bill or bill insert as a PDF in a collapsing-toolbar screen, with a loader animation
 * until a page image appears. Render passes its callbacks and loading flag to PdfViewerViewModel
 * and asks it to fetch the bytes on ON_START. It then collects mutablePdfState and, once that is
 * non-null, asks the view model to render it at the available width and height. Each page sits in
 * a zoomable lazy list, loading its bitmap when it enters composition and recycling it when it
 * leaves. The view model's page-loaded flag is the shared switch that hides the loader and shows
 * the download icon and the divider shadow, while analytics, an app-review request on ON_STOP and
 * an 800 ms back-press lock run alongside.
 */
package billpay

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.presentation.components.BottomCloseButton
import com.zentano.cma.core.presentation.components.HeaderContainer
import com.zentano.cma.core.presentation.components.IconImage
import app.ui.components.PageIndicator
import app.ui.components.coloredShadow
import app.ui.template.noRippleClickable
import app.theme.AppTypography
import app.theme.ColorPalette.surfaceVariant as BackgroundGray
import app.theme.ColorPalette.background as Black
import app.theme.ColorPalette.divider as DividerGray
import app.theme.AppDimens.horizontalPadding as HorizontalPadding
import app.theme.AppDimens.topPadding as TopPadding
import app.theme.AppDimens.verticalSpacing as VerticalSpacing
import app.theme.ColorPalette.white as White
import com.zentano.cma.core.util.BlackPage
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.core.util.PageContentInt
import com.zentano.cma.core.util.PdfImage
import com.zentano.cma.core.util.navigationBarPadding
import com.zentano.cma.core.util.pdf.PdfResponseEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable
import timber.log.Timber
import java.util.Locale

/**
 * Holds no state of its own; all mutable state lives in Compose remember slots or in the
 * PdfViewerViewModel passed to Render.
 */
object PdfViewerScreen {
    /**
     * Builds the whole screen. Any billType containing "billinserts" marks an insert, which swaps
     * the loader animation, uses billUrl as the title, hides the chat row and picks a different
     * analytics name. billDate and pdfState go only to fetchBillPdf, and manBillPdfFlow only
     * changes the analytics name. navController has no default, so every caller must supply it,
     * and pdfViewModel defaults to the Hilt view model of the current ViewModelStoreOwner.
     */
    @Composable
    fun Render(
        billType: String = "",
        billDate: String = "",
        billUrl: String = "",
        onNavigateTo: (String) -> Unit = {},
        pdfViewModel: PdfViewerViewModel = hiltViewModel(),
        navController: NavController,
        isLoading: Boolean = false,
        pdfState: Int = 0,
        manBillPdfFlow: Boolean = false
    ) {
        // The screen must be hosted in MainActivity, because the cast throws ClassCastException
        // otherwise. The activity is later passed to trackScreen and downloadPdf.
        val activity = LocalContext.current as MainActivity
        // These three assignments run on every recomposition, so the view model holds the latest
        // callback, controller and loading flag given by the caller.
        pdfViewModel.setOnNavigateTo(onNavigateTo)
        pdfViewModel.setNavController(navController)
        pdfViewModel.isLoading = isLoading

        val isBillInsertPdf = remember { mutableStateOf(false) }
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // The loader resource is chosen from billType. rememberLottieComposition loads the raw
        // resource asynchronously, so composition is null until it is ready and the animation
        // draws nothing in the meantime.
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(
                if (billType.contains("billinserts")) R.raw.pdf_loader_inserts else R.raw.pdf_loader
            )
        )
        val lifecycleOwner = LocalLifecycleOwner.current
        // Stays true until 800 ms after the first effect has logged the screen. While it is true,
        // the BackHandler below swallows system back presses and the close button does nothing.
        val backPressState = remember { mutableStateOf(true) }
        // Assigned inside the first effect rather than during composition, and read by the review
        // collector when appReviewFlow emits true.
        var screenName = ""

        // Runs once when Render enters composition. Worked names: billType "billinserts" with
        // billUrl "Late Fees" gives "billing_view_late_fees", and any insert billUrl containing
        // "Rates" gives "billing_view_rates&packages". A non-insert gives "billing_view_bill_pdf",
        // or "Manual_block_view_bill" when manBillPdfFlow is true.
        LaunchedEffect(true) {
            if (billType.contains("billinserts")) {
                isBillInsertPdf.value = true
                screenName = if (billUrl.contains("Rates")) {
                    "billing_view_rates&packages"
                } else {
                    "billing_view_${billUrl.replace(" ", "_").lowercase(Locale.US)}"
                }

            } else {
                screenName = if (manBillPdfFlow) "Manual_block_view_bill" else "billing_view_bill_pdf"
                // Only non-insert names are stored in the view model. Insert names are logged to
                // analytics but not passed on.
                pdfViewModel.setScreenName(screenName)
            }
            CMAAnalytics.logScreen(screenName)
            // The back lock is released only after the screen has been logged and a further 800 ms
            // have passed.
            delay(800)
            backPressState.value = false
        }

        // Keyed on the flow instance, so collection restarts only if the view model exposes a
        // different flow. Each true emission calls trackScreen with the host activity, and every
        // emission is logged.
        LaunchedEffect(pdfViewModel.appReviewFlow) {
            pdfViewModel.appReviewFlow.collect {
                Timber.tag("PReview").d("timerCompleted.collect %s ", it)
                if (it) {
                    pdfViewModel.trackScreen(activity, screenName)
                }
            }
        }

        // On each ON_STOP, the view model's onStop runs before requestAppReview. The observer is
        // removed when Render leaves composition or lifecycleOwner changes, and removal also logs
        // an analytics event.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) {
                    pdfViewModel.onStop(lifecycleOwner)
                    pdfViewModel.requestAppReview()
                    Timber.tag("PReview").d("MyHouseholdProfileScreen : %s ", event)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)

            onDispose {
                CMAAnalytics.logEvent("myaccount_billing", "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // The value is re-read on each recomposition triggered by the view model's flow. While it
        // is null, the page list, divider and page indicator are not composed.
        val mPdfState = pdfViewModel.mutablePdfState.collectAsState().value

        // Collects view model events for as long as Render is composed, and both the success and
        // failure cases are handled as no-ops.
        LaunchedEffect(true) {
            pdfViewModel.events.collect {
                when (it) {
                    is PdfResponseEvent.OnPdfLoadSuccess -> Unit

                    is PdfResponseEvent.OnPdfLoadFailure -> Unit
                }
            }
        }

        // A lifecycle observer added to an owner that is already started receives ON_START at
        // once. The fetch therefore starts as soon as this effect runs, and again on each later
        // start if no bytes are held.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    Timber.tag("PDF").d("bill_pdf_name: $billType")
                    Timber.tag("PDF").d("statement_date: $billDate")
                    // Only fetch when no PDF bytes are available yet
                    if (pdfViewModel.pdfBytes == null || pdfViewModel.pdfBytes?.isEmpty() == true) {
                        pdfViewModel.fetchBillPdf(billType, billDate, pdfState)
                    }
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // ON_DESTROY hands the owner to the view model's onDestroy, while ON_STOP is
                    // handled by the earlier observer.
                    pdfViewModel.onDestroy(lifecycleOwner)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)

            onDispose {
                // mPdfState here is the value captured when this effect started, and the safe call
                // skips closing when it was null. Clearing the page-loaded flag makes the loader
                // show again the next time Render composes.
                mPdfState?.close()
                pdfViewModel.setPageLoaded(false)
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // An enabled handler with an empty body consumes back presses, so back does nothing during
        // the lock. Once backPressState is false, the handler is disabled and back falls through
        // to the next dispatcher callback.
        BackHandler(enabled = backPressState.value) {}

        // With iterations = 10, the loader plays ten times, after which progress stays on the last
        // frame if no page has loaded yet.
        val progress by animateLottieCompositionAsState(composition, iterations = 10)
        val showContent = remember { mutableStateOf(true) }
        // Keeps the toolbar's collapse state across recompositions for the scaffold below.
        val toolbarState = rememberCollapsingToolbarScaffoldState()

        Box {
            HeaderContainer {}
            Column(modifier = Modifier.fillMaxSize().background(White)) {
                // weight(1f) gives the scaffold all the height left after the bottom close area is
                // measured.
                Box(modifier = Modifier.weight(1f)) {
                    Column(modifier = Modifier.fillMaxSize()) {
                        CollapsingToolbarScaffold(
                            modifier = Modifier.fillMaxSize(),
                            state = toolbarState,
                            scrollStrategy = ScrollStrategy.EnterAlwaysCollapsed,
                            toolbar = {
                                Column(
                                    modifier = Modifier
                                        .background(White)
                                        .padding(top = TopPadding, start = HorizontalPadding, end = HorizontalPadding)
                                        .imePadding()
                                ) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // Insert titles show billUrl as it is. Bill titles format
                                        // R.string.account_bill with the view model's billDate,
                                        // not the billDate argument. Long titles are cut at two
                                        // lines with an ellipsis.
                                        Text(
                                            text = if (billType.contains("billinserts")) {
                                                billUrl
                                            } else {
                                                stringResource(R.string.account_bill, pdfViewModel.billDate)
                                            },
                                            modifier = Modifier.weight(0.8f),
                                            color = Black,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 2,
                                            style = AppTypography.boldTitle
                                        )

                                        // The download icon appears only while isPageLoaded() is
                                        // true. That is the same flag that hides the loader
                                        // animation below, so the icon and the animation are never
                                        // shown together.
                                        if (pdfViewModel.isPageLoaded()) {
                                            Spacer(modifier = Modifier.width(16.dp))
                                            IconImage(
                                                Modifier
                                                    .padding(top = 5.dp)
                                                    .noRippleClickable {
                                                        CMAAnalytics.logClick("link_text", "downloads")
                                                        // The click is logged first, then the activity and
                                                        // billUrl are handed to the view model's
                                                        // downloadPdf.
                                                        pdfViewModel.downloadPdf(activity, billUrl)
                                                    },
                                                painterResource(R.drawable.ic_download),
                                                "download"
                                            )
                                        } else {
                                            // Keeps a fixed gap at the end of the title row while
                                            // the download icon is hidden.
                                            Spacer(modifier = Modifier.width(36.dp))
                                        }
                                    }
                                    // The chat row, with its fixed VIEW_BILL_PDF button type and
                                    // chat intent, is shown only for bills and never for inserts.
                                    if (!billType.contains("billinserts")) {
                                        Row(modifier = Modifier.fillMaxWidth().padding(top = 20.dp)) {
                                            Text(
                                                text = stringResource(R.string.chat_label),
                                                modifier = Modifier,
                                                color = Black,
                                                style = AppTypography.regularBody
                                            )
                                            Spacer(modifier = Modifier.width(2.dp))
                                            ChatButton(
                                                buttonType = ChatButtonType.VIEW_BILL_PDF,
                                                chatIntent = "OPTAPP_BILLINQ",
                                                chatAction = {}
                                            )
                                        }
                                    }
                                    Spacer(modifier = Modifier.height(HorizontalPadding))
                                }
                            }
                        ) {
                            Column(modifier = Modifier.fillMaxSize().background(BackgroundGray)) {
                                // The loader animation shows only while isPageLoaded() is false. It
                                // takes 82.5% of the height and a spacer takes 5%, and
                                // SpaceBetween puts the remaining 12.5% between them.
                                if (!pdfViewModel.isPageLoaded()) {
                                    Box(modifier = Modifier.fillMaxSize(1f)) {
                                        Column(
                                            modifier = Modifier.fillMaxSize(),
                                            verticalArrangement = Arrangement.SpaceBetween
                                        ) {
                                            Column(modifier = Modifier.fillMaxHeight(0.825f).fillMaxWidth(1f)) {
                                                // Progress is read inside a lambda, so each
                                                // animation frame reaches the Lottie node without
                                                // recomposing Render.
                                                LottieAnimation(
                                                    composition = composition,
                                                    progress = { progress },
                                                    modifier = Modifier
                                                        .padding(top = 10.dp, start = 10.dp, end = 10.dp)
                                                        .fillMaxSize(1f),
                                                    contentScale = ContentScale.FillBounds
                                                )
                                            }
                                            Column(modifier = Modifier.fillMaxHeight(0.05f).fillMaxWidth(1f)) {
                                                Spacer(modifier = Modifier.height(VerticalSpacing))
                                            }
                                        }
                                    }
                                }
                                Box {
                                    // constraints are in pixels, and their maxWidth and maxHeight
                                    // are the size handed to renderPdf.
                                    BoxWithConstraints(Modifier, contentAlignment = Alignment.TopCenter) {
                                        if (mPdfState != null) {
                                            val context = LocalContext.current
                                            val lazyState = mPdfState.lazyState
                                            // Keyed on Unit, so rendering starts once when this
                                            // branch first composes with a non-null state. The
                                            // state is closed when the branch leaves composition.
                                            DisposableEffect(Unit) {
                                                pdfViewModel.renderPdf(
                                                    context,
                                                    mPdfState,
                                                    constraints.maxWidth,
                                                    constraints.maxHeight,
                                                    true
                                                )
                                                onDispose {
                                                    mPdfState.close()
                                                }
                                            }
                                            // Nothing is listed until renderPdf has set pdfRender.
                                            // After that the list has one item per page, and the
                                            // single zoom state scales the whole list rather than
                                            // each page.
                                            mPdfState.pdfRender?.let { render ->
                                                LazyColumn(
                                                    modifier = Modifier
                                                        .background(Color.Green)
                                                        .fillMaxSize()
                                                        .zoomable(rememberZoomState()),
                                                    state = lazyState,
                                                    horizontalAlignment = Alignment.CenterHorizontally
                                                ) {
                                                    // Each item collects its own page flow, so a page
                                                    // recomposes on its own when its content changes.
                                                    items(render.pageCount) { index ->
                                                        val pageContent =
                                                            render.pageLists[index].stateFlow.collectAsState().value
                                                        // A page's bitmap is requested when its item enters
                                                        // composition and recycled when the lazy list
                                                        // disposes the item. Pages scrolled well off screen
                                                        // therefore release their bitmaps.
                                                        DisposableEffect(Unit) {
                                                            render.pageLists[index].load()
                                                            onDispose {
                                                                render.pageLists[index].recycle()
                                                            }
                                                        }
                                                        // A PageContent entry is drawn as an image with its
                                                        // content description, and a BlankPage entry is
                                                        // drawn at its reported width and height.
                                                        when (pageContent) {
                                                            is PageContentInt.PageContent -> {
                                                                PdfImage(
                                                                    Modifier.padding(start = 8.dp, top = 11.dp, end = 8.dp),
                                                                    { pageContent.bitmap.asImageBitmap() },
                                                                    pageContent.contentDescription
                                                                )
                                                                // A page showing a bitmap sets the flag 200 ms
                                                                // later. The first page to do so removes the loader,
                                                                // shows the download icon and turns on the divider
                                                                // shadow, and later pages set it again with no
                                                                // further change.
                                                                LaunchedEffect(true) {
                                                                    delay(200)
                                                                    pdfViewModel.setPageLoaded(true)
                                                                }
                                                            }

                                                            is PageContentInt.BlankPage -> {
                                                                BlackPage(pageContent.width, pageContent.height)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The divider strip and page indicator are drawn over the top
                                    // of the page list inside the same Box, and appear only once a
                                    // render state exists.
                                    if (mPdfState != null) {
                                        Column(modifier = Modifier.fillMaxWidth()) {
                                            // Shadow example: before a page has loaded, offset and
                                            // radius are both 0 dp, so the 2 dp strip is flat.
                                            // Afterwards it casts a shadow offset 4 dp down with a
                                            // 15 dp radius.
                                            Surface(
                                                modifier = Modifier
                                                    .background(Color.Gray)
                                                    .height(2.dp)
                                                    .fillMaxWidth()
                                                    .coloredShadow(
                                                        offsetY = (if (pdfViewModel.isPageLoaded()) 4 else 0).dp,
                                                        shadowRadius = (if (pdfViewModel.isPageLoaded()) 15 else 0).dp
                                                    )
                                            ) {}
                                            Row {
                                                Spacer(modifier = Modifier.width(16.dp))
                                                // The label is current page over page count, for
                                                // example "3/12" on the third of twelve pages, and
                                                // both values are read from the render state.
                                                PageIndicator(
                                                    Modifier
                                                        .padding(top = 21.dp, start = 22.dp)
                                                        .height(39.dp)
                                                        .width(90.dp),
                                                    "${mPdfState.currentPage}/${mPdfState.pdfPageCount}",
                                                    7.dp,
                                                    7.dp
                                                )
                                            }
                                        }
                                    }
                                }
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .alpha(0f)
                                        .background(DividerGray)
                                        .height(0.dp)
                                ) {}
                            }
                        }
                    }
                }
                // This area sits outside the scaffold, so the close button stays fixed while the
                // PDF list scrolls.
                Column(modifier = Modifier.background(White)) {
                    BottomCloseButton(enabled = true) {
                        // The close button goes through the back dispatcher, so once the lock has
                        // passed it exits the same way as system back. Before that, and whenever
                        // no dispatcher owner is present, the press does nothing.
                        CoroutineScope(Dispatchers.Main).launch {
                            if (!backPressState.value) {
                                onBackPressedDispatcher?.onBackPressed()
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(navigationBarPadding))
                }
            }
        }
    }
}
