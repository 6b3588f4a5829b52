/*
 * Shows the extender's contact-support step: a templated screen with a "Call us" entry, an
 * optional chat entry and a link back to the setup steps. When the screen enters composition, it
 * asks ExtendViewModel to refresh for the contact-support screen type, then reads that model's
 * screenState for the header, body text and top image. One analytics screen name is picked from
 * the WiFi type. Back, cancel, retry and dispose logging all reuse that name. Cancel and retry
 * leave through route strings passed to onNavigate, and back goes to the activity's back
 * dispatcher.
 */
package xtend

import com.zentano.cma.R
import android.content.Intent
import android.net.Uri
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import app.restart2.ScreenRoute
import app.restart2.TroubleShootInfo
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import app.ui.components.IconAndStandardTextWithBorder
import app.ui.components.StandardText
import app.extender.ExtenderUseCase.WifiType
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics

object ContactSupportScreen {



    @Composable
	fun Render(
        backPressCodeToExecuteOnNavigate:String="",
        onNavigate:(String)->Unit = { str:String -> consumeString(str) },
        extendViewModel: ExtendViewModel= hiltViewModel(),
        sharedViewModel: TroubleShootSharedViewModel
    )
	{
		// The cast throws ClassCastException if this composable is hosted by any activity other
		// than MainActivity.
		val activity:MainActivity=LocalContext.current as MainActivity

		// This can be null when no owner is provided, in which case back presses are only logged.
		val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

		// The initial value is the WiFi 5 name, so a WiFi type that is neither WIFI5 nor WIFI6
		// keeps this name and logs no screen view.
		var screenName by remember { mutableStateOf("extender5_contact_support") }
		val lifecycleOwner = LocalLifecycleOwner.current

		// This runs when the screen enters composition and again whenever lifecycleOwner changes.
		// Each run refreshes the view model, and each disposal logs and calls onStop with the
		// owner captured at that time.
		DisposableEffect(lifecycleOwner) {

			extendViewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.CONTACT_SUPPORT_SCREEN)

			onDispose {
				// The delegated state is read here, so this logs the name set by the
				// LaunchedEffect below, not the initial one.
				CMAAnalytics.logEvent(screenName, "onDispose")
				extendViewModel.onStop(lifecycleOwner)
			}
		}
		// The constant key makes this run once per entry into composition, not on recomposition.
		LaunchedEffect(key1 = true) {
			if (AppState.smartWIFIType == WifiType.WIFI5) {
				screenName= "extender5_contact_support"
				CMAAnalytics.logScreen("extender5_contact_support")
			} else if (AppState.smartWIFIType == WifiType.WIFI6) {
				// WiFi 6 devices split further by is6EDevice, so the screen is logged under either
				// the 6E name or the plain 6 name.
				screenName= if (extendViewModel.is6EDevice) "extender6e_contact_support" else "extender6_contact_support"
				CMAAnalytics.logScreen(screenName)
			}
		}

        val chatEnabled = ConfigState.getConfigItemByKey("enable_chat_support")
        // A missing or empty config value becomes "false". Because toBoolean only accepts "true"
        // (any case), every other value hides the chat entry.
        val chatSupportEnabled: String = chatEnabled.ifEmpty { "false" }


		// contentText and header are string resource ids, and they are resolved against the state
		// left by refreshXtendScreen.
		val textToDisplay=stringResource(extendViewModel.screenState.contentText)
		val imageToDisplay=extendViewModel.screenState.dynamicImage
		val titleToDisplay=stringResource(extendViewModel.screenState.header)


		XtendTemplate (showTopImage = true,
			onCancelClick={onCancelClicked(screenName,  sharedViewModel,onNavigate)},
			onBackClick={onBackPressed(screenName,dispatcher) },
			topImage=imageToDisplay,
			header=titleToDisplay,
			contentText=textToDisplay,
			content = {
				Spacer(modifier = Modifier.height((AppDimens.spacerHeight)))
				Column(
					modifier = Modifier
						.fillMaxWidth()
						.padding(bottom = 48.dp),
					verticalArrangement = Arrangement.Center,
					horizontalAlignment = Alignment.CenterHorizontally
				) {
					Column {

						if(chatSupportEnabled.toBoolean()){

							IconAndStandardTextWithBorder(
								text = "Chat with us",
								onClick = { noOpAction() },
								icon = R.drawable.ic_extender_chat_svg
							)
							Spacer(modifier = Modifier.height((AppDimens.spacerHeight)))


						}
						IconAndStandardTextWithBorder(
								text = "Call us",
								onClick = { dialSupport(extendViewModel,activity) },
							icon = R.drawable.ico_calling
						)
					}

					val retryTryStepsAgain = stringResource(R.string.retry_to_try)
					StandardText(
						modifier = Modifier
							.composed {
								// Timestamp for the last click
								var lastClickTime by remember { mutableLongStateOf(0L) }
								clickable(
									interactionSource = remember { MutableInteractionSource() },
									indication = null
								) {
									// Check if the time difference between clicks is greater than 1 second (1000 ms)
									val currentTime = System.currentTimeMillis()
									if (currentTime - lastClickTime > 1000) {
										// The time is stored only on accepted clicks, so ignored
										// taps do not extend the window. For example, an accepted
										// tap at 5000 ms means a tap at 5800 is dropped and a tap
										// at 6001 navigates. The first tap always passes because
										// lastClickTime starts at 0.
										lastClickTime = currentTime
										CMAAnalytics.logAction(
											screenName,
											"onclick-I want to try the setup steps again"
										)
										onNavigate(NavRoute.ContactSupportScreenToXtendStartedScreen.route)
									}
								}
							},
						text = retryTryStepsAgain,
						style = TextStyle(
							fontSize = 18.sp,
							fontWeight = FontWeight.Normal,
							fontFamily = ThemeDefaults.buttonStyles,
							color = ColorPalette.surfaceContainerLow,
							lineHeight = 26.sp,
						)
					)
				}
			}
		  )
	}

    private fun consumeString(str:String) { }

    private fun noOpAction() {
    }

    private fun dialSupport(extendViewModel: ExtendViewModel,activity: MainActivity) {
        val intent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL opens the dialer with this number filled in but does not place the call.
        intent.data = Uri.parse("tel:" + extendViewModel.customerSupportOption)
        activity.startActivity(intent)
    }

    private fun onCancelClicked(
        screenName: String,
		sharedViewModel: TroubleShootSharedViewModel,
        onNavigate: (String) -> Unit
    ) {
        CMAAnalytics.logAction(screenName, "onclick-Cancel")
        val data: TroubleShootInfo? = sharedViewModel.troubleShootData
        // A null troubleShootData makes the left side null, which is not Unknown, so the
        // connection route is also taken in that case.
        if (data?.connectionStatus != ConnectionStatus.Unknown) {
            onNavigate(
                ScreenRoute.connectionRoute()
            )
        } else {
            onNavigate(NavRoute.YourSmartWifiBestScreenToCancelXtendScreen.route)
        }
    }

    private fun onBackPressed(screenName: String, dispatcher: OnBackPressedDispatcher?) {
        CMAAnalytics.logAction(screenName, "onclick-BackPress")
        dispatcher?.onBackPressed()
    }


}
