/*
 * Groups the optional container, icon and text settings for one feedback type; a null entry means
 * the type's defaults apply.
 */
package com.dradalin.chatsdk.views.chat

import com.dradalin.chatsdk.ASAPPTextTypeConfig
import com.dradalin.chatsdk.OptionalImageViewTypeConfig
import com.dradalin.chatsdk.OptionalViewTypeConfig

internal data class FeedbackStyles(
    val containerStyle: OptionalViewTypeConfig?,
    val iconStyle: OptionalImageViewTypeConfig?,
    val primaryTextStyle: ASAPPTextTypeConfig?,
)
