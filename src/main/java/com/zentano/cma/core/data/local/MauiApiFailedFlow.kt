/*
 * Wraps an upstream flow so each collection passes its emissions through
 * MauiApiFailedFlowCollector before reaching the caller's collector.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MauiApiFailedFlow(private val upstream :Flow<Any>): Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
      upstream.collect(
          MauiApiFailedFlowCollector(collector)
      )
    }

}
