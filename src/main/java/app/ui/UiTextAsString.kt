/*
 * Resolves UiText during composition: resource ids go through stringResource, and Dynamic text is
 * returned unchanged.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun UiText.asString(): String {
    return when (this) {
        is UiText.StringResource -> stringResource(id)
        is UiText.Dynamic -> text
    }
}
