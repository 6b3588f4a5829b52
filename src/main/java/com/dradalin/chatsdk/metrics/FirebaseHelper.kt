/*
 * Sets up crash reporting for the SDK under its own named FirebaseApp, kept apart from any default
 * app the host creates, and wraps that app's Crashlytics instance. init must run first: it creates
 * or looks up the named app and fills sdkCrashlytics. Every wrapper checks that field and does
 * nothing until it is set, so calls made before init are dropped rather than queued or thrown.
 */
package com.dradalin.chatsdk.metrics

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

internal object FirebaseHelper {
    private const val SDK_NAME = "ExampleChatSDK"

    private const val SDK_APPLICATION_ID = "YOUR_FIREBASE_APPLICATION_ID"
    private const val SDK_API_KEY = "YOUR_FIREBASE_API_KEY"
    private const val PROJECT_ID = "example-chat"
    private const val STORAGE_BUCKET = "example-chat.storage.example"

    /**
     * Stays unset until init runs; the wrappers test isInitialized instead of reading it directly,
     * because reading an unset lateinit property throws.
     */
    private lateinit var sdkCrashlytics: FirebaseCrashlytics


    fun init(context: Context, appId: String, userId: String? = null) {
        val firebaseApps = FirebaseApp.getApps(context)
        // The named app is created only once per process, because initializeApp throws when the
        // name already exists; a second init takes the else branch instead.
        if (firebaseApps.isNullOrEmpty() || firebaseApps.none { it.name == SDK_NAME }) {
            val firebaseOptions = FirebaseOptions.Builder()
                .setApplicationId(SDK_APPLICATION_ID)
                .setApiKey(SDK_API_KEY)
                .setProjectId(PROJECT_ID)
                .setStorageBucket(STORAGE_BUCKET)
                .build()
            val firebase = FirebaseApp.initializeApp(context, firebaseOptions, SDK_NAME)
            sdkCrashlytics = firebase.get(FirebaseCrashlytics::class.java)
        } else {
            // Already set up earlier: reuse the existing instance without setting keys again
            sdkCrashlytics = FirebaseApp.getInstance(SDK_NAME).get(FirebaseCrashlytics::class.java)
            // Because of this return, an appId or userId passed to a later init is never applied.
            return
        }

        setCustomKey("sdk_name", SDK_NAME)
        setCustomKey("sdk_version", "452")
        setCustomKey("app_id", appId)
        // A null userId leaves any earlier user identifier in place.
        if (userId != null) setUserId(userId)
    }

    fun log(message: String) {
        if (this::sdkCrashlytics.isInitialized) {
            sdkCrashlytics.log(message)
        }
    }

    fun recordException(throwable: Throwable) {
        if (this::sdkCrashlytics.isInitialized) {
            sdkCrashlytics.recordException(throwable)
        }
    }

    fun setCustomKey(key: String, value: String) {
        if (this::sdkCrashlytics.isInitialized) {
            sdkCrashlytics.setCustomKey(key, value)
        }
    }

    fun setUserId(userId: String) {
        if (this::sdkCrashlytics.isInitialized)
            sdkCrashlytics.setUserId(userId)
    }
}
