/*
 * Lazily builds one FirebaseAnalytics instance from the app context, shared by all callers through
 * double-checked locking.
 */
package app.analytics

import com.google.firebase.Firebase
import com.google.firebase.app
import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
private var instance: FirebaseAnalytics? = null
private val lock = Any()

fun Firebase.getAnalytics(): FirebaseAnalytics {
    if (instance == null) {
        synchronized(lock) {
            // Rechecked inside the lock so that racing threads create only one instance.
            if (instance == null) {
                instance = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
            }
        }
    }
    return instance!!
}
