package image.loader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext

/**
 * Defaults to a static local holding null, so imageLoaderOrDefault falls back unless a loader is
 * provided.
 */
internal fun provide(loader: ProvidableCompositionLocal<n3.h_2?> = staticCompositionLocalOf { null }): ProvidableCompositionLocal<n3.h_2?> {
    return loader
}

@Composable
internal fun imageLoaderOrDefault(loader: ProvidableCompositionLocal<n3.h_2?>): n3.h_2 {
    // With no provided loader, one is taken from n3.a_2.a for the current context.
    return loader.current ?: run { return@run n3.a_2.a(LocalContext.current) }
}
