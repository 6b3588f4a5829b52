/*
 * Renders a date divider row. Binding casts the item to a date divider item, so any other item
 * type throws, then shows its ready-made label in the theme's detail text colour.
 */
package com.dradalin.chatsdk.chatmessages.viewholder

import android.view.ViewGroup
import android.widget.TextView
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ChatAdapterItem
import com.dradalin.chatsdk.chatmessages.DateDividerAdapterItem
import com.dradalin.chatsdk.utils.textDetailColor

internal class DateDividerViewHolder(container: ViewGroup)
    : ChatAdapterViewHolder(container, R.layout.asapp_list_item_chat_section_header) {

    private val dateTextView: TextView = itemView.findViewById(R.id.textView)!!

    override fun bindData(item: ChatAdapterItem, position: Int) {
        (item as DateDividerAdapterItem).let {
            dateTextView.text = it.displayDateString

            dateTextView.setTextColor(context.textDetailColor)
        }
    }
}
