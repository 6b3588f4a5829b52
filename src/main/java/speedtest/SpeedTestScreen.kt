/*
 * Runs a speed test screen. Render starts the view model's test while the intro Lottie animation
 * plays, then swaps to a result animation that follows the view model's animation state, shows the
 * measured speeds and messages, and offers buttons that depend on AppState.isFromMoreOptions and
 * the letsDoIt flag. Two collectors launched from Render watch the view model's restart and speed
 * flows, and a failure on the speed flow replaces the whole screen with an error template. The
 * top-level suspend helpers take MutableState holders so that coroutines can write screen state,
 * and a lifecycle observer stops the test when the screen stops.
 */
package speedtest

import com.zentano.cma.R
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import app.navigation.NavRoute
import app.review.AppReviewHelper
import app.ui.UiEvent
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.UserDeviceType
import kotlinx.coroutines.delay
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import java.text.DecimalFormat
import kotlin.math.abs
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.showErrorScreenTemplate
import app.ui.components.StandardText
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import app.ui.dialog.OverlayDialog
import app.routes.homeRoute
import app.theme.ThemeDefaults.buttonStyles as AppFontFamily
import app.theme.ColorPalette.containerBackground as ContainerBackground
import app.theme.ColorPalette.highlight as DialogHighlight
import app.theme.ColorPalette.linkColor as LinkColor
import app.theme.ColorPalette.background as SpeedTestBackground
import app.theme.Typography
import timber.log.Timber

/**
 * Suspends for as long as the restart flow stays open or the calling coroutine lives. Only
 * UiEvent.Logout does anything: it asks for an app review from the given activity. Every other
 * event is dropped. Render launches this with a constant key, so it runs once for the time the
 * screen is in composition.
 */
private suspend fun collectStatusJob(viewModel: SpeedTestViewModel, activity: MainActivity) {
    viewModel.getRestartFlow().collect {
        when (it) {
            is UiEvent.Logout -> {
                AppReviewHelper.requestReview(activity)
            }

            else -> {}
        }
    }
}

/**
 * Maps each speed result onto the given failure flag. Render passes its showError state here, so a
 * failure swaps the whole screen for the error template and a later success switches it back.
 */
private suspend fun collectSpeedTestJob(
    viewModel: SpeedTestViewModel,
    showSpeedTestFailureDialog: MutableState<Boolean>
) {
    viewModel.speedFlow.collect {
        when (it) {
            is SpeedTestResult.SpeedTestSuccess -> {
                showSpeedTestFailureDialog.value = false
            }

            is SpeedTestResult.SpeedTestFailure -> {
                // The analytics screen name depends on the entry point: the health check flow logs
                // one name and the more options entry logs the other.
                if (!AppState.isFromMoreOptions)
                    CMAAnalytics.logScreen("ts_health_check_failed")
                else
                    CMAAnalytics.logScreen("speedtest_failed")

                showSpeedTestFailureDialog.value = true
            }
        }
    }
}

/**
 * Logs one fixed screen name. Render calls it from LaunchedEffect(true), so it logs once each time
 * the download-only heading branch enters composition.
 */
private suspend fun logSpeedCheckingJob() {
    CMAAnalytics.logScreen("speedtest_checking_download_speed")
}

/**
 * Like logSpeedCheckingJob, but for the download-and-upload heading branch.
 */
private suspend fun logDualSpeedsJob() {
    CMAAnalytics.logScreen("checking_dual_speeds")
}

/**
 * Sets the flag only after the 2000 ms delay ends. If the coroutine is cancelled during the delay,
 * the flag is never set.
 */
private suspend fun delayedFailureJob(showFailureDetails: MutableState<Boolean>) {
    delay(2000)
    showFailureDetails.value = true
}

/**
 * Handles only the download-only case: upload unsupported, or no upload average. Nothing changes
 * when downloadPercentage is null. The weights are set whenever the case applies, but a message is
 * picked and logged only for a percentage above 0. For example, 65.0 is below 80, so it gets the
 * "didn't improve" or "<80%" name depending on isFromResetGateway. 92.0 gets the "worked" or
 * "expected" name and also calls setFirstRun(true).
 */
private suspend fun downloadResultJob(
    viewModel: SpeedTestViewModel,
    downloadSpeedWeight: MutableState<Any>,
    uploadSpeedWeight: MutableState<Any>,
    downloadResultMessage: MutableState<Any>,
    isFromResetGateway: Boolean
) {
    viewModel.speedTestResponse.downloadPercentage?.toDouble()?.let { downloadPercentage ->
        if (viewModel.deviceModel.uploadSpeedSupported == false || viewModel.speedTestResponse.uploadSpeedyAvg == null) {
            downloadSpeedWeight.value = 25.dp
            uploadSpeedWeight.value = 35.dp
            if (downloadPercentage > 0) {
                downloadResultMessage.value = if (downloadPercentage < 80) {
                    if (isFromResetGateway) "speedtest_reset_gateway_didn't_improve_speed" else "speedtest_result_speed_<80%_plan_speed"
                } else {
                    if (isFromResetGateway) {
                        viewModel.setFirstRun(true)
                        "speedtest_reset_gateway_worked"
                    } else {
                        viewModel.setFirstRun(true)
                        "speedtest_result_expected_speed"
                    }
                }
                // The cast holds because this branch has just stored one of the four String names.
                CMAAnalytics.logScreen(downloadResultMessage.value as String)
            }
        }
    }
}

/**
 * Runs only when both percentages are non-null, upload is explicitly supported and an upload
 * average exists. The low-speed name needs both values under 80. For example, download 70 with
 * upload 90 gets the plan-speed name and calls setFirstRun(true). If uploadSpeedSupported is null
 * while an upload average exists, neither this job nor downloadResultJob matches.
 */
private suspend fun dualSpeedResultJob(
    viewModel: SpeedTestViewModel,
    overallResultMessage: MutableState<Any>
) {
    viewModel.speedTestResponse.downloadPercentage?.toDouble()?.let { downloadPercentage ->
        viewModel.speedTestResponse.uploadPercentage?.toDouble()?.let { uploadPercentage ->
            if (viewModel.deviceModel.uploadSpeedSupported == true && viewModel.speedTestResponse.uploadSpeedyAvg != null) {
                overallResultMessage.value =
                    if ((downloadPercentage < 80) && (uploadPercentage < 80)) "speedtest_dual_speed_<80%plan_speed"
                    else {
                        viewModel.setFirstRun(true)
                        "speedtest_dual_speed_plan_speed"
                    }
                CMAAnalytics.logScreen(overallResultMessage.value as String)
            }
        }
    }
}

/**
 * Returns at once unless the view model is loading; that check happens only once, before the 3000
 * ms wait. It then raises the loading and progress flags and shows results. In the reset-gateway
 * case, results appear between two 1000 ms pauses. Last, it routes onward with dID appended as a
 * path segment.
 */
private suspend fun resetGatewayJob(
    viewModel: SpeedTestViewModel,
    isLoading: MutableState<Boolean>,
    showDownloadProgress: MutableState<Boolean>,
    isFromResetGateway: Boolean,
    showResults: MutableState<Boolean>,
    onRouteAction: (String) -> Unit,
    dID: String
) {
    if (viewModel.isLoading)
        delay(3000)
    else
        return

    isLoading.value = true
    showDownloadProgress.value = true
    if (!isFromResetGateway) {
        showResults.value = true
    } else {
        delay(1000)
        showResults.value = true
        delay(1000)
    }

    // Routing order: device management is supported and the dead zone API had no error goes to the
    // dead zone check. Otherwise a non-BYOM device goes to connection quality, and BYOM goes
    // straight to health check success.
    if (WiFiUtils().isDeviceManagementSupported() && !AppState.deadZoneApiError) {
        onRouteAction(NavRoute.WifiHealthCheckScreenToCheckDeadZoneScreen.route + "/$dID")
    } else {
        if (AppState.userDeviceType != UserDeviceType.BYOM)
            onRouteAction(
                NavRoute.CheckDeadZoneScreenToDeviceConnectionQualityScreen.route + "/$dID"
            )
        else
            onRouteAction(NavRoute.DeviceConnectionQualityScreenToHealthCheckSuccess.route + "/$dID")
    }
}

/**
 * Reads redirectScreen only before the 1000 ms delay, so clearing it during the wait does not stop
 * the redirect. The route choice is the same three-way one as in resetGatewayJob.
 */
private suspend fun redirectAfterDelayJob(
    redirectScreen: MutableState<Boolean>,
    onRouteAction: (String) -> Unit,
    dID: String
) {
    if (!redirectScreen.value) return
    delay(1000)

    if (WiFiUtils().isDeviceManagementSupported() && !AppState.deadZoneApiError) {
        onRouteAction(NavRoute.WifiHealthCheckScreenToCheckDeadZoneScreen.route + "/$dID")
    } else {
        if (AppState.userDeviceType != UserDeviceType.BYOM)
            onRouteAction(
                NavRoute.CheckDeadZoneScreenToDeviceConnectionQualityScreen.route + "/$dID"
            )
        else
            onRouteAction(NavRoute.DeviceConnectionQualityScreenToHealthCheckSuccess.route + "/$dID")
    }
}

/**
 * The 200 ms pause happens only when resultOverall is true. Either way the flag ends up true.
 */
private suspend fun toggleAfterDelayJob(
    resultOverall: Boolean,
    showOverallResults: MutableState<Boolean>
) {
    if (resultOverall) delay(200)
    showOverallResults.value = true
}


// The helper jobs above read the view model's state under these names.
private val SpeedTestViewModel.speedTestResponse get() = getSpeedTestResponse()
/**
 * Each read calls the getter again, so repeated reads inside one job see the view model's current
 * value, not a snapshot.
 */
private val SpeedTestViewModel.deviceModel get() = getDeviceModel()
private val SpeedTestViewModel.isLoading get() = isLoading()

/**
 * Holds the screen entry point plus two private composables that draw the speed readout and the
 * bottom buttons.
 */
internal object SpeedTestScreen {

	// animateEntry turns the intro slide-in and the close button animation on or off.
	// isRestartFlow is pushed into the view model and also picks the primary button's title and
	// route.
	@Composable
	fun Render(
		source: String = "",
		isRestartFlow: Boolean = false,
		onNavigate: (String) -> Unit = {},
		animateEntry: Boolean = true,
		viewModel: SpeedTestViewModel = hiltViewModel(),
	) {
		// The cast fails unless the host activity is MainActivity. The activity is needed for the
		// review request in collectStatusJob.
		val activity = LocalActivity.current as MainActivity
		val lifecycleOwner = LocalLifecycleOwner.current
		// This runs on every recomposition, not only the first.
		viewModel.setRestartFlow(isRestartFlow)
		// "#.##" keeps up to two decimals and drops trailing zeros, so 1200 / 1000 shows "1.2".
		// DecimalFormat rounds half-even by default, so "#" formats 2.5 as "2" and 3.5 as "4".
		val decimalFormat = DecimalFormat("#.##")
		val wholeNumberFormat = DecimalFormat("#")

		// These flags use rememberSaveable, so they survive configuration changes. testStarted in
		// particular keeps the test from being started a second time after recreation.
		val showIntro = rememberSaveable { mutableStateOf(false) }
		val testStarted = rememberSaveable { mutableStateOf(false) }
		val showError = rememberSaveable { mutableStateOf(false) }
		val showResults = rememberSaveable { mutableStateOf(false) }
		val fadeOut = rememberSaveable { mutableStateOf(false) }
		val introCompleted = rememberSaveable { mutableStateOf(false) }
		val navigationTrigger = rememberSaveable { mutableStateOf(false) }
		val expandDialog = rememberSaveable { mutableStateOf(false) }
		val showDialog = rememberSaveable { mutableStateOf(false) }
		val bottomButtonsShown = rememberSaveable { mutableStateOf(false) }

		// Animates over 300 ms from 1 to 0 once fadeOut is set, which happens when the test
		// finishes. The result text and the bottom buttons multiply this into their alpha.
		val contentAlpha by animateFloatAsState(if (fadeOut.value) 0f else 1f, tween(300), label = "")
		// The highlight circle in the overlay dialog grows from 198 dp to 260 dp when expandDialog
		// turns true.
		val dialogSize by animateDpAsState(if (expandDialog.value) 260.dp else 198.dp, tween(300), label = "")

		// These use plain remember, so they return to 19×27 dp after recreation. Only the down
		// arrow reads them.
		val arrowWidth = remember { mutableStateOf(19.dp) }
		val arrowHeight = remember { mutableStateOf(27.dp) }
		val speedText = rememberSaveable { mutableStateOf("") }

		// Both effects write the same speedText, so whichever percentage changed most recently
		// decides its value. A null percentage writes an empty string.
		LaunchedEffect(viewModel.getUiState().downloadPercentage) {
			speedText.value = viewModel.getUiState().downloadPercentage?.toString() ?: ""
		}
		LaunchedEffect(viewModel.getUiState().uploadPercentage) {
			speedText.value = viewModel.getUiState().uploadPercentage?.toString() ?: ""
		}
		val testFinished = viewModel.isTestFinished()
		// Only a true value starts the fade. Nothing here sets fadeOut back to false.
		LaunchedEffect(testFinished) {
			if (testFinished == true) {
				fadeOut.value = true
			}
		}
		LaunchedEffect(navigationTrigger.value) {}
		// Shows the intro animation once the screen is composed
		LaunchedEffect(showIntro.value) {
			// The key is the flag itself, so setting it to true restarts this effect once with
			// true, which writes true again and then stays stable.
			showIntro.value = true
		}
		LaunchedEffect(viewModel.getSpeedTestEvent()) {}
		LaunchedEffect(viewModel.getReviewRequest()) {}
		// Stops the speed test on ON_STOP. The observer is removed on dispose, or re-registered if
		// the lifecycle owner changes, because the owner is the effect key.
		DisposableEffect(lifecycleOwner) {
			val observer = LifecycleEventObserver { _, event ->
				if (event == Lifecycle.Event.ON_STOP) {
					viewModel.stopSpeedTest()
					Timber.tag("PReview").d("SpeedTest : %s ", event)
				}
			}
			lifecycleOwner.lifecycle.addObserver(observer)
			onDispose {
				lifecycleOwner.lifecycle.removeObserver(observer)
			}
		}
		// A constant key means each collector starts once when Render enters composition and is
		// cancelled when it leaves.
		LaunchedEffect(true) { collectStatusJob(viewModel, activity) }
		LaunchedEffect(true) { collectSpeedTestJob(viewModel, showError) }

		// They start at playing and 1x speed, and they feed the play state and speed of the
		// looping intro and result animations.
		val isPlaying = rememberSaveable { mutableStateOf(true) }
		val animationSpeed = rememberSaveable { mutableStateOf(1f) }

		// While showError is false the test UI is drawn. Otherwise the error template below takes
		// over, and Lottie and result state are not composed.
		if (!showError.value) {
			// The result animation resource follows the view model's animation state, and any
			// unmatched state falls back to idle. The intro resource depends on whether the device
			// supports upload speed.
			BaseContainer(modifier = Modifier.background(ContainerBackground), content = {
				val animationRes = when (viewModel.getUiState().animation) {
					is SpeedTestAnimation.Starting -> R.raw.speed_test_starting_animation
					is SpeedTestAnimation.Idle -> R.raw.speed_test_idle_animation
					is SpeedTestAnimation.Downloading -> R.raw.speed_test_downloading_animation
					is SpeedTestAnimation.Uploading -> R.raw.speed_test_uploading_animation
					else -> R.raw.speed_test_idle_animation
				}
				val resultComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(animationRes))
				val introComposition by rememberLottieComposition(
					LottieCompositionSpec.RawRes(if (AppState.deviceModel.uploadSpeedSupported == false) R.raw.speed_test_intro_download_animation else R.raw.speed_test_intro_animation)
				)
				val introProgress by animateLottieCompositionAsState(introComposition, iterations = 1)
				val introLoopProgress by animateLottieCompositionAsState(
					introComposition,
					isPlaying = isPlaying.value,
					restartOnPlay = false,
					clipSpec = LottieClipSpec.Progress(0.2f, 1f),
					speed = animationSpeed.value,
					iterations = LottieConstants.IterateForever,
				)

				Box(modifier = Modifier.fillMaxSize().padding(start = 2.dp).background(SpeedTestBackground)) {
					Column(
						modifier = Modifier.fillMaxSize().background(SpeedTestBackground)
							.padding(start = 21.dp, top = 0.dp, end = 21.dp, bottom = 0.dp),
						horizontalAlignment = Alignment.CenterHorizontally,
					) {
						Spacer(modifier = Modifier.height(67.dp))
						// When animateEntry is true, the intro slides in from a full width to the
						// right while fading in. Otherwise it appears without a transition.
						AnimatedVisibility(
							visible = showIntro.value,
							modifier = Modifier.fillMaxWidth(),
							enter = if (animateEntry) slideInHorizontally(tween(300)) { it } + fadeIn() else EnterTransition.None,
							exit = slideOutHorizontally(tween(300)) { it } + fadeOut(),
						) {
							// Plays the intro once, then switches to the looping part
							if (abs(introProgress) < 0.95) {
								// At 0.96 progress the loop takes over. The loop clip starts at
								// 0.2 of the composition, so the ending does not replay from the
								// very first frame.
								LottieAnimation(introComposition, { introProgress }, Modifier.width(200.dp).height(200.dp))
							} else {
								LottieAnimation(introComposition, { introLoopProgress }, Modifier.width(200.dp).height(200.dp))
							}
						}
						Spacer(modifier = Modifier.height(30.dp))
					}
					// This is written during composition. The 0.9 threshold fires before the 0.95
					// visual swap, so the results section can appear while the one-shot intro is
					// still finishing.
					if (abs(introProgress) > 0.9f) {
						introCompleted.value = true
					}
					// Until the intro completes, each recomposition passes through here, but the
					// saveable testStarted flag lets startSpeedTest run only once.
					if (!introCompleted.value) {
						if (!testStarted.value) {
							viewModel.startSpeedTest()
						}
						testStarted.value = true
					}
					// Each branch logs its screen name once per entry into composition. If upload
					// support changes and the other branch becomes active, that branch logs its
					// own name too.
					val heading: String
					if (AppState.deviceModel.uploadSpeedSupported == false) {
						LaunchedEffect(true) { logSpeedCheckingJob() }
						heading = stringResource(if (AppState.isFromMoreOptions) R.string.speed_test_download_heading_more else R.string.speed_test_download_heading)
					} else {
						LaunchedEffect(true) { logDualSpeedsJob() }
						heading = stringResource(if (AppState.isFromMoreOptions) R.string.speed_test_download_upload_heading_more else R.string.speed_test_download_upload_heading)
					}
					StandardText(
						modifier = Modifier.padding(start = 21.dp, top = 150.dp, end = 21.dp),
						text = heading,
						textAlign = TextAlign.Center,
						style = Typography.screenTitle,
					)
					// In the more options flow, this close button is the only one drawn above the
					// results. The click handler reads AppState.isFromMoreOptions again at click
					// time to pick its route.
					if (AppState.isFromMoreOptions) {
						Row(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(start = 19.dp, end = 21.dp, bottom = 0.dp)) {
							CloseButton(animationEnable = animateEntry, onClick = {
								CMAAnalytics.logAction("ts_health_check_failed", "onclick- CloseButton")
								if (AppState.isFromMoreOptions) {
									onNavigate(NavRoute.MoreOptions.route)
								} else {
									onNavigate(homeRoute())
								}
							})
						}
					}
				}

				if (introCompleted.value && !viewModel.hasFailed()) {
					// This whole section appears only after the intro has completed and while the
					// view model reports no failure. The model is read here once per
					// recomposition.
					val model = viewModel.getDeviceModel()
					// The result animation plays frames 0–60 once and then loops frames 60–150.
					// Both use the shared play state and speed.
					val resultIntroProgress by animateLottieCompositionAsState(
						resultComposition,
						isPlaying = isPlaying.value,
						restartOnPlay = false,
						clipSpec = LottieClipSpec.Frame(0, 60),
						speed = animationSpeed.value,
						iterations = 1,
					)
					val resultLoopProgress by animateLottieCompositionAsState(
						resultComposition,
						isPlaying = isPlaying.value,
						restartOnPlay = false,
						clipSpec = LottieClipSpec.Frame(60, 150),
						speed = animationSpeed.value,
						iterations = LottieConstants.IterateForever,
					)
					// Note the mapping: displayMessage becomes renderSpeedResult's measureText
					// (the title line), and textMessage becomes its displayText (the message
					// line).
					val displayMessage = viewModel.getUiState().displayMessage
					val letsDoIt = viewModel.getUiState().letsDoIt
					val textMessage = viewModel.getUiState().textMessage
					Box(modifier = Modifier.fillMaxSize().background(SpeedTestBackground)) {
						Column(
							modifier = Modifier.fillMaxSize().background(SpeedTestBackground)
								.padding(start = 25.dp, top = 0.dp, end = 25.dp, bottom = 0.dp),
							horizontalAlignment = Alignment.CenterHorizontally,
						) {
							Spacer(modifier = Modifier.height(67.dp))
							if (resultComposition != null) {
								// The display switches from the one-shot progress to the looping
								// progress once the one-shot reaches 0.5. Nothing is drawn until
								// the composition has loaded.
								if (abs(resultIntroProgress) < 0.5f) {
									LottieAnimation(resultComposition, { resultIntroProgress }, Modifier.width(200.dp).height(200.dp))
								} else {
									LottieAnimation(resultComposition, { resultLoopProgress }, Modifier.width(200.dp).height(200.dp))
								}
							}
							// The same self-keyed pattern as the intro: results become visible on
							// the first composition of this section and fade in from alpha 0.3
							// over 300 ms.
							LaunchedEffect(showResults.value) {
								showResults.value = true
							}
							Box(modifier = Modifier.fillMaxSize().background(SpeedTestBackground)) {
								Box {
									Column {
										// Visibility stays true once set, but alpha(contentAlpha)
										// drives this content down to 0 after the view model
										// reports the test finished.
										AnimatedVisibility(
											visible = showResults.value,
											modifier = Modifier.fillMaxWidth().alpha(contentAlpha),
											enter = fadeIn(tween(300), 0.3f),
											exit = fadeOut(),
										) {
											renderSpeedResult(arrowWidth, arrowHeight, model, viewModel, wholeNumberFormat, decimalFormat, displayMessage, textMessage, letsDoIt)
										}
									}
								}
								// Bottom buttons appear when the state says letsDoIt, or always in
								// the more options flow. BottomButtons then picks which layout to
								// draw.
								if (letsDoIt || AppState.isFromMoreOptions) {
									Box(modifier = Modifier.align(Alignment.BottomCenter)) {
										Column {
											AnimatedVisibility(
												visible = showResults.value,
												modifier = Modifier.fillMaxWidth().alpha(contentAlpha),
												enter = slideInVertically(tween(300)) { it / 2 } + fadeIn(tween(300), 0.3f),
												exit = slideOutVertically(tween(300)) { it } + fadeOut(),
											) {
												Box {
													// This is set during composition, so once the
													// buttons have shown, the fallback close button
													// further down is no longer drawn.
													bottomButtonsShown.value = true
													// The caller's align(BottomCenter) modifier is
													// chained onto every row inside BottomButtons. Those
													// rows stack in this Box, and only their bottom
													// paddings keep them apart.
													BottomButtons(onNavigate, Modifier.align(Alignment.BottomCenter), letsDoIt, isRestartFlow, viewModel)
												}
											}
										}
									}
								}
							}
						}
						// A full-screen overlay with a fixed image. When expandDialog is true, a
						// circle sized by the animated dialogSize is drawn with the image.
						if (showDialog.value) {
							OverlayDialog(content = {
								Box(modifier = Modifier.fillMaxWidth().padding(top = 67.dp), contentAlignment = Alignment.Center) {
									Image(painterResource(R.drawable.img_speed_test_dialog), "image", Modifier.width(199.dp).height(198.dp))
									if (expandDialog.value) {
										Box(modifier = Modifier.size(dialogSize).clip(CircleShape).background(DialogHighlight)) {}
									}
								}
							}, fullScreen = true)
						}
					}
				}

				if (!bottomButtonsShown.value && !AppState.isFromMoreOptions) {
					// The fallback close button stays until the bottom buttons have been shown. It
					// never appears in the more options flow, which draws its own close button
					// above.
					Column(
						modifier = Modifier.fillMaxSize(),
						verticalArrangement = Arrangement.SpaceBetween,
						horizontalAlignment = Alignment.CenterHorizontally,
					) {
						Row(modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 0.dp)) {
							CloseButton(animationEnable = animateEntry, onClick = {
								CMAAnalytics.logAction("ts_health_check_failed", "onclick- CloseButton")
								onNavigate(homeRoute())
							})
						}
					}
				}
			})
		} else {
			// Retry navigates to the retry route and does not restart the test in place. The title
			// depends on the entry point, and the message is filled only outside the more options
			// flow; otherwise it is left empty.
			val onRetry: () -> Unit = { onNavigate(NavRoute.SpeedTestRetry.route) }
			val title = stringResource(if (AppState.isFromMoreOptions) R.string.speed_test_error_title_more else R.string.speed_test_error_title)
			var message = ""
			if (!AppState.isFromMoreOptions) {
				message = stringResource(R.string.common_try_again_message)
			}
			showErrorScreenTemplate(onRetry, title, message)
		}
	}

	// Draws the down arrow and the speeds, with a title and message overlaid further down. A dual
	// readout appears only when upload is supported and an upload average exists. Otherwise a
	// larger download-only readout is shown. If uploadSpeedSupported is null while an upload
	// average exists, the outer check passes but the inner one fails, so only the arrow is drawn.
	@Composable
	private fun renderSpeedResult(
		arrowWidth: MutableState<Dp>,
		arrowHeight: MutableState<Dp>,
		model: DeviceModel,
		viewModel: SpeedTestViewModel,
		wholeNumberFormat: DecimalFormat,
		decimalFormat: DecimalFormat,
		measureText: String,
		displayText: String,
		isQuickTest: Boolean,
	) {
		Box(modifier = Modifier.fillMaxSize().background(SpeedTestBackground)) {
			Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
				Spacer(modifier = Modifier.height(30.dp))
				Row(
					modifier = Modifier.fillMaxWidth(),
					horizontalArrangement = Arrangement.Center,
					verticalAlignment = Alignment.CenterVertically,
				) {
					Image(painterResource(R.drawable.ic_speed_down_arrow), "Down Arrow", Modifier.width(arrowWidth.value).height(arrowHeight.value))
					Spacer(modifier = Modifier.width(5.dp))
					if (model.uploadSpeedSupported != false && viewModel.getUiState().uploadSpeedyAvg != null) {
						if (model.uploadSpeedSupported == true && viewModel.getUiState().uploadSpeedyAvg != null) {
							// The !! requires speedyAvg to be non-null once results render; a null
							// here throws.
							val downloadNum = viewModel.getUiState().speedyAvg!!
							// wholeNumberFormat rounds to a whole number and decimalFormat keeps two decimals. Below
							// 1000 Mbps the value is rounded to a whole number, so 456.7 shows
							// "457" with "Mbps". From 1000 up it is divided by 1000 and shown with
							// up to two decimals, so 1250.0 shows "1.25" with "Gbps".
							val downloadFormatted = if (downloadNum < 1000.0) "" + wholeNumberFormat.format(viewModel.getUiState().speedyAvg) else "" + decimalFormat.format(downloadNum / 1000)
							// The unit is chosen from the unrounded value, so 999.6 is below 1000,
							// formats as "1000" and still shows "Mbps".
							val downloadUnit = if (downloadNum < 1000.0) "Mbps" else "Gbps"
							val uploadNum = viewModel.getUiState().uploadSpeedyAvg!!
							val uploadFormatted = if (uploadNum < 1000.0) "" + wholeNumberFormat.format(viewModel.getUiState().uploadSpeedyAvg) else "" + decimalFormat.format(uploadNum / 1000)
							val uploadUnit = if (uploadNum < 1000.0) "Mbps" else "Gbps"
							Text(downloadFormatted, modifier = Modifier.padding(2.dp), style = Typography.speedValue)
							Text(downloadUnit, modifier = Modifier.padding(start = 2.dp, top = 16.dp), textAlign = TextAlign.Start, style = Typography.speedUnit)
							Spacer(modifier = Modifier.width(20.dp))
							// The up arrow has a fixed 19×27 dp size, while the down arrow takes
							// its size from the passed-in state.
							Image(painterResource(R.drawable.ic_speed_up_arrow), "Up Arrow", Modifier.width(19.dp).height(27.dp))
							Spacer(modifier = Modifier.width(3.dp))
							Text(uploadFormatted, modifier = Modifier.padding(2.dp), style = Typography.speedValue)
							Text(uploadUnit, modifier = Modifier.padding(start = 2.dp, top = 16.dp), style = Typography.speedUnit)
						}
					} else {
						// The download-only branch also requires a non-null speedyAvg. It uses the
						// larger text styles because only one value is shown.
						val downloadNum = viewModel.getUiState().speedyAvg!!
						val downloadFormatted = if (downloadNum < 1000.0) "" + wholeNumberFormat.format(viewModel.getUiState().speedyAvg) else "" + decimalFormat.format(downloadNum / 1000)
						val downloadUnit = if (downloadNum < 1000.0) "Mbps" else "Gbps"
						Text(downloadFormatted, modifier = Modifier.padding(2.dp), style = Typography.speedValueLarge)
						Text(downloadUnit, modifier = Modifier.padding(start = 2.dp, top = 16.dp), textAlign = TextAlign.Start, style = Typography.speedUnitLarge)
					}
				}
			}
			// This column is a second child of the same Box, drawn over the speed row. The 105 dp
			// spacer pushes the title and message below it.
			Column(
				modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 0.dp),
				horizontalAlignment = Alignment.CenterHorizontally,
			) {
				Spacer(modifier = Modifier.height(105.dp))
				Text(measureText, modifier = Modifier.padding(2.dp), textAlign = TextAlign.Center, style = Typography.resultTitle)
				Spacer(modifier = Modifier.height(20.dp))
				Text(displayText, modifier = Modifier.padding(2.dp), textAlign = TextAlign.Center, style = Typography.resultMessage)
				// This is called during composition, on every recomposition, whenever the result
				// is neither a quick test (letsDoIt) nor in the more options flow.
				if (!(isQuickTest || AppState.isFromMoreOptions)) {
					viewModel.setResultShown(true)
				}
			}
		}
	}

	// Draws one of three layouts. When letsDoIt is set, it shows a primary button plus "maybe
	// later". In the more options flow, it shows a "Great" button plus a learn-more link.
	// Otherwise it shows a close button and marks the result as shown.
	@Composable
	private fun BottomButtons(
		onNavigate: (String) -> Unit,
		modifier: Modifier = Modifier,
		letsDoIt: Boolean,
		isRestartFlow: Boolean,
		viewModel: SpeedTestViewModel,
	) {
		val moreOptionsBottomPadding = 88.dp
		if (letsDoIt) {
			// The button title and the route's screen segment both follow isRestartFlow; the
			// trailing route segment is the same in both.
			val title = if (isRestartFlow) {
				stringResource(R.string.speed_test_restart_flow_title)
			} else {
				stringResource(R.string.common_continue_button)
			}
			Row(modifier = Modifier.fillMaxWidth().padding(start = 0.dp, end = 0.dp, bottom = 118.dp).then(modifier)) {
				PrimaryButton(modifier = Modifier.weight(1f), text = title, onClick = {
					if (!isRestartFlow) {
						onNavigate(NavRoute.Troubleshoot.route + "/speed_test_screen/OPTAPP_TSINTSPEED1")
					} else {
						onNavigate(NavRoute.Troubleshoot.route + "/restart_devices_screen/OPTAPP_TSINTSPEED1")
					}
				})
			}
			// This row and the one above get the same bottom-aligned modifier, so they overlap in
			// the parent Box. The 118 dp versus 30 dp bottom padding places the primary button
			// above the secondary one.
			Row(modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 30.dp).then(modifier)) {
				SecondaryButton(modifier = Modifier.weight(1f), text = stringResource(R.string.common_maybe_later), onClick = {
					onNavigate(NavRoute.SpeedTestSkip.route)
				})
			}
		} else {
			if (AppState.isFromMoreOptions) {
				// This marks the more options result as shown during composition, on every
				// recomposition of this branch.
				viewModel.setMoreOptionsResultShown(true)
				// The 88 dp bottom padding lifts the Great button above the learn-more text, which
				// sits 30 dp from the bottom in the same Box.
				Row(modifier = Modifier.fillMaxWidth().padding(start = 0.dp, end = 0.dp, bottom = moreOptionsBottomPadding).then(modifier)) {
					PrimaryButton(modifier = Modifier.weight(1f), text = stringResource(R.string.speed_test_great_button), onClick = {
						CMAAnalytics.logAction("ts_health_check_failed", "onclick- Great")
						onNavigate(NavRoute.SpeedTestGreat.route)
					})
				}
				Column(
					modifier = Modifier.fillMaxWidth().padding(start = 30.dp, end = 30.dp, bottom = 30.dp).then(modifier),
					horizontalAlignment = Alignment.CenterHorizontally,
				) {
					// Only the second span is in the link color; the lead-in text is black.
					val learnMoreText = buildAnnotatedString {
						withStyle(SpanStyle(color = Color.Black, fontSize = 15.sp, fontFamily = AppFontFamily)) {
							append("Learn more about ")
						}
						withStyle(SpanStyle(color = LinkColor, fontSize = 15.sp, fontFamily = AppFontFamily)) {
							append("what factors influence your speed.")
						}
					}
					// Any tap logs analytics. Navigation needs an offset of at least 17, the
					// length of "Learn more about " with its trailing space, so taps on offsets
					// 0–16 land on the black lead-in and do not navigate.
					ClickableText(
						text = learnMoreText,
						style = TextStyle(textAlign = TextAlign.Center),
						onClick = { offset ->
							// Only the highlighted part after the leading text navigates
							if (offset >= 17) {
								onNavigate(NavRoute.SpeedFactors.route)
							}
							CMAAnalytics.logAction("ts_health_check_failed", "onclick- Learn more about")
						},
					)
				}
			} else {
				// This is the default outside the more options flow when letsDoIt is false. It
				// shows a close button that always goes home, and it marks the result as shown on
				// every recomposition.
				Row(modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp).then(modifier)) {
					CloseButton(onClick = {
						CMAAnalytics.logAction("ts_health_check_failed", "onclick- CloseButton")
						onNavigate(homeRoute())
					})
				}
				viewModel.setResultShown(true)
			}
		}
	}
}
