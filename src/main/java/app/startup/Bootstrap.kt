package app.startup

import android.app.Application
import android.content.Context
import com.zentano.cma.core.data.local.ConfigState

/**
 * Work done once when the main activity starts: the bundled config is loaded, so config values
 * (thresholds, hosts) are there before the first screen reads them.
 */
object Bootstrap {
    private var started = false

    fun start(context: Context) {
        if (started) return
        started = true
        ConfigState.loadConfigFromAsset(context.applicationContext as Application)
    }
}
