/*
 * Clears the event log's cached events whenever the config or user flow emits, each collected in
 * its own coroutine started at construction.
 */
package com.dradalin.chatsdk.repository.storage

import com.dradalin.chatsdk.ASAPPConfig
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.utils.launchOrErr
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
internal class EventLogManager @Inject constructor(
    configStateFlow: MutableStateFlow<ASAPPConfig>,
    coroutineScope: CoroutineScope,
    internal val eventLog: EventLog,
    userManager: UserManager
) {

    companion object {
        private const val TAG = "EventLogManager"
    }

    init {
        coroutineScope.launchOrErr(TAG, "configStateFlow") {
            // StateFlow hands each new collector its current value, so this also clears once at
            // start.
            configStateFlow.collect { eventLog.clearCachedEvents() }
        }
        // Needs its own launch because collecting a shared flow never returns, so code after it
        // would never run.
        coroutineScope.launchOrErr(TAG, "userStateFlow") {
            userManager.userSharedFlow.collect { eventLog.clearCachedEvents() }
        }
    }
}
