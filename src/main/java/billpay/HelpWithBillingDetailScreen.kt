/*
 * Renders a help-with-billing detail page whose title, descriptions and entries are looked up from
 * HelpWithBillState by a screen key. The content sits in a scrolling area, with a chat button at
 * its end and a close button below it. On entry the screen is tracked once, and the view model's
 * reviewRequest flow is collected so that an in-app review is shown whenever it emits true. A
 * lifecycle observer is added inside a DisposableEffect and calls onStop and then
 * launchInAppReview on each ON_STOP. LifecycleDisposableEffect is returned as that effect's
 * result, so leaving composition logs an analytics event and removes the observer.
 */
package billpay

import androidx.navigation.NavHostController
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zentano.cma.core.data.local.HelpWithBillState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.feature_billpay.R
import com.zentano.cma.feature_billpay.data.model.HelpWithBillData
import app.ui.components.ScreenScaffold
import app.ui.components.AddContent
import app.ui.components.CloseButton
import app.navigation.NavRoute
import timber.log.Timber
import app.theme.AppTypography
import app.theme.AppDimens.spacing
import app.theme.AppDimens.spacingLarge
import app.theme.ColorPalette.white
/**
 * Holds the composable and its effect cleanup class; the object itself keeps no state.
 */
object HelpWithBillingDetailScreen {


    /**
     * The screen value picks the content and whether the contact heading is shown. onNavigate
     * receives a route string when chat is tapped, and by default it does nothing.
     */
    @Composable
    fun Render(
        screen:String = "lowerMyBill",
        onNavigate: (String) -> Unit = {},
        navController: NavHostController,
        viewModel: AppReviewViewModel = viewModel()
    ) {

        val onBackPressedDispatcher =
            LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        val context = LocalContext.current
        val scrollState = rememberScrollState()

        // The key true never changes, so tracking runs once each time the screen enters
        // composition, not on every recomposition.
        LaunchedEffect(true) {
            viewModel.trackScreen("help_with_billing")
        }

        // The effect below is keyed on this reference, so collection restarts only if the view
        // model hands back a different flow object.
        val timerCompleted = viewModel.reviewRequest

        // Shows the in-app review once the review timer reports completion
        LaunchedEffect(timerCompleted) {
            // Every emitted value is logged, but only true triggers showReview; false values are
            // ignored apart from the log.
            viewModel.reviewRequest.collect {
                Timber.tag("PReview").i("timerCompleted.collect %s ", it)
                if (it) viewModel.showReview(context, "help_with_billing")
            }
        }

        // Keyed on the lifecycle owner: if it changes, the old effect is disposed, which removes
        // its observer, before a new observer is added.
        DisposableEffect(lifecycleOwner) {

            // Only ON_STOP is handled, and onStop runs before launchInAppReview each time; other
            // lifecycle events pass through untouched.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) {
                    viewModel.onStop(lifecycleOwner)
                    viewModel.launchInAppReview()

                    Timber.tag("PReview").i("HelpWithBillingDetailScreen : %s ", event)
                }
            }

            lifecycleOwner.lifecycle.addObserver(observer)

            // This object serves as the effect's dispose handler. Compose calls its dispose when
            // the screen leaves composition or lifecycleOwner changes.
            LifecycleDisposableEffect(
                lifecycleOwner,
                observer
            )
        }

        ScreenScaffold {

            Column(
                modifier = Modifier.fillMaxWidth().background(white),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // weight(1F) gives this column the height left over after the spacer and close
                // button. As a result, only the help content scrolls and the close button stays
                // below it.
                Column(
                    modifier = Modifier.fillMaxWidth().weight(1F).verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier.padding(
                            start = spacing,
                            top = spacing,
                            end = spacing,
                            bottom = spacing
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        var mainTitle: String
                        var subContent: List<HelpWithBillData>

                        // A null result means the screen key has no content. Any string not known
                        // to HelpWithBillState takes that path.
                        val billingContent = HelpWithBillState.getBillingContentByScreen(screen)

                        if (billingContent == null) {
                            // Returning from the ScreenScaffold lambda ends all of its content.
                            // The spacer and close button further down are not emitted either, so
                            // the page stays blank apart from the white background.
                            return@ScreenScaffold
                        } else {
                            mainTitle = billingContent.text
                            subContent = billingContent.data
                        }


                        Text(
                            text = mainTitle,
                            modifier = Modifier.padding(
                                start = 0.dp,
                                top = spacingLarge,
                                end = 0.dp,
                                bottom = spacing
                            ),
                            style = AppTypography.textStyle16,
                        )

                        // The top description and its trailing spacer appear only when topDesc is
                        // non-empty.
                        if (billingContent.topDesc != "") {
                            Text(
                                text = billingContent.topDesc,
                                style = AppTypography.textStyle49
                            )
                            Spacer(Modifier.height(spacingLarge))
                        }


                        // Entries are drawn in list order, and each entry's flags decide whether
                        // AddContent shows it as an image or a bullet. An empty list simply draws
                        // nothing between the descriptions.
                        for (subBillingContent in subContent) {
                            AddContent(
                                subBillingContent.startContentWithBold,
                                subBillingContent.content,
                                subBillingContent.hyperLinkText,
                                subBillingContent.hyperLinkURL,
                                subBillingContent.isImage,
                                subBillingContent.isBullet)
                        }

                        // bottomDesc only decides whether this block appears; the text shown comes
                        // from a string resource.
                        if (billingContent.bottomDesc != "") {
                            Spacer(Modifier.height(spacing))
                            Text(
                                text = stringResource(R.string.payment_history_bottom_desc),
                                style = AppTypography.textStyle49
                            )
                        }

                        // For "trouble" the contact heading is replaced by a spacer; every other
                        // key, including the default "lowerMyBill", shows the heading.
                        if (screen != "trouble") {

                            Text(
                                text = stringResource(R.string.button_contact_cg),
                                modifier = Modifier.padding(
                                    start = 0.dp,
                                    top = spacing,
                                    end = 0.dp,
                                    bottom = spacing
                                ),
                                style = AppTypography.textStyle24,
                            )
                        } else {
                            Spacer(Modifier.height(spacing))
                        }

                        // On tap, onNavigate receives the chat landing route first, and only then
                        // is closeChatWindow called with the nav controller.
                        ChatButton(
                            buttonType = ChatButtonType.STANDARD,
                            chatIntent = "OPTAPP_BILLHELP",
                            chatAction = {
                                onNavigate(NavRoute.ChatLandingScreenToMyBillHomeScreen.route)
                                closeChatWindow(navController)
                                Timber.tag("textAction").i("on click action")
                            }
                        )
                    }

                }

                Spacer(Modifier.height(spacingLarge))
                // With no back dispatcher the button does nothing.
                CloseButton { onBackPressedDispatcher?.onBackPressed() }


            }
        }
    }

    /**
     * Implements DisposableEffectResult so it can be returned directly from the DisposableEffect
     * block in place of an onDispose lambda.
     */
    class LifecycleDisposableEffect(
        private val lifecycleOwner: LifecycleOwner,
        private val observer: LifecycleEventObserver
    ) : DisposableEffectResult {
        /**
         * Logs the dispose event before detaching the observer, so the event is recorded even
         * though no further lifecycle callbacks reach this screen.
         */
        override fun dispose() {
            CMAAnalytics.logEvent("help_with_billing", "OnDispose")
            lifecycleOwner.lifecycle.removeObserver(observer)

        }
    }

}
