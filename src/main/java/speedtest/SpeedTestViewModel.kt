/*
 * Runs a network speed test through SpeedTestUseCase, grades the returned download and upload
 * percentages against the plan priority held in AppState, and exposes the outcome to a Compose
 * screen. startSpeedTest marks the run as started and launches a coroutine that awaits the use
 * case. On success it stores the response and hands it to one of six show* methods, which write
 * messages, a transport animation and letsDoIt onto it and store it again. The status state moves
 * through STARTED, ALMOST_DONE and DONE, and getUiState maps it to an animation. Success or
 * failure is also sent once on speedFlow, while review and rating work is delegated to the two
 * review managers.
 */
package speedtest

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppLoadingUseCase
import app.auth.usecase.AppRatingManager
import app.auth.usecase.AppReviewManager
import app.ui.UiEvent
import app.wifi.SpeedTestUseCase
import app.wifi.SpeedTestUseCase.Priority
import com.zentano.cma.CMAApplication
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.lightspeed.SpeedTestResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt builds this view model and injects the Application and the three use-case objects.
 */
@HiltViewModel
internal class SpeedTestViewModel @Inject constructor(
    application: Application,
    private val speedTestUseCase: SpeedTestUseCase,
    private val appRatingUseCase: AppRatingManager,
    private val appReviewUseCase: AppReviewManager
): ScopedViewModel(application) {

    /**
     * True from startSpeedTest until the run's coroutine reaches DONE, or until stopSpeedTest
     * cancels it.
     */
    private val speedTestRunning = mutableStateOf(false)
    /**
     * When true, every show* method picks the restart wording instead of the normal headings:
     * "Restarting your … worked!" in the top grade, and the meets-expectation and
     * streaming-capability strings in every lower grade.
     */
    private val restartFlow = mutableStateOf(false)
    /**
     * Only setLoading changes this flag; nothing else in the class writes it.
     */
    private val loading = mutableStateOf(false)
    /**
     * Moves NOT_STARTED to STARTED in startSpeedTest, then to ALMOST_DONE and DONE in the run's
     * coroutine; stopSpeedTest jumps straight to DONE.
     */
    private val speedTestStatus = mutableStateOf(AppLoadingUseCase.LoadingStep.NOT_STARTED)
    /**
     * A read-only view of the same state object, so readers can observe the step but cannot set
     * it.
     */
    val statusAlias: State<AppLoadingUseCase.LoadingStep> = speedTestStatus
    /**
     * Starts as a default-constructed response, so getUiState before the first run reads that
     * object's default fields.
     */
    private val speedTestResponse = mutableStateOf(SpeedTestResponse())
    /**
     * A plain field rather than Compose state, so changing it does not trigger recomposition.
     */
    private var firstRun = false
    /**
     * Reads AppState.deviceModel once, when the view model is built. Later changes to AppState are
     * not seen here, but its uploadSpeedSupported and function values still drive grading and the
     * restart message.
     */
    private val deviceModelState = mutableStateOf(AppState.deviceModel)
    fun isLoading() = loading.value
    fun getDeviceModel() = deviceModelState.value
    /**
     * Nullable, so getSpeedTestErrorMessage falls back to an empty string when no resources are
     * available.
     */
    private val resources: Resources? = getApplication<CMAApplication>().resources
    /**
     * A rendezvous channel, since no capacity is given: send suspends until a collector of
     * speedFlow takes the value. In startSpeedTest this means the run's coroutine waits at that
     * send.
     */
    private val speedChannel = Channel<SpeedTestResult>()
    /**
     * receiveAsFlow hands each sent value to one collector only, so a second collector does not
     * see the same event.
     */
    val speedFlow = speedChannel.receiveAsFlow()

    /**
     * Set only through setFirstRun.
     */
    fun isFirstRun() = firstRun

    /**
     * The property's JVM getter would also be named getUiScope, so it is renamed to avoid clashing
     * with the getUiScope() method it calls.
     */
    @get:JvmName("uiScopeOf")
    private val uiScope get() = getUiScope()
    /**
     * Holds the most recently launched run. startSpeedTest overwrites it, and stopSpeedTest
     * cancels only this one.
     */
    private var speedTestJob: Job? = null
    /** True once a run has ended without a result: the request failed, or the test was stopped. */
    private val failed = mutableStateOf(false)

    /**
     * Reset to false at the start of each run and set to true by the failure branch or by
     * stopSpeedTest.
     */
    fun hasFailed() = failed.value

    /** A run that ended without a result is finished: its figures are faded out. */
    fun isTestFinished() = hasFailed() && !isSpeedTestRunning()

    /**
     * Returns the same flow object as speedFlow.
     */
    fun getSpeedTestEvent() = speedFlow

    /**
     * Returns the rating condition captured once at construction, not a fresh evaluation.
     */
    fun getReviewRequest() = getAppReviewResult()

    /**
     * Set by setResultShown and setMoreOptionsResultShown, or directly, since needsReview is a
     * public var.
     */
    fun isNeedsReview() = needsReview

    /** Once the result has been shown, the in-app review may be asked for. */
    fun setResultShown(shown: Boolean) {
        needsReview = shown
    }

    /**
     * Writes the same needsReview flag as setResultShown; the two setters behave identically.
     */
    fun setMoreOptionsResultShown(shown: Boolean) {
        needsReview = shown
    }

    /** Stops a running test when the screen leaves the foreground; the run then counts as failed. */
    fun stopSpeedTest() {
        // Does nothing when no run is active, so a run that has already finished is never
        // relabelled as failed.
        if (!isSpeedTestRunning()) return
        CMAAnalytics.logEvent("SpeedTestViewModel", "stopSpeedTest")
        // Cancelling takes effect at the coroutine's next suspension point. The status and flags
        // are therefore set here directly instead of waiting for the coroutine's own DONE step.
        speedTestJob?.cancel()
        speedTestStatus.value = AppLoadingUseCase.LoadingStep.DONE
        setSpeedTestRunning(false)
        failed.value = true
    }

    /**
     * The screen's state: the current response's figures and messages, and the animation for the
     * test's stage (starting, the download running, the upload figure being graded, then idle).
     */
    fun getUiState(): SpeedTestUiState {
        val response = getSpeedTestResponse()
        // Maps the step to an animation. For example, STARTED gives Downloading, and DONE gives
        // Idle through the else branch.
        val animation = when (statusAlias.value) {
            AppLoadingUseCase.LoadingStep.NOT_STARTED -> SpeedTestAnimation.Starting
            AppLoadingUseCase.LoadingStep.STARTED -> SpeedTestAnimation.Downloading
            // During the one-second ALMOST_DONE pause, Uploading is shown only when the device
            // model reports upload support as true and the response carries an upload average.
            // Otherwise the download animation stays.
            AppLoadingUseCase.LoadingStep.ALMOST_DONE ->
                if (getDeviceModel().uploadSpeedSupported == true && response.uploadSpeedyAvg != null) SpeedTestAnimation.Uploading
                else SpeedTestAnimation.Downloading
            else -> SpeedTestAnimation.Idle
        }
        // A fresh snapshot is built on each call from whatever response is currently stored.
        return SpeedTestUiState(
            downloadPercentage = response.downloadPercentage,
            uploadPercentage = response.uploadPercentage,
            speedyAvg = response.speedyAvg,
            uploadSpeedyAvg = response.uploadSpeedyAvg,
            displayMessage = response.displayMessage,
            textMessage = response.textMessage,
            letsDoIt = response.letsDoIt,
            animation = animation,
        )
    }
    /**
     * Public and mutable; read through isNeedsReview.
     */
    var needsReview = false

    /**
     * Read by every show* method to choose between the restart wording and the normal wording.
     */
    fun isRestartFlow() = restartFlow.value

    fun isSpeedTestRunning() = speedTestRunning.value

  /**
   * Clears the failed flag and sets running and STARTED synchronously, before the coroutine
   * starts, so the screen switches to its running state at once. There is no check here for a run
   * already in progress.
   */
  fun startSpeedTest() {
      CMAAnalytics.logEvent("SpeedTestViewModel","getSpeedTest")
      failed.value = false
      setSpeedTestRunning(true)
      speedTestStatus.value = AppLoadingUseCase.LoadingStep.STARTED
    // Runs on the Default dispatcher. The job is kept in speedTestJob so that stopSpeedTest can
    // cancel it.
    speedTestJob = viewModelScope.launch(Dispatchers.Default) {
        // The fallback error text is chosen now, at run start, from AppState.isFromMoreOptions.
        val result = speedTestUseCase.runSpeedTest(getSpeedTestErrorMessage())
            when (result) {
                is Resource.Success -> {
                    // The success event is sent before the response is stored and graded. With the
                    // rendezvous channel, the coroutine waits here until speedFlow is collected.
                    speedChannel.send(SpeedTestResult.SpeedTestSuccess)
                    // If the data is null or not a SpeedTestResponse, an empty response is stored
                    // instead.
                    setSpeedTestResponse(result.data as? SpeedTestResponse ?: SpeedTestResponse())
                    // Overwrites the response's plan with the plan held in AppState. The grading
                    // below therefore follows AppState, not the service.
                    getSpeedTestResponse().speedPlan = AppState.speedPlan
                    // Chooses the grading method. With upload unsupported (false) and download 70
                    // on plan MEDIUM, the first branch calls showMediumSpeedPlan. With upload
                    // support null, download 70 and upload null, no branch matches, so error is
                    // set to 1.
                    when {
                        getSpeedTestResponse().downloadPercentage != null && getDeviceModel().uploadSpeedSupported == false -> {

                            when (getSpeedTestResponse().speedPlan) {
                                Priority.LOW -> showLowSpeedPlan(getSpeedTestResponse())
                                Priority.MEDIUM -> showMediumSpeedPlan(getSpeedTestResponse())
                                Priority.HIGH -> showHighSpeedPlan(getSpeedTestResponse())
                                // With no plan, nothing is graded, so the response keeps no
                                // messages or animation from this step.
                                null -> Unit
                            }
                        }
                        // The device supports upload but the service returned no upload figure, so
                        // only the download figure is graded.
                        getSpeedTestResponse().downloadPercentage != null && getDeviceModel().uploadSpeedSupported == true && getSpeedTestResponse().uploadPercentage == null -> {

                            when (getSpeedTestResponse().speedPlan) {
                                Priority.LOW -> showLowSpeedPlan(getSpeedTestResponse())
                                Priority.MEDIUM -> showMediumSpeedPlan(getSpeedTestResponse())
                                Priority.HIGH -> showHighSpeedPlan(getSpeedTestResponse())
                                null -> Unit
                            }
                        }
                        // Both figures are present, so the with-upload grading is used. This
                        // branch does not check uploadSpeedSupported, so it also catches a null
                        // support value.
                        getSpeedTestResponse().uploadPercentage != null && getSpeedTestResponse().downloadPercentage != null -> {
                            when (getSpeedTestResponse().speedPlan) {
                                Priority.LOW -> showLowSpeedPlanWithUpload(getSpeedTestResponse())
                                Priority.MEDIUM -> showMediumSpeedPlanWithUpload(getSpeedTestResponse())
                                Priority.HIGH -> showHighSpeedPlanWithUpload(getSpeedTestResponse())
                                null -> Unit
                            }
                        }
                        else -> {
                            // The response is flagged with error code 1 and gets no messages or
                            // animation.
                            getSpeedTestResponse().error = 1
                        }
                    }

                    // The status holds ALMOST_DONE for one second before DONE. During that pause
                    // getUiState can show the upload animation.
                    speedTestStatus.value = AppLoadingUseCase.LoadingStep.ALMOST_DONE
                    delay(1_000)
                    speedTestStatus.value = AppLoadingUseCase.LoadingStep.DONE
                    setSpeedTestRunning(false)
                }
                else -> {
                    // Failure follows the same one-second ALMOST_DONE to DONE timing as success.
                    speedTestStatus.value = AppLoadingUseCase.LoadingStep.ALMOST_DONE
                    delay(1_000)
                    speedTestStatus.value = AppLoadingUseCase.LoadingStep.DONE
                    setSpeedTestRunning(false)
                    // Failed is set before the failure event is sent, so a collector that reacts
                    // to the event already sees hasFailed true.
                    failed.value = true
                    speedChannel.send(SpeedTestResult.SpeedTestFailure)
                }
            }
    }
  }

    /**
     * Logs an analytics event on every call, and startSpeedTest calls it on every run.
     */
    fun getSpeedTestErrorMessage(): String {
        CMAAnalytics.logEvent("SpeedTestViewModel","getSpeedTestFailedErrorMessage: Sorry, we ran into a problem and can’t run a speed test right now.")
        return when {
            // Picks the more-options wording when the flow was entered from there, and the general
            // wording otherwise.
            AppState.isFromMoreOptions-> {
                resources?.getString(R.string.speed_test_failed_error_message_more_options) ?: ""
            }
            else -> {
                resources?.getString(R.string.speed_test_failed_error_message) ?: ""
            }
        }
    }

    /**
     * Returns the stored instance itself. The show* methods mutate this same object in place.
     */
    fun getSpeedTestResponse() = speedTestResponse.value

  /**
   * Exposes restartFlowState, which carries the Logout event sent by observeAppRating.
   */
  fun getRestartFlow() = restartFlowState
    /**
     * A rendezvous channel, so each send waits for a collector of getRestartFlow.
     */
    private val restartChannel: Channel<UiEvent> = Channel<UiEvent>()
    private val restartFlowState = restartChannel.receiveAsFlow()

    //review code start
    fun getAppReviewResult() = appReviewResult
    /**
     * Evaluated once, when the view model is constructed. Nothing in this class reassigns it.
     */
    private var appReviewResult = appReviewUseCase.getRatingCondition()

    /**
     * Grades download only: above 80 gives RocketShip, 60 to 80 gives JetPlane, 40 to under 60
     * gives Train, and anything lower gives Vespa. For example, 70 gives JetPlane with letsDoIt
     * true. The top grade leaves letsDoIt unchanged. The `!!` relies on the caller having checked
     * downloadPercentage.
     */
    fun showHighSpeedPlan(speedTestResponse: SpeedTestResponse) {
        CMAAnalytics.logEvent("SpeedTestViewModel","HighSpeedPlan Download Percentage "+speedTestResponse.downloadPercentage)
        when {
            speedTestResponse.downloadPercentage!! > 80 -> {
                when {
                    isRestartFlow() -> {
                        // The restart message embeds the capitalized device function with a
                        // leading space. The normal top heading moves into textMessage instead.
                        speedTestResponse.displayMessage = " Restarting your ${getCapitalizedFunction()} worked!"
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_details_title_1)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_1)
                        speedTestResponse.textMessage = ""
                    }
                }
                speedTestResponse.animation = Transport.RocketShip
            }
            speedTestResponse.downloadPercentage!! >= 60 && speedTestResponse.downloadPercentage!! <= 80 -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_2)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_2)
                    }
                }
                speedTestResponse.animation = Transport.JetPlane
                speedTestResponse.letsDoIt = true
            }
            speedTestResponse.downloadPercentage!! >= 40 && speedTestResponse.downloadPercentage!! < 60 -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_3)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_3)
                    }
                }
                speedTestResponse.animation = Transport.Train
                speedTestResponse.letsDoIt = true
            }
            else -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_4)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_5)
                    }
                }
                speedTestResponse.animation = Transport.Vespa
                speedTestResponse.letsDoIt = true
            }
        }
        // Stores the graded response back into the Compose state that getUiState reads.
        setSpeedTestResponse(speedTestResponse)
    }

    /**
     * Grades download and upload together. Both above 80 gives RocketShip. Download 85 with upload
     * 70, or download 70 with upload 90, gives JetPlane. Download 70 with upload 50 gives Train.
     * Download 85 with upload 50 matches no middle clause and falls to Vespa.
     */
    fun showHighSpeedPlanWithUpload(speedTestResponse: SpeedTestResponse) {
        CMAAnalytics.logEvent("SpeedTestViewModel","HighSpeedPlanWithUpload Download Percentage "+speedTestResponse.downloadPercentage)
        when {
            // A pair such as 80 and 80 fails this strict check and lands in the JetPlane grade
            // below.
            speedTestResponse.downloadPercentage!! > 80 && speedTestResponse.uploadPercentage!! > 80 -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = " Restarting your ${getCapitalizedFunction()} worked!"
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_details_title_1)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_1)
                        speedTestResponse.textMessage = ""
                    }
                }
                speedTestResponse.animation = Transport.RocketShip
            }
            (speedTestResponse.downloadPercentage!! >= 60 && speedTestResponse.downloadPercentage!! <= 80) && (speedTestResponse.uploadPercentage!! >= 60 && speedTestResponse.uploadPercentage!! <= 80)
                    || speedTestResponse.downloadPercentage!! >= 80 && (speedTestResponse.uploadPercentage!! >= 60) && (speedTestResponse.uploadPercentage!! <= 80)
                    || speedTestResponse.uploadPercentage!! >= 80 && (speedTestResponse.downloadPercentage!! >= 60) && (speedTestResponse.downloadPercentage!! < 80) -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_2)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_2)
                    }
                }
                speedTestResponse.animation = Transport.JetPlane
                speedTestResponse.letsDoIt = true

            }
            (speedTestResponse.downloadPercentage!! >= 60 && speedTestResponse.downloadPercentage!! < 80) && (speedTestResponse.uploadPercentage!! >= 40 && speedTestResponse.uploadPercentage!! < 60)
                    || (speedTestResponse.downloadPercentage!! >= 40 && speedTestResponse.downloadPercentage!! < 60) && (speedTestResponse.uploadPercentage!! >= 60 && speedTestResponse.uploadPercentage!! < 80)
                    || (speedTestResponse.downloadPercentage!! >= 40 && speedTestResponse.downloadPercentage!! < 60) && (speedTestResponse.uploadPercentage!! >= 40 && speedTestResponse.uploadPercentage!! < 60) -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_3)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_3)
                    }
                }
                speedTestResponse.animation = Transport.Train
                speedTestResponse.letsDoIt = true
            }
            else-> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_4)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_5)
                    }
                }
                speedTestResponse.animation = Transport.Vespa
                speedTestResponse.letsDoIt = true
            }
        }
        // Stores the graded response, as showHighSpeedPlan does.
        setSpeedTestResponse(speedTestResponse)
    }

    /**
     * Only writer of the loading flag, which is read through isLoading.
     */
    fun setLoading(value: Boolean) {
        loading.value = value
    }

    /**
     * Used by startSpeedTest, by the run's coroutine and by stopSpeedTest to flip the running
     * flag.
     */
    fun setSpeedTestRunning(value: Boolean) {
        speedTestRunning.value = value
    }

    /**
     * Set by the screen before grading. It changes the wording of every later show* call.
     */
    fun setRestartFlow(value: Boolean) {
      restartFlow.value = value

    }

    /**
     * The parameter shadows the field, so this is needed to assign it.
     */
    fun setFirstRun(firstRun: Boolean) {
        this.firstRun = firstRun
    }

  /**
   * Replaces the stored response, and with it what getSpeedTestResponse and getUiState return.
   */
  fun setSpeedTestResponse(myWifiSpeedTestResponse: SpeedTestResponse) {
    speedTestResponse.value = myWifiSpeedTestResponse

  }

    /**
     * Low-plan download grading: above 80 gives Train, 61 to 80 gives Vespa with title 3 and text
     * 4, and anything lower gives Vespa with title 4 and text 5. For example, 61 takes the middle
     * grade and 60 the last.
     */
    fun showLowSpeedPlan(speedTestResponse: SpeedTestResponse) {
        // This event is logged on every call, whether or not the restart flow is active.
        CMAAnalytics.logEvent("SpeedTestViewModel","Restarting your ${getCapitalizedFunction()} worked!")
        CMAAnalytics.logEvent("SpeedTestViewModel","lowSpeedPlan Download Percentage "+speedTestResponse.downloadPercentage)
        when {
            speedTestResponse.downloadPercentage!! > 80 -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = " Restarting your ${getCapitalizedFunction()} worked!"

                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_details_title_1)
                    }
                    else -> {
                        speedTestResponse.displayMessage =getApplication<Application>().getString(R.string.speed_test_details_title_1)
                        speedTestResponse.textMessage = ""
                    }
                }
                speedTestResponse.animation = Transport.Train
            }
            // Reached only when the figure is 80 or below, so this grade covers above 60 up to 80.
            speedTestResponse.downloadPercentage!! > 60 -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_3)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_4)
                    }
                }
                speedTestResponse.animation = Transport.Vespa
                speedTestResponse.letsDoIt = true

            }
            else -> {
                if (isRestartFlow()) {
                    speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                    speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                } else {
                    speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_4)
                    speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_5)

                }
                speedTestResponse.animation = Transport.Vespa
                speedTestResponse.letsDoIt = true
            }
        }
        setSpeedTestResponse(speedTestResponse)
    }

    /**
     * Low-plan grading with upload: both above 80 gives Train, and both in the range above 60 up
     * to 80 gives Vespa with title 3. Any mixed pair, such as download 90 with upload 70, falls to
     * the last Vespa grade.
     */
    fun showLowSpeedPlanWithUpload(speedTestResponse: SpeedTestResponse) {
        CMAAnalytics.logEvent("SpeedTestViewModel","lowSpeedPlanWithUpload Download Percentage "+speedTestResponse.downloadPercentage)
        when {
            speedTestResponse.downloadPercentage!! > 80 && speedTestResponse.uploadPercentage!! > 80 -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = " Restarting your ${getCapitalizedFunction()} worked!"
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_details_title_1)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_1)
                        speedTestResponse.textMessage = ""
                    }
                }
                speedTestResponse.animation = Transport.Train
            }
            speedTestResponse.downloadPercentage!! > 60 && speedTestResponse.downloadPercentage!! <= 80 && speedTestResponse.uploadPercentage!! > 60 && speedTestResponse.uploadPercentage!! <= 80 -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_3)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_4)
                    }
                }
                speedTestResponse.animation = Transport.Vespa
                speedTestResponse.letsDoIt = true
            }
            else -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_4)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_5)

                    }
                }
                speedTestResponse.animation = Transport.Vespa
                speedTestResponse.letsDoIt = true

            }
        }
        // Stores the graded response back into state.
        setSpeedTestResponse(speedTestResponse)
    }

    /**
     * Medium-plan download grading: above 80 gives JetPlane, above 60 up to 80 gives Train, and
     * anything lower gives Vespa. A figure of exactly 60 therefore gets Vespa.
     */
    fun showMediumSpeedPlan(speedTestResponse: SpeedTestResponse) {
        CMAAnalytics.logEvent("SpeedTestViewModel","mediumSpeedPlan Download Percentage "+speedTestResponse.downloadPercentage)
        when {
            speedTestResponse.downloadPercentage!! > 80 -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = " Restarting your ${getCapitalizedFunction()} worked!"
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_details_title_1)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_1)
                        speedTestResponse.textMessage = ""
                    }
                }
                speedTestResponse.animation = Transport.JetPlane
            }
            speedTestResponse.downloadPercentage!! > 60 && speedTestResponse.downloadPercentage!! <= 80 -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_3)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_3)
                    }
                }
                speedTestResponse.animation = Transport.Train
                speedTestResponse.letsDoIt = true
            }
            else -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_4)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_5)

                    }
                }
                speedTestResponse.animation = Transport.Vespa
                speedTestResponse.letsDoIt = true

            }
        }

        setSpeedTestResponse(speedTestResponse)
    }

    /**
     * Medium-plan grading with upload: both above 80 gives JetPlane, and both within 60 to 80
     * inclusive gives Train. Unlike the download-only medium grading, a pair of 60 and 60 reaches
     * Train here. Mixed pairs such as 90 and 70 fall to Vespa.
     */
    fun showMediumSpeedPlanWithUpload(speedTestResponse: SpeedTestResponse) {
        CMAAnalytics.logEvent("SpeedTestViewModel","MediumSpeedPlanWithUpload Download Percentage "+speedTestResponse.downloadPercentage)
        when {
            speedTestResponse.downloadPercentage!! > 80 && speedTestResponse.uploadPercentage!! > 80 -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = " Restarting your ${getCapitalizedFunction()} worked!"
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_details_title_1)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_1)
                        speedTestResponse.textMessage = ""
                    }
                }
                speedTestResponse.animation = Transport.JetPlane
            }
            speedTestResponse.downloadPercentage!! >= 60 && speedTestResponse.downloadPercentage!! <= 80 && speedTestResponse.uploadPercentage!! >= 60 && speedTestResponse.uploadPercentage!! <= 80 -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_3)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_3)
                    }
                }
                speedTestResponse.animation = Transport.Train
                speedTestResponse.letsDoIt = true
            }
            else -> {
                when {
                    isRestartFlow() -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_meets_expectation)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.streaming_capability)
                    }
                    else -> {
                        speedTestResponse.displayMessage = getApplication<Application>().getString(R.string.speed_test_details_title_4)
                        speedTestResponse.textMessage = getApplication<Application>().getString(R.string.speed_test_text_message_5)

                    }
                }
                speedTestResponse.animation = Transport.Vespa
                speedTestResponse.letsDoIt = true
            }
        }
        // Stores the graded response back into state.
        setSpeedTestResponse(speedTestResponse)
    }

    // Sends a logout event on the restart channel when the rating check reports true
    fun observeAppRating() {
        // The rating check runs on uiScope. The send is launched separately so the callback
        // returns without waiting for a collector on the rendezvous channel.
        uiScope.launch {
            appRatingUseCase.showRatingIfNeeded { status ->
                if (status) uiScope.launch { restartChannel.send(UiEvent.Logout) }
            }
        }
    }

    /**
     * Suspends for as long as the review manager's screen check takes; the caller supplies the
     * context.
     */
    suspend fun trackScreen(context: Context, screenName: String) {
        appReviewUseCase.evaluateScreen(context, screenName)
    }

    /**
     * Cancels the review timer that requestAppReview started.
     */
    fun closeAppReview() {
        appReviewUseCase.cancelTimer()
    }

    /**
     * Runs in viewModelScope, so the timer's coroutine is cancelled when the view model is
     * cleared.
     */
    fun requestAppReview(screenName: String) {
        viewModelScope.launch { appReviewUseCase.startTimerForScreen(screenName) }
    }

    // Device function name with its first letter upper-cased
    fun getCapitalizedFunction():String  {
        // toString() turns a null function into the text "null", which the next step turns into
        // "Null".
        val deviceLabel = getDeviceModel().function.toString()
        // The empty check prevents indexing [0] on an empty string. For example, "router" becomes
        // "Router".
        return if (deviceLabel.isNotEmpty()) {
            deviceLabel[0].uppercaseChar() + deviceLabel.substring(1)
        } else {
            deviceLabel
        }
    }
}
