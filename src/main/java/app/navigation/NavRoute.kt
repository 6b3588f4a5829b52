/*
 * Declares each navigation route as a singleton object nested in one sealed base class, and each
 * object does nothing but pass a fixed text key to the base constructor. No code here navigates,
 * parses or compares routes. An object serves as the compile-time handle, and its `route` string
 * is the runtime text that any matching code sees. The objects share no mutable state and need no
 * call order. Any further subclass would have to live in the same package and module, as sealed
 * classes require.
 */
package app.navigation

/**
 * `route` is the only state in every object and is fixed at declaration. Nothing checks it for
 * blank text, format or uniqueness, so two objects given equal strings would compile, stay
 * distinct by identity, and still be impossible to separate by text. Sealed-class constructors are
 * protected by default, so new routes can only come from new subclasses. A `when` over a NavRoute
 * value needs no else branch once every direct subclass is listed.
 */
sealed class NavRoute(val route : String) {
    /**
     * Each object is referenced as NavRoute.SplashToLoginScreen and is the same instance
     * everywhere. These are plain objects rather than data objects, and none overrides toString,
     * so printing one shows the JVM default of class name and hash code instead of
     * splash_to_login_screen. Log or compare `route` when the text is what matters.
     */
    object SplashToLoginScreen : NavRoute("splash_to_login_screen")

    /**
     * Names mostly read as source screen, then To, then target, and the string usually repeats the
     * name in lower snake case, so SplashToGreetingScreen becomes splash_to_greeting_screen. That
     * pattern is a habit, not a rule the code enforces; later objects break it, and only the
     * string passed here is what text-based lookups see.
     */
    object SplashToGreetingScreen : NavRoute("splash_to_greeting_screen")

    /**
     * The Splash-prefixed objects share a source only in their names. Nothing in the class groups
     * or orders them, and declaration order has no effect, so a new route can be inserted anywhere
     * in the body.
     */
    object SplashToOrderNotFoundScreen : NavRoute("splash_to_order_not_found_screen")

    /**
     * Here the string's middle words do not repeat the object's name, so the text cannot be
     * rebuilt from the name. Code that reaches this route by string must use this exact text.
     * Renaming the object in an IDE leaves the string, and therefore every text match, unchanged.
     */
    object SplashToCreateServiceIdScreen : NavRoute("splash_to_create_optimum_id_screen")

    object SplashToNewLoginScreen : NavRoute("splash_to_new_login_screen")

    object SplashToTooEarlyScreen : NavRoute("splash_to_too_early_screen")

    object SplashToSelfSetUpScreen : NavRoute("splash_to_self_set_up_screen")

    object SplashToRestoringWindowScreen :  NavRoute("splash_to_restoring_window_screen")

    object SplashScreenToMidSetupScreen :  NavRoute("splash_screen_to_mid_setup_screen")

    object StartToSplashScreen : NavRoute("start_to_splash_screen")

    object LoginToGreetingScreen : NavRoute("login_to_greeting_screen")

    object GreetingToMasterNickname : NavRoute("greeting_to_master_nickname")

    object GreetingToWhatNewScreen : NavRoute("greeting_to_what_new_screen")

    object GreetingToHomeScreen : NavRoute("greeting_to_home_screen")

    /**
     * The AutoLogin variant is a separate singleton with its own string, so it is neither equal to
     * GreetingToHomeScreen nor matched by that object's text. A handler meant to treat both
     * arrivals at the home screen alike has to name both objects or both strings.
     */
    object GreetingToHomeScreenAutoLogin : NavRoute("greeting_to_home_screen_auto_login")

    object GreetingScreenToPastDueServiceBlockedScreen : NavRoute("greeting_screen_to_past_due_service_blocked_screen")

    /**
     * Kotlin string equality is case-sensitive, and this text ends in a capitalised word while its
     * sibling above is all lowercase. Comparing route text after lowercasing either side, or
     * building it from a lowercase template, would not find this object.
     */
    object GreetingScreenAutoLoginToPastDueServiceBlockedScreen : NavRoute("greeting_screen_auto_login_to_past_due_service_blocked_Screen")

    object GreetingToLoginScreen : NavRoute("greeting_to_login_screen")

    object GreetingToAppLoadingScreen : NavRoute("greeting_to_app_loading_screen")

    /**
     * This object and GreetingToAppLoadingScreen name the same target screen but carry different
     * strings. Whatever code receives them therefore sees two distinct keys, and arriving at the
     * loading screen from login or from greeting is told apart by the key, not by the target.
     */
    object LoginToAppLoadingScreen : NavRoute("login_to_app_loading_screen")

    object MasterNicknameToMasterProfileAvatar : NavRoute("master_nickname_to_master_profile_avatar")

    object MasterProfileAvatarToHomeScreen : NavRoute("master_profile_avatar_to_home_screen")

    /**
     * Named after one screen rather than a source-to-target pair. The base class makes no
     * distinction between the two naming styles, since either way the object only holds its
     * string.
     */
    object MasterProfileAvatarCompletedScreen : NavRoute("master_profile_avatar_completed_screen")

    object MasterProfileAvatarToManageMyHouseHoldScreen : NavRoute("master_profile_avatar_to_manage_my_house_hold_screen")

    object HomeToQuickPayLandingScreen : NavRoute("home_to_quick_pay_landing_screen")

    object QuickPayLandingScreenToChoosePaymentScreen : NavRoute("quick_pay_landing_screen_to_choose_payment_screen")

    object UpdateExpirationScreenToQuickPayLandingScreen : NavRoute("update_expiration_screen_to_quick_pay_landing_screen")

    object QuickPayCardToChoosePaymentScreen : NavRoute("quick_pay_card_to_choose_payment_screen")

    object ChoosePaymentScreenToAddPaymentOptionScreen : NavRoute("choose_payment_screen_to_add_payment_option_screen")

    object AddPaymentOptionScreenToAddCheckingAccountScreen : NavRoute("add_payment_option_screen_to_add_checking_account_screen")

    object QuickPayCardToThankYouForYourPaymentScreen : NavRoute("quick_pay_card_to_thank_you_for_your_payment_screen")

    object ThankYouForYourPaymentScreenToAutoPayYouAreAllSet : NavRoute("thank_you_for_your_payment_screen_to_auto_pay_you_are_all_set")

    object ChoosePaymentScreenToBillingHomeScreen : NavRoute("choose_payment_screen_to_billing_home_screen")

    /**
     * CancelAddingCrardToChoosePaymentScreen and CancelAddingCardForPaymentToChoosePaymentScreen
     * share a target in their names but hold different strings, so they are two independent keys.
     * Which one a caller uses decides which text is seen; nothing here links or aliases them.
     */
    object CancelAddingCrardToChoosePaymentScreen : NavRoute("cancel_adding_crard_to_choose_payment_screen")

    object CancelAddingCardForPaymentToChoosePaymentScreen : NavRoute("cancel_adding_card_for_payment_to_choose_payment_screen")

    object ConfirmationScreenToMyBillHomeScreen : NavRoute("confirmation_screen_to_my_bill_home_screen")

    object PaymentFailureScreenToChoosePaymentScreen : NavRoute("payment_failure_screen_to_choose_payment_screen")

    object PaymentFailureScreenToMyBillHomeScreen : NavRoute("payment_failure_screen_to_my_bill_home_screen")

    object PaymentErrorScreenToPaymentHistoryScreen : NavRoute("payment_error_screen_to_payment_history_screen")

    /**
     * This Retry object and the plain PaymentErrorScreenToMakePaymentScreen below differ by one
     * word in both name and string. They are separate keys, so code that branches on one will not
     * react to the other unless both are listed.
     */
    object PaymentErrorScreenRetryToMakePaymentScreen : NavRoute("payment_error_screen_retry_to_make_payment_screen")

    object PaymentErrorScreenToMakePaymentScreen : NavRoute("payment_error_screen_to_make_payment_screen")

    object HomeToAccountHomeScreen : NavRoute("home_to_account_home_screen")

    object HomeToAddPersonName : NavRoute("home_to_add_person_name")

    /**
     * The string here does not repeat the object's name, and the same is true of the objects whose
     * names contain CylaTra or BrataVio further down. For all of them the string is the only key
     * other code can match on, so keep it as written when renaming.
     */
    object AddPersonNameToCylaTra : NavRoute("add_person_name_to_add_person_avatar")

    object AddPersonNameToCancelAddName : NavRoute("add_person_name_to_cancel_add_name")

    object CancelAddNameToAccountHome : NavRoute("cancel_add_name_to_account_home")

    object CylaTraToAddProfileDevices : NavRoute("add_person_avatar_to_add_profile_devices")

    object AutoPauseInternetToSetPauseSchedulesScreen : NavRoute("auto_pause_internet_to_set_pause_schedules_screen")

    object AddProfileDevicesToDeviceNotSelectedScreen : NavRoute("add_profile_devices_to_device_not_selected_screen")

    object AddProfileDevicesToAutoPauseInternetScreen : NavRoute("add_profile_devices_to_auto_pause_internet_screen")

    object BrataVioToSuccess : NavRoute("add_profile_device_to_success")

    object BrataVioSuccessToMyHouseholdProfileScreen : NavRoute("add_profile_device_success_to_my_household_profile_screen")

    object BrataVioSuccessToAddPersonNameScreen : NavRoute("add_profile_device_success_to_add_person_name_screen")

    object AccountHomeToManageMyHouseHoldScreen : NavRoute("account_home_to_manage_my_house_hold_screen")

    object AccountHomeToManageMyHouseHoldProfileScreen : NavRoute("account_home_to_manage_my_house_hold_profile_screen")

    object AccountHomeScreenToBillingHomeScreen : NavRoute("account_home_screen_to_billing_home_screen")

    object BillingSystemUnavailableScreenToViewLastBillMyBill : NavRoute("billing_system_unavailable_screen_to_view_last_bill_my_bill")

    object BillingSystemUnavailableScreenToViewLastBillQuickPayCard : NavRoute("billing_system_unavailable_screen_to_view_last_bill_quick_pay_card")

    object AccountHomeToAboutMyServiceScreen : NavRoute("account_home_to_about_my_optimum_screen")

    object AppoinmentToAccountHomeScreen : NavRoute("appoinment_to_account_home_screen")

    object AccountHomeToInstallXtendScreen : NavRoute("account_home_to_install_xtend_screen")

    object TroubleshootIssueScreenToAccountHomeScreen : NavRoute("troubleshoot_issue_screen_to_account_home_screen")

    object AccountHomeScreenToLoginScreen : NavRoute("account_home_screen_to_login_screen")

    /**
     * Despite the Pop prefix, this object carries nothing but its string, exactly like the others.
     * Any back-stack behaviour the name suggests can only come from the code that receives the
     * object. The same goes for PopToHomeScreen and PopToDeleteAutoPayConfirmation.
     */
    object PopToManagePaymentMethodScreen : NavRoute("pop_to_manage_payment_method_screen")

    object ManualLookUpUsingEmailScreenToYouAreTooEarlyScreen : NavRoute("manual_look_up_using_email_screen_to_you_are_too_early_screen")

    object ManualLookUpUsingEmailScreenToLoginScreen : NavRoute("manual_look_up_using_email_screen_to_login_screen")

    object ManualLookUpUsingEmailScreenToCreateServiceIdScreen : NavRoute("manual_look_up_using_email_screen_to_create_optimum_id_screen")

    object ManualLookUpUsingEmailScreenToNewLoginScreen : NavRoute("manual_look_up_using_email_screen_to_new_login_screen")

    object BrataVioToProfiles: NavRoute("profile_add_device_to_profiles")

    /**
     * This string has a capital letter inside its last word, while ProfileCancelToHousehold below
     * is all lowercase. Only exact, case-sensitive matching hits it.
     */
    object BrataVioToHouseHold: NavRoute("profile_add_device_to_houseHold")

    object ProfileCancelToHome: NavRoute("profile_cancel_to_home")

    object ProfileCancelToProfiles: NavRoute("profile_cancel_to_profiles")

    object ProfileCancelToHousehold: NavRoute("profile_cancel_to_household")

    object HouseholdProfileToAddPersonName: NavRoute("household_profile_to_add_person_name")

    object ProfilesToBrataVio: NavRoute("profiles_to_add_profile_device")

    object ProfilesToAddPersonName: NavRoute("profiles_to_add_person_name")

    object AccountHomeToDeleteMyHouseHoldScreen : NavRoute("account_home_to_delete_my_house_hold_screen")

    object ProfileToSchedulePause: NavRoute("profile_to_schedule_pause")

    /**
     * Objects named To plus a target record no source screen anywhere, in either the name or the
     * string. Code receiving ToPaymentFailureScreen cannot learn from it where navigation started.
     * Payment-specific failure routes such as EnterPaymentScreenToPaymentFailureScreen are
     * separate keys.
     */
    object ToPaymentFailureScreen : NavRoute("to_payment_failure_screen")

    object InternetSpeedTipSheetToOptimizeWifiTipSheet : NavRoute("internet_speed_tip_sheet_to_optimize_wifi_tip_sheet")

    object NetworkPointScreenToEditNetworkPoint : NavRoute("network_point_screen_to_edit_network_point")

    object InstallXtendScreenToTakeOutXtendScreen : NavRoute("install_xtend_screen_to_take_out_xtend_screen")

    /**
     * The Back prefix, like Pop, exists only in the name and the string. The object itself gives
     * no instruction to return rather than move forward.
     */
    object BackToNoOutageScreen : NavRoute("back_to_no_outage_screen")

    object BackToInternetTroubleShootScreen : NavRoute("back_to_internet_trouble_shoot_screen")

    object BackToConnectToWifiWithCredentialsScreen : NavRoute("back_to_connect_to_wifi_with_credentials_screen")

    object ToDeviceDetailScreen : NavRoute("to_device_detail_screen")

    /**
     * As with SplashToCreateServiceIdScreen, the string uses different words from the name, so it
     * must be copied rather than derived.
     */
    object ToServiceIdCreateScreen : NavRoute("to_optimum_id_create_screen")

    object ToGatewaySetupCompleteScreen : NavRoute("to_gateway_setup_complete_screen")

    object ToConnectToWifiScreen : NavRoute("to_connect_to_wifi_screen")

    object ToConnectToWifiNoSsid : NavRoute("to_connect_to_wifi_no_ssid")

    object ToActivationScreen : NavRoute("to_activation_screen")

    object ToTroubleConnectingToWifiScreen : NavRoute("to_trouble_connecting_to_wifi_screen")

    object ToHelpConnectingToWifiScreen : NavRoute("to_help_connecting_to_wifi_screen")

    object ToForcedUpgradeScreen : NavRoute("to_forced_upgrade_screen")

    /**
     * ToStreamTsScreenOne and ToStreamTsScreenTwo differ only in their final word, in name and
     * string alike. Because they are separate objects, a `when` branch on one never fires for the
     * other.
     */
    object ToStreamTsScreenOne : NavRoute("to_stream_ts_screen_one")

    object ToStreamTsScreenTwo : NavRoute("to_stream_ts_screen_two")

    object ToWifiHomeScreen : NavRoute("to_wifi_home_screen")

    object ToOutageMoreInfoScreen : NavRoute("to_outage_more_info_screen")

    object ToBillingEnrollScreen : NavRoute("to_billing_enroll_screen")

    object ToTroubleshootCancelScreen : NavRoute("to_troubleshoot_cancel_screen")

    object DeviceConnectionQualityScreenToHealthCheckSuccess : NavRoute("device_connection_quality_screen_to_health_check_success")

    object CheckLightsOnXtendScreenToUnableToSeeCorrectLightPatternFirst : NavRoute("check_lights_on_xtend_screen_to_unable_to_see_correct_light_pattern_first")

    object UnableToSeeCorrectLightPatternFirstToContactSupportScreen : NavRoute("unable_to_see_correct_light_pattern_first_to_contact_support_screen")

    object UnableToSeeCorrectLightPatternFirstToCancelXtendScreen : NavRoute("unable_to_see_correct_light_pattern_first_to_cancel_xtend_screen")

    object CheckLightsOnXtendScreenToNowLetsPairTheXtendScreen : NavRoute("check_lights_on_xtend_screen_to_now_lets_pair_the_xtend_screen")

    object InstallXtendScreenToCancelXtendScreen : NavRoute("install_xtend_screen_to_cancel_xtend_screen")

    object NowLetsPairTheXtendScreenToCancelXtendScreen : NavRoute("now_lets_pair_the_xtend_screen_to_cancel_xtend_screen")

    object PlugInYourXtendScreenToCancelXtendScreen : NavRoute("plug_in_your_xtend_screen_to_cancel_xtend_screen")

    object PressWpsButtonOnGatewayToCancelXtendScreen : NavRoute("press_wps_button_on_gateway_to_cancel_xtend_screen")

    object HaveYouFoundGoodSpotScreenToPlugInYourXtendScreen : NavRoute("have_you_found_good_spot_screen_to_plug_in_your_xtend_screen")

    object CheckLightsOnXtendScreenToCancelXtendScreen : NavRoute("check_lights_on_xtend_screen_to_cancel_xtend_screen")

    object CheckLightsOnXtendScreenToContactSupportScreen : NavRoute("check_lights_on_xtend_screen_to_contact_support_screen")

    object ContactSupportScreenToXtendStartedScreen : NavRoute("contact_support_screen_to_xtend_started_screen")

    object RenameXtendScreenToXtendSuccessScreen : NavRoute("rename_xtend_screen_to_xtend_success_screen")

    object CancelXtendScreenToAccountHomeScreen : NavRoute("cancel_xtend_screen_to_account_home_screen")

    object AddCreditDebitCardScreenToEditAutoPayScreen : NavRoute("add_credit_debit_card_screen_to_edit_auto_pay_screen")

    object AddPaymentOptionScreenToMakeAPaymentScreen : NavRoute("add_payment_option_screen_to_make_a_payment_screen")

    object AddCheckingAccountScreenToMakeAPaymentScreen : NavRoute("add_checking_account_screen_to_make_a_payment_screen")

    /**
     * HomeNotificationToEditAutoPay and the later
     * HomeNotificationToAutoPayLegacyExceedMaxLimitScreen share the home_notification_to opening
     * text and nothing else, so they are unrelated keys.
     */
    object HomeNotificationToEditAutoPay : NavRoute("home_notification_to_edit_auto_pay")

    object AddPaymentMethodToAddCardInfoScreen : NavRoute("add_payment_method_to_add_card_info_screen")

    /**
     * The string adds a word between source and target that the name lacks. Changing the name's
     * case and inserting underscores therefore cannot reproduce this text.
     */
    object AddCheckingAccountScreenToMopExpireBeforeScheduleDateScreen : NavRoute("add_checking_account_screen_to_back_mop_expire_before_schedule_date_screen")

    object AddCheckingAccountScreenToEditAutoPayScreen : NavRoute("add_checking_account_screen_to_edit_auto_pay_screen")

    object AddCheckingAccountScreenToEnterPaymentScreen : NavRoute("add_checking_account_screen_to_enter_payment_screen")

    object AddPaymentOptionScreenToEditAutoPay : NavRoute("add_payment_option_screen_to_edit_auto_pay")

    object EditAutoPayToCardUpdateExpirationScreen : NavRoute("edit_auto_pay_to_card_update_expiration_screen")

    object EditAutoPayToChoosePaymentScreen : NavRoute("edit_auto_pay_to_choose_payment_screen")

    /**
     * ChoosePaymentForAutoPayScreen and the later ChoosePaymentScreen hold different strings, so
     * one cannot stand in for the other when matching on text.
     */
    object ChoosePaymentForAutoPayScreen : NavRoute("choose_payment_for_auto_pay_screen")

    object EditAutoPayToCancelAutoPayScreen : NavRoute("edit_auto_pay_to_cancel_auto_pay_screen")

    object CardUpdateExpirationScreenToEditAutoPay : NavRoute("card_update_expiration_screen_to_edit_auto_pay")

    object CardUpdateExpirationScreenToAutoPayYouAreAllSet : NavRoute("card_update_expiration_screen_to_auto_pay_you_are_all_set")

    object DeletePaymentMethodScreenToAutoPayScreen : NavRoute("delete_payment_method_screen_to_auto_pay_screen")

    object AutoPayAllSetScreenToDeleteAutoPayMopScreen : NavRoute("auto_pay_all_set_screen_to_delete_auto_pay_mop_screen")

    object EditAutoPayScreenToUpdateExpirationScreen : NavRoute("edit_auto_pay_screen_to_update_expiration_screen")

    object DeletePaymentMethodAutoPayScreenToEditAutoPayScreen : NavRoute("delete_payment_method_auto_pay_screen_to_edit_auto_pay_screen")

    object AutoPayScreenToAutoPayLegacySettingsScreen : NavRoute("auto_pay_screen_to_auto_pay_legacy_settings_screen")

    object AutoPayNeedsAttentionWithEapOptionToEditAutoPayLegacyScreen : NavRoute("auto_pay_needs_attention_with_eap_option_to_edit_auto_pay_legacy_screen")

    object CardUpdateExpirationScreenToEnterPaymentScreen : NavRoute("card_update_expiration_screen_to_enter_payment_screen")

    object AutoPaymentFailureYouAreAllSetToHomeScreen : NavRoute("auto_payment_failure_you_are_all_set_to_home_screen")

    object AutoPayThankYouScreenToQuickPayLandingScreen : NavRoute("auto_pay_thank_you_screen_to_quick_pay_landing_screen")

    object CardUpdateExpirationScreenToSheduePayAllAreSetScreen : NavRoute("card_update_expiration_screen_to_shedule_pay_all_are_set_screen")

    object SheduePayYouAreAllSetScreenToHomeScreen : NavRoute("shedule_pay_you_are_all_set_screen_to_home_screen")

    object HomeScreenToUpdateExpirationScreen : NavRoute("home_screen_to_update_expiration_screen")

    object BillingEnrollInAutoPayToChoosePaymentScreen : NavRoute("billing_enroll_in_auto_pay_to_choose_payment_screen")

    /**
     * The string spells the billing-preferences part differently from the name. The strings of
     * BillingPreferencesToEditAutoPayScreen and the two BillingPreferencesTo…Paperless objects do
     * the same, while BillingPreferencesScreenToSendBillingNotificationScreen uses the name's
     * spelling. A text search for billing_preferences therefore finds that last object but none of
     * these four.
     */
    object BillingPreferencesToBillingEnrollInAutoPayScreen : NavRoute("billing_prefrences_to_billing_enrollin_auto_pay_screen")

    object EditAutoPayScreenToAutoPayYouAreAllSet : NavRoute("edit_auto_pay_screen_to_auto_pay_you_are_all_set")

    object EditOptOutOfAutoPayToYeditAutoPay : NavRoute("edit_opt_out_of_auto_pay_to_yedit_auto_pay")

    /**
     * EditAutoPayToEditOptOutOfAutoPay and the object above both involve the opt-out screen in
     * their names, and each holds its own string. Nothing in the class ties a route to one that
     * goes the other way.
     */
    object EditAutoPayToEditOptOutOfAutoPay : NavRoute("edit_auto_pay_to_edit_opt_out_of_auto_pay")

    object BillingPreferencesToEditAutoPayScreen : NavRoute("billing_prefrences_to_edit_auto_pay_screen")

    object ChoosePaymentScreenToAutoPayMainScreen : NavRoute("choose_payment_screen_to_auto_pay_main_screen")

    object AutoPayEnrolmentCompleteScreenToBillingPreferencesScreen : NavRoute("auto_pay_enrolment_complete_screen_to_billing_preferences_screen")

    object ChoosePaymentScreenToAutoPayBillingNotification : NavRoute("choose_payment_screen_to_auto_pay_billing_notification")

    object AutoPayEnrolmentCompleteScreenToChoosePaymentScreen : NavRoute("auto_pay_enrolment_complete_screen_to_choose_payment_screen")

    object CardInfoScreenToAutoPayBillingNotificationsScreen : NavRoute("card_info_screen_to_auto_pay_billing_notifications_screen")
    object AutoPayCreditCardHasExpiredToChoosePaymentScreen : NavRoute("auto_pay_credit_card_has_expired_to_choose_payment_screen")

    object AutoPayCreditCardHasExpiredToAutoPayEnrolmentCompleteScreen : NavRoute("auto_pay_credit_card_has_expired_to_auto_pay_enrolment_complete_screen")

    object PopToHomeScreen : NavRoute("pop_to_home_screen")

    object AppLoadingToHomeScreen : NavRoute("app_loading_to_home_screen")

    /**
     * Paired with AppLoadingToHomeScreen the same way the Greeting AutoLogin objects are paired:
     * same target, separate key.
     */
    object AppLoadingToHomeScreenAutoLogin : NavRoute("app_loading_to_home_screen_auto_login")

    object HealthCheckStartScreen : NavRoute("health_check_start_screen")

    object AppLoadingToLoginScreen : NavRoute("app_loading_to_login_screen")

    object EditDeviceErrorScreenToProfile : NavRoute("edit_device_error_screen_to_profile")

    object EditDeviceErrorScreenToViewNetworkScreen : NavRoute("edit_device_error_screen_to_view_network_screen")

    /**
     * The string and the name spell their target part differently, so searching the strings for
     * the name's wording in lowercase does not find this object.
     */
    object TroubleShootScreenToTroubleShootNoOutageFoundScreen : NavRoute("trouble_shoot_screen_to_trouble_shoot_no_outtage_found_screen")

    object TroubleShootOutageScreenToTroubleShootOutageFoundScreen : NavRoute("trouble_shoot_outage_screen_to_trouble_shoot_outage_found_screen")

    object SaveFailureScreenToBillingHomeScreen : NavRoute("save_failure_screen_to_billing_home_screen")

    object CancelAddingScreenToHomeScreen : NavRoute("cancel_adding_screen_to_home_screen")

    object SaveFailureScreenToHomeScreen : NavRoute("save_failure_screen_to_home_screen")

    object CancelScheduledPaymentScreenToCancelConfirmationPaymentScreen : NavRoute("cancel_scheduled_payment_screen_to_cancel_confirmation_payment_screen")

    object BillPaymentHistoryToNoBillHistoryAvailableScreen : NavRoute("bill_payment_history_to_no_bill_history_available_screen")

    object DeleteSchedulePaymentScreenToBillingAndPaymentHistoryScreen : NavRoute("delete_schedule_payment_screen_to_billing_and_payment_history_screen")

    object ChoosePayMethodScreenToAutoPayYouAreAllSet : NavRoute("choose_pay_method_screen_to_auto_pay_you_are_all_set")

    object EnterPaymentScreenToMyBillHomeScreen : NavRoute("enter_payment_screen_to_my_bill_home_screen")

    /**
     * The name says AllSet but the string says you_are_all_set, matching the text of
     * AutoPayYouAreAllSetToHomeScreen below. The two names differ in form while their strings
     * follow one pattern.
     */
    object AutoPayAllSetToAccountHomeScreen : NavRoute("auto_pay_you_are_all_set_to_account_home_screen")

    object AutoPayYouAreAllSetToHomeScreen : NavRoute("auto_pay_you_are_all_set_to_home_screen")

    /**
     * This is close in name to AutoPayYouAreAllSetScreenToAutoPayMainScreen further down, but the
     * strings differ by the word screen after all_set, so the two are separate keys. Choosing the
     * wrong object sends a different string even though both names point at the same target.
     */
    object AutoPayYouAreAllSetToAutoPayMainScreen : NavRoute("auto_pay_you_are_all_set_to_auto_pay_main_screen")

    object CardInfoScreenToEnterPaymentScreen : NavRoute("card_info_screen_to_enter_payment_screen")

    object DontNeedXtenderToInstallXtendScreen : NavRoute("dont_need_xtender_to_install_xtend_screen")

    object ProactivePlacementApiFailsToProactivePlacementErrorScreen : NavRoute("proactive_placement_api_fails_to_proactive_placement_error_screen")

    object XtendPairFailScreenToProactivePlacementScreen : NavRoute("xtend_pair_fail_screen_to_proactive_placement_screen")

    object ProactiveStillCantFindToDontNeedXtender : NavRoute("proactive_still_cant_find_to_dont_need_xtender")

    object XtendGoodSpotToXtendHalfwayScreen : NavRoute("xtend_good_spot_to_xtend_halfway_screen")

    object XtendHalfwayScreenToProactiveGoodSpot : NavRoute("xtend_halfway_screen_to_proactive_good_spot")

    object XtendHalfwayScreenToPhoneNotConnectedToHomeWifiNetwork : NavRoute("xtend_halfway_screen_to_phone_not_connected_to_home_wifi_network")

    object XtendHalfwayScreenToYourSmartWifiBest : NavRoute("xtend_halfway_screen_to_your_smart_wifi_best")

    object PressWpsButtonOnGatewayToWpsButtonOnExtenderScreen : NavRoute("press_wps_button_on_gateway_to_wps_button_on_extender_screen")

    object WpsXtendScreenToWaitForParingToCompleteScreen : NavRoute("wps_xtend_screen_to_wait_for_paring_to_complete_screen")

    object PressWpsButtonOnExtenderScreenToWaitForParingToCompleteScreen : NavRoute("press_wps_button_on_extender_screen_to_wait_for_paring_to_complete_screen")

    /**
     * The name says Pairing but the string says paring, as do the two strings just above that end
     * at this screen. The outgoing routes
     * WaitForPairingToCompleteScreenToXtendFivePairingFailsFirstTime, the Six and
     * troubleshoot-success variants, and the cancel, contact-support and not-in-pairing-mode ones
     * all start with wait_for_pairing. A prefix match on that text picks those up and misses this
     * object.
     */
    object WaitForPairingToCompleteScreenToXtendIsNowPairedScreen : NavRoute("wait_for_paring_to_complete_screen_to_xtend_is_now_paired_screen")

    object WaitForPairingToCompleteScreenToXtendFivePairingFailsFirstTime : NavRoute("wait_for_pairing_to_complete_screen_to_xtend_five_pairing_fails_first_time")

    object WaitForPairingToCompleteScreenToTroubleshootExtenderSuccessScreen : NavRoute("wait_for_pairing_to_complete_screen_to_troubleshoot_extender_success_screen")

    object XtendIsNowPairedScreenToXtendSuccessScreen : NavRoute("xtend_is_now_paired_screen_to_xtend_success_screen")

    object TvHomeScreenToMyChannelsScreen : NavRoute("tv_home_screen_to_my_channels_screen")

    object WaitForPairingToCompleteScreenToXtendSixPairingFailsFirstTime : NavRoute("wait_for_pairing_to_complete_screen_to_xtend_six_pairing_fails_first_time")

    object MakePaymentScreenToConfirmationScreen : NavRoute("make_payment_screen_to_confirmation_screen")

    object PaymentScheduleFailureScreenToHomeScreen : NavRoute("payment_schedule_failure_screen_to_home_screen")

    object DeleteMopEditAutoPayToAutoPayYouAllSet : NavRoute("delete_mop_edit_auto_pay_to_auto_pay_you_all_set")

    object CardInfoScreenToChoosePaymentScreen : NavRoute("card_info_screen_to_choose_payment_screen")

    object ChoosePaymentScreenToEnterPaymentScreen : NavRoute("choose_payment_screen_to_enter_payment_screen")

    /**
     * This object and the next two, whose names begin EnterPaymentScreen, carry strings that begin
     * make_payment_screen. That is the same prefix used by MakePaymentScreenToConfirmationScreen,
     * MakePaymentScreenToEnterPaymentAmountScreen and MakePaymentScreenToMyBillHomeScreen.
     * Grouping by name makes two families, while grouping by string makes one.
     * EnterPaymentScreenToMyBillHomeScreen, earlier, is the one whose string does begin
     * enter_payment.
     */
    object EnterPaymentScreenToChoosePaymentScreen : NavRoute("make_payment_screen_to_choose_payment_screen")

    object EnterPaymentScreenToPaymentDatePickerScreen : NavRoute("make_payment_screen_to_payment_date_picker_screen")

    object EnterPaymentScreenToPaymentFailureScreen : NavRoute("make_payment_screen_to_payment_failure_screen")

    object PopToDeleteAutoPayConfirmation : NavRoute("pop_to_delete_auto_pay_confirmation")

    object MyBillHomeScreenToAddPaymentOptionScreen : NavRoute("my_bill_home_screen_to_add_payment_option_screen")

    object TvHomeScreenToTroubleshootTvScreen : NavRoute("tv_home_screen_to_troubleshoot_tv_screen")

    object AutoPayToPaperlessBillingApiCallFailureDisplayBlankScreen : NavRoute("auto_pay_to_paperless_billing_api_call_failure_display_blank_screen")

    object InstallExtenderToContactSupportScreenGlobal : NavRoute("install_extender_to_contact_support_screen_global")

    /**
     * The string names only the target and has no source part, even though the object's name
     * begins with AcceptOrder.
     */
    object AcceptOrderToOrderNotFoundUsingZipCodeScreen : NavRoute("order_not_found_using_zip_code_screen")

    object ViewMyNetworkToDeviceDetailScreen : NavRoute("view_my_network_to_device_detail_screen")

    object ChangeOwnerToDeviceDetailsScreen : NavRoute("change_owner_to_device_details_screen")

    object DeviceDetailToChangeOwnerScreen : NavRoute("device_detail_to_change_owner_screen")

    object DeviceDetailToEditDeviceDetail : NavRoute("device_detail_to_edit_device_detail")

    /**
     * This object and CancelAddingCardScreenToMyBillHomeScreen differ only in target, and each
     * keeps its own string, so they are not interchangeable keys.
     */
    object CancelAddingCardScreenToBillingHomeScreen : NavRoute("cancel_adding_card_screen_to_billing_home_screen")

    object BillingHomeScreenToPaperlessBillingScreen : NavRoute("billing_home_screen_to_paperless_billing_screen")

    object BillingHomeScreenToPaperlessBillingEnrollScreen : NavRoute("billing_home_screen_to_paperless_billing_enroll_screen")

    object CancelAddingCardScreenToMyBillHomeScreen : NavRoute("cancel_adding_card_screen_to_my_bill_home_screen")

    object BillingPreferencesToEditPaperlessBillingScreen : NavRoute("billing_prefrences_to_edit_paperless_billing_screen")

    object BillingPreferencesToPaperlessBillingEnrollScreen : NavRoute("billing_prefrences_to_paperless_billing_enroll_screen")

    object BillingToBillingHistoryScreen : NavRoute("billing_to_billing_history_screen")

    object HomeScreenToInstallExtendScreen : NavRoute("home_screen_to_install_extend_screen")

    object BillingHomeScreenToHomeScreen : NavRoute("billing_home_screen_to_home_screen")

    /**
     * The name has no To and starts at BillingHomeScreen, while the string starts with
     * my_bill_home_screen. Code that groups strings by source text would file this with the
     * MyBillHomeScreenTo objects, not the BillingHomeScreenTo ones.
     */
    object BillingHomeScreenEnterPaymentScreen : NavRoute("my_bill_home_screen_enter_payment_screen")

    object MyBillHomeScreenToHomeScreen : NavRoute("my_bill_home_screen_to_home_screen")

    object AddPaymentOptionScreenToBillingPreferencesScreen : NavRoute("add_payment_option_screen_to_billing_preferences_screen")

    object MyBillHomeScreenToMopBeforeScheduleDateScreen : NavRoute("my_bill_home_screen_to_mop_before_schedule_date_screen")

    object ManagePaymentMethodScreenToAddCardScreen : NavRoute("manage_payment_method_screen_to_add_card_screen")

    object BillingHomeScreenToAutoPayMainScreen : NavRoute("billing_home_screen_to_auto_pay_main_screen")

    object MyBillHomeScreenToMyBillNotAvailableScreen : NavRoute("my_bill_home_screen_to_my_bill_not_available_screen")

    object AppointmentSpotlightCardToAppointmentScreen : NavRoute("appointment_spotlight_card_to_appointment_screen")

    object AppointmentScreenToRescheduleAppointmentScreen : NavRoute("appointment_screen_to_reschedule_appointment_screen")

    object AppointmentScreenToCancelConfirmationScreen : NavRoute("appointment_screen_to_cancel_confirmation_screen")

    object AppointmentScreenToAppointmentUnavailableScreen : NavRoute("appointment_screen_to_appointment_unavailable_screen")

    object RescheduleAppointmentScreenToErrorScreen : NavRoute("reschedule_appointment_screen_to_error_screen")

    object RescheduleAppointmentScreenToRescheduleSuccessScreen : NavRoute("reschedule_appointment_screen_to_reschedule_success_screen")

    object AppointmentCancelConfirmationToCancelSuccessScreen : NavRoute("appointment_cancel_confirmation_to_cancel_success_screen")

    object AppointmentCancelConfirmationToErrorScreen : NavRoute("appointment_cancel_confirmation_to_error_screen")

    object BillingHomeScreenToHelpWithBillingScreen : NavRoute("billing_home_screen_to_help_with_billing_screen")

    object PastDueServiceToMyBillScreen : NavRoute("past_due_service_to_my_bill_screen")

    object HomeScreenToStreamTvLandingScreen : NavRoute("home_screen_to_stream_tv_landing_screen")

    object TvHomeScreenToStreamDetailsScreen : NavRoute("tv_home_screen_to_stream_details_screen")

    object TvStreamLandingScreenToOpenYourStreamBoxScreen : NavRoute("tv_stream_landing_screen_to_open_your_stream_box_screen")

    object TvHomeScreenToOpenYourStreamBoxScreen : NavRoute("tv_home_screen_to_open_your_stream_box_screen")

    /**
     * From here through the LookingServiceStreamScreen objects, the strings use different words
     * from the names for the stream parts, so none of these texts can be derived from its name.
     */
    object OpenYourStreamBoxScreenToLookingForServiceStreamScreen : NavRoute("open_your_stream_box_screen_to_looking_for_optimum_stream_screen")

    object LookingServiceStreamScreenToServiceStreamFail : NavRoute("looking_optimum_stream_screen_to_optimum_stream_fail")

    object LookingServiceStreamScreenToTvHomeScreen : NavRoute("looking_optimum_stream_screen_to_tv_home_screen")

    object DeviceConnectionQualityScreenToWeakSignalDevicesScreen : NavRoute("device_connection_quality_screen_to_weak_signal_devices_screen")

    object OpenYourStreamBoxScreenToHomeScreen : NavRoute("open_your_stream_box_screen_to_home_screen")

    object ChatLandingScreenToMyBillHomeScreen : NavRoute("chat_landing_screen_to_my_bill_home_screen")

    object LookingServiceStreamScreenToHomeScreen : NavRoute("looking_optimum_stream_screen_to_home_screen")

    object DeviceConnectionQualityScreenToWifiHomeScreen : NavRoute("device_connection_quality_screen_to_wifi_home_screen")

    /**
     * The two TroubleshootOnboardingScreen objects carry strings whose source parts are neither
     * troubleshoot_onboarding nor the same as each other beyond troubleshoot. The shared name
     * prefix therefore has no matching string prefix.
     */
    object TroubleshootOnboardingScreenToStreamRemoteScreen : NavRoute("troubleshoot_tv_screen_to_stream_remote_screen")

    object TroubleshootOnboardingScreenToWifiHomeScreen : NavRoute("troubleshoot_check_dead_zone_screen_to_wifi_home_screen")

    object ChatLandingScreenToHomeScreen : NavRoute("chat_landing_screen_to_home_screen")

    /**
     * The string drops the word screen after home, which the name keeps.
     * HomeScreenToInstallExtendScreen, by contrast, keeps home_screen in its string.
     */
    object HomeScreenToWhatNewUpdateScreen : NavRoute("home_to_what_new_update_screen")

    object EditWifiScreenToWifiListing : NavRoute("edit_wifi_screen_to_wifi_listing")

    /**
     * new_login_screen is the opening of the string held by
     * NewLoginScreenToManualLookUpUsingQrCodeScreen. Only whole-string equality keeps this route
     * apart from that one; a startsWith test on this text would also accept the transition.
     */
    object NewLoginScreen : NavRoute("new_login_screen")

    /**
     * The three OrderNotFoundUsing objects carry strings that begin manual_lookup, not
     * order_not_found. That manual_lookup text also differs from the manual_look_up used by the
     * ManualLookUp objects, so neither prefix gathers both groups.
     */
    object OrderNotFoundUsingZipCodeToYouAreTooEarlyScreen : NavRoute("manual_lookup_using_zip_code_to_you_are_too_early_screen")

    object OrderNotFoundUsingZipCodeToManualLookupUsingQrCodeScreen : NavRoute("manual_lookup_using_zip_code_to_manual_lookup_using_qr_code_screen")

    object OrderNotFoundUsingEmailIdToManualLookupUsingZipCodeScreen : NavRoute("manual_lookup_using_email_to_manual_lookup_using_zip_code_screen")

    object NewLoginScreenToManualLookUpUsingQrCodeScreen : NavRoute("new_login_screen_to_manual_look_up_using_qr_code_screen")

    object ManualLookUpUsingQrCodeScreenToNewLoginScreen : NavRoute("manual_look_up_using_qr_code_screen_to_new_login_screen")

    object ManualLookUpUsingQrCodeScreenManualLookUpUsingEmailScreen : NavRoute("manual_look_up_using_qr_code_screen_manual_look_up_using_email_screen")

    /**
     * This single-screen route's string is the opening text of the strings of
     * ManualLookUpUsingQrCodeScreenToNewLoginScreen and
     * ManualLookUpUsingQrCodeScreenManualLookUpUsingEmailScreen, so prefix matching would treat
     * the three as one.
     */
    object ManualLookUpUsingQrCodeScreen : NavRoute("manual_look_up_using_qr_code_screen")

    object ScanQrCodeToOrderNotFoundScreen : NavRoute("scan_qr_code_to_order_not_found_screen")

    object ScanQrCodeToCreateServiceIdScreen : NavRoute("scan_qr_code_to_create_optimum_id_screen")

    object ScanQrCodeToLoginScreen : NavRoute("scan_qr_code_to_login_screen")

    object ScanQrCodeToMidSetUpScreen : NavRoute("scan_qr_code_to_mid_set_up_screen")

    object ViewMyNetworkToNetworkPointScreen : NavRoute("view_my_network_to_network_point_screen")

    object WifiHomeToTroubleShootScreen : NavRoute("wifi_home_to_trouble_shoot_screen")

    object SpotlightToSpotlightPromoScreen : NavRoute("spotlight_to_spotlight_promo_screen")

    object WifiHomeToEditWifiScreen : NavRoute("wifi_home_to_edit_wifi_screen")

    /**
     * The string and the name share no wording in their source part, so only the string shows what
     * other code will see for this object.
     */
    object TalveLiaScreenToHome : NavRoute("video_troubleshoot_screen_to_home")

    object LookingServiceStreamScreenToContactSupportScreenGlobal : NavRoute("looking_optimum_stream_screen_to_contact_support_screen_global")

    object VideoStreamFailureScreenToLookingForServiceStreamScreen : NavRoute("video_stream_failure_screen_to_looking_for_optimum_stream_screen")

    /**
     * The string differs from the name in its last word. Code matching by text must use the string
     * as written, not a form built from the name.
     */
    object ProvisionFailedGatewayNotOnone : NavRoute("provision_failed_gateway_not_online")

    object GoToQuickPayToViewLastBillScreen : NavRoute("go_to_quick_pay_to_view_last_bill_screen")

    object OrderLookupTechnicalDifficultiesToNewLoginScreen : NavRoute("order_lookup_technical_difficulties_to_new_login_screen")

    object OrderLookupTechnicalDifficultiesToSelfSetupScreen : NavRoute("order_lookup_technical_difficulties_to_self_setup_screen")

    object OrderLookupTechnicalDifficultiesToYouAreTooEarlyScreen : NavRoute("order_lookup_technical_difficulties_to_you_are_too_early_screen")

    object OrderLookupTechnicalDifficultiesToCreateServiceIdScreen : NavRoute("order_lookup_technical_difficulties_to_create_optimum_id_screen")

    object TroubleshootScreenToHome : NavRoute("troubleshoot_screen_to_home")

    /**
     * ExitAutoPayEnroll names no target screen. Like every single-phrase object it is only a key,
     * and where navigation goes after it rests with the code that handles this key.
     */
    object ExitAutoPayEnroll: NavRoute("exit_auto_pay_enroll")

    /**
     * order_lookup_technical_difficulties is the opening text of each
     * OrderLookupTechnicalDifficultiesTo object's string above. This single-screen route is
     * distinguishable from those transitions only by exact equality.
     */
    object OrderLookupTechnicalDifficulties: NavRoute("order_lookup_technical_difficulties")

    object PauseDevicesToTroubleshootUnpauseFailScreen: NavRoute("pause_devices_to_troubleshoot_unpause_fail_screen")

    object ProblemWithProvisionActivation: NavRoute("problem_with_provision_activation")

    object CheckDeadZoneScreenToDeviceConnectionQualityScreen: NavRoute("check_dead_zone_screen_to_device_connection_quality_screen")

    object IfYourHomeHasMoreFloorScreenToCancelXtendScreen: NavRoute("if_your_home_has_more_floor_screen_to_cancel_xtend_screen")

    object IfYourHomeHasMoreFloorToPlaceItOffTheGroundScreen: NavRoute("if_your_home_has_more_floor_to_place_it_off_the_ground_screen")

    object PlaceItOffTheGroundScreenToCancelXtendScreen: NavRoute("place_it_off_the_ground_screen_to_cancel_xtend_screen")

    object PlaceItOffTheGroundScreenToHaveYouFoundGoodSpotScreen: NavRoute("place_it_off_the_ground_screen_to_have_you_found_good_spot_screen")

    object MakePaymentScreenToEnterPaymentAmountScreen: NavRoute("make_payment_screen_to_enter_payment_amount_screen")

    /**
     * A capital F sits inside the string's wifi word, while
     * PhoneNotConnectedToHomeWifiNetworkScreenToCancelXtendScreen below is all lowercase. Under
     * case-sensitive comparison, the two do not share the text phone_not_connected_to_home_wifi.
     */
    object PhoneNotConnectedToHomeWiFiNetworkToXtendProactivePlacement: NavRoute("phone_not_connected_to_home_wiFi_network_to_xtend_proactive_placement")

    object PhoneNotConnectedToHomeWifiNetworkScreenToCancelXtendScreen: NavRoute("phone_not_connected_to_home_wifi_network_screen_to_cancel_xtend_screen")

    object PlaceItOffTheGroundScreenToProactiveGoodSpot: NavRoute("place_it_off_the_ground_screen_to_proactive_good_spot")

    object GotoGatewayXtendScreenToPressWpsButtonOnGateway: NavRoute("goto_gateway_xtend_screen_to_press_wps_button_on_gateway")

    object GotoGatewayXtendScreenToCancelXtendScreen: NavRoute("goto_gateway_xtend_screen_to_cancel_xtend_screen")

    object NowLetsPairTheXtendScreenToGotoGatewayXtendScreen: NavRoute("now_lets_pair_the_xtend_screen_to_goto_gateway_xtend_screen")

    object NowLetsPairTheXtendScreenToWpsXtendScreen: NavRoute("now_lets_pair_the_xtend_screen_to_wps_xtend_screen")

    object WpsScreenToCancelXtendScreen: NavRoute("wps_screen_to_cancel_xtend_screen")

    object CardInformationScreenToMopExpireBeforeScheduleDateScreen: NavRoute("card_information_screen_to_mop_expire_before_schedule_date_screen")

    object MopBeforeScheduleDateScreenToCardInfoScreen: NavRoute("mop_before_schedule_date_screen_to_card_info_screen")

    object CardInfoToMakePaymentScreen: NavRoute("card_info_to_make_payment_screen")

    object ChoosePaymentScreenToMopExpireBeforeScheduleDateScreen: NavRoute("choose_payment_screen_to_mop_expire_before_schedule_date_screen")

    object ChoosePaymentScreenToMakePayment: NavRoute("choose_payment_screen_to_make_payment")

    object PaymentPickerScreenToMopExpireBeforeScheduleDateScreen: NavRoute("payment_picker_screen_to_mop_expire_before_schedule_date_screen")

    object MopExpireBeforeScheduleDateScreenToUpdateExpirationScreen: NavRoute("mop_expire_before_schedule_date_screen_to_update_expiration_screen")

    object MopExpireBeforeScheduleDateScreenToChoosePaymentScreen: NavRoute("mop_expire_before_schedule_date_screen_to_choose_payment_screen")

    object ChoosePaymentScreenToUpdateExpirationScreen: NavRoute("choose_payment_screen_to_update_expiration_screen")

    object CardInfoScreenToAddCardInfoScreen : NavRoute("card_info_screen_to_add_card_info_screen")

    /**
     * Capital letters run from Thank to Pay here and in QuickPayCardToThankYouTurnOnAutoPayScreen,
     * while MakeAPaymentScreenToThankYouTurnOnAutoPayScreen spells the same words in lowercase. A
     * case-sensitive search for thank_you_turn_on_auto_pay finds that lowercase object and neither
     * of these.
     */
    object CardInfoScreenToThankYouTurnOnAutoPayScreen : NavRoute("card_info_screen_to_Thank_You_Turn_On_Auto_Pay_screen")

    object QuickPayToAddCreditCardInfoLandingScreen : NavRoute("quick_pay_to_add_credit_card_info_landing_screen")

    object CreditCardInfoLandingScreenToAddCardInfoScreen : NavRoute("credit_card_info_landing_screen_to_add_card_info_screen")

    object CreditCardInfoScanCardToAddCardInfoScreen : NavRoute("credit_card_info_scan_card_to_add_card_info_screen")

    object MakeAPaymentScreenToThankYouTurnOnAutoPayScreen : NavRoute("make_a_payment_screen_to_thank_you_turn_on_auto_pay_screen")

    object ThankYouScreenEnrollInAutoPayToChoosePaymentScreen : NavRoute("thank_you_screen_enroll_in_auto_pay_to_choose_payment_screen")

    object QuickPayCardToThankYouTurnOnAutoPayScreen : NavRoute("quick_pay_card_to_Thank_You_Turn_On_Auto_Pay_screen")

    /**
     * Its string capitalises only You, while the two strings above capitalise each word from Thank
     * to Pay. No single casing of that phrase matches all three.
     */
    object ThankYouTurnOnAutoPayScreenToHomeScreen : NavRoute("thank_You_turn_on_auto_pay_screen_to_home_screen")

    object BillingToManagePaymentMethodsScreen : NavRoute("billing_to_manage_payment_methods_screen")

    object ManagePaymentMethodScreenToAddAchScreen : NavRoute("manage_payment_method_screen_to_add_ach_screen")

    object ManagePaymentMethodScreenToAddPaymentOptionScreen : NavRoute("manage_payment_method_screen_to_add_payment_option_screen")

    object ManagePaymentScreenToEditAchScreen : NavRoute("manage_payment_screen_to_edit_ach_screen")

    object ManagePaymentScreenToEditCardScreen : NavRoute("manage_payment_screen_to_edit_card_screen")

    object ManagePaymentToDeleteMopConfirmationScreen : NavRoute("manage_payment_to_delete_mop_confirmation_screen")

    object ManagePaymentToDeleteCardWithAutoPay : NavRoute("manage_payment_to_delete_card_with_auto_pay")

    object ManagePaymentToDeleteLegacyAutoPay : NavRoute("manage_payment_to_delete_legacy_auto_pay")

    object ManagePaymentToDeleteCreditCardWithNotAutoPay : NavRoute("manage_payment_to_delete_credit_card_with_not_auto_pay")

    /**
     * The string ends in a camel-case word, unlike the snake-case text around it, and needs
     * exact-case matching.
     */
    object BillingHomeScreenToBillingEnrollInAutoPay : NavRoute("billing_home_screen_to_billing_enroll_in_autoPay")

    object MakePaymentScreenToMyBillHomeScreen : NavRoute("make_payment_screen_to_my_bill_home_screen")

    object CancelFlowEnrolledApOrPb : NavRoute("cancel_flow_enrolled_ap_or_pb")

    object BAndHCloseNavigation : NavRoute("b_and_h_close_navigation")

    /**
     * more_wifi_options is the opening of the strings held by MoreWifiOptionsToSpeedTestScreen,
     * MoreWifiOptionsToManageRouterSettings and MoreWifiOptionsToSpeedTestCheckForOutage. Only
     * full-string equality separates this route from them.
     */
    object MoreWifiOptions : NavRoute("more_wifi_options")

    object SpeedTestToMoreOptionsScreen : NavRoute("speed_test_to_more_options_screen")

    object SpeedTestStartScreen : NavRoute("speed_test_start_screen")

    object SpeedTestScreenToMoreOptionsScreen : NavRoute("speed_test_screen_to_more_options_screen")

    object MoreWifiOptionsToSpeedTestScreen : NavRoute("more_wifi_options_to_speed_test_screen")

    object MoreWifiOptionsToManageRouterSettings : NavRoute("more_wifi_options_to_manage_router_settings")

    object MyBillScreenToBillingPrefrencesScreen : NavRoute("my_bill_screen_to_billing_prefrences_screen")

    /**
     * The string has two underscores in a row after trouble_shoot. A key built by joining the
     * name's words with single underscores would not equal it.
     */
    object TroubleShootToWifiHealthCheckScreen : NavRoute("trouble_shoot__to_wifi_health_check_screen")

    object CreateServiceIdScreenToHelpScreen : NavRoute("create_optimum_id_screen_to_help_screen")

    object WifiHealthCheckScreenToCheckDeadZoneScreen : NavRoute("wifi_health_check_screen_to_check_dead_zone_screen")

    object CreateServiceIdScreenBackToConnectToWifi : NavRoute("create_optimum_id_screen_back_to_connect_to_wifi")

    object CreateServiceIdScreenToNewLoginScreen : NavRoute("create_optimum_id_screen_to_new_login_screen")

    object ConnectToWifiNoSsidToConnectToWifiWithCredentials : NavRoute("connect_to_wifi_no_ssid_to_connect_to_wifi_with_credentials")

    object ConnectToWifiWithCredentialsBackToConnectToWifiNoSsid : NavRoute("connect_to_wifi_with_credentials_back_to_connect_to_wifi_no_ssid")

    object TroubleConnectingToWifiToConnectToWifiWithCredentials : NavRoute("trouble_connecting_to_wifi_to_connect_to_wifi_with_credentials")

    object TroubleConnectingToWifiToConnectToWifi : NavRoute("trouble_connecting_to_wifi_to_connect_to_wifi")

    object GatewaySetupCompleteBackToConnectToWifiScreen : NavRoute("gateway_setup_complete_back_to_connect_to_wifi_screen")

    /**
     * This is distinct from BackToInternetTroubleShootScreen: their strings differ by the back_to
     * prefix, and they are separate keys.
     */
    object InternetTroubleShootScreen : NavRoute("internet_trouble_shoot_screen")

    object WifiHomeToConnectedDevices : NavRoute("wifi_home_to_connected_devices")

    /**
     * The string ends with trouble_shoot_outage_screen, which is the whole text of the
     * TroubleShootOutageScreen key. A suffix test for that key would also accept this one.
     */
    object TroubleShootHomeScreenToTroubleShootOutageScreen : NavRoute("trouble_shoot_home_screen_to_trouble_shoot_outage_screen")

    object MaybeLaterScreenToWifiHomeScreen : NavRoute("maybe_later_screen_to_wifi_home_screen")

    object SpeedTestScreenToMaybeLaterScreen : NavRoute("speed_test_screen_to_maybe_later_screen")

    object MaybeLaterScreenToMoreWifiOptions : NavRoute("maybe_later_screen_to_more_wifi_options")

    object HelpMeOptimizeScreenToMoreWifiOptions : NavRoute("help_me_optimize_screen_to_more_wifi_options")

    object CancelAutoPayScreenToAutoPayMainScreen : NavRoute("cancel_auto_pay_screen_to_auto_pay_main_screen")

    object BillingPreferencesScreenToSendBillingNotificationScreen : NavRoute("billing_preferences_screen_to_send_billing_notification_screen")

    object CancelAutoPayScreenToSuccessfullyTurnedOffAutoPay : NavRoute("cancel_auto_pay_screen_to_successfully_turned_off_auto_pay")

    object SuccessfullyTurnedOffAutoPayToBillingHomeScreen : NavRoute("successfully_turned_off_auto_pay_to_billing_home_screen")

    object SuccessfullyTurnedOffAutoPayToHomeScreen : NavRoute("successfully_turned_off_auto_pay_to_home_screen")

    object BillingSystemUnavailableScreenToHomeScreen : NavRoute("billing_system_unavailable_screen_to_home_screen")

    object PaymentFailureScreenToHomeScreen : NavRoute("payment_failure_screen_to_home_screen")

    object SendBillingNotificationScreenToPaperlessYouAreAllSetScreen : NavRoute("send_billing_notification_screen_to_paperless_you_are_all_set_screen")

    object PaperlessBillingScreenToEditPaperlessBillingScreen : NavRoute("paperless_billing_screen_to_edit_paperless_billing_screen")

    object PaperlessYouAreAllSetScreenToBillingHomeScreen : NavRoute("paperless_you_are_all_set_screen_to_billing_home_screen")

    object EditPaperlessBillingScreenToTurnOffPaperlessBillingScreen : NavRoute("edit_paperless_billing_screen_to_turn_off_paperless_billing_screen")

    object SuccessfullyTurnedOffPaperlessBillingScreenToBillingHomeScreen : NavRoute("successfully_turned_off_paperless_billing_screen_to_billing_home_screen")

    object TurnOffPaperlessBillingScreenToSuccessfullyTurnedOffPaperlessBilling : NavRoute("turn_off_paperless_billing_screen_to_successfully_turned_off_paperless_billing")

    object TurnOffPaperlessBillingScreenToBillingHomeScreen : NavRoute("turn_off_paperless_billing_screen_to_billing_home_screen")

    object EditPaperlessBillingScreenToPaperlessBillingScreen : NavRoute("edit_paperless_billing_screen_to_paperless_billing_screen")

    object ProfileAddDeviceToHome : NavRoute("profile_add_device_to_home")

    object ThankYouConfirmationToDeauthScreen : NavRoute("thank_you_confirmation_to_deauth_screen")

    object AddCheckingAccountScreenToAutoPayBillingNotification : NavRoute("add_checking_account_screen_to_auto_pay_billing_notification")

    object SaveFailureScreenToQuickPayScreen : NavRoute("save_failure_screen_to_quick_pay_screen")

        /**
         * The deeper indentation has no meaning to Kotlin. The previous object has no body, so
         * this object is still a direct subclass of NavRoute alongside the others. The same holds
         * for AddCardToErrorOnSaveMopScreen further down.
         */
        object TroubleshootFixProblemScreenToWifiHomeScreen : NavRoute("troubleshoot_fix_problem_screen_to_wifi_home_screen")

    object PaymentMessageScreenToQuickPayCard : NavRoute("payment_message_screen_to_quick_pay_card")

    object YouAreTooEarlyScreenToHelpMePrepPage : NavRoute("you_are_too_early_screen_to_help_me_prep_page")

    object WeakSignalDevicesScreenToWifiHomeScreen : NavRoute("weak_signal_devices_screen_to_wifi_home_screen")

    object HaveYouFoundGoodSpotToScreenYourSmartWifiBestScreen : NavRoute("have_you_found_good_spot_to_screen_your_smart_wifi_best_screen")

    object YourSmartWifiBestScreenToIfYourHomeHasMoreFloorScreen : NavRoute("your_smart_wifi_best_screen_to_if_your_home_has_more_floor_screen")

    object YourSmartWifiBestScreenToCancelXtendScreen : NavRoute("your_smart_wifi_best_screen_to_cancel_xtend_screen")

    object TroubleShootSlowOnMostDeviceScreenToTroubleShootRunHealthCheckScreen : NavRoute("trouble_shoot_slow_on_most_device_screen_to_trouble_shoot_run_health_check_screen")

        object AddCardToErrorOnSaveMopScreen : NavRoute("add_card_to_error_on_save_mop_screen")

    object AllowUsageAccessScreen : NavRoute("allow_usage_access_screen")

    object AutoPayBillingNotificationScreenToCancelAutoPayScreen : NavRoute("auto_pay_billing_notification_screen_to_cancel_auto_pay_screen")

    object AutoPayBillingScreenToCompleteScreen : NavRoute("auto_pay_billing_screen_to_complete_screen")

    object AutoPayYouAreAllSetScreenToAutoPayMainScreen : NavRoute("auto_pay_you_are_all_set_screen_to_auto_pay_main_screen")

    object BillingPdfErrorScreenToBillPaymentHistoryScreen : NavRoute("billing_pdf_error_screen_to_bill_payment_history_screen")

    object BillingPdfErrorScreenToBillingMenuScreen : NavRoute("billing_pdf_error_screen_to_billing_menu_screen")

    object BillingPaymentHistoryScreenToCancelScheduledPaymentScreen : NavRoute("billing_payment_history_screen_to_cancel_scheduled_payment_screen")

    /**
     * BillingPaymentHistoryScreenToCancelScheduledPaymentScreen and this object use the same words
     * in a different order and carry different strings. They are separate keys that are easy to
     * confuse when choosing one.
     */
    object BillingPaymentHistoryScreenToScheduledPaymentCancelScreen : NavRoute("billing_payment_history_screen_to_scheduled_payment_cancel_screen")

    object CheckLightsOnXtendScreenToXtendFiveUnableToSeeCorrectLightPatternFirst : NavRoute("check_lights_on_xtend_screen_to_xtend_five_unable_to_see_correct_light_pattern_first")

    object ChoosePaymentScreenToAccountHomeScreen : NavRoute("choose_payment_screen_to_account_home_screen")

    object DiscountFlowToDestinationScreen : NavRoute("discount_flow_to_destination_screen")

    object EditPaperlessBillingScreenToAccountHomeScreen : NavRoute("edit_paperless_billing_screen_to_account_home_screen")

    object EditPaperlessBillingScreenToBillingHomeScreen : NavRoute("edit_paperless_billing_screen_to_billing_home_screen")

    object EquipmentHealthCheckScreenToWifiHomeScreen : NavRoute("equipment_health_check_screen_to_wifi_home_screen")

    object ExtenderManualRestartScreen : NavRoute("extender_manual_restart_screen")

    object GatewayIsNotInPairingModeScreenToCancelXtendScreen : NavRoute("gateway_is_not_in_pairing_mode_screen_to_cancel_xtend_screen")

    object GatewayIsNotInPairingModeScreenToPressWpsButtonOnGateway : NavRoute("gateway_is_not_in_pairing_mode_screen_to_press_wps_button_on_gateway")

    object GatewayManualRestartScreen : NavRoute("gateway_manual_restart_screen")

    object GatewaySetUpCompleteScreenToPhoneSetUpPopupScreen : NavRoute("gateway_set_up_complete_screen_to_phone_set_up_popup_screen")

    object GoToRestartDevicesScreen : NavRoute("go_to_restart_devices_screen")

    object HealthCheckSuccessToContactSupportScreen : NavRoute("health_check_success_to_contact_support_screen")

    object HealthCheckSuccessScreenToWifiHomeScreen : NavRoute("health_check_success_screen_to_wifi_home_screen")

    object HelpUsImproveScreen : NavRoute("help_us_improve_screen")

    object HelpWithBillingScreenToDetailScreen : NavRoute("help_with_billing_screen_to_detail_screen")

    object HomeNotificationToAutoPayLegacyExceedMaxLimitScreen : NavRoute("home_notification_to_auto_pay_legacy_exceed_max_limit_screen")

    object HomeToAllRfOutageInNeighborhood : NavRoute("home_to_all_rf_outage_in_neighborhood")

    /**
     * Capitals appear inside this string, so a comparison against
     * home_to_auto_pay_thank_you_screen, all in lowercase, would not match it.
     */
    object HomeToAutoPayThankYouScreen : NavRoute("home_to_Auto_pay_Thank_You_screen")

    object HomeToBillingHistoryScreen : NavRoute("home_to_billing_history_screen")

    object HomeToMyBillScreen : NavRoute("home_to_my_bill_screen")

    object HomeToPrimaryAccountsScreen : NavRoute("home_to_primary_accounts_screen")

    object HomeToTvHomeScreen : NavRoute("home_to_tv_home_screen")

    object HomeToWifiHomeScreen : NavRoute("home_to_wifi_home_screen")

    object ManagePaymentToDeleteSchedulePaymentScreen : NavRoute("manage_payment_to_delete_schedule_payment_screen")

    object MaybeLaterScreenToInternetSpeedTipSheet : NavRoute("maybe_later_screen_to_internet_speed_tip_sheet")

    object MoreWifiOptionsToSpeedTestCheckForOutage : NavRoute("more_wifi_options_to_speed_test_check_for_outage")

    /**
     * The word after my_bill_home in the string is spelled differently from the name's Screen.
     * String filters looking for my_bill_home_screen skip this object.
     */
    object MyBillHomeScreenToCardInfoScreen : NavRoute("my_bill_home_srceen_to_card_info_screen")

    object MyBillScreenToMakeAPaymentScreen : NavRoute("my_bill_screen_to_make_a_payment_screen")

    object MyBillToBillingSystemUnavailableScreen : NavRoute("my_bill_to_billing_system_unavailable_screen")

    object OutageSpotlightCardToOutageInfoScreen : NavRoute("outage_spotlight_card_to_outage_info_screen")

    object PaperlessBillingScreenToAccountHomeScreen : NavRoute("paperless_billing_screen_to_account_home_screen")

    object PlugInYourXtendToCheckLightsOnXtendScreen : NavRoute("plug_in_your_xtend_to_check_lights_on_xtend_screen")

    object PressWpsButtonOnExtenderScreenToCancelXtendScreen : NavRoute("press_wps_button_on_extender_screen_to_cancel_xtend_screen")

    object QuickPayLandingScreenToUpdateExpirationScreen : NavRoute("quick_pay_landing_screen_to_update_expiration_screen")

    object QuickPayToBillingSystemUnavailableScreen : NavRoute("quick_pay_to_billing_system_unavailable_screen")

    object QuickPayToNoBillHistoryAvailableScreen : NavRoute("quick_pay_to_no_bill_history_available_screen")

    object QuickPayUpdateCompleteScreen : NavRoute("quick_pay_update_complete_screen")

    object QuickPayUpdateCompleteToChoosePaymentScreen : NavRoute("quick_pay_update_complete_to_choose_payment_screen")

    object QuickPaymentScreenToPaymentFailureScreen : NavRoute("quick_payment_screen_to_payment_failure_screen")

    object ReadMoreScreen : NavRoute("read_more_screen")

    object RestartDevicesToContactSupportGlobalScreen : NavRoute("restart_devices_to_contact_support_global_screen")

    /**
     * This object, GatewayManualRestartScreen and ExtenderManualRestartScreen all carry
     * manual_restart in their strings, yet each is a separate key. A text search for
     * manual_restart also finds ManualRestartExitScreen.
     */
    object RestartDevicesToManualRestartScreen : NavRoute("restart_devices_to_manual_restart_screen")

    object RestartDevicesToNetworkPointDetail : NavRoute("restart_devices_to_network_point_detail")

    object RestartSuccessfulToTvHomeScreen : NavRoute("restart_successful_to_tv_home_screen")

    object RestartYourNetworkScreen : NavRoute("restart_your_network_screen")

    object ScheduledPaymentCancelConfirmScreenToBillingPaymentHistoryScreen : NavRoute("scheduled_payment_cancel_confirm_screen_to_billing_payment_history_screen")

    object ScheduledPaymentCancelScreenToScheduledPaymentCanceledScreen : NavRoute("scheduled_payment_cancel_screen_to_scheduled_payment_canceled_screen")

    /**
     * SelfSetupFlow and SelfSetupScreen are separate keys whose strings share only self_setup_.
     * self_setup_screen is the opening of SelfSetupScreenToHelpOptionsScreen's string, so prefix
     * tests on it would also accept that transition.
     */
    object SelfSetupFlow : NavRoute("self_setup_flow")

    object SelfSetupScreen : NavRoute("self_setup_screen")

    object SelfSetupScreenToHelpOptionsScreen : NavRoute("self_setup_screen_to_help_options_screen")

    object SpeedTestCheckForOutageToSpeedTestOutageFound : NavRoute("speed_test_check_for_outage_to_speed_test_outage_found")

    object SplashToAppLoadingScreen : NavRoute("splash_to_app_loading_screen")

    object StreamDetailsScreenToEditNetworkPointScreen : NavRoute("stream_details_screen_to_edit_network_point_screen")

    object SystemicRestartToRestartSuccessful : NavRoute("systemic_restart_to_restart_successful")

    object TakeOutExtendToXtendGoodSpot : NavRoute("take_out_extend_to_xtend_good_spot")

    object TroubleGettingYouOnline : NavRoute("trouble_getting_you_online")

    object TroubleShootDeviceProblemScreenToTroubleShootFixYourProblemScreen : NavRoute("trouble_shoot_device_problem_screen_to_trouble_shoot_fix_your_problem_screen")

    object TroubleShootFixYourProblemScreenTroubleShootStillExistProblemScreen : NavRoute("trouble_shoot_fix_your_problem_screen_trouble_shoot_still_exist_problem_screen")

    object TroubleshootFlowToChatWithAnAgentScreen : NavRoute("troubleshoot_flow_to_chat_with_an_agent_screen")

    object TroubleShootFlowToContactSupportGlobalScreen : NavRoute("trouble_shoot_flow_to_contact_support_global_screen")

    object TroubleShootOnlySlowOneDeviceScreenToTroubleShootProblemWithDeviceScreen : NavRoute("trouble_shoot_only_slow_one_device_screen_to_trouble_shoot_problem_with_device_screen")

    object TroubleShootOutageScreenToOutageCheckScreen : NavRoute("trouble_shoot_outage_screen_to_outage_check_screen")

    object TroubleShootOutageScreenToTroubleShootDifficultiesScreen : NavRoute("trouble_shoot_outage_screen_to_trouble_shoot_difficulties_screen")

    object TroubleShootProblemWithInternetScreenToTroubleShootNoLoadingScreen : NavRoute("trouble_shoot_problem_with_internet_screen_to_trouble_shoot_no_loading_screen")

    object TroubleShootProblemWithInternetScreenToTroubleShootRunHealthCheckScreen : NavRoute("trouble_shoot_problem_with_internet_screen_to_trouble_shoot_run_health_check_screen")

    object TroubleshootScreenExtender : NavRoute("troubleshoot_screen_extender")

    /**
     * trouble_shoot_outage_screen opens the strings of
     * TroubleShootOutageScreenToTroubleShootOutageFoundScreen,
     * TroubleShootOutageScreenToOutageCheckScreen and
     * TroubleShootOutageScreenToTroubleShootDifficultiesScreen. This route must be matched on the
     * whole text to stay distinct.
     */
    object TroubleShootOutageScreen : NavRoute("trouble_shoot_outage_screen")

    object TroubleshootIssueScreenToWifiHomeScreen : NavRoute("troubleshoot_issue_screen_to_wifi_home_screen")

    object UnableToSeeCorrectLightPatternFirstToCheckLightsOnXtendScreen : NavRoute("unable_to_see_correct_light_pattern_first_to_check_lights_on_xtend_screen")

    object UpdateExpirationScreenToEditAutoPayScreen : NavRoute("update_expiration_screen_to_edit_auto_pay_screen")

    object UpdateExpirationScreenToMakeAPaymentScreen : NavRoute("update_expiration_screen_to_make_a_payment_screen")

    object WaitForPairingToCompleteScreenToCancelXtendScreen : NavRoute("wait_for_pairing_to_complete_screen_to_cancel_xtend_screen")

    /**
     * Its string ends in a capitalised word, while the other WaitForPairingToCompleteScreen
     * strings are lowercase. Suffix matching on contact_support_screen would miss it.
     */
    object WaitForPairingToCompleteScreenToContactSupportScreen : NavRoute("wait_for_pairing_to_complete_screen_to_contact_support_Screen")

    object WaitForPairingToCompleteScreenToGatewayIsNotInPairingMode : NavRoute("wait_for_pairing_to_complete_screen_to_gateway_is_not_in_pairing_mode")

    object WhatsNewToBillingScreen : NavRoute("whats_new_to_billing_screen")

    object ViewNetworkScreen : NavRoute("view_network_screen")

    object WifiListingScreenToHome : NavRoute("wifi_listing_screen_to_home")

    object XtendFivePairingFailsFirstScreenToCancelXtendScreen : NavRoute("xtend_five_pairing_fails_first_screen_to_cancel_xtend_screen")

    object XtendFivePairingFailsFirstScreenToPlugInYourXtendScreen : NavRoute("xtend_five_pairing_fails_first_screen_to_plug_in_your_xtend_screen")

    object XtendFiveUnableToSeeCorrectLightPatternFirstToCancelXtendScreen : NavRoute("xtend_five_unable_to_see_correct_light_pattern_first_to_cancel_xtend_screen")

    object XtendFiveUnableToSeeCorrectLightPatternFirstToCheckLightsOnXtendScreen : NavRoute("xtend_five_unable_to_see_correct_light_pattern_first_to_check_lights_on_xtend_screen")

    object XtendHalfwayScreenToCancelXtendScreen : NavRoute("xtend_halfway_screen_to_cancel_xtend_screen")

    object XtendIsNowPairedScreenToRenameXtendScreen : NavRoute("xtend_is_now_paired_screen_to_rename_xtend_screen")

    object XtendProactivePlacementToPlugInYourXtendScreen : NavRoute("xtend_proactive_placement_to_plug_in_your_xtend_screen")

    object XtendSuccessScreenToViewMyNetworkScreen : NavRoute("xtend_success_screen_to_view_my_network_screen")

    /**
     * The two YouAreTooEarlyScreenTo objects here and YouAreTooEarlyScreenToHelpMePrepPage above
     * share the opening you_are_too_early_screen_to. The TooEarlyScreen key further down is not a
     * prefix of them, because its text begins with too_early.
     */
    object YouAreTooEarlyScreenToManualLookupUsingQrCodeScreen : NavRoute("you_are_too_early_screen_to_manual_lookup_using_qr_code_screen")

    object YouAreTooEarlyScreenToOrderLookUpDetailsScreen : NavRoute("you_are_too_early_screen_to_order_look_up_details_screen")

    /**
     * Routes that screens navigate to under these names; their strings follow the names.
     */
    object AddBankAccount : NavRoute("add_bank_account")

    /**
     * add_card opens the string of AddCardToErrorOnSaveMopScreen, so this route and that one
     * differ only after a common prefix and need whole-string comparison.
     */
    object AddCard : NavRoute("add_card")

    object AutoPauseInternetNotNow : NavRoute("auto_pause_internet_not_now")

    object AutoPayChoosePayment : NavRoute("auto_pay_choose_payment")

    object BillPayHome : NavRoute("bill_pay_home")

    object BillingHomeScreenToAutoPayScreen : NavRoute("billing_home_screen_to_auto_pay_screen")

    object BillingHomeScreenToErrorScreen : NavRoute("billing_home_screen_to_error_screen")

    object CardExpiryUpdateScreen : NavRoute("card_expiry_update_screen")

    object CardUpdateExpirationScreenToNoPaymentDueScreen : NavRoute("card_update_expiration_screen_to_no_payment_due_screen")

    /**
     * The Wifi5 and Wifi6 objects differ by one digit in both name and string. They are still
     * separate singletons and separate keys.
     */
    object CheckLightsOnXtendScreenToWifi5Screen : NavRoute("check_lights_on_xtend_screen_to_wifi5_screen")

    object CheckLightsOnXtendScreenToWifi6Screen : NavRoute("check_lights_on_xtend_screen_to_wifi6_screen")

    /**
     * choose_payment_screen is the opening text of each ChoosePaymentScreenTo object's string, so
     * a startsWith test on this value would also accept those transitions.
     */
    object ChoosePaymentScreen : NavRoute("choose_payment_screen")

    object ConnectionStatus : NavRoute("connection_status")

    object CreditCardInfoLandingScreen : NavRoute("credit_card_info_landing_screen")

    /**
     * deauth is a whole string here, while ThankYouConfirmationToDeauthScreen carries a longer
     * string with deauth in its middle. The two are separate keys.
     */
    object Deauth : NavRoute("deauth")

    object DefaultPaymentMethodInitial : NavRoute("default_payment_method_initial")

    object DeviceConnectionQualityErrorRoute : NavRoute("device_connection_quality_error_route")

    object DeviceConnectionQualityScreenToResultScreen : NavRoute("device_connection_quality_screen_to_result_screen")

    object EditAutoPay : NavRoute("edit_auto_pay")

    object EditPaperless : NavRoute("edit_paperless")

    object EnrollAutoPay : NavRoute("enroll_auto_pay")

    /**
     * EnrollAutoPay and EnrollScreen share only the enroll opening in their strings.
     * BillingHomeScreenToBillingEnrollInAutoPay spells a similar phrase with different text again,
     * so the three are unrelated keys as far as matching goes.
     */
    object EnrollScreen : NavRoute("enroll_screen")

    /**
     * help is the opening text of the strings of HelpUsImproveScreen,
     * HelpWithBillingScreenToDetailScreen and HelpMeOptimizeScreenToMoreWifiOptions. Only full
     * equality tells this route apart from them.
     */
    object Help : NavRoute("help")

    object HomeToDetailsScreen : NavRoute("home_to_details_screen")

    object HomeToProfileDetails : NavRoute("home_to_profile_details")

    /**
     * HouseholdProfileDetails and HomeToProfileDetails both end in profile details but hold
     * different strings, so one key cannot stand for both.
     */
    object HouseholdProfileDetails : NavRoute("household_profile_details")

    object ProfileOverview : NavRoute("profile_overview")

    object ManagedProfile : NavRoute("managed_profile")

    object MakePayment : NavRoute("make_payment")

    object ManagePaymentMethod : NavRoute("manage_payment_method")

    object ManualRestartExitScreen : NavRoute("manual_restart_exit_screen")

    object MoreOptions : NavRoute("more_options")

    object PaperlessBilling : NavRoute("paperless_billing")

    object PaperlessEnroll : NavRoute("paperless_enroll")

    object PreferenceResult : NavRoute("preference_result")

    object PressWpsButtonOnExtenderScreenToNext : NavRoute("press_wps_button_on_extender_screen_to_next")

    object PressWpsButtonOnGateway : NavRoute("press_wps_button_on_gateway")

    object SaveCardErrorScreen : NavRoute("save_card_error_screen")

    /**
     * This is not an alias of ScanQrCodeToCreateServiceIdScreen. Both start from the scan step by
     * name, but their strings differ, so each reaches only code that matches its own text.
     */
    object ScanQrCodeToCreateIdScreen : NavRoute("scan_qr_code_to_create_id_screen")

    object SkipPermissions : NavRoute("skip_permissions")

    object SpeedFactors : NavRoute("speed_factors")

    object SpeedTestGreat : NavRoute("speed_test_great")

    object SpeedTestRetry : NavRoute("speed_test_retry")

    /**
     * SpeedTestGreat, SpeedTestRetry and SpeedTestSkip share the speed_test opening with
     * SpeedTestStartScreen and the SpeedTestScreenTo objects. Only exact comparison tells them
     * apart, and none of these three names a source screen.
     */
    object SpeedTestSkip : NavRoute("speed_test_skip")

    object SwitchToAlternate : NavRoute("switch_to_alternate")

    object ThankYouScreenToMyBillHomeScreen : NavRoute("thank_you_screen_to_my_bill_home_screen")

    object ToDashboardScreen : NavRoute("to_dashboard_screen")

    object ToLocationScreen : NavRoute("to_location_screen")

    object ToTroubleshootLetsDoItScreen : NavRoute("to_troubleshoot_lets_do_it_screen")

    object ToWeakSignalScreen : NavRoute("to_weak_signal_screen")

    object ToWifiDetailScreen : NavRoute("to_wifi_detail_screen")

    /**
     * too_early_screen is the closing text of several strings, among them those of
     * SplashToTooEarlyScreen and ManualLookUpUsingEmailScreenToYouAreTooEarlyScreen. An endsWith
     * test meant for this route would accept those transitions; whole-string equality would not.
     */
    object TooEarlyScreen : NavRoute("too_early_screen")

    /**
     * troubleshoot is the opening text of many strings in the class, among them
     * troubleshoot_screen_to_home, troubleshoot_flow_to_chat_with_an_agent_screen and
     * troubleshoot_start_screen. Only exact equality keeps this short key separate.
     */
    object Troubleshoot : NavRoute("troubleshoot")

    object TroubleshootDeadZoneResultByomScreen : NavRoute("troubleshoot_dead_zone_result_byom_screen")

    object TroubleshootDeadZoneResultScreen : NavRoute("troubleshoot_dead_zone_result_screen")

    object TroubleshootFlowStillProblemScreen : NavRoute("troubleshoot_flow_still_problem_screen")

    object TroubleshootStartScreen : NavRoute("troubleshoot_start_screen")

    object UnableToSeeCorrectLightPatternFirstToInstallScreen : NavRoute("unable_to_see_correct_light_pattern_first_to_install_screen")

    /**
     * WifiHomeRoute, ToWifiHomeScreen and HomeToWifiHomeScreen all name the wifi home screen yet
     * hold three different strings. Code that must react to any arrival there has to accept each
     * of them.
     */
    object WifiHomeRoute : NavRoute("wifi_home_route")

    object XtendFiveUnableToSeeLightToCancelXtendScreen : NavRoute("xtend_five_unable_to_see_light_to_cancel_xtend_screen")

    /**
     * The two XtendFiveUnableToSeeLight objects are distinct from the longer
     * XtendFiveUnableToSeeCorrectLightPatternFirst objects above. Both sets have cancel routes
     * with different strings, so picking the wrong object sends a different key toward the
     * same-named target.
     */
    object XtendFiveUnableToSeeLightToLetsDoItScreen : NavRoute("xtend_five_unable_to_see_light_to_lets_do_it_screen")
}
