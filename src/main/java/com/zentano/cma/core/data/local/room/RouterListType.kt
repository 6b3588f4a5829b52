/*
 * Subclasses Gson's TypeToken so that Router is available as its runtime type.
 */
package com.zentano.cma.core.data.local.room

import com.google.gson.reflect.TypeToken
import com.zentano.cma.feature_mywifi.data.model.lightspeed.Router

class RouterListType : TypeToken<Router>()
