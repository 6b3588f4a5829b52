/*
 * Answers permission questions for the QoE flow, sending every check through hasPermission, which
 * compares ContextCompat.checkSelfPermission with PERMISSION_GRANTED. isQoeSdkEnabled combines
 * three inputs: whether any normal, location or background location permission is missing, the
 * remote qoe_sdk_enabled flag, and the prompt window from isPromptWindowExpired.
 * getPermissionLogCodes turns granted permissions into a log string, getPermissionUrl picks a
 * route, and initQoeSdk starts the SDK and then passes it a phone number when one can be read.
 */
package app.permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.tallenex.customerconnectsdk.util.NetworkPerformanceUtils
import com.tallenex.customerconnectsdk.util.TallenexInit
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.util.DateNTimeUtil
import app.navigation.HomeTargets
import app.logging.Logger
import java.util.concurrent.TimeUnit

object PermissionHelper {

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices get an empty
     * placeholder that the filter drops, leaving three entries instead of four.
     */
    private val normalPermissions: List<String> by lazy {
        listOf(
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.POST_NOTIFICATIONS else "",
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS,
        ).filter { it.isNotBlank() }
    }

    /**
     * The explicit JVM name keeps this delegated property's generated getter from clashing with
     * the getLocationPermissions function below.
     */
    @get:JvmName("locationPermissionsValue")
    private val locationPermissions: Array<String> by lazy {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }

    /**
     * Hands out the shared lazy array itself, so callers must not write into it.
     */
    fun getLocationPermissions(): Array<String> = locationPermissions

    /**
     * Compares whole elapsed days, truncated by toDays, with the window and requires strictly
     * more: 181 days gives true, 180 days and 23 hours gives false. A future lastSeenOn gives a
     * negative difference and so false, and any exception gives false.
     */
    fun isPromptWindowExpired(lastSeenOn: Long): Boolean =
        try {
            val currentDate = DateNTimeUtil.getCurrentUTCTimeInMills()
            val diffMills = currentDate - lastSeenOn
            val diffDays = TimeUnit.MILLISECONDS.toDays(diffMills).toInt()
            // A missing or empty config value falls back to 180 days; a non-numeric value makes
            // toInt throw, which the catch turns into false.
            val promptWindowInterval = ConfigState.getConfigItemByKey("qoe_sdk_prompt_window_days").ifEmpty { "180" }
            diffDays > promptWindowInterval.toInt()
        } catch (e: Exception) {
            false
        }

    /**
     * Foreground location is not checked separately here; only the normal list and background
     * location decide the result.
     */
    fun hasAllPermissions(context: Context): Boolean {
        Logger.tree.tag("QOE").log(
            "isBGLocationGranted: ${isBackgroundLocationGranted(context)}",
        )
        Logger.tree.tag("QOE").log(
            "getNormalPermissions: ${getMissingNormalPermissions(context)}",
        )
        return getMissingNormalPermissions(context).isEmpty() && isBackgroundLocationGranted(context)
    }

    fun isBackgroundLocationGranted(context: Context): Boolean =
        hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    fun getMissingNormalPermissions(context: Context): List<String> {
        val notGrantedPermissions = normalPermissions.filterNot { hasPermission(context, it) }
        Logger.tree.tag("QOE").log("getNormalPermissions getPerm: $notGrantedPermissions")
        return notGrantedPermissions
    }

    fun getMissingLocationPermissions(context: Context): List<String> {
        val notGrantedPermissions = locationPermissions.filterNot {
            hasPermission(context, it)
        }
        Logger.tree.tag("QOE").log("getLocationPermissions getPerm: $notGrantedPermissions")
        return notGrantedPermissions
    }

    fun isPermissionGranted(context: Context, permission: String) = hasPermission(context, permission)

    private fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * permissionLastUsed must be empty or a decimal millisecond timestamp: toLong runs before
     * isPromptWindowExpired, so that method's catch does not cover a bad string. Empty counts as
     * never prompted and passes the window rule.
     */
    fun isQoeSdkEnabled(context: Context, permissionLastUsed: String): Boolean {

        val normalPermNotGranted = getMissingNormalPermissions(context)
        val locationPermNotGranted = getMissingLocationPermissions(context)
        val isAllLocPermGrated = isBackgroundLocationGranted(context)

        // True when anything is still missing; for example, fine and coarse location granted but
        // background location denied gives true even with every normal permission granted.
        val isPermissionNotEmpty = !(
            normalPermNotGranted.isEmpty() &&
                locationPermNotGranted.isEmpty() &&
                isAllLocPermGrated
            )

        val isPermUsedDateAvailable = permissionLastUsed.isEmpty() || isPromptWindowExpired(permissionLastUsed.toLong())
        val qoeSdkEnabled = ConfigState.getConfigItemByKey("qoe_sdk_enabled")

        Logger.tree.tag("QOE").log("qoeSdkEnabled: $qoeSdkEnabled")
        Logger.tree.tag("QOE").log("permissionNotEmpty: $isPermissionNotEmpty")
        Logger.tree.tag("QOE").log("isRuleEligible: $isPermUsedDateAvailable")
        return qoeSdkEnabled.equals("true", true) && isPermissionNotEmpty && isPermUsedDateAvailable
    }

    /**
     * Appends one code per granted permission in list order, so phone state plus background
     * location gives "phoneState_backgroundLocation". READ_PHONE_NUMBERS is not in this list and
     * never adds a code.
     */
    fun getPermissionLogCodes(context: Context): String {
        val normalPermissionsForLogs: List<String> = arrayOf(
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.POST_NOTIFICATIONS else "",
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        ).filter { it.isNotBlank() }

        val permissionAllowed = normalPermissionsForLogs.filter { hasPermission(context, it) }
        Logger.tree.tag("QOE").log("permissionAllowed: $permissionAllowed")
        var logsPermissionAllowed = ""
        permissionAllowed.forEach {
            logsPermissionAllowed += when (it) {
                Manifest.permission.PROCESS_OUTGOING_CALLS -> "callLogs_"
                Manifest.permission.ACCESS_BACKGROUND_LOCATION -> "backgroundLocation"
                Manifest.permission.POST_NOTIFICATIONS -> "notifications_"
                Manifest.permission.READ_PHONE_STATE -> "phoneState_"
                else -> ""
            }
        }
        // Fine location is only reported when background location is not granted
        if (!isBackgroundLocationGranted(context)) {
            // Only fine location is probed, so coarse location alone adds nothing: call logs,
            // notifications and fine location granted without background gives
            // "callLogs_notifications_fineLocation".
            val locationPermNotGranted: List<String> = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                .filter { hasPermission(context, it) }
            locationPermNotGranted.forEach {
                logsPermissionAllowed += when (it) {
                    Manifest.permission.ACCESS_FINE_LOCATION -> "fineLocation"
                    else -> ""
                }
            }
        }
        Logger.tree.tag("QOE").log("logsPerm: $logsPermissionAllowed")
        return if (logsPermissionAllowed.isEmpty()) "no permission granted" else logsPermissionAllowed
    }

    /**
     * isWhatsNew wins over isAutoLogin and carries it as a path segment, so both true yields the
     * whats-new route followed by "/true". isAutoLogin alone picks the auto-login route, and with
     * neither set the plain home route is used.
     */
    fun getPermissionUrl(permissionAvailable: PermissionAvailable): String =
        when {
            permissionAvailable.isWhatsNew -> "${HomeTargets.NavRoutesB.GreetingToWhatNewScreen.route}/${permissionAvailable.isAutoLogin}"
            permissionAvailable.isAutoLogin -> HomeTargets.NavRoutesB.GreetingToHomeScreenAutoLogin.route
            else -> HomeTargets.NavRoutesB.GreetingToHomeScreen.route
        }

    /**
     * Opens this app's system details page, addressed through a package: URI built from the
     * context's package name.
     */
    fun openAppSettings(context: Context) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null),
        )
        // NEW_TASK lets the call work when context is not an Activity, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Starts the SDK first and then logs cellular availability. Data availability and performance
     * arrive through callbacks and are only logged, so the method does not wait for them. The
     * phone number step runs last and may end the method early.
     */
    fun initQoeSdk(context: Context) {
        val tallenexStarted = TallenexInit.startTalleNex(context, 0)
        Logger.tree.tag("QOE logs").logFormat("tallenexStarted: %s", tallenexStarted)

        // Check if a cellular network data service is available
        val isCellularNetworkAvailable = NetworkPerformanceUtils.isCellularNetworkAvailable(context)
        Logger.tree.tag("QOE logs").logFormat("isCellularNetworkAvailable: %s", isCellularNetworkAvailable)

        // Check if mobile data is enabled
        NetworkPerformanceUtils.isDataAvailable(context) { isInternetAvailable ->
            logInternetAvailability(isInternetAvailable)
        }

        // Retrieve the mobile data performance score
        NetworkPerformanceUtils.getDataPerformance(context) { dataPerformance ->
            logDataPerformance(dataPerformance)
        }

        // On Android 13+ the number is read through SubscriptionManager
        val phoneNumber: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A failed cast leaves manager null, so phoneNumber ends up null and no number is set.
            val manager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
            // Without READ_PHONE_NUMBERS nothing more is done
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                manager?.getPhoneNumber(Int.MAX_VALUE)
            } else {
                return
            }
        } else {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Below API 33 either phone permission is enough to read line1Number; with neither,
            // phoneNumber is null and the method still finishes normally.
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE) ||
                hasPermission(context, Manifest.permission.READ_PHONE_NUMBERS)
            ) {
                manager.line1Number
            } else {
                null
            }
        }
        // Only a non-null number reaches setMsisdn; an empty string is still passed through.
        if (phoneNumber != null) {
            TallenexInit.setMsisdn(context, phoneNumber)
            Logger.tree.tag("QOE logs").logFormat("phoneNumber: $phoneNumber")
        }
    }

    private fun logInternetAvailability(isInternetAvailable: Boolean) {
        Logger.tree.tag("QOE logs").logFormat("is Internet available: %s", isInternetAvailable)
    }

    private fun logDataPerformance(dataPerformance: Int) {
        Logger.tree.tag("QOE logs").logFormat("data performance: %s", dataPerformance)
    }
}
