/*
 * Holds the limits for batching and storing metrics, read from JSON with snake_case keys. Two
 * getters derive values: the maximum batch period in milliseconds, and a priority that is zero
 * when none is given.
 */
package com.dradalin.chatsdk.metrics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class MetricsSettings(
    @Json(name = "batch_size") val batchSize: Int,
    @Json(name = "min_batch_period_seconds") val minBatchPeriodInSeconds: Long,
    @Json(name = "max_batch_period_seconds") val maxBatchPeriodInSeconds: Long,
    @Json(name = "persisted_events") val maxPersistedEvents: Int,
    @Json(name = "minimum_priority") val _minPriority: Int?
) {
    /**
     * For example, the default of 30 seconds gives 30000 milliseconds.
     */
    val maxBatchPeriodInMillis get() = maxBatchPeriodInSeconds * 1000
    val minPriority get() = _minPriority ?: 0

    companion object {
        val DEFAULT = MetricsSettings(
            batchSize = 100,
            minBatchPeriodInSeconds = 5,
            maxBatchPeriodInSeconds = 30,
            maxPersistedEvents = 500,
            _minPriority = 0
        )
    }
}
