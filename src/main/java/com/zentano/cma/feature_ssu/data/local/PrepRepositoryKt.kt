package com.zentano.cma.feature_ssu.data.local

import yc.b_2
import yc.e_2
import yc.v_2

/**
 * Created once and reused by every loadPrepScreenContent call.
 */
internal val jsonParser: b_2 = v_2.b(null, { json: e_2 ->
    json.c(true)
}, 1, null)
