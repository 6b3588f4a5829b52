package app.chat

/** The chat intents billing screens open the chat with. */
enum class ChatTopics(val key: String) {
    PaymentSystemDown("OPTAPP_PAYMENTSYSDOWN")
}
