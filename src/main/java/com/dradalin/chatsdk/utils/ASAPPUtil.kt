package com.dradalin.chatsdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.ContentResolver
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation

import com.dradalin.chatsdk.ASAPPCaseStyle
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.models.DocumentDescription
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.text.DecimalFormatSymbols
import java.util.HashMap
import java.util.Locale

import kotlin.math.max

import org.json.JSONException
import org.json.JSONObject

internal object ASAPPUtil {

    /**
     * Multiplier from sp to em. For example, 16 sp * 0.0624 = 0.9984 em.
     */
    private const val EM_CONVERSION_RATIO = 0.0624

    private val TAG = ASAPPUtil::class.java.simpleName

    /**
     * Bound to the main looper, so runnables passed to runAfterDelay always run on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun removeCallback(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }

    /**
     * Returns null for a null map, otherwise the JSON text of the map with nested maps converted
     * too.
     */
    fun gsonStringifyMap(map: Map<String, Any?>?): String? {
        val processedMapToStringify = map?.let { mapToJSON(it) }

        return processedMapToStringify?.let { return it.toString() }
    }

    fun mapToJSON(map: Map<String, Any?>?): JSONObject? {
        map ?: return null

        val obj = JSONObject()

        for (key in map.keys) {
            // Nested maps are converted recursively
            val `val`: Any? = (map[key] as? Map<String, Any?>)?.let { mapToJSON(it) } ?: map[key]
            // org.json drops a key whose value is null, so null entries are left out of the
            // result.
            obj.put(key, `val`)
        }

        return obj
    }

    /**
     * Shallow copy: nested JSONObject and JSONArray values stay as they are. Returns null for a
     * null input and also for an object with no keys.
     */
    fun convertJSONObject(data: JSONObject?): HashMap<String, Any>? {
        data ?: return null

        val jsonKeys = data.keys()
        val jsonMap = HashMap<String, Any>()
        while (jsonKeys.hasNext()) {
            val key = jsonKeys.next()
            try {
                jsonMap[key] = data.get(key)
            } catch (e: JSONException) {
                // Should not happen
                e.printStackTrace()
            }
        }
        return if (jsonMap.isNotEmpty()) jsonMap else null
    }

    /**
     * Because an empty object converts to null, "{}" gives null here rather than "{}".
     */
    fun jsonObjectToString(data: JSONObject?): String? = gsonStringifyMap(convertJSONObject(data))

    /**
     * Views that are already GONE are left untouched. Alpha is reset to 1 after hiding, so a later
     * plain VISIBLE shows the view fully opaque.
     */
    fun fadeOut(view: View, dur: Long, removeAfterFade: Boolean = false) {
        if (view.context == null || view.visibility == View.GONE) {
            return
        }

        view.alpha = 1f
        view.animate()
            .alpha(0f)
            .setDuration(dur)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (view.context != null) {
                        view.visibility = if (removeAfterFade) View.GONE else View.INVISIBLE
                        view.alpha = 1f
                    }
                }
            }).start()
    }

    /**
     * Visibility becomes VISIBLE only when the animation ends, not when it starts.
     */
    fun fadeIn(view: View, dur: Long) {
        if (view.context == null) {
            return
        }

        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .setDuration(dur)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (view.context != null) {
                        view.visibility = View.VISIBLE
                    }
                }
            }).start()
    }

    fun expand(view: View, dur: Long, done: () -> Unit) {
        val parentWidth = (view.parent as? View)?.width ?: 0
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                parentWidth,
                if (parentWidth > 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Height is set to 0 before the view becomes visible, so it does not flash at full size on
        // the first frame.
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE
        val measuredHeight = view.measuredHeight

        val animation = object : Animation() {

            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                view.layoutParams.height =
                    if (interpolatedTime == 1f) WRAP_CONTENT else (measuredHeight * interpolatedTime).toInt()
                view.requestLayout()
            }

            override fun willChangeBounds(): Boolean = true
        }

        with(animation) {
            duration = dur
            interpolator = AccelerateDecelerateInterpolator()
            setAnimationListener(object : AnimationLightListener {
                override fun onAnimationEnd(a: Animation) {
                    done.invoke()
                }
            })
        }

        view.startAnimation(animation)
    }

    /**
     * Uses the current measured height, so the view should already have been laid out. On the last
     * frame the view becomes GONE and its height stays at the last partial value. expand resets it
     * to 0.
     */
    fun collapse(view: View, dur: Long, done: () -> Unit) {
        val measuredHeight = view.measuredHeight
        val animation = object : Animation() {

            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                if (interpolatedTime == 1f) {
                    view.visibility = View.GONE
                } else {
                    view.layoutParams.apply {
                        // For example, 200 px at 0.25 gives 150 px.
                        height = measuredHeight - (measuredHeight * interpolatedTime).toInt()
                        view.requestLayout()
                    }
                }
            }

            override fun willChangeBounds(): Boolean = true
        }

        with(animation) {
            duration = dur
            interpolator = AccelerateDecelerateInterpolator()
            setAnimationListener(object : AnimationLightListener {
                override fun onAnimationEnd(a: Animation) {
                    done.invoke()
                }
            })
        }

        view.startAnimation(animation)
    }

    /**
     * ColorStateList takes the first matching state set. Disabled is checked first, so a disabled
     * view that is pressed still shows disabledColor. Pressed and focused share pressedColor.
     */
    fun getColorStateList(defaultColor: Int, pressedColor: Int, disabledColor: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_enabled),
        )

        val colors = intArrayOf(
            disabledColor,
            pressedColor,
            pressedColor,
            defaultColor,
        )
        return ColorStateList(states, colors)
    }

    fun getDeviceType(context: Context): ASAPPConstants.DeviceType {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val isTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        val isTablet = context.resources.getBoolean(R.bool.is_tablet)

        // TV is checked before tablet, so a TV configured as a tablet reports DEVICE_TV.
        return when {
            isTv -> ASAPPConstants.DeviceType.DEVICE_TV
            isTablet -> ASAPPConstants.DeviceType.DEVICE_TABLET
            else -> ASAPPConstants.DeviceType.DEVICE_MOBILE
        }
    }

    fun getPartnerAppVersion(context: Context): String {
        val packageName = context.packageName
        val packageVersion = context.packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()

        // A missing or empty versionName is logged, and "" is returned.
        return if (packageVersion.isNotEmpty()) {
            packageVersion
        } else {
            ASAPPLog.w(TAG, "(getPartnerAppVersion) Got empty partner version.")
            return ""
        }
    }

    /**
     * Returns 0 for a null uri, a null cursor, an empty cursor, or any exception thrown while
     * querying or reading.
     */
    @SuppressLint("Range")
    fun getFileSize(context: Context, uri: Uri?): Long {
        if (uri == null) return 0

        return try {
            uri.let {
                context.contentResolver.query(it, null, null, null, null)
            }?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Returning from inside use leaves the function and still closes the cursor.
                    return  cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
                } else {
                    return 0
                }
            }
            // Reached only when the query returned no cursor.
            0
        } catch (exception: Exception) {
            exception.printStackTrace()
            0
        }
    }

    fun queryFileName(resolver: ContentResolver, uri: Uri?): String? {
        if (uri == null) return null

        // Throws IllegalStateException when the resolver returns no cursor.
        val returnCursor = checkNotNull(resolver.query(uri, null, null, null, null))
        return returnCursor.use {
            /*
             * Get the column index of the display name,
             * move to the first row in the Cursor and read it.
             */
            val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursor.moveToFirst()

            returnCursor.getString(nameIndex)
        }
    }

    fun queryFileMimeType(resolver: ContentResolver, uri: Uri?): String? {
        if (uri == null) return null

        return resolver.getType(uri)
    }

    fun getFileDescription(fileMimeType: String): String {
        return when {
            ASAPPMediaUtil.matchesMimeType(fileMimeType, "image/*") -> {
                DocumentDescription.IMAGE.value
            }
            else -> {
                DocumentDescription.DOCUMENT.value
            }
        }
    }

    /**
     * A null input gives "". Sizes under 0.1 MB are shown in whole KB, truncated: 0.05 gives 51
     * KB. Sizes under 1024 MB are shown in MB, and larger ones in GB: 2048 gives "2.0 GB". The
     * format uses the default locale.
     */
    fun getFormattedFileSize(fileSizeInMb: Double?): String? {
        fileSizeInMb ?: return ""

        return when {
            fileSizeInMb < 0.1 -> "${(fileSizeInMb * 1024).toInt()} KB"
            fileSizeInMb < 1024 -> "%.1f MB".format(fileSizeInMb)
            else -> "%.1f GB".format(fileSizeInMb / 1024)
        }
    }

    fun isLandscape(context: Context?): Boolean {
        context ?: return false

        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * clamp
     * This method clamps a value to a given range.
     *
     * input: the value to clamp.
     * minValue: The minimum value of the range.
     * maxValue: The maximum value of the range.
     * returns the clamped value.
     */
    fun clamp(input: Double, minValue: Double, maxValue: Double): Double {
        // If minValue is greater than maxValue, the result is always maxValue. A NaN input stays
        // NaN.
        return Math.min(Math.max(input, minValue), maxValue)
    }

    /**
     * clamp
     * This method clamps a value to a given range.
     *
     * input: the value to clamp.
     * minValue: The minimum value of the range.
     * maxValue: The maximum value of the range.
     * returns the clamped value.
     */
    fun clamp(input: Float, minValue: Float, maxValue: Float): Float {
        // Same rules as the Double overload.
        return Math.min(Math.max(input, minValue), maxValue)
    }

    /**
     * Converts from sp units to em units for the given text size in sp
     * @param spValue The text size in sp
     * @return The text size in em
     */
    fun convertSpToEm(spValue: Float): Float {
        return (spValue * EM_CONVERSION_RATIO).toFloat()
    }

    /**
     * parseColor
     * This method parses a color string to an int, or returns the default.
     *
     * colorString: The color to parse.
     * defaultColor: The color returned when parsing is not possible.
     * return the parsed int color on success, or defaultColor if parsing fails or the string is null
     */
    fun parseColor(colorString: String?, defaultColor: Int = Color.GRAY): Int {
        if (colorString == null) {
            return defaultColor
        }

        // Color.parseColor throws StringIndexOutOfBoundsException on an empty string, which is why
        // that exception is caught too.
        return try {
            Color.parseColor(colorString)
        } catch (e: IllegalArgumentException) {
            ASAPPLog.d(TAG, "Unable to parse color: " + colorString)
            defaultColor
        } catch (e: StringIndexOutOfBoundsException) {
            ASAPPLog.d(TAG, "Unable to parse color: " + colorString)
            defaultColor
        }
    }

    /**
     * Returns the corner radii for a certain radius,
     * this is used for setting corner radiuses for more complicated shapes where
     * setCornerRadius cannot be used for more than one radius.
     *
     * @param radii the radius for the corners.
     * @return the array of the 8 radii that can be set to setCornerRadii() (dependent on what this function returns)
     */
    fun getCornerRadii(radii: Int = 0): FloatArray {
        // Applies the same radius to all four corners. For example, 8 gives eight 8f values.
        return getCornerRadii(radii, radii, radii, radii)
    }

    /**
     * Returns the corner radii for four radii for the 4 corners
     *
     * @param topLeftRadius the radius for the top left corner
     * @param topRightRadius the radius for the top right corner
     * @param bottomRightRadius the radius for the bottom right corner
     * @param bottomLeftRadius the radius for the bottom left corner
     * @return the array of the 8 radii that can be set to setCornerRadii() (dependent on what this function returns)
     */
    fun getCornerRadii(topLeftRadius: Int = 0, topRightRadius: Int = 0, bottomRightRadius: Int = 0, bottomLeftRadius: Int = 0): FloatArray {
        // Each corner takes an x and a y radius, in the order top-left, top-right, bottom-right,
        // bottom-left, matching GradientDrawable.setCornerRadii.
        return floatArrayOf(
            topLeftRadius.toFloat(),
            topLeftRadius.toFloat(),

            topRightRadius.toFloat(),
            topRightRadius.toFloat(),

            bottomRightRadius.toFloat(),
            bottomRightRadius.toFloat(),

            bottomLeftRadius.toFloat(),
            bottomLeftRadius.toFloat()
        )
    }

    /**
     * Converts a DP value to pixels.
     * @param ctx the context.
     * @param dp the DP value.
     * @return integer REPRESENTING the pixel value.
     */
    fun getPxFromDp(dp: Int, ctx: Context?): Int {
        // A null context gives 0.
        ctx ?: return 0

        val displayMetrics = ctx.resources.displayMetrics
        // There are 160 dp in 1 inch
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics).toInt()
    }

    /**
     * Get screen width
     * @param context Nullable context
     * @return the width of the screen in pixels or 0 if the context is null
     */
    fun getScreenWidth(context: Context?): Int {
        return context?.resources?.displayMetrics?.widthPixels ?: 0
    }

    /**
     * Execute a Runnable after delay
     * This method executes a runnable after a delay, dropping any pending post of the same runnable
     *
     * @param runnable the runnable to be executed
     * @param delayInMilliseconds the delay after which to execute the runnable
     */
    fun runAfterDelay(runnable: Runnable, delayInMilliseconds: Long) {
        // Cancelling first makes repeated calls restart the delay, so only the last call runs.
        // Matching is by Runnable instance, so a fresh lambda each time cancels nothing.
        removeCallback(runnable)
        // Negative delays are clamped to 0.
        handler.postDelayed(runnable, max(delayInMilliseconds, 0L))
    }

    /**
     * Formats to precision decimals, then drops trailing fractional zeros. For example, 1.50 with
     * precision 2 gives "1.5", and 2.0 gives "2".
     */
    fun Double.toFormattedString(precision: Int): String {
        val formatted = "%.${precision}f".format(this)
        // Trailing zeros are only dropped from the fractional part
        if (precision <= 0) return formatted
        return formatted
            .trimEnd('0')
            .trimEnd(DecimalFormatSymbols.getInstance().decimalSeparator)
    }

    /**
     * Apply case style to passed string
     * This method applies the given case style; START capitalizes the first letter of each word in the string
     *
     * @param caseStyle the case style to apply
     * @param text the text to be styled
     */
    fun applyCaseStyle(caseStyle: ASAPPCaseStyle, text: String?): String? {
        // A null or blank text is returned unchanged.
        text ?: return text
        return if (text.isNotBlank()) {
            when (caseStyle) {
                ASAPPCaseStyle.UPPER -> text.uppercase(Locale.getDefault())
                // Splits on single spaces only and raises just the first letter of each word.
                // "hello wORLD" becomes "Hello WORLD".
                ASAPPCaseStyle.START -> text.split(" ").joinToString(" ") { word ->
                    word.replaceFirstChar { char -> char.uppercaseChar() }
                }
                ASAPPCaseStyle.ORIGINAL -> text
            }
        } else {
            text
        }
    }

    /**
     * Merge JSONObjects
     * This method merges given pair of JSONObjects
     *
     * @param object1 the first JSONObject to be merged
     * @param object2 the second JSONObject to be merged, its values win on equal keys
     */
    fun mergeJSONObjects(object1: JSONObject, object2: JSONObject): JSONObject {
        // Shallow merge: a nested object under a key in object2 replaces the one in object1 as a
        // whole. Empty inputs convert to null and add nothing.
        val firstObject = convertJSONObject(object1)
        val secondObject = convertJSONObject(object2)
        val mergedObjects = HashMap<String, Any>()
        firstObject?.let { mergedObjects.putAll(it) }
        secondObject?.let { mergedObjects.putAll(it) }
        return JSONObject(mergedObjects)
    }

    fun orgJSONObjectToJsonObject(json: JSONObject?): JsonObject? {
        // Builds a new Gson tree from the serialized text, so later changes to json do not affect
        // it.
        return json?.let { JsonParser.parseString(it.toString(0)) as JsonObject }
    }
}
