/*
 * A chat-instead channel whose title and subtitle come from string resources, resolved against the
 * given Context at call time. The label is left out of parceling and stays null unless set inside
 * the class.
 */
package com.dradalin.chatsdk.models

import android.content.Context
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class ChatInsteadBackupChannel(
    override val name: String,
    @DrawableRes override val iconResId: Int?,
    @StringRes val titleResId: Int,
    @StringRes val subtitle: Int?,
    val titleParameter: String?
) : ChatInsteadChannel, Parcelable {
    @IgnoredOnParcel
    override var label: String? = null
        private set

    /**
     * titleParameter fills the format argument of the title string.
     */
    override fun getTitle(context: Context): String =
        context.resources.getString(titleResId, titleParameter)

    override fun getSubtitle(context: Context): String? = subtitle?.let { context.resources.getString(it) }
}
