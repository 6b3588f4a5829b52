package com.dradalin.chatsdk.models

import android.content.Context
import android.os.Parcelable

/**
 * A channel offered in the chat-instead sheet, either from the server or a built-in backup.
 */
interface ChatInsteadChannel : Parcelable {
    val name: String
    val iconResId: Int?
    val label: String?

    fun getTitle(context: Context): String

    fun getSubtitle(context: Context): String?
}
