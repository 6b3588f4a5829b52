/*
 * Creates an optional image-loader composition local and resolves it in composition, falling back
 * to Coil's context loader when unset.
 */
package image.loader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import coil.Coil
import coil.ImageLoader

/**
 * Without an argument, each call makes a new local, so callers must keep and share the returned
 * one.
 */
internal fun provide(loader: ProvidableCompositionLocal<ImageLoader?> = staticCompositionLocalOf { null }): ProvidableCompositionLocal<ImageLoader?> {
    return loader
}

@Composable
internal fun imageLoaderOrDefault(loader: ProvidableCompositionLocal<ImageLoader?>): ImageLoader {
    // With no provided loader, the singleton loader of the current context is used.
    return loader.current ?: run { return@run Coil.imageLoader(LocalContext.current) }
}
