/*
 * Resolves string resources through the application Context that Hilt injects, so callers need no
 * Activity. Overloads cover zero to three String format arguments and one Int argument.
 */
package com.zentano.cma.core.util

import android.content.Context
import androidx.annotation.StringRes
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class StringResourcesProvider @Inject constructor(@ApplicationContext private val context: Context) {
    fun getString(@StringRes stringResId: Int): String = context.getString(stringResId)
    fun getString(
        @StringRes stringResId: Int,
        value: String,
    ): String = context.getString(stringResId, value)

    fun getStringWithTwoValue(
        @StringRes stringResId: Int,
        value: String,
        value1: String,
    ): String = context.getString(stringResId, value, value1)

    fun getStringWithThreeValue(
        @StringRes stringResId: Int,
        value: String,
        value1: String,
        value2: String,
    ): String = context.getString(stringResId, value, value1, value2)

    /**
     * The Int goes in as an integer format argument, matching resources that use a placeholder
     * such as %d.
     */
    fun getString(
        @StringRes stringResId: Int,
        value: Int,
    ): String = context.getString(stringResId, value)
}
