/*
 * Wraps screen content in a full-size column that, on Android API 35 and above, switches the
 * hosting activity to edge-to-edge drawing with transparent system bars. It paints colored strips
 * behind the status bar and, unless isEdgeToEdge is set, behind the navigation bar. Icon styles
 * follow colorMode, except that on a few listed backgrounds the navigation bar follows edgeColor.
 * On older versions the content is emitted bare.
 */
package app.ui.components

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.theme.ColorPalette.errorFixed
import app.theme.ColorPalette.onSurfaceInverse
import app.theme.ColorPalette.onTertiary
import app.theme.ColorPalette.surfaceContainerLow
import app.theme.ColorPalette.white
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.platform.LocalContext
/**
 * Evaluated once when the file's top-level properties are initialized.
 */
private val edgeToEdgeSupported: Boolean = Build.VERSION.SDK_INT >= 35

fun isEdgeToEdgeSupported(): Boolean = edgeToEdgeSupported

@Composable
fun BaseContainer(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    edgeColor: Color = Color.Transparent,
    isEdgeToEdge: Boolean = false,
    colorMode: ColorMode = ColorMode.COLOR_LIGHT,
    content: @Composable () -> Unit
) {
    // Backgrounds for which the navigation bar style follows the edge color instead of the color mode
    val isSpecialSurface = backgroundColor == surfaceContainerLow ||
            backgroundColor == errorFixed ||
            backgroundColor == onSurfaceInverse ||
            backgroundColor == onTertiary

    if (edgeToEdgeSupported) {
        // If the context is not a ComponentActivity, activity is null, so bar styling is skipped
        // while the layout is still built.
        val activity = LocalContext.current as? ComponentActivity

        val transparent = Color.Transparent.toArgb()

        // Styles are reapplied when colorMode, edgeColor or isSpecialSurface changes.
        // isSpecialSurface is decided by backgroundColor.
        DisposableEffect(colorMode, edgeColor, isSpecialSurface) {
            // SystemBarStyle.light gives dark icons for light backgrounds, and SystemBarStyle.dark
            // gives light icons; both keep the bar itself transparent here.
            activity?.enableEdgeToEdge(
                statusBarStyle = if (colorMode == ColorMode.COLOR_LIGHT) {
                    SystemBarStyle.light(transparent, transparent)
                } else {
                    SystemBarStyle.dark(transparent)
                },
                navigationBarStyle = if (isSpecialSurface) {
                    // For example, backgroundColor errorFixed with edgeColor white yields a light
                    // navigation bar even when colorMode is dark.
                    if (edgeColor == white || edgeColor == onTertiary) {
                        SystemBarStyle.light(transparent, transparent)
                    } else {
                        SystemBarStyle.dark(transparent)
                    }
                } else {
                    if (colorMode == ColorMode.COLOR_LIGHT) {
                        SystemBarStyle.light(transparent, transparent)
                    } else {
                        SystemBarStyle.dark(transparent)
                    }
                }
            )

            // dispose does nothing, so the last applied style stays on the activity after this
            // composable leaves composition.
            object : DisposableEffectResult {
                override fun dispose() {}
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // statusBarsPadding gives this empty spacer a height equal to the status bar inset, so
            // backgroundColor fills just the strip behind that bar.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .background(backgroundColor)
                    .statusBarsPadding()
            )

            // weight(1f) gives the box all height left between the spacers.
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }

            // With isEdgeToEdge true, content extends behind the navigation bar and must handle
            // that inset itself.
            if (!isEdgeToEdge) {
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .background(edgeColor)
                        .navigationBarsPadding()
                )
            }
        }
    } else {
        // Below API 35 the modifier argument is not applied.
        content()
    }
}
