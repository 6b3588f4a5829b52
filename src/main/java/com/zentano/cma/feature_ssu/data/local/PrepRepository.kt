/*
 * Reads the bundled raw resource prep_screen_content and decodes it into PrepScreenData with the
 * shared jsonParser.
 */
package com.zentano.cma.feature_ssu.data.local

import android.app.Application
import javax.inject.Inject

import com.zentano.cma.R

class PrepRepository @Inject constructor(val application: Application) {

    fun loadPrepScreenContent(): PrepScreenData {
        val inputStream = application.resources.openRawResource(R.raw.prep_screen_content)
        val jsonString = inputStream.bufferedReader().use { it.readText() }
        // Malformed JSON or a missing required field throws to the caller.
        return jsonParser.decodeFromString(PrepScreenData.serializer(), jsonString)
    }
}
