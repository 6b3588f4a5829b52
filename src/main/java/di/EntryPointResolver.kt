/*
 * Looks up a Hilt entry point of the requested type through the application behind any given
 * context, so code that is not injected can reach its bindings.
 */
package di

import android.content.Context
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts

object EntryPointResolver {
    @JvmStatic
    fun <T> getEntryPoint(
        context: Context,
        entryPoint: Class<T>
    ): T {
        val appContext = context.applicationContext
        val hiltComponent = Contexts.getApplication(appContext)
        return EntryPoints.get(hiltComponent, entryPoint)
    }
}
