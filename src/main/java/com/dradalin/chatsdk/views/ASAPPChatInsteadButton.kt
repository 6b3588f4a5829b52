package com.dradalin.chatsdk.views

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import com.dradalin.chatsdk.ASAPPChatInstead

/**
 *  [AppCompatButton] that opens a new chat session.
 *
 * To use it: create the page with the instance of this button that will open the new chat session:
 * ```xml
 *  <com.dradalin.chatsdk.views.ASAPPChatInsteadButton
 *      android:id="@+id/chat_button"
 *      style="@style/Widget.AppCompat.Button.ChatInstead"
 *      android:layout_width="wrap_content"
 *      android:layout_height="wrap_content"
 *      android:text="@string/asapp_chatinstead_button_example_chat"
 *      app:icon="@drawable/your_icon"
 *      />
 *  ```
 *
 *  Then add and initialize this button that will redirect to the new chat session:
 *  ```kotlin
 *      val chatInsteadButton = findViewById(R.id.chat_button)
 *      chatInsteadButton.init(childFragmentManager, PHONE_NUMBER)
 *      chatInsteadButton.onChannel = {
 *          // Receives the channel where this chat is on
 *       }
 *      chatInsteadButton.onError = {
 *          // Handle the error message here
 *       }
 *  ```
 */
public class ASAPPChatInsteadButton : AppCompatButton {

    /**
     * This stays null until init, and no click listener is set before then.
     */
    private var chatInstead: ASAPPChatInstead? = null

    public var onChannel: (String) -> Unit = {}

    public var onError: (ASAPPChatInstead.ASAPPChatInsteadThrowable) -> Unit = {}

    public constructor(context: Context) : super(context)
    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    public constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Initializes the Chat Button.
     *
     * @param fragmentManager The Fragment Manager where the Chat Fragment will be attached.
     * @param phoneNumber The phone number from user.
     * @param header Optional parameter that will modify the header of the Chat Screen when present.
     * @param chatIconResId A @DrawableRes chat icon.
     */
    public fun init(
        fragmentManager: FragmentManager,
        phoneNumber: String,
        header: String? = null,
        @DrawableRes chatIconResId: Int? = null
    ) {
        // onChannel and onError are read when invoked, so they may be assigned before or after
        // calling init. Calling init again replaces both the chat instance and the click listener.
        this.chatInstead = ASAPPChatInstead.create(
            phoneNumber,
            header,
            chatIconResId,
            { onChannel(it) },
            { onError(it) }
        )

        setOnClickListener {
            chatInstead?.show(fragmentManager, context)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This does nothing if init was never called. The reference is kept after clearing.
        chatInstead?.clear()
    }
}
