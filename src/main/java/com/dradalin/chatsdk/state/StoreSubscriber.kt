package com.dradalin.chatsdk.state

/**
 * Told of every new UIState the Store reduces.
 */
internal interface StoreSubscriber {
    fun newState(state: UIState)
}
