package app

import android.app.Application
import androidx.work.Configuration
import timber.log.Timber

/**
 * Base of the app's Application: plants the log tree before anything logs. WorkManager (the chat SDK's
 * persistent-notification worker, the network SDK's workers) starts on first use with this configuration, since no
 * library manifest's startup provider is merged into the app.
 */
abstract class BaseApplication : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }
}
