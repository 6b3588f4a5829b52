/*
 * Loads help-with-bill content from a raw JSON resource into a Compose-observable list and looks
 * up entries by screen. The list starts empty, so loadHelpWithBillDataFromAsset must run before
 * lookups can find anything.
 */
package com.zentano.cma.core.data.local

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentano.cma.R
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.data.model.HelpWithBillModel
import java.io.InputStream
import java.nio.charset.Charset

object HelpWithBillState {
    var helpWithBillModel : List<HelpWithBillModel> by mutableStateOf(listOf())
    fun loadHelpWithBillDataFromAsset(application: Context) : String{
        var json = ""
        try {
            val inputStream: InputStream = application.resources.openRawResource(R.raw.help_with_bill)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val charset = Charset.forName("UTF-8")
            json = String(buffer,charset)
            // On any exception, the list keeps its previous value. The text read so far is still
            // returned, which stays at its initial value if opening the resource failed.
            helpWithBillModel = Gson().fromJson(json,object : TypeToken<List<HelpWithBillModel>>(){}.type)
        }catch (ex:Exception){
            CMAAnalytics.logException(ex)
        }
        return json
    }

    /**
     * Returns the first entry whose forScreen matches, or null when nothing is loaded or no entry
     * matches.
     */
    fun getBillingContentByScreen(forScreen : String):HelpWithBillModel? = if(helpWithBillModel.isNullOrEmpty()) null
    else helpWithBillModel.firstOrNull { it.forScreen == forScreen }
}
