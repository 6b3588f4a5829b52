/*
 * Declares listPayMethods as a suspending MauiRepoImpl extension, opted into experimental
 * coroutine API, whose block runs on Dispatchers.IO.
 */
package com.zentano.cma.feature_billpay.data

import androidx.annotation.WorkerThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.withContext

@ExperimentalCoroutinesApi
@WorkerThread
internal suspend fun MauiRepoImpl.listPayMethods() {
    withContext(Dispatchers.IO) { }
}
