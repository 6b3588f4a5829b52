/*
 * Shows a remote image for a chat component, with an optional centered spinner while it loads.
 * Building the view with a component stores that component and may add the spinner.
 * onViewStyleUpdated then adds the child ImageView and its accessibility text. Only after that can
 * onSizeChanged fetch the URL with Picasso, sized to the view and scaled by the content's
 * scaleType. The component and imageView fields carry state between these callbacks, so a size
 * change that arrives before the style update loads nothing. The Picasso callback removes the
 * spinner whether the load succeeds or fails.
 */
package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.churros.runIf
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.components.style.ComponentStyleInterface
import com.dradalin.chatsdk.components.style.ComponentStyleProperty
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Callback
import kotlin.math.min

@SuppressLint("ViewConstructor")
class ASAPPImageView : FrameLayout, ComponentStyleInterface, ComponentViewInterface {

    /**
     * Set only by init when the component has content; it stays null for views built through the
     * XML constructors, so they never load an image.
     */
    private var component: Component? = null
    /**
     * Created by loadImage; onSizeChanged does nothing while this is null.
     */
    private var imageView: ImageView? = null
    /**
     * Stays null when the component's styled size is too small to hold the spinner.
     */
    private var progressBar: ProgressBar? = null

    override val view: View = this

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, component: Component) : super(context) {
        init(component)
    }

    /**
     * Called from both Picasso outcomes, so the spinner does not outlive the load attempt.
     */
    private fun discardProgressBar() {
        progressBar?.let {
            it.visibility = View.GONE
            removeView(it)
        }
    }

    private fun init(component: Component) {
        // Return immediately if there is no content
        if (component.content == null) return
        this.component = component

        // Add a progress bar
        loadProgressBarIfNeeded(component)
    }

    private fun loadImage(component: Component?) {
        if (component == null || component.content == null) return

        // Copies this view's own width and height so the image fills the same box, falling back to
        // WRAP_CONTENT when no layout params are assigned yet.
        val imageViewParams = ViewGroup.LayoutParams(
            this.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
            this.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val imageView = ImageView(this.context).apply {
            // Lets the ImageView adjust its bounds to keep the drawable's aspect ratio.
            adjustViewBounds = true
        }
        addView(imageView, imageViewParams)

        // A present description key wins even if its value is empty; only a missing key falls back
        // to the generic image string.
        val imageDescription = if (component.content.has("description")) {
            component.content.optString("description")
        } else {
            this.context.getString(R.string.asapp_accessibility_image)
        }
        AccessibilityUtil.makeViewAccessible(
            view = imageView,
            contentDescription = imageDescription
        )
        this.imageView = imageView
    }

    private fun loadProgressBarIfNeeded(component: Component) {
        // Return immediately if there is no content
        if (component.content == null) return

        // Use the image custom loading progress size
        val suggestedProgressBarSize =
            resources.getDimensionPixelSize(R.dimen.asapp_image_loading_progress_size)

        // Style width and height are in dp, and either may be absent.
        val componentStyleWidth = (
            component.style.styleItemByType(ComponentStyleProperty.Property.WIDTH)
                ?.getDpValueFromInt(this@ASAPPImageView.context))
        val componentStyleHeight = (
            component.style.styleItemByType(ComponentStyleProperty.Property.HEIGHT)
                ?.getDpValueFromInt(this@ASAPPImageView.context))

        // Check that the suggested progress bar size is smaller than the containing component
        // if not, don't load the progress bar
        if (componentStyleWidth != null || componentStyleHeight != null) {
            // A missing side becomes Int.MAX_VALUE, so only the given side counts. Example: width
            // 20 dp with no height gives 20 dp; at density 2 that is 40 px, so a 48 px spinner
            // would be skipped.
            val componentSize = min(
                componentStyleWidth ?: Int.MAX_VALUE,
                componentStyleHeight ?: Int.MAX_VALUE
            )
            if (suggestedProgressBarSize > ASAPPUtil.getPxFromDp(componentSize, context)) {
                return
            }
        }

        // Add a progress bar
        progressBar = ProgressBar(context).apply {
            isIndeterminate = true
        }
        val progressBarParams = LayoutParams(
            suggestedProgressBarSize,
            suggestedProgressBarSize
        ).apply {
            gravity = Gravity.CENTER
        }
        addView(progressBar, progressBarParams)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Runs on every size change and starts a new Picasso request each time, but only once both
        // component and imageView are set.
        component?.content?.let { content ->
            imageView?.let { imageView ->
                var scaleType = content.optString("scaleType")
                if (scaleType.isNullOrEmpty()) scaleType = SCALE_TYPE_FIT

                // Picasso treats a 0 dimension as "scale keeping the aspect ratio", so a
                // wrap-content height lets the width drive the size.
                val vwHeight = if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    PICASSO_RESIZE
                } else {
                    h
                }

                // With aspectFit, a known height and a MATCH_PARENT or WRAP_CONTENT width (both
                // negative constants), the height drives instead: h=200 gives resize(0, 200), and
                // the ImageView width wraps the scaled bitmap.
                val vwWidth = if (vwHeight > 0 && layoutParams.width < 0 && scaleType == SCALE_TYPE_FIT) {
                    imageView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    PICASSO_RESIZE
                } else {
                    w
                }

                // Picasso rejects a resize where both sides are 0, which happens when a
                // wrap-content height meets a zero measured width.
                if (vwWidth == 0 && vwHeight == 0) {
                    ASAPPLog.w(TAG, "Cannot load image with original [w=$w h=$h] and custom [w=$vwWidth h=$vwHeight]")
                    return
                }

                // centerCrop and centerInside both need the resize above. aspectFill crops to fill
                // the box, and aspectFit fits the whole image inside it. NO_STORE keeps the
                // decoded bitmap out of Picasso's memory cache.
                Picasso.get()
                    .load(content.optString("url"))
                    .resize(vwWidth, vwHeight)
                    .runIf(scaleType == SCALE_TYPE_FILL) {
                        it.centerCrop()
                    }
                    .runIf(scaleType == SCALE_TYPE_FIT) {
                        it.centerInside()
                    }
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .into(
                        imageView,
                        object : Callback {
                            override fun onSuccess() {
                                this@ASAPPImageView.discardProgressBar()
                            }

                            override fun onError(e: Exception) {
                                this@ASAPPImageView.discardProgressBar()
                            }
                        }
                    )
            }
        }
    }

    /**
     * Must run before the first size change with a usable size, since it creates the ImageView
     * that onSizeChanged loads into.
     */
    override fun onViewStyleUpdated() {
        loadImage(component)
    }

    companion object {
        private val TAG = ASAPPImageView::class.java.simpleName
        private const val SCALE_TYPE_FIT = "aspectFit"
        private const val SCALE_TYPE_FILL = "aspectFill"
        private const val PICASSO_RESIZE = 0
        const val ICON_SIZE = 32
    }
}
