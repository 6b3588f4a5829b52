/*
 * Returns AppInstance.getInstance(), ignoring the ComponentHolder receiver.
 */
package app.util

import app.core.AppInstance
import app.core.ComponentHolder

fun ComponentHolder.getInstance2(): AppInstance {
    return AppInstance.getInstance()
}
