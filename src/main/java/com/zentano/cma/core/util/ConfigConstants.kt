/*
 * Pairs remote-configuration key names with fallback values; each key constant names a setting,
 * and a matching _VALUE constant, where one exists, holds its default. Every value is a
 * compile-time String, including numbers and flags, so any reader must parse them, for example
 * turning "60" into a number or comparing a flag's text with "true". Some keys have no default in
 * this object, among them QOE_SDK_ENABLED, the customer support and return opt keys,
 * WHATS_NEW_TEXT, RE_AUTH_DURATION_SECONDS, the SSU keys and HELP_WITH_BILL. A few defaults sit
 * apart from their keys, so a key and its _VALUE are matched by name, not by position.
 */
package com.zentano.cma.core.util

object ConfigConstants {

    //region ConfigConstants
    const val QOE_SDK_ENABLED = "qoe_sdk_enabled"
    /**
     * Its default, STREAM_STB_LOOKUP_INTERVAL_SECONDS_VALUE, is declared further down rather than
     * next to this key.
     */
    const val STREAM_STB_LOOKUP_INTERVAL_SECONDS = "streamstb_lookup_interval_seconds"
    /**
     * LAN setup, port forwarding, DNS management and port management are four separate keys whose
     * defaults all point to the same router-management page, so each can be changed independently
     * in configuration.
     */
    const val LAN_SETUP = "lan_setup"
    const val LAN_SETUP_VALUE = "https://www.acme-net.example/internet/manage-router"
    const val PORT_FORWARDING = "port_forwarding"
    const val PORT_FORWARDING_VALUE = "https://www.acme-net.example/internet/manage-router"
    const val DNS_MANAGEMENT = "dns_management"
    const val DNS_MANAGEMENT_VALUE = "https://www.acme-net.example/internet/manage-router"
    const val PORT_MANAGEMENT = "port_management"
    const val PORT_MANAGEMENT_VALUE = "https://www.acme-net.example/internet/manage-router"
    const val MAX_LIMIT_EXCEEDED_BUTTON = "max_limit_exceeded_button"
    const val MAX_LIMIT_EXCEEDED_BUTTON_VALUE = "Go to Acme website"
    const val MAX_LIMIT_EXCEEDED_TEXT = "max_limit_exceeded_text"
    const val MAX_LIMIT_EXCEEDED_TEXT_VALUE = "Please update your Auto Pay settings on the Acme website"
    const val GRANDFATHERED_LINK = "grandfathered_link"
    const val GRANDFATHERED_LINK_VALUE = "https://www.acme-net.example/pay-bill/automatic-payments"
    const val GRANDFATHERED_TEXT = "grandfathered_text"
    const val GRANDFATHERED_TEXT_VALUE = "View your Auto Pay settings on the Acme website"
    const val EXTENDER_SUPPRESS_INTERVAL = "extender_suppress_interval"
    const val EXTENDER_SUPPRESS_INTERVAL_VALUE = "14"
    const val AD_ENABLED = "ad_enabled"
    const val AD_ENABLED_VALUE = "false"
    const val DEAD_SPOT_INTERVAL = "deadspot_interval"
    const val DEAD_SPOT_INTERVAL_VALUE = "60"
    const val FORGOT_USERID_URL = "forgot_userid_url"
    const val FORGOT_USERID_URL_VALUE = "https://www.acme-net.example/recover-id/"
    /**
     * Forgot-password and reset-password defaults are identical; the active temporary reset
     * default adds one more query parameter to that same address.
     */
    const val FORGOT_PASSWORD_URL = "forgot_password_url"
    const val FORGOT_PASSWORD_URL_VALUE = "https://www.acme-net.example/reset-password/?source=myacme"
    const val RESET_PASSWORD_URL = "reset_password_url"
    const val RESET_PASSWORD_URL_VALUE = "https://www.acme-net.example/reset-password/?source=myacme"
    const val CREATE_USERID_URL = "create_userid_url"
    const val CREATE_USERID_URL_VALUE = "https://www.acme-net.example/profile/create-acme-id"
    const val ACTIVE_TEMP_RESET_PASSWORD_URL = "active_temp_reset_password_url"
    const val ACTIVE_TEMP_RESET_PASSWORD_URL_VALUE = "https://www.acme-net.example/reset-password/?source=myacme&type=templogin"
    const val BILL_PAY_TOS_URL = "billpay_tos"
    const val BILL_PAY_TOS_URL_VALUE =
        "https://www.acme-net.example/pages/Online-BillPay-Terms-of-Service.html"
    const val OPTIMUM_PRIVACY_POLICY_URL = "optimum_privacy_policy_url"
    const val OPTIMUM_PRIVACY_POLICY_URL_VALUE =
        "https://www.acme.example/terms-of-service/privacy/Customer-Privacy/acme-customer-privacy-policy"
    const val SALUTATION_GREETINGS = "salutation_greetings"
    /**
     * JSON array of four greeting windows in 12-hour text: 2:00am–11:59am, 12:00pm–5:59pm,
     * 6:00pm–11:59pm and 12:00am–1:59am, which together cover the whole day without overlap;
     * escaped quotes are required because this is a Kotlin string literal.
     */
    const val SALUTATION_GREETINGS_VALUE =
        "[{\"greeting\":\"Good Morning!\",\"startTime\":\"2:00am\",\"endTime\":\"11:59am\"},{\"greeting\":\"Good Afternoon!\",\"startTime\":\"12:00pm\",\"endTime\":\"5:59pm\"},{\"greeting\":\"Good Evening!\",\"startTime\":\"6:00pm\",\"endTime\":\"11:59pm\"},{\"greeting\":\"Night Owl!\",\"startTime\":\"12:00am\",\"endTime\":\"1:59am\"}]"
    const val PRIVACY_POLICY_URL = "privacy_policy_url"
    const val PRIVACY_POLICY_URL_VALUE =
        "https://www.acme.example/terms-of-service/privacy/Customer-Privacy/app-privacy-notice"
    const val TOS_URL = "tos_url"
    const val TOS_URL_VALUE = "https://www.acme.example/terms-of-service/support-app"
    const val AUTOPAY_TOS_URL = "autopay_tos_url"
    const val AUTOPAY_TOS_URL_VALUE =
        "https://www.acme.example/terms-of-service/auto-pay"
    /**
     * Its default is SERVICE_RESTORING_WINDOW_VALUE, whose name differs from this key's, so a
     * search by name alone will not find the pair.
     */
    const val SERVICE_RESTORATION_WINDOW = "service_restoration_window"
    const val SERVICE_RESTORING_WINDOW_VALUE = "3600"
    const val CUSTOMER_SUPPORT_OPT_EAST = "customer_support_opt_east"
    const val CUSTOMER_SUPPORT_OPT_WEST = "customer_support_opt_west"
    const val TROUBLESHOOTING_SUPPORT_NUMBER = "troubleshooting_support"
    const val TROUBLESHOOTING_SUPPORT_NUMBER_VALUE = "18885550100"

    /**
     * East and west ad units are separate keys, so each region can receive a different id from
     * configuration.
     */
    const val EAST_AD_ID = "east_ad_id"
    const val EAST_AD_ID_VALUE = "YOUR_EAST_AD_UNIT_ID"
    const val WEST_AD_ID = "west_ad_id"
    const val WEST_AD_ID_VALUE = "YOUR_WEST_AD_UNIT_ID"
    // Return opt
    const val RETURN_OPT_EAST = "return_opt_east"
    const val RETURN_OPT_WEST = "return_opt_west"

    const val FEEDBACK_TEXT = "feedback_url"
    const val FEEDBACK_TEXT_VALUE = "https://customerexperience.acme.example/jfe/form/YOUR_SURVEY_ID"

    const val WHATS_NEW_TEXT = "whats_new"
    const val RE_AUTH_DURATION_SECONDS = "re_auth_duration_seconds"

    const val ENABLE_CHAT_SUPPORT_TEXT = "enable_chat_support"

    const val ASAPP_APP_ID = "asapp_app_id"
    const val ASAPP_APP_ID_VALUE = "YOUR_ASAPP_APP_ID"

    const val ASAPP_HOST = "asapp_host"
    const val ASAPP_HOST_VALUE = "acmefixed.asapp.example"

    const val ASM_THRESHOLD_DURATION = "asm_threshold_duration"
    const val ASM_THRESHOLD_DURATION_VALUE = "3600"

    /**
     * Default for STREAM_STB_LOOKUP_INTERVAL_SECONDS; the key's name gives the unit as seconds, so
     * this is three seconds.
     */
    const val STREAM_STB_LOOKUP_INTERVAL_SECONDS_VALUE = "3"

    const val QOE_SDK_PROMPT_WINDOW_DAYS = "qoe_sdk_prompt_window_days"

    const val APP_RATING_ENABLED = "app_rating_enabled"
    const val APP_RATING_ENABLED_VALUE = "false"

    const val APP_RATING_WINDOW = "app_rating_window_days"
    const val APP_RATING_WINDOW_VALUE = "120"

    const val SSU_CONFIG = "ssu"
    const val SSU_TUTORIAL_VIDEO = "ssu_instructional_video_url"

    /**
     * Default for ENABLE_CHAT_SUPPORT_TEXT, declared apart from its key; like the other flags it
     * is the text "false", not a Boolean.
     */
    const val ENABLE_CHAT_SUPPORT_TEXT_VALUE = "false"
    const val HELP_WITH_BILL = "help_with_bill"
    //endregion

    //region QualifiedValues
    const val TRUE_CHECK = "true"
    //endregion
}
