/*
 * Shows toasts, long by default, from text or a string resource, and wraps a context so its
 * resources follow a given locale and that locale's text direction. wrapWithLocale hands off to
 * updateConfiguration, which returns a new context built from the adjusted configuration.
 */
package com.dradalin.chatsdk.churros

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.annotation.StringRes
import java.util.Locale

fun Context.toast(
    text: String,
    duration: Int = Toast.LENGTH_LONG
) {
    Toast.makeText(
        this,
        text,
        duration
    ).show()
}

fun Context.toast(
    @StringRes textResId: Int,
    duration: Int = Toast.LENGTH_LONG
) {
    Toast.makeText(
        this,
        textResId,
        duration
    ).show()
}

/**
 * Sets both locale and layout direction, so right-to-left locales also mirror layouts. Callers
 * must use the returned context, because the locale takes effect through it.
 */
@TargetApi(Build.VERSION_CODES.N)
private fun Context.updateConfiguration(newLocale: Locale): Context {
    val configuration = resources.configuration.apply {
        setLocale(newLocale)
        setLayoutDirection(newLocale)
    }
    return createConfigurationContext(configuration)
}

@Suppress("DEPRECATION")
private fun Context.updateConfigurationOld(newLocale: Locale) =
    apply {
        val res = resources
        val configuration = res.configuration.apply {
            setLocale(newLocale)
            setLayoutDirection(newLocale)
        }
        res.updateConfiguration(configuration, res.displayMetrics)
    }

fun Context.wrapWithLocale(
    locale: Locale
): Context =
    updateConfiguration(locale)
