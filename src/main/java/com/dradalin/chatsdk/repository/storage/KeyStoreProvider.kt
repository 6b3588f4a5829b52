package com.dradalin.chatsdk.repository.storage

import java.security.KeyStore

/**
 * Supplies the key store that holds Storage's encryption key.
 */
fun interface KeyStoreProvider {
    fun get(): KeyStore
}
