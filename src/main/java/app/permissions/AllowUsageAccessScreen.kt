/*
 * Shows a usage-access permission prompt with allow, deny and read-more buttons, plus a
 * confirmation dialog that opens after deny. Allow either navigates straight on when access is
 * already granted, or sets a saveable flag and opens the system Usage Access settings. A lifecycle
 * observer then sees the ON_PAUSE caused by that settings launch, waits 500 ms and navigates to
 * the route that UsageStateMapper builds from the state decoded out of the incoming route. The
 * dialog's allow repeats that same path, while its deny and dismiss navigate on without asking for
 * access.
 */
package app.permissions

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.navigation.NavRoute
import app.ui.components.CustomDialog
import app.ui.template.TemplateFour
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import com.zentano.cma.R
import app.ui.components.StandardText
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun AllowUsageAccessScreen(
    route: String = "",
    onNavigate: (String) -> Unit = {}
) {
    val context = LocalContext.current
    // The application context is used for both the permission check and the settings launch, which
    // is why openUsageAccessSettings adds FLAG_ACTIVITY_NEW_TASK.
    val appContext = context.applicationContext

    // Starts as a default UsageAccessState and is replaced by the decoded route state once the
    // LaunchedEffect runs, so a tap before then maps the default state.
    val uiState = remember { mutableStateOf(UsageAccessState()) }
    // rememberSaveable lets the flag outlive activity recreation, so the ON_PAUSE check still sees
    // a pending settings visit.
    val permissionFlag = rememberSaveable { createFalseState() }
    // Set by the deny button and cleared by every dialog callback before it navigates.
    val showFlowTwo = remember { mutableStateOf(false) }

    // Keyed on Unit, so logging and decoding run once each time the screen enters composition.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("allow_usage_access_flow_two")
        // Decode the screen state passed in the route
        setUiState(uiState, AppUtil.decodeRoute<UsageAccessState>(route))
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()

    // Keyed on lifecycleOwner, so a new owner disposes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    // Only the allow path sets this flag, so pausing for any other reason before
                    // allow does not navigate.
                    if (isFlagTrue(permissionFlag)) {
                        scope.launch {
                            // The coroutine runs in the composition's scope, so it is cancelled if
                            // the screen leaves composition during the 500 ms wait.
                            delay(500)
                            onNavigate(UsageStateMapper.map(getUiState(uiState)))
                        }
                    }
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        // Returned as the effect result, so the observer is removed when the owner changes or the
        // screen leaves composition.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // Button order: first is allow, second opens the confirmation dialog, third opens the
    // read-more route.
    TemplateFour(
        content = AllowUsageAccessScreenSingletons.content,
        firstText = stringResource(R.string.allow),
        secondText = stringResource(R.string.deny),
        thirdText = stringResource(R.string.usage_read_more),
        firstAction = {
            if (hasUsageAccess(appContext)) {
                onNavigate(UsageStateMapper.map(getUiState(uiState)))
            } else {
                // The flag must be set before the settings launch, because the ON_PAUSE that
                // launch causes is what triggers navigation.
                setPermissionFlag(permissionFlag, true)
                openUsageAccessSettings(appContext)
            }
        },
        secondAction = { setDialogFlag(showFlowTwo, true) },
        thirdAction = {
            onNavigate(NavRoute.ReadMoreScreen.route.plus("/1001"))
        }
    )

    // The dialog, and its one-time log inside LaunchedEffect, are composed only while the flag is
    // true.
    if (readFlag(showFlowTwo)) {
        LaunchedEffect(Unit) {
            CMAAnalytics.logScreen("flow_two_are_you_sure")
        }
        // Each callback hides the dialog first, and deny and dismiss navigate to the same mapped
        // route as the granted path.
        CustomDialog(
            title = stringResource(R.string.usage_dialog_title),
            message = stringResource(R.string.usage_dialog_body4),
            confirmLabel = stringResource(R.string.allow),
            dismissLabel = stringResource(R.string.deny),
            onAllow = {
                setDialogFlag(showFlowTwo, false)
                if (hasUsageAccess(appContext)) {
                    onNavigate(UsageStateMapper.map(getUiState(uiState)))
                } else {
                    setPermissionFlag(permissionFlag, true)
                    openUsageAccessSettings(appContext)
                }
            },
            onDeny = {
                setDialogFlag(showFlowTwo, false)
                onNavigate(UsageStateMapper.map(getUiState(uiState)))
            },
            onDismissRequest = {
                setDialogFlag(showFlowTwo, false)
                onNavigate(UsageStateMapper.map(getUiState(uiState)))
            }
        )
    }
}

/**
 * Thin wrappers over MutableState: setPermissionFlag and setDialogFlag share one body, as do
 * readFlag and isFlagTrue.
 */
private fun setPermissionFlag(ref: MutableState<Boolean>, value: Boolean) {
    ref.value = value
}

private fun readFlag(ref: MutableState<Boolean>): Boolean = ref.value

private fun setDialogFlag(ref: MutableState<Boolean>, value: Boolean) {
    ref.value = value
}

private fun getUiState(ref: MutableState<UsageAccessState>): UsageAccessState = ref.value

private fun setUiState(ref: MutableState<UsageAccessState>, value: UsageAccessState) {
    ref.value = value
}

/**
 * The initializer for rememberSaveable, giving a new false flag.
 */
private fun createFalseState(): MutableState<Boolean> = mutableStateOf(false)

private fun isFlagTrue(ref: MutableState<Boolean>): Boolean = ref.value

/**
 * Checks if the Usage Access permission is granted.
 */
fun hasUsageAccess(context: Context): Boolean {
    val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    // Returns the op mode without throwing, and only MODE_ALLOWED counts, so MODE_DEFAULT or
    // MODE_IGNORED give false.
    val mode = appOps.unsafeCheckOpNoThrow(
        AppOpsManager.OPSTR_GET_USAGE_STATS,
        android.os.Process.myUid(),
        context.packageName
    )
    return mode == AppOpsManager.MODE_ALLOWED
}

/**
 * Opens the system Usage Access settings page.
 */
fun openUsageAccessSettings(context: Context) {
    try {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
            // The package URI asks for this app's own entry; the flag is needed because callers
            // pass an application context.
            data = Uri.parse("package:${context.packageName}")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    } catch (e: Exception) {
        // Any exception from the per-app launch is logged at debug level before the retry.
        Timber.tag("QOE").d("Value: ${e.message}")
        // Fall back to the full usage access list when the per-app entry cannot be opened.
        try {
            context.startActivity(
                Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e2: Exception) {
            // A second failure is only logged, so callers get no signal that settings did not
            // open.
            Timber.tag("QOE").e(e2, "Usage access settings unavailable")
        }
    }
}

/**
 * The explanation shown above the allow and deny buttons.
 */
object AllowUsageAccessScreenSingletons {
    val content: @Composable () -> Unit = {
        Column {
            // stringResource resolves at composition, so the text follows the current locale even
            // though the lambda is built once.
            StandardText(text = stringResource(R.string.usage_dialog_title))
            Spacer(modifier = Modifier.height(20.dp))
            StandardText(text = stringResource(R.string.usage_dialog_body4))
        }
    }
}
