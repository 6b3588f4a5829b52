/*
 * Supplies the auth flow with remote config, a login-state stream and a greeting period for the
 * current hour. getConfig and observeAccessToken pass straight through to the injected repository
 * and preference storage. getTimeOfDay, in the companion, reads only the shared
 * ConfigState.greetingsData and the device clock. It tries up to four configured hour ranges in
 * list order, and falls back to fixed hour bands when the data is missing or any entry it reaches
 * can't be read.
 */
package app.auth.usecase

import app.clienterror.AuthRepository
import app.clienterror.ClientErrorRepository
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class GreetingSession(
    private val repository: AuthRepository,
    private val preferenceStorage: PreferenceStorage,
    private val dbDataStore: DbDataStore,
    private val clientErrorRepository: ClientErrorRepository
) {
    /**
     * Delegates to AuthRepository.getConfig with no caching or mapping, so its result and failures
     * are the repository's own.
     */
    suspend fun getConfig() = repository.getConfig()

    // Emits true while no access token is stored
    fun observeAccessToken(): Flow<Boolean> = channelFlow {
        preferenceStorage.accessToken.collect {
            send(it.isEmpty())
        }
    }

    enum class DayPart { MORNING, AFTERNOON, EVENING, NIGHT }

    companion object {
        /**
         * Works only from HOUR_OF_DAY (0–23) of a Calendar in the default time zone, so the
         * minutes of the current time never change the result.
         */
        fun getTimeOfDay(): DayPart {
            val now = Calendar.getInstance()
            // Stays 0 unless a configured range matches. The when at the end maps 1, 2 and 3 to a
            // DayPart and 0 to NIGHT.
            var type = 0

            // Null or empty greetingsData skips all parsing and uses the fixed hour bands in the
            // else branch.
            if (ConfigState.greetingsData.isNullOrEmpty().not()) {
                val inputFormat1 = SimpleDateFormat("HH:mm", DateNTimeUtil.locale)
                // inputFormat2 reads 12-hour text such as "06:30PM" using the AM/PM marker of
                // DateNTimeUtil.locale. inputFormat1 rewrites it as 24-hour "18:30", so
                // split(":")[0].toInt() gives 18.
                val inputFormat2 = SimpleDateFormat("hh:mma", DateNTimeUtil.locale)

                // Any exception inside switches to the fixed bands in the catch. Examples are a
                // ParseException from text that doesn't match the pattern or locale, or an index
                // past the list's end.
                try {
                    val morningStartHr = inputFormat1.format(
                        inputFormat2.parse(ConfigState.greetingsData!![0].startTime)
                    ).split(":")[0].toInt()

                    val morningEndHr = inputFormat1.format(
                        inputFormat2.parse(ConfigState.greetingsData!![0].endTime)
                    ).split(":")[0].toInt()

                    // Both ends are inclusive at hour level, so a range of "06:00AM" to "11:59AM"
                    // covers hours 6 through 11. A range whose end hour is below its start, such
                    // as 21 to 4, never matches. Because entries are tried in order, the earlier
                    // of two overlapping ranges wins.
                    type = if (morningStartHr <= now.get(Calendar.HOUR_OF_DAY) && now.get(
                            Calendar.HOUR_OF_DAY
                        ) <= morningEndHr
                    ) {
                        1
                    } else {
                        // Entry 1 is parsed only when the morning range misses. A one-entry list
                        // therefore throws here only at hours outside that first range.
                        val afternoonStartHr = inputFormat1.format(
                            inputFormat2.parse(ConfigState.greetingsData!![1].startTime)
                        ).split(":")[0].toInt()

                        val afternoonEndHr = inputFormat1.format(
                            inputFormat2.parse(ConfigState.greetingsData!![1].endTime)
                        ).split(":")[0].toInt()

                        if (afternoonStartHr <= now.get(Calendar.HOUR_OF_DAY) && now.get(
                                Calendar.HOUR_OF_DAY
                            ) <= afternoonEndHr
                        ) {
                            2
                        } else {
                            val eveningStartHr = inputFormat1.format(
                                inputFormat2.parse(ConfigState.greetingsData!![2].startTime)
                            ).split(":")[0].toInt()

                            val eveningEndHr = inputFormat1.format(
                                inputFormat2.parse(ConfigState.greetingsData!![2].endTime)
                            ).split(":")[0].toInt()

                            if (eveningStartHr <= now.get(Calendar.HOUR_OF_DAY) && now.get(
                                    Calendar.HOUR_OF_DAY
                                ) <= eveningEndHr
                            ) {
                                3
                            } else {
                                val nightStartHr = inputFormat1.format(
                                    inputFormat2.parse(ConfigState.greetingsData!![3].startTime)
                                ).split(":")[0].toInt()

                                val nightEndHr = inputFormat1.format(
                                    inputFormat2.parse(ConfigState.greetingsData!![3].endTime)
                                ).split(":")[0].toInt()

                                if (nightStartHr <= now.get(Calendar.HOUR_OF_DAY) && now.get(
                                        Calendar.HOUR_OF_DAY
                                    ) <= nightEndHr
                                ) {
                                    3
                                } else {
                                    0
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Fallback bands: hours 2–11 give MORNING, 12–17 give AFTERNOON, and 18–23 and
                    // 0–1 give EVENING.
                    CMAAnalytics.logException(e)
                    if (2 <= now.get(Calendar.HOUR_OF_DAY) && now.get(Calendar.HOUR_OF_DAY) < 12) {
                        return DayPart.MORNING
                    } else if (12 <= now.get(Calendar.HOUR_OF_DAY) && now.get(Calendar.HOUR_OF_DAY) < 18) {
                        return DayPart.AFTERNOON
                    } else if (18 <= now.get(Calendar.HOUR_OF_DAY) && now.get(Calendar.HOUR_OF_DAY) < 24) {
                        return DayPart.EVENING
                    } else if (now.get(Calendar.HOUR_OF_DAY) >= 0 && now.get(Calendar.HOUR_OF_DAY) < 2) {
                        return DayPart.EVENING
                    } else {
                        return DayPart.NIGHT
                    }
                }
            } else {
                // These are the same fixed bands as the catch path. At 01:30, for example, the
                // hour is 1 and the result is EVENING.
                if (2 <= now.get(Calendar.HOUR_OF_DAY) && now.get(Calendar.HOUR_OF_DAY) < 12) {
                    return DayPart.MORNING
                } else if (12 <= now.get(Calendar.HOUR_OF_DAY) && now.get(Calendar.HOUR_OF_DAY) < 18) {
                    return DayPart.AFTERNOON
                } else if (18 <= now.get(Calendar.HOUR_OF_DAY) && now.get(Calendar.HOUR_OF_DAY) < 24) {
                    return DayPart.EVENING
                } else if (now.get(Calendar.HOUR_OF_DAY) >= 0 && now.get(Calendar.HOUR_OF_DAY) < 2) {
                    return DayPart.EVENING
                } else {
                    return DayPart.NIGHT
                }
            }

            // Reached only after parsing succeeds. At hour 5, with ranges 6–11, 12–16, 17–20 and
            // 21–23, no range matches, type stays 0 and the result is NIGHT.
            return when (type) {
                1 -> DayPart.MORNING
                2 -> DayPart.AFTERNOON
                3 -> DayPart.EVENING
                else -> DayPart.NIGHT
            }
        }
    }
}
