package app.util

import android.content.Context
import com.zentano.cma.core.util.CMAAnalytics

/** Logs that a screen has left composition, with the host it was shown in. */
fun onScreenDisposed(context: Context) {
    CMAAnalytics.logEvent("ScreenDisposed", "onScreenDisposed ${context.javaClass.simpleName}")
}
