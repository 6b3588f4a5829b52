package com.zentano.cma.core.util

import android.content.ComponentCallbacks2
import android.content.Context
import coil.imageLoader

/**
 * Frees cached images when the system asks for memory: trimmed while the app runs, dropped once
 * it is in the background or memory is critical.
 */
object MemoryTrimHelper {
    fun onTrimMemory(context: Context, level: Int) {
        val cache = context.imageLoader.memoryCache ?: return
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ||
            level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
        ) {
            cache.clear()
        } else {
            cache.trimMemory(level)
        }
    }
}
