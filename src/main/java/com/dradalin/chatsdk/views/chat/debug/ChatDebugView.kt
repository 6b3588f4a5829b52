package com.dradalin.chatsdk.views.chat.debug

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dradalin.chatsdk.databinding.AsappChatDebugViewBinding

/**
 * Debug overlay of the chat screen (UI, socket, auth and conversation state). The SDK keeps UI
 * debugging off, so it stays hidden.
 */
class ChatDebugView : FrameLayout {
    val binding = AsappChatDebugViewBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        visibility = View.GONE
    }
}
