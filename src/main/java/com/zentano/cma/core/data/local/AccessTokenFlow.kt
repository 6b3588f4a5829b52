package com.zentano.cma.core.data.local

import h2.f_2
import lc.h_2
import lc.i_2

class AccessTokenFlow(private val upstream: h_2<f_2>) : h_2<String> {
    /**
     * Each collect call builds a new wrapper and starts its own collection of upstream.
     */
    override suspend fun collect(collector: i_2<String>) {
        val accessTokenCollector = AccessTokenCollector(collector)
        upstream.collect(accessTokenCollector)
    }
}
