/*
 * Base view holder for chat list rows. The constructor inflates the given layout into the parent
 * without attaching it, keeps the parent's context and gives each row a focus highlight
 * background. Subclasses must bind full items. Binding with a payload and requesting accessibility
 * focus do nothing unless a subclass overrides them.
 */
package com.dradalin.chatsdk.chatmessages.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.dradalin.chatsdk.chatmessages.ChatAdapterItem
import com.dradalin.chatsdk.chatmessages.MessageAdapterItemUpdate
import com.dradalin.chatsdk.utils.getFocusHighlightBackground

abstract class ChatAdapterViewHolder(
    container: ViewGroup,
    @LayoutRes resId: Int
) : RecyclerView.ViewHolder(LayoutInflater.from(container.context).inflate(resId, container, false)) {
    protected val context: Context = container.context

    init {
        // Sets the focus highlight on the item view, not on the parent list.
        itemView.background = context.getFocusHighlightBackground()
    }
    abstract fun bindData(item: ChatAdapterItem, position: Int)

    open fun bindDataWithPayload(
        item: ChatAdapterItem,
        position: Int,
        payload: List<MessageAdapterItemUpdate>
    ) {}

    open fun requestAccessibilityFocus() {}
}
