/*
 * List item wrapping the component data for an inline form.
 */
package com.dradalin.chatsdk.chatmessages

import com.dradalin.chatsdk.srs.SRSComponentData

class InlineFormAdapterItem(
    val srsComponentData: SRSComponentData
) : ChatAdapterItem()
