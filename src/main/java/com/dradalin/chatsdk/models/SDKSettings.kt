/*
 * Settings record read from JSON through Gson, with each property bound to a PascalCase key by
 * SerializedName. Some Kotlin names differ from their keys, such as callInProgressMessage, which
 * is read from BlockingMessage.
 */
package com.dradalin.chatsdk.models

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor. Gson then
 * fills keys missing from the JSON with these defaults instead of zero or null.
 */
data class SDKSettings(
    @SerializedName("RedactionRules")
    val redactionRules: List<RedactionRule> = emptyList(),
    @SerializedName("IsClientRedactionEnabled")
    val isClientRedactionEnabled: Boolean = true,
    @SerializedName("IsPhotoUploadingEnabled")
    val isPhotoUploadingEnabled: Boolean = false,
    @SerializedName("IsDocumentUploadingEnabled")
    val isDocumentUploadingEnabled: Boolean = false,
    @SerializedName("SupportedUploadMIMETypes")
    val supportedUploadMIMETypes: List<String> = listOf("image/*"),
    @SerializedName("ShowSendingIndicatorThresholdMS")
    val showSendingIndicatorThresholdMS: Long = 1000,
    @SerializedName("GlobalRequestTimeoutMS")
    val globalRequestTimeoutMS: Long = 15000,
    @SerializedName("InputUiEnterChatDelayMS")
    val inputUiEnterChatDelayMS: Long = 0,
    @SerializedName("BlockingMessage")
    val callInProgressMessage: String? = null,
    @SerializedName("ShowAutocomplete")
    val showAutocomplete: Boolean = true,
    @SerializedName("ShowAutocompleteInGenerativeAgent")
    val showAutocompleteInGenerativeAgent: Boolean = false,
    @SerializedName("IsPersistentNotificationEnabled")
    val isPersistentNotificationEnabled: Boolean = false,
    @SerializedName("IsV2FileUploadEnabled")
    val isFileUploadV2Enabled: Boolean = false,
    @SerializedName("PersistentNotificationPollInterval")
    val persistentNotificationPollInterval: Long = 30000,
)
