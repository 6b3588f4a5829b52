/*
 * Converts between epoch milliseconds, second counts and several ISO-like or display date strings,
 * and measures spans between a timestamp and the current clock. Most parsing uses the pattern with
 * a literal 'Z' suffix, so input strings must match it exactly. That parsing goes either through
 * the shared SimpleDateFormat fields or through fresh java.time DateTimeFormatter objects. The
 * SimpleDateFormat fields capture locale once, when the object initializes, while each
 * DateTimeFormatter.ofPattern call that passes locale reads it at call time. Display-only patterns
 * with no locale argument use the device default.
 */
package com.zentano.cma.core.util

import android.text.format.DateUtils
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import app.schedule.TimeUtils
import app.logging.Logger
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object DateNTimeUtil {

  var locale: Locale = Locale.US

  private const val DATE_YYYYMMDDTHHMMSSZZZZZ =
    "yyyy-MM-dd'T'HH:mm:ssZZZZZ" + ""
  private const val MONTH = "MMMM"
  /**
   * The quoted 'Z' is a literal character, so these patterns carry no zone: formatting and parsing
   * use the formatter's time zone, which is the device default unless set.
   */
  private const val DATE_YYYYMMDDTHHMMSSSSST = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
  private const val DATE_YYYYMMDDTHHMMSST = "yyyy-MM-dd'T'HH:mm:ss'Z'"

  private const val TIMEZONE_UTC = "UTC"

  private const val YEAR_MONTH_DATE = "yyyy-MM-dd"
  private const val DATE_YYYYMMDDTHHMMSSZ = "yyyy-MM-dd'T'HH:mm:ssZ"
  private const val DAY_MONTH_DATE = "EEEE, MMM. d"
  private const val MONTH_NAME_YEAR = "MMMM yyyy"
  private const val MONTH_NAME_SHORT_DATE = "MMM. d"
  private const val MONTH_NAME_DATE = "MMMM d"
  var MONTH_NAME_DATE_YEAR: String = "MMM. d, yyyy"

  const val ONE_HOUR = "one_hour"

  private val formatter_YYYYMMDDTHHMMSSZZZZZ = SimpleDateFormat(DATE_YYYYMMDDTHHMMSSZZZZZ, locale)
  private val formatter_YYYYMMDDTHHMMSSSSST = SimpleDateFormat(DATE_YYYYMMDDTHHMMSSSSST, locale)
  private val formatter_YYYYMMDDTHHMMSST = SimpleDateFormat(DATE_YYYYMMDDTHHMMSST, locale)
  private val formatter_YYYYMMDD = SimpleDateFormat(YEAR_MONTH_DATE, locale)
  private val formatter_YYYYMMDDTHHMMSSZ = SimpleDateFormat(DATE_YYYYMMDDTHHMMSSZ, locale)
  private val formatter_DAY_MONTH_DATE = SimpleDateFormat(DAY_MONTH_DATE, locale)

  fun getCurrentDateInUTC(): String {
    val date = Date()
    // Cloning lets this method switch to UTC without moving the shared formatter off the device
    // zone for its other callers.
    val utcFormatter = formatter_YYYYMMDDTHHMMSST.clone() as SimpleDateFormat
    utcFormatter.timeZone = TimeZone.getTimeZone(TIMEZONE_UTC)
    return utcFormatter.format(date)
  }

  fun getTimeStampForIcon(): String {
    val date = Date()
    return formatter_YYYYMMDDTHHMMSSZZZZZ.format(date)
  }

  fun getTimeStampForHmac(): String {
    val date = Date()
    return formatter_YYYYMMDDTHHMMSSZ.format(date)
  }

  fun getTimeStampForClientError(inMillis: Long): String {
    val date = Date(inMillis)
    return formatter_YYYYMMDDTHHMMSST.format(date)
  }

  fun getYearMonthDate(date: String): String {
    val newDate = formatter_YYYYMMDD.parse(date) ?: Date()
    return formatter_YYYYMMDDTHHMMSST.format(newDate)
  }

  fun getCurrentTimeInMillis(): Long {
    return System.currentTimeMillis()
  }

  fun checkserviceRestorationTime(prefTimeStamp: Long): Int {
    // Integer division treats the input as seconds and truncates to whole hours, e.g. 7199 gives
    // 1.
    return (prefTimeStamp / 3600).toInt()
  }

  fun checkserviceRestorationTimeInHour(prefTimeStamp: Long): String {
    val diffDays = (prefTimeStamp / 3600).toInt()
    // 3600 to 7199 seconds reads "an hour"; 7200 gives "2 hours", and anything under 3600 gives "0
    // hours".
    return if (diffDays == 1) {
      "an hour"
    } else {
      "$diffDays hours"
    }
  }

  fun checkserviceRestorationHours(prefTimeStamp: Long): Long {
    // The difference is absolute, so a timestamp in the past or in the future gives the same
    // positive count.
    val diff = abs(prefTimeStamp - System.currentTimeMillis())
    return TimeUnit.MILLISECONDS.toHours(diff)
  }

  fun checkserviceRestorationTimeDifference(prefTimeStamp: Long): Long {
    val diff = abs(prefTimeStamp - System.currentTimeMillis())
    val hours = TimeUnit.MILLISECONDS.toHours(diff)
    val mins = TimeUnit.MILLISECONDS.toMinutes(diff)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
    // Each of the three logged values is the whole span in that unit, not a component of it.
    Logger.tree.log("checkserviceRestorationTimeDifference : $hours $mins $seconds , timedifference")
    // Returns at least 10: a span of 4 s gives 10, and 25 s gives 25.
    return if (seconds > 0 && seconds > 10L) {
      seconds
    } else {
      10L
    }
  }

  fun isserviceRestorationMinutes(prefTimeStamp: Long): Long {
    val diff = abs(prefTimeStamp - System.currentTimeMillis())
    return TimeUnit.MILLISECONDS.toMinutes(diff)
  }

  /**
   * Function which returns the calendar date
   */
  fun getCalDate(date: String): LocalDate {
    // The pattern carries time fields, but LocalDate.parse keeps only the date part once the whole
    // string matches.
    return LocalDate.parse(date, DateTimeFormatter.ofPattern(DATE_YYYYMMDDTHHMMSST,locale))
  }


  fun formDisconnectTime(reTime: Long): String {
    if (reTime == 0L) return ""
    // reTime is in seconds, while DateUtils works in milliseconds.
    val disConTime = reTime * 1000
    var sdf = SimpleDateFormat("'Disconnected at' hh:mm aa 'on' MM/dd", locale)
    // Adding a day makes isToday true only when the moment fell on the previous calendar day, so
    // the yesterday check runs first. Older or later moments keep the month/day form.
    if (DateUtils.isToday(disConTime + DateUtils.DAY_IN_MILLIS)) {
      sdf = SimpleDateFormat("'Disconnected at' hh:mm aa 'yesterday'", locale)
    } else if (DateUtils.isToday(disConTime)) {
      sdf = SimpleDateFormat("'Disconnected at' hh:mm aa 'today'", locale)
    }
    return sdf.format(Date(disConTime))
  }

  fun getDateBillFormat(date: String, pattern: String): String {
    val month = if (date.isNotEmpty()) {
      val originalDateFormat = DateTimeFormatter.ofPattern(DATE_YYYYMMDDTHHMMSST,locale)
      val localFormattedDate = LocalDateTime.parse(date, originalDateFormat)
      // With no locale argument, month and day names come from the device default locale.
      val displayDateFormat = DateTimeFormatter.ofPattern(pattern)

      val formattedDate = displayDateFormat.format(localFormattedDate)
      // A "MMM." pattern would print "May." because May has no shorter abbreviation, so the period
      // is dropped.
      formattedDate.replace("May.", "May")
    } else ""
    return month
  }

  fun getCalMonthString(date: String): String {
    return LocalDate.parse(date, DateTimeFormatter.ofPattern(DATE_YYYYMMDDTHHMMSST,locale))
      .format(DateTimeFormatter.ofPattern(MONTH))
  }
  fun getDateForAppointment(date: String): String? {
    return if (date.isNotEmpty()) {
      val newDate: Date? = formatter_YYYYMMDDTHHMMSST.parse(date)
      newDate?.let { formatter_DAY_MONTH_DATE.format(it) }
    } else ""
  }

  fun getMonthYearFormat(date: String): String {
    val month = if (date.isNotEmpty()) {
      val originalDateFormat = DateTimeFormatter.ofPattern(DATE_YYYYMMDDTHHMMSST,locale)
      var localFormattedDate = LocalDateTime.parse(date, originalDateFormat)
      val modifiedDateFormat = DateTimeFormatter.ofPattern(MONTH_NAME_YEAR)
      modifiedDateFormat.format(localFormattedDate)
    } else ""
    return month
  }

  fun getMonthDayFormat(date: String, isShortMonth: Boolean =false): String {
    val month = if (date.isNotEmpty()) {
      val originalDateFormat = DateTimeFormatter.ofPattern(DATE_YYYYMMDDTHHMMSST,locale)
      val localFormattedDate = LocalDateTime.parse(date, originalDateFormat)
      // The short form prints an abbreviated month with a period, then the day; the May
      // replacement keeps that month without the period.
      val modifiedDateFormat = DateTimeFormatter.ofPattern(if(isShortMonth) MONTH_NAME_SHORT_DATE else MONTH_NAME_DATE)
      modifiedDateFormat.format(localFormattedDate).replace("May.", "May")
    } else ""
    return month
  }

  /**
   * Formats up to four typed digits of an expiration date as MM/YY, e.g. 1003 to 10/03
   */
  fun getFormattedExpirationDate(text: AnnotatedString): TransformedText {

    // change the length
    val trimmed = if (text.text.length >= 4) text.text.substring(0..3) else text.text

    // The slash goes in after the second character, so typing "10" already shows "10/", and four
    // digits give five characters.
    var out = ""
    for (i in trimmed.indices) {
      out += trimmed[i]
      if (i == 1) out += "/"
    }

    val offsetMapping = object : OffsetMapping {

      // Original offsets 0 and 1 sit before the slash, while 2 to 4 move one right past it, e.g.
      // offset 2 maps to 3. Anything beyond clamps to the end at 5.
      override fun originalToTransformed(offset: Int): Int {
        if (offset <= 1) return offset
        if (offset <= 4) return offset + 1
        return 5
      }

      override fun transformedToOriginal(offset: Int): Int {
        // This is the inverse of the mapping above: transformed 3 maps back to 2, and positions
        // past 5 clamp to the four-digit maximum.
        if (offset <= 2) return offset
        if (offset <= 5) return offset - 1
        return 4
      }
    }

    return TransformedText(AnnotatedString(out), offsetMapping)
  }

  /**
   * Function that gets the current UTC timezone and return in MILLISECONDS
   */
  fun getCurrentUTCTimeInMills(): Long {
    val tz = TimeZone.getTimeZone(TIMEZONE_UTC)
    val c = Calendar.getInstance()
    c.timeZone = tz
    // Epoch milliseconds do not depend on the calendar's zone, so this equals the current system
    // time.
    return c.timeInMillis
  }
  fun convertDTMDateCreated(date: String?): Long {
    var endTime: Date? = null
    if (date != null) {
      endTime = formatter_YYYYMMDDTHHMMSSSSST.parse(date)
    }
    // Null input gives 0; non-null text must include three-digit milliseconds before the literal
    // Z.
    return endTime?.time ?: 0
  }

  // Returns true when the date falls before the last day of next month
  fun showBillHistoryItem(date: String): Boolean {
    return try {
      val originalDateFormat = DateTimeFormatter.ofPattern(DATE_YYYYMMDDTHHMMSST,locale)
      // Formatting now and parsing it back yields a LocalDateTime in the device zone with
      // milliseconds dropped, which matches how the bill date is read.
      val currentDate = LocalDateTime.parse(formatter_YYYYMMDDTHHMMSST.format(Date()), originalDateFormat)
      // The cutoff keeps the current time of day, so a bill dated on the last day of next month
      // counts only if its time falls earlier in that day.
      val compareBillingDate = currentDate.plusMonths(1).with(TemporalAdjusters.lastDayOfMonth())
      val localFormattedDate = LocalDateTime.parse(date, originalDateFormat)
      localFormattedDate < compareBillingDate
    } catch (e: Exception) {
      // Any parse failure is reported and the item is hidden.
      CMAAnalytics.logException(e)
      false
    }
  }

  // function which returns the number of days between the given date and now
  fun getNumberOfDaysBetweenDates(date: String): Int {
    return if (date.isNotEmpty()) {
      val originalDateFormat = DateTimeFormatter.ofPattern(DATE_YYYYMMDDTHHMMSST,locale)
      val firstDate = LocalDateTime.parse(date, originalDateFormat)
      val secondDate = LocalDateTime.parse(formatter_YYYYMMDDTHHMMSST.format(getCurrentTimeInMillis()), originalDateFormat)

      // The result is positive when the date is in the past, and it counts only complete 24-hour
      // spans, so 47 hours ago gives 1.
      ChronoUnit.DAYS.between(firstDate, secondDate).toInt()
    } else 0
  }

  fun getDayDiffBetweenDates(input: String): Long {
    // The pattern has no zone suffix, and DateFormat.parse(String) stops where the pattern ends. A
    // trailing Z in the input is therefore ignored, and the time is read in the device zone.
    val originalFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    val date = originalFormat.parse(input) ?: return -1L
    val outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
    outputFormat.timeZone = TimeZone.getTimeZone(TIMEZONE_UTC)
    // Formatting to UTC and parsing back with the same pattern returns the same instant at
    // whole-second precision, so both sides of the subtraction go through one format.
    val formattedDate = outputFormat.format(date)
    val getUtcTimeFormatted = TimeUtils.currentUtcTime()
    Logger.tree.tag("NewExtendInstall").log("formattedDate " + formattedDate)
    Logger.tree.tag("NewExtendInstall").log("getUtcTimeFormatted " + getUtcTimeFormatted)
    // Parse both dates
    val datePast = outputFormat.parse(formattedDate) ?: return -1L
    val dateNow = outputFormat.parse(getUtcTimeFormatted) ?: return -1L
    // Get the difference in milliseconds
    val differenceInMillis = dateNow.time - datePast.time
    // Convert milliseconds to days
    val daysDifference = TimeUnit.MILLISECONDS.toDays(differenceInMillis)
    Logger.tree.tag("NewExtendInstall").log("diffInDays: $daysDifference")
    return daysDifference
  }
}
