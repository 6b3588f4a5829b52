package di

import android.content.Context

object EntryPointResolver {
    @JvmStatic
    fun <T> getEntryPoint(
        context: Context,
        entryPoint: Class<T>
    ): T {
        // Lookup always goes through the application context, so any Context may be passed.
        val appContext = context.applicationContext
        val hiltComponent = pa.a_2.a(appContext)
        return ma.a_2.a(hiltComponent, entryPoint)
    }
}
