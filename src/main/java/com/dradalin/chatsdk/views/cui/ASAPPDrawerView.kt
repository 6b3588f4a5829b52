/*
 * Builds a collapsible drawer from a component's JSON content. The drawer has a label title row
 * with a caret icon, and an expanded body below it. The component constructor parses the title and
 * body sub-components, and it calls initView only when the title is a LABEL and the body parses.
 * initView inflates the binding, gets the child views from the factory and applies the initial
 * state without animation. Taps on the title row or the caret go to toggleDrawerExpand, which
 * flips isExpanded and runs an animated expand or collapse. The animating flag rejects further
 * taps until ASAPPUtil's completion callback clears it.
 */
package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.components.ComponentType
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.components.style.ComponentStyle
import com.dradalin.chatsdk.components.style.ComponentStyleInterface
import com.dradalin.chatsdk.components.style.ComponentStyleProperty
import com.dradalin.chatsdk.databinding.AsappDrawerLayoutBinding
import com.dradalin.chatsdk.srs.ASAPPViewChildrenAdapter
import com.dradalin.chatsdk.srs.ASAPPViewGroupInterface
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.asColorFilter
import com.dradalin.chatsdk.utils.textBodyColor

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.json.JSONObject

internal class ASAPPDrawerView :
    LinearLayout,
    ComponentStyleInterface,
    ASAPPViewGroupInterface,
    Container {

    companion object {

        /**
         * Keys read from component.content: the title sub-object, the body sub-object and the
         * optional initial state flag.
         */
        private const val DRAWER_KEY_TITLE_VIEW = "titleView"
        private const val DRAWER_KEY_EXPANDED_VIEW = "expandedView"
        private const val DRAWER_KEY_IS_EXPANDED = "isExpanded"

        /**
         * Each duration is used for both the body animation and the caret rotation, so the two
         * finish together.
         */
        private const val DURATION_COLLAPSE_ANIMATION_MS = 200L
        private const val DURATION_EXPAND_ANIMATION_MS = 250L
    }

    lateinit var binding: AsappDrawerLayoutBinding

    private lateinit var titleView: View
    private lateinit var expandedView: View
    private lateinit var caretView: AppCompatImageView

    /**
     * Stays null until initView registers the title and expanded components, in that order.
     */
    override var childrenAdapter: ASAPPViewChildrenAdapter? = null
    private val childrenList = mutableListOf<ComponentViewInterface>()
    override val childrenComponentViews: WeakReference<List<ComponentViewInterface>> = WeakReference(childrenList)
    override val view: View = this
    private var component: Component? = null

    /**
     * Set to true when an animated expand or collapse starts, and reset only by the ASAPPUtil
     * completion lambda. Non-animated changes leave it untouched.
     */
    private var animating: Boolean = false
    /**
     * Starts from the JSON "isExpanded" flag, which defaults to false. toggleDrawerExpand flips it
     * before the animation starts.
     */
    private var isExpanded = false

    /**
     * The plain view constructors never build the drawer, so binding and the child views stay
     * uninitialized.
     */
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
    }

    constructor(
        context: Context,
        component: Component,
        componentViewFactory: ComponentViewFactory,
    ) : super(context) {

        // A null content leaves the view empty, and component stays null.
        component.content?.apply {

            this@ASAPPDrawerView.component = component

            // The drawer is only built when the title is a label and an expanded view is present
            componentFor(this, component, DRAWER_KEY_TITLE_VIEW)
                ?.takeIf { it.type == ComponentType.LABEL }
                ?.let { titleViewComponent ->

                    componentFor(this, component, DRAWER_KEY_EXPANDED_VIEW)?.let { expandedViewComponent ->

                        isExpanded = optBoolean(DRAWER_KEY_IS_EXPANDED, false)

                        initView(titleViewComponent, expandedViewComponent, componentViewFactory)
                    }
                }
        }
    }

    /**
     * optJSONObject yields null when the key is missing or its value is not an object. The
     * sub-component shares the parent's container.
     */
    private fun componentFor(
        content: JSONObject,
        component: Component,
        key: String,
    ): Component? {

        return Component.fromJSON(
            content.optJSONObject(key),
            component.container,
        )
    }

    /**
     * Without animation the body is hidden at once. The caret still runs its rotation with zero
     * duration, and fillAfter keeps it in the final rotated pose.
     */
    private fun collapse(animated: Boolean = true) {
        if (!animated) {
            expandedView.visibility = View.GONE
        } else {
            animating = true

            ASAPPUtil.collapse(expandedView, DURATION_COLLAPSE_ANIMATION_MS) { animating = false }
        }

        val caretAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.asapp_animation_banner_rotate_back)
        // Animated gives 200 ms, matching the body collapse. Non-animated gives 0, so the caret
        // snaps into place.
        caretAnimation.duration = if (animated) DURATION_COLLAPSE_ANIMATION_MS else 0
        caretAnimation.fillAfter = true

        caretView.startAnimation(caretAnimation)
        // The description names the action the next tap will perform.
        caretView.contentDescription = context.getString(R.string.asapp_expand)
    }

    /**
     * Mirrors collapse, with a 250 ms animation that shows the body and a forward caret rotation.
     */
    private fun expand(animated: Boolean = true) {
        if (!animated) {
            expandedView.visibility = View.VISIBLE
        } else {
            animating = true

            ASAPPUtil.expand(expandedView, DURATION_EXPAND_ANIMATION_MS) { animating = false }
        }

        val caretAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.asapp_animation_banner_rotate_forward)
        caretAnimation.duration = if (animated) DURATION_EXPAND_ANIMATION_MS else 0
        caretAnimation.fillAfter = true

        caretView.startAnimation(caretAnimation)
        caretView.contentDescription = context.getString(R.string.asapp_collapse)
    }

    private fun initView(titleViewComponent: Component, expandedViewComponent: Component, componentViewFactory: ComponentViewFactory) {

        // attachToRoot is true, so the inflated layout becomes a child of this drawer.
        binding = AsappDrawerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        // The caret gets its own click listener as well, because a clickable child receives its
        // own taps instead of passing them to this container.
        binding.drawerTitleContainer.setOnClickListener(
            { toggleDrawerExpand() }
        )

        childrenAdapter = ASAPPViewChildrenAdapter().apply {
            add(titleViewComponent)
            add(expandedViewComponent)
        }

        // Passing this as the parent lets the factory build the children against the drawer.
        titleView = componentViewFactory.getView(context, titleViewComponent, this)
        expandedView = componentViewFactory.getView(context, expandedViewComponent, this)

        caretView = AppCompatImageView(context).also {
            it.setImageDrawable(
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.ic_keyboard_arrow_down_24dp,
                ),
            )
            it.setColorFilter(
                it.context.textBodyColor.asColorFilter,
            )
            it.setOnClickListener {
                toggleDrawerExpand()
            }
        }

        // Weight 1 lets the title fill the remaining row width. The caret below keeps weight 0
        // with a left margin, so it stays at wrap size on the right.
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
            binding.drawerTitleContainer.addView(this@ASAPPDrawerView.titleView, this)
        }
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            weight = 0f
            leftMargin = resources.getDimensionPixelSize(R.dimen.asapp_drawer_padding)
            binding.drawerTitleContainer.addView(this@ASAPPDrawerView.caretView, this)
        }

        // The body spans the full width of the drawer container, under the title row.
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            binding.drawerContainer.addView(this@ASAPPDrawerView.expandedView, this)
        }

        // The initial state is applied without animation, so animating stays false and the first
        // tap is accepted.
        if (isExpanded) {
            expand(false)
        } else {
            collapse(false)
        }
    }

    /**
     * Returns 0 when the style has no item for the property. The view supplies the context for the
     * dp conversion.
     */
    private fun ComponentStyle.paddingValueOf(view: ASAPPDrawerView, property: ComponentStyleProperty.Property): Int {

        return styleItemByType(property)?.getDpValueFromInt(view.context) ?: 0
    }

    /**
     * Example: when collapsed and idle, wasExpanded is false, so isExpanded becomes true and
     * expand() animates open.
     */
    private fun toggleDrawerExpand() {
        if (animating) return

        val wasExpanded = isExpanded
        isExpanded = !wasExpanded

        if (!wasExpanded) {
            expand()
        } else {
            collapse()
        }
    }

    /**
     * Forces full width and wrap height. The vertical orientation stacks the inflated layout's
     * children top to bottom.
     */
    override fun onViewStyleUpdated() {

        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        orientation = VERTICAL
    }

    /**
     * Pads only the title container, leaving the body container as it is. It needs binding to be
     * initialized, which happens only through initView in the component constructor.
     */
    fun setDrawerPadding(style: ComponentStyle) {

        binding.drawerTitleContainer.setPadding(
            style.paddingValueOf(this, ComponentStyleProperty.Property.PADDING_LEFT),
            style.paddingValueOf(this, ComponentStyleProperty.Property.PADDING_TOP),
            style.paddingValueOf(this, ComponentStyleProperty.Property.PADDING_RIGHT),
            style.paddingValueOf(this, ComponentStyleProperty.Property.PADDING_BOTTOM),
        )
    }
}
