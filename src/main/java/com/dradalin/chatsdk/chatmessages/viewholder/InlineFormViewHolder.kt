/*
 * Shows an inline form row whose component view is built from the item's component data through
 * the factory. Construction gives the view a bubble-shaped background. Binding fills the view and,
 * after 100 ms, focuses the first text input. The holder keeps one repository listener job, which
 * each call to setContainerListenerFor replaces and which stopJob cancels and clears.
 */
package com.dradalin.chatsdk.chatmessages.viewholder

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ChatAdapterItem
import com.dradalin.chatsdk.chatmessages.InlineFormAdapterItem
import com.dradalin.chatsdk.components.ComponentType
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.chatBubbleReplyBackgroundColor
import com.dradalin.chatsdk.utils.chatComponentAttachmentBackgroundColor
import com.dradalin.chatsdk.utils.getChatMessageBubbleStrokeWidth
import com.dradalin.chatsdk.utils.getChatMessageRoundCornerRadius
import com.dradalin.chatsdk.utils.getChatMessageSharpCornerRadius
import com.dradalin.chatsdk.utils.isDarkMode
import com.dradalin.chatsdk.views.cui.ComponentView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class InlineFormViewHolder(
    container: ViewGroup,
    private val componentViewFactory: ComponentViewFactory
) : ChatAdapterViewHolder(container, R.layout.asapp_list_item_chat_inline_form), ChatRepositoryContainer {

    private val componentView: ComponentView = itemView.findViewById(R.id.componentView)!!
    private var job: Job? = null

    init {
        (GradientDrawable().also { drawable ->
            drawable.setColor(context.chatComponentAttachmentBackgroundColor)
            // The stroke in the reply bubble colour is drawn only outside dark mode; in dark mode
            // only the fill shows.
            if (!context.isDarkMode) {
                drawable.setStroke(
                    context.getChatMessageBubbleStrokeWidth(),
                    context.chatBubbleReplyBackgroundColor
                )
            }
            // Three corners are round and only the bottom-left one is sharp.
            drawable.cornerRadii = ASAPPUtil.getCornerRadii(
                topLeftRadius = context.getChatMessageRoundCornerRadius(),
                topRightRadius = context.getChatMessageRoundCornerRadius(),
                bottomLeftRadius = context.getChatMessageSharpCornerRadius(),
                bottomRightRadius = context.getChatMessageRoundCornerRadius()
            )
        }).also { drawable ->
            componentView.background = drawable
        }
    }

    /**
     * Both lookups log an error and carry on instead of throwing, so a missing adapter or text
     * input just leaves focus where it was.
     */
    private fun requestFocusForTextInput() {
        val childrenAdapter = componentView.childrenAdapter
        if (childrenAdapter == null) {
            ASAPPLog.e(TAG, "Missing childrenAdapter")
        }

        val component = childrenAdapter?.getComponentsByType(ComponentType.TEXT_INPUT)?.firstOrNull()
        val view = component?.view

        if (view == null) {
            ASAPPLog.e(TAG, "Missing ")
        }

        view?.requestFocus()
    }

    override fun bindData(item: ChatAdapterItem, position: Int) {
        // Any item other than an inline form item makes this cast throw.
        val component = item as InlineFormAdapterItem

        componentView.setSRSComponentDataAndAdapter(component.srsComponentData, componentViewFactory, true)
        // Delayed by 100 ms so focus is requested on the views set up from the new component data,
        // not while binding is still in progress.
        componentView.postDelayed({
            requestFocusForTextInput()
        }, 100)
    }

    override fun setContainerListenerFor(chatRepository: ChatRepository, scope: CoroutineScope) {
        // The job is kept so stopJob can cancel it. A job from an earlier bind is cancelled first.
        job?.cancel()
        job = chatRepository.setContainerListeners(componentView, scope)
    }

    /**
     * Clearing the reference means a later stopJob, or the cancel in setContainerListenerFor, has
     * nothing left to cancel.
     */
    override fun stopJob() {
        job?.cancel()
        job = null
    }

    companion object {
        private val TAG = InlineFormViewHolder::class.java.simpleName
    }
}
