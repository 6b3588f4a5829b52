/*
 * A chat-instead channel built from ready-made strings. Unlike the backup variant, it ignores the
 * Context passed to getTitle and getSubtitle, and it parcels the label.
 */
package com.dradalin.chatsdk.models

import android.content.Context
import android.os.Parcelable

import androidx.annotation.DrawableRes

import kotlinx.parcelize.Parcelize

@Parcelize
internal data class ChatInsteadExplicitChannel(
    override val name: String,
    val title: String,
    @DrawableRes
    override val iconResId: Int?,
    override val label: String?,
    val subtitle: String?
) : ChatInsteadChannel, Parcelable {

    override fun getTitle(context: Context): String = title

    override fun getSubtitle(context: Context): String? = subtitle
}
