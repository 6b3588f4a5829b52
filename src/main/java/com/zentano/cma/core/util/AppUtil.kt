/*
 * Groups stateless helpers used across the app, all reached through the AppUtil object. Device
 * health checks log a nonzero device event and then end the process. A session check compares a
 * token timestamp with a configured limit and sets shared AppState flags. Navigation routes go
 * through kotlinx serialization and Gson, with slashes swapped for a placeholder on encode and
 * restored on decode. The remaining helpers insert non-breaking spaces into dates and times,
 * format and validate phone numbers, parse JSON into objects, map tenures to labels and measure
 * time gaps.
 */
package com.zentano.cma.core.util

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.google.firebase.Firebase
import com.google.firebase.appcheck.appCheck
import com.google.gson.Gson
import com.zentano.cma.core.data.exception.FirebaseAppCheckException
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.presentation.MainActivity
import installation.InstallationHelper
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.Json
import restart.capitalizeWords
import app.logging.Logger
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.system.exitProcess

object AppUtil {

    fun capitalizeFirstLetter(value: String): String {
        // All text is lowercased before only the first character is titlecased, so "hELLO world"
        // gives "Hello world".
        return value.lowercase().replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
    }

    fun checkDeviceHealth(context : Context){
        val deviceEventType =  InstallationHelper.deviceEventType()
        // Only a nonzero event type leads to logging and exit; zero returns without doing
        // anything.
        if (deviceEventType != 0) {
            // The device is in a bad state, we need to exit
            logDeviceState(deviceEventType, context)
        }
    }

    private fun logDeviceState(deviceEventType: Int, context: Context) {
        Logger.debug("deviceEventType : $deviceEventType , exiting from application.....!", )
        CMAAnalytics.logEvent(
            "CMAApplication",
            "DeviceEventType : $deviceEventType"
        )
        val exception = Exception("DeviceEventType : $deviceEventType")
        CMAAnalytics.logException(exception)
        // The context is cast to MainActivity so that the activity can be finished before the
        // process ends.
        exitFromApplication(context as MainActivity)
    }

    fun exitFromApplication(mainActivity: MainActivity) {
        mainActivity.finish() // Close the current activity
        // The process is ended with status 0 right after finish, so no code after this call runs.
        exitProcess(0)
    }

    fun checkMauiTokenTimeOut(tokenTimeStamp: Long) {
        // The token timestamp is in milliseconds, while the configured limit is in seconds and is
        // multiplied by 1000 before comparing.
        val diffTime = DateNTimeUtil.getCurrentTimeInMillis() - tokenTimeStamp
        val maxTime = ConfigState.getConfigItemByKey("re_auth_duration_seconds")
        // An empty config value falls back to the built-in default, so toLong below only sees a
        // non-empty string.
        val reauthDuration = maxTime.ifEmpty { "3974400" }
        if (diffTime >= (reauthDuration.toLong() * 1000)) {
            // Both flags are set only on the first timeout, so an expired session is not flagged
            // again.
            if (!AppState.isSessionExpired.value) {
                AppState.isSessionExpired.value = true
                AppState.isMauiSessionExpired = true
            }
        }
    }

    /** The same decoding, called with the route as argument. */
    @JvmName("decodeRouteOf")
    final inline fun <reified T> decodeRoute(route: String): T = route.decodeRoute()

    final inline fun <reified T> String.decodeRoute(): T {
        // The text is decoded with kotlinx while unknown keys are skipped. The result goes through
        // Gson to JSON, every "@$@" is turned back into "/", and Gson parses it into T.
        return Gson().fromJson(
            Gson().toJson(
                Json {
                    ignoreUnknownKeys = true
                }.decodeFromString<T>(this)
            ).replace("@\$@", "/"), T::class.java
        )
    }

    final inline fun <reified T> T.encodeRoute(): String {
        // This is the reverse of decodeRoute. Gson writes the object, every "/" becomes "@$@", so
        // "a/b" is stored as "a@$@b", and kotlinx encodes the result. The swap covers the whole
        // JSON text, not only values.
        return Json.encodeToString<T>(
            Gson().fromJson(
                Gson().toJson(this).replace("/", "@\$@"), T::class.java
            )
        )
    }

    /**
     * Every "bnp_" is dropped and underscores become spaces before capitalizeWords, e.g.
     * "bnp_paper_bill" gives "Paper Bill".
     */
    fun String.formatBillInsert() = "${replace("bnp_", "").replace("_", " ")}".capitalizeWords()

    suspend fun getFirebaseToken(): String {
        var appCheckToken: String = ""
        try {
            val firebaseAppCheck = Firebase.appCheck
            // Passing false lets App Check return a cached token instead of forcing a refresh.
            val tokenTask = firebaseAppCheck.getAppCheckToken(false)
            val t = tokenTask.await()

            appCheckToken = t.token
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Logger.tag("Firebase Token").debug("Exception occurred::" + e)
            // Any failure while fetching returns an empty string, so callers must treat "" as no
            // token.
            return ""
        }
            try {
                Logger.tag("Firebase Token").debug("First approach: ")
                // An empty token is logged as an exception but is still returned as it is.
                if (appCheckToken.isEmpty()) {
                    val exception = FirebaseAppCheckException("Firebase AppCheck Token is empty")
                    CMAAnalytics.logException(exception)
                   Logger.tag("Firebase Token").debug("Token empty")
                } else {
                 Logger.tag("Firebase Token").debug("Token retrieved succesfully")
                }
            } catch (e: Exception) {
                CMAAnalytics.logException(e)
                Logger.tag("Firebase Token").debug("Exception occurred::" + e)
        }
        return appCheckToken
    }

    private fun String.dateFormatAlign(): String {
        // A full month name and day, such as "June 25", get a non-breaking space between them.
        return Regex(
            pattern = "(January|February|March|April|May|June|July|August|September|October|November|December)\\s+(\\d{1,2})"
        ).replace(this) { match ->
            val month = match.groupValues[1] // "June"
            val day = match.groupValues[2]   // "25"
            "$month\u00A0$day" // June 25 (non-breaking space)
        }
    }

    private fun String.normalizeTimeRange(): String {
        // A range such as "9am-5pm" or "9 AM – 5 PM" is rewritten as "9 am – 5 pm" with
        // non-breaking spaces and an en dash. Hyphens, en dashes and em dashes all match, and the
        // original am/pm case is kept.
        return Regex(
            pattern = "\\b(1[0-2]|0?[1-9])\\s?(am|pm)\\s*[\u2013\u2014-]\\s*(1[0-2]|0?[1-9])\\s?(am|pm)\\b",
            option = RegexOption.IGNORE_CASE
        ).replace(this) { match ->
            val startHour = match.groupValues[1]
            val startPeriod = match.groupValues[2]
            val endHour = match.groupValues[3]
            val endPeriod = match.groupValues[4]

            "$startHour\u00A0$startPeriod\u00A0\u2013\u00A0$endHour\u00A0$endPeriod"
        }
    }

    /** The same alignment, called with the text as argument. */
    @JvmName("timeFormatAlignOf")
    fun timeFormatAlign(text: String): String = text.timeFormatAlign()

    fun String.timeFormatAlign(): String {

        // The weekday form is handled first, e.g. "Monday, Jun. 5". Then the time ranges and the
        // full month names are handled, each on the output of the step before.
        return Regex(
            pattern = "(Monday|Tuesday|Wednesday|Thursday|Friday|Saturday|Sunday), (Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)\\. (\\d{1,2})"
        ).replace(this) {
            // Keep weekday, month and day together with non-breaking spaces
            "${it.groupValues[1]},\u00A0${it.groupValues[2]}.\u00A0${it.groupValues[3]}"
        }.normalizeTimeRange().dateFormatAlign()
    }

    @JvmName("toPhoneFormatOf")
    fun toPhoneFormat(value: String?): String = value.toPhoneFormat()

    fun String?.toPhoneFormat(): String {
        // Null input gives "" and all non-digit characters are stripped.
        val digits = this?.filter { it.isDigit() } ?: return ""
        // Only exactly ten digits are split 3-3-4, so "(212) 555-0100" gives "212-555-0100". Any
        // other count comes back as bare digits.
        return if (digits.length == 10)
            "${digits.substring(0, 3)}-${digits.substring(3, 6)}-${digits.substring(6)}"
        else
            return digits
    }

    inline fun<T> getJSONStringFromObject(response : T) : String{
        return Gson().toJson(response)
    }

    fun <T> getObjectListFromJsonString(response: String, listType: Type): T? {
        val gson = Gson()
        try {
            // listType carries the generic element type that a plain Class cannot hold. On a parse
            // failure the error is logged and null is returned.
            return gson.fromJson<T>(response, listType)
        } catch (ex: Exception) {
            Logger.error(ex)
            return null
        }
    }

    fun <T> getObjetFromJsonString(response: String?, classType: Class<T>): T? {
        val gson = Gson()
        try {
            // A parse failure is logged and returns null. Gson also returns null for a null
            // response.
            return gson.fromJson(response, classType)
        } catch (ex: Exception) {
            Logger.error(ex)
            return null
        }
    }

    fun getTenureValue(days:Int):String{
        // Days are converted to whole 30-day months using integer division, so 75 days gives 2 and
        // the label "2-3 months".
        val day : Int = days/30
        Logger.debug("getMauiCustomer getTenureValue day :$day")
        if(0 <= day && day < 2){
            return "0-1 month"
        }else if(2 <= day && day < 4){
            return "2-3 months"
        }else if(4 <= day && day < 6){
            return "4-5 months"
        }else if(6 <= day && day < 13){
            return "6-12 months"
        }else if(13 <= day && day < 25){
            return "13-24 months"
        }else if(25 <= day && day < 49){
            return "25-48 months"
        }
        else if(48 <= day && day < 61){
            return "48-60 months"
        }else{
            return "61+ months"
        }
    }

    fun String.isEastRegion():Boolean{
        // The match is exact and case-sensitive, so "Optimum" is not an east region.
        return this == "optimum" || this == "opt"
    }

    /** The same check, called with the region as argument. */
    @JvmName("isEastRegionOf")
    fun isEastRegion(region: String): Boolean = region.isEastRegion()

    /**
     * A US (NANP) number: ten digits once formatting is dropped (a leading country code 1 may come
     * first), with an area code and exchange that start with 2-9.
     */
    fun isValidUsPhoneNumber(number: String?): Boolean {
        // "+1 (212) 555-0100" has eleven digits starting with 1, so the 1 is dropped, leaving
        // "2125550100". Its first digit is '2' and its fourth is '5', so the number passes.
        val digits = number?.filter { it.isDigit() }?.let { if (it.length == 11 && it.startsWith("1")) it.drop(1) else it }
            ?: return false
        return digits.length == 10 && digits[0] in '2'..'9' && digits[3] in '2'..'9'
    }

    fun getTimeDifference(startTime: String, endTime: String): Long {
        // The pattern is the same 12-hour pattern that getTime uses to produce its strings.
        val format: DateFormat = SimpleDateFormat("hh:mm:ss a", DateNTimeUtil.locale)
        val date1 = format.parse(startTime)
        val date2 = format.parse(endTime)
        val difference = date2.time - date1.time
        val div = 1000
        // Milliseconds are cut down to whole seconds but stay in milliseconds, so 1500 gives 1000.
        // An end time earlier in the day than the start gives a negative result.
        val diffInSec = (difference / div) * div
        Logger.tag("").debug("line diff "+diffInSec)
        return diffInSec
    }

    fun getTime() : String{
        val startTime: String  = SimpleDateFormat("hh:mm:ss a", DateNTimeUtil.locale).format(
            Date()
        )
        return startTime
    }

    fun isNotificationPermissionGranted(context: Context): Boolean {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        } else {
            // Permission not required below Android 13
            true
        }
    }

    /**
     * The padding covers start, end and top, with no bottom padding.
     */
    val paddingModifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 20.dp)

    fun <T : Any> List<T?>.removeNullable(): List<T> {
        // Null entries are dropped, while order and duplicates are kept.
        return this.mapNotNull { it }
    }
}
