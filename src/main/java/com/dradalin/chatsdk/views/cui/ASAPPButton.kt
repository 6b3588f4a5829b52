/*
 * A styled button view that turns a JSON-backed Component into a title, an optional start icon and
 * a click action, and shows a progress bar while that action is pending. Every constructor applies
 * padding and a default text type. init() must then supply the button type, component, parent view
 * and progress bar, because applyButtonType(), the click handler and the loading state all read
 * them. Text color is chosen in this order: extraStyle's textNormal, then an explicit color, then
 * the button config. The action-started, action-completed and missing-input callbacks set
 * isLoadingAction, which hides the text and makes clicks do nothing.
 */
package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPButtonTypeConfig
import com.dradalin.chatsdk.ASAPPCaseStyle
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.ASAPPTextTypeConfig
import com.dradalin.chatsdk.ASAPPTextTypeManager
import com.dradalin.chatsdk.OptionalButtonTypeConfig
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.TextType
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.actions.ASAPPActionHTTP
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.components.style.ComponentStyleInterface
import com.dradalin.chatsdk.components.style.ComponentStyleProperty
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.getButtonBackground
import com.dradalin.chatsdk.utils.getButtonTextColor
import com.dradalin.chatsdk.utils.getButtonHorizontalPadding
import com.dradalin.chatsdk.utils.getButtonVerticalPadding
import com.dradalin.chatsdk.utils.getButtonIconTitlePadding
import com.dradalin.chatsdk.utils.getButtonProgressElevation
import com.dradalin.chatsdk.utils.getTextStyles
import java.util.Locale

class ASAPPButton : AppCompatButton,
    ASAPPBaseTextView,
    ComponentStyleInterface,
    ActionStartedListener,
    ActionCompletedListener,
    ComponentViewInterface,
    MissingInputListener {

    companion object {
        private val TAG = ASAPPButton::class.java.simpleName
    }

    /**
     * All three constructors end in initButtonAttributes, so padding and the default text type are
     * set however the view is created.
     */
    constructor(context: Context) : super(context) {
        initButtonAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initButtonAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initButtonAttributes(context, attrs)
    }

    /**
     * Only init() sets this; a null component leaves the title, icon and action unset.
     */
    var component: Component? = null
        private set

    override val view: View
        get() = this
    /**
     * Its textNormal color beats every other color, and its typeface replaces the config typeface.
     * It is only read when styles are applied or loading ends, so a later change shows after
     * applyButtonType().
     */
    var extraStyle: OptionalButtonTypeConfig? = null

    /**
     * Selects which of the three button styles buttonStyle returns; it stays PRIMARY until init()
     * changes it.
     */
    private var buttonType: ComponentStyleProperty.ButtonType = ComponentStyleProperty.ButtonType.PRIMARY
    var action: ASAPPAction? = null
    var progressBar: ProgressBar? = null
        private set
    /**
     * While true, the click listener skips the callback.
     */
    var isLoadingAction = false
    var parentView: View? = null
    /**
     * Intrinsic width of the start icon, or 0 without one; onViewStyleUpdated uses it to centre
     * icon-only buttons.
     */
    private var drawableWidth: Int = 0

    override fun applyTextType(context: Context, textType: TextType?) {
        applyTextType(context, textType, null)
    }

    override fun applyTextTypeConfig(config: ASAPPTextTypeConfig?) {
        applyTextTypeConfig(config, null)
    }

    override fun applyTextType(
        context: Context,
        textType: TextType?,
        color: ColorStateList?
    ) {
        // Before the SDK is initialized, or with a null type, nothing is applied.
        if (ASAPP.isInitialized && textType != null) {
            applyTextTypeConfig(
                ASAPPTextTypeManager.instance.getConfigForTextType(context, textType),
                color
            )
        }
    }

    override fun applyTextTypeConfig(
        config: ASAPPTextTypeConfig?,
        color: ColorStateList?
    ) {
        // A null config skips size, spacing and typeface, but color and case are still handled,
        // with case falling back to ORIGINAL.
        if (config != null) {
            textSize = config.fontSize
            letterSpacing = ASAPPUtil.convertSpToEm(config.letterSpacing)
            this.typeface = config.typeface
        }

        // If no color and no button config are given, the current text color stays.
        extraStyle?.textNormal?.let {
            setTextColor(it)
        } ?: if (color != null) {
            setTextColor(color)
        } else if (config is ASAPPButtonTypeConfig) {
            setTextColor(getButtonTextColor(config))
        } else {
            Unit
        }

        extraStyle?.let { extraStyle ->
            if (extraStyle.typeface != null) {
                setTypeface(extraStyle.typeface)
            }
        }

        // Case comes only from applyCaseStyle rewriting the text, not from a display transform.
        isAllCaps = false

        val asappCaseStyle = config?.case ?: ASAPPCaseStyle.ORIGINAL

        // This cases whatever text is set now; setTitle later applies the style's case again to
        // the JSON title.
        text = ASAPPUtil.applyCaseStyle(asappCaseStyle, text.toString())
    }

    /**
     * Resolved from the context on every read, so style changes are picked up; a null context
     * throws here.
     */
    private val buttonStyle: ASAPPButtonTypeConfig
        get() {
            val textStyles = context!!.getTextStyles()
            return when (buttonType) {
                ComponentStyleProperty.ButtonType.PRIMARY -> textStyles.primaryButton
                ComponentStyleProperty.ButtonType.SECONDARY -> textStyles.secondaryButton
                ComponentStyleProperty.ButtonType.TEXT_PRIMARY -> textStyles.textPrimaryButton
            }
        }

    /**
     * True only when content.icon.type equals "icon" in any letter case, so "Icon" counts.
     */
    private val hasIcon: Boolean
        get() = component?.content?.optJSONObject("icon")
            ?.optString("type")?.lowercase(Locale.getDefault()) == "icon"

    private val title: String?
        get() = component?.content?.optString("title")

    private fun setTitle() {
        val title = title
        // A missing or blank title keeps the text already on the button.
        if (!title.isNullOrBlank()) {
            text = ASAPPUtil.applyCaseStyle(
                buttonStyle.case,
                title
            )
        }
    }

    private fun setupIcon() {
        val icon = component?.content?.optJSONObject("icon")
            ?.optJSONObject("content")?.optString("icon")

        // Unknown icon names or missing drawables leave the button without an icon, and
        // drawableWidth keeps its old value.
        if (hasIcon && !icon.isNullOrBlank()) {
            ASAPPIconView.getIconResource(icon)?.let {
                ContextCompat.getDrawable(context, it)?.let { drawable ->
                    drawableWidth = drawable.intrinsicWidth
                    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                }
            }
        }
    }

    /**
     * The progress bar is tinted with the normal text color, and the icon gets the text color
     * list, so all three match the background style.
     */
    fun applyButtonType() {
        val textColor = getButtonTextColor(buttonStyle)
        applyTextTypeConfig(buttonStyle, textColor)
        progressBar?.indeterminateTintList = ColorStateList.valueOf(buttonStyle.textNormal)
        background = context.getButtonBackground(buttonStyle, extraStyle)
        TextViewCompat.setCompoundDrawableTintList(this, textColor)
    }

    fun init(
        buttonType: ComponentStyleProperty.ButtonType,
        component: Component? = null,
        parentView: View,
        progressBar: ProgressBar,
        clickCallback: (ASAPPAction?) -> Unit
    ) {
        // Removing the state list animator drops the default press elevation animation.
        gravity = Gravity.CENTER
        stateListAnimator = null

        this.buttonType = buttonType
        this.component = component
        this.parentView = parentView
        progressBar.elevation = progressBar.context.getButtonProgressElevation()
        this.progressBar = progressBar

        // Styling runs before the title is set, so setTitle's casing is applied last.
        applyButtonType()

        component?.content?.let { content ->
            setTitle()
            setupIcon()
            // A missing or invalid action gives null, and a click then calls clickCallback with
            // null.
            action = ASAPPAction.fromJSON(content.optJSONObject("action"))
        }

        setOnClickListener {
            if (!this.isLoadingAction) {
                clickCallback(action)
            }
        }
    }

    fun initButtonAttributes(context: Context, attrs: AttributeSet?) {
        val horizontalPadding = context.getButtonHorizontalPadding()
        val verticalPadding = context.getButtonVerticalPadding()
        setPaddingRelative(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )

        val textTypeManager = ASAPPTextTypeManager
        // Reads asapp_textType from XML and falls back to PRIMARY_BUTTON when the attribute is
        // absent.
        val textTypeInt = textTypeManager.getTextTypeFromAttributes(
            context,
            R.styleable.ASAPPButton_asapp_textType,
            attrs,
            TextType.PRIMARY_BUTTON
        )
        applyTextType(context, textTypeInt, null)
    }

    override fun onCUIActionCompleted(eventAction: ASAPPAction) {
        setIsLoading(false)
    }

    override fun onCUIActionStarted(action: ASAPPAction) {
        // A waiting action that is neither this button's action nor its HTTP onResponseAction sets
        // loading to false. For example, another button's request clears this button's progress
        // bar.
        if (action.clientShouldWaitForResponse()) {
            val hasPerformImmediately = action == this.action
            val hasResponseAction = (this.action as? ASAPPActionHTTP)?.onResponseAction == action
            setIsLoading(hasPerformImmediately || hasResponseAction)
        }
    }

    override fun onViewStyleUpdated() {
        val parentParams = parentView?.layoutParams
        val parentWidth = parentParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
        val parentHeight = parentParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        val elementParams = layoutParams

        // Only explicit pixel sizes are copied; WRAP_CONTENT and MATCH_PARENT are negative and are
        // skipped.
        if (parentWidth > 0) {
            elementParams.width = parentWidth
        }
        if (parentHeight > 0) {
            elementParams.height = parentHeight
        }

        var paddingStart: Int
        var paddingEnd: Int
        // A button counts as icon-only when it has an icon type and no title.
        val isIconButton = hasIcon && title.isNullOrBlank()
        if (isIconButton) {
            // Icon-only button: icon is centered by the start padding alone
            compoundDrawablePadding = 0
            paddingStart = this.paddingStart
            paddingEnd = 0
            val elementWidth = elementParams.width

            // With a width of 120 and a 24-wide icon, paddingStart becomes 48. Without a fixed
            // width, a padding of 16 gives a width of 16*2+24 = 56.
            if (elementWidth > 0) {
                paddingStart = (elementWidth / 2 - drawableWidth / 2)
            } else {
                elementParams.width = paddingStart * 2 + drawableWidth
            }
        } else {
            // With a title, the end padding copies the start padding so the content stays
            // symmetric.
            compoundDrawablePadding = context.getButtonIconTitlePadding()
            paddingStart = this.paddingStart
            paddingEnd = this.paddingStart
        }

        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    override fun reactToMissingInput() {
        setIsLoading(false)
    }

    fun setIsLoading(isLoading: Boolean = false) {
        ASAPPLog.d(TAG, "(setIsLoading) [$text] isLoading=$isLoading")

        isLoadingAction = isLoading
        if (isLoading) {
            // The text is made transparent rather than cleared, so the button keeps its size while
            // the progress bar shows.
            setTextColor(Color.TRANSPARENT)
            progressBar?.visibility = View.VISIBLE
        } else {
            // Restores extraStyle's color if it has one; otherwise the button style's color.
            extraStyle?.textNormal?.let { setTextColor(it) } ?: setTextColor(
                getButtonTextColor(buttonStyle)
            )
            progressBar?.visibility = View.GONE
        }
    }
}
