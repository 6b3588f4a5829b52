/*
 * Renders the contact-support screen through ContactInfoTemplate, with header, image, text and
 * buttons all read from the contact state of ContactSupportViewModel. On first composition it logs
 * one analytics screen name, chosen from that state, the extender Wi-Fi type and the submitted and
 * processing flags. A DisposableEffect registers an ON_START observer, passes the shared
 * troubleshoot data to the view model and calls updateContactScreen(screenName); on dispose it
 * logs and removes the observer. Button taps either navigate through onLink or open a custom tab.
 * A remembered label holder carries the chosen analytics name from the launch effect to the retry
 * link.
 */
package app.restart

import app.ui.components.StandardText
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.extender.ExtenderUseCase
import app.navigation.NavigationLink
import app.theme.AppDimens
import app.theme.ThemeDefaults
import app.theme.ThemeDefaults.buttonStyles as appFontFamily
import app.ui.components.openUrlInCustomTab
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import troubleshoot.ContactInfoTemplate
import kotlinx.coroutines.launch
import androidx.compose.material.ButtonDefaults
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Stateless holder: all per-screen state lives in the view models and in values remembered inside
 * render.
 */
object ContactSupportScreen {
    @Composable
    fun render(
        screenName: String,
        onLink: (String) -> Unit = {},
        viewModel: ContactSupportViewModel = hiltViewModel<ContactSupportViewModel>(),
        sharedViewModel: TroubleShootSharedViewModel,
        chatTag: String = ""
    ) {
        // A plain mutable holder, not Compose state, so writing to it never triggers
        // recomposition. It starts at the default label, and the launch effect may overwrite it
        // with an extender-specific name. The retry link reads it at click time, so it logs under
        // whatever name the effect picked.
        val categoryLabel = remember { Ref.ObjectRef<String>().apply { element = "ts_contact_support" } }
        val owner = LocalLifecycleOwner.current
        // The unchecked cast requires the screen to be hosted in MainActivity and throws
        // otherwise; the activity is needed to open custom tabs.
        val activity = LocalActivity.current as MainActivity
        // Null when there is no dispatcher owner; the back button then does nothing.
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // Screen logging
        LaunchedEffect(key1 = true) {
            // A non-empty analytics text is logged as is, and the whole else branch is skipped. In
            // that case setProcessing is not called and the label holder keeps its default.
            if (viewModel.getContactState().googleAnalyticsTxt.length > 0) {
                Timber.tag("GALog").i("ON_START, %s", viewModel.getContactState().googleAnalyticsTxt)
                CMAAnalytics.logScreen(viewModel.getContactState().googleAnalyticsTxt)
            } else {
                ScreenAnalytics.logScreen(screenName)
                // The processing flag is true only for "INSTALL_EXTENDER" and is read just below
                // to tell the 6E name from the 6 name.
                viewModel.setProcessing(screenName == "INSTALL_EXTENDER")
                if (viewModel.isSubmitted()) {
                    // Traced cases: WIFI5 gives "extender5_contact_support" whatever the screen.
                    // WIFI6 with "INSTALL_EXTENDER" gives "extender6e_contact_support", and WIFI6
                    // with any other screen gives "extender6_contact_support". Any other type
                    // gives "ts_contact_support".
                    val finalScreenName = if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI5) {
                        "extender5_contact_support"
                    } else if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI6) {
                        if (viewModel.isProcessing()) "extender6e_contact_support" else "extender6_contact_support"
                    } else {
                        "ts_contact_support"
                    }
                    // Stored in the holder so the retry link's click logging uses the same
                    // extender-specific name.
                    categoryLabel.element = finalScreenName
                    CMAAnalytics.logScreen(categoryLabel.element)
                } else {
                    // In this branch the holder is left at its default; only the logged screen
                    // name changes for video-stream chat.
                    val finalScreenName = if (viewModel.getContactState().isVideoStreamChat) "stream_secondfail" else "ts_contact_support"
                    CMAAnalytics.logScreen(finalScreenName)
                }
            }
        }

        // Lifecycle observer and troubleshoot state
        DisposableEffect(key1 = owner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    // Adding an observer replays events up to the current lifecycle state, so this
                    // fires at once if the activity is already started. It fires again each time
                    // the activity returns to the foreground.
                    viewModel.onStart(owner)
                }
            }
            owner.lifecycle.addObserver(observer)

            // Adding TroubleshootState to viewmodel
            sharedViewModel.troubleShootData?.let { state ->
                viewModel.setTroubleshootState(state)
            }

            // Runs after the troubleshoot state has been handed over, so that state is already in
            // place when the screen content is updated.
            viewModel.updateContactScreen(screenName)

            onDispose {
                // Logs with whatever analytics text the state holds at dispose time, which may be
                // empty.
                CMAAnalytics.logEvent(viewModel.getContactState().googleAnalyticsTxt, "OnDispose")
                owner.lifecycle.removeObserver(observer)
            }
        }

        // Every template argument is read from the contact state during composition, so the
        // template reflects only what that state holds when this recomposes.
        ContactInfoTemplate(
            showToolbar = true,
            content = {
                Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
                // Content column
                Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.CenterHorizontally) {
                    Column {
                        // The chat button appears only when showFirstItem is set; video-stream
                        // chat switches it to the stream-failure variant.
                        if (viewModel.getContactState().showFirstItem) {
                            val chatTagChange = if (viewModel.getContactState().isVideoStreamChat) ChatButtonType.STREAM_FAILURE else ChatButtonType.STANDARD
                            ChatButton(
                                buttonType = chatTagChange,
                                chatIntent = chatTag,
                                chatAction = {
                                    CMAAnalytics.logAction(viewModel.getContactState().googleAnalyticsTxt, "onclick-Chat us")
                                    Timber.tag("textAction").i("on click action")
                                },
                                routeName = NavigationLink.ContactSupportScreenToScreen.route,
                                onNavigateTo = onLink
                            )

                            Spacer(modifier = Modifier.height(AppDimens.spacing))
                        }
                        // The retry link and its spacing are shown only after submission, the same
                        // condition that selects the extender analytics name.
                        if (viewModel.isSubmitted()) {
                            Spacer(modifier = Modifier.weight(1f))
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                                StandardText(
                                    modifier = Modifier.singleClickModifier(onLink, categoryLabel),
                                    text = stringResource(id = R.string.contact_support_category_link),
                                    style = TextStyle(
                                        color = ThemeDefaults.typography.body1.color,
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = appFontFamily,
                                        lineHeight = 26.sp
                                    ),
                                )
                            }

                            Spacer(modifier = Modifier.height(18.dp))
                        }
                    }
                    if (viewModel.getContactState().showBottomView) {
                        val firstButtonText = viewModel.getContactState().bottomViewFirstButtonText
                        val secondButtonText = viewModel.getContactState().bottomViewSecondButtonText
                        // The screen name is appended to a non-empty link. For example, "help" with screenName
                        // "INSTALL_EXTENDER" gives "help/INSTALL_EXTENDER".
                        val firstButtonLink = viewModel.getContactState().bottomViewFirstButtonLink.let { if (it.length > 0) it + "/" + screenName else it }
                        val secondButtonLink = viewModel.getContactState().bottomViewSecondButtonLink
                        Box(modifier = Modifier.fillMaxSize()) {
                            val coroutineScope = rememberCoroutineScope()
                            Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                                // An empty label hides that button. The 20 dp gap below is added
                                // only when both buttons are visible.
                                if (firstButtonText != "") {
                                    standardButton(modifier = Modifier.fillMaxWidth(), text = firstButtonText, onClick = {
                                        if (viewModel.getContactState().isWebViewContent && firstButtonLink.length > 0) {
                                            coroutineScope.launch {
                                                viewModel.sendTroubleshootRequest()
                                            }
                                            openUrlInCustomTab(activity, firstButtonLink)
                                        } else if (firstButtonLink.length > 0) {
                                            onLink(firstButtonLink)
                                        }
                                    })
                                }
                                if (firstButtonText != "" && secondButtonText != "") {
                                    Spacer(modifier = Modifier.height(20.dp))
                                }
                                if (secondButtonText != "") {
                                    // The second button gets a 2 dp resting drop shadow only when
                                    // a first button sits above it. Its pressed and disabled
                                    // elevations are always 0.
                                    val showDropshadow = firstButtonText != ""
                                    smallBorderedButton(modifier = Modifier.fillMaxWidth(), text = secondButtonText, elevation = ButtonDefaults.elevation(if (showDropshadow) 2.dp else 0.dp, 0.dp, 0.dp), onClick = {
                                        if (secondButtonLink.length > 0) {
                                            // Unlike the first link, this one is passed on without
                                            // the screen-name suffix.
                                            onLink(secondButtonLink)
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            },
            isAnimatedImage = viewModel.getContactState().isAnimatedImage,
            imageId = viewModel.getContactState().imageId,
            header = viewModel.getContactState().header,
            contentText = viewModel.getContactState().contentText,
            isImageContentActive = viewModel.getContactState().isImageContentActive,
            showCancelButton = true,
            onCancel = {
                CMAAnalytics.logAction(viewModel.getContactState().googleAnalyticsTxt, "onclick-Cancel")
                onLink(viewModel.getContactState().cancelButtonLink)
            },
            showBackButton = true,
            onBack = {
                CMAAnalytics.logAction(viewModel.getContactState().googleAnalyticsTxt, "onclick-BackAction")
                backDispatcher?.onBackPressed()
            },
        )
    }

    // Click handled at most once per second: logs the retry action and opens the extender setup flow.
    private fun Modifier.singleClickModifier(
        onLink: (String) -> Unit,
        categoryLabel: Ref.ObjectRef<String>
    ): Modifier {
        return this.then(
            Modifier.composed {
                // Remembered per use of the modifier, because composed gives each call site its
                // own state. Starting at 0 means the first click always passes. Example: a click
                // at 5000 ms is handled, a click at 5800 ms (800 ms later) is ignored, and a click
                // at 6001 ms (1001 ms later) is handled. Exactly 1000 ms later is still ignored,
                // because the test is strictly greater.
                var lastClickTime by remember { mutableLongStateOf(0L) }
                // Remembered so the clickable keeps one interaction source across recompositions;
                // with indication null no ripple is drawn.
                val interactionSource = remember { MutableInteractionSource() }

                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        val now = System.currentTimeMillis()
                        if (now - lastClickTime > 1000L) {
                            lastClickTime = now
                            // Reads the holder at click time, so it picks up the label set by the
                            // launch effect even though that was written after this modifier was
                            // built.
                            CMAAnalytics.logAction(categoryLabel.element, "onclick-I want to try the setup steps again")
                            onLink(NavigationLink.ContactSupportScreenToXtendStartedScreen.route)
                        }
                    }
                )
            }
        )
    }
}
