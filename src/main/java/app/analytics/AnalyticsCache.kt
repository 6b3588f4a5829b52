package app.analytics

import U5.c_2
import U5.m_2
import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
private var instance: FirebaseAnalytics? = null
private val lock = Any()

fun c_2.getAnalytics(): FirebaseAnalytics {
    if (instance == null) {
        synchronized(lock) {
            // Rechecked under the lock so threads that raced past the first check still create
            // only one instance.
            if (instance == null) {
                instance = FirebaseAnalytics.getInstance(m_2.a(c_2.a).l())
            }
        }
    }
    return instance!!
}
