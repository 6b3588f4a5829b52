/*
 * Holds app configuration in a process-wide singleton. loadConfigFromAsset parses the raw
 * ecommerce_config resource into configItem. Each get function then looks up one key through
 * getConfigItemByKey and parses its JSON value with Gson into its own field or into
 * HelpWithBillState. loadConfigFromAsset must run first, since until it succeeds every lookup
 * returns an empty string. Failures are sent to CMAAnalytics and leave the earlier value in place.
 */
package com.zentano.cma.core.data.local

import android.app.Application
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentano.cma.R
import com.zentano.cma.core.data.local.model.ConfigItem
import com.zentano.cma.core.data.local.model.SalutationGreetingsItem
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.model.SSUConfigResponse
import com.zentano.cma.feature_auth.data.model.WhatsNewResponse
import com.zentano.cma.feature_billpay.data.model.HelpWithBillModel
import timber.log.Timber
import java.nio.charset.Charset

object ConfigState {
    var configItem: List<ConfigItem> = listOf()
    var ssuConfigData: SSUConfigResponse? = null
    var whatsnewData1: WhatsNewResponse? = null
    var greetingsData: Array<SalutationGreetingsItem> = arrayOf()

    fun loadConfigFromAsset(application: Application): String {
        var json = ""
        try {

            val ecommerceInputStream = application.resources.openRawResource(R.raw.ecommerce_config)
            // Sizes the buffer from available() and reads once, so the whole resource is expected
            // to arrive in that single read.
            val ecommerceAsArrayBuffer = ByteArray(ecommerceInputStream.available())
            ecommerceInputStream.read(ecommerceAsArrayBuffer)
            ecommerceInputStream.close()
            json = String(ecommerceAsArrayBuffer, Charset.forName("UTF-8"))

            val listPersonType = object : TypeToken<List<ConfigItem>>() {}.type
            // Parses a JSON array of ConfigItem; the TypeToken keeps the generic list type that
            // Gson needs.
            configItem = Gson().fromJson(json, listPersonType)
        } catch (ex: Exception) {
            // On failure configItem keeps its earlier value. The returned string is empty if
            // reading failed, or holds the raw text if only parsing failed.
            CMAAnalytics.logException(ex)
        }
        return json
    }

    fun getConfigItemByKey(key : String) : String{
        val item = configItem.firstOrNull{it.configKey == key}
        // Returns the value of the first item whose configKey matches; a missing key or a null
        // value gives an empty string.
        return item?.value.orEmpty()
    }
    fun getHelpWithBillingData(){
       val helpWithBillJson = getConfigItemByKey("help_with_bill")
        try{
            val listWhatsNew = object : TypeToken<List<HelpWithBillModel>>() {}.type
            HelpWithBillState.helpWithBillModel = Gson().fromJson(helpWithBillJson, listWhatsNew)
        }
        catch (e: Exception){
            CMAAnalytics.logException(e)
        }
    }
    fun getSSUConfig(){

        val ssuConfig = getConfigItemByKey("ssu")
        Timber.tag("ssuConfig").d("ON_START ssuConfig %s ", ssuConfig)
        try{
            val ssuConfigType = object : TypeToken<SSUConfigResponse>() {}.type
            ssuConfigData = Gson().fromJson(ssuConfig, ssuConfigType)
            Timber.tag("ssuConfig").d("ON_START ssuConfigData %s ", ssuConfigData?.toString())
        }
        catch (e: Exception){
            CMAAnalytics.logException(e)
        }
    }

    fun getSalutationGreetings() {
        var salutationGreetings = getConfigItemByKey("salutation_greetings")

        // A missing or empty key falls back to four built-in greetings whose time ranges together
        // cover the whole day.
        if(salutationGreetings.isEmpty()) {
            salutationGreetings = "[{\"greeting\":\"Good Morning!\",\"startTime\":\"2:00am\",\"endTime\":\"11:59am\"},{\"greeting\":\"Good Afternoon!\",\"startTime\":\"12:00pm\",\"endTime\":\"5:59pm\"},{\"greeting\":\"Good Evening!\",\"startTime\":\"6:00pm\",\"endTime\":\"11:59pm\"},{\"greeting\":\"Night Owl!\",\"startTime\":\"12:00am\",\"endTime\":\"1:59am\"}]"
        }

        try{
            val arrayGreetingType = object : TypeToken<Array<SalutationGreetingsItem>>() {}.type
            greetingsData = Gson().fromJson(salutationGreetings, arrayGreetingType)
        }
        catch (e: Exception){
            CMAAnalytics.logException(e)
        }
    }

    fun getWhatsNew(){

        val whatsnew = getConfigItemByKey("whats_new")
        Timber.tag("Whatsnew").d("ON_START getWhatsnew %s ",whatsnew)
        try{
            val listWhatsNew = object : TypeToken<WhatsNewResponse>() {}.type
            whatsnewData1 = Gson().fromJson(whatsnew, listWhatsNew)
        }
        catch (e: Exception){
            CMAAnalytics.logException(e)
        }
    }
}
