/*
 * Walks the user through runtime permission requests and ends by navigating to the route that
 * PermissionHelper builds from the decoded PermissionAvailable. A first effect decodes jsonString
 * and picks the first permission of its list. The Continue action requests that permission through
 * the single-permission launcher, whose callback either steps the index (which wakes the second
 * effect to ask for the next one) or moves on to the multi-permission location request. Location
 * results then open the background, rationale or settings dialog. Once isPermissionRequested is
 * set, launcher results are ignored, and the lifecycle observer navigates onward when the screen
 * is paused.
 */
package app.permissions

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.CustomDialog
import app.ui.components.PromoBullets
import app.ui.template.TemplateFour
import app.logging.Logger
import com.google.gson.Gson
import com.zentano.cma.R
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Below API 33 this is the empty string, so the settings dialog checks isNotEmpty before querying
 * it, and in trackPermissionScreen the earlier "" branch catches it first.
 */
private val notificationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.POST_NOTIFICATIONS else ""

@Composable
fun HelpUsImproveScreen(jsonString: String = "", navigateTo: (destination: String) -> Unit = {}) {
    val context = LocalContext.current
    // Empty means no list permission is selected, so Continue falls back to the location
    // permission set. Saveable, unlike the plain remember flags below, which reset to false when
    // the activity is recreated.
    val currentPermission = rememberSaveable { mutableStateOf("") }
    // Position in permissionList; it only grows when a granted result still leaves normal
    // permissions missing, and it may pass the list end, after which the request effect does
    // nothing.
    val currentPermissionIndex = rememberSaveable { mutableIntStateOf(0) }
    val isPermissionPrompted = remember { mutableStateOf(false) } // Triggers the next permission request
    // Holds default values until the first LaunchedEffect parses jsonString, so anything read
    // before then sees an empty permission list.
    val permissionAvailable = remember { mutableStateOf(PermissionAvailable()) }
    val isBackgroundDialogShown = remember { mutableStateOf(false) }
    // Despite its name, this flag shows the rationale dialog, whatever permission is current.
    val isFineLocationPermissionRequested = remember { mutableStateOf(false) }
    // Shows the dialog that lists still-missing permissions and offers to open the app settings.
    val isSettingsDialogShown = remember { mutableStateOf(false) }
    // Once set, permission results are ignored and pausing the screen moves on
    val isPermissionRequested = rememberSaveable { mutableStateOf(false) }
    // Set by the retry action; afterwards a result that still wants a rationale navigates onward
    // instead of reopening the rationale dialog.
    val isRetryDialog = rememberSaveable { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the owner so a new owner gets a fresh observer; the returned handle removes the old
    // one when the effect is disposed.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    if (isPermissionRequested.value) {
                        coroutineScope.launch {
                            // Navigation runs 500 ms after the pause in the composition's scope,
                            // so it is cancelled if the screen leaves composition first.
                            delay(500)
                            navigateTo(PermissionHelper.getPermissionUrl(permissionAvailable.value))
                        }
                    }
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverHandle(lifecycleOwner, observer)
    }

    // Receives a map from each requested location permission to its grant result, for the set
    // returned by getLocationPermissions.
    val permissionsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionsResult ->
        if (isPermissionRequested.value) return@rememberLauncherForActivityResult

        // Set when either fine or coarse location is granted.
        var isFineLocationAllowed = false
        var isRationaleRequired = false
        var isFineDenied = false
        var isCoarseDenied = false

        // For each denial, a true rationale check means the user can still be asked in-app; false
        // is treated as a denial that needs the settings screen.
        permissionsResult.forEach {

            when (it.key) {

                Manifest.permission.ACCESS_FINE_LOCATION -> {
                    if (it.value) {
                        isFineLocationAllowed = true
                        Logger.tag("QOE").info("Fine location allowed")
                    } else {
                        Logger.tag("QOE").info("Fine location denied")
                        // The cast throws if the composition context is not a MainActivity.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                context as MainActivity,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        ) {

                            isRationaleRequired = true
                        } else {
                            isFineDenied = true
                        }
                    }
                }

                Manifest.permission.ACCESS_COARSE_LOCATION -> {
                    if (it.value) {
                        isFineLocationAllowed = true
                        Logger.tag("QOE").info("Coarse location allowed")
                    } else {
                        Logger.tag("QOE").info("Coarse location denied")
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                context as MainActivity,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        ) {

                            isRationaleRequired = true
                        } else {
                            isCoarseDenied = true
                        }
                    }
                }

            }
        }
        // Branches are ranked: any grant wins over a rationale, and a rationale wins over denials.
        // Example: fine denied with rationale and coarse granted goes to the background step.
        if (isFineLocationAllowed) {

            // Picks between the in-app background dialog and the settings dialog, depending on
            // whether the system still allows a rationale for background location.
            val bgLocationRationale = ActivityCompat.shouldShowRequestPermissionRationale(context as MainActivity,Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            Logger.tag("QOE").debug("bgLocationRationale -> : %s", bgLocationRationale)
            if (bgLocationRationale) {
                isBackgroundDialogShown.value = true
            } else {
                isSettingsDialogShown.value = true
            }

        } else if (isRationaleRequired) {

            isFineLocationPermissionRequested.value = true
            currentPermission.value = Manifest.permission.ACCESS_FINE_LOCATION

        } else if (isFineDenied && isCoarseDenied) {

            // Only when both fine and coarse are finally denied: leave directly if
            // isPermissionUsed or the retry dialog was already used, otherwise offer settings
            // first.
            if (permissionAvailable.value.isPermissionUsed) {
                navigateTo(PermissionHelper.getPermissionUrl(permissionAvailable.value))
            } else {
                if (isRetryDialog.value) {
                    navigateTo(PermissionHelper.getPermissionUrl(permissionAvailable.value))
                } else {
                    isSettingsDialogShown.value = true
                }

            }

        }
    }

    // Asks for one permission at a time: list entries, and background location from its dialog.
    val permissionsRequest =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { granted ->
            Logger.tag("QOE").debug("perms = $granted -> currentPermission = ${currentPermission.value}")
            // The background dialog sets isPermissionRequested before launching, so that request's
            // own result always stops here and only the pause observer reacts.
            if (isPermissionRequested.value) return@rememberLauncherForActivityResult // Ignore extra calls
            if (granted) {
                // A grant only moves to the location stage when no normal permission is missing;
                // otherwise the index is stepped so the next one is asked.
                if (PermissionHelper.getMissingNormalPermissions(context).isEmpty()) {
                    // Even after a grant, a true rationale check for the current permission sends
                    // the flow to the rationale dialog, or away when in retry mode.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            context as MainActivity,
                            currentPermission.value
                        )
                    ) {
                        if (isRetryDialog.value) {
                            navigateTo(PermissionHelper.getPermissionUrl(permissionAvailable.value))
                        } else {
                            isFineLocationPermissionRequested.value = true
                        }
                    } else {

                        // With background location missing, fine or coarse still missing triggers
                        // the multi-permission request; if both are held, the flow navigates
                        // onward.
                        if (!PermissionHelper.isBackgroundLocationGranted(context)) {
                            if (PermissionHelper.getMissingLocationPermissions(context)
                                    .isNotEmpty()
                            ) {
                                trackPermissionScreen(Manifest.permission.ACCESS_FINE_LOCATION)
                                permissionsLauncher.launch(PermissionHelper.getLocationPermissions())
                            } else {
                                navigateTo(PermissionHelper.getPermissionUrl(permissionAvailable.value))
                            }
                        } else {
                            navigateTo(PermissionHelper.getPermissionUrl(permissionAvailable.value))
                        }
                    }
                } else {
                    // Trigger the next permission request
                    currentPermissionIndex.intValue++
                    isPermissionPrompted.value = true
                }
            } else {
                // Denied with rationale available: ask again through the rationale dialog unless
                // already in retry mode.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        context as MainActivity,
                        currentPermission.value
                    )
                ) {
                    if (isRetryDialog.value) {
                        navigateTo(PermissionHelper.getPermissionUrl(permissionAvailable.value))
                    } else {
                        isFineLocationPermissionRequested.value = true
                    }
                } else {
                    // Finally denied: offer settings only when isPermissionUsed is false.
                    if (!permissionAvailable.value.isPermissionUsed) {
                        isSettingsDialogShown.value = true
                    } else {
                        navigateTo(PermissionHelper.getPermissionUrl(permissionAvailable.value))
                    }
                }
            }
        }

    // Runs whenever the screen enters composition, and each time it resets currentPermission to
    // the first list entry.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("help_us_improve_your_experience")
        // Retrieve and parse JSON data
        val gson = Gson()
        // The decoded object is serialized back to JSON so every literal "@$@" in it can be
        // replaced by "/" before parsing it again.
        val updatedJson = Gson().toJson(AppUtil.decodeRoute<PermissionAvailable>(jsonString))
        permissionAvailable.value = gson.fromJson(
            updatedJson.replace("@\$@", "/"),
            PermissionAvailable::class.java
        )

        Logger.tag("QOE").debug("permissionAvailable.permissionList = ${permissionAvailable.value.permissionList}")

        // An empty list leaves currentPermission empty, so Continue goes straight to the location
        // request.
        if (permissionAvailable.value.permissionList.isNotEmpty()) {
            currentPermission.value = permissionAvailable.value.permissionList[0]
        }

    }

    // Request the next permission of the list once prompted

    LaunchedEffect(isPermissionPrompted.value) {
        // The flag is cleared first; that change of key restarts this effect harmlessly, and the
        // next true value can trigger it again.
        if (isPermissionPrompted.value && permissionAvailable.value.permissionList.isNotEmpty() && currentPermissionIndex.intValue < permissionAvailable.value.permissionList.size) {
            isPermissionPrompted.value = false
            currentPermission.value =
                permissionAvailable.value.permissionList[currentPermissionIndex.intValue]
            // READ_PHONE_NUMBERS is launched without logging a screen here.
            if (currentPermission.value != Manifest.permission.READ_PHONE_NUMBERS)
                trackPermissionScreen(currentPermission.value)
            permissionsRequest.launch(currentPermission.value)
        }
    }

    // The lambdas after the strings request the current permission, open the rationale dialog in
    // retry mode, and skip to the SkipPermissions route.
    TemplateFour(
        {},
        stringResource(R.string.help_us_improve_title),
        stringResource(R.string.common_no_thanks),
        stringResource(R.string.help_us_improve_continue),
        {
            // Tracks and requests the selected list permission, or the location set when none was
            // picked.
            if (currentPermission.value.isNotEmpty()) {
                trackPermissionScreen(currentPermission.value)
                permissionsRequest.launch(currentPermission.value)
            } else {
                trackPermissionScreen(Manifest.permission.ACCESS_FINE_LOCATION)
                permissionsLauncher.launch(PermissionHelper.getLocationPermissions())
            }
        },
        {
            // Retry mode makes later rationale-bearing results navigate onward instead of looping
            // back to this dialog.
            isFineLocationPermissionRequested.value = true
            isRetryDialog.value = true
        },
        {
            // "/1000" is appended to the route unchanged.
            navigateTo(NavRoute.SkipPermissions.route + "/1000")
        }
    )

    if (isBackgroundDialogShown.value) {
        // Keyed on Unit inside the condition, so the screen is logged once each time the dialog
        // appears.
        LaunchedEffect(Unit) {
            trackPermissionScreen(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        // Set during composition so that, after Deny, the rationale dialog's Allow launches the
        // background permission rather than the location set.
        currentPermission.value = Manifest.permission.ACCESS_BACKGROUND_LOCATION
        CustomDialog(
            title = stringResource(R.string.help_us_improve_background_location_title),
            message = stringResource(R.string.help_us_improve_background_location_message),
            confirmLabel = stringResource(R.string.common_yes_button),
            dismissLabel = stringResource(R.string.common_no_thanks),
            onAllow = {
                isBackgroundDialogShown.value = false
                isPermissionRequested.value = true
                permissionsRequest.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            },
            onDeny = {
                isBackgroundDialogShown.value = false
                isPermissionRequested.value = true
                isFineLocationPermissionRequested.value = true
            }
        )
    }

    // Show Rationale UI if needed
    if (isFineLocationPermissionRequested.value) {
        // The empty string maps to "flow_start_are_you_sure" in trackPermissionScreen.
        LaunchedEffect(Unit) {
            trackPermissionScreen("")
        }
        CustomDialog(
            title = stringResource(R.string.help_us_improve_rationale_title),
            message = stringResource(R.string.help_us_improve_rationale_message),
            confirmLabel = stringResource(R.string.help_us_improve_rationale_allow),
            dismissLabel = stringResource(R.string.help_us_improve_rationale_not_now),
            onAllow = {
                isFineLocationPermissionRequested.value = false
                if (currentPermission.value.isEmpty() || currentPermission.value == Manifest.permission.ACCESS_FINE_LOCATION) {
                    // Fine location or nothing selected re-runs the whole location set; any other
                    // permission is asked again on its own.
                    permissionsLauncher.launch(PermissionHelper.getLocationPermissions())
                } else {
                    permissionsRequest.launch(currentPermission.value)
                }
            },
            onDeny = {
                isFineLocationPermissionRequested.value = false
                navigateTo(PermissionHelper.getPermissionUrl(permissionAvailable.value))
            }
        )
    }

    // Each text is empty for an already granted permission and is filtered out below. Example:
    // with only phone state missing, the dialog shows one bullet.
    if (isSettingsDialogShown.value) {
        val backgroundLocationText =
            if (!PermissionHelper.isPermissionGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                stringResource(R.string.help_us_improve_background_location)
            } else {
                ""
            }
        val callLogsText =
            if (!PermissionHelper.isPermissionGranted(context, Manifest.permission.PROCESS_OUTGOING_CALLS)) {
                stringResource(R.string.help_us_improve_call_logs)
            } else {
                ""
            }
        val notificationsText =
            if (notificationPermission.isNotEmpty() && !PermissionHelper.isPermissionGranted(context, notificationPermission)) {
                stringResource(R.string.help_us_improve_notifications)
            } else {
                ""
            }
        val phoneStateText =
            if (!PermissionHelper.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
                stringResource(R.string.help_us_improve_phone_state)
            } else {
                ""
            }
        // Only the permissions still missing are listed
        val missingPermissions = arrayOf(backgroundLocationText, callLogsText, notificationsText, phoneStateText)
            .filter { !it.isBlank() }
            .toTypedArray()
        // Allow sets isPermissionRequested before opening settings, so the resulting pause
        // navigates onward and later results are ignored.
        CustomDialog(
            useCustomContent = true,
            customContent = {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                ) {
                    PromoBullets(
                        bulletList = missingPermissions,
                        color = ColorPalette.surfaceTint,
                        textStyle = Typography.textStyle74
                    )
                }
            },
            title = stringResource(R.string.help_us_improve_settings_title),
            confirmLabel = stringResource(R.string.help_us_improve_rationale_allow),
            dismissLabel = stringResource(R.string.help_us_improve_rationale_not_now),
            onAllow = {
                isPermissionRequested.value = true
                isSettingsDialogShown.value = false
                PermissionHelper.openAppSettings(context)
            },
            onDeny = {
                isSettingsDialogShown.value = false
                navigateTo(PermissionHelper.getPermissionUrl(permissionAvailable.value))
            }
        )
    }
}

/**
 * Maps a permission to an analytics screen name. Branches are tried in order, so "" matches first,
 * and unlisted permissions such as coarse location fall to the default name.
 */
private fun trackPermissionScreen(permission: String) {
    val screenName = when (permission) {
        "" -> "flow_start_are_you_sure"
        Manifest.permission.PROCESS_OUTGOING_CALLS -> "allow_access_your_phone_call_logs"
        notificationPermission -> "allow_send_you_notifications"
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_PHONE_NUMBERS -> "allow_make_and_manage_phone_calls"
        Manifest.permission.ACCESS_FINE_LOCATION -> "allow_access_this_devices_location"
        Manifest.permission.ACCESS_BACKGROUND_LOCATION -> "allow_location_access_all_the_time"
        else -> "flow_start_are_you_sure"
    }
    // Called both on entering dialogs and right before launching requests, so one flow can log
    // several screens.
    CMAAnalytics.logScreen(screenName)
}
