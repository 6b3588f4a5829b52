package app.image

import android.content.Context
import coil.Coil
import coil.ImageLoader
import coil.decode.SvgDecoder

/**
 * Sets the app-wide Coil image loader once; it decodes SVG (device icons) as well as bitmaps.
 */
object ImageLoaderSingleton {
    private var imageLoader: ImageLoader? = null

    fun initialize(context: Context) {
        if (imageLoader != null) return
        val loader = ImageLoader.Builder(context.applicationContext)
            .components { add(SvgDecoder.Factory()) }
            .build()
        imageLoader = loader
        Coil.setImageLoader(loader)
    }
}
