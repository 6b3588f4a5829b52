package com.dradalin.chatsdk.repository.event

import com.dradalin.chatsdk.events.ASAPPEvent

/**
 * What EventLog reports on its mutableSharedFlow.
 */
sealed class EventLogBaseEvent

data class EventLogEventReceived(val event: ASAPPEvent) : EventLogBaseEvent()

/**
 * An event arrived whose previous id is not the last cached one: events are missing before it.
 */
object EventLogFutureEventReceived : EventLogBaseEvent()

object EventLogLoginRequired : EventLogBaseEvent()

object EventLogTokenExpiredError : EventLogBaseEvent()
