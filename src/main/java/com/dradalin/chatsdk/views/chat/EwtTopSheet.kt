/*
 * Displays an estimated-wait-time sheet with a header, a detail line, a progress bar and a leave
 * button, all driven by EwtState. Each call to update is ignored unless the state has changed.
 * Hidden data slides the sheet out; any other data formats a header from minutes, fills the detail
 * from the ordinal state, and then either slides the sheet in on the first show or animates the
 * progress bar and makes accessibility announcements. After each show, style overrides from
 * customViewStyles are applied on top of the defaults set in init.
 */
package com.dradalin.chatsdk.views.chat

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradalin.chatsdk.ASAPPCustomViewStyles
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.AtomicViewTypeLoaderFactory
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.churros.isPresent
import com.dradalin.chatsdk.churros.toOrdinalNumeral
import com.dradalin.chatsdk.databinding.AsappEwtSheetBinding
import com.dradalin.chatsdk.state.EwtData
import com.dradalin.chatsdk.state.EwtState
import com.dradalin.chatsdk.state.OrdinalState
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.AnimationLightListener
import com.dradalin.chatsdk.utils.contrastBackgroundColor
import com.dradalin.chatsdk.utils.controlSecondary
import com.dradalin.chatsdk.utils.controlTint
import com.dradalin.chatsdk.utils.separatorColor
import com.dradalin.chatsdk.utils.getTextStyles
import com.dradalin.chatsdk.utils.isDarkMode
import com.dradalin.chatsdk.utils.setTextAppearance
import java.util.concurrent.TimeUnit

class EwtTopSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    /**
     * Styles are loaded once at construction, and show reads their ewtBar overrides again on every
     * call.
     */
    val customViewStyles: ASAPPCustomViewStyles = AtomicViewTypeLoaderFactory.create().getViewStyles(context)

    private val binding: AsappEwtSheetBinding =
        AsappEwtSheetBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The leave button's listener calls through this property, so a callback assigned after
     * construction still takes effect; until then a click does nothing.
     */
    var leaveCallback: () -> Unit = {}

    init {
        // Default tints are set here; show may later tint the drawable's layers directly with
        // custom colors.
        setProgressBar(context)
        setBackground(context)

        binding.ewtDetail.setTextAppearance(context.getTextStyles().detail1)
        binding.ewtHeader.setTextAppearance(context.getTextStyles().header1)
        binding.ewtLeave.setTextAppearance(context.getTextStyles().secondaryButton)
        binding.ewtLeave.setOnClickListener { leaveCallback() }

        isClickable = true
        // The sheet starts absent, and only show with is1stShow makes it present.
        isPresent = false
    }

    fun update(ewtState: EwtState) {
        // Repeated identical states are skipped so that in/out animations and announcements are
        // not restarted.
        if (!ewtState.hasChanged) return
        ASAPPLog.d(TAG, "(update) ewtState=$ewtState")
        when (ewtState.ewtData) {
            EwtData.Hidden -> {
                hide()
            }

            else -> {
                // Hidden never reaches getHeader from here because the branch above handles it.
                show(
                    header = getHeader(ewtState.ewtData),
                    ordinalState = ewtState.ewtData.ordinalState,
                    is1stShow = ewtState.is1stShow
                )
            }
        }
    }

    private fun hide() {
        ASAPPLog.d(TAG, "(hide)")
        val animation = AnimationUtils.loadAnimation(context, R.anim.asapp_animation_ewt_out)
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.setAnimationListener(object : AnimationLightListener {
            override fun onAnimationEnd(animation: Animation) {
                // The view stays present for the whole out animation and is marked absent only
                // when it ends.
                isPresent = false
            }
        })
        startAnimation(animation)
    }

    private fun show(
        header: String,
        ordinalState: OrdinalState,
        is1stShow: Boolean
    ) {
        ASAPPLog.d(TAG, "(show) header=$header ordinalState=$ordinalState is1stShow=$is1stShow")
        binding.ewtHeader.text = header
        val ewtDetail = getEwtDetail(ordinalState)
        binding.ewtDetail.text = ewtDetail
        // Max is set before progress because ProgressBar clamps progress to max, so a new ordinal
        // above the old max would otherwise be cut off.
        binding.ewtProgressBar.max = ordinalState.progressBarSize

        if (is1stShow) {
            // On the first show the progress jumps straight to its value, and the view is made
            // present before the in animation starts so that the animation is visible.
            binding.ewtProgressBar.progress = ordinalState.progressBarOrdinal
            isPresent = true
            val animation = AnimationUtils.loadAnimation(context, R.anim.asapp_animation_ewt_in)
            animation.interpolator = AccelerateDecelerateInterpolator()
            startAnimation(animation)
        } else {
            // With a single target value, ObjectAnimator starts from the bar's current progress,
            // so later updates move smoothly over PROGRESS_BAR_ANIMATION_MS.
            val progressAnimation = ObjectAnimator.ofInt(
                binding.ewtProgressBar,
                "progress",
                ordinalState.progressBarOrdinal
            )
                .setDuration(PROGRESS_BAR_ANIMATION_MS)
            progressAnimation.interpolator = AccelerateDecelerateInterpolator()
            progressAnimation.start()

            // Only updates after the first show send focus and then announce the detail and the
            // header.
            AccessibilityUtil.sendEvent(this, AccessibilityEvent.TYPE_VIEW_FOCUSED)
            AccessibilityUtil.requestAnnouncement(this, binding.ewtDetail, ewtDetail)
            AccessibilityUtil.requestAnnouncement(this, binding.ewtHeader, header)
        }

        // apply customizations
        val ewtBar = customViewStyles.ewtBar
        // The override, when set, is converted with toInt and used directly as the view
        // visibility.
        ewtBar.progressBar.visibility?.toInt()?.let {
            binding.ewtProgressBar.visibility = it
        }

        // mutate keeps the tints below from leaking into other bars that share the same drawable
        // state, and the drawable is reassigned afterwards so the bar uses the tinted copy.
        val progressDrawable = binding.ewtProgressBar.progressDrawable.mutate() as LayerDrawable

        val progressLayer = progressDrawable.findDrawableByLayerId(android.R.id.progress)
        val backgroundLayer = progressDrawable.findDrawableByLayerId(android.R.id.background)

        ewtBar.progressBar.progressColor?.toInt()?.let {
            progressLayer.setTint(it)
        }
        ewtBar.progressBar.backgroundColor?.toInt()?.let {
            backgroundLayer.setTint(it)
        }

        binding.ewtProgressBar.progressDrawable = progressDrawable

        ewtBar.btnLeave.textNormal?.toInt()?.let {
            binding.ewtLeave.setTextColor(it)
        }
        ewtBar.btnLeave.fontSize?.toFloat()?.let {
            binding.ewtLeave.textSize = it
        }
        // The txtEwtTitle styles go to the detail text, and the txtEwtValue styles go to the
        // header.
        ewtBar.txtEwtTitle.color?.toInt()?.let {
            binding.ewtDetail.setTextColor(it)
        }
        ewtBar.txtEwtTitle.fontSize?.toFloat()?.let {
            binding.ewtDetail.textSize = it
        }
        ewtBar.txtEwtValue.color?.toInt()?.let {
            binding.ewtHeader.setTextColor(it)
        }
        ewtBar.txtEwtValue.fontSize?.toFloat()?.let {
            binding.ewtHeader.textSize = it
        }
    }

    /**
     * Maximum, Minimum and Approximation insert a readable time into their own format string,
     * Range goes through getRange, and Ordinal shows the queue position as an ordinal numeral.
     * Hidden logs an error and yields an empty header.
     */
    fun getHeader(data: EwtData): String = with(context) {
        when (data) {
            is EwtData.Maximum -> getString(R.string.asapp_ewt_maximum_header, getReadableTime(data.maximum))
            is EwtData.Minimum -> getString(R.string.asapp_ewt_minimum_header, getReadableTime(data.minimum))
            is EwtData.Range -> getRange(data)
            is EwtData.Ordinal -> data.queueOrdinal.toOrdinalNumeral()
            is EwtData.Approximation -> getString(R.string.asapp_ewt_approximation_header, getReadableTime(data.value))
            EwtData.Hidden -> {
                ASAPPLog.e(TAG, "(getHeader) EwtData.Hidden not accepted")
                ""
            }
        }
    }

    /**
     * Examples: 30 and 45 are both in minutes, so the result is "30–" followed by the formatted 45
     * minutes. 120 and 180 are both whole hours, so 120/60 gives "2–" followed by the formatted 3
     * hours. 30 and 90 mix units (90 has a null unit), so both sides are fully formatted.
     */
    fun getRange(data: EwtData.Range): String {
        var text = ""
        val (minimumText, minimumUnit) = getReadableTimeAndUnits(data.minimum)
        val (maximumText, maximumUnit) = getReadableTimeAndUnits(data.maximum)
        if (minimumUnit == null || maximumUnit == null) {
            text = "$minimumText\u2013$maximumText"
        } else if (minimumUnit == maximumUnit && minimumUnit == TimeUnit.HOURS) {
            // When both ends are whole hours, the minimum is shown as a bare hour count so the
            // unit appears only once, after the maximum.
            val minToMinute = data.minimum / 60
            text = "$minToMinute\u2013$maximumText"
        } else if (minimumUnit == maximumUnit) {
            // When both ends are in minutes, the raw minimum number is shown without its unit.
            text = "${data.minimum}\u2013$maximumText"
        } else {
            text = "$minimumText\u2013$maximumText"
        }
        return context.getString(R.string.asapp_ewt_range_header, text)
    }

    private fun getEwtDetail(ordinalState: OrdinalState): String = with(context) {
        when {
            ordinalState.shouldHideOrdinalDetail -> getString(R.string.asapp_ewt_ordinal_hide_detail)
            ordinalState.canDisplayOrdinal -> getString(
                R.string.asapp_ewt_ordinal_detail,
                ordinalState.queueOrdinal.toOrdinalNumeral()
            )
            else -> getString(R.string.asapp_ewt_generic_detail)
        }
    }

    private fun getReadableTime(value: Int) = getReadableTimeAndUnits(value).first

    /**
     * The value is treated as minutes. For example, 90 splits into 1 hour and 30 minutes and
     * returns both strings with a null unit, 60 returns only the hour string with HOURS, and 0 or
     * a negative value returns an empty string with a null unit.
     */
    fun getReadableTimeAndUnits(value: Int): Pair<String, TimeUnit?> {
        val hours = value / 60
        val minutes = value % 60

        val hourString: String? = if (hours > 0) {
            resources.getString(R.string.asapp_ewt_hour, hours)
        } else null

        val minuteString: String? = if (minutes > 0) {
            resources.getString(R.string.asapp_ewt_minute, minutes)
        } else null

        return when {
            hourString != null && minuteString != null -> Pair("$hourString $minuteString", null)
            hourString != null -> Pair(hourString, TimeUnit.HOURS)
            minuteString != null -> Pair(minuteString, TimeUnit.MINUTES)
            else -> Pair("", null)
        }
    }

    private fun setBackground(context: Context) {
        // The first two corner arguments are 0 and the last two are cornerSize, so only two
        // corners of the background are rounded.
        val cornerSize = resources.getDimensionPixelSize(R.dimen.asapp_ewt_size)
        val backgroundColor = context.contrastBackgroundColor
        val strokeSize = resources.getDimensionPixelSize(R.dimen.asapp_ewt_stroke)

        val drawable = GradientDrawable().apply {
            setColor(backgroundColor)
            cornerRadii = ASAPPUtil.getCornerRadii(0, 0, cornerSize, cornerSize)
        }

        // Dark mode uses no elevation: the body and the top separator take the contrast color, and
        // the stroked rounded drawable goes on ewtSeparator. Light mode instead puts the drawable
        // on the whole sheet and adds a shadow through elevation.
        if (context.isDarkMode) {
            binding.ewtBody.setBackgroundColor(backgroundColor)
            binding.ewtSeparatorTop.setBackgroundColor(backgroundColor)
            drawable.setStroke(strokeSize, context.separatorColor)
            binding.ewtSeparator.background = drawable
        } else {
            elevation = resources.getDimension(R.dimen.asapp_ewt_elevation)
            background = drawable
        }
    }

    /**
     * These are theme-based default tints, which show's custom progress and background colors may
     * override.
     */
    private fun setProgressBar(context: Context) {
        binding.ewtProgressBar.progressTintList = ColorStateList.valueOf(context.controlTint)
        binding.ewtProgressBar.progressBackgroundTintList = ColorStateList.valueOf(context.controlSecondary)
    }

    companion object {
        private const val TAG = "EwtTopSheet"
        /**
         * The duration, in milliseconds, of the progress animation used on updates after the first
         * show.
         */
        private const val PROGRESS_BAR_ANIMATION_MS = 300L
    }
}
