package app.dispatch

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.InvocationTargetException

/**
 * Dispatcher on the Android main thread, or null when it could not be created
 */
@JvmField
val mainDispatcher: HandlerDispatcher? = runCatching {
    // Any failure while building the handler, reflective or otherwise, leaves this null instead of
    // throwing during initialisation.
    HandlerDispatcherImpl(
        createHandler(Looper.getMainLooper(), true)
    )
}.getOrNull()

@Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
fun createHandler(looper: Looper?, immediate: Boolean): Handler {
    if (immediate) {
        // Async handler is created reflectively via Handler.createAsync
        return Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java
        ).invoke(null, looper) as Handler
    }
    return Handler(looper)
}

@Volatile
private var choreographer: Choreographer? = null
