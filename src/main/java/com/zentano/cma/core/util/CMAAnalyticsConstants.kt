/*
 * Declares one Kotlin object that holds only compile-time String constants, with no functions or
 * mutable state; names beginning EVENT_, ON_CLICK_, SCREEN_ and USER_PROPERTY_ group event labels,
 * click labels, screen labels and user-property strings. Callers read the values by name, and
 * nothing here computes, validates or sends them. Each member is a const val, so the compiler
 * copies the literal into every call site, and a changed value reaches a caller only after that
 * caller is recompiled. Several members share a value or are built from another member by
 * concatenation, so editing one string can affect more than the line touched.
 */
package com.zentano.cma.core.util

/**
 * As a Kotlin object this is a singleton, but on the JVM its const members compile to public
 * static final fields of CMAAnalyticsConstants. Java code therefore reads them as
 * CMAAnalyticsConstants.NAME without going through INSTANCE, and Kotlin code may use them as
 * annotation arguments. Values keep their case, spacing and punctuation exactly as written. Kotlin
 * String equality is case-sensitive, so strings here that differ only in case are distinct keys.
 */
object CMAAnalyticsConstants {

    /**
     * Five of the six EVENT_ values are a SCREEN_WIFI_HOMEPAGE_ value with a suffix added. For
     * example, SCREEN_WIFI_HOMEPAGE_ONE_EXTENDER_OFFLINE, "wifi_homepage_extender_offline", plus
     * "_fix_extender" gives this string. The link is purely textual, so editing either side does
     * not update the other. These six declare an explicit String type, while elsewhere the type is
     * inferred; both forms give the same String constant.
     */
    const val EVENT_WIFI_HOMEPAGE_ONE_EXTENDER_OFFLINE: String = "wifi_homepage_extender_offline_fix_extender"
    const val EVENT_WIFI_HOMEPAGE_EXTENDER_WEAK: String = "wifi_homepage_extender_weak_signal_fix_extender"
    const val EVENT_WIFI_HOMEPAGE_MULTIPLE_EXTENDERS_OFFLINE: String =
        "wifi_homepage_multiple_extenders_offline_fix_extenders"
    /**
     * The suffix here is "_Lets_fix_it", with a capital L, unlike the all-lowercase suffixes of
     * its neighbours. It extends SCREEN_WIFI_HOMEPAGE_OFFLINE_NO_OUTAGE, "wifi_homepage_offline",
     * so an exact match must use that casing.
     */
    const val EVENT_WIFI_HOMEPAGE_OFFLINE_NO_OUTAGE: String = "wifi_homepage_offline_Lets_fix_it"
    /**
     * This value is the shared string of SCREEN_WIFI_HOMEPAGE_OUTAGE and
     * SCREEN_WIFI_HOMEPAGE_OFFLINE_OUTAGE, "wifi_homepage_outage", followed by "_more_info".
     */
    const val EVENT_WIFI_HOMEPAGE_OFFLINE_OUTAGE: String = "wifi_homepage_outage_more_info"
    /**
     * This is the one EVENT_ value that does not extend its SCREEN_ namesake.
     * SCREEN_WIFI_HOMEPAGE_BYOM_OFFLINE holds "wifi_homepage_byor_and_byom_offline", a different
     * string, so stripping a suffix from this event does not recover that screen value.
     */
    const val EVENT_WIFI_HOMEPAGE_BYOM_OFFLINE: String = "wifi_homepage_byom_optimum_modem_offline"

    /**
     * The ON_CLICK_ values in this block are lowercase snake_case with no shared prefix. Nothing
     * in the string itself marks it as a click label rather than a screen label, and
     * ON_CLICK_BILLING_AND_PAYMENT_HISTORY is even identical to a SCREEN_ value.
     */
    const val ON_CLICK_ENROLLED_PAY_NOW = "enrolled_pay_now"
    const val ON_CLICK_ENROLLED_ILL_DO_IT_LATER = "enrolled_ill_do_it_later"
    /**
     * These six values form three pairs. Each lets_do_it_ label has a maybe_later_ twin with the
     * same tail: enroll_in_ap_pb, add_ap_to_pb or add_pb_to_ap. The tail tells the offers apart
     * and the head tells the two answers apart, so a new offer keeps that split only if both
     * halves are declared.
     */
    const val ON_CLICK_LETS_DO_IT_ENROLL_IN_AP_PB = "lets_do_it_enroll_in_ap_pb"
    const val ON_CLICK_MAYBE_LATER_ENROLL_IN_AP_PB = "maybe_later_enroll_in_ap_pb"
    const val ON_CLICK_LETS_DO_IT_ADD_AP_TO_PB = "lets_do_it_add_ap_to_pb"
    const val ON_CLICK_MAYBE_LATER_ADD_AP_TO_PB = "maybe_later_add_ap_to_pb"
    const val ON_CLICK_LETS_DO_IT_ADD_PB_TO_AP = "lets_do_it_add_pb_to_ap"
    const val ON_CLICK_MAYBE_LATER_ADD_PB_TO_AP = "maybe_later_add_pb_to_ap"
    const val ON_CLICK_PAPERLESS_BILLING = "paperless_billing"
    const val ON_CLICK_DOWNLOADS = "downloads"
    /**
     * Each of the three chat_quickpay_ values reads as "chat_" in front of a SCREEN_QUICKPAY_
     * value. For example, "chat_" + "quickpay_payment_failed" gives this one, and the
     * blocked_de_auth and manual_blocked labels follow the same rule. These are separate literals,
     * so editing a screen value leaves them unchanged.
     */
    const val ON_CLICK_CHAT_QUICKPAY_PAYMENT_FAILED = "chat_quickpay_payment_failed"
    const val ON_CLICK_CHAT_QUICKPAY_ONLINE_PAYMENT_BLOCKED_DE_AUTH = "chat_quickpay_online_payment_blocked_de_auth"
    const val ON_CLICK_CHAT_QUICKPAY_ONLINE_PAYMENT_MANUAL_BLOCKED = "chat_quickpay_online_payment_manual_blocked"
    /**
     * This value is the full value of ON_CLICK_SWITCH_PAYMENT_METHOD, declared next, followed by
     * "_to_ach". A consumer that matches by prefix rather than by equality would count this click
     * under both constants.
     */
    const val ON_CLICK_SWITCH_PAYMENT_METHOD_TO_ACH = "switch_payment_method_to_ach"
    const val ON_CLICK_SWITCH_PAYMENT_METHOD = "switch_payment_method"
    /**
     * This holds the same literal as SCREEN_BILLING_AND_PAYMENT_HISTORY in the billing block, so
     * the string alone does not tell this click from that screen. The screen constant feeds two
     * derived values by concatenation. This constant is a separate literal and would not follow a
     * change to it.
     */
    const val ON_CLICK_BILLING_AND_PAYMENT_HISTORY = "billing_and_payment_history"
    const val ON_CLICK_ENROLL_IN_AUTO_PAY = "enroll_in_auto_pay"
    const val ON_CLICK_AUTO_PAY = "auto_pay"
    const val ON_CLICK_AUTO_PAY_MAYBE_LATER = "auto_pay_maybe_later"
    const val ON_CLICK_PAY_WITH_QUICK_PAY = "pay_with_quick_pay"
    const val ON_CLICK_MAKE_PAYMENT_PAY_NOW = "make_payment_pay_now"
    /**
     * These two spell the word as autopay, while ON_CLICK_AUTO_PAY, ON_CLICK_ENROLL_IN_AUTO_PAY
     * and ON_CLICK_AUTO_PAY_MAYBE_LATER use auto_pay. A search or filter written with one spelling
     * will not find the other.
     */
    const val ON_CLICK_AUTOPAY_PROMPT_LETS_DO_IT = "autopay_prompt_lets_do_it"
    const val ON_CLICK_AUTOPAY_PROMPT_NO_THANKS = "autopay_prompt_no_thanks"

    /**
     * This equals the tail of SCREEN_AUTHENTICATION_HARD_PAVED_STATUS_RESET_PASSWORD, which is
     * "authentication_" followed by this exact string. Both are plain literals, so they stay
     * aligned only if edited together.
     */
    const val ON_CLICK_HARD_PAVED_STATUS_RESET_PASSWORD = "hard_paved_status_reset_password"
    const val ON_CLICK_CHAT_VIEW_MY_BILL_FAILED = "chat_view_my_bill_failed"
    /**
     * This reads as "chat_" followed by the value of SCREEN_ERROR_PAYMENT_SYSTEM_NOT_AVAILABLE,
     * the same shape as the chat_quickpay_ labels above. It is written out in full, so the two are
     * not linked.
     */
    const val ON_CLICK_CHAT_ERROR_PAYMENT_SYSTEM_NOT_AVAILABLE = "chat_error_payment_system_not_available"
    const val ON_CLICK_VIEW_MY_BILL = "view_my_bill"
    const val ON_CLICK_VIEW_MY_LAST_BILL = "view_my_last_bill"
    /**
     * Values in the restart_ family put a device word between "restart_" and the state. Here that
     * word is the literal letters xxx, which this object stores verbatim with no substitution. In
     * RESTART_GATEWAY_RESTARTING and RESTART_GATEWAY_BACK_ONLINE the word is the capitalised
     * Gateway.
     */
    const val SCREEN_RESTART_XXX_RESTARTING = "restart_xxx_restarting"
    const val SCREEN_RESTART_XXX_BACK_ONLINE = "restart_xxx_back_online"
    const val SCREEN_RESTART_IMPROVESPEED_GATEWAY_BACK_ONLINE = "restart_improvespeed_gateway_back_online"
    /**
     * Despite their SCREEN_RESTART_ names, these two values start with "ts_", the prefix of the
     * troubleshooting block. SCREEN_RESTART_XXX_INTERNET_WORKS and
     * SCREEN_T_S_XXX_INTERNET_WORK_NOW differ only in that the latter ends with "_now", so they
     * are separate keys, and a prefix match on the shorter one also catches the longer.
     */
    const val SCREEN_RESTART_MY_NETWORK_DETAILS = "ts_restart_my_network_details"
    const val SCREEN_RESTART_XXX_INTERNET_WORKS = "ts_xxx_internet_works"

    /**
     * The four scheduled-payment-failed values form a two-by-two grid: the cause (duplicate or
     * techdifficulty) crossed with the balance (amountdue or noamountdue). Within each segment the
     * words run together without underscores, so only the segments can be split on "_".
     */
    const val SCREEN_SCHEDULED_PAYMENT_FAILED_DUPLICATE_AMOUNT_DUE =
        "scheduledpaymentfailed_duplicate_amountdue"
    const val SCREEN_SCHEDULED_PAYMENT_FAILED_DUPLICATE_NO_AMOUNT_DUE =
        "scheduledpaymentfailed_duplicate_noamountdue"
    const val SCREEN_SCHEDULED_PAYMENT_FAILED_TECH_DIFFICULTY_AMOUNT_DUE =
        "scheduledpaymentfailed_techdifficulty_amountdue"
    const val SCREEN_SCHEDULED_PAYMENT_FAILED_TECH_DIFFICULTY_NO_AMOUNT_DUE =
        "scheduledpaymentfailed_techdifficulty_noamountdue"
    /**
     * This starts with a capital M, "Mybill_", while SCREEN_MY_BILL_MAKE_A_PAYMENT and several
     * click labels use lowercase "mybill_". Under case-sensitive comparison the two prefixes
     * differ, so gathering this area by prefix needs a case-insensitive match.
     */
    const val SCREEN_MY_BILL_MAKE_A_PAYMENT_NO_PAYMENT_DUE =
        "Mybill_makeapayment_No_payment_due"
    /**
     * SCREEN_TECHNICAL_DIFFICULTIES and SCREEN_WIFI_TECHNICAL_DIFFICULTIES hold the identical
     * string. Once recorded, the text cannot show which of the two constants produced it.
     */
    const val SCREEN_TECHNICAL_DIFFICULTIES = "wifi_technical_difficulties"
    const val SCREEN_WIFI_TECHNICAL_DIFFICULTIES = "wifi_technical_difficulties"
    const val SCREEN_EXTENDER_WEAK_SIGNAL_MULTIPLE_EXTENDERS_LETS_FIX =
        "extender_weaksignal_mutliple_extenders_letsfix"
    const val ON_CLICK_PAIRED_MY_REMOTE = "paired_my_remote"
    /**
     * Several click values in this block are phrases, with spaces, capitals and apostrophes,
     * rather than snake_case keys. This one uses the typographic right single quotation mark.
     * ON_CLICK_I_CANT_CONTROL_MY_TV_WITH_REMOTE and
     * ON_CLICK_I_CANT_USE_VOICE_CONTROL_ON_THE_REMOTE use the ASCII apostrophe instead, so a
     * search or comparison typed with one character will not match the other.
     */
    const val ON_CLICK_MY_REMOTE_DOES_NOT_WORK_AT_ALL = "My remote doesn’t work at all"
    const val ON_CLICK_I_HAVE_A_PROBLEM_WITH_THE_OPTIMUM_TV_APP = "I have a problem with the optimum TV"
    const val ON_CLICK_I_CANT_CONTROL_MY_TV_WITH_REMOTE = "I can't control my tv with the remote"
    const val ON_CLICK_I_HAVE_A_PROBLEM_WITH_MY_STREAM_REMOTE = "I have a problem with my stream remote"
    const val ON_CLICK_IWANTTOTS_OUTAGEINAREA = "Iwanttots_outageinarea"
    const val ON_CLICK_MAYBELATER_OUTAGEINAREA = "maybelater_outageinarea"
    const val ON_CLICK_TROUBLESHOOT_MY_TV_SERVICE = "Troubleshoot my tv service"
    const val ON_CLICK_I_CANT_USE_VOICE_CONTROL_ON_THE_REMOTE = "I can't use voice control on the remote"
    const val ON_CLICK_REMOTE_CONTROLS_TV = "remote_controls_tv"
    const val ON_CLICK_REMOTE_WORKS_NOW = "remote_works_now"
    /**
     * This phrase contains a comma as well as spaces. A consumer that splits values on commas or
     * whitespace would break it into several pieces.
     */
    const val ON_CLICK_REMOTE_DOES_NOT_WORK_UNLESS_I_POINT_AT_STREAM_BOX = "Remote does not work, unless I point is at the stream box"
    const val ON_CLICK_INSTALL_OPTIMUM_STREAM = "Install Optimum Stream"
    const val ON_CLICK_STREAM_OUTAGEINAREA_MAYBELATER = "outageinarea_maybelater"
    const val ON_CLICK_OUTAGEINAREA_ISTILLWANTTORUNASPEEDTEST = "outageinarea_istillwanttorunaspeedtest"

    /**
     * The four myhome_ click values are lowercase except ON_CLICK_MY_HOME_MY_WIFI, whose value
     * ends in uppercase WIFI. Under case-sensitive matching, "myhome_WIFI" and "myhome_wifi" are
     * different keys.
     */
    const val ON_CLICK_MY_HOME_MY_BILL = "myhome_mybill"
    const val ON_CLICK_MY_HOME_MY_WIFI = "myhome_WIFI"
    const val ON_CLICK_MY_HOME_MY_TV = "myhome_tv"
    const val ON_CLICK_MY_HOME_MY_ACCOUNT = "myhome_myaccount"
    /**
     * Four click values share the bnp_ prefix. ON_CLICK_BNP_RATES_AND_PACKAGES contains an
     * ampersand, which must be percent-encoded in a URL query and escaped in HTML.
     * SCREEN_BILLING_VIEW_RATES_AND_PACKAGES carries the same rates&packages tail.
     */
    const val ON_CLICK_BNP_VIEW_BILL = "bnp_viewbill"
    const val ON_CLICK_BNP_CANCEL_PAYMENT = "bnp_cancelpayment"
    const val ON_CLICK_BNP_RATES_AND_PACKAGES = "bnp_rates&packages"
    const val ON_CLICK_BNP_ACP = "bnp_acp"
    const val ON_CLICK_CHAT_MYACCOUNT = "chat_myaccount"
    const val ON_CLICK_CHAT_IN_MY_BILL = "chat_in_my_bill"
    const val ON_CLICK_CHAT_IN_VIEW_BILL = "chat_in_view_bill"
    const val ON_CLICK_CHAT_BILLINGMENU_HELPWITHBILLING = "chat_billingmenu_helpwithbilling"
    /**
     * These click values for the bill area use lowercase "mybill_", while many screen values for
     * the same area start with "Mybill_". The case difference keeps the clicks and the screens
     * under separate prefixes.
     */
    const val ON_CLICK_MY_BILL_BILLING_PAYMENT_HISTORY = "mybill_billing_payment_history"
    const val ON_CLICK_MY_BILL_BILLING_PREFERENCES = "mybill_billing_preferences"
    const val ON_CLICK_MY_BILL_HELP_WITH_BILLING = "mybill_help_with_billing"
    const val ON_CLICK_MY_BILL_VIEW_MY_BILL = "mybill_view_my_bill"
    /**
     * The flow_, learn_more_ and allow_ screen values are lowercase snake_case. The four allow_
     * values here share that prefix with SCREEN_ALLOW_LOCATION_ACCESS_ALL_THE_TIME and
     * SCREEN_ALLOW_MAKE_AND_MANAGE_PHONE_CALLS, which are declared further down.
     */
    const val SCREEN_FLOW_START_ARE_YOU_SURE = "flow_start_are_you_sure"
    const val SCREEN_FLOW_TWO_ARE_YOU_SURE = "flow_two_are_you_sure"
    const val SCREEN_LEARN_MORE_FLOW_TWO = "learn_more_flow_two"
    const val SCREEN_LEARN_MORE_HELP_US_IMPROVE_YOUR_EXP = "learn_more_help_us_improve_your_exp"
    const val SCREEN_ALLOW_ACCESS_YOUR_PHONE_CALL_LOGS = "allow_access_your_phone_call_logs"
    const val SCREEN_ALLOW_SEND_YOU_NOTIFICATIONS = "allow_send_you_notifications"
    const val SCREEN_ALLOW_ACCESS_THIS_DEVICES_LOCATION = "allow_access_this_devices_location"
    const val SCREEN_ALLOW_USAGE_ACCESS_FLOW_TWO = "allow_usage_access_flow_two"

    /**
     * This failure label has no SCREEN_ prefix in its name and no spotlight segment in its value.
     * That sets it apart from the google_ad_spotlight values declared later, none of which it
     * matches by prefix.
     */
    const val GOOGLE_AD_FAILURE = "google_ad_failure"

    //    Send Data
    const val SEND_BILLING_NOTIFICATION_SCREEN = "send_billing_notification_screen"

    const val SCREEN_HOME_PROFILES_FAILED = "home_profiles_failed"

    /**
     * A phrase value with a space and a capital E, like the TV click phrases above, rather than
     * snake_case.
     */
    const val ON_CLICK_EDIT_ICON = "Edit icon"

    /**
     * The extender6e_ values here, the extender6_ block and the extender5_ block reuse nearly the
     * same tails. For example, extender6e_press_wps_button, extender6_press_wps_button and
     * extender5_press_wps_button differ only in the model segment. A step added for one model has
     * no counterpart for the others unless it is declared there too.
     */
    const val SCREEN_EXTENDER_SIX_E_PLUG_IN_EXTENDER = "extender6e_plug_in_extender"
    /**
     * The pair step is spelled three ways across the models: "extender6e_let'spair_extender" here,
     * with an apostrophe; "extender6_letspair_extender"; and "extender5_lets_pair_extender". A
     * query that joins the models by tail must list each spelling.
     */
    const val SCREEN_EXTENDER_SIX_E_LETS_PAIR_EXTENDER = "extender6e_let'spair_extender"
    const val SCREEN_EXTENDER_SIX_E_WAIT_FOR_PAIRING_TO_COMPLETE = "extender6e_wait_for_pairing_to_complete"
    const val SCREEN_EXTENDER_SIX_E_EXTENDER_PAIRED = "extender6e_extender_paired"
    const val SCREEN_EXTENDER_SIX_E_INSTALL_SUCCESS = "extender6e_install_success"
    const val SCREEN_EXTENDER_SIX_E_INSTALL_CANCEL = "extender6e_install_cancel"
    /**
     * These ts_manual_restart_ values run words together, as in backonline, while the
     * extender_offline_ values use back_online. SCREEN_T_S_MANUAL_RESTART_EQUIPMENT_NOT_BACKONLINE
     * adds "not_" before backonline, so a contains match on "backonline" catches both the positive
     * and the negative equipment screens.
     */
    const val SCREEN_T_S_MANUAL_RESTART_MODEM_BACK_ONLINE = "ts_manual_restart_modem_backonline"
    const val SCREEN_T_S_MANUAL_RESTART_MODEM_RESTARTING = "ts_manual_restart_modem_restarting"
    const val SCREEN_T_S_MANUAL_RESTART_EQUIPMENT_BACKONLINE = "ts_manual_restart_equipment_backonline"
    const val SCREEN_T_S_MANUAL_RESTART_EQUIPMENT_NOT_BACKONLINE = "ts_manual_restart_equipment_not_backonline"
    const val SCREEN_T_S_MANUAL_RESTART_EQUIPMENT_RESTARTING = "ts_manual_restart_equipment_restarting"
    const val SCREEN_T_S_XXX_ISSUE_NOT_RESOLVED = "ts_xxx_issue_not_resolved"
    const val SCREEN_T_S_XXX_INTERNET_WORK_NOW = "ts_xxx_internet_works_now"

    const val SCREEN_EXTENDER_SIX_E_GET_EXTENDER_UP_AND_RUNNING = "extender6e_get_extender_up_and_running"
    /**
     * This value has no model segment, so nothing in the string ties it to extender6e or to any
     * other model. The constant name carries no SIX_E part either.
     */
    const val SCREEN_GO_TO_EXTENDER_THATS_OFFLINE = "go_to_the_extender_thats_offline"
    const val SCREEN_EXTENDER_SIX_E_POWER_OFF_AND_ON = "extender6e_power_off_and_on"
    const val SCREEN_EXTENDER_SIX_E_TAKE_OUT_EXTENDER = "extender6e_takeout_extender"

    const val SCREEN_EXTENDER_SIX_E_PRESS_WPS_BUTTON = "extender6e_press_wps_button"
    const val SCREEN_EXTENDER_SIX_E_CHECK_LIGHTS_ON_EXTENDER = "extender6e_check_lights_on_extender"
    const val SCREEN_EXTENDER_SIX_E_PAIRING_FAIL_FIRST_TIME = "extender6e_pairing_fail_first_time"
    const val SCREEN_EXTENDER_SIX_E_HALFWAY_ONE_EXTENDER = "extender6e_halfway_one_extender"
    const val SCREEN_EXTENDER_SIX_E_HALFWAY_MULTIPLE_EXTENDERS = "extender6e_halfway_multiple_extenders"
    const val SCREEN_EXTENDER_SIX_E_CONTACT_SUPPORT = "extender6e_contact_support"

    /**
     * Of the three model blocks, only extender6e and extender6 have proactive_placement values.
     * The extender5_ block has only find_goodspot and manual_placement tails for placement.
     */
    const val SCREEN_EXTENDER_SIX_E_PROACTIVE_PLACEMENT_GOOD_SPOT = "extender6e_proactive_placement_goodspot"
    const val SCREEN_EXTENDER_SIX_E_PROACTIVE_PLACEMENT_TOO_FAR = "extender6e_proactive_placement_too_far"
    const val SCREEN_EXTENDER_SIX_E_PROACTIVE_PLACEMENT_TOO_CLOSE = "extender6e_proactive_placement_too_close"
    const val SCREEN_EXTENDER_SIX_E_PROACTIVE_PLACEMENT_CONNECT_TO_HOME_NETWORK =
        "extender6e_proactive_placement_connect_to_home_network"
    const val SCREEN_EXTENDER_SIX_E_PROACTIVE_PLACEMENT_RETURN_EXTENDER =
        "extender6e_proactive_placement_return_extender"
    /**
     * The extender6e value keeps an apostrophe in can't, while the extender6 counterpart writes
     * cant. After the model segment the two tails are therefore not equal strings.
     */
    const val SCREEN_EXTENDER_SIX_E_PROACTIVE_PLACEMENT_TOO_CLOSE_STILL_CANT_FIND_GOOD_SPOT =
        "extender6e_proactive_placement_too_close_still_can't_find_good_spot"
    const val SCREEN_EXTENDER_SIX_E_FIND_GOOD_SPOT = "extender6e_find_goodspot"
    const val SCREEN_EXTENDER_SIX_E_MANUAL_PLACEMENT_GOOD_SPOT = "extender6e_manual_placement_goodspot"
    /**
     * The three tip sheets are numbered 1 to 3 directly after tipsheet, with no separator. The
     * extender6 and extender5 blocks repeat the same numbering.
     */
    const val SCREEN_EXTENDER_SIX_E_MANUAL_PLACEMENT_TIP_SHEET_1 = "extender6e_manual_placement_tipsheet1"
    const val SCREEN_EXTENDER_SIX_E_MANUAL_PLACEMENT_TIP_SHEET_2 = "extender6e_manual_placement_tipsheet2"
    const val SCREEN_EXTENDER_SIX_E_MANUAL_PLACEMENT_TIP_SHEET_3 = "extender6e_manual_placement_tipsheet3"
    const val CANCEL_SCREEN = "cancel_screen"
    const val CHAT_LANDING_PAGE = "chat_landing_page"

    /**
     * These two values split speed_test into two words, while SCREEN_SPEEDTEST_CHECKFOROUTAGE
     * holds "speedtest_checkforoutage". The speedtest_ screens near the end also run the words
     * together. SPEED_TEST_CHECK_FOR_OUTAGE and SCREEN_SPEEDTEST_CHECKFOROUTAGE are therefore
     * different strings.
     */
    const val SPEED_TEST_CHECK_FOR_OUTAGE = "speed_test_check_for_outage"
    const val SPEED_TEST_OUTAGE_FOUND = "speed_test_outage_found"
    /**
     * Among the tv_ screens, "tv_program_remote" is a prefix of the _retry and _start values, and
     * "tv_pair_remote" is a prefix of "tv_pair_remote_settings". A prefix match on a shorter value
     * also collects the longer ones.
     */
    const val SCREEN_TV_DEVICE_DETAILS = "tv_device_details"
    const val SCREEN_TV_MY_CHANNELS = "tv_my_channels"
    const val SCREEN_TV_EDIT_DEVICE = "tv_edit_device"
    const val SCREEN_TV_ADD_REMOTE = "tv_add_remote"
    const val SCREEN_TV_CANT_USE_VOICE = "tv_cant_use_voice"
    const val SCREEN_TV_PROGRAM_REMOTE = "tv_program_remote"
    const val SCREEN_TV_LANDING_SCREEN = "tv_landing_screen"
    const val SCREEN_TV_SEARCH_CHANNEL = "tv_search_channel"
    const val SCREEN_TV_PAIR_REMOTE_SETTINGS = "tv_pair_remote_settings"
    const val SCREEN_TV_PAIR_REMOTE = "tv_pair_remote"
    const val SCREEN_TV_PROGRAM_REMOTE_RETRY = "tv_program_remote_retry"
    const val SCREEN_TV_PROGRAM_REMOTE_START = "tv_program_remote_start"
    const val SCREEN_TV_REMOTE_ADDSTREAMREMOTE = "tv_remote_addstreamremote"
    const val SCREEN_TV_REMOTE_TROUBLESHOOT = "tv_remote_troubleshoot"
    const val SCREEN_TV_SEE_REMOTE = "tv_see_remote"
    const val SCREEN_TV_REMOTE_VOICE_TROUBLEHOOT_END = "tv_remote_voice_troubleshoot_end"
    const val SCREEN_TV_REMOTE_TROUBLESHOOT_END = "tv_remote_troubleshoot_end"
    const val SCREEN_TV_TROUBLESHOOT = "tv_troubleshoot"

    //    User Properties
    const val USER_PROPERTY_FIXED = "Fixed"
    /**
     * Values in this group are not in one case. USER_PROPERTY_BILLING_VALUE is "BILLING" and
     * USER_PROPERTY_BILLING_INTENT_VALUE is "Billing"; they are equal only under a
     * case-insensitive comparison. USER_PROPERTY_CSR_TSR is the CSR string, an underscore and the
     * TSR string: "CSR" + "_" + "TSR" = "CSR_TSR".
     */
    const val USER_PROPERTY_CSR_TSR = "CSR_TSR"
    const val USER_PROPERTY_INTENT = "Intent"
    const val USER_PROPERTY_BILLING_VALUE = "BILLING"
    const val USER_PROPERTY_TSR_VALUE = "TSR"
    const val USER_PROPERTY_DATA_VALUE = "DATA"
    const val USER_PROPERTY_EXTENDER_VALUE = "extender"
    const val USER_PROPERTY_CSR_VALUE = "CSR"
    const val USER_PROPERTY_FIXED_VALUE = "General"
    const val USER_PROPERTY_BILLING_INTENT_VALUE = "Billing"
    const val USER_PROPERTY_VIDEO_VALUE = "Video"
    /**
     * These are short lowercase labels. MY_BILL_HOME is "home_mybill": the HOME value "home"
     * followed by "_mybill", so prefix matching on HOME also catches it.
     */
    const val APP_LOADING = "app_loading"
    const val INITIATE_SPLASH_SCREEN = "initiate_splash_screen"
    const val GREETING_SCREEN = "greeting_screen"
    const val HOME = "home"
    const val MY_BILL_HOME = "home_mybill"
    const val PROFILES = "profiles"
    /**
     * BUTTON_CLICK and LINK_CLICK hold the same "link_text" string. A button click and a link
     * click labelled with these constants produce identical text.
     */
    const val BUTTON_CLICK = "link_text"
    const val LINK_CLICK = "link_text"
    const val SCREEN_SPEEDTEST_CHECKFOROUTAGE = "speedtest_checkforoutage"
    const val FAILURE_REASON = "failure_reason"
    const val VPN_ERROR_LOGIN = "vpn_error_login"
    /**
     * The USER_INTENT_ values are capitalised: WIFI in full uppercase and the other two with an
     * initial capital. The lowercase USER_PROPERTY_WIFI strings are therefore different keys from
     * the WIFI intent value.
     */
    const val USER_INTENT_WIFI_VALUE = "WIFI"
    const val USER_INTENT_PROFILE_VALUE = "Profile"
    const val USER_INTENT_TROUBLESHOOTING_VALUE = "Troubleshooting"

    /**
     * USER_PROPERTY_EXTENDER_TYPE is followed by three model strings whose values open the
     * extender5_, extender6_ and extender6e_ screen values. For example, "extender6e" +
     * "_install_success" rebuilds SCREEN_EXTENDER_SIX_E_INSTALL_SUCCESS.
     * USER_PROPERTY_EXTENDER_VALUE, "extender", is a prefix of all three.
     */
    const val USER_PROPERTY_EXTENDER_TYPE = "extender_type"
    const val USER_PROPERTY_EXTENDER_5 = "extender5"
    const val USER_PROPERTY_EXTENDER_6 = "extender6"
    const val USER_PROPERTY_EXTENDER_6E = "extender6e"

    /**
     * USER_PROPERTY_WIFI is "wifi", and the five strings that follow are other lowercase values.
     * "wifi" is a prefix of "wifi5" and "wifi6" but not of "byom", "byor" or "legacy".
     */
    const val USER_PROPERTY_WIFI = "wifi"
    const val USER_PROPERTY_WIFI_5 = "wifi5"
    const val USER_PROPERTY_WIFI_6 = "wifi6"
    const val USER_PROPERTY_WIFI_BYOM = "byom"
    const val USER_PROPERTY_WIFI_BYOR = "byor"
    const val USER_PROPERTY_WIFI_LEGACY = "legacy"

    const val USER_PROPERTY_PERMISSION = "permissions"
    /**
     * The five BPS_ strings after the region entry are lowercase snake_case. "pre_de_auth" ends
     * with the full "de_auth" string, so a suffix or contains match on de_auth also matches the
     * pre-de-auth value.
     */
    const val USER_PROPERTY_BILL_PAY_STATE = "bill_pay_state"
    const val USER_PROPERTY_REGION = "region"
    const val USER_PROPERTY_BPS_GOOD = "good"
    const val USER_PROPERTY_BPS_MANUAL_BLOCK = "manual_block"
    const val USER_PROPERTY_BPS_PAST_DUE = "past_due"
    const val USER_PROPERTY_BPS_PRE_DE_AUTH = "pre_de_auth"
    const val USER_PROPERTY_BPS_DE_AUTH = "de_auth"
    const val USER_PROPERTY_OPTIMUM_ID = "optimum_id"

    const val USER_PROPERTY_TV_ONLY = "tv_only"

    const val USER_PROPERTY_DEVICE_ID = "device_id"

    /**
     * The bill-menu screen values mix capitalisation: "Mybill_no_payment_due",
     * "My_Bill_Predeauth", "Manual_block". The past-due value is all lowercase and begins with
     * myaccount_billingmenu_, although its siblings begin with Mybill_.
     */
    const val SCREEN_MYACCOUNT_BILLING_MENU_NO_PAYMENT_DUE = "Mybill_no_payment_due"
    const val SCREEN_MYACCOUNT_BILLING_MENU_PAYMENT_DUE = "Mybill_amount_due"
    const val SCREEN_MYACCOUNT_BILLING_MENU_AUTOPAY_SET = "Mybill_Auto_pay"
    const val SCREEN_MYACCOUNT_BILLING_MENU_PAYMENT_PAST_DUE =
        "myaccount_billingmenu_payment_past_due"
    const val SCREEN_MY_BILLING_MANUAL_BLOCK = "Manual_block"
    /**
     * This extends SCREEN_MY_BILLING_MANUAL_BLOCK, "Manual_block", with "_view_bill". Both keep
     * the capital M.
     */
    const val SCREEN_PDF_SCREEN_MANUAL_BLOCK = "Manual_block_view_bill"
    const val SCREEN_MYACCOUNT_BILLING_MENU_PAYMENT_PRE_DEAUTH = "My_Bill_Predeauth"
    /**
     * These four billing-preference values cover auto pay on, paperless on, both on and both off.
     * All four share the prefix "Mybill_Billing_prefences_", so a prefix match written with that
     * exact text collects all of them.
     */
    const val SCREEN_MY_BILL_BILLING_PREF_AUTO_PAY_ON = "Mybill_Billing_prefences_Auto_pay_on"
    const val SCREEN_MY_BILL_BILLING_PREF_PAPERLESS_ON =
        "Mybill_Billing_prefences_paperlessBilling_on"
    const val SCREEN_MY_BILL_BILLING_PREF_BOTH_ON = "Mybill_Billing_prefences_both_on"
    const val SCREEN_MY_BILL_BILLING_PREF_BOTH_OFF = "Mybill_Billing_prefences_both_off"
    const val SCREEN_QUICKPAY_PAYMENT_FAILED = "quickpay_payment_failed"
    const val SCREEN_QUICKPAY_PAYMENT_PRE_DEAUTH = "quickpay_payment_pre_deauth"
    const val SCREEN_QUICKPAY_ONLINE_PAYMENT_BLOCKED_DE_AUTH = "quickpay_online_payment_blocked_de_auth"
    const val SCREEN_QUICKPAY_ONLINE_PAYMENT_MANUAL_BLOCKED = "quickpay_online_payment_manual_blocked"
    const val SCREEN_QUICKPAY_PAYMENT_PAST_DUE = "quickpay_payment_past_due"
    /**
     * This value contains a greater-than sign, "_>30days", while
     * SCREEN_MY_BILL_MAKE_A_PAYMENT_PAST_DUE_30 and its neighbours end in "+30". In a URL query,
     * "+" decodes as a space under form encoding and ">" must be percent-encoded; ">" also needs
     * escaping in HTML or XML.
     */
    const val SCREEN_QUICKPAY_PAYMENT_PAST_DUE_GREATER_THAN_30_DAYS =
        "quickpay_payment_past_due_>30days"
    /**
     * This value is lowercase "mybill_make_payment", while the screens that follow share
     * "Mybill_makeapayment_". The two prefixes differ in case and in the extra a of makeapayment,
     * so neither is a prefix of the other.
     */
    const val SCREEN_MY_BILL_MAKE_A_PAYMENT = "mybill_make_payment"
    const val SCREEN_MY_BILL_MAKE_A_PAYMENT_PAYMENT_DUE =
        "Mybill_makeapayment_payment_due"
    const val SCREEN_MY_BILL_MAKE_A_PAYMENT_PAST_DUE_30 =
        "Mybill_makeapayment_past_due_+30"
    const val SCREEN_MY_BILL_MAKE_A_PAYMENT_PAST_SCHEDULED_PAYMENT_NOTIFICATION =
        "Mybill_makeapayment_scheduled_payment_notification"
    const val SCREEN_MY_BILL_MAKE_A_PAYMENT_CHOOSE_PAYMENT_DATE =
        "Mybill_makeapayment_choose_payment_date"
    const val SCREEN_MY_BILL_MAKE_A_PAYMENT_CHOOSE_PAYMENT_DATE_UNKNOWN_DUE_DATE =
        "Mybill_makeapayment_choose_payment_date_unknown_due_date"
    /**
     * The thank-you values start with "Mybill_your_" and then vary in case: some write Partial
     * with a capital P and others partial in lowercase. A match on that word must be
     * case-insensitive to catch all of them.
     */
    const val SCREEN_MY_BILL_THANK_YOU_PARTIAL_PAYMENT_NO_BILL_DUE =
        "Mybill_your_Partial_payment_no_bill_due"
    const val SCREEN_MY_BILL_THANK_YOU_PARTIAL_PAYMENT_WITHIN_48_DUE_DATE =
        "Mybill_your_partial_payment_within_48_hours_due_date"
    const val SCREEN_MY_BILL_THANK_YOU_PARTIAL_PAYMENT_AFTER_48_DUE_DATE =
        "Mybill_your_partial_payment_after_48_hours_due_date"
    const val SCREEN_MY_BILL_THANK_YOU_PARTIAL_SCHEDULED_PAYMENT =
        "Mybill_your_partial_payment_scheduled_before_due_date"
    const val SCREEN_MYACCOUNT_BILLING_MENU_PAYMENT_PAST_DUE_GREATER_THAN_30_DAYS =
        "Mybill_Past_due_+30"

    /**
     * This value opens with "Mybill_Makeapayment_", with a capital M in Makeapayment, unlike the
     * "Mybill_makeapayment_" values around it.
     * SCREEN_MYBILL_MAKE_PAYMENT_SCHEDULED_ENTEREXPIRATION near the end shares this capitalised
     * prefix and the following "schedulepayment_" segment.
     */
    const val SCREEN_SHEDULE_PAY_YOU_ARE_ALL_SET =
        "Mybill_Makeapayment_schedulepayment_yourscheduledpaymenthasbeenupdated"
    /**
     * Three of these four enter-amount values use "enter_payment_amount" with underscores.
     * SCREEN_MY_BILL_ENTER_PAYMENT_PAST_DUE_30 writes "enterpaymentamount" instead, so a match on
     * one spelling finds three values or one, never all four.
     */
    const val SCREEN_MY_BILL_ENTER_PAYMENT_AMOUNT_DUE =
        "Mybill_makeapayment_enter_payment_amount_amount_due"
    const val SCREEN_MY_BILL_ENTER_PAYMENT_NO_PAYMENT_DUE =
        "Mybill_makeapayment_enter_payment_amount_no_payment_due"
    const val SCREEN_MY_BILL_ENTER_PAYMENT_PAST_DUE_30 =
        "Mybill_makeapayment_enterpaymentamount_past_due_+30"
    const val SCREEN_MY_BILL_ENTER_PAYMENT_WITH_SCHEDULED_PAYMENT =
        "Mybill_makeapayment_enter_payment_amount_with_Scheduled_payment"
    const val SCREEN_MY_BILL_THANK_YOU_PAYMENT_SCHEDULED_AFTER_DUE_DATE =
        "Mybill_your_Partial_payment_scheduled_after_due_date"
    const val SCREEN_MY_BILL_PARTIAL_PAYMENT_WITH_BALANCE =
        "Mybill_your_Partial_payment_with_balance"
    const val SCREEN_MY_BILL_THANK_YOU_PAYMENT_AFTER_DUE_DATE_SUSPENDED_ACCOUNT =
        "Mybill_your_payment_after_due_date_suspended_account"

    const val SCREEN_MY_BILL_THANK_YOU_PAYMENT_SCHEDULED =
        "Mybill_your_full_payment_scheduled"
    /**
     * This holds the same string as SCREEN_MY_BILL_PARTIAL_PAYMENT_WITH_BALANCE. Either constant
     * yields identical text, and the recorded string cannot show which one was used.
     */
    const val SCREEN_MY_BILL_THANK_YOU_WITH_PAYMENT = "Mybill_your_Partial_payment_with_balance"

    const val SCREEN_QUICKPAY_ADD_CREDIT_OR_DEBIT_CARD = "quickpay_add_credit_or_debit_card"

    /**
     * The ACH add-account values begin with billing_ach_, not Mybill_. The autopay variant
     * shortens checking_account to checking before "_autopay", so
     * "billing_ach_add_checking_account" is not its prefix.
     */
    const val SCREEN_MY_BILL_ACH_ADD_CHECKING_ACCOUNT = "billing_ach_add_checking_account"
    const val SCREEN_MY_BILL_ACH_ADD_CHECKING_ACCOUNT_AUTO_PAY =
        "billing_ach_add_checking_autopay"
    /**
     * These four cancel values embed an ampersand in "Billing&paymenthistory", which needs
     * percent-encoding in URLs. They form a two-by-two grid: Auto_pay or One_time_payment, each
     * with _cancel_request and _cancel_confirmation.
     */
    const val SCREEN_MY_BILL_AND_PAYMENT_HISTORY_AUTO_PAY_CANCEL_REQUEST =
        "Mybill_Billing&paymenthistory_Auto_pay_cancel_request"
    const val SCREEN_MY_BILL_AND_PAYMENT_HISTORY_ONE_TIME_CANCEL_REQUEST =
        "Mybill_Billing&paymenthistory_One_time_payment_cancel_request"
    const val SCREEN_CANCEL_PAYMENT_CONFIRMATION =
        "Mybill_Billing&paymenthistory_One_time_payment_cancel_confirmation"
    const val SCREEN_CANCEL_PAYMENT_CONFIRMATION_AUTO_PAY =
        "Mybill_Billing&paymenthistory_Auto_pay_cancel_confirmation"

    const val SCREEN_QUICKPAY_CARD_INFORMATION_ERROR = "quickpay_card_information_error"
    const val SCREEN_QUICKPAY_HOME_PAGE_PAYMENT_DUE = "quickpay_home_page_payment_due"
    const val SCREEN_QUICKPAY_NO_PAYMENT_DUE = "quickpay_no_payment_due"

    /**
     * The card-information values share "quickpay_card_information_". The don't-save variant
     * contains an ASCII apostrophe, which needs escaping wherever values are quoted with single
     * quotes.
     */
    const val SCREEN_QUICKPAY_CARD_INFORMATION_FIRST_USE_SAVE_CARD =
        "quickpay_card_information_first_use_save_card"
    const val SCREEN_QUICKPAY_CARD_INFORMATION_DONT_SAVE_CARD =
        "quickpay_card_information_don't_save_card"
    const val SCREEN_QUICKPAY_CARD_INFORMATION_MANUALLY_ADD_CARD_INFORMATION =
        "quickpay_card_information_manually_add_card_information"
    const val SCREEN_QUICKPAY_CARD_INFORMATION_PAYMENT_SUCCESS =
        "quickpay_card_information_payment_success"
    const val SCREEN_QUICKPAY_ERROR_CANCEL_ADDING_CARD = "quickpay_error_cancel_adding_card"
    /**
     * These four values share "quickpay_view_my_". "quickpay_view_my_bill" is a prefix of the
     * failed, landing and new_customer values but not of the last-bill value, which inserts last_
     * before bill.
     */
    const val SCREEN_QUICK_PAY_VIEW_MY_BILL_FAILED = "quickpay_view_my_bill_failed"
    const val SCREEN_QUICK_PAY_VIEW_MY_BILL_LANDING = "quickpay_view_my_bill_landing"
    const val SCREEN_QUICK_PAY_VIEW_MY_BILL_NEW_CUSTOMER = "quickpay_view_my_bill_new_customer"
    const val SCREEN_QUICK_PAY_VIEW_MY_LAST_BILL_FAILED = "quickpay_view_my_last_bill_failed"

    /**
     * The SCREEN_LOGIN_ names map to values under authentication_, the same prefix as the sign-in
     * and authentication error screens below. Grouping by value prefix therefore puts them
     * together even though the constant names differ.
     */
    const val SCREEN_LOGIN_FORGOT_ID = "authentication_forgot_id"
    const val SCREEN_LOGIN_CREATE_ID = "authentication_create_id"
    const val SCREEN_LOGIN_FORGOT_PASSWORD = "authentication_forgot_password"

    /**
     * The homepage-card values in this block begin with homepagecard_, except the last, which
     * begins with stream_ and keeps a capital R. A prefix filter on homepagecard_ will not include
     * it.
     */
    const val SCREEN_HOMEPAGECARD_OUTAGE = "homepagecard_outage"
    const val SCREEN_HOMEPAGECARD_NETWORK_DOWN = "homepagecard_network_down"
    const val SCREEN_HOMEPAGECARD_OUTAGE_CLEARED = "homepagecard_outage_cleared"
    const val SCREEN_HOMEPAGECARD_AUTOPAY_SCHEDULED = "homepagecard_autopay_scheduled"
    const val SCREEN_HOMEPAGECARD_AUTO_PAY_PAYMENT_CARD_FAILED = "homepagecard_autopayment_failed"
    const val SCREEN_HOMEPAGECARD_BILLDUE = "homepagecard_billdue"
    const val SCREEN_HOMEPAGECARD_PREDEAUTH = "homepagecard_predeauth"
    /**
     * These form a chain of prefixes: "homepagecard_thankyou" is a prefix of
     * "homepagecard_thankyou_payment", which is a prefix of
     * "homepagecard_thankyou_payment_youreallset". A prefix match on the first gathers all three.
     */
    const val SCREEN_HOMEPAGECARD_THANKYOU = "homepagecard_thankyou"
    const val SCREEN_HOMEPAGECARD_THANK_YOU_PAYMENT = "homepagecard_thankyou_payment"
    const val SCREEN_HOMEPAGECARD_THANK_YOU_PAYMENT_YOUR_ALL_SET = "homepagecard_thankyou_payment_youreallset"
    const val SCREEN_HOMEPAGECARD_DEADZONE = "homepagecard_deadzones"
    const val SCREEN_HOMEPAGECARD_EXTENDER_WEEKSIGNAL = "homepagecard_extender_weaksignal"
    const val SCREEN_HOMEPAGECARD_EXTENDER_OFFLINE = "homepagecard_extender_offline"
    const val SCREEN_HOMEPAGECARD_OPTIMUM_STREAM = "stream_Ready_to_set_up_stream"

    const val SCREEN_HOMEPAGECARD_EXTENDER_INSTALL = "homepagecard_extender_install"

    /**
     * This value and the ts_extender5_ and ts_extender6_ confirm values share one tail. Together
     * with the pair_again and check_lights tails, each of the three models has three ts_ values,
     * nine in all. This one is declared apart from the other eight.
     */
    const val SCREEN_EXTENDER6E_CONFIRM_PARING_AT_NEWSPOT = "ts_extender6e_confirm_pairing_at_new_spot"

    const val SCREEN_EXTENDER_OFFLINE_PLUG_EXTENDER =
        "extender_offline_plug_extender"
    const val SCREEN_EXTENDER_OFFLINE_EXTENDER_BACK_ONLINE =
        "extender_offline_extender_back_online"
    const val SCREEN_EXTENDER_OFFLINE_GET_EXTENDER_BACK_ONLINE =
        "extender_offline_get_extender_back_online"
    /**
     * SCREEN_GET_SPECIFIC_EXTENDER_ONLINE and SCREEN_GET_ALL_EXTENDERS_ONLINE differ by one
     * letter, extender against extenders. "lets_get_your_extender" is a prefix of both, so prefix
     * matching cannot tell them apart.
     */
    const val SCREEN_GET_SPECIFIC_EXTENDER_ONLINE =
        "lets_get_your_extender_back_online"
    const val SCREEN_GET_ALL_EXTENDERS_ONLINE =
        "lets_get_your_extenders_back_online"
    const val SCREEN_MULTIPLE_EXTENDER_OFFLINE_GET_EXTENDER_BACK_ONLINE =
        "mutliple_extenders_offline_get_extender_back_online"
    const val SCREEN_EXTENDER_OFFLINE_TIPS_TO_POWER_EXTENDER =
        "extender_offline_tips_to_power_extender"

    const val SCREEN_EXTENDER_OFFLINE_CHECK_EXTENDER_POWER =
        "extender_offline_check_extender_power"
    const val SCREEN_EXTENDER_OFFLINE_EXTENDER_RESTARTING =
        "extender_offline_extender_restarting"
    const val SCREEN_EXTENDER_OFFLINE_RESTART_NOT_BACK_ONLINE =
        "extender_offline_restart_not_back_online"
    const val SCREEN_EXTENDER_OFFLINE_RETURN_EXTENDER =
        "extender_offline_return_extender"
    const val SCREEN_EXTENDER_OFFLINE_UNPLUG_EXTENDER =
        "extender_offline_unplug_extender"
    const val SCREEN_EXTENDER_OFFLINE_GOTO_EXTENDER =
        "extender_offline_goto_extender"

    /**
     * The extender6_ block mirrors the extender6e_ sequence step for step. Every extender6e_ value
     * except go_to_the_extender_thats_offline has an extender6_ counterpart with the same tail,
     * apart from the pair-step spelling and the can't tail noted above.
     */
    const val SCREEN_EXTENDER_SIX_GET_EXTENDER_UP_AND_RUNNING = "extender6_get_extender_up_and_running"
    const val SCREEN_EXTENDER_SIX_PLUG_IN_EXTENDER = "extender6_plug_in_extender"
    const val SCREEN_EXTENDER_SIX_INSTALL_CANCEL = "extender6_install_cancel"
    const val SCREEN_EXTENDER_SIX_POWER_OFF_AND_ON = "extender6_power_off_and_on"
    const val SCREEN_EXTENDER_SIX_TAKE_OUT_EXTENDER = "extender6_takeout_extender"
    const val SCREEN_EXTENDER_SIX_PRESS_WPS_BUTTON = "extender6_press_wps_button"
    const val SCREEN_EXTENDER_SIX_CHECK_LIGHTS_ON_EXTENDER = "extender6_check_lights_on_extender"
    const val SCREEN_EXTENDER_SIX_PAIRING_FAIL_FIRST_TIME = "extender6_pairing_fail_first_time"
    const val SCREEN_EXTENDER_SIX_HALFWAY_ONE_EXTENDER = "extender6_halfway_one_extender"
    const val SCREEN_EXTENDER_SIX_HALFWAY_MULTIPLE_EXTENDERS = "extender6_halfway_multiple_extenders"
    const val SCREEN_EXTENDER_SIX_CONTACT_SUPPORT = "extender6_contact_support"
    const val SCREEN_EXTENDER_SIX_PROACTIVE_PLACEMENT_GOOD_SPOT = "extender6_proactive_placement_goodspot"
    const val SCREEN_EXTENDER_SIX_PROACTIVE_PLACEMENT_TOO_FAR = "extender6_proactive_placement_too_far"
    const val SCREEN_EXTENDER_SIX_PROACTIVE_PLACEMENT_TOO_CLOSE = "extender6_proactive_placement_too_close"
    const val SCREEN_EXTENDER_SIX_PROACTIVE_PLACEMENT_CONNECT_TO_HOME_NETWORK =
        "extender6_proactive_placement_connect_to_home_network"
    const val SCREEN_EXTENDER_SIX_PROACTIVE_PLACEMENT_RETURN_EXTENDER =
        "extender6_proactive_placement_return_extender"
    const val SCREEN_EXTENDER_SIX_PROACTIVE_PLACEMENT_TOO_CLOSE_STILL_CANT_FIND_GOOD_SPOT =
        "extender6_proactive_placement_too_close_still_cant_find_good_spot"
    const val SCREEN_EXTENDER_SIX_FIND_GOOD_SPOT = "extender6_find_goodspot"
    const val SCREEN_EXTENDER_SIX_MANUAL_PLACEMENT_GOOD_SPOT = "extender6_manual_placement_goodspot"
    const val SCREEN_EXTENDER_SIX_MANUAL_PLACEMENT_TIP_SHEET_1 = "extender6_manual_placement_tipsheet1"
    const val SCREEN_EXTENDER_SIX_MANUAL_PLACEMENT_TIP_SHEET_2 = "extender6_manual_placement_tipsheet2"
    const val SCREEN_EXTENDER_SIX_MANUAL_PLACEMENT_TIP_SHEET_3 = "extender6_manual_placement_tipsheet3"

    /**
     * This value writes Gateway with a capital G, as do the RESTART_GATEWAY_ values and
     * SCREEN_TS_MANUAL_RESTART_GATE_WAY_OFFLINE. SCREEN_SYSTEMIC_RESTART, "systemic_restart", is a
     * prefix of both this value and the xxx_offline value.
     */
    const val SYSTEMIC_RESTART_GATE_WAY_OFFLINE = "systemic_restart_Gateway_offline"
    const val SCREEN_SYSTEMIC_RESTART = "systemic_restart"
    const val SCREEN_SYSTEMIC_RESTART_XXX_OFFLINE = "systemic_restart_xxx_offline"
    /**
     * This starts with the full value of SCREEN_HOMEPAGECARD_GOOGLE_AD, "google_ad_spotlight", as
     * do the three click_to_ values near the end. A prefix match on that value gathers five
     * strings, itself included.
     */
    const val SCREEN_GOOGLE_AD_SPOTLIGHT_EVENT = "google_ad_spotlight_event"

    /**
     * Each of these two is "healthcheck_" in front of an existing value. "healthcheck_" +
     * "extender_offline_extender_back_online" matches
     * SCREEN_EXTENDER_OFFLINE_EXTENDER_BACK_ONLINE, and the weak-signal one extends
     * SCREEN_EXTENDER_WEAK_SIGNAL_RESOLVED_AT_NEWSPOT. They lack the ts_ prefix of the
     * SCREEN_TS_HEALTH_CHECK_ values.
     */
    const val SCREEN_HEALTHCHECK_EXTENDER_OFFLINE_EXTENDER_BACK_ONLINE =
        "healthcheck_extender_offline_extender_back_online"
    const val SCREEN_HEALTHCHECK_EXTENDER_WEAK_SIGNAL_ISSUE_RESOLVED_AT_NEWSPOT =
        "healthcheck_extender_weaksignal_issue_resolved_at_newspot"

    // Authentication error

    const val SCREEN_AUTHENTICATION_ERROR_ENTER_ID_AND_PASSWORD =
        "authentication_error_enter_id_and_password"
    const val SCREEN_AUTHENTICATION_ERROR_NO_ID = "authentication_error_no_id"
    const val SCREEN_AUTHENTICATION_ERROR_NO_PASSWORD = "authentication_error_no_password"

    const val SCREEN_AUTHENTICATION_ERROR_INCORRECT_ID_OR_PASSWORD =
        "authentication_error_incorrect_id_or_password"

    const val SCREEN_AUTHENTICATION_ERROR_ACCOUNT_LOCKED_AFTER_2_MORE_ATTEMPTS =
        "authentication_error_account_locked_after_2_more_attempts\n"

    const val SCREEN_AUTHENTICATION_ERROR_TEMPORARY_PASSWORD_EXPIRED =
        "authentication_error_temporary_password_expired"

    const val SCREEN_AUTHENTICATION_HARD_PAVED_STATUS_RESET_PASSWORD =
        "authentication_hard_paved_status_reset_password"

    // Sign in screen
    const val SCREEN_AUTHENTICATION_SIGN_IN = "authentication_sign_in"
    /**
     * "authentication_sign_in" is a prefix of the filled_in, business_account and
     * temporary_password variants, so a prefix match on it collects all four.
     * SCREEN_AUTHENTICATION_READ_ONLY does not share that prefix.
     */
    const val SCREEN_AUTHENTICATION_SIGN_IN_FILLED_IN = "authentication_sign_in_filled_in"
    const val SCREEN_AUTHENTICATION_SIGN_IN_BUSINESS_ACCOUNT =
        "authentication_sign_in_business_account"
    const val SCREEN_AUTHENTICATION_SIGN_IN_TEMPORARY_PASSWORD =
        "authentication_sign_in_temporary_password"
    const val SCREEN_AUTHENTICATION_READ_ONLY = "authentication_read_only"

    const val SCREEN_PROFILES_ADDPERSON_NICKNAME = "profiles_addperson_nickname"
    const val SCREEN_PROFILES_ADDPERSON_AVATAR = "profiles_addperson_avatar"
    const val SCREEN_PROFILES_ADDPERSON_ASSIGNDEVICES = "profiles_addperson_assigndevices"

    /**
     * This extends SCREEN_PROFILES_ADDPERSON_ASSIGNDEVICES with "_skip", so a prefix match on the
     * assign-devices value also catches the skip.
     */
    const val SCREEN_PROFILES_ADDPERSON_ASSIGNDEVICES_SKIP =
        "profiles_addperson_assigndevices_skip"
    const val SCREEN_PROFILES_HOUSEHOLDPRPFILE_SETUP_COMPLETE =
        "profiles_householdprofile_setup_complete"
    const val SCREEN_PROFILES_ADDPERSON_CANCEL = "profiles_addperson_cancel"
    const val SCREEN_PROFILES_FIRSTUSE_MASTERPROFILE_NICKNAME =
        "profiles_firstuse_masterprofile_nickname"
    const val SCREEN_PROFILES_FIRSTUSE_MASTERPROFILE_AVATAR =
        "profiles_firstuse_masterprofile_avatar"
    const val SCREEN_PROFILES_FIRSTUSE_MANAGEMYHOUSEHOLD =
        "profiles_firstuse_managemyhousehold"

    const val SCREEN_PROFILES_EDIT_MASTERPROFILE_NICKNAME =
        "profiles_edit_masterprofile_nickname"
    const val SCREEN_PROFILES_EDIT_MASTERPROFILE_AVATAR =
        "profiles_edit_masterprofile_avatar"
    const val SCREEN_PROFILES_EDIT_HOUSEHOLDPROFILE_NICKNAME =
        "profiles_edit_householdprofile_nickname"
    const val SCREEN_PROFILES_EDIT_HOUSEHOLDPROFILE_AVATAR =
        "profiles_edit_householdprofile_avatar"
    const val SCREEN_PROFILES_EDIT_DEVICEOWNER = "profiles_edit_deviceowner"
    const val SCREEN_PROFILES_DELETEPROFILE = "profiles_deleteprofile"
    const val SCREEN_PROFILES_ASSIGNDEVICES_MASTERPROFILE =
        "profiles_assigndevices_masterprofile"
    const val SCREEN_PROFILES_ASSIGNDEVICES_HOUSEHOLDPROFILE =
        "profiles_assigndevices_householdprofile"

    const val SCREEN_PROFILES_MANAGEMYHOUSEHOLD_WITHHOUSEHOLDPROFILES =
        "profiles_managemyhousehold_withhouseholdprofiles"
    const val SCREEN_PROFILES_MANAGEMYHOUSEHOLD_NOHOUSEHOLDPROFILES =
        "profiles_managemyhousehold_nohouseholdpofiles"
    const val SCREEN_PROFILES_VIEW_PROFILE_MASTERPROFILE_NODEVICES =
        "profiles_viewprofile_masterprofile_nodevices"
    const val SCREEN_PROFILES_VIEW_PROFILE_HOUSEHOLDPROFILE_NODEVICES =
        "profiles_viewproile_householdprofile_nodevices"
    const val SCREEN_VIEW_PROFILE_MASTERPROFILE_WITH_DEVICES =
        "profiles_viewprofile_masterprofile_with_devices"
    const val SCREEN_VIEW_PROFILE_WITH_DEVICES = "profiles_viewprofile_with_devices"

    /**
     * The ssu_activation_ and ssu_hot_modem_ blocks share six tails: checking_for_system_updates,
     * system_up_to_date, system_update_required, installing_update, rebooting_gateway and
     * gateway_rebooted. The activation block has four more account and services tails that the
     * hot_modem block does not have.
     */
    const val SCREEN_SSU_ACTIVATION_CHECKING_FOR_SYSTEM_UPDATES =
        "ssu_activation_checking_for_system_updates"

    const val SCREEN_SSU_ACTIVATION_SYSTEM_UP_TO_DATE = "ssu_activation_system_up_to_date"

    const val SCREEN_SSU_ACTIVATION_SYSTEM_UPDATE_REQUIRED =
        "ssu_activation_system_update_required"

    const val SCREEN_SSU_ACTIVATION_INSTALLING_UPDATE = "ssu_activation_installing_update"

    const val SCREEN_SSU_ACTIVATION_REBOOTING_GATEWAY = "ssu_activation_rebooting_gateway"

    const val SCREEN_SSU_ACTIVATION_GATEWAY_REBOOTED = "ssu_activation_gateway_rebooted"

    const val SCREEN_SSU_ACTIVATION_CONNECTING_GATEWAY_TO_ACCOUNT =
        "ssu_activation_connecting_gateway_to_account"

    const val SCREEN_SSU_ACTIVATION_SETTING_UP_SERVICES = "ssu_activation_setting_up_services"

    const val SCREEN_SSU_ACTIVATION_GATEWAY_CONNECTED_TO_ACCOUNT =
        "ssu_activation_gateway_connected_to_account"

    const val SCREEN_SSU_ACTIVATION_SERVICES_READY = "ssu_activation_services_ready"

    const val SCREEN_SSU_CONNECT_POWER_CABLE = "ssu_connect_power_cable"

    const val SCREEN_SSU_LOCATE_COAX_OUTLET = "ssu_locate_coax_outlet"

    const val SCREEN_SSU_UNBOXING_INTERNET_EQUIPMENT = "ssu_unboxing_internet_equipment"

    const val SCREEN_SSU_CONNECT_COAX = "ssu_connect_coax"

    const val SCREEN_SSU_CANT_FIND_COAX = "ssu_cant_find_coax"

    const val SCREEN_SSU_TROUBLE_CONNECTING_COAX = "ssu_trouble_connecting_coax"

    const val SCREEN_SSU_CANT_FIND_GOOD_SPOT = "ssu_cant_find_good_spot"

    const val SCREEN_SSU_INTERNET_SETUP_START = "ssu_internet_setup_start"

    /**
     * "ssu_default_ssid_find_on_gateway" is a prefix of its connect_to_network variant, and
     * "ssu_default_ssid_connect_to_wifi_network" is a prefix of its wifi_settings variant. Under
     * prefix matching, each shorter value also matches its longer variant.
     */
    const val SCREEN_SSU_DEFAULT_SSID_FIND_ON_GATEWAY = "ssu_default_ssid_find_on_gateway"

    const val SCREEN_SSU_DEFAULT_SSID_FIND_ON_GATEWAY_CONNECT_TO_NETWORK =
        "ssu_default_ssid_find_on_gateway_connect_to_network"

    const val SCREEN_SSU_DEFAULT_SSID_CONNECT_TO_WIFI_NETWORK =
        "ssu_default_ssid_connect_to_wifi_network"

    const val SCREEN_SSU_DEFAULT_SSID_CONNECT_TO_WIFI_NETWORK_WIFI_SETTINGS =
        "ssu_default_ssid_connect_to_wifi_network_wifi_settings"

    const val SCREEN_SSU_DEFAULT_SSID_TROUBLE_CONNECTING_TO_NETWORK =
        "ssu_default_ssid_trouble_connecting_to_network"

    const val SCREEN_SSU_REDIRECT_OPTIMUM_ID_CREATION = "ssu_redirect_optimum_id_creation"

    /**
     * ssu_help_popup is the base for three variants: _chat, _call and _watch_video. The same
     * base-plus-channel shape recurs for the ID-creation help, the SSID help, the order-lookup API
     * error, the pre-provisioning failure and the provisioning failures.
     */
    const val SCREEN_SSU_HELP_POPUP = "ssu_help_popup"

    const val SCREEN_SSU_HELP_POPUP_CHAT = "ssu_help_popup_chat"

    const val SCREEN_SSU_HELP_POPUP_CALL = "ssu_help_popup_call"

    const val SCREEN_SSU_HELP_POPUP_WATCH_VIDEO = "ssu_help_popup_watch_video"

    const val SCREEN_SSU_CREATE_OPTIMUM_ID = "ssu_create_optimum_id"

    /**
     * These three ID error values end with _error_state and differ in the middle words:
     * blank_field, already_exists and unable_to_save_id.
     */
    const val SCREEN_SSU_OPTIMUM_ID_BLANK_FIELD_ERROR_STATE =
        "ssu_optimum_id_blank_field_error_state"

    const val SCREEN_SSU_OPTIMUM_ID_ALREADY_EXISTS_ERROR_STATE =
        "ssu_optimum_id_already_exists_error_state"

    const val SCREEN_SSU_OPTIMUM_ID_UNABLE_TO_SAVE_ID_ERROR_STATE =
        "ssu_optimum_id_unable_to_save_id_error_state"

    const val SCREEN_SSU_CREATE_OPTIMUM_ID_HELP_WITH_ID_CREATION =
        "ssu_create_optimum_id_help_with_id_creation"

    const val SCREEN_SSU_CREATE_OPTIMUM_ID_HELP_WITH_ID_CREATION_CHAT =
        "ssu_create_optimum_id_help_with_id_creation_chat"

    const val SCREEN_SSU_CREATE_OPTIMUM_ID_HELP_WITH_ID_CREATION_CALL =
        "ssu_create_optimum_id_help_with_id_creation_call"

    const val SCREEN_SSU_GATEWAY_PLACEMENT_INSTRUCTIONS = "ssu_gateway_placement_instructions"

    const val SCREEN_SSU_GATEWAY_SETUP_COMPLETE = "ssu_gateway_setup_complete"

    /**
     * The order-lookup values share "ssu_orderlookup_", with lookup run together. The
     * not-found-using-link and not-eligible values begin with ssu_order_ instead and fall outside
     * that prefix. "ssu_orderlookup_moa_sign_in" is a prefix of its forgot_id and forgot_password
     * variants.
     */
    const val SCREEN_SSU_ORDER_LOOKUP_MOA_SIGN_IN = "ssu_orderlookup_moa_sign_in"

    const val SCREEN_SSU_ORDER_LOOKUP_MOA_SIGN_IN_FORGOT_ID =
        "ssu_orderlookup_moa_sign_in_forgot_id"

    const val SCREEN_SSU_ORDER_LOOKUP_MOA_SIGN_IN_FORGOT_PASSWORD =
        "ssu_orderlookup_moa_sign_in_forgot_password"

    const val SCREEN_SSU_ORDER_LOOKUP_ORDER_DETAILS = "ssu_orderlookup_order_details"

    const val SCREEN_SSU_ORDER_LOOKUP_HELP_ME_PREP = "ssu_orderlookup_help_me_prep"

    const val SCREEN_SSU_ORDER_LOOKUP_HELP_ME_PREP_WATCH_VIDEO =
        "ssu_orderlookup_help_me_prep_watch_video"

    const val SCREEN_SSU_ORDER_LOOKUP_TOO_EARLY = "ssu_orderlookup_too_early"

    const val SCREEN_SSU_ORDER_LOOKUP_MANUAL_QR_CODE_INSTRUCTIONS =
        "ssu_orderlookup_manual_qr_code_instructions"

    const val SCREEN_SSU_ORDER_LOOKUP_INVALID_QR_ON_SCREEN_MESSAGE =
        "ssu_orderlookup_invalid_qr_onscreen_message"

    const val SCREEN_SSU_ORDER_LOOKUP_MANUAL_FORM = "ssu_orderlookup_manual_form"
    const val SCREEN_SSU_ORDER_LOOKUP_MANUAL_EMAIL_VALIDATION_ERROR_STATE =
        "ssu_orderlookup_manual_email_validation_error_state"

    /**
     * Three values build on one another: the multiple-orders value, then that value plus "_help",
     * then plus "_help_chat". Each is a prefix of the next.
     */
    const val SCREEN_SSU_ORDER_LOOKUP_EMAIL_ASSOCIATED_WITH_MULTIPLE_ORDERS =
        "ssu_orderlookup_email_associated_with_multiple_orders"

    const val SCREEN_SSU_ORDER_LOOKUP_EMAIL_ASSOCIATED_WITH_MULTIPLE_ORDERS_HELP =
        "ssu_orderlookup_email_associated_with_multiple_orders_help"

    const val SCREEN_SSU_ORDER_LOOKUP_EMAIL_ASSOCIATED_WITH_MULTIPLE_ORDERS_HELP_CHAT =
        "ssu_orderlookup_email_associated_with_multiple_orders_help_chat"

    const val SCREEN_SSU_ORDER_LOOKUP_ORDER_NOT_FOUND_USING_EMAIL_ADDRESS =
        "ssu_orderlookup_order_not_found_using_email_address"

    const val SCREEN_SSU_ORDER_NOT_FOUND_USING_QR_SMS_EMAIL_LINK =
        "ssu_order_not_found_using_qr_sms_email_link"

    const val SCREEN_SSU_ORDER_NOT_ELIGIBLE_IN_MOA =
        "ssu_order_not_eligble_in_moa"

    const val SCREEN_SSU_INTERNET_AND_PHONE_SETUP_COMPLETE =
        "ssu_internet_and_phone_setup_complete"
    const val SCREEN_SSU_MID_SETUP_REDIRECT = "ssu_mid_setup_redirect"

    const val SCREEN_SSU_HOT_MODEM_SYSTEM_UPDATE_REQUIRED = "ssu_hot_modem_system_update_required"
    const val SCREEN_SSU_HOT_MODEM_CHECKING_FOR_SYSTEM_UPDATES =
        "ssu_hot_modem_checking_for_system_updates"
    const val SCREEN_SSU_HOT_MODEM_SYSTEM_UP_TO_DATE = "ssu_hot_modem_system_up_to_date"
    const val SCREEN_SSU_HOT_MODEM_INSTALLING_UPDATE = "ssu_hot_modem_installing_update"
    const val SCREEN_SSU_HOT_MODEM_REBOOTING_GATEWAY = "ssu_hot_modem_rebooting_gateway"
    const val SCREEN_SSU_HOT_MODEM_GATEWAY_REBOOTED = "ssu_hot_modem_gateway_rebooted"
    const val SCREEN_SSU_PROVISIONING_SUCCESSFUL_GATEWAY_NOT_ONLINE =
        "ssu_provisoning_successful_gateway_not_online"
    const val SCREEN_SSU_PROVISIONING_SUCCESSFUL_GATEWAY_NOT_ONLINE_TRY_CONNECTING_AGAIN =
        "ssu_provisoning_successful_gateway_not_online_try_connecting_again"
    const val SCREEN_SSU_HOT_MODEM_PRE_PROVISIONING_FAILURE =
        "ssu_hot_modem_pre_provisioning_failure"
    const val SCREEN_SSU_HOT_MODEM_PRE_PROVISIONING_FAILURE_CALL =
        "ssu_hot_modem_pre_provisioning_failure_call"
    const val SCREEN_SSU_HOT_MODEM_PRE_PROVISIONING_FAILURE_CHAT =
        "ssu_hot_modem_pre_provisioning_failure_chat"

    const val SCREEN_SSU_ORDER_LOOKUP_API_TECHNICAL_DIFFICULTIES =
        "ssu_orderlookup_api_technical_difficulties"
    const val SCREEN_SSU_ORDER_LOOKUP_API_TECHNICAL_DIFFICULTIES_CALL =
        "ssu_orderlookup_api_technical_difficulties_call"
    const val SCREEN_SSU_ORDER_LOOKUP_API_TECHNICAL_DIFFICULTIES_CHAT =
        "ssu_orderlookup_api_technical_difficulties_chat"

    const val SCREEN_SU_INTERNET_ONLY_WELCOME_TO_WIFI_TRANSITION =
        "su_internet_only_welcome_to_wifi_transition"
    const val SCREEN_INTERNET_ONLY_SETUP_COMPLETE_CREATE_OPTIMUM_ID =
        "ssu_internet_only_setup_complete_create_optimum_id"
    const val SCREEN_SSU_DEVICE_OFFLINE_ERROR_STATE =
        "ssu_device_offline_error_state"
    const val SCREEN_SSU_SELFSETUP_START =
        "ssu_selfsetup_start"
    /**
     * This value mixes case, with QR in capitals after a lowercase head, unlike the all-lowercase
     * ssu_ values around it.
     */
    const val SCREEN_SHARE_WIFI_QR = "share_QR"
    const val SCREEN_SSU_SSID_HELP = "ssu_ssid_help"
    const val SCREEN_SSU_SSID_HELP_CALL = "ssu_ssid_help_call"
    const val SCREEN_SSU_SSID_HELP_CHAT = "ssu_ssid_help_chat"
    const val SCREEN_SSU_PHONE_SETUP_POP_UP = "ssu_phone_setup_pop_up"

    /**
     * SCREEN_SSU_PROVISIONING_FAILURE and SCREEN_SSU_PHONE_PROVISIONING_FAILURE differ by the
     * phone_ segment after ssu_, so "ssu_provisioning_failure" is not a prefix of the phone
     * values. The plain failure has _call and _chat variants; the phone failure has a _chat
     * variant.
     */
    const val SCREEN_SSU_PROVISIONING_FAILURE = "ssu_provisioning_failure"
    const val SCREEN_SSU_PHONE_PROVISIONING_FAILURE = "ssu_phone_provisioning_failure"
    const val SCREEN_SSU_PROVISIONING_FAILURE_CALL = "ssu_provisioning_failure_call"
    const val SCREEN_SSU_PHONE_PROVISIONING_FAILURE_CHAT = "ssu_phone_provisioning_failure_chat"
    const val SCREEN_SSU_PROVISIONING_FAILURE_CHAT = "ssu_provisioning_failure_chat"

    /**
     * The paperlessbilling_ values run the two words together.
     * SCREEN_PAPERLESS_BILLING_YOURE_ALL_SET_CONFIRMATION and ON_CLICK_PAPERLESS_BILLING use
     * paperless_billing with an underscore, and SCREEN_EDIT_PAPERLESS_BILLING and
     * SCREEN_TURNOFF_PAPERLESS_BILLING put a verb first, so no single prefix covers all of them.
     */
    const val SCREEN_PAPERLESS_BILLING_ENROLL = "paperlessbilling_enroll"
    const val SCREEN_PAPERLESS_BILLING_ENROLL_SUCCESS = "paperlessbilling_enroll_success"
    const val SCREEN_PAPERLESS_BILLING_NOTIFICATION = "paperlessbilling_notification"
    const val SCREEN_PAPERLESS_BILLING_CANCEL = "paperlessbilling_cancel"
    const val SCREEN_EDIT_PAPERLESS_BILLING = "edit_paperlessbilling"

    /**
     * These three values differ only in the tail after "enroll_in_": ap_today, pb_today or
     * ap_and_pb_today. These are the same ap, pb and ap_pb combinations that appear in the
     * lets_do_it_ click labels.
     */
    const val SCREEN_THANK_YOUR_FOR_YOUR_PAYMENT_ENROLL_IN_AP_TODAY =
        "thank_your_for_your_payment_enroll_in_ap_today"
    const val SCREEN_THANK_YOUR_FOR_YOUR_PAYMENT_ENROLL_IN_PB_TODAY =
        "thank_your_for_your_payment_enroll_in_pb_today"
    const val SCREEN_THANK_YOUR_FOR_YOUR_PAYMENT_ENROLL_IN_AP_AND_PB_TODAY =
        "thank_your_for_your_payment_enroll_in_ap_and_pb_today"

    const val SCREEN_PAPERLESS_BILLING_YOURE_ALL_SET_CONFIRMATION =
        "paperless_billing_youre_all_set_confirmation"

    const val SCREEN_ALLOW_LOCATION_ACCESS_ALL_THE_TIME = "allow_location_access_all_the_time"
    const val SCREEN_ALLOW_MAKE_AND_MANAGE_PHONE_CALLS = "allow_make_and_manage_phone_calls"

//    Spotlight cards

    const val SCREEN_HOMEPAGECARD_AUTOPAY_AMOUNT_DUE_HIGHER_THAN_MAXAMOUNT =
        "homepagecard_autopay_amount_due_higher_than_maxamount"

    /**
     * The SCREEN_AUTOPAY_ values write autopay as one word, while
     * CONFIRMATION_ENROLLED_IN_AUTO_PAY and AUTO_PAY_YOU_ARE_ALL_SET write auto_pay.
     * SCREEN_AUTOPAY_EDIT_AUTOPAY holds "edit_autopay", with the verb first, outside the autopay_
     * prefix.
     */
    const val SCREEN_AUTOPAY_EDIT_AUTOPAY =
        "edit_autopay"

    const val SCREEN_CONFIRMATION_ENROLLED_IN_AUTO_PAY =
        "confirmation_enrolled_in_auto_pay"

    const val SCREEN_AUTOPAY_CANCEL_TURNING_ON_AUTOPAY = "autopay_cancel_turning_on_autopay"
    const val SCREEN_AUTOPAY_HOMEPAGE = "autopay_home_page"
    const val SCREEN_AUTOPAY_ENROLL = "autopay_enroll"
    const val SCREEN_AUTOPAY_ENROLLMENT_CONFIRMATION = "autopay_enrollment_confirmation"
    const val SCREEN_AUTOPAY_TURNED_OFF = "autopay_turned_off"
    /**
     * Card expiry appears in two pairs: autopay_card_expires_soon and autopay_card_has_expired,
     * then homepagecard_autopaycard_about_to_expire and homepagecard_autopaycard_expired. The
     * homepage pair joins autopay and card into one word, so the two pairs share no tail.
     */
    const val SCREEN_AUTOPAY_CARD_EXPIRES_SOON = "autopay_card_expires_soon"
    const val SCREEN_AUTOPAY_CARD_HAS_EXPIRED = "autopay_card_has_expired"
    const val SCREEN_HOMEPAGECARD_AUTOPAYCARD_ABOUT_TO_EXPIRE =
        "homepagecard_autopaycard_about_to_expire"
    const val SCREEN_HOMEPAGECARD_AUTOPAYCARD_EXPIRED =
        "homepagecard_autopaycard_expired"

    const val AUTO_PAY_YOU_ARE_ALL_SET = "auto_pay_you_are_all_set"

    /**
     * These two values differ only by "bill_": "homepagecard_bill_pastdue" and
     * "homepagecard_pastdue". Neither is a prefix of the other, so each needs its own match.
     */
    const val SCREEN_HOMEPAGECARD_BILL_PAST_DUE = "homepagecard_bill_pastdue"
    const val SCREEN_HOMEPAGECARD_PASTDUE = "homepagecard_pastdue"

    /**
     * Despite its QUICKPAY name, this value begins with Mybill_. The re-authentication value below
     * contains a hyphen, which no other value in this object uses.
     */
    const val SCREEN_QUICKPAY_CHOOSE_A_PAYMENT_METHOD = "Mybill_choose_a_payment_method"
    const val SCREEN_QUICKPAY_RE_AUTHENTICATION_SCREEN = "quickpay_re-authentication_screen"

//    Schedule Payment Failed

    const val PAYMENTFAILED_DUPLICATEPAYMENT_SCHEDULED =
        "paymentfailed_duplicatepayment_scheduled"

//    ManageMyHousehold

    const val SCREEN_NETWORK_POINT_SETTINGS_UPDATE_FAILED = "network_point_settings_update_failed"
    /**
     * The failure screens under the ManageMyHousehold heading end in _failed, as does
     * SCREEN_HOME_PROFILES_FAILED declared earlier. A suffix match on _failed also catches the
     * billing_ failure values near the end.
     */
    const val SCREEN_UPDATE_DEVICE_DETAILS_FAILED = "update_device_details_failed"
    const val SCREEN_CREATE_PROFILE_FAILED = "create_profile_failed"
    const val SCREEN_ADD_DEVICES_FAILED = "add_devices_failed"
    const val SCREEN_DEVICE_ACTIVITY_API_FAILED = "device_activity_api_failed"
    const val SCREEN_DEVICE_DETAILS_PROFILE_ASSIGNMENT_DATA_RETRIEVAL_FAILED =
        "device_details_profile_assignment_data_retrieval_failed"
    const val SCREEN_FIRST_USE_MASTER_PROFILE_FAILED = "first_use_create_master_profile_failed"

//    billing

    const val SCREEN_BILLING_AND_PAYMENT_HISTORY = "billing_and_payment_history"
    /**
     * This is computed at compile time from SCREEN_BILLING_AND_PAYMENT_HISTORY:
     * "billing_and_payment_history" + "_one_scheduledpayment" =
     * "billing_and_payment_history_one_scheduledpayment". The two-payment value is built the same
     * way. Editing the base string changes both, but not ON_CLICK_BILLING_AND_PAYMENT_HISTORY,
     * which repeats the base as a separate literal.
     */
    const val SCREEN_BILLING_AND_PAYMENT_HISTORY_ONE_SCHEDULEPAYMENT =
        SCREEN_BILLING_AND_PAYMENT_HISTORY + "_one_scheduledpayment"
    const val SCREEN_BILLING_AND_PAYMENT_HISTORY_TWO_SCHEDULEPAYMENT =
        SCREEN_BILLING_AND_PAYMENT_HISTORY + "_two_scheduledpayment"

    const val SCREEN_BILLING_EDIT_BANK = "billing_edit_bank"

    /**
     * billing_deauth_ writes deauth as one word, while the USER_PROPERTY_BPS_ values and the
     * quickpay blocked screens write de_auth, so a lookup keyed on one spelling misses the other.
     * "billing_deauth_service_suspended" is a prefix of its three variants but not of
     * "billing_deauth_services_being_restored".
     */
    const val SCREEN_BILLING_DE_AUTH_CHAT = "billing_deauth_chat"
    const val SCREEN_BILLING_DE_AUTH_PAY_NOW = "billing_deauth_pay_now"
    const val SCREEN_BILLING_DE_AUTH_SERVICES_BEING_RESTORED = "billing_deauth_services_being_restored"
    const val SCREEN_BILLING_DE_AUTH_SERVICE_SUSPENDED = "billing_deauth_service_suspended"
    const val SCREEN_BILLING_DEAUTH_SERVICE_SUSPENDED_ENTER_PAYMENT_AMOUNT =
        "billing_deauth_service_suspended_enterpaymentamount"
    const val SCREEN_BILLING_DEAUTH_SERVICE_SUSPENDED_MAKE_A_PAYMENT =
        "billing_deauth_service_suspended_makeapayment"
    const val SCREEN_BILLING_DEAUTH_SERVICE_SUSPENDED_THANK_YOU_FOR_YOUR_PAYMENT =
        "billing_deauth_service_suspended_thankyouforyourpayment"

    /**
     * The extender5_ block has the installation tails of the extender6_ block but no
     * proactive_placement tails. Its lets_pair, wait, paired and install_success values are
     * declared further down, next to their extender6_ twins.
     */
    const val SCREEN_EXTENDER_FIVE_HALFWAY_ONE_EXTENDER = "extender5_halfway_one_extender"
    const val SCREEN_EXTENDER_FIVE_HALFWAY_MULTIPLE_EXTENDERS = "extender5_halfway_multiple_extenders"
    const val SCREEN_EXTENDER_FIVE_GET_EXTENDER_UP_AND_RUNNING = "extender5_get_extender_up_and_running"
    const val SCREEN_EXTENDER_FIVE_PLUG_IN_EXTENDER = "extender5_plug_in_extender"
    const val SCREEN_EXTENDER_FIVE_INSTALL_CANCEL = "extender5_install_cancel"
    const val SCREEN_EXTENDER_FIVE_POWER_OFF_AND_ON = "extender5_power_off_and_on"
    const val SCREEN_EXTENDER_FIVE_TAKE_OUT_EXTENDER = "extender5_takeout_extender"
    const val SCREEN_EXTENDER_FIVE_PRESS_WPS_BUTTON = "extender5_press_wps_button"
    const val SCREEN_EXTENDER_FIVE_CHECK_LIGHTS_ON_EXTENDER = "extender5_check_lights_on_extender"
    const val SCREEN_EXTENDER_FIVE_PAIRING_FAIL_FIRST_TIME = "extender5_pairing_fail_first_time"
    const val SCREEN_EXTENDER_FIVE_CONTACT_SUPPORT = "extender5_contact_support"
    const val SCREEN_EXTENDER_FIVE_FIND_GOOD_SPOT = "extender5_find_goodspot"
    const val SCREEN_EXTENDER_FIVE_MANUAL_PLACEMENT_GOOD_SPOT = "extender5_manual_placement_goodspot"
    const val SCREEN_EXTENDER_FIVE_MANUAL_PLACEMENT_TIP_SHEET_1 = "extender5_manual_placement_tipsheet1"
    const val SCREEN_EXTENDER_FIVE_MANUAL_PLACEMENT_TIP_SHEET_2 = "extender5_manual_placement_tipsheet2"
    const val SCREEN_EXTENDER_FIVE_MANUAL_PLACEMENT_TIP_SHEET_3 = "extender5_manual_placement_tipsheet3"
    /**
     * These values carry the ts_ prefix before the model, unlike the extender5_ and extender6_
     * install values. A filter on extender5_ at the start of the string misses them.
     */
    const val SCREEN_EXTENDER5_PAIR_AGAIN = "ts_extender5_pair_again"
    const val SCREEN_EXTENDER5_CHECK_LIGHTS = "ts_extender5_check_lights"
    const val SCREEN_EXTENDER5_CONFIRM_PARING_AT_NEWSPOT = "ts_extender5_confirm_pairing_at_new_spot"
    const val SCREEN_EXTENDER6_CHECK_LIGHTS = "ts_extender6_check_lights"
    const val SCREEN_EXTENDER6_CONFIRM_PARING_AT_NEWSPOT = "ts_extender6_confirm_pairing_at_new_spot"
    const val SCREEN_EXTENDER6_PAIR_AGAIN = "ts_extender6_pair_again"
    const val SCREEN_EXTENDER6E_CHECK_LIGHTS = "ts_extender6e_check_lights"
    const val SCREEN_EXTENDER6E_PAIR_AGAIN = "ts_extender6e_pair_again"
    const val ERROR_ON_SAVE_MOP_SCREEN = "error_on_save_mop_screen"
    /**
     * After the appointment_ prefix these values run words together, as in chattoreschedule. The
     * cancel and reschedule technical-error values and the choose-time error start with the verb
     * instead, so they fall outside the appointment_ prefix.
     */
    const val SCREEN_APPOINTMENT_RESCHEDULE_SUCCESS = "appointment_reschedule_success"
    const val SCREEN_APPOINTMENT_RESCHEDULE_SELECTOR = "appointment_reschedule_selector"
    const val SCREEN_APPOINTMENT_CHAT_TO_RESCHEDULE = "appointment_chattoreschedule"
    const val SCREEN_APPOINTMENT_CHAT_TO_CANCEL = "appointment_chattocancel"
    const val SCREEN_APPOINTMENT_CANCEL = "appointment_areyousureyouwantto_cancel"
    const val SCREEN_TS_INTERNET_SLOW = "ts_internet_slow"

    /**
     * From SCREEN_TS_CHECK_OUTAGE to SCREEN_TS_WITH_INTERNET, these constants are declared in
     * ascending character order of their names. For example,
     * SCREEN_TS_HEALTH_CHECK_EXTENDERS_OFFLINE comes before
     * SCREEN_TS_HEALTH_CHECK_EXTENDER_OFFLINE because 'S' sorts before '_'. A new constant keeps
     * that order only if inserted by name.
     */
    const val SCREEN_TS_CHECK_OUTAGE = "ts_checkoutage"
    const val SCREEN_TS_CHECK_OUTAGE_FAILED = "ts_check_outage_failed"
    const val SCREEN_TS_CONTACT_MANUFACTURER = "ts_contact_manufacturer"
    const val SCREEN_TS_CONTACT_SUPPORT = "ts_contact_support"
    const val SCREEN_TS_CONTACT_TROUBLESHOOTING = "ts_cancel_troubleshooting"
    const val SCREEN_TS_DEVICE_ISSUE_NOT_RESOLVED = "ts_device_issue_not_resolved"
    const val SCREEN_TS_DEVICE_WORKS_NOW = "ts_device_works_now"
    const val SCREEN_TS_GATEWAY_RESTARTING_ADDITIONAL_WAIT = "ts_gateway_restarting_additional_wait"
    const val SCREEN_TS_HEALTH_CHECK_CHECKING_DEVICES = "ts_healthcheck_checking_devices"
    const val SCREEN_TS_HEALTH_CHECK_CHECKING_NETWORK_HEALTH = "ts_healthcheck_checking_network_health"
    const val SCREEN_TS_HEALTH_CHECK_CHECKING_WIFI_DEAD_ZONES = "ts_healthcheck_checking_wifi_dead_zones"
    const val SCREEN_TS_HEALTH_CHECK_DEVICES_FINE = "ts_healthcheck_devices_fine"
    const val SCREEN_TS_HEALTH_CHECK_DEVICES_HAVE_WEAK_SIGNAL = "ts_healthcheck_devices_have_weak_signal"
    const val SCREEN_TS_HEALTH_CHECK_EXTENDERS_OFFLINE = "ts_healthcheck_extenders_offline"
    const val SCREEN_TS_HEALTH_CHECK_EXTENDERS_WEEK_SIGNAL = "ts_healthcheck_extenders_weak_signal"
    const val SCREEN_TS_HEALTH_CHECK_EXTENDER_OFFLINE = "ts_healthcheck_extender_offline"
    const val SCREEN_TS_HEALTH_CHECK_EXTENDER_WEEK_SIGNAL = "ts_healthcheck_extender_weak_signal"
    const val SCREEN_TS_HEALTH_CHECK_FAILED = "ts_health_check_failed"
    const val SCREEN_TS_HEALTH_CHECK_GATEWAY_OFFLINE = "ts_healthcheck_gateway_offline"
    const val SCREEN_TS_HEALTH_CHECK_INTERRUPT = "ts_healthcheck_interrupt"
    const val SCREEN_TS_HEALTH_CHECK_LIST_DEVICES_WITH_WEAK_SIGNAL = "ts_healthcheck_list_devices_with_weak_signal"
    const val SCREEN_TS_HEALTH_CHECK_NETWORK_EQUIPMENT_GOOD = "ts_healthcheck_network_equipment_good"
    const val SCREEN_TS_HEALTH_CHECK_NO_WIFI_DEAD_ZONES = "ts_healthcheck_no_wifi_dead_zones"
    const val SCREEN_TS_HEALTH_CHECK_START = "ts_healthcheck_start"
    const val SCREEN_TS_HEALTH_CHECK_WIFI_DEAD_ZONES = "ts_healthcheck_wifi_dead_zones_detected"
    const val SCREEN_TS_HEALTH_CHECK_WIFI_GOOD = "ts_healthcheck_wifi_good"
    const val SCREEN_TS_INTERNET_ISSUE_NOT_RESOLVED = "ts_internet_issue_not_resolved"
    const val SCREEN_TS_INTERNET_WORKS_NOW = "ts_internet_works_now"
    /**
     * The manual-restart values hold run-together and underscored forms of a step as separate
     * strings: gotomodem and goto_modem, plugmodem and plug_modem, unplugmodem and unplug_modem.
     * Each pair is two distinct keys, so a constant chosen for a step will not match records made
     * with its twin.
     */
    const val SCREEN_TS_MANUAL_RESTART = "ts_manual_restart"
    const val SCREEN_TS_MANUAL_RESTART_CABLE_CONNECTION = "ts_manual_restart_cable_connection"
    const val SCREEN_TS_MANUAL_RESTART_CHECK_LIGHTS_ON_MODEM = "ts_manual_restart_check_lights_on_modem"
    const val SCREEN_TS_MANUAL_RESTART_CHECK_LIGHTS_ON_MODEM_ROUTER = "ts_manual_restart_check_lights_on_modem_router"
    const val SCREEN_TS_MANUAL_RESTART_GATEWAY_DETAILS = "ts_manually_restart_wifi_details"
    const val SCREEN_TS_MANUAL_RESTART_GATEWAY_POWER_ON = "ts_manual_restart_gateway_power_on"
    const val SCREEN_TS_MANUAL_RESTART_GATE_WAY_OFFLINE = "ts_manual_restart_Gateway_offline"
    const val SCREEN_TS_MANUAL_RESTART_GOTOMODEM = "ts_manual_restart_gotomodem"
    const val SCREEN_TS_MANUAL_RESTART_GOTO_GATEWAY = "ts_manual_restart_goto_gateway"
    const val SCREEN_TS_MANUAL_RESTART_GOTO_MODEM = "ts_manual_restart_goto_modem"
    const val SCREEN_TS_MANUAL_RESTART_GOTO_ROUTER = "ts_manual_restart_goto_router"
    const val SCREEN_TS_MANUAL_RESTART_MODEM = "ts_manual_restart_modem"
    const val SCREEN_TS_MANUAL_RESTART_PLUGMODEM = "ts_manual_restart_plugmodem"
    const val SCREEN_TS_MANUAL_RESTART_PLUG_GATEWAY = "ts_manual_restart_plug_gateway"
    const val SCREEN_TS_MANUAL_RESTART_PLUG_MODEM = "ts_manual_restart_plug_modem"
    const val SCREEN_TS_MANUAL_RESTART_PLUG_ROUTER = "ts_manual_restart_plug_router"
    const val SCREEN_TS_MANUAL_RESTART_TIPS_TO_POWER_EQUIPMENT = "ts_manual_restart_tips_to_power_equipment"
    const val SCREEN_TS_MANUAL_RESTART_TIPS_TO_POWER_GATEWAY = "ts_manual_restart_tips_to_power_gateway"
    const val SCREEN_TS_MANUAL_RESTART_TIPS_TO_POWER_MODEM = "ts_manual_restart_tips_to_power_modem"
    const val SCREEN_TS_MANUAL_RESTART_UNPLUGMODEM = "ts_manual_restart_unplugmodem"
    const val SCREEN_TS_MANUAL_RESTART_UNPLUG_GATEWAY = "ts_manual_restart_unplug_gateway"
    const val SCREEN_TS_MANUAL_RESTART_UNPLUG_MODEM = "ts_manual_restart_unplug_modem"
    const val SCREEN_TS_MANUAL_RESTART_UNPLUG_ROUTER = "ts_manual_restart_unplug_router"
    const val SCREEN_TS_MANUAL_RESTART_XXX_BACKONLINE = "ts_manual_restart_xxx_backonline"
    const val SCREEN_TS_MANUAL_RESTART_XXX_OFFLINE = "ts_manual_restart_xxx_offline"
    const val SCREEN_TS_MANUAL_RESTART_XXX_RESTARTING = "ts_manual_restart_xxx_restarting"
    const val SCREEN_TS_NO_INTERNET = "ts_no_internet"
    /**
     * SCREEN_TS_OUTAGE_FOUND is just "ts_outage", a prefix of "ts_outage_not_found". A prefix
     * match on the found value therefore also catches the not-found one.
     */
    const val SCREEN_TS_OUTAGE_FOUND = "ts_outage"
    const val SCREEN_TS_OUTAGE_NOT_FOUND = "ts_outage_not_found"
    const val SCREEN_TS_PROBLEM_WITH_DEVICE = "ts_problem_with_device"
    /**
     * This value ends with a question mark, which is reserved in URLs and must be percent-encoded
     * there.
     */
    const val SCREEN_TS_PROBLEM_WITH_DEVICE_FIXED = "ts_problem_with_device_problem_fixed?"
    const val SCREEN_TS_SELECT_INTERNET_ISSUE = "ts_select_internet_issue"
    const val SCREEN_TS_SPEEDTEST_DETAILS = "ts_speedtest_details"
    const val SCREEN_TS_THERESANOUTAGEINYOURAREA = "ts_theresanoutageinyourarea"
    const val SCREEN_TS_THERESANOUTAGEINYOURAREA_ISTILLWANTTOTS = "ts_theresanoutageinyourarea_istillwanttots"
    const val SCREEN_TS_WITH_INTERNET = "ts_trouble_with_Internet"

    const val SCREEN_APPOINTMENT_CANCELED = "appointment_yourappointmentiscanceled"
    const val SCREEN_CANCEL_APPOINTMENT_TECHNICAL_ERROR = "cancel_appointment_technical_error"

    const val SCREEN_RESCHEDULE_APPOINTMENT_TECHNICAL_ERROR =
        "reschedule_appointment_technical_error"
    const val RESCHEDULE_APPOINTMENT_ERROR_CHOOSE_TIME =
        "reschedule_appointment_error_choose_time"
    /**
     * These two values differ only in ap against pb, the same pair used in the lets_do_it_ and
     * maybe_later_ click labels.
     */
    const val SCREEN_ARE_YOU_SURE_YOU_WANT_TO_TURN_OFF_AP_LOSE_DISCOUNT =
        "are_you_sure_you_want_to_turn_off_ap_lose_discount"
    const val SCREEN_ARE_YOU_SURE_YOU_WANT_TO_TURN_OFF_PB_LOSE_DISCOUNT =
        "are_you_sure_you_want_to_turn_off_pb_lose_discount"

    const val SCREEN_TV_HOMEPAGE_OUTAGE = "tv_homepage_outage"

    /**
     * These five names end in _SCREEN, and so do their values. The ts_ screens instead use a ts_
     * prefix and no screen suffix.
     */
    const val TROUBLESHOOT_OUTAGE_SCREEN = "troubleshoot_outage_screen"
    const val TROUBLESHOOT_NO_LOAD_ANYTHING_SCREEN = "troubleshoot_no_load_anything_screen"
    const val TROUBLESHOOT_XTEND_SCREEN = "troubleshoot_xtend_screen"
    const val TROUBLESHOOT_PAUSED_DEVICES_LIST_SCREEN = "troubleshoot_paused_devices_list_screen"
    const val RENAME_XTEND_SCREEN = "rename_xtend_screen"
    const val SCREEN_UPDATE_EXPIRATION = "update_expiration"

    const val SCREEN_LOGIN_ERROR_TECHNICAL_DIFFICULTIES =
        "login_error_technical_difficulties"

    const val SCREEN_WIFI_INTERIM_STATUS = "wifi_interim_status"
    /**
     * SCREEN_WIFI_HOMEPAGE_OUTAGE and SCREEN_WIFI_HOMEPAGE_OFFLINE_OUTAGE hold the same string, so
     * the recorded text cannot show which of the two was used.
     */
    const val SCREEN_WIFI_HOMEPAGE_OUTAGE = "wifi_homepage_outage"
    const val SCREEN_WIFI_HOMEPAGE_OFFLINE_OUTAGE = "wifi_homepage_outage"
    /**
     * The BYOM names map to byor_and_byom values and the BYOR_ONLY names map to byor_ values. The
     * online and offline version of each differ only in the final word.
     */
    const val SCREEN_WIFI_HOMEPAGE_BYOM_OFFLINE = "wifi_homepage_byor_and_byom_offline"
    const val SCREEN_WIFI_HOMEPAGE_BYOR_ONLY_OFFLINE = "wifi_homepage_byor_optimum_modem_offline"
    const val SCREEN_WIFI_HOMEPAGE_BYOR_ONLY_ONLINE = "wifi_homepage_byor_optimum_modem_online"
    const val SCREEN_WIFI_HOMEPAGE_BYOM_ONLINE = "wifi_homepage_byor_and_byom_online"

    /**
     * "wifi_edit_network" is a prefix of "wifi_edit_network_fail", "wifi_edit_network_success" and
     * "wifi_edit_networkpoint_name". A prefix match on the edit-network value therefore collects
     * all four.
     */
    const val SCREEN_WIFI_DEVICE_DETAILS = "wifi_device_details"
    const val SCREEN_WIFI_EDIT_DEVICE = "wifi_edit_device"
    const val SCREEN_WIFI_EDIT_NETWORK = "wifi_edit_network"
    const val SCREEN_WIFI_EDIT_NETWORKPOINT_NAME = "wifi_edit_networkpoint_name"
    const val SCREEN_WIFI_EDIT_NETWORK_FAIL = "wifi_edit_network_fail"
    const val SCREEN_WIFI_EDIT_NETWORK_SUCCESS = "wifi_edit_network_success"
    const val SCREEN_WIFI_MANAGE_ROUTER_SETTINGS = "wifi_manage_router_settings"
    const val SCREEN_WIFI_MORE_OPTIONS = "wifi_more_options"
    const val SCREEN_WIFI_MYNETWORK = "wifi_mynetwork"
    const val SCREEN_WIFI_MYWIFI = "wifi_mywifi"
    const val SCREEN_WIFI_NETWORKPOINT_DETAILS_EXTENDER = "wifi_networkpoint_details_extender"
    const val SCREEN_WIFI_NETWORKPOINT_DETAILS_GATEWAY = "wifi_networkpoint_details_gateway"

    const val SCREEN_WIFI_HOMEPAGE_OFFLINE_NO_OUTAGE = "wifi_homepage_offline"
    const val SCREEN_WIFI_HOMEPAGE_ONE_EXTENDER_OFFLINE = "wifi_homepage_extender_offline"
    const val SCREEN_WIFI_HOMEPAGE_MULTIPLE_EXTENDERS_OFFLINE =
        "wifi_homepage_multiple_extenders_offline"
    const val SCREEN_WIFI_HOMEPAGE_EXTENDER_WEAK = "wifi_homepage_extender_weak_signal"
    /**
     * The weak-signal values share extender_weaksignal_. "issue_notresolved_at_newspot" runs not
     * and resolved together, so a contains match on "resolved_at_newspot" hits both the resolved
     * and the not-resolved screens.
     */
    const val SCREEN_EXTENDER_WEAK_SIGNAL_ISSUE_NOT_RESOLVED_AT_NEWSPOT =
        "extender_weaksignal_issue_notresolved_at_newspot"

    const val SCREEN_EXTENDER_WEAK_SIGNAL_LETS_FIX = "extender_weaksignal_letsfix"
    const val SCREEN_EXTENDER_WEAK_SIGNAL_UNPLUG_EXTENDER = "extender_weaksignal_unplug_extender"
    const val SCREEN_EXTENDER_WEAK_SIGNAL_MOVE_EXTENDER_TO_GOODSPOT =
        "extender_weaksignal_move_extender_to_goodspot"
    const val SCREEN_EXTENDER_WEAK_SIGNAL_RESOLVED_AT_NEWSPOT =
        "extender_weaksignal_issue_resolved_at_newspot"
    const val RESTART_GATEWAY_RESTARTING = "restart_Gateway_restarting"
    const val RESTART_GATEWAY_BACK_ONLINE = "restart_Gateway_back_online"

    /**
     * The manual-pairing values share "extender_manual_pairing_". The two WPS steps differ only in
     * gateway against extender.
     */
    const val SCREEN_EXTENDER_MANUAL_PAIRING_FIRST_TIME_FAILED =
        "extender_manual_pairing_first_time_failed"
    const val SCREEN_EXTENDER_MANUAL_PAIRING_GO_TO_GATEWAY =
        "extender_manual_pairing_go_to_gateway"
    const val SCREEN_EXTENDER_MANUAL_PAIRING_PRESS_GATEWAY_WPS =
        "extender_manual_pairing_press_gateway_wps"
    const val SCREEN_EXTENDER_MANUAL_PAIRING_PRESS_EXTENDER_WPS =
        "extender_manual_pairing_press_extender_wps"

    const val MANUAL_RESTART_SCREEN = "manual_restart_screen"

    const val WIFI_MODEM_ONLINE_ROUTER_OFFLINE = "wifi_modem_online_router_offline"

    const val CANCEL_ADDING_CARD_SCREEN = "cancel_adding_card_screen"

    const val AUTO_PAY_THANK_YOU_SCREEN = "auto_pay_thank_you_screen"
    const val AUTO_PAY_NEEDS_ATTENTION_WITH_EAP_OPTION = "auto_pay_needs_attention_with_eap_option"
    const val AUTO_PAY_LEGACY_EXCEED_MAX_LIMIT_SCREEN = "auto_pay_legacy_exceed_max_limit_screen"
    const val FORCED_APP_UPGRADE_SCREEN = "forced_app_upgrade_screen"

    /**
     * These four and the four extender6_ values after them complete the install sequences of the
     * extender5_ and extender6_ blocks above. Here the pair step is written lets_pair, with an
     * underscore.
     */
    const val SCREEN_EXTENDER_FIVE_LETS_PAIR_EXTENDER = "extender5_lets_pair_extender"
    const val SCREEN_EXTENDER_FIVE_WAIT_FOR_PAIRING_TO_COMPLETE = "extender5_wait_for_pairing_to_complete"
    const val SCREEN_EXTENDER_FIVE_EXTENDER_PAIRED = "extender5_extender_paired"
    const val SCREEN_EXTENDER_FIVE_INSTALL_SUCCESS = "extender5_install_success"

    const val SCREEN_EXTENDER_SIX_LETS_PAIR_EXTENDER = "extender6_letspair_extender"
    const val SCREEN_EXTENDER_SIX_WAIT_FOR_PAIRING_TO_COMPLETE = "extender6_wait_for_pairing_to_complete"
    const val SCREEN_EXTENDER_SIX_EXTENDER_PAIRED = "extender6_extender_paired"
    const val SCREEN_EXTENDER_SIX_INSTALL_SUCCESS = "extender6_install_success"

    const val RESTART_SUCCESSFUL_SCREEN = "restart_successful_screen"
    const val SCREEN_TURNOFF_PAPERLESS_BILLING = "turnoff_paperlessbilling"

    const val SCREEN_MY_BILL_ENROLL_IN_AUTO_PAY_AND_PAPERLESS_BILLING_INTERRUPT = "my_bill_enroll_in_auto_pay_and_paperless_billing_interrupt"
    const val AUTOPAY_MOP_UPDATE_SUCCESS = "autopay_mop_update_success"
    const val SCREEN_DELETE_CARD_WITH_AUTO_PAY_NOT_SCHEDULE = "delete_card_with_auto_pay_not_schedule"

    /**
     * The three spotlight_card_ values end with enroll_both_ap_pb or enroll_ap. The first two
     * differ only in billing_notifications against interrupt.
     */
    const val SCREEN_SPOTLIGHT_CARD_BILLING_NOTIFICATIONS_ENROLL_BOTH_AP_PB =
        "spotlight_card_billing_notifications_enroll_both_ap_pb"

    const val SCREEN_SPOTLIGHT_CARD_INTERRUPT_ENROLL_BOTH_AP_PB =
        "spotlight_card_interrupt_enroll_both_ap_pb"

    const val SCREEN_SPOTLIGHT_CARD_CHOOSE_PAYMENT_ENROLL_AP =
        "spotlight_card_choose_payment_enroll_ap"
    const val SCREEN_HOMEPAGECARD_BILL_READY_AUTO_PAY = "homepagecard_billready_autopay"
    const val SCREEN_HOMEPAGECARD_BILL_READY_NO_AUTO_PAY = "homepagecard_billready_no_autopay"

    const val MANAGE_MY_HOUSEHOLD = "manage_my_household"
    const val MANAGE_MY_COMPLETED_SCREEN = "manage_my_completed_screen"
    /**
     * "confirmation_enrolled_ap_and_pb" is a prefix of both its pay_now and its dont_forget_to_pay
     * variants. CONFIRMATION_ENROLLED_IN_AUTO_PAY, declared earlier, shares only
     * "confirmation_enrolled_".
     */
    const val SCREEN_CONFIRMATION_ENROLLED_AP_AND_PB_PAY_NOW = "confirmation_enrolled_ap_and_pb_pay_now"
    const val SCREEN_CONFIRMATION_ENROLLED_AP_AND_PB_DONT_FORGET_TO_PAY = "confirmation_enrolled_ap_and_pb_dont_forget_to_pay"
    const val SCREEN_CONFIRMATION_ENROLLED_AP_AND_PB = "confirmation_enrolled_ap_and_pb"
    /**
     * "homepagecard_scheduling_payment" is a prefix of the youreallset value. The coming-up,
     * thank-you and card-state values use scheduled_payment, capitalised Thank_you and
     * run-together scheduledpayment, so no single prefix after homepagecard_ gathers all seven.
     */
    const val SCREEN_HOMEPAGECARD_SCHEDULING_PAYMENT_YOUR_ALL_SET = "homepagecard_scheduling_payment_youreallset"
    const val SCREEN_HOMEPAGECARD_SCHEDULING_PAYMENT = "homepagecard_scheduling_payment"
    const val SCREEN_HOMEPAGECARD_SCHEDULING_PAYMENT_COMING_UP = "homepagecard_scheduled_payment_comingup"
    const val SCREEN_HOMEPAGECARD_SCHEDULED_THANKYOU = "homepagecard_Thank_you_for_scheduling_your_payment"
    const val SCREEN_HOMEPAGECARD_SCHEDULED_PAYMENT_CARD_EXPIRED = "homepagecard_scheduledpayment_expired"
    const val SCREEN_HOMEPAGECARD_SCHEDULED_PAYMENT_CARD_ABOUT_TO_EXPIRE = "homepagecard_scheduledpayment_about_to_expire"
    const val SCREEN_HOMEPAGECARD_SCHEDULED_PAYMENT_CARD_FAILED = "homepagecard_scheduledpayment_failed"

    const val SCREEN_HELP_US_IMPROVE_YOUR_EXPERIENCE = "help_us_improve_your_experience"
    const val SCREEN_MORE_OPTIONS_AUTO_PAY_AND_PAPERLESS_BILLING = "more_options_auto_pay_and_paperless_billing"

    const val SCREEN_HELP_WITH_BILLING = "help_with_billing"
    const val SCREEN_HELP_WITH_BILLING_BILL_CHANGE = "help_with_billing_bill_change"
    const val SCREEN_HELP_WITH_BILLING_LOWER_MY_BILL = "help_with_billing_lower_my_bill"
    const val SCREEN_HELP_WITH_BILLING_PAYMENT_TROUBLE = "help_with_billing_payment_trouble"

    const val SCREEN_GOOGLE_AD_SPOTLIGHT_CLICK_TO_CALL = "google_ad_spotlight_click_to_call"
    const val SCREEN_GOOGLE_AD_SPOTLIGHT_CLICK_TO_CHAT = "google_ad_spotlight_click_to_chat"
    const val SCREEN_GOOGLE_AD_SPOTLIGHT_CLICK_TO_WEB = "google_ad_spotlight_click_to_web"
    const val SCREEN_HOMEPAGECARD_GOOGLE_AD = "google_ad_spotlight"

    /**
     * The two switched-payment-method confirmations differ in their last words, credit_or_debit
     * against ach. The enrollment confirmations below use the same split.
     */
    const val SCREEN_AUTO_PAY_CONFIRMATION_SWITCHED_MOP_TO_CREDIT_OR_DEBIT =
        "auto_pay_confirmation_switched_mop_to_credit_or_debit"

    const val SCREEN_AUTO_PAY_CONFIRMATION_SWITCHED_MOP_TO_ACH =
        "auto_pay_confirmation_switched_mop_to_ach"

    const val CHOOSE_PAYMENT_FOR_AUTO_PAY_SCREEN = "choose_payment_for_auto_pay_screen"
    const val CARD_UPDATE_EXPIRATION_SCREEN = "card_update_expiration_screen"
    const val PAYMENT_THANK_YOU_SCREEN_CHANGE_AUTOPAY_PROMPT = "thankyoupage_change_autopayprompt"
    const val BANK_VALIDATION_ACCOUNT_NUMBER = "bankvalidation_accountnumber"
    const val BANK_VALIDATION_ALREADY_SAVED = "bankvalidation_alreadysaved"
    const val BANK_VALIDATION_ROUTING_NUMBER = "bankvalidation_routingnumber"

    /**
     * These four enrollment confirmations form a two-by-two grid: credit_or_debit or ach, with or
     * without "_dont_forget_to_pay". Each plain value is a prefix of its dont_forget_to_pay twin.
     */
    const val SCREEN_AUTO_PAY_CONFIRMATION_ENROLLMENT_CREDIT_OR_DEBIT = "auto_pay_confirmation_enrollment_credit_or_debit"
    const val SCREEN_AUTO_PAY_CONFIRMATION_ENROLLMENT_ACH = "auto_pay_confirmation_enrollment_ach"
    const val SCREEN_AUTO_PAY_CONFIRMATION_ENROLLMENT_CREDIT_OR_DEBIT_DONT_FORGET_TO_PAY =
        "auto_pay_confirmation_enrollment_credit_or_debit_dont_forget_to_pay"
    const val SCREEN_AUTO_PAY_CONFIRMATION_ENROLLMENT_ACH_DONT_FORGET_TO_PAY = "auto_pay_confirmation_enrollment_ach_dont_forget_to_pay"

    const val SCREEN_AUTO_PAY_DISCOUNT_SPOTLIGHT = "auto_pay_discount_spotlight"
    const val SCREEN_AUTO_PAY_PAPERLESS_DISCOUNT_SPOTLIGHT = "auto_pay_paperless_dicount_spotlight"
    const val SCREEN_PAPERLESS_DISCOUNT_SPOTLIGHT = "paperless_discount_spotlight"
    const val SCREEN_ADD_PAPERLESS_BILLING_GET_DISCOUNT = "add_paperless_billing_get_discount"
    const val SCREEN_ADD_AUT_PAY_GET_DISCOUNT = "add_auto_pay_get_discount"

    const val SCREEN_AFTER_6_ATTEMPTS = "after_6_attempts"

    /**
     * The six exceeded-limit values form a two-by-three grid: ach or card, then amountdue,
     * makeapayment or noamountdue. Words inside each segment run together.
     */
    const val PAYMENTFAILED_EXCEEDEDLIMIT_ACH_AMOUNTDUE = "paymentfailed_exceededlimit_ach_amountdue"
    const val PAYMENTFAILED_EXCEEDEDLIMIT_ACH_MAKEAPAYMENT = "paymentfailed_exceededlimit_ach_makeapayment"
    const val PAYMENTFAILED_EXCEEDEDLIMIT_ACH_NOAMOUNTDUE = "paymentfailed_exceededlimit_ach_noamountdue"
    const val PAYMENTFAILED_EXCEEDEDLIMIT_CARD_AMOUNTDUE = "paymentfailed_exceededlimit_card_amountdue"
    const val PAYMENTFAILED_EXCEEDEDLIMIT_CARD_MAKEAPAYMENT = "paymentfailed_exceededlimit_card_makeapayment"
    const val PAYMENTFAILED_EXCEEDEDLIMIT_CARD_NOAMOUNTDUE = "paymentfailed_exceededlimit_card_noamountdue"

    const val PAYMENTFAILED_VALIDATIONERROR_ACH_AMOUNTDUE =
        "paymentfailed_validationerror_ach_amountdue"
    const val PAYMENTFAILED_VALIDATIONERROR_CARD_AMOUNTDUE =
        "paymentfailed_validationerror_card_amountdue"

    const val PAYMENTFAILED_1STTIME_TECHDIFFICULTY =
        "paymentfailed_1sttime_techdifficulty"

    const val PAYMENTFAILED_2NDTIME_TECHDIFFICULTY =
        "paymentfailed_2ndtime_techdifficulty"

    /**
     * The autopay failure values share "paymentfailed_autopay_" and come with amountdue and
     * noamountdue variants. The tech-difficulty pair begins "autopaymentfailed_" instead, with no
     * underscore, and falls outside that prefix.
     */
    const val PAYMENTFAILED_AUTOPAY_CARD_EXPIRED_NOAMOUNTDUE =
        "paymentfailed_autopay_card_expired_noamountdue"
    const val PAYMENTFAILED_AUTOPAY_CARD_EXPIRED_AMOUNTDUE =
        "paymentfailed_autopay_card_expired_amountdue"

    const val AUTO_PAYMENT_FAILED_VALID_CARD_NUMBER_WITH_NO_AMOUNT_DUE =
        "paymentfailed_autopay_valid_card_number_noamountdue"
    const val AUTO_PAYMENT_FAILED_VALID_CARD_NUMBER_WITH_AMOUNT_DUE =
        "paymentfailed_autopay_valid_card_number_amountdue"
    const val AUTO_PAYMENT_FAILED_VALID_ROUTING_NUMBER_WITH_NO_AMOUNT_DUE =
        "paymentfailed_autopay_valid_routing_number_noamountdue"
    const val AUTO_PAYMENT_FAILED_VALID_ROUTING_NUMBER_WITH_AMOUNT_DUE =
        "paymentfailed_autopay_valid_routing_number_amountdue"
    const val AUTO_PAYMENT_FAILED_WITH_AMOUNT_DUE = "autopaymentfailed_techdifficulty_amountdue"
    const val AUTO_PAYMENT_FAILED_WITH_NO_AMOUNT_DUE = "autopaymentfailed_techdifficulty_noamountdue"
    /**
     * This value and PAYMENTFAILED_DUPLICATEPAYMENT_SCHEDULED, under the Schedule Payment Failed
     * heading, share "paymentfailed_duplicatepayment_" and differ only in the last word.
     */
    const val PAYMENTFAILED_DUPLICATEPAYMENT_PROCESSED =
        "paymentfailed_duplicatepayment_processed"

    /**
     * These billing_ values end in _failed. paperlessbilling is run together here, as in the
     * paperless screens.
     */
    const val SCREEN_BILLING_SELECT_AUTOPAY_FAILED = "billing_select_autopay_failed"
    const val SCREEN_BILLING_AUTOPAY_ENROLLMENT_FAILED = "billing_autopay_enrollment_failed"
    const val SCREEN_BILLING_ADDING_MOP_FAILED = "billing_adding_mop_failed"
    const val SCREEN_BILLING_SELECT_PAPERLESS_BILLING_FAILED =
        "billing_select_paperlessbilling_failed"
    /**
     * The trailing underscore separates the words when SCREEN_BILLING_VIEW_BILL_PDF appends
     * bill_pdf. SCREEN_BILLING_VIEW_RATES_AND_PACKAGES repeats the same head as a separate
     * literal, so editing this value changes the PDF constant but leaves the rates value
     * unchanged.
     */
    const val SCREEN_BILLING_VIEW = "billing_view_"
    /**
     * Built from SCREEN_BILLING_VIEW, declared just above. Because both are const val, the
     * compiler folds them into one literal, "billing_view_" + "bill_pdf" = "billing_view_bill_pdf".
     */
    const val SCREEN_BILLING_VIEW_BILL_PDF = SCREEN_BILLING_VIEW + "bill_pdf"
    const val SCREEN_BILLING_VIEW_RATES_AND_PACKAGES = "billing_view_rates&packages"
    const val SCREEN_BILLING_NOT_AVAILABLE_RIGHT_NOW = "billing_not_available_right_now"
    /**
     * The manage and add values share the "_payment_method" tail, while the delete, edit and
     * deletion-warning values say mop or card instead. A suffix match on payment_method finds only
     * the first two.
     */
    const val SCREEN_BILLING_MANAGE_PAYMENT_METHOD = "billing_manage_payment_method"
    const val SCREEN_MY_BILL_BILLING_ADD_PAYMENT_MENTHOD = "billing_add_payment_method"
    const val SCREEN_BILLING_DELETE_MOP = "billing_delete_mop"
    const val SCREEN_BILLING_DEFAULT_CARD_DELETION_WARNING = "billing_default_card_deletion_warning"
    const val SCREEN_BILLING_EDIT_CARD = "billing_edit_card"
    const val SCREEN_BILLING_MOP_DELETION_SCHEDULED_PAYMENT = "billing_mop_deletion_scheduled_payment"
    const val SCREEN_BILLING_NO_MOP_SAVED = "billing_no_mop_saved"
    const val SCREEN_BILLING_CANCEL_PAYMENT_CONFIRMATION = "billing_cancel_payment_confirmation"

    /**
     * "billing_cancel_scheduled_payment" ends with the full "cancel_scheduled_payment" string of
     * SCREEN_CANCEL_SCHEDULED_PAYMENT. A suffix or contains match on the shorter value hits both.
     */
    const val SCREEN_BILLING_CANCEL_SCHEDULED_PAYMENT = "billing_cancel_scheduled_payment"
    const val SCREEN_CANCEL_SCHEDULED_PAYMENT = "cancel_scheduled_payment"
    const val SCREEN_BILLING_PREFERENCE = "billing_preferences"

    const val SCREEN_AUTOPAY_LEGACY_CUSTOMER = "autopay_legacycustomer"
    const val SCREEN_AUTOPAY_TURN_ON = "autopay_turn_on"

    /**
     * These values begin with myaccount_. The SCREEN_MYACCOUNT_BILLING_MENU_ constants mostly hold
     * Mybill_ values, so the MYACCOUNT part of a name does not predict the value prefix.
     */
    const val SCREEN_MYACCOUNT_BILLING = "myaccount_billing"
    const val SCREEN_MYACCOUNT_ABOUT_MY_OPTIMUM = "myaccount_about_my_optimum"
    const val SCREEN_MYACCOUNT_HOME = "myaccount_home"
    const val SCREEN_MYACCOUNT_INSTALL_AN_EXTENDER = "myaccount_install_an_extender"
    const val SCREEN_MYACCOUNT_MANAGE_MY_HOUSE_HOLD_PROFILES = "myaccount_manage_my_household_profiles"

    const val SCREEN_ERROR_PAYMENT_SYSTEM_NOT_AVAILABLE = "error_payment_system_not_available"
    const val SCREEN_DELETE_MOP_CONFIRMATION_SCREEN = "delete_mop_confirmation_screen"

    const val SCREEN_MYBILL_MAKE_PAYMENT_SCHEDULED_ENTEREXPIRATION = "Mybill_Makeapayment_schedulepayment_enternewexpirationdate"

    /**
     * Most of these values write speedtest as one word. SCREEN_SPEED_TEST_CHECKING_DUAL_SPEEDS has
     * no speedtest_ prefix at all, and SCREEN_SPEED_TEST_RESET_GATEWAY_NOT_IMPROVED contains an
     * apostrophe.
     */
    const val SCREEN_STREAM_SPEEDTEST_CHECKFOROUTAGE_YESOUTAGEINAREA = "speedtest_checkforoutage_yesoutageinarea"
    const val SCREEN_SPEED_TEST_DUAL_PLAN_SPEED = "speedtest_dual_speed_plan_speed"
    const val SCREEN_SPEED_TEST_RESET_GATEWAY_WORKED = "speedtest_reset_gateway_worked"
    const val SCREEN_SPEED_TEST_RESET_GATEWAY_NOT_IMPROVED = "speedtest_reset_gateway_didn't_improve_speed"
    const val SCREEN_SPEED_TEST_TIPS_TO_OPTIMIZE_WIFI = "speedtest_tips_to_optimize_wifi"
    const val SCREEN_SPEED_TEST_INFLUENCE_YOUR_INTERNET_SPEED_CONFIRM = "speedtest_influencing_your_internet_speed_confirm"
    const val SCREEN_SPEED_TEST_RESULT_EXPECTED_SPEED = "speedtest_result_expected_speed"
    const val SCREEN_SPEED_TEST_FAILED = "speedtest_failed"
    const val SCREEN_SPEED_TEST_CHECKING_DOWNLOAD_SPEED = "speedtest_checking_download_speed"

    const val SCREEN_SPEED_TEST_CHECKING_DUAL_SPEEDS = "checking_dual_speeds"
    /**
     * These two values contain "<" and "%", both reserved in URLs, and "<" also needs escaping in
     * HTML. The first writes "_<80%_" with underscores on both sides; the second writes "<80%plan"
     * with no underscore after the percent sign.
     */
    const val SCREEN_SPEED_TEST_RESULT_80_PLAN_SPEED = "speedtest_result_speed_<80%_plan_speed"
    const val SCREEN_SPEED_TEST_CHECKING_DUAL_80_PLAN_SPEED = "speedtest_dual_speed_<80%plan_speed"
    const val SCREEN_SPEED_TEST_FACTOR_INFLUENCE_YOUR_INTERNET_SPEED =
        "speedtest_factors_influencing_your_internet_speed"

    /**
     * The stream_ values run words together after the prefix. stream_Installstart keeps a capital
     * I, and the homepage stream card value, "stream_Ready_to_set_up_stream", shares the stream_
     * prefix with these.
     */
    const val SCREEN_STREAM_FIRST_FAIL = "stream_firstfail"
    const val SCREEN_STREAM_FOUND_STREAM = "stream_foundstream"
    const val SCREEN_STREAM_INSTALL_START = "stream_Installstart"
    const val SCREEN_STREAM_LETS_INSTALL_YOUR_STREAM = "stream_letsinstallyourstream"
    const val SCREEN_STREAM_LOOKING_FOR_STREAM = "stream_lookingforstream"
    const val SCREEN_STREAM_SECOND_FAIL = "stream_secondfail"

    const val SCREEN_WHATSNEW = "whats_new_page"
}
