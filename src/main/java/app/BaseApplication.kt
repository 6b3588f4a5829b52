package app

import android.app.Application
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import com.google.mlkit.common.sdkinternal.MlKitContext
import timber.log.Timber

/**
 * Base of the app's Application: plants the log tree before anything logs. WorkManager (the chat SDK's
 * persistent-notification worker, the network SDK's workers) starts on first use with this configuration, since no
 * library manifest's startup provider is merged into the app. Firebase is started here too: its start-up provider only
 * runs where the host starts providers with the app (initializeApp returns the app that is already there).
 */
abstract class BaseApplication : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        // ML Kit (the self-setup QR scanner) likewise: its start-up provider is one more library provider
        MlKitContext.initializeIfNeeded(this)
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }
}
