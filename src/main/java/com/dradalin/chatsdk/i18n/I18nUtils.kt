/*
 * Maps locale tags onto the languages the SDK supports. Each non-empty tag is parsed and replaced
 * by the first SDK locale with the same language. Tags with no match are dropped.
 */
package com.dradalin.chatsdk.i18n

import androidx.core.os.LocaleListCompat
import java.util.Locale

internal object I18nUtils {

    private fun closestLocaleSupportedBySdk(locale: Locale): Locale? {

        val allSupportedBySdk = (0 until LanguageManager.SDK_SUPPORTED_LANGUAGES.size())
            .mapNotNull { LanguageManager.SDK_SUPPORTED_LANGUAGES[it] }

        return allSupportedBySdk.firstOrNull { it.language == locale.language }
    }

    fun convertToSupportedLocaleList(localeStringList: List<String>): LocaleListCompat {
        val localeString = localeStringList.filter { it.isNotEmpty() }

        // The match is by language only, so "fr-CA" becomes the SDK's French entry. The set
        // removes duplicates while keeping first-seen order, so "en-US" and "en-GB" give one
        // English entry.
        val validLocales = localeString
            .map { tag -> Locale.forLanguageTag(tag) }
            .mapNotNull(this::closestLocaleSupportedBySdk)
            .toSet()
            .toTypedArray()

        return LocaleListCompat.create(*validLocales)
    }
}
