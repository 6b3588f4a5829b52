package com.dradalin.chatsdk.state

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.utils.SingleFlow
import com.dradalin.chatsdk.utils.launchOrErr
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Action store, dispatches all [Action]s to a [SingleFlow].
 * It is used to maintain and update the [UIState] of the chat in a single source-of-truth.
 * These [Action]s are collected in [Store.subscribe], which notifies its
 * [StoreSubscriber] via [StoreSubscriber.newState] whenever the reduced [UIState] changes.
 */
@Singleton
internal class Store @Inject constructor(
    private val coroutineScope: CoroutineScope
) {
    companion object {
        private const val TAG = "Store"
    }

    /**
     * All dispatched actions pass through this one flow and are reduced one at a time.
     */
    private val flow: SingleFlow<Action> = SingleFlow()

    var latestState: UIState = UIState.default
        private set

    fun dispatch(action: Action) {
        ASAPPLog.d(TAG, "enqueue action:$action")
        // Dispatch does not wait for the action to be emitted.
        coroutineScope.launchOrErr(TAG, "dispatch") {
            flow.emit(action)
        }
    }

    suspend fun subscribe(
        storeSubscriber: StoreSubscriber,
        initialState: UIState
    ) {
        ASAPPLog.d(TAG, "subscribe $storeSubscriber")
        // Subscribing replaces any earlier state with initialState.
        latestState = initialState

        flow.collectOnce(TAG) {
            val action = this
            ASAPPLog.d(TAG, "actual  $action")

            val newUIState = withContext(coroutineScope.coroutineContext) {
                reduceUIState(action, latestState)
            }
            // The subscriber is told only about real changes. latestState still holds the old
            // value while newState runs.
            if (newUIState != latestState) {
                storeSubscriber.newState(newUIState)
                latestState = newUIState
            }
        }
    }
}
