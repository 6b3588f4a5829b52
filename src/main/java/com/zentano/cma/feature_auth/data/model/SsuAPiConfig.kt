/*
 * Holds polling settings (frequency, retry count, maximum wait) from JSON; each stays null when
 * its key is absent.
 */
package com.zentano.cma.feature_auth.data.model

import com.google.gson.annotations.SerializedName

data class SsuAPiConfig(
    @SerializedName("pollingFrequency")
    val pollingFrequency: Long? = null,

    @SerializedName("retryTimes")
    val retryTimes: Int? = null,

    @SerializedName("maxWaitTime")
    val maxWaitTime: Long? = null
)
