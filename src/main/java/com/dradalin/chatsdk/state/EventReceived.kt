/*
 * Action wrapping a single event, unlike EventListLoaded's whole list.
 */
package com.dradalin.chatsdk.state

import com.dradalin.chatsdk.events.ASAPPEvent

internal data class EventReceived(val event: ASAPPEvent) : Action()
