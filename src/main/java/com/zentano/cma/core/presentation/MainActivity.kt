/*
 * Hosts the app's Compose UI. Before the context attaches, it fixes the locale and pins the font
 * scale at 1.0. onCreate then hands any deep-link data to the order look-up view model, starts
 * services and image loading, and builds the navigation graph inside the app theme. A collector on
 * AppState's session-expiry flow logs out once and routes to login, guarded by
 * AppState.isSignOutTriggered. Pause, resume and memory-trim callbacks are forwarded to
 * MainViewModel or MemoryTrimHelper and logged.
 */
package com.zentano.cma.core.presentation

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import app.feedback.QualtricsThemeHelper
import app.graph.AppNavGraph
import app.image.ImageLoaderSingleton
import app.logging.Logger
import app.navigation2.AuthNavigation
import app.provider.ServiceProviderHolder
import app.startup.Bootstrap
import app.theme.Theme
import app.util.ServiceRegistry
import com.zentano.cma.core.data.exception.CustomFirebaseException
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.MemoryTrimHelper
import com.qualtrics.digital.Qualtrics
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ssu.presentation.NetworkViewModel
import ssu.presentation.OrderLookUpViewModel
import java.util.Locale

/**
 * Hilt entry point, so the view models below can be built with injected dependencies.
 */
@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * All three view models are scoped to this activity by viewModels(), so they survive
     * configuration changes such as rotation.
     */
    private val mainViewModel: MainViewModel by viewModels()
    private val homeViewModel: OrderLookUpViewModel by viewModels()
    private val loadingViewModel: NetworkViewModel by viewModels()

    /**
     * Leaves the configuration untouched when it already has a non-null first locale. Only an
     * empty list or a null first entry makes it apply the JVM default, or US if that is null,
     * through the deprecated updateConfiguration. Any exception only resets the JVM default to US.
     */
    private fun setDefaultLocale() {
        try {
            val currentConfig = resources.configuration
            if (!currentConfig.locales.isEmpty && currentConfig.locales[0] != null) {
                return
            }
            val defaultLocale = Locale.getDefault() ?: Locale.US
            Locale.setDefault(defaultLocale)
            val config = Configuration(currentConfig)
            config.setLocale(defaultLocale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        } catch (_: Exception) {
            Locale.setDefault(Locale.US)
        }
    }

    /**
     * Only intents carrying a data URI do anything. The whole URI string becomes the activation
     * code; a link that opens the app is passed verbatim to submitActivationCode.
     */
    private fun handleIntentData(intent: Intent?) {
        intent?.data?.let {
            Logger.tree.d("Intent = $intent")
            Logger.tree.d("Data = ${intent.data}")
            val activationUrl = it.toString()
            // the look-up is the deep-link flow (LoadingCompleteCoroutine's step): the splash goes on to self-setup with it
            homeViewModel.setIsDeepLinkFlow(true)
            homeViewModel.submitActivationCode(activationUrl)
        }
    }

    /**
     * Bootstrap starts first, and only then is the ServiceProviderHolder singleton registered with
     * ServiceRegistry.
     */
    private fun initServices() {
        Bootstrap.start(this)
        ServiceRegistry.getInstance().register(ServiceProviderHolder.getInstance())
    }

    /**
     * Runs before onCreate. It copies the incoming configuration, forces fontScale to 1.0 so the
     * system font-size setting does not scale text, and sets the locale.
     * applyOverrideConfiguration is called before super.attachBaseContext, because
     * ContextThemeWrapper rejects it once resources have been read.
     */
    override fun attachBaseContext(newBase: Context?) {
        // Marker for the crash report: "not_init" if failure comes before the locale is read,
        // otherwise the locale text or "locale_null".
        var currentLocale = "not_init"
        try {
            if (newBase != null) {
                val currentConfig = newBase.resources?.configuration

                if (currentConfig != null) {
                    val locales = currentConfig.locales
                    // The first configured locale wins; for example, [fr_FR, en_US] gives fr_FR.
                    // An empty list falls back to the JVM default, then US.
                    val initialLocale = if (locales.size() > 0) locales[0] else Locale.getDefault() ?: Locale.US
                    currentLocale = initialLocale?.toString() ?: "locale_null"
                    val config = Configuration(currentConfig)
                    config.fontScale = 1.0f
                    config.setLocale(initialLocale ?: Locale.getDefault() ?: Locale.US)
                    applyOverrideConfiguration(config)
                }
            } else {
                super.attachBaseContext(baseContext)
                return
            }
        } catch (e: Exception) {
            CMAAnalytics.logException(CustomFirebaseException("Current Locale : $currentLocale"))
            CMAAnalytics.logException(e)
        }

        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The deep link is handled only on a fresh start; after recreation getIntent returns the
        // same intent, and resubmitting it would repeat the look-up.
        if (savedInstanceState == null) handleIntentData(intent)
        setDefaultLocale()
        initServices()
        setScreenName("")
        ImageLoaderSingleton.initialize(this)
        setContent {
            val nav = rememberNavController()
            Logger.tree.d("nav is not null")
            val appState = rememberCMAAppState(nav)
            // A missing extra or missing extras bundle both give false; the value is passed to the
            // graph as isLoadMainScreen.
            val isLoadGreetingScreen = intent.extras?.getBoolean("background_load_greeting_screen", false) ?: false
            Logger.tag("AppRestart").log("MainActivity, isLoadGreetingScreen : %s", isLoadGreetingScreen)
            HomeAnimateState.clear()


            Theme.applyTheme {
                Surface(
                    color = MaterialTheme.colorScheme.background
                ) {

                    AppNavGraph.navGraph(
                        nav = appState.navHostController,
                        isLoadMainScreen = isLoadGreetingScreen,
                        homeViewModel = homeViewModel,
                        loadingViewModel = loadingViewModel,
                    )
                }
            }

            AppUtil.checkDeviceHealth(this)

            // Observe session expiry
            LaunchedEffect(this) {
                // The collector is launched on lifecycleScope, so it keeps running after the
                // effect's own coroutine finishes, until the activity is destroyed.
                observeSessionExpiry(appState.router)
            }

            mainViewModel.loadInitialData()

            // Show force upgrade if needed
            showForceUpgradeIfNeeded(appState.router)

            LaunchedEffect(this) {
                Qualtrics.instance().initializeProject("YOUR_QUALTRICS_BRAND_ID", "YOUR_QUALTRICS_ZONE_ID", "YOUR_QUALTRICS_INTERCEPT_ID", this@MainActivity)
                Qualtrics.instance().properties.setString("app_version", "2.6.0.23")
                Qualtrics.instance().properties.setString("platform", "Android")
                Logger.tag("customData").log("app_version: %s,platform:%s ", "2.6.0.23", "Android")
                Qualtrics.instance().setCreativeTheme(QualtricsThemeHelper.currentTheme())
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent) // update the intent for later access
        handleIntentData(intent) // handle new deep link
    }

    /**
     * The trim level is mapped to a label for analytics and logs. For example,
     * TRIM_MEMORY_UI_HIDDEN gives "App in Background", and any unlisted level gives "Generic Low
     * Memory".
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The helper receives the application context, not the activity.
        MemoryTrimHelper.onTrimMemory(applicationContext, level)

        val message = when (level) {
            TRIM_MEMORY_RUNNING_MODERATE,
            TRIM_MEMORY_RUNNING_LOW,
            TRIM_MEMORY_RUNNING_CRITICAL -> "Low Memory (running)"
            TRIM_MEMORY_UI_HIDDEN -> "App in Background"
            TRIM_MEMORY_BACKGROUND,
            TRIM_MEMORY_MODERATE,
            TRIM_MEMORY_COMPLETE -> "Low Memory (background)"
            else -> "Generic Low Memory"
        }

        CMAAnalytics.logEvent("MainActivity", "MemoryEvent: $message : level=$level")
        Logger.tree.d("onTrimMemory: $message, level=$level")
    }


    /**
     * Logs the current bill-pay account name before telling the view model the app paused.
     */
    override fun onPause() {
        super.onPause()
        val billaccount_name = AppState.billPayAccountName
        Logger.tree.d("App state onPause  billaccount name-->  $billaccount_name")
        mainViewModel.onAppPaused()
    }

    override fun onResume() {
        super.onResume()
        val billaccount_name = AppState.billPayAccountName
        Logger.tree.d("App state onResume billaccount name -->  $billaccount_name")
        // onAppResumed is called before runResumeChecks.
        mainViewModel.onAppResumed()
        mainViewModel.runResumeChecks()
    }

    /**
     * Observe session expiry and trigger auto-logout
     */
    private fun observeSessionExpiry(router: AuthNavigation) {
        // Collects on the main thread so that navigation and state changes happen on the UI
        // thread. Every emission is logged, including false ones.
        lifecycleScope.launch(Dispatchers.Main) {
            AppState.isSessionExpired.collect { isSessionExpired ->
                CMAAnalytics.logEvent("AppLoadingViewModel", "onCreate:isSessionExpired:$isSessionExpired")

                // The flag makes repeated true emissions trigger only one logout while it stays
                // set.
                if (isSessionExpired && !AppState.isSignOutTriggered) {
                    // Clear data and navigate to login
                    mainViewModel.logout()
                    AppState.clear()
                    // Set after AppState.clear(), so the guard stays true even if clear resets it.
                    AppState.isSignOutTriggered = true
                    HomeAnimateState.clear()
                    CMAAnalytics.logEvent("AppLoadingViewModel", "onCreate:isSessionExpired::insideif:true")
                    router.navigateToLogin()
                }
            }
        }
    }

    /**
     * Show force upgrade screen if required
     */
    private fun showForceUpgradeIfNeeded(router: AuthNavigation) {
        // Checked once, when this content is composed, against the view model's current state.
        if (mainViewModel.isForceUpdateRequired()) {
            Logger.tag("ForcedUpgrade").log("ON_START, showForceUpgradeScreen....")
            router.openForceUpgrade()
        }
    }
}
