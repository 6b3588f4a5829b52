/*
 * Base activity for the chat SDK's screens. It refuses to open unless the SDK is initialized. It
 * then applies the SDK theme and system bar colors, injects its dependencies and may lock the
 * orientation. While the activity is started, it collects chat repository events and turns them
 * into component dialogs, detail screens, error alerts or actions. `performAction` handles
 * deep-link, login and web actions through host handlers on `ASAPP.instance` and passes every
 * other action to `ASAPPActions`. A pending login action is kept in `userLoginAction` and in the
 * saved state, so `performLoginAction` can resume its next action after the host finishes the
 * login.
 */
package com.dradalin.chatsdk.activities

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPAllowedOrientations
import com.dradalin.chatsdk.ASAPPCustomViewStyles
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.ASAPPTextTypeManager
import com.dradalin.chatsdk.AtomicViewTypeLoaderFactory
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.actions.ASAPPActionComponentView
import com.dradalin.chatsdk.actions.ASAPPActionDeepLink
import com.dradalin.chatsdk.actions.ASAPPActionFinish
import com.dradalin.chatsdk.actions.ASAPPActionUserLogin
import com.dradalin.chatsdk.actions.ASAPPActionWeb
import com.dradalin.chatsdk.actions.ASAPPActions
import com.dradalin.chatsdk.churros.wrapWithLocale
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.databinding.AsappToolbarBinding
import com.dradalin.chatsdk.fragments.ASAPPComponentViewDialogFragment
import com.dradalin.chatsdk.i18n.LanguageManager
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.repository.event.ActionStartedChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.ApiRequestErrorChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.ApiRequestUnknownErrorChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.ChatRepositoryBaseEvent
import com.dradalin.chatsdk.repository.event.DisplayComponentChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.FinishActionChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.PerformActionRequiredInputsMissingChatRepositoryEvent
import com.dradalin.chatsdk.repository.storage.PendingMessagesStore
import com.dradalin.chatsdk.requestmanager.AnalyticsRequestManager
import com.dradalin.chatsdk.utils.ASAPPConstants
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.asColorFilter
import com.dradalin.chatsdk.utils.statusBarBackgroundColor
import com.dradalin.chatsdk.utils.toolbarBackgroundColor
import com.dradalin.chatsdk.utils.toolbarButtonColor
import com.dradalin.chatsdk.utils.toolbarIconTintColor
import com.dradalin.chatsdk.utils.toolbarTextColor
import com.dradalin.chatsdk.utils.isDarkMode
import com.dradalin.chatsdk.utils.launchOrErr
import com.dradalin.chatsdk.utils.showOopsAlert
import com.dradalin.chatsdk.utils.toast
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem
import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

import org.json.JSONObject

abstract class BaseASAPPActivity : AppCompatActivity() {
    /**
     * Registered at the end of onCreate, so it exists only when SDK initialization succeeded. It
     * is handed to `userLoginResultHandler`, and its result is forwarded to `handleLoginResult`.
     */
    private lateinit var loginActivityResult: ActivityResultLauncher<Intent>
    /**
     * Receives the result code from the login launched through `loginActivityResult`. The default
     * ignores it, so subclasses override it to react to login completion.
     */
    open fun handleLoginResult(resultCode: Int) {}
    /**
     * False when `chatRepository` was never injected, which happens when the SDK was not
     * initialized at either injection point (`attachBaseContext` or `onCreate`).
     */
    protected val wasDaggerInjected: Boolean
        get() = this::chatRepository.isInitialized

    override fun onResume() {
        super.onResume()
        // `hasResumed` stays true only between onResume and onPause, so subclasses can tell
        // whether the screen is in the foreground.
        hasResumed = true
    }

    override fun onPause() {
        super.onPause()
        hasResumed = false
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Calling finish() inside onCreate makes Android go straight to onDestroy, so onStart,
        // which reads the injected `chatRepository`, does not run for an uninitialized SDK.
        if (!ASAPP.isInitialized) {
            toast(getString(R.string.asapp_init_failed))
            ASAPPLog.e(TAG, "(onCreate) Please call ASAPP.init() before attempting to open chat.")
            finish()
            return
        }

        // Styling runs before injection and before any subclass inflates views, because setTheme
        // only affects views created after it.
        applyStyle()

        // dependency injection
        ASAPP.graph().inject(this)
        // Read after injection. Note that `attachBaseContext` may already have injected once.
        val allowedOrientations = ASAPP.instance.getStyleConfig().allowedOrientations

        // Lock the orientation on mobile devices or when portrait lock is requested
        if (ASAPP.instance.deviceType == ASAPPConstants.DeviceType.DEVICE_MOBILE || allowedOrientations === ASAPPAllowedOrientations.PORTRAIT_LOCK) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        loginActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> handleLoginResult(result.resultCode) }
    }

    override fun onStart() {
        super.onStart()

        // A fresh scope is created on every start and cancelled in onStop, so repository events
        // are handled only while the activity is visible.
        val visibleScope = CoroutineHelper.createMainScope(TAG)
        this.visibleScope = visibleScope

        visibleScope.launchOrErr(TAG, "chatRepository.mutableSharedFlow") {
            chatRepository.mutableSharedFlow
                .collect { event -> onViewEventReceived(event) }
        }
    }

    override fun onStop() {
        super.onStop()
        visibleScope?.cancel()
        visibleScope = null
    }

    /**
     * An INSET style shows a dialog fragment over this screen. Any other style starts
     * `ASAPPDetailsActivity` with the same view JSON.
     */
    private fun displayComponent(displayStyle: ASAPPActionComponentView.DisplayStyle, viewJSONString: String) {
        if (displayStyle == ASAPPActionComponentView.DisplayStyle.INSET) {
            ASAPPLog.d(TAG, "(displayComponent) ComponentView: INSET")
            val dialogFragment = ASAPPComponentViewDialogFragment.newInstance(null, null, viewJSONString, false)
            dialogFragment.show(supportFragmentManager, "Sample")
        } else {
            ASAPPLog.d(TAG, "(displayComponent) ComponentView: FULL")
            val intent = ASAPPDetailsActivity.newIntent(this, null, null, viewJSONString)
            startActivity(intent)
        }
    }

    /**
     * Created lazily on first use, which comes after `applyStyle` has called `loadViewStyles` in
     * onCreate.
     */
    private val customViewStyles: ASAPPCustomViewStyles by lazy {
        AtomicViewTypeLoaderFactory.create().getViewStyles(this)
    }

    /**
     * Call this after the toolbar layout is inflated. The overflow icon is first tinted with
     * `toolbarButtonColor`, then the title-bar style's `actionMoreButton` color replaces that tint
     * when one is set.
     */
    protected fun enableToolbar(binding: AsappToolbarBinding) {
        val toolbarBackgroundColor = this.toolbarBackgroundColor
        binding.toolbar.background = ColorDrawable(toolbarBackgroundColor)
        binding.toolbar.overflowIcon?.colorFilter = this.toolbarButtonColor.asColorFilter
        customViewStyles.titleBar.actionMoreButton.color?.let {
            binding.toolbar.overflowIcon?.colorFilter = it.toInt().asColorFilter
        }
        setSupportActionBar(binding.toolbar)
        // The framework title is hidden because titles go into the custom `toolbarTitle` view (see
        // setTitle).
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val titleGravity = if (ASAPP.instance.getStyleConfig().isActivityTitleCentered) {
            Gravity.CENTER_HORIZONTAL
        } else {
            Gravity.START
        }
        setToolbarChildGravity(binding.titleIconContainer, titleGravity)

        binding.toolbarTitle.setTextColor(this.toolbarTextColor)
        binding.toolbarIcon.setColorFilter(this.toolbarIconTintColor)
    }

    /**
     * Hook called when the toolbar home/up item is tapped. The default does nothing, and the
     * superclass handling still runs afterwards.
     */
    protected open fun onUpClick() {
        // no-op
    }

    private fun applyStyle() {
        // Loading the text and view styles here fills the style loaders before `customViewStyles`
        // is first read.
        setTheme(ASAPP.instance.theme)
        ASAPPTextTypeManager.instance.loadTextStyles(this)
        AtomicViewTypeLoaderFactory.create().loadViewStyles(this)
        setNavAndStatusBar()
    }

    @JvmOverloads
    protected fun enableBackButton(useSecondaryButtonIcon: Boolean = false) {
        // Requires a support action bar, normally set by `enableToolbar`. Without one it only logs
        // a warning.
        if (supportActionBar == null) {
            ASAPPLog.w(TAG, "(enableBackButton) called, but actionBar was null")
            return
        }
        val buttonRes = when (useSecondaryButtonIcon) {
            true -> ASAPP.instance.getStyleConfig().secondaryBackButtonRes
            else -> ASAPP.instance.getStyleConfig().primaryBackButtonRes
        }
        val icon = ContextCompat.getDrawable(this, buttonRes)
        icon?.colorFilter = this.toolbarButtonColor.asColorFilter
        // The same tint rule as the overflow icon: `actionBackButton` color from the view styles
        // overrides `toolbarButtonColor` when present.
        customViewStyles.titleBar.actionBackButton.color?.let {
            icon?.colorFilter = it.toInt().asColorFilter
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(icon)
    }

    protected fun setToolbarLogo(toolbarIcon: ImageView, logo: Int) {
        toolbarIcon.setImageResource(logo)
        AccessibilityUtil.makeHeading(toolbarIcon)
    }

    /**
     * A zero resource id is ignored. Otherwise the custom toolbar title is used and marked as an
     * accessibility heading, falling back to the framework title when the layout has no
     * `toolbarTitle`.
     */
    override fun setTitle(titleId: Int) {
        if (titleId == 0) {
            return
        }

        val textView = findViewById<TextView?>(R.id.toolbarTitle)
        if (textView != null) {
            textView.setText(titleId)
            AccessibilityUtil.makeHeading(textView)
        } else {
            super.setTitle(titleId)
        }
    }

    /**
     * Same routing as the resource-id overload, but there is no empty or zero check.
     */
    override fun setTitle(title: CharSequence) {
        val textView = findViewById<TextView?>(R.id.toolbarTitle)
        if (textView != null) {
            textView.text = title
            AccessibilityUtil.makeHeading(textView)
        } else {
            super.setTitle(title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // `onUpClick` runs first, then the default handling still decides the returned
                // value.
                onUpClick()
                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    protected var hasResumed = false

    /**
     * Returns true when the caller should wait for a server response. Deep-link, login and web
     * actions are handled here with the host's handlers; everything else is delegated together
     * with this activity's `lifecycleScope`.
     */
    protected fun performAction(
        action: ASAPPAction,
        component: Component? = null,
        buttonItem: ASAPPButtonItem? = null,
        isInsideInlineForm: Boolean = false
    ): Boolean {
        return when (action) {
            is ASAPPActionDeepLink -> {
                // A deep link without a name calls no handler and returns false.
                if (action.name != null) {
                    triggerDeepLinkHandler(action.name, action.data)
                    action.clientShouldWaitForResponse()
                } else {
                    false
                }
            }

            is ASAPPActionUserLogin -> {
                triggerUserLoginHandler(action)
                // The result of `triggerUserLoginHandler` is not used, so the wait flag comes from
                // the action even when no login handler is set.
                action.clientShouldWaitForResponse()
            }

            is ASAPPActionWeb -> {
                triggerWebLinkHandler(action.uri)
                // Web links never make the caller wait.
                false
            }

            else -> return ASAPPActions.performAction(
                action,
                this,
                chatRepository,
                analyticsRequestManager,
                component,
                buttonItem,
                isInsideInlineForm,
                lifecycleScope
            )
        }
    }

    /**
     * Continues only when a stored login action has a `nextAction`; otherwise the stored action is
     * kept.
     */
    protected fun performLoginAction() {
        // Use the stored user login response to continue the next action.
        userLoginAction?.let { action ->
            action.nextAction?.let { nextAction ->
                // Clear the current action if we're about to continue
                userLoginAction = null
                // The field is cleared before this call because `nextAction` may itself be a
                // login, which stores a new `userLoginAction` that must not be wiped afterwards.
                performAction(nextAction)
            }
        }
    }

    private fun setToolbarChildGravity(view: View?, gravity: Int) {
        if (view != null) {
            // The cast requires the view to be a direct child of a Toolbar; other layout params
            // throw ClassCastException. A null view is skipped.
            val params = view.layoutParams as Toolbar.LayoutParams
            params.gravity = gravity
            view.layoutParams = params
        }
    }

    private fun showBrowser(webUri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, webUri)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ASAPPLog.w(TAG, "(showBrowser) No activity found to handle uri: $webUri", e)
        }
    }

    private fun triggerDeepLinkHandler(link: String?, data: JSONObject?) {
        // The metric is counted only when a handler is registered. Without one, only an error is
        // logged.
        ASAPP.instance.deepLinkHandler?.let { handler ->
            sdkMetricsManager.count(CountEvent.CALLBACK_DEEP_LINK)
            ASAPPLog.d(
                TAG, "(triggerDeepLinkHandler) " +
                        "calling ASAPP.instance.webLinkHandler with $link"
            )
            handler.handleASAPPDeepLink(link, data, this)
        } ?: ASAPPLog.e(TAG, "(triggerDeepLinkHandler) Missing ASAPPDeepLinkHandler")
    }

    private fun triggerWebLinkHandler(link: Uri) {
        val webLinkHandler = ASAPP.instance.webLinkHandler
        // A registered host handler takes precedence. Otherwise the link opens in the default
        // browser, and no callback metric is counted.
        if (webLinkHandler != null) {
            sdkMetricsManager.count(CountEvent.CALLBACK_WEB_LINK)
            ASAPPLog.d(
                TAG, "(triggerWebLinkHandler) " +
                        "calling ASAPP.instance.webLinkHandler with $link"
            )
            webLinkHandler.handleASAPPWebLink(link.toString(), this)
        } else {
            ASAPPLog.d(
                TAG, "(triggerWebLinkHandler) " +
                        "no handler set, opening default browser with $link"
            )
            showBrowser(link)
        }
    }

    /**
     * Pending login action awaiting the host's login result. It is saved and restored across
     * recreation with the instance state.
     */
    protected var userLoginAction: ASAPPActionUserLogin? = null

    /**
     * `userLoginResultHandler` is preferred over `userLoginHandler`. The action is stored only
     * when one of them exists; with neither, this returns false and leaves the field unchanged.
     * The default argument reuses the stored action, so a call with no arguments retries the
     * pending login.
     */
    protected fun triggerUserLoginHandler(userLoginAction: ASAPPActionUserLogin? = this.userLoginAction): Boolean {
        ASAPP.instance.userLoginResultHandler?.let { handler ->
            this.userLoginAction = userLoginAction
            sdkMetricsManager.count(CountEvent.CALLBACK_USER_LOGIN)
            handler.loginASAPPUser(loginActivityResult)
            return true
        }

        // This handler gets a request code and the activity instead of `loginActivityResult`, so
        // its result does not reach `handleLoginResult` through the launcher.
        ASAPP.instance.userLoginHandler?.let { handler ->
            this.userLoginAction = userLoginAction
            sdkMetricsManager.count(CountEvent.CALLBACK_USER_LOGIN)
            // request code for the login activity result
            handler.loginASAPPUser(5112, this)
            return true
        }
        return false
    }

    /**
     * Only the first matching branch runs, and event types not listed here are ignored.
     */
    internal fun onViewEventReceived(event: ChatRepositoryBaseEvent) {
        if (event is DisplayComponentChatRepositoryEvent) {
            displayComponent(event.displayStyle, event.viewJSONString)
        } else if (event is ActionStartedChatRepositoryEvent) {
            performAction(event.action, event.component, isInsideInlineForm = event.isInsideInlineForm)
        } else if (event is FinishActionChatRepositoryEvent) {
            performFinishAction(event.finishAction)
        } else if (event is PerformActionRequiredInputsMissingChatRepositoryEvent) {
            // Inside an inline form no alert is shown for missing required inputs.
            if (!event.isInsideInlineForm) {
                val message = getString(R.string.asapp_form_with_required_unfilled)
                showOopsAlert(message)
            }
        } else if (event == ApiRequestUnknownErrorChatRepositoryEvent) {
            val message = getString(R.string.asapp_request_unknown_response)
            showOopsAlert(message)
        } else if (event is ApiRequestErrorChatRepositoryEvent) {
            if (!event.isInsideInlineForm) {
                // The message falls back to the generic failure text when either `apiError` or its
                // `userMessage` is null.
                val apiErrorMessage = event.apiError?.userMessage
                showOopsAlert(apiErrorMessage ?: getString(R.string.asapp_request_failure_message))
            }
        }
    }

    /**
     * Nothing happens for a null finish action or one without a `nextAction`. This method does not
     * close the activity itself.
     */
    private fun performFinishAction(finishAction: ASAPPActionFinish?) {
        finishAction?.nextAction?.let {
            performAction(it)
        }
    }

    /**
     * Non-null only between onStart and onStop.
     */
    protected var visibleScope: CoroutineScope? = null
    @Inject
    internal lateinit var analyticsRequestManager: AnalyticsRequestManager
    @Inject
    internal lateinit var chatRepository: ChatRepository
    /**
     * Both metrics managers share the type `MetricsManager` and are told apart only by the
     * `company_metrics` qualifier. The unqualified `sdkMetricsManager` is the one counted for
     * callbacks here.
     */
    @Inject
    @field:Named("company_metrics")
    internal lateinit var customerMetricsManager: MetricsManager
    @Inject
    internal lateinit var languageManager: LanguageManager
    @Inject
    internal lateinit var pendingMessagesStore: PendingMessagesStore
    @Inject
    internal lateinit var sdkMetricsManager: MetricsManager

    /**
     * Example: in dark mode the status bar gets `statusBarBackgroundColor` and the navigation bar
     * black, with light icons. In light mode both bars are white with dark icons, because the
     * light-appearance flags are set to the opposite of `isDark`.
     */
    private fun setNavAndStatusBar(isDark: Boolean = baseContext.isDarkMode) {
        val background = when (isDark) {
            true -> android.R.color.black
            else -> android.R.color.white
        }

        // Draw the system bar backgrounds with our own colors
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        if (isDark) {
            window.statusBarColor = this.statusBarBackgroundColor
        } else {
            window.statusBarColor = ContextCompat.getColor(this, background)
        }

        // Update the light status bar based on the appearance
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = !isDark

        // if there is a navigation bar, set it to our background color
        window.navigationBarColor = ContextCompat.getColor(this, background)

        // Update the light navigation bar based on the appearance
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = !isDark
    }

    /**
     * This runs before onCreate, so dependencies are injected here to read the SDK locale before
     * the base context is wrapped. If the SDK is not initialized or `newBase` is null, the plain
     * context is used.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null && ASAPP.isInitialized) {
            // Dagger injection
            ASAPP.graph().inject(this)

            // lang
            val lang = languageManager.sdkLocale ?: LanguageManager.DEFAULT_LANGUAGE
            val lc = newBase.wrapWithLocale(lang)
            ASAPPLog.d(TAG, "(attachBaseContext) set lang=$lang")

            super.attachBaseContext(lc)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    companion object {
        /**
         * `TAG` is the base class's simple name, so log lines from subclasses also carry this tag.
         */
        private val TAG = BaseASAPPActivity::class.java.simpleName
        private const val EXTRA_USER_LOGIN_ACTION = "user_login_action"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the pending login action, or null, so a login still in progress survives activity
        // recreation.
        outState.putParcelable(EXTRA_USER_LOGIN_ACTION, userLoginAction)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // `onRestoreInstanceState` runs after onStart. This yields null when nothing was saved,
        // which clears any pending action.
        userLoginAction = savedInstanceState.getParcelable(EXTRA_USER_LOGIN_ACTION)
    }
}
