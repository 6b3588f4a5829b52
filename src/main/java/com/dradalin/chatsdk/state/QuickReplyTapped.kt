/*
 * Action recording which ASAPPButtonItem was tapped as a quick reply.
 */
package com.dradalin.chatsdk.state

import com.dradalin.chatsdk.views.cui.ASAPPButtonItem

internal data class QuickReplyTapped(
    val buttonItem: ASAPPButtonItem
) : Action()
