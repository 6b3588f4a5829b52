package autopay

/** Where an AutoPay prompt leads. */
enum class AutoPayNavigation {
    PaymentMethods
}
