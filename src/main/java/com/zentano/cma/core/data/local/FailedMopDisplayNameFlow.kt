package com.zentano.cma.core.data.local

import h2.f_2
import lc.h_2
import lc.i_2

class FailedMopDisplayNameFlow(private val upstream: h_2<f_2>) : h_2<String> {
    /**
     * Every collect call wraps the given collector anew and collects upstream again.
     */
    override suspend fun collect(collector: i_2<String>) {
        val mopDisplayNameCollector = FailedMopDisplayNameCollector(collector)
        upstream.collect(mopDisplayNameCollector)
    }
}
