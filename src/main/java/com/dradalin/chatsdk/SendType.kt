/*
 * Lists who a message is sent as; CUSTOMER is its only value.
 */
package com.dradalin.chatsdk

enum class SendType {
    CUSTOMER
}
