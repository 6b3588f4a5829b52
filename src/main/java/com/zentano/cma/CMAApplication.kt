/*
 * Hilt-injected application class that, on process start, saves the customer-connect SDK's API key
 * and customer id, registers one notification channel, turns on Crashlytics collection and starts
 * ads initialization on a background coroutine. Both the low-memory and trim-memory callbacks are
 * passed to MemoryTrimHelper.
 */
package com.zentano.cma

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentCallbacks2
import android.content.Context
import app.BaseApplication
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tallenex.customerconnectsdk.util.TallenexInit
import com.zentano.cma.core.util.MemoryTrimHelper
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltAndroidApp(BaseApplication::class)
class CMAApplication : Hilt_CMAApplication(), ComponentCallbacks2 {
    override fun onCreate() {
        // The Hilt base class performs injection inside super.onCreate, so this call has to come
        // before anything that relies on injected fields.
        super.onCreate()
        TallenexInit.saveApiKey(
            this.applicationContext,
            "YOUR_TALLENEX_API_KEY".replace("%3A", ":")
        )
        TallenexInit.setCustomerId(this.applicationContext, "YOUR_TALLENEX_CUSTOMER_ID")
        createNotificationChannel2()
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // Runs ads initialization off the main thread; the scope is never kept, so nothing cancels
        // this job.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(this@CMAApplication)
        }
    }

    private fun createNotificationChannel2() {
        val name = getString(R.string.channel_name_2)
        val description = getString(R.string.channel_description_2)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel =
            NotificationChannel("cma channel id", name, importance).apply {
                this.description = description
            }
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Treats low memory as the most severe trim level, so the helper applies its fullest
        // cleanup.
        MemoryTrimHelper.onTrimMemory(this, ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        MemoryTrimHelper.onTrimMemory(this, level)
    }
}
