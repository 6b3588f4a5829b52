/*
 * Restarts the app from MainActivity when it comes back to the foreground after being away too
 * long, or right away after a flagged MAUI failure. onPause stores the current UTC time in
 * milliseconds in preferenceStorage, and onDestroy clears it. onStart reads the stored time back
 * on an IO coroutine and compares the seconds elapsed against the asm_threshold_duration config.
 * Subclasses must have preferenceStorage and dbDataStore injected before onStart runs.
 */
package com.zentano.cma.core.presentation

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.DateNTimeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

abstract class BaseRestartActivity : AppCompatActivity() {
    /**
     * Starts MainActivity as a new task and clears the existing one, passing background as the
     * background_load_greeting_screen extra; it is false only when a self-setup route is stored.
     */
    private fun restartApp(background: Boolean = true) {
        val intent = Intent(
            this, MainActivity::class.java
        )
        intent.putExtra("background_load_greeting_screen", background)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    @Inject
    lateinit var preferenceStorage: PreferenceStorage

    @Inject
    lateinit var dbDataStore: DbDataStore

    private fun checkRestartOnStart() {
        CoroutineScope(Dispatchers.IO).launch {
            // Each preference is read once with first(), and an unset timer becomes an empty
            // string so the elapsed-time branch is skipped.
            val savedTime = preferenceStorage.restartTimer.first().orEmpty()
            val isMauiAPIFailed = preferenceStorage.mauAPIFailed.first()
            val isEnableAppRestart = preferenceStorage.enableAppRestart.first()

            Timber.tag("AppRestart").i("ON_START, saved Time : %s", savedTime)

            // A failed MAUI call with restart enabled restarts the app right away
            if (isMauiAPIFailed && isEnableAppRestart) {
                // Both flags are cleared before restarting so the next onStart does not restart
                // again for the same failure.
                preferenceStorage.isMauiAPIFailed(false)
                preferenceStorage.enableAppRestart(false)
                Timber.tag("AppRestart").i("maui App restart success")
                restartApp()
                return@launch
            } else {
                if (!savedTime.trim().isNullOrEmpty()) {
                    // Elapsed seconds since the last pause, truncated to Int; a save at 1,000,000
                    // ms and a check at 4,700,000 ms gives 3700 seconds.
                    var diffSeconds = TimeUnit.MILLISECONDS.toSeconds(
                        DateNTimeUtil.getCurrentUTCTimeInMills()
                                - savedTime.toLong()
                    )
                        .toInt()
                    Timber.tag("AppRestart").i("ON_START, diffSeconds : %s", diffSeconds)

                    var asmThresholdInterval =
                        ConfigState.getConfigItemByKey("asm_threshold_duration")
                    // An empty config value falls back to 3600 seconds, so the threshold is one
                    // hour unless it is configured.
                    if (asmThresholdInterval.isEmpty()) {
                        asmThresholdInterval = "3600"
                    }

                    Timber.tag("AppRestart").i("ON_START, asmThresholdInterval : %s", asmThresholdInterval)

                    if (asmThresholdInterval.isEmpty()) {
                        return@launch
                    } else {
                        // The elapsed time must be strictly over the threshold: 3700 against 3600
                        // restarts, while exactly 3600 does not.
                        if (diffSeconds > asmThresholdInterval.toInt()) {
                            val route = if (dbDataStore.getSelfSetupState() != null) {
                                dbDataStore.getSelfSetupState()?.route
                            } else {
                                ""
                            }
                            // A non-empty self-setup route restarts with background false, and a
                            // null state or empty route restarts with background true.
                            if (route != null && route.isNotEmpty()) {
                                restartApp(false)
                            } else {
                                restartApp(true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The write happens on a new IO coroutine, so it may complete after the calling lifecycle
     * method has returned.
     */
    fun saveRestartTimer(timer: String) {
        CoroutineScope(Dispatchers.IO).launch {
            preferenceStorage.setRestartTimer(timer)
        }
    }

    /**
     * Clearing the stored time makes the next onStart skip the elapsed-time check.
     */
    override fun onDestroy() {
        super.onDestroy()
        saveRestartTimer("")
    }

    /**
     * Stamping the time on every pause is what lets the next onStart measure how long the app was
     * away.
     */
    override fun onPause() {
        super.onPause()
        saveRestartTimer(DateNTimeUtil.getCurrentUTCTimeInMills().toString())
    }

    override fun onStart() {
        super.onStart()
        Timber.tag("AppRestart").i("Base ON_START")
        checkRestartOnStart()
    }
}
