package functions

/** A click or action handler that takes nothing. */
typealias Callback = () -> Unit

/** A handler that takes one string, such as a route to navigate to. */
typealias StringCallback = (String) -> Unit
