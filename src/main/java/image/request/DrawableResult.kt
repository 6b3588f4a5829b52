/*
 * Holds a successful image result: the drawable, the request that produced it, and the
 * memoryCacheKey, precision, tag, isThumb and isAdaptive fields. Equality compares all seven
 * fields, and hashCode folds the same seven with the multiplier 31, so equal results hash equally.
 */
package image.request

import android.graphics.drawable.Drawable
import image.decode.DataSource
import image.memory.MemoryCache

class DrawableResult(
    override val drawable: Drawable,
    override val request: ImageRequest,
    val memoryCacheKey: DataSource,
    private val precision: MemoryCache.Key?,
    private val tag: String?,
    private val isThumb: Boolean,
    private val isAdaptive: Boolean
) : ImageResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DrawableResult &&
            drawable == other.drawable &&
            request == other.request &&
            memoryCacheKey == other.memoryCacheKey &&
            precision == other.precision &&
            tag == other.tag &&
            isThumb == other.isThumb &&
            isAdaptive == other.isAdaptive
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + memoryCacheKey.hashCode()
        // A null precision or tag contributes 0, so two results that both lack it still hash
        // alike.
        result = 31 * result + (precision?.hashCode() ?: 0)
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + isThumb.hashCode()
        result = 31 * result + isAdaptive.hashCode()
        return result
    }
}
