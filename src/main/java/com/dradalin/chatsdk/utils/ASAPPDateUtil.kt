package com.dradalin.chatsdk.utils

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import java.util.Date

object ASAPPDateUtil {
    private const val DAY_IN_MS = 24 * 60 * 60 * 1000L

    /**
     * [timeInMillis] lies more than 24 hours before now.
     */
    fun isOver24HoursAgo(timeInMillis: Long): Boolean =
        System.currentTimeMillis() - timeInMillis > DAY_IN_MS

    /**
     * The time alone for today, "Yesterday, time" for yesterday, otherwise the date and time.
     */
    fun getContextualDateString(context: Context, date: Date?): String {
        date ?: return ""
        val time = DateFormat.getTimeFormat(context).format(date)
        return when {
            DateUtils.isToday(date.time) -> time
            DateUtils.isToday(date.time + DAY_IN_MS) ->
                "${DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS)}, $time"
            else -> "${DateFormat.getMediumDateFormat(context).format(date)}, $time"
        }
    }
}
