package image.loader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

private val ZeroSize: Long = t1.b_2.b.c(0, 0)

private val DefaultSizeResolver: y3.i_2 = y3.j_2.a(y3.h_2.d)

/**
 * Both D0.k_2.k and D0.k_2.i of the packed value must be at least 0.5.
 */
fun Long.isValidSize(): Boolean {
    return D0.k_2.k(this) >= 0.5 && D0.k_2.i(this) >= 0.5
}

/**
 * Returns an image request object from the provided [data] object.
 *
 * @param data The data to load. It is passed to the request builder to create a new request.
 *  If the data is already a request, it is returned directly from this function.
 */
@Composable
internal fun rememberImageRequest(data: Any?): x3.g_2 = when (data) {
    is x3.g_2 -> data // Prioritize a request object directly.
    else -> {
        val context = LocalContext.current
        // Keyed on context and data, so a new request is built only when either changes.
        val request = remember(context, data) { x3.g_2.a_2(context).b(data).a() }
        request
    }
}

internal fun U0.f_2.toCoilContentScale(): y3.g_2 {
    // Only the two scales from d() and e() map to FIT; all others become FILL.
    return if (this == U0.f_2.a.d() || this == U0.f_2.a.e()) y3.g_2.FIT else y3.g_2.FILL
}
