package app.analytics

import android.os.Bundle

/**
 * Collects string event parameters into a [Bundle].
 */
class EventParams {

    /** Bundle holding the added parameters. */
    val bundle = Bundle()

    /** Puts a string key-value pair into the parameter bundle. */
    fun addParam(key: String, value: String) = bundle.putString(key, value)
}
