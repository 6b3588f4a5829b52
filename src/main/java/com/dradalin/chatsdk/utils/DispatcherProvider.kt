/*
 * Bundles the io, default and main dispatchers into one value.
 */
package com.dradalin.chatsdk.utils

import kotlinx.coroutines.CoroutineDispatcher

internal class DispatcherProvider(
    val io: CoroutineDispatcher,
    val default: CoroutineDispatcher,
    val main: CoroutineDispatcher
)
