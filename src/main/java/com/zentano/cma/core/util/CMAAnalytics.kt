/*
 * Sends the app's screen views, clicks, actions, events, errors and user identity to Firebase
 * Analytics, Firebase Crashlytics and the Timber debug log through one singleton object. Only
 * logScreen and logClick send Analytics events. Each builds a fresh parameter bundle from its own
 * arguments and then adds every entry of the shared userPropMap, which logUserProperty,
 * logDeviceIdentifier and logUsername fill and clearProperties empties. Properties must therefore
 * be set before the events that should carry them, and they stay attached to every later event
 * until they are cleared. logScreen also adds three category parameters, looked up by exact screen
 * name in a fixed table. The other methods write prefixed breadcrumb lines or identity keys to
 * Crashlytics and pass most of their own failures to logException, which records them without
 * calling back into the others.
 */
package com.zentano.cma.core.util

import com.google.firebase.Firebase
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zentano.cma.core.data.local.model.UserAccountInfo
import java.util.Locale
import timber.log.Timber

/**
 * A Kotlin object, so there is one instance per process. Its only mutable state, userPropMap,
 * lives until clearProperties runs or the process ends. No method needs setup first, because each
 * fetches the Crashlytics and Analytics instances when it is called. The public methods fall into
 * three groups. Breadcrumb writers are logError, logAction and logEvent. Event senders are
 * logScreen and logClick. Identity setters are logUsername, logDeviceIdentifier,
 * logUserAccountInfoIdentifier and logUserProperty.
 */
object CMAAnalytics {

    // User properties sent along with every logged analytics event
    private val userPropMap = mutableMapOf<String, String>()

    /**
     * Only logUsername reads this flag, and it tests the negation. With the value false that test
     * is true, so every logUsername call sets the Analytics user id and stores the username in
     * userPropMap. Setting the flag to true would skip both steps and leave only the Crashlytics
     * user id.
     */
    private const val LOG_USER_PROPERTY = false
    /**
     * Resolves to the simple class name, "CMAAnalytics". It tags the two catch paths that write to
     * Timber instead of forwarding to logException: the one in logClick and the one inside
     * logException itself.
     */
    private val TAG: String = CMAAnalytics::class.java.simpleName
    private const val CRASHLYTICS_LOG_CUSTOM_INFO = true

    /**
     * Prefixes put in front of Crashlytics breadcrumb lines so a session log can be scanned by
     * kind. Each ends in a colon and a space. logScreen writes "SCREEN: home". logClick also uses
     * this prefix, so a click with value "pay_now" appears as "SCREEN: pay_now", the same shape as
     * a screen view.
     */
    private const val TAG_SCREEN_NAME = "SCREEN: "
    /**
     * Used only by logAction. With screen "billing" and action "tap_pay" the breadcrumb is
     * "ACTION: billing: tap_pay".
     */
    private const val TAG_ACTION_NAME = "ACTION: "
    /**
     * Shared by both logError overloads. One argument gives "ERROR: timeout". Adding a screen name
     * gives "ERROR: login: timeout".
     */
    private const val TAG_ERROR_NAME = "ERROR: "
    /**
     * Used only by logEvent, which writes "EVENT: <screen>: <event>".
     */
    private const val TAG_EVENT_NAME = "EVENT: "


    /**
     * Writes exactly one breadcrumb line to the current Crashlytics session. Nothing goes to
     * Analytics, and nothing goes to Timber unless the write throws. Use the two-argument overload
     * when the screen should appear in the line.
     */
    fun logError(errorDetails: String) {
        // Fetched before the try, so the catch below covers only the log call and not this lookup.
        val crashlytics = FirebaseCrashlytics.getInstance()
        // The try stops an exception from the log call from reaching the code that was reporting
        // the error.
        try {
            // Crashlytics keeps log lines with the session and includes them with crash and
            // non-fatal reports. A plain error string is therefore context for a later report, not
            // a report on its own.
            crashlytics.log(TAG_ERROR_NAME + errorDetails)
        } catch (e: Exception) {
            // A failure here goes to logException, which records it with recordException.
            // logException never calls back into logError, so a failing Crashlytics call cannot
            // start a loop.
            logException(e)
        }
    }

    /**
     * Same path as the one-argument form, but the screen name sits between the prefix and the
     * details. logError("login", "timeout") writes "ERROR: login: timeout". Empty arguments are
     * not rejected: logError("", "") writes "ERROR: : ".
     */
    fun logError(screenName: String, errorDetails: String) {
        val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
        try {
            // No Timber line is written on this path, so the message shows up only in the
            // Crashlytics session.
            crashlytics.log("$TAG_ERROR_NAME$screenName: $errorDetails")
        } catch (e: Exception) {
            // Same forwarding as the one-argument overload: the exception is recorded as a
            // non-fatal and not written as a breadcrumb.
            logException(e)
        }
    }

    /** Maps a screen name to its Fixed, CSR/TSR and Intent analytics properties */
    private fun getCustomUserProperties(screenName: String): GACustomProperties {
        // Keys are matched exactly and case-sensitively against the whole screen name, and the
        // first matching branch wins. Returned values go out as written, so one category can
        // arrive in different cases. BILLING reaches analytics as "BILLING", "billing" or
        // "Billing" depending on the branch. For example, "tv_see_remote" gives ("Video", "TSR",
        // "troubleshooting"). Any name not listed gets the fallback built with
        // isEmpty = true, and logScreen's isEmpty check decides whether its
        // fields are sent.
        return when (screenName) {
            "home_profiles_failed" -> {
                // Both case calls act on fixed literals, so this entry returns ("GENERAL", "CSR",
                // "general"). The other General-category entries that use uppercase and lowercase
                // give the same pair. The profile entries pass "General" unchanged, so the Fixed
                // value for the same category arrives in two spellings.
                GACustomProperties("General".uppercase(Locale.ROOT), "CSR", "General".lowercase(Locale.ROOT))
            }
            "Mybill_Billing_prefences_both_off" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "homepagecard_billready_no_autopay" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "help_with_billing_payment_trouble" -> GACustomProperties("BILLING", "CSR", "Billing")
            "tv_see_remote" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "Mybill_Billing&paymenthistory_Auto_pay_cancel_confirmation" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "profiles_viewproile_householdprofile_nodevices" -> GACustomProperties("General", "CSR", "Profile")
            "ts_extender6_pair_again" -> GACustomProperties("DATA", "TSR", "extender")
            "Mybill_your_partial_payment_within_48_hours_due_date" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "tv_edit_device" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "Mybill_Billing_prefences_paperlessBilling_on" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "paymentfailed_exceededlimit_card_amountdue" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR", "Billing")
            "Mybill_your_partial_payment_scheduled_before_due_date" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "wifi_edit_network" -> GACustomProperties("DATA", "TSR", "WIFI")
            "extender6e_install_success" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6_plug_in_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "Mybill_makeapayment_scheduled_payment_notification" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "ts_trouble_with_Internet" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender6e_halfway_multiple_extenders" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6e_proactive_placement_connect_to_home_network" -> GACustomProperties("DATA", "TSR", "extender")
            "profiles_addperson_avatar" -> GACustomProperties("General", "CSR", "Profile")
            "authentication_error_enter_id_and_password" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "extender5_press_wps_button" -> GACustomProperties("DATA", "TSR", "extender")
            "wifi_networkpoint_details_extender" -> GACustomProperties("DATA", "TSR", "WIFI")
            "profiles_addperson_cancel" -> GACustomProperties("General", "CSR", "Profile")
            "ts_healthcheck_checking_network_health" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "profiles_edit_householdprofile_nickname" -> GACustomProperties("General", "CSR", "Profile")
            "network_point_settings_update_failed" -> GACustomProperties("DATA", "TSR", "wifi")
            "extender_manual_pairing_first_time_failed" -> GACustomProperties("DATA", "TSR", "extender")
            "extender_offline_return_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "paymentfailed_duplicatepayment_processed" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR", "Billing")
            "turnoff_paperlessbilling" -> GACustomProperties("BILLING", "CSR", "Billing")
            "update_device_details_failed" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "ts_manual_restart_equipment_restarting" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "ts_manual_restart_tips_to_power_gateway" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "Mybill_your_Partial_payment_no_bill_due" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "extender_weaksignal_unplug_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "Manual_block_view_bill" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "ts_xxx_internet_works" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "Mybill_Billing_prefences_Auto_pay_on" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "cancel_scheduled_payment" -> GACustomProperties("BILLING", "CSR", "Billing")
            "quickpay_card_information_manually_add_card_information" -> GACustomProperties("BILLING", "CSR", "Billing")
            "extender6_halfway_multiple_extenders" -> GACustomProperties("DATA", "TSR", "extender")
            "extender5_power_off_and_on" -> GACustomProperties("DATA", "TSR", "extender")
            "extender_offline_check_extender_power" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_extender5_confirm_pairing_at_new_spot" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_problem_with_device_problem_fixed?" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "tv_troubleshoot" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "billing_view_rates&packages" -> GACustomProperties("BILLING", "CSR", "Billing")
            "ts_healthcheck_devices_have_weak_signal" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender6_letspair_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "help_with_billing_bill_change" -> GACustomProperties("BILLING", "CSR", "Billing")
            "tv_remote_troubleshoot" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "extender_offline_plug_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "billing_and_payment_history_one_scheduledpayment" -> GACustomProperties("BILLING", "CSR", "Billing")
            "Mybill_makeapayment_choose_payment_date" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "authentication_error_account_locked_after_2_more_attempts\n" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "homepagecard_bill_pastdue" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "extender_offline_unplug_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6_manual_placement_goodspot" -> GACustomProperties("DATA", "TSR", "extender")
            "error_payment_system_not_available" -> GACustomProperties("BILLING", "CSR", "Billing")
            "homepagecard_network_down" -> GACustomProperties("General", "TSR", "WIFI".lowercase(Locale.ROOT))
            "profiles_managemyhousehold_nohouseholdpofiles" -> GACustomProperties("General", "CSR", "Profile")
            "extender5_install_success" -> GACustomProperties("DATA", "TSR", "extender")
            "scheduledpaymentfailed_duplicate_noamountdue" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR", "Billing")
            "wifi_edit_network_success" -> GACustomProperties("DATA", "TSR", "WIFI")
            "Mybill_Past_due_+30" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "extender6_proactive_placement_too_far" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6e_proactive_placement_too_close_still_can't_find_good_spot" -> GACustomProperties("DATA", "TSR", "extender")
            "paymentfailed_1sttime_techdifficulty" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR", "Billing")
            "extender_offline_tips_to_power_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "extender5_halfway_multiple_extenders" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6e_takeout_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6e_manual_placement_tipsheet1" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6e_manual_placement_tipsheet2" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6e_manual_placement_tipsheet3" -> GACustomProperties("DATA", "TSR", "extender")
            "wifi_networkpoint_details_gateway" -> GACustomProperties("DATA", "TSR", "WIFI")
            "ts_manual_restart_Gateway_offline" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "ts_manual_restart_unplug_modem" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "myaccount_install_an_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "Mybill_your_Partial_payment_scheduled_after_due_date" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "ts_manual_restart_goto_modem" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "billing_deauth_service_suspended" -> GACustomProperties("BILLING", "CSR", "Billing")
            "extender6_takeout_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "homepagecard_autopay_scheduled" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "extender6e_contact_support" -> GACustomProperties("DATA", "TSR", "extender")
            "tv_remote_troubleshoot_end" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "homepagecard_autopaycard_about_to_expire" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "tv_device_details" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "ts_manual_restart_modem" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender6_install_cancel" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_manual_restart_check_lights_on_modem" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "healthcheck_extender_weaksignal_issue_resolved_at_newspot" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_internet_slow" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "autopay_card_has_expired" -> GACustomProperties("BILLING", "CSR", "Billing")
            "Mybill_amount_due" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "ts_checkoutage" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "speedtest_failed" -> GACustomProperties("DATA".uppercase(Locale.ROOT), "TSR", "wifi")
            "ts_healthcheck_wifi_dead_zones_detected" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender6_manual_placement_tipsheet1" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6_manual_placement_tipsheet2" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6_manual_placement_tipsheet3" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_manual_restart_equipment_backonline" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "paperlessbilling_cancel" -> GACustomProperties("BILLING", "CSR", "Billing")
            "Mybill_makeapayment_No_payment_due" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "ts_manual_restart_modem_restarting" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender6_find_goodspot" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6e_proactive_placement_goodspot" -> GACustomProperties("DATA", "TSR", "extender")
            "paymentfailed_exceededlimit_ach_noamountdue" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR", "Billing")
            "speedtest_reset_gateway_worked" -> GACustomProperties("DATA", "TSR", "wifi")
            "autopay_turned_off" -> GACustomProperties("BILLING", "CSR", "Billing")
            "ts_healthcheck_devices_fine" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "billing_adding_mop_failed" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "paperlessbilling_enroll" -> GACustomProperties("BILLING", "CSR", "Billing")
            "tv_program_remote" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "extender5_get_extender_up_and_running" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_manual_restart_cable_connection" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "ts_extender6_confirm_pairing_at_new_spot" -> GACustomProperties("DATA", "TSR", "extender")
            "extender5_plug_in_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "wifi_edit_device" -> GACustomProperties("DATA", "TSR", "WIFI")
            "ts_manual_restart_unplug_router" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender5_pairing_fail_first_time" -> GACustomProperties("DATA", "TSR", "extender")
            "paymentfailed_duplicatepayment_scheduled" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR", "Billing")
            "extender5_manual_placement_tipsheet1" -> GACustomProperties("DATA", "TSR", "extender")
            "extender5_manual_placement_tipsheet2" -> GACustomProperties("DATA", "TSR", "extender")
            "extender5_manual_placement_tipsheet3" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_healthcheck_no_wifi_dead_zones" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "speedtest_influencing_your_internet_speed_confirm" -> GACustomProperties("DATA", "TSR", "wifi")
            "ts_healthcheck_wifi_good" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "paymentfailed_exceededlimit_card_noamountdue" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR", "Billing")
            "Manual_block" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "autopay_turn_on" -> GACustomProperties("BILLING", "CSR", "Billing")
            "extender5_contact_support" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_manual_restart_plug_router" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "homepagecard_scheduled_payment_comingup" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "extender6_proactive_placement_connect_to_home_network" -> GACustomProperties("DATA", "TSR", "extender")
            "autopay_cancel_turning_on_autopay" -> GACustomProperties("BILLING", "CSR", "Billing")
            "extender5_install_cancel" -> GACustomProperties("DATA", "TSR", "extender")
            "device_activity_api_failed" -> GACustomProperties("DATA", "TSR", "wifi")
            "ts_extender6_check_lights" -> GACustomProperties("DATA", "TSR", "extender")
            "homepagecard_thankyou" -> GACustomProperties("General", "CSR", "General")
            "wifi_interim_status" -> GACustomProperties("DATA", "TSR", "wifi")
            "wifi_edit_networkpoint_name" -> GACustomProperties("DATA", "TSR", "WIFI")
            "extender6e_extender_paired" -> GACustomProperties("DATA", "TSR", "extender")
            "Mybill_makeapayment_past_due_+30" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "quickpay_error_cancel_adding_card" -> GACustomProperties("BILLING", "CSR", "Billing")
            "ts_healthcheck_start" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "billing_add_payment_method" -> GACustomProperties("BILLING", "CSR", "Billing")
            "ts_contact_support" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "profiles_addperson_assigndevices" -> GACustomProperties("General", "CSR", "Profile")
            "extender6_halfway_one_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "Mybill_Billing&paymenthistory_Auto_pay_cancel_request" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "ts_xxx_issue_not_resolved" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "authentication_error_no_password" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "ts_gateway_restarting_additional_wait" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender5_check_lights_on_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_manual_restart_modem_backonline" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender6_check_lights_on_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_outage_not_found" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender_offline_extender_restarting" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6_proactive_placement_return_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6e_proactive_placement_too_far" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_healthcheck_list_devices_with_weak_signal" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "profiles_addperson_nickname" -> GACustomProperties("General", "CSR", "Profile")
            "extender6_get_extender_up_and_running" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_healthcheck_extenders_offline" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "speedtest_result_expected_speed" -> GACustomProperties("DATA", "TSR", "wifi")
            "extender5_takeout_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "quickpay_card_information_error" -> GACustomProperties("BILLING", "CSR", "Billing")
            "profiles_addperson_assigndevices_skip" -> GACustomProperties("General", "CSR", "Profile")
            "extender6_proactive_placement_too_close" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_xxx_internet_works_now" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender_manual_pairing_press_gateway_wps" -> GACustomProperties("DATA", "TSR", "extender")
            "wifi_edit_network_fail" -> GACustomProperties("DATA", "TSR", "WIFI")
            "billing_deauth_service_suspended_makeapayment" -> GACustomProperties("BILLING", "CSR", "Billing")
            "extender_weaksignal_letsfix" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_extender5_check_lights" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6_install_success" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6e_manual_placement_goodspot" -> GACustomProperties("DATA", "TSR", "extender")
            "extender5_extender_paired" -> GACustomProperties("DATA", "TSR", "extender")
            "homepagecard_thankyou_payment" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "profiles_assigndevices_masterprofile" -> GACustomProperties("General", "CSR", "Profile")
            "ts_problem_with_device" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender5_lets_pair_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "homepagecard_pastdue" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "extender6e_halfway_one_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "homepagecard_scheduling_payment" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "tv_cant_use_voice" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "edit_autopay" -> GACustomProperties("BILLING", "CSR", "Billing")
            "authentication_error_no_id" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "Mybill_your_Partial_payment_with_balance" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "speedtest_dual_speed_plan_speed" -> GACustomProperties("DATA", "TSR", "wifi")
            "Mybill_makeapayment_enter_payment_amount_with_Scheduled_payment" -> GACustomProperties("BILLING", "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "wifi_technical_difficulties" -> GACustomProperties("DATA".uppercase(Locale.ROOT), "TSR", "wifi")
            "systemic_restart_Gateway_offline" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "mutliple_extenders_offline_get_extender_back_online" -> GACustomProperties("DATA", "TSR", "extender")
            "speedtest_result_speed_<80%_plan_speed" -> GACustomProperties("DATA", "TSR", "wifi")
            "ts_select_internet_issue" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "ts_healthcheck_network_equipment_good" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "device_details_profile_assignment_data_retrieval_failed" -> GACustomProperties("DATA".uppercase(Locale.ROOT),
                "TSR", "wifi")
            "profiles_assigndevices_householdprofile" -> GACustomProperties("General", "CSR", "Profile")
            "tv_pair_remote_settings" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "ts_manual_restart" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "billing_and_payment_history_two_scheduledpayment" -> GACustomProperties("BILLING", "CSR", "Billing")
            "healthcheck_extender_offline_extender_back_online" -> GACustomProperties("DATA", "TSR", "extender")
            "wifi_device_details" -> GACustomProperties("DATA", "TSR", "WIFI")
            "billing_select_autopay_failed" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "homepagecard_scheduledpayment_expired" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "extender6e_check_lights_on_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "homepagecard_extender_weaksignal" -> GACustomProperties("General", "TSR", "extender")
            "profiles_firstuse_masterprofile_nickname" -> GACustomProperties("General", "CSR", "Profile")
            "myaccount_about_my_optimum" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "scheduledpaymentfailed_techdifficulty_noamountdue" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR",
                "Billing")
            "after_6_attempts" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "extender5_wait_for_pairing_to_complete" -> GACustomProperties("DATA", "TSR", "extender")
            "tv_search_channel" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "profiles_edit_householdprofile_avatar" -> GACustomProperties("General", "CSR", "Profile")
            "extender6_wait_for_pairing_to_complete" -> GACustomProperties("DATA", "TSR", "extender")
            "homepagecard_autopayment_failed" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "ts_manual_restart_tips_to_power_equipment" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "billing_deauth_services_being_restored" -> GACustomProperties("BILLING", "CSR", "Billing")
            "ts_manual_restart_goto_router" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "quickpay_card_information_don't_save_card" -> GACustomProperties("BILLING", "CSR", "Billing")
            "autopay_home_page" -> GACustomProperties("BILLING", "CSR", "Billing")
            "help_with_billing" -> GACustomProperties("BILLING", "CSR", "Billing")
            "Mybill_Makeapayment_schedulepayment_enternewexpirationdate" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "profiles_edit_masterprofile_avatar" -> GACustomProperties("General", "CSR", "Profile")
            "ts_contact_manufacturer" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "billing_deauth_service_suspended_thankyouforyourpayment" -> GACustomProperties("BILLING", "CSR", "Billing")
            "ts_manual_restart_check_lights_on_modem_router" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender6_contact_support" -> GACustomProperties("DATA", "TSR", "extender")
            "systemic_restart" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "Mybill_Billing_prefences_both_on" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "checking_dual_speeds" -> GACustomProperties("DATA", "TSR", "wifi")
            "profiles_firstuse_managemyhousehold" -> GACustomProperties("General", "CSR", "Profile")
            "tv_landing_screen" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "autopay_enroll" -> GACustomProperties("BILLING", "CSR", "Billing")
            "extender_manual_pairing_press_extender_wps" -> GACustomProperties("DATA", "TSR", "extender")
            "extender_weaksignal_move_extender_to_goodspot" -> GACustomProperties("DATA", "TSR", "extender")
            "help_with_billing_lower_my_bill" -> GACustomProperties("BILLING", "CSR", "Billing")
            "profiles_firstuse_masterprofile_avatar" -> GACustomProperties("General", "CSR", "Profile")
            "billing_view_bill_pdf" -> GACustomProperties("BILLING", "CSR", "Billing")
            "homepagecard_billdue" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "speedtest_tips_to_optimize_wifi" -> GACustomProperties("DATA", "TSR", "wifi")
            "ts_healthcheck_extender_offline" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "homepagecard_autopay_amount_due_higher_than_maxamount" -> GACustomProperties("BILLING".lowercase(Locale.ROOT),
                "CSR", "BILLING".lowercase(Locale.ROOT))
            "billing_cancel_payment_confirmation" -> GACustomProperties("BILLING", "CSR", "Billing")
            "Mybill_no_payment_due" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "billing_select_paperlessbilling_failed" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "quickpay_card_information_first_use_save_card" -> GACustomProperties("BILLING", "CSR", "Billing")
            "quickpay_add_credit_or_debit_card" -> GACustomProperties("BILLING", "CSR", "Billing")
            "homepagecard_extender_offline" -> GACustomProperties("General", "TSR", "extender")
            "scheduledpaymentfailed_duplicate_amountdue" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR", "Billing")
            "extender_weaksignal_issue_notresolved_at_newspot" -> GACustomProperties("DATA", "TSR", "extender")
            "My_Bill_Predeauth" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "quickpay_card_information_payment_success" -> GACustomProperties("BILLING", "CSR", "Billing")
            "Mybill_makeapayment_choose_payment_date_unknown_due_date" -> GACustomProperties("BILLING", "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "quickpay_view_my_bill_failed" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "tv_program_remote_retry" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "tv_program_remote_start" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "homepagecard_outage" -> GACustomProperties("General", "TSR", "WIFI".lowercase(Locale.ROOT))
            "myaccount_home" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "extender6e_proactive_placement_too_close" -> GACustomProperties("DATA", "TSR", "extender")
            "myaccount_manage_my_household_profiles" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "homepagecard_scheduledpayment_about_to_expire" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "profiles_deleteprofile" -> GACustomProperties("General", "CSR", "Profile")
            "Mybill_makeapayment_enter_payment_amount_no_payment_due" -> GACustomProperties("BILLING", "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "Mybill_makeapayment_enter_payment_amount_amount_due" -> GACustomProperties("BILLING", "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "myaccount_billingmenu_payment_past_due" -> GACustomProperties("Billing", "CSR", "Billing")
            "billing_deauth_service_suspended_enterpaymentamount" -> GACustomProperties("BILLING", "CSR", "Billing")
            "extender6e_get_extender_up_and_running" -> GACustomProperties("DATA", "TSR", "extender")
            "Mybill_choose_a_payment_method" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "tv_remote_addstreamremote" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "Mybill_Billing&paymenthistory_One_time_payment_cancel_confirmation" -> GACustomProperties("BILLING", "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "extender6e_proactive_placement_return_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "speedtest_factors_influencing_your_internet_speed" -> GACustomProperties("DATA", "TSR", "wifi")
            "ts_healthcheck_checking_wifi_dead_zones" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender6e_install_cancel" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_manual_restart_gateway_power_on" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "billing_cancel_scheduled_payment" -> GACustomProperties("BILLING", "CSR", "Billing")
            "speedtest_checking_download_speed" -> GACustomProperties("DATA", "TSR", "wifi")
            "billing_and_payment_history" -> GACustomProperties("BILLING", "CSR", "Billing")
            "ts_manual_restart_tips_to_power_modem" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "billing_ach_add_checking_account" -> GACustomProperties("BILLING", "CSR", "Billing")
            "ts_manual_restart_unplugmodem" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "scheduledpaymentfailed_techdifficulty_amountdue" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR",
                "Billing")
            "restart_Gateway_back_online" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "Mybill_your_partial_payment_after_48_hours_due_date" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "ts_outage" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "first_use_create_master_profile_failed" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "autopay_enrollment_confirmation" -> GACustomProperties("BILLING", "CSR", "Billing")
            "restart_Gateway_restarting" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "homepagecard_deadzones" -> GACustomProperties("General", "TSR", "WIFI".lowercase(Locale.ROOT))
            "extender6_extender_paired" -> GACustomProperties("DATA", "TSR", "extender")
            "homepagecard_scheduledpayment_failed" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "extender_offline_restart_not_back_online" -> GACustomProperties("DATA", "TSR", "extender")
            "wifi_mynetwork" -> GACustomProperties("DATA", "TSR", "WIFI")
            "restart_improvespeed_gateway_back_online" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "profiles_edit_masterprofile_nickname" -> GACustomProperties("General", "CSR", "Profile")
            "extender_weaksignal_issue_resolved_at_newspot" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6e_press_wps_button" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_manual_restart_plug_modem" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "ts_manual_restart_gotomodem" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "homepagecard_billready_autopay" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "extender6_pairing_fail_first_time" -> GACustomProperties("DATA", "TSR", "extender")
            "authentication_sign_in_business_account" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "Mybill_makeapayment_payment_due" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "quickpay_view_my_last_bill_failed" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "homepagecard_predeauth" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "paymentfailed_validationerror_ach_amountdue" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR",
                "Billing")
            "Mybill_Billing&paymenthistory_One_time_payment_cancel_request" -> GACustomProperties("BILLING", "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "Mybill_Makeapayment_schedulepayment_yourscheduledpaymenthasbeenupdated" -> GACustomProperties("BILLING", "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "extender_offline_get_extender_back_online" -> GACustomProperties("DATA", "TSR", "extender")
            "paperlessbilling_notification" -> GACustomProperties("BILLING", "CSR", "Billing")
            "extender6_press_wps_button" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_health_check_failed" -> GACustomProperties("DATA".uppercase(Locale.ROOT), "TSR",
                "Troubleshooting".lowercase(Locale.ROOT))
            "ts_manual_restart_plug_gateway" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "paperlessbilling_enroll_success" -> GACustomProperties("BILLING", "CSR", "Billing")
            "edit_paperlessbilling" -> GACustomProperties("BILLING", "CSR", "Billing")
            "chat_landing_page" -> GACustomProperties("General".uppercase(Locale.getDefault()), "CSR", "General")
            "extender6e_power_off_and_on" -> GACustomProperties("DATA", "TSR", "extender")
            "tv_pair_remote" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "ts_check_outage_failed" -> GACustomProperties("DATA".uppercase(Locale.ROOT), "TSR",
                "Troubleshooting".lowercase(Locale.ROOT))
            "ts_healthcheck_extenders_weak_signal" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "profiles_viewprofile_masterprofile_nodevices" -> GACustomProperties("General", "CSR", "Profile")
            "extender5_halfway_one_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "billing_ach_add_checking_autopay" -> GACustomProperties("BILLING", "CSR", "Billing")
            "wifi_more_options" -> GACustomProperties("DATA", "TSR", "WIFI")
            "extender6e_wait_for_pairing_to_complete" -> GACustomProperties("DATA", "TSR", "extender")
            "authentication_error_incorrect_id_or_password" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "tv_add_remote" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "whats_new_page" -> GACustomProperties("General".uppercase(Locale.getDefault()), "CSR", "General")
            "tv_my_channels" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "extender6_power_off_and_on" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_healthcheck_gateway_offline" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "add_devices_failed" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "ts_healthcheck_extender_weak_signal" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender6_proactive_placement_too_close_still_cant_find_good_spot" -> GACustomProperties("DATA", "TSR", "extender")
            "extender_offline_goto_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_manual_restart_equipment_not_backonline" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "tv_remote_voice_troubleshoot_end" -> GACustomProperties("Video", "TSR", "Troubleshooting".lowercase(Locale.ROOT))
            "ts_manual_restart_unplug_gateway" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "extender5_find_goodspot" -> GACustomProperties("DATA", "TSR", "extender")
            "authentication_sign_in_filled_in" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "homepagecard_autopaycard_expired" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "speedtest_reset_gateway_didn't_improve_speed" -> GACustomProperties("DATA", "TSR", "wifi")
            "Mybill_your_full_payment_scheduled" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "profiles_managemyhousehold_withhouseholdprofiles" -> GACustomProperties("General", "CSR", "Profile")
            "ts_no_internet" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "profiles_edit_deviceowner" -> GACustomProperties("General", "CSR", "Profile")
            "speedtest_dual_speed_<80%plan_speed" -> GACustomProperties("DATA", "TSR", "wifi")
            "extender5_manual_placement_goodspot" -> GACustomProperties("DATA", "TSR", "extender")
            "billing_autopay_enrollment_failed" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "update_expiration" -> GACustomProperties("BILLING", "CSR", "Billing")
            "homepagecard_Thank_you_for_scheduling_your_payment" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "Mybill_makeapayment_enterpaymentamount_past_due_+30" -> GACustomProperties("BILLING", "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "ts_healthcheck_checking_devices" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "authentication_sign_in_temporary_password" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "wifi_manage_router_settings" -> GACustomProperties("DATA", "TSR", "WIFI")
            "extender_weaksignal_mutliple_extenders_letsfix" -> GACustomProperties("DATA", "TSR", "extender")
            "profiles_viewprofile_with_devices" -> GACustomProperties("General", "CSR", "Profile")
            "profiles_householdprofile_setup_complete" -> GACustomProperties("General", "CSR", "Profile")
            "extender6e_find_goodspot" -> GACustomProperties("DATA", "TSR", "extender")
            "authentication_error_temporary_password_expired" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "ts_manual_restart_plugmodem" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "paymentfailed_validationerror_card_amountdue" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR",
                "Billing")
            "paymentfailed_2ndtime_techdifficulty" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR", "Billing")
            "homepagecard_outage_cleared" -> GACustomProperties("General", "TSR", "WIFI".lowercase(Locale.ROOT))
            "authentication_sign_in" -> GACustomProperties("General".uppercase(Locale.ROOT), "CSR",
                "General".lowercase(Locale.ROOT))
            "homepagecard_scheduling_payment_youreallset" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "extender_offline_extender_back_online" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6_proactive_placement_goodspot" -> GACustomProperties("DATA", "TSR", "extender")
            "homepagecard_thankyou_payment_youreallset" -> GACustomProperties("BILLING".lowercase(Locale.ROOT), "CSR",
                "BILLING".lowercase(Locale.ROOT))
            "extender_manual_pairing_go_to_gateway" -> GACustomProperties("DATA", "TSR", "extender")
            "ts_manual_restart_goto_gateway" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "wifi_mywifi" -> GACustomProperties("DATA", "TSR", "WIFI")
            "ts_extender5_pair_again" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6e_pairing_fail_first_time" -> GACustomProperties("DATA", "TSR", "extender")
            "Mybill_Auto_pay" -> GACustomProperties("BILLING", "CSR", "BILLING".lowercase(Locale.ROOT))
            "ts_cancel_troubleshooting" -> GACustomProperties("DATA", "TSR", "Troubleshooting")
            "paymentfailed_exceededlimit_ach_amountdue" -> GACustomProperties("BILLING".uppercase(Locale.ROOT), "CSR",
                "Billing")
            "extender6e_plug_in_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "extender6e_let'spair_extender" -> GACustomProperties("DATA", "TSR", "extender")
            "autopay_card_expires_soon" -> GACustomProperties("BILLING", "CSR", "Billing")
            else -> GACustomProperties(isEmpty = true)
        }
    }

    /** Clears the userPropMap */
    fun clearProperties() {
        // Empties the map in place. After this, logScreen and logClick send only their own
        // parameters, plus the screen categories, until properties are set again. That includes
        // the device_id and username entries stored by logDeviceIdentifier and logUsername. The
        // Analytics user id and the Crashlytics user id and custom keys are set outside this map
        // and are not touched.
        userPropMap.clear()
    }

    /**
     * Logs an action on a screen to the debug log and the Crashlytics session
     * @param screenName Current screen name
     * @param action Current action name
     */
    fun logAction(screenName: String, action: String) {
        // Fetched before the Timber call and the try. The debug line below is written first, even
        // if the Crashlytics write fails.
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Uses the screen name as the Timber tag and the action as the message, so debug output
        // can be filtered per screen. logEvent, by contrast, uses the default tag.
        Timber.tag(screenName).d(action)
        try {
            // For screen "home" and action "open_menu" the breadcrumb is "ACTION: home:
            // open_menu". No Analytics event is sent, so actions are visible only in Crashlytics
            // sessions and the debug log.
            crashlytics.log("$TAG_ACTION_NAME$screenName: $action")
        } catch (e: Exception) {
            // Forwarded like the other breadcrumb writers, so a failing log call becomes a
            // recorded non-fatal.
            logException(e)
        }
    }

    /**
     * Logs an "onclick" analytics event along with the user properties
     * @param linkParam Name of the event parameter
     * @param linkEvent Value of the event parameter
     */
    fun logClick(linkParam: String, linkEvent: String) {
        // The value and the name are written as two separate debug lines before anything is sent.
        // These lines appear even when the Crashlytics or Analytics calls below fail.
        Timber.d("linkEvent-$linkEvent")
        Timber.d("linkParam-$linkParam")
        // Fetched outside the try, while the Analytics instance is fetched inside it.
        val crashlytics = FirebaseCrashlytics.getInstance()
        try {
            // Written with the screen prefix and only the value, not the parameter name.
            // logClick("button", "pay_now") leaves "SCREEN: pay_now" in the session, so clicks and
            // screen views look alike in the breadcrumb trail.
            crashlytics.log("$TAG_SCREEN_NAME$linkEvent")
            val analytics = Firebase.analytics
            // A new builder on every call, so parameters never carry over between events. Only
            // userPropMap persists from one call to the next.
            val params = ParametersBuilder()
            // The click parameter goes in first. All parameters share one Bundle keyed by name, so
            // a stored property with the same key overwrites it in the loop below. For example,
            // logClick("device_id", "x") with device_id "abc" already stored sends device_id
            // "abc".
            params.param(linkParam, linkEvent)
            // mutableMapOf keeps insertion order, so properties are added in the order they were
            // first stored. Every stored property is attached to every click, and each one is also
            // written to the debug log.
            userPropMap.forEach { (key, value) ->
                Timber.d("userPropMap::" + key + "-" + value)
                params.param(key, value)
            }
            // All clicks share the event name "onclick". Which control was clicked is carried only
            // by the parameter that linkParam names. With an empty userPropMap the event holds
            // just that one parameter.
            analytics.logEvent("onclick", params.bundle)
        } catch (e: Exception) {
            // A failure here is written to Timber at info level under TAG and is not passed to
            // logException, so it never reaches Crashlytics. If the exception has no message, the
            // fixed fallback text is logged instead.
            Timber.tag(TAG).i(e.message ?: "Message not available")
        }
    }

    /**
     * Stores the device identifier as a user property and in the Crashlytics session
     * @param deviceId The device identifier
     */
    fun logDeviceIdentifier(deviceId: String) {
        // Fetched before the try, so only the two calls inside are covered by the catch.
        val crashlytics = FirebaseCrashlytics.getInstance()
        try {
            // Goes through logUserProperty, so the id is only stored in userPropMap. It is sent as
            // the device_id parameter on later screen_view and onclick events, not at this moment.
            // Calling again replaces the earlier value, and clearProperties removes it.
            logUserProperty("device_id", deviceId)
            // Sets a Crashlytics custom key, and a later call overwrites the same key. This key
            // holds the device id. The Crashlytics user id is set separately, by logUsername.
            crashlytics.setCustomKey("UserIdentifier", deviceId)
        } catch (e: Exception) {
            // If logUserProperty succeeded but this line threw, the map still holds the new id
            // while Crashlytics keeps the old key value.
            logException(e)
        }
    }

    /**
     * Logs an event of a screen to the debug log and the Crashlytics session
     * @param screenName Current screen name
     * @param event Current event
     */
    fun logEvent(screenName: String, event: String) {
        // Debug output is "<screen>-<event>", for example "home-refresh", under the default Timber
        // tag rather than the screen-name tag that logAction uses.
        Timber.d("$screenName-$event")
        val crashlytics = FirebaseCrashlytics.getInstance()
        try {
            // Only a breadcrumb, for example "EVENT: home: refresh". Despite the method name, no
            // Analytics event is sent.
            crashlytics.log("$TAG_EVENT_NAME$screenName: $event")
        } catch (e: Exception) {
            // Failures take the same route as in logError and logAction.
            logException(e)
        }
    }

    /**
     * Records an exception in the Crashlytics session
     * @param exception The exception
     */
    fun logException(exception: Throwable?) {
        // Logged to Timber first and unconditionally. This happens before the null check and
        // before any Crashlytics call, so the debug log sees the call even when recording fails.
        Timber.e(exception)
        val crashlytics = FirebaseCrashlytics.getInstance()
        // For null input, nothing is recorded in Crashlytics, and the method returns after the
        // Timber line.
        exception?.let {
            try {
                // recordException stores the throwable as a non-fatal in Crashlytics, together
                // with the breadcrumb lines and custom keys written earlier in the session.
                crashlytics.recordException(exception)

            } catch (e: Exception) {
                // This is where the other catch blocks' chain ends, so it does not call
                // logException again. A failure is written to Timber at info level under TAG, and
                // only when it carries a message.
                if (e.message != null) Timber.tag(TAG)
                    .i(e.message ?: "Message not available")
            }
        }
    }

    /**
     * Logs a screen view to Analytics and the Crashlytics session
     * @param screenName Current screen name
     */
    fun logScreen(screenName: String) {
        // Two debug lines are written before the lookup or any Crashlytics call, so they appear
        // even if sending fails.
        Timber.d("screenName-$screenName")
        // The separate "customData" tag, at info level and formatted through %s, lets the page
        // name be picked out of the debug log apart from the general lines.
        Timber.tag("customData").i("page_name: %s", screenName)
        val crashlytics = FirebaseCrashlytics.getInstance()

        // The lookup runs once per call, before the try. Any name not in the table, including an
        // empty string or one that differs only in case, returns the fallback built with isEmpty =
        // true.
        val customUserProperties = getCustomUserProperties(screenName)

        try {
            // The breadcrumb is written before the Analytics event. If building or sending the
            // event throws, the session still shows the screen.
            crashlytics.log("$TAG_SCREEN_NAME$screenName")

            val analytics = Firebase.analytics
            // A new builder for every screen view, like logClick, so category parameters from one
            // screen cannot carry into the next.
            val params = ParametersBuilder()
            // screen_name and screen_class both receive the same string. These are the parameter
            // names Analytics reads on its screen_view event.
            params.param("screen_name", screenName)
            params.param("screen_class", screenName)
            // User properties are added after the two screen parameters. A stored property named
            // screen_name or screen_class would therefore replace them in the bundle.
            userPropMap.forEach { (key, value) ->
                Timber.d("userPropMap::" + key + "-" + value)
                params.param(key, value)
            }
            // The category parameters are added last, so they override any stored property named
            // Fixed, CSR_TSR or Intent. Example: logScreen("tv_see_remote") with device_id "abc"
            // stored sends screen_name and screen_class "tv_see_remote", device_id "abc", Fixed
            // "Video", CSR_TSR "TSR" and Intent "troubleshooting". logScreen("settings") sends
            // only the first three.
            if (customUserProperties.isEmpty.not()) {
                params.param("Fixed", customUserProperties.fixed)
                params.param("CSR_TSR", customUserProperties.csrTsrType)
                params.param("Intent", customUserProperties.intent)
            }
            // Unlike logClick, this uses the screen_view event name, and each call produces one
            // event.
            analytics.logEvent("screen_view", params.bundle)

        } catch (e: Exception) {
            // Any failure after the lookup, including in the Analytics calls, is recorded through
            // logException. The breadcrumb line may already have been written.
            logException(e)
        }

    }

    /**
     * Stores the user account info in the Crashlytics session
     * @param userAccountInfo Current user account info
     */
    fun logUserAccountInfoIdentifier(userAccountInfo: UserAccountInfo) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        try {
            // The whole object is turned into one string through its toString, so what Crashlytics
            // shows depends on how UserAccountInfo implements it. A later call overwrites the same
            // key, and nothing goes to Analytics or userPropMap.
            crashlytics.setCustomKey("UserAccountInfo", userAccountInfo.toString())
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Sets a custom user property that is sent with later analytics events
     * @param propertyName Name of the property
     * @param propertyValue Value of the property
     */
    fun logUserProperty(propertyName: String, propertyValue: String) {
        // The name and value reach the debug log before they are stored, even if storing fails.
        Timber.d("logUserProperty-$propertyName-$propertyValue")
        try {
            // Adds one entry or replaces an existing one. A replaced key keeps its original place
            // in the order that logScreen and logClick use. Nothing is sent now: the property
            // reaches Analytics only as an event parameter on the next screen_view or onclick, and
            // it stays there until clearProperties.
            userPropMap[propertyName] = propertyValue
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Sets the user's identifier in Analytics and the Crashlytics session
     * @param userName Current username
     */
    fun logUsername(userName: String) {
        // Fetched before the try, so the catch covers the Analytics and Crashlytics calls but not
        // this lookup.
        val crashlytics = FirebaseCrashlytics.getInstance()
        try {
            // Because LOG_USER_PROPERTY is false, this condition is always true and the block runs
            // on every call.
            if (!LOG_USER_PROPERTY) {

                // Sets the Analytics user id. The username is also stored on the next line, so
                // later events carry it as an explicit parameter as well.
                Firebase.analytics.setUserId(userName)
                // Goes into the same map as logUserProperty entries, so clearProperties removes
                // it. The Analytics and Crashlytics user ids set in this method stay after that.
                userPropMap["optimum_id"] = userName

            }
            // Runs after the block above, so the Crashlytics user id is set whenever the Analytics
            // calls do not throw. If they throw, the catch is reached first and this line is
            // skipped.
            crashlytics.setUserId(userName)
        } catch (e: Exception) {
            // A failure becomes a recorded non-fatal. The map may already hold the new username
            // even though the Crashlytics user id was not updated.
            logException(e)
        }
    }
}
