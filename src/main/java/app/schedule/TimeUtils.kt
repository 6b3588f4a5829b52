package app.schedule

import app.logging.Logger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Time helpers for appointment windows and UTC stamps. */
object TimeUtils {
    // Rewrites ranges like "9AM-5PM" as "9 am - 5 pm"; null input gives an empty string.
    fun formatTimeRanges(timeString: String?): String {
        // Only unspaced ranges match. IGNORE_CASE also accepts "9am-5pm", and the output is
        // lowercased.
        val timePattern = Regex("(\\d{1,2})(AM|PM)-(\\d{1,2})(AM|PM)", RegexOption.IGNORE_CASE)
        val replacedText = timeString?.replace(timePattern) { result ->
            val (firstTime, firstAmPm) = result.groupValues[1] to result.groupValues[2].lowercase()
            val (secondTime, secondAmPm) = result.groupValues[3] to result.groupValues[4].lowercase()
            "$firstTime $firstAmPm - $secondTime $secondAmPm"
        }
        return replacedText ?: ""
    }

    fun currentUtcTime(): String {
        // Without the UTC zone, device local time would be printed with a Z suffix.
        val utcDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
        return utcDateFormat.format(Date())
    }

    // Returns true when the input time (in the source time zone) lies at least one hour
    // before the current UTC time, or when a date cannot be parsed.
    fun isTimeShifted(input: String, sourceTimeZone: String): Boolean {
        // Locale.US keeps digits ASCII whatever the device locale.
        val locale = Locale.US
        // Define a SimpleDateFormat with the given locale.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale)

        // Set the source time zone as the time zone for the formatter.
        formatter.timeZone = TimeZone.getTimeZone(sourceTimeZone)

        // Parse the input date-time string using the formatter.
        val date = try { formatter.parse(input) } catch (e: ParseException) { null } ?: return true

        // Define a DateFormat for UTC time zone using the given locale.
        val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale)

        // Set the UTC time zone as the time zone for the formatter.
        utcFormat.timeZone = TimeZone.getTimeZone("UTC")

        // Format the input date-time in UTC time zone using the utcFormat.
        val convertToUtcLegacy = utcFormat.format(date)

        val getUtcTimeFormatted = currentUtcTime()
        Logger.tree.tag("Reschedule").info("reschedule convertToUtcLegacy $convertToUtcLegacy")
        Logger.tree.tag("Reschedule").info("reschedule getUtcTimeFormatted $getUtcTimeFormatted")

        // The quoted Z is a literal, so both strings parse back in utcFormat's UTC zone. The round
        // trip drops milliseconds.
        val dateA = utcFormat.parse(convertToUtcLegacy) ?: return true
        val dateB = utcFormat.parse(getUtcTimeFormatted) ?: return true

        val diff = dateB.time - dateA.time

        // toHours truncates toward zero: 59 minutes past gives 0 (false) and 90 minutes gives 1
        // (true). Future times give zero or negative.
        val hours = TimeUnit.MILLISECONDS.toHours(diff)
        Logger.tree.tag("Reschedule").info("reschedule time difference in hours: $hours")

        return (hours > 0)
    }
}
