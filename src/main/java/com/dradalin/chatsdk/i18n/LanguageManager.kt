/*
 * Holds the app's chosen languages, narrowed to the SDK's English, French and Spanish, and picks
 * the locale the SDK should use. The constructor and setAndValidateSupportedLanguages both pass
 * tags through I18nUtils, which reads SDK_SUPPORTED_LANGUAGES, so that list bounds every stored
 * locale. sdkLocale prefers a matching device locale, and sdkSupportedLanguages reports the stored
 * list as tags.
 */
package com.dradalin.chatsdk.i18n

import androidx.core.os.LocaleListCompat
import com.dradalin.chatsdk.ASAPPLog
import java.util.Locale

internal class LanguageManager(supportedLanguages: List<String>) {

    companion object {
        private val TAG: String = LanguageManager::class.java.simpleName
        val DEFAULT_LANGUAGE: Locale = Locale.ENGLISH
        val SDK_SUPPORTED_LANGUAGES: LocaleListCompat =
            LocaleListCompat.create(DEFAULT_LANGUAGE, Locale.forLanguageTag("fr"), Locale.forLanguageTag("es"))
    }

    private var supportedLocales: LocaleListCompat = LocaleListCompat.getEmptyLocaleList()

    init {
        this.setAndValidateSupportedLanguages(supportedLanguages)
    }

    fun setAndValidateSupportedLanguages(appLanguages: List<String>) {
        supportedLocales = I18nUtils.convertToSupportedLocaleList(appLanguages)
        ASAPPLog.d(TAG, "(setAndValidateSupportedLanguages) set $sdkSupportedLanguages")
    }

    // Returns the first device locale whose language is supported,
    // otherwise falls back to the first supported locale.
    val sdkLocale: Locale?
        get() {
            // A list that is empty, for example after only "de" was given, yields null, so
            // HttpHeaderInterceptor sends no language header.
            if (supportedLocales.isEmpty) return null
            val defaultLocales = LocaleListCompat.getDefault()
            val deviceLocales = (0 until defaultLocales.size()).mapNotNull { defaultLocales[it] }
            val appLocales = (0 until supportedLocales.size()).mapNotNull { supportedLocales[it] }
            // This returns the device locale itself, region included: device [de-DE, fr-CA] with
            // stored [en, fr] gives fr-CA. With no match it falls back to the first stored locale.
            return deviceLocales.firstOrNull { deviceLocale ->
                appLocales.any { localeSupportedByApp ->
                    localeSupportedByApp.language == deviceLocale.language
                }
            } ?: supportedLocales[0]
        }

    val sdkSupportedLanguages: List<String>
        get() = if (supportedLocales.isEmpty) emptyList() else {
            supportedLocales.toLanguageTags().split(",")
        }
}
