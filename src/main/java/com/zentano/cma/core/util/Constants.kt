/*
 * Gathers the app's fixed values in one object: intent and navigation key strings, status and
 * alert text, API names, payment-flow labels, animation and delay durations, field length limits,
 * and setup progress fractions that are multiples of one sixteenth. Most entries are compile-time
 * constants that callers compare against or pass along, so two entries holding the same text
 * cannot be told apart at run time. A few entries are mutable and form process-wide state: two
 * Boolean flags, one string, the list of billing chat intents and a shared flow that signals a
 * billing reload. Callers read and write these mutable members directly, with nothing in between.
 */
package com.zentano.cma.core.util

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * As a Kotlin object there is one instance, created on first access to a non-const member. Const
 * values are inlined where they are used, so only the vars, the list and the flow live on that
 * instance, and a change to any of them is seen by every reader at once.
 */
object Constants {
    const val ADD_CARD_OR_CHECKING_ACCOUNT_SAVED_AUTO_PAY_FAILED =
        "add card or checking account saved but autopay failed"
    /**
     * These three values form a three-state call status. API_IN_PROGRESS has the same text as
     * SCREEN_STATUS_IN_PROGRESS, and API_ERR0R has the same text as ERROR, so a string comparison
     * cannot tell either pair apart.
     */
    const val API_IN_PROGRESS = "in_progress"
    const val API_SUCCESS = "success"
    const val API_ERR0R = "error"

    /**
     * Each payment status and posted-payment value is its own name as text, so the value seen in a
     * comparison or a log matches the identifier exactly.
     */
    const val PAYMENT_STATUS_FAILURE = "PAYMENT_STATUS_FAILURE"
    const val PAYMENT_STATUS_SCHEDULED = "PAYMENT_STATUS_SCHEDULED"
    const val PAYMENT_STATUS_SUCCESS = "PAYMENT_STATUS_SUCCESS"
    const val PAYMENT_STATUS_CANCELLED = "PAYMENT_STATUS_CANCELLED"
    const val PAYMENT_POSTED_ONETIME_PAYMENT = "PAYMENT_POSTED_ONETIME_PAYMENT"
    const val PAYMENT_POSTED_AUTO_PAYMENT = "PAYMENT_POSTED_AUTO_PAYMENT"

    const val TIMBER_TAG = "sz....timber"
    const val BILL_PAID_MAX_LIMIT = 3
    const val MORE_INFO_MAX_DAYS = 30
    /**
     * The same number comes in both Int and Long forms; for example, TIME_400 and VAL_400 are Int
     * while LONG_VAL_400 is Long. Kotlin does not widen Int to Long, so a parameter typed Long,
     * such as coroutine delay, needs the Long form or an explicit toLong().
     */
    const val TIME_300 = 300
    const val TIME_400 = 400
    const val TIME_600 = 600
    const val LONG_VAL_400 = 400L
    const val VAL_200 = 200L
    const val VAL_400 = 400
    const val TIME_100 = 100
    const val TIME_20 = 20
    const val VAL_100 = 100L
    const val TIME_800 = 800L
    const val TIME_850 = 850L
    /**
     * ITEM_ANIMATION_DURATION, SPOT_LIGHT_CARD_ANIMATION_DURATION and JUMP_LINK_ANIMATION_DURATION
     * all equal 400 but are separate constants, so one can change without moving the others.
     */
    const val ITEM_ANIMATION_DURATION = 400
    const val TIME_500 = 500
    const val VAL_500 = 500L
    const val VAL_50 = 50L
    const val VAL_5 = 5L
    const val TIME_250 = 250
    const val TIME_1000 = 1000
    const val TIME_200 = 200
    const val TIME_50 = 50
    const val SPOT_LIGHT_CARD_ANIMATION_DURATION = 400
    const val SPOT_LIGHT_CARD_DATA = "spot_light_card_data"
    const val JUMP_LINK_ANIMATION_DURATION = 400

    const val VAL_3000 = 3000L

    const val VAL_30 = 30L
    const val VAL_800 = 800
    const val VAL_2000 = 2000L
    const val TIME_150 = 150
    const val VAL_1000 = 1000L
    /**
     * These are five consecutive Int codes, 7 through 11, and each must differ from the rest of
     * the run. A new code should take 12 or another value not already used in this group.
     */
    const val VIEW_BILL_FROM_BILLING_MENU = 7
    const val VIEW_BILL_FROM_BILLING_HISTORY = 8
    const val ERROR_FROM_BILLING_HISTORY = 9
    const val ERROR_FROM_SHEDULE_CARD_UPDATE = 10
    const val ERROR_FROM_ACH_SAVE = 11

    /**
     * This is declared Long (6L), unlike most limits here, so it can go to a Long parameter
     * without conversion.
     */
    const val CALENDAR_TARGETED_MONTH = 6L
    const val ACTIVATION_NAV_DELAY = 2000L

    const val CARD_EXPIRED_FROM_EDIT_AUTO_PAY = "card expired from edit auto pay"
    const val OPT = "opt"
    const val ACH_NAME_MAX_LENGTH = 27
    const val ACH_NICK_NAME_MAX_LENGTH = 13

    /**
     * VAL_60 and VAL_600 get an explicit Long type, while VAL_70 has none and is inferred as Int,
     * because a literal without an L suffix or a declared type is Int.
     */
    const val VAL_60: Long = 60
    const val VAL_70 = 70
    const val VAL_600: Long = 600
    const val WHITE_COLOR = "white"
    const val BLUE_COLOR = "blue"
    const val EXPIRED = "expired"

    const val ACTION_LINKOUT = "linkout"
    const val ACTION_CLOSE = "close"
    /**
     * ONLINE, DEVICE_STATUS_ONLINE and DEVICE_STATUS_GATEWAY_ONLINE all hold the text Online, and
     * OFFLINE equals DEVICE_STATUS_OFFLINE. String equality is case-sensitive, so a status written
     * online in lower case matches none of them.
     */
    const val ONLINE = "Online"
    const val OFFLINE = "Offline"
    const val DEVICE_TYPE_GATEWAY = "Gateway"
    const val DEVICE_TYPE_EXTENDER = "Extender"
    const val DEVICE_TYPE_STREAM = "Stream"
    const val DEVICE_TYPE_ROUTER = "Router"
    const val EXTENDER_PLACEMENT_OPTIMAL = "Optimal"
    const val DEVICE_STATUS_EXTENDER_DOWN = "ExtenderDown"
    const val DEVICE_STATUS_EXTENDER_WEAK = "ExtenderWeak"
    const val DEVICE_STATUS_ONLINE_OUTAGE_DETECTED = "Online outage detected"
    const val DEVICE_STATUS_OFFLINE_OUTAGE_DETECTED = "Offline outage detected"
    const val ALERT_FILTER_OUTAGE = "ALERT_TYPE_OUTAGE"
    const val ALERT_TITLE_OUTAGE_IN_NEIGHBORHOOD = "OUTAGE_ON_ACCOUNT"
    const val ALERT_TITLE_DEAD_SPOTS_DETECTED_IN_HOME = "Dead Spots Detected in Home"
    const val ALERT_TITLE_RF_OUTAGE_HAS_CLEARED = "RECENTLY_CLEARED"
    const val DEVICE_ITEM_POSITION = "device_item_position"
    const val PROFILE_BOTTOM_UP = "profile_bottom_up"

    const val DEVICE_STATUS_FAILED = "FAILED"

    const val PROFILE_NAME_STATUS_IN = "profile_name_status_in"
    const val PAUSE_TYPE_INSTANT = "instant"
    const val PAUSED_BY_CLIENT = "client"
    const val PAUSED = "Paused"
    const val PROFILE_PAUSE_IN = "profile_pause_in"
    const val PROFILE_CLOSE_IN = "profile_close_in"
    /**
     * This is a mutable flag shared across the process, starting false. Any writer changes it for
     * every later reader, and it returns to false only when a caller sets it back or the process
     * starts again.
     */
    var CLEAR_NAME = false
    const val PAUSE_INIT = "pause_init"
    const val PAUSE_PAUSE = "pause"
    const val PAUSE_UNPAUSE = "unpause"
    const val PAUSE_EDIT = "pause_edit"
    const val PROVISIONING_SUCCESSFUL = "provisioning_successful"
    /**
     * Together with ACCOUNT_NUMBER_MIN_LENGTH, this gives an account-number length span of 4 to 17
     * characters. The routing number has a single cap of 9.
     */
    const val ACCOUNT_NUMBER_MAX_LENGTH = 17
    const val ACCOUNT_NUMBER_MIN_LENGTH = 4
    const val ROUTING_NUMBER_MAX_LENGTH = 9
    const val PLACEMENT_TOO_FAR = "placement_too_far"
    const val PLACEMENT_GOOD = "placement_good"
    const val PLACEMENT_TOO_CLOSE = "placement_too_close"
    const val PLACEMENT_LOADING = "placement_loading"
    const val PROVISIONING_FAIL = "provisioning_fail"

    const val DEVICE_TYPE_CABLE_MODEM = "cm"
    const val ACCESS_TECH_DOCSIS = "docsis"
    const val ACCESS_TECH_LEGACY = "legacy"
    const val ACCESS_FIBER = "gpon"
    const val DEVICE_STATUS_PENDING = "Pending"
    const val PRE_PROVISIONING_STATUS = "pre_provisioning_status"
    const val OUTAGE_TV = "TV"
    /**
     * Setup progress values are multiples of 1/16, matching TOTAL_SCREEN_COUNT of 16f. For
     * example, 0.3125 is 5/16 and 0.6875 is 11/16, so each screen's value is its step number
     * divided by 16, and a new screen should take a value on that scale.
     */
    const val GATEWAY_PLACEMENT_SCREEN_PROGRESS = 0.3125f
    const val CONNECTING_GATEWAY_TO_ACCOUNT_PROGRESS = 0.6875f
    const val CONNECT_COAX_OUTLET_SCREEN_PROGRESS = 0.1875f
    const val CONNECT_POWER_CABLE_SCREEN_PROGRESS = 0.25f
    const val GATEWAY_REBOOTED_PROGRESS = 0.625f
    const val LOCATE_COAX_OUTLET_SCREEN_PROGRESS = 0.125f
    /**
     * DEVICE_STATUS_WEAK and WEAK differ only in the case of the S in Signal, so equals without
     * ignoreCase treats them as different statuses.
     */
    const val DEVICE_STATUS_WEAK = "Weak Signal"
    const val WEAK = "Weak signal"
    /**
     * INTERNET_SETUP_START_SCREEN_PROGRESS and UNBOXING_INTERNET_EQUIPMENT_SCREEN_PROGRESS are
     * both 1/16, so those two screens show the same progress.
     */
    const val INTERNET_SETUP_START_SCREEN_PROGRESS = 0.0625f
    const val UNBOXING_INTERNET_EQUIPMENT_SCREEN_PROGRESS = 0.0625f

    // Check System Updates
    const val SYSTEM_UP_TO_DATE_PROGRESS = 0.625f
    /**
     * INSTALLING_UPDATE_PROGRESS is 8/16. SYSTEM_UP_TO_DATE_PROGRESS above is 10/16, the same
     * value as GATEWAY_REBOOTED_PROGRESS.
     */
    const val INSTALLING_UPDATE_PROGRESS = 0.5f
    const val SYSTEM_UPDATE_REQUIRED_SCREEN_PROGRESS = 0.4375f
    const val CHECK_SYSTEM_UPDATE_SCREEN_PROGRESS = 0.375f

    // Connect To Wi-Fi Network
    const val CONNECT_TO_WIFI_NETWORK_PROGRESS = 0.9375f
    /**
     * 1.0 is 16/16, the end of the scale. CONNECT_TO_WIFI_NETWORK_PROGRESS, its no-SSID variant
     * and CONNECT_USING_CREDENTIALS_PROGRESS all sit one step earlier at 15/16.
     */
    const val GATEWAY_SETUP_COMPLETE_PROGRESS = 1.0f
    const val CONNECT_TO_WIFI_NETWORK_NO_SSID_PROGRESS = 0.9375f

    // Connect Using The Credentials
    const val CONNECT_USING_CREDENTIALS_PROGRESS = 0.9375f
    /**
     * REBOOTING_GATEWAY at 9/16, GATEWAY_CONNECTED_TO_ACCOUNT at 12/16, SETTING_UP_YOUR_SERVICES
     * at 13/16 and SERVICES_ARE_READY at 14/16 fill the remaining slots of the sixteenth scale.
     */
    const val SETTING_UP_YOUR_SERVICES_PROGRESS = 0.8125f
    const val SERVICES_ARE_READY_PROGRESS = 0.875f
    const val GATEWAY_CONNECTED_TO_ACCOUNT_PROGRESS = 0.75f
    const val REBOOTING_GATEWAY_PROGRESS = 0.5625f
    const val PAYMENT_PICKER_TO_MOP_SCREEN = "PAYMENT_PICKER_TO_MOP_SCREEN"
    const val MY_BILL_SCREEN_TO_MOP_SCREEN = "my bill screen to mop screen"
    const val CHOOSE_PAYMENT_TO_MOP_SCREEN = "choose payment to mop screen"
    const val CARD_INFO_SCREEN_TO_MOP_SCREEN = "card info screen to mop screen"
    const val AUTO_PAY_DUE_DATE_KEY = "auto pay due date"
    const val ENTERED_AMOUNT1 = "entered amount"
    const val CARD_EXPIRY_UPDATE_DATA_KEY = "card expiry update key"
    const val CARD_EXPIRY_UPDATE_SCREEN_FROM_KEY = "card expiry update screen from key"
    const val SELECTED_SCHEDULE_DATE_MAKE_PAYMENT = "selected schedule date from make payment"

    const val SELECTED_CALENDER_PAGE = "selected calender page"
    const val SELECTED_DEFAULT_CARD1 = "selected default card"
    const val DEFAULT_MOP_EXPIRE_KEY = "default mop expire key"
    const val SELECTED_DATE1 = "selected date"
    const val CHOOSE_PAYMENT_SCREEN_KEY = "choose payment screen key"
    const val EDIT_CARD_MPM_KEY = "edit_card_mpm_key"
    const val EDIT_ACH_MPM_KEY = "edit_ach_mpm_key"
    const val PAYMENT_METHOD_NAME = "payment method name"
    const val WIFI_TITLE = "My Wifi"
    /**
     * The value ends in an underscore, so text built by appending to it needs no separator of its
     * own.
     */
    const val BNP_ = "bnp_"
    const val SELECTED_PAYMENT_NICK_NAME = "selected payment nick name"
    const val SELECTED_PAYMENT_BANK_NAME = "selected payment bank name"
    const val SELECTED_PAYMENT_IS_BANK_ACCOUNT_SCREEN = "selected payment bank account screen"
    const val EMPTY_STATEMENT_DATE = "emptyStatementDate"
    const val EMPTY_EXPIRY_OR_DATE_BANK_NAME = "empty_expiry_date_or_bank_name"
    const val ERROR = "error"
    const val ERROR_401_OR_GENERIC_2_TIME = "error_401_generic_2_time"
    const val BILLING_REFRESH = "BILLING_REFRESH"
    const val MOP_SCREEN = "MOP_SCREEN"
    const val OPTIMUM = "optimum"
    /**
     * This mutable flag is shared across the process and starts false. It has the same lifetime
     * and visibility as CLEAR_NAME.
     */
    var FIRST_ATTEMPT = false
    const val INSTALL_EXTEND_FROM_MORE_OPTION = "install_extend_from_more_option"
    const val INSTALL_EXTEND_FROM_ACCOUNT = "install_extend_from_account"
    const val API_LIST_BILL_ACCOUNT = "list_bill_account"
    const val API_SET_WLAN = "set_wlan"
    const val API_GET_PROFILES = "get_profiles"
    const val API_GET_ALL_NODES = "get_all_nodes"
    const val API_SPEED_TEST = "speed_test"
    const val API_CLIENT_USAGE = "client_usage"
    const val API_LIST_AVAILABLE_SLOT = "list_available_slot"
    const val API_LIST_APPOINTMENTS = "list_appointments"
    const val API_RESCHEDULE_APPOINTMENT = "reschedule_appointment"
    const val API_GET_BILL_ACCOUNT_DOWN = "api_get_bill_account_down"
    const val API_LIST_BILL_ALERTS = "list_bill_alerts"
    const val API_GET_CONSOLIDATED_BILLS = "get_consolidated_bills"
    const val API_GET_LIST_PAYMENTS = "get_list_payments"
    const val API_ERROR_403 = "api_error_403"
    const val API_LIST_BILLS = "list_bills"
    const val API_BILL_ACCOUNT_ACTIVITY = "bill_account_activity"
    const val API_PAYMENT_DOWN = "api_payment_down"

    const val VAL_300 = 300L
    const val SHEDULE_CARD_EXPIRE_UPDATE_SCREEN = "shedule card expire update screen"

    const val ADD_CARD_OR_CHECKING_ACCOUNT_SAVED_NICKNAME =
        "add card or checking account saved nickname"

    const val DEFAULT_VALUE = "chatintent"
    const val DELETE_AUTO_PAY_INFO_KEY = "delete auto pay info key"

    /**
     * The three alpha times of 300, 150 and 75 halve at each step. CARDANIMATIONTIME, at 400, is
     * longer than any of them.
     */
    const val CARD_ALPHA_TIME_300 = 300
    const val CARDALPHATIME_150 = 150
    const val CARDALPHATIME_75 = 75
    const val CARDANIMATIONTIME = 400
    const val CHOOSE_PAYMENT_FROM_MAKE_PAYMENT_FAILURE = "choose payment from make payment failure"
    const val CHOOSE_PAYMENT_FROM_ENROLL_AUTO_PAY = "choose payment from enroll auto pay"

    const val EXPIRY_UPDATED_PAYMENT_METHOD_KEY = "expiry updated payment method key"

    const val MANAGE_DELETE_MOP_EDIT_AUTO_PAY_NO_MOP_ADD_NEW_MOP =
        "manage_delete_mop_edit_auto_pay_no_mop_add_new_mop"

    const val AUTO_PAY_YOU_ARE_ALL_SET_KEY = "auto pay you are all set key"
    const val AUTO_PAY_YOU_ARE_ALL_SET_FROM_EXPIRED_SPOT_LIGHT_CARD =
        "auto pay you are all set from expired spot light card"
    const val AUTO_PAY_BILLING_NOTIFICATION_FROM_ACH = "auto pay billing notification from ach"

    const val ALERT_TITLE_AUTO_PAY_AMOUNT_DUE_IS_HIGHER_THAN_MAX_AMOUNT =
        "AutoPay Amount higher than Max"
    const val ALERT_TITLE_AUTO_PAY_SCHEDULED = "AutoPay Scheduled"
    const val ALERT_TITLE_SCHEDULED_PAYMENT_CREDIT_CARD_EXPIRED =
        "Scheduled payment Credit Card Expired"
    const val ALERT_TITLE_SCHEDULED_PAYMENT_CREDIT_CARD_EXPIRES_SOON =
        "Scheduled Payment Credit Card Expiring Soon"

    const val ALERT_TITLE_CREDIT_CARD_EXPIRED = "Credit Card Expired"
    const val ALERT_TITLE_CREDIT_CARD_EXPIRES_SOON = "Credit Card Expiring Soon"

    const val ALERT_TITLE_PAST_DUE_THIRTY = "Past due 30"
    const val ALERT_TITLE_QUICK_PAY_NO_AUTO_PAY = "Quick Pay No AutoPay"
    const val ALERT_TITLE_PAST_DUE_DE_AUTH = "Past Due Deauth"

    const val ALERT_TITLE_SCHEDULED_FULL_AMOUNT_PAYMENT_DUE = "Scheduled full amount payment due"

    /**
     * AUTO_PAY_TERMS and AUTO_PAY are path fragments that both begin with a slash and differ only
     * by the hyphen. Appending either one to a base that already ends in a slash produces a double
     * slash.
     */
    const val AUTO_PAY_TERMS = "/auto-pay"
    const val AUTO_PAY = "/autopay"
    const val GOOGLE_AD_CHAT_URL = "/inapp/chat"
    const val OUTAGE_INTERNET = "Internet"

    /**
     * OPTAPP_WIFIPAGE and INTENT_OPTAPP_WIFIPAGE hold identical text, so either one matches the
     * same incoming intent code.
     */
    const val OPTAPP_WIFIPAGE = "OPTAPP_WIFIPAGE"
    const val INTENT_OPTAPP_WIFIPAGE = "OPTAPP_WIFIPAGE"
    const val OPTAPP_BILLINQ = "OPTAPP_BILLINQ"
    const val OPTAPP_EXTENDER = "OPTAPP_EXTENDER"
    const val INTENT_OPTAPP_CHANGEAPPT = "OPTAPP_CHANGEAPPT"
    const val INTENT_OPTAPP_CANCELAPPT = "OPTAPP_CANCELAPPT"
    const val OPTAPP_XXXXXX = "OPTAPP_XXXXXX"
    const val OPTAPP_MYBILL = "OPTAPP_MYBILL"
    const val OPTAPP_PAYMENTFAILED = "OPTAPP_PAYMENTFAILED"
    const val OPTAPP_NONPAY = "OPTAPP_NONPAY"
    const val OPTAPP_MANUALBLOCK = "OPTAPP_MANUALBLOCK"
    const val OPTAPP_PAYMENTSYSDOWN = "OPTAPP_PAYMENTSYSDOWN"
    const val OPTAPP_VIEWBILL = "OPTAPP_VIEWBILL"
    const val OPTAPP_BILLHELP = "OPTAPP_BILLHELP"
    const val OPTAPP_SIEQ_TSWIFI = "OPTAPP_SIEQ_TSWIFI"
    const val OPTAPP_TSWIFI = "OPTAPP_TSWIFI"
    const val OPTAPP_SIEQ_CREATED = "OPTAPP_SIEQ_CREATEID"
    const val OPTAPP_SIEQ_NOORDER = "OPTAPP_SIEQ_NOORDER"
    const val OPTAPP_SIEQ_CANTACTIVATE = "OPTAPP_SIEQ_CANTACTIVATE"
    const val OPTAPP_SIEQ_HELP = "OPTAPP_SIEQ_HELP"
    const val OPTAPP_SIEQ_EXTENDER = "OPTAPP_SIEQ_EXTENDER"
    const val OPTAPP_TSREMOTE = "OPTAPP_TSREMOTE"
    const val OPTAPP_TSROUTER = "OPTAPP_TSROUTER"
    const val OPTAPP_TSSTREAM_INSTALL = "OPTAPP_SIEQ_STREAM"
    const val OPTAPP_TSSTREAM = "OPTAPP_SEIQ_STREAM"
    const val OPTAPP_STS_MOB = "OPTAPP_STS_MOB"
    const val OPTAPP_STS_EXTENDER = "OPTAPP_STS_EXTENDER"
    const val OPTAPP_TSINTSPEED = "OPTAPP_TSINTSPEED"
    /**
     * OPTAPP_TSINTSPEED1 and OPTAPP_TSINTCONN1 differ from their unnumbered partners only by the
     * trailing digit. A startsWith check against the unnumbered code therefore matches both, while
     * equals matches only one.
     */
    const val OPTAPP_TSINTSPEED1 = "OPTAPP_TSINTSPEED1"
    const val OPTAPP_TSINTCONN = "OPTAPP_TSINTCONN"
    const val OPTAPP_TSINTCONN1 = "OPTAPP_TSINTCONN1"
    const val OPTAPP_TSINT = "OPTAPP_TSINT"

    const val PROMO_SPOTLIGHT_BODY_MAX = 3
    const val PROMO_SPOTLIGHT_TITLE_MAX = 3
    const val QOE_DEFAULT_VALUE = 100f
    const val TOTAL_SCREEN_COUNT = 16f
    const val SESSION_COUNT_MAX_LIMIT = 6
    const val PROMO_MORE_INFO_ACTION_BACK = "back"
    /**
     * This has the same text as ACTION_LINKOUT, so the two are interchangeable in any comparison.
     */
    const val PROMO_MORE_INFO_ACTION_LINK = "linkout"
    /**
     * The value ends in a query key with no value, so it is complete only after an application id
     * is appended. GOOGLE_PLAY_PACKAGE_NAME is the store app's package name, which can be used to
     * direct an intent to that app.
     */
    const val GOOGLE_PLAY_LINK = "https://play.google.com/store/apps/details?id="
    const val GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending"
    /**
     * The value includes the leading dot, so a base name such as config becomes config.json by
     * plain concatenation.
     */
    const val JSON_SUFFIX = ".json"

    const val SCREEN_STATUS_NORMAL = "normal"
    const val SCREEN_STATUS_TECH_DIFF = "tech_diff"
    const val SCREEN_STATUS_OUTAGE = "outage"
    const val SCREEN_STATUS_FAILURE = "failure"
    const val SCREEN_STATUS_IN_PROGRESS = "in_progress"
    const val SCREEN_FIRST_24_HOUR = "first24hour"
    const val SCREEN_HOME = "home"
    const val SCREEN_NAME = "screen name"
    const val TECHNICAL_DIFFICULTIES_SSU = "technical_difficulties_ssu_screen_data"

    const val OUTAGE_ON_ACCOUNT = "OUTAGE_ON_ACCOUNT"
    const val CALLER_BLOCKED = "caller_blocked"
    const val SCREEN_LAYOUT_SIZE = 800
    const val OUTAGE_DETECTED = "outage_detected"
    const val IS_SCHEDULED_PAYMENT = "is scheduled payment"
    const val IS_FROM_MY_BILL_HOME_SCREEN = "is from my bill home screen"
    const val SELECTED_PAYMENT_METHOD_KEY = "selected payment method"

    const val MAKE_PAYMENT_SCREEN = "make payment"
    const val DEBIT = "debit"

    const val MAC_ADDRESS = "macaddress"
    const val API_GET_BILL_ACCOUNT = "get_bill_account"

    const val BACKGROUND_LOAD_GREETING_SCREEN = "background_load_greeting_screen"

    const val HOME_NOTIFICATION_LEGACY_CARD_EXPIRATION =
        "home_notification_legacy_card_expiration"

    const val HOME_NOTIFICATION_LEGACY_EXCEED_MAX_LIMIT =
        "home_notification_legacy_exceed_max_limit"

    /**
     * This is held as a String rather than a number, so a caller that needs arithmetic must parse
     * it first, for example with toLong().
     */
    const val BILLING_TIMEOUT = "3974400"

    /**
     * This is a var holding a read-only List of six intent codes. Entries cannot be added in
     * place, but assigning a new list replaces it for every reader. The billingRefresh flow below
     * is built with no replay and no extra buffer, so a value emitted while nothing collects is
     * dropped, and emit suspends until every active collector has taken the value.
     */
    var billingChatIntent = listOf(
        Constants.OPTAPP_PAYMENTFAILED,
        Constants.OPTAPP_NONPAY,
        Constants.OPTAPP_MANUALBLOCK,
        Constants.OPTAPP_PAYMENTSYSDOWN,
        Constants.OPTAPP_VIEWBILL,
        Constants.OPTAPP_BILLHELP
    )

    /**
     * Set to true after a chat about one of the billing intents, so that billing data is reloaded.
     */
    val billingRefresh = MutableSharedFlow<Boolean>()

    const val BILL_PAY_SERVICE_PHONE_NUMBER = "1-800-555-0100"
    const val BILL_INSERTS_DEFAULT = "billinserts"
    const val ACH = "ach"
    const val CHECKING_ACCOUNT = "Checking"
    const val ASAPP_TOKEN = "Token"
    const val ASAPP_CODE = "Code"
    const val ASAPP_EXTERNALINTENT = "externalIntent"
    const val MINIMUM_AMOUNT = 1.0

    const val CHOOSE_PAYMENT_FROM_MAKE_PAYMENT = "choose payment from make payment"
    const val CHOOSE_PAYMENT_FROM_ENROLL_AUTO_PAY_FROM_THANK_YOU_SCREEN =
        "choose payment from enroll auto pay from thank you screen"

    const val CHOOSE_PAYMENT_FROM_EDIT_AUTO_PAY = "choose payment from edit auto pay"

    const val CHOOSE_PAYMENT_FROM_QUICK_PAY = "choose payment from quick pay"
    const val CHOOSE_PAYMENT_FROM_AUTO_PAY_MOP_SWITCH =
        "choose payment from auto pay mop switch"

    const val CHOOSE_PAYMENT_FROM_DEFAULT_MOP_EXPIRE = "choose payment from default mop expire"
    const val CHOOSE_PAYMENT_FROM_AUTO_PAY_CREDIT_CARD_EXPIRED =
        "choose payment from auto pay credit card expired"

    /**
     * These are four middle-dot characters, not periods, so searching or replacing by a period
     * will not find them.
     */
    const val LAST_DIGIT_FORMATTING_STR = "····"
    const val CMA_CHANNEL_ID = "cma channel id"

    const val SERVICE_OUTAGE_URL = "https://www.provider.example/support/outage/#/PmModemsOnline"
    const val XTEND_RECOMMENDATION_URL = "https://www.provider.example/upgrades#/xtend-recommend"
    /**
     * HTTP_PREFIX is http without a colon, so a startsWith test against it accepts both http and
     * https addresses. STREAM_PREFIX keeps its trailing underscore as part of the prefix.
     */
    const val HTTP_PREFIX = "http"
    const val STREAM_PREFIX = "Stream_"
    const val AVATAR_ANIMATE = "avatar_animate"

    const val DEVICE_STATUS_ONLINE = "Online"
    const val DEVICE_STATUS_GATEWAY_ONLINE = "Online"
    const val DEVICE_STATUS_OFFLINE = "Offline"

    /**
     * Because this is const, any branch on its false value is fixed when callers compile. Turning
     * it on needs a rebuild, not a runtime switch.
     */
    const val PRINT_LOCAL_CONFIG_JSON = false

    const val APPOINTMENT_DATA = "appointment_data"
    const val APPOINTMENT_RETRY_DATA = "appointment_retry_data"
    const val APPOINTMENT_RSH_DATA = "appointment_rsh_data"
    const val DE_AUTH_STATE_PRE_DE_AUTH = "DE_AUTH_STATE_PREDEAUTH"
    const val DE_AUTH_STATE_NONE = "DE_AUTH_STATE_NONE"

    const val AFFORDABLE_CONNECTIVITY_PROGRAM = "Affordable Connectivity Program"
    const val RATES_AND_PACKAGES = "Rates & Packages"

    const val MANAGE_PAYMENT_METHOD = "manage_payment_method"
    const val OPTIMUM_STREAM = "Optimum Stream"
    const val ROCKET_SHIP = "ROCKET_SHIP"
    const val JET_PLANE = "JET_PLANE"
    const val VESPA = "VESPA"
    const val TRAIN = "TRAIN"
    /**
     * This has the same text as ACCESS_TECH_LEGACY, so either constant matches the same value.
     */
    const val LEGACY = "legacy"

    const val WARNING = "warning"

    const val ITEM_POSITION = "item_position"

    /**
     * STALENESS_VALUE and STALENESS_NETWORK_DOWN are 0 and -1. Because they are distinct Int
     * values, a single Int field can record either case.
     */
    const val STALENESS_VALUE = 0
    const val STALENESS_NETWORK_DOWN = -1

    // Retry

    const val RETRY_API_MAX_ATTEMPT = 1

    // proactive too close

    const val PROACTIVE_TOO_CLOSE_MAX_ATTEMPT = 2

    /**
     * This is declared var rather than const like the other key strings. It is therefore not
     * inlined but read from the object at run time, and any reassignment changes it for all
     * readers.
     */
    var NO_PAY_METHOD = "no_pay_method"
}
