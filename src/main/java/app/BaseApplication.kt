package app

import android.app.Application
import timber.log.Timber

/**
 * Base of the app's Application: plants the log tree before anything logs.
 */
abstract class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }
}
