package app.feature

import android.content.Context

object FeatureLoader {
    // Returns null when the feature's classes are missing at runtime.
    fun loadFeature(context: Context, tag: String, manager: (Context) -> Any?): Any? {
        return try {
            manager.invoke(context)
        } catch (e: NoClassDefFoundError) {
            FeatureErrorHandler.handleError()
            null
        }
    }
}
