/*
 * Action whose only payload is one new EwtData value.
 */
package com.dradalin.chatsdk.state

internal data class EwtUpdate(val ewtData: EwtData) : Action()
