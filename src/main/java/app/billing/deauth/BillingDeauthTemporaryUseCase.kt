/*
 * Drives a countdown that sets a shared boolean screen state to true once a stored service-restore
 * timestamp is reached, keeping that timestamp in PreferenceStorage. checkServiceRestoration
 * starts two coroutines. An IO coroutine stores a timestamp from the "service_restoration_window"
 * config when none is stored. A Main coroutine passes DateNTimeUtil's difference for the stored
 * timestamp to the CountDownTimer as seconds. The timer marks itself running on each tick; on
 * finish it clears that flag, resets the stored timestamp to 0 and sets screenState.
 */
package app.billing.deauth

import android.os.CountDownTimer
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.DateNTimeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import timber.log.Timber

class BillingDeauthTemporaryUseCase(
    private val preferenceStorage: PreferenceStorage
) {
    /**
     * The countdown last started; cancelTimer stops only this reference.
     */
    private var timer: CountDownTimer? = null
    /**
     * Set true on every tick and false on finish; cancelTimer leaves it unchanged.
     */
    private var timerRunning = false
    /**
     * Starts false and only onFinish sets it true; this same instance is handed to callers, so the
     * view model observes it directly.
     */
    private val screenState = MutableStateFlow(false)

    fun getScreenState(): MutableStateFlow<Boolean> {
        return screenState
    }

    fun isTimerRunning(): Boolean {
        return timerRunning
    }

    fun setTimerRunning(timerRunning: Boolean) {
        this.timerRunning = timerRunning
    }

    // Counts down totalSeconds; on finish clears the stored restore timestamp and sets the screen state
    private fun startScreenStateTimer(totalSeconds: Long) {
        Timber.tag("runScreenStateTimer").i("Timer Started : %s", totalSeconds)
        // The duration is in milliseconds with a one-second tick: totalSeconds 90 gives 90,000 ms
        // and about one onTick per second.
        timer = object : CountDownTimer(totalSeconds * 1000, 1000) {
            override fun onFinish() {
                Timber.tag("runScreenStateTimer").i("Timer Finish!!!")
                setTimerRunning(false)

                // The reset runs on IO and may complete after screenState is updated; a stored 0
                // makes the next checkServiceRestoration write a fresh timestamp.
                CoroutineScope(Dispatchers.IO).launch {
                    preferenceStorage.setServiceRestoreTimeStamp(0)
                }

                getScreenState().update { true }
            }

            override fun onTick(millisUntilFinished: Long) {

                setTimerRunning(true)
                Timber.tag("runScreenStateTimer on Tick").i("onTick" + millisUntilFinished / 1000)
            }
         }.start()
    }

    fun checkServiceRestoration() {
        CoroutineScope(Dispatchers.IO).launch {
            // Checking for serviceRestoreTime with PreferenceStorage
            val restoreTimeStamp = preferenceStorage.serviceRestoreTimeStamp.first()
            // With a timestamp already stored, it is checked against the configured window; when
            // the check passes, any countdown is cancelled and the stored value is kept.
            if (restoreTimeStamp != 0L) {

                val checkserviceRestorationTime =
                    DateNTimeUtil.checkserviceRestorationHours(preferenceStorage.serviceRestoreTimeStamp.first() ?: 0L)
                var configModel =
                    ConfigState.getConfigItemByKey("service_restoration_window")

                // An empty config value falls back to 3600 seconds; a non-numeric one makes toLong
                // throw inside this coroutine.
                if (configModel.isEmpty()) configModel = "3600" // default Value of 1 hour

                val timeFromApi =
                    DateNTimeUtil.checkserviceRestorationTime(configModel.toLong())

                if (checkserviceRestorationTime >= timeFromApi) {

                    Timber.tag("runScreenStateTimer").i("startRestorationStamp starting IO")

                    cancelTimer()
                    return@launch
                }
            }

            // No restore timestamp stored yet: store one a restoration window from now
            if (restoreTimeStamp == 0L) {
                var configModel =
                    ConfigState.getConfigItemByKey("service_restoration_window")

                if (configModel.isEmpty()) configModel = "3600" // default Value of 1 hour
                Timber.d("screenservicerestorestamp :: with 1 hr diff")
                val newTimestamp =
                    DateNTimeUtil.getCurrentTimeInMillis() + (Integer.parseInt(configModel) * 1000)
                preferenceStorage.setServiceRestoreTimeStamp(newTimestamp)
            }

            Timber.d("screenservicerestorestamp :: " + preferenceStorage.serviceRestoreTimeStamp.first())

            Timber.tag("runScreenStateTimer").i("startRestorationStamp starting IO")

            cancelTimer()
        }

        // Runs alongside the IO coroutine rather than after it, so it reads whatever timestamp is
        // stored when it gets there; a null value counts as 0.
        CoroutineScope(Dispatchers.Main).launch {
            Timber.tag("runScreenStateTimer")
                .i("startRestorationStamp starting Main")
            val restorationTime = preferenceStorage.serviceRestoreTimeStamp.first() ?: 0L

            val totalMillis = DateNTimeUtil.checkserviceRestorationTimeDifference(restorationTime)

            // The difference is taken as seconds here and multiplied by 1000 inside
            // startScreenStateTimer.
            startScreenStateTimer(totalMillis)


        }
    }

    fun cancelTimer() {
        timer?.cancel()
    }

}
