/*
 * Relays Android memory callbacks to a weakly held host and lazily builds a monitoring controller
 * whose enabled flag it mirrors. register() attaches the listener to the host's application
 * context once, and isEnabled() creates the controller on its first call. When the host has been
 * collected, the callbacks, register() and isEnabled() call release(), which unregisters the
 * listener, shuts the controller down and clears the reference. Every method synchronizes on the
 * instance, so controller notifications and system callbacks do not interleave.
 */
package app.lifecycle

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import java.lang.ref.WeakReference
import core.HostComponent
import monitor.Controller
import monitor.ControllerFactory
import monitor.NoOpController

class MemoryTrimListener(host: HostComponent) : ComponentCallbacks2, Controller.ControllerListener {

    companion object {
        /**
         * onLowMemory is handled as a trim at this most severe level.
         */
        private const val LOW_MEMORY_EQUIV = ComponentCallbacks2.TRIM_MEMORY_COMPLETE
    }

    private val hostRef = WeakReference(host)
    private var enabled = true
    private var controller: Controller? = null
    private var context: Context? = null
    private var released = false

    @Synchronized
    private fun ensureController() {
        hostRef.get()?.let { host ->
            if (controller == null) {
                // The host's state is checked only when monitoring is on; otherwise a no-op
                // controller stands in and enabled takes whatever value it reports.
                val created: Controller = if (host.options().isMonitoringEnabled()) {
                    val appContext = host.appContext()
                    host.checkState()
                    ControllerFactory.create(appContext, this, null)
                } else {
                    NoOpController()
                }
                controller = created
                enabled = created.isEnabled()
            }
        } ?: run { release() }
    }

    @Synchronized
    override fun onEnabledChanged(e: Boolean) {
        hostRef.get()?.let {
            it.checkState()
            enabled = e
        } ?: run { release() }
    }

    @Synchronized
    fun isEnabled(): Boolean {
        ensureController()
        return enabled
    }

    @Synchronized
    fun register() {
        hostRef.get()?.let { host ->
            if (context == null) {
                val c = host.appContext()
                c.registerComponentCallbacks(this)
                context = c
            }
        } ?: run { release() }
    }

    @Synchronized
    fun release() {
        // The flag lets the teardown run once, even though callbacks keep calling release after
        // the host is gone.
        if (released) return
        released = true
        context?.unregisterComponentCallbacks(this)
        controller?.shutdown()
        hostRef.clear()
    }

    override fun onConfigurationChanged(c: Configuration) {
        synchronized(this) {
            if (hostRef.get() == null) {
                release()
            }
        }
    }

    override fun onLowMemory() {
        synchronized(this) {
            onTrimMemory(LOW_MEMORY_EQUIV)
        }
    }

    @Synchronized
    override fun onTrimMemory(level: Int) {
        hostRef.get()?.let {
            it.checkState()
            it.trimMemory(level)
        } ?: run { release() }
    }
}
