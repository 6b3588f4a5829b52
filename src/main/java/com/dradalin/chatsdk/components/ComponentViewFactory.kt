/*
 * Builds Android views from Component models: getView switches on the component type, constructs
 * the matching view class, applies style, accessibility label and input value through
 * setViewStyleAndAccessibility, adds the result to the given Container and returns its view.
 * Stacks, tabs, tables, scroll views, drawers, sliders and radio or checkbox items are handed this
 * factory itself. The built view interface is cached on the component, and a later getView returns
 * it at once. Buttons take their own path, inflating a layout whose clicks dispatch actions to the
 * ChatRepository.
 */
package com.dradalin.chatsdk.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.components.ComponentType.*
import com.dradalin.chatsdk.components.style.ComponentStyle
import com.dradalin.chatsdk.components.style.ComponentStyleInterface
import com.dradalin.chatsdk.components.style.ComponentStyleProperty.ButtonType
import com.dradalin.chatsdk.components.style.ComponentStyleProperty.Property
import com.dradalin.chatsdk.databinding.AsappButtonBinding
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.srs.ASAPPInputViewInterface
import com.dradalin.chatsdk.views.cui.ASAPPCheckBoxItemView
import com.dradalin.chatsdk.views.cui.ASAPPCheckboxView
import com.dradalin.chatsdk.views.cui.ASAPPDateInput
import com.dradalin.chatsdk.views.cui.ASAPPDrawerView
import com.dradalin.chatsdk.views.cui.ASAPPDropdownView
import com.dradalin.chatsdk.views.cui.ASAPPIconView
import com.dradalin.chatsdk.views.cui.ASAPPImageView
import com.dradalin.chatsdk.views.cui.ASAPPLabelView
import com.dradalin.chatsdk.views.cui.ASAPPListView
import com.dradalin.chatsdk.views.cui.ASAPPProgressBarView
import com.dradalin.chatsdk.views.cui.ASAPPRadioButtonContainerView
import com.dradalin.chatsdk.views.cui.ASAPPRadioButtonItemView
import com.dradalin.chatsdk.views.cui.ASAPPRadioButtonView
import com.dradalin.chatsdk.views.cui.ASAPPScaleView
import com.dradalin.chatsdk.views.cui.ASAPPScrollView
import com.dradalin.chatsdk.views.cui.ASAPPSeparatorView
import com.dradalin.chatsdk.views.cui.ASAPPSliderViewContainer
import com.dradalin.chatsdk.views.cui.ASAPPStackView
import com.dradalin.chatsdk.views.cui.ASAPPTabView
import com.dradalin.chatsdk.views.cui.ASAPPTableView
import com.dradalin.chatsdk.views.cui.ASAPPTextInput
import com.dradalin.chatsdk.views.cui.ComponentViewInterface
import com.dradalin.chatsdk.views.cui.Container
import com.dradalin.chatsdk.views.cui.UnknownComponentView
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One injected instance is shared; it holds only its three dependencies, and all per-component
 * state lives on the Component itself.
 */
@Singleton
internal class ComponentViewFactory @Inject constructor(
    private val chatRepository: ChatRepository,
    private val gson: Gson,
    private var sdkMetricsManager: MetricsManager
) {

    /**
     * Inflates the button layout, configures the button from the style's buttonType, styles it and
     * adds the button to the container, but returns the layout root, which also holds the progress
     * bar passed to init.
     */
    private fun createASAPPButton(
        context: Context,
        component: Component,
        container: Container,
        isInsideInlineForm: Boolean
    ): View {
        // Inflated without a parent, so the root stays detached until the caller attaches the
        // returned view.
        val binding = AsappButtonBinding.inflate(LayoutInflater.from(context))

        val root = binding.root
        val button = binding.button
        // A missing or unrecognised buttonType falls back to PRIMARY, e.g. null or "tertiary" both
        // give PRIMARY.
        val type = ButtonType.fromString(
            component.style.styleStringByType(Property.BUTTON_TYPE)
        )
        val progressBar = binding.progressBar
        // The click callback may receive null; a present action is dispatched together with the
        // component and the inline-form flag, while null only logs a warning.
        button.init(type, component, root, progressBar) { asappAction: ASAPPAction? ->
            asappAction?.let { action ->
                chatRepository.dispatchPerformActionEvent(action, component, isInsideInlineForm)
            } ?: run {
                ASAPPLog.w(TAG, "Button clicked but there is no action to execute!")
            }
        }
        // This also caches the button, not root, on the component, so a later getView for the same
        // component returns the button's view.
        setViewStyleAndAccessibility(component, button, context)
        container.add(button)

        return root
    }

    /**
     * A date-flagged component gets ASAPPDateInput; anything else gets ASAPPTextInput with false
     * where TEXT_AREA passes true.
     */
    private fun getTextInputFor(context: Context, component: Component): ComponentViewInterface {
        return if (component.isDateInputType) ASAPPDateInput(
            context,
            component
        ) else ASAPPTextInput(context, component, false, sdkMetricsManager)
    }

    /**
     * Order matters: the interface is cached first, then style is applied, then the label and
     * value are set, and onViewStyleUpdated runs last so the view sees the finished style.
     */
    private fun setViewStyleAndAccessibility(
        component: Component,
        componentViewInterface: ComponentViewInterface,
        context: Context,
        isInsideHorizontalLayout: Boolean = false
    ) {
        component.componentViewInterface = componentViewInterface
        val view = componentViewInterface.view
        ComponentStyle.addStyleToView(view, component.style, context, isInsideHorizontalLayout)
        val accessibility = component.accessibility
        // A null accessibility object or a null label sets the content description to null.
        view.contentDescription = accessibility?.label
        // add value to view if it's an input
        if (view is ASAPPInputViewInterface) {
            view.value = component.value
        }
        if (view is ComponentStyleInterface) {
            view.onViewStyleUpdated()
        }
    }

    /**
     * isAccessible only reaches the stack, label, list, radio button and checkbox views;
     * isInsideHorizontalLayout only reaches styling, and the button path ignores both flags.
     */
    fun getView(
        context: Context,
        component: Component,
        container: Container, // this is the container the View will be added to
        isInsideInlineForm: Boolean = false,
        isInsideHorizontalLayout: Boolean = false,
        isAccessible: Boolean = true // The Label, the radio button, the checkbox can be reused with different accessibility properties
    ): View {
        // A reused view returns before container.add, so the container passed on this call is not
        // given the view again.
        if (component.componentViewInterface != null)
            return component.componentViewInterface!!.view // Always reuse the componentViewInterface if it was already built.

        val viewInterface: ComponentViewInterface =
            when (component.type) {
                STACK_VIEW -> ASAPPStackView(
                    context,
                    component,
                    this,
                    isInsideInlineForm,
                    isAccessible
                )

                LABEL ->
                    ASAPPLabelView(
                        context,
                        component,
                        isAccessible,
                    )

                LIST -> ASAPPListView(
                    context,
                    component,
                    isAccessible,
                )
                // Returns directly because createASAPPButton already styles the button and adds it
                // to the container.
                BUTTON -> return createASAPPButton(context, component, container, isInsideInlineForm)
                TAB_VIEW -> ASAPPTabView(context, component, this)

                TABLE_VIEW ->
                    ASAPPTableView(context, component, this)

                ICON ->
                    ASAPPIconView(context, component)

                PROGRESS_BAR ->
                    ASAPPProgressBarView(context, component)

                SCROLL_VIEW ->
                    ASAPPScrollView(context, component, this)

                SEPARATOR ->
                    ASAPPSeparatorView(context, component)

                TEXT_AREA ->
                    ASAPPTextInput(context, component, true, sdkMetricsManager)

                TEXT_INPUT ->
                    getTextInputFor(context, component)

                RADIO_BUTTON -> ASAPPRadioButtonView(
                    context,
                    component,
                    isAccessible
                )
                RADIO_BUTTON_ITEM ->
                    ASAPPRadioButtonItemView(context, component, this)
                RADIO_BUTTONS_CONTAINER -> ASAPPRadioButtonContainerView(
                    context,
                    component,
                    this
                )
                SLIDER ->
                    ASAPPSliderViewContainer(context, component, this)

                CHECK_BOX -> ASAPPCheckboxView(
                    context,
                    component,
                    isAccessible
                )
                CHECK_BOX_ITEM -> ASAPPCheckBoxItemView(context, component, this)
                SCALE -> ASAPPScaleView(context, component)
                DRAWER -> ASAPPDrawerView(context, component, this)
                DROPDOWN -> ASAPPDropdownView(context, component, gson)
                IMAGE -> ASAPPImageView(context, component)

                else -> {
                    // Types without a mapping get an empty plain View, which is still styled and
                    // added like any other.
                    UnknownComponentView(View(context))
                }
            }
        setViewStyleAndAccessibility(component, viewInterface, context, isInsideHorizontalLayout)
        container.add(viewInterface)
        return viewInterface.view
    }

    companion object {
        /**
         * Log tag used by the button's no-action warning.
         */
        const val TAG = "ComponentViewFactory"
    }

}
