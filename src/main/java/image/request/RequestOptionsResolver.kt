package image.request

import android.graphics.Bitmap
import app.lifecycle.BitmapConfigs
import app.lifecycle.HardwareBitmapServices
import app.lifecycle.ImageLoaderLogger
import app.lifecycle.ImageUtils
import app.lifecycle.MemoryTrimListener
import app.lifecycle.RequestUtils
import image.ImageLoader
import image.size.Dimension
import image.size.Scale
import image.size.Size
import kotlinx.coroutines.Job

internal class RequestOptionsResolver(
    private val engine: ImageLoader,
    private val defaults: MemoryTrimListener,
    policy: ImageLoaderLogger
) {

    private val policy = HardwareBitmapServices.create(policy)

    /**
     * Non-hardware configs always pass. Hardware configs pass only when the policy allows them.
     */
    private fun isConfigAllowed(options: Options) = !BitmapConfigs.isHardware(options.config) || policy.isHardwareAllowed()

    /** Return 'true' if it's safe to use [imageRequest.bitmapConfig] for this request. */
    private fun canUseConfig(imageRequest: ImageRequest, size: Size): Boolean {
        val config = imageRequest.bitmapConfig
        // Only hardware configs need the extra request and size checks.
        if (!BitmapConfigs.isHardware(config)) return true
        return checkConfig(imageRequest, config) && this.policy.isHardwareAllowedFor(size)
    }

    /** Return 'true' if [imageRequest.bitmapConfig] can be used with the request's transformations. */
    private fun isTransformable(imageRequest: ImageRequest): Boolean {
        // With no transformations any config is accepted. Otherwise the config must be one that
        // transformations accept.
        return (imageRequest.transformations.isEmpty() || imageRequest.bitmapConfig in ImageUtils.validTransformationConfigs())
    }

    /** Create an [ErrorResult] for this request. */
    fun createErrorResult(request: ImageRequest, throwable: Throwable): ErrorResult {
        // When the data is missing, the fallback drawable is preferred. The error drawable is used
        // only if no fallback is set.
        val placeholder = if (throwable is NullRequestDataException) {
            request.fallback ?: request.error
        } else {
            request.error
        }
        return ErrorResult(placeholder, request, throwable)
    }

    /** Return 'true' if [config] may be used for this request. */
    fun checkConfig(imageRequest: ImageRequest, config: Bitmap.Config): Boolean {
        // Non-hardware configs are always usable. A hardware config also needs the request's
        // allowHardware flag.
        return if (!BitmapConfigs.isHardware(config)) true
        else if (!imageRequest.allowHardware) false
        else {
            imageRequest.target
            true
        }
    }

    /** Create a new [Options] object for this request. */
    fun createOptions(request: ImageRequest, size: Size): Options {
        // Fast path: use the requested bitmap config.
        // Slow path: use a safe bitmap config.
        val config = if (isTransformable(request) && canUseConfig(request, size)) {
            request.bitmapConfig
        } else {
            // ARGB_8888 is used whenever the requested config fails the transformation check or
            // the config check.
            Bitmap.Config.ARGB_8888
        }

        // Disable allowRgb565 if there are any transformations or the requested config is ALPHA_8.
        val allowRgb565 = request.allowRgb565 && request.transformations.isEmpty() && config != Bitmap.Config.ALPHA_8

        // Use the request's scale only if neither the width nor the height is AUTO.
        val scale = if (size.width != Dimension.AUTO && size.height != Dimension.AUTO) {
            request.scale
        } else {
            Scale.FIT
        }

        return Options(
            context = request.context,
            config = config,
            colorSpace = request.colorSpace,
            size = size,
            scale = scale,
            allowInexactSize = RequestUtils.allowInexactSize(request),
            allowRgb565 = allowRgb565,
            premultipliedAlpha = request.premultipliedAlpha,
            diskCacheKey = request.diskCacheKey,
            headers = request.headers,
            tags = request.tags,
            parameters = request.parameters,
            memoryCachePolicy = request.memoryCachePolicy,
            diskCachePolicy = request.diskCachePolicy,
            networkCachePolicy = request.networkCachePolicy
        )
    }

    /** Create a [RequestDelegate] for this request. */
    fun createTargetDelegate(request: ImageRequest, target: Job): RequestDelegate {
        val lifecycle = request.lifecycle
        request.target
        return BaseRequestDelegate(lifecycle, target)
    }

    /** Replace values in [options] that can't be used with safe ones. */
    fun sanitizeOptions(options: Options): Options {
        // True when the options hold a hardware config that the policy does not currently allow.
        val allowUnavailableConfig = !isConfigAllowed(options)
        // While defaults report offline, any policy that reads from the network becomes DISABLED.
        // Policies without network reads are kept unchanged.
        val networkCachePolicy = if (options.networkCachePolicy.readEnabled && !defaults.isOnline) {
            CachePolicy.DISABLED
        } else {
            options.networkCachePolicy
        }

        // The same instance is returned when nothing changed, and a copy is returned otherwise.
        return when {
            allowUnavailableConfig -> {
                // The config swap and the network policy change go into one copy, so neither
                // change is dropped.
                options.copy(
                    config = Bitmap.Config.ARGB_8888,
                    networkCachePolicy = networkCachePolicy
                )
            }
            networkCachePolicy != options.networkCachePolicy -> {
                options.copy(networkCachePolicy = networkCachePolicy)
            }
            else -> options
        }
    }
}
