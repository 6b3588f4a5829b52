package com.dradalin.chatsdk

/**
 * CUSTOMER is the only value, so a when over SendType has one branch.
 */
internal enum class SendType {
    CUSTOMER
}
