package billpay

/** The kind of field on the add-checking-account form: it picks the keyboard and the error text. */
enum class BillType {
    NAME,
    ROUTING_NUMBER,
    ACCOUNT_NUMBER,
    NICK_NAME
}
