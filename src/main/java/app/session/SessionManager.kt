package app.session

import android.content.Context
import com.zentano.cma.core.data.local.AppState

/** Reports an expired session; MainActivity observes it, signs out and returns to the login. */
object SessionManager {
    fun onSessionExpired(context: Context) {
        AppState.isSessionExpired.value = true
    }
}
