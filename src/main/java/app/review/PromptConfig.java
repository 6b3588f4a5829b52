/*
 * Holds fixed settings for an in-app review prompt shown through the Qualtrics SDK: a prompt theme
 * built from app colors and fonts, two lists of screen names, a review interval and an age check.
 * All state is static and is reached through the single INSTANCE, so every caller shares the same
 * theme, lists and interval. isOlderThanDays measures a timestamp against the current UTC time and
 * logs the difference under the "PReview" tag.
 */
package app.review;

import com.zentano.cma.R;
import com.zentano.cma.core.util.DateNTimeUtil;
import com.qualtrics.digital.QualtricsTheme;
import com.qualtrics.digital.theming.fonts.FontTheme;
import com.qualtrics.digital.theming.prompt.ButtonTheme;
import com.qualtrics.digital.theming.prompt.MobileAppPromptTheme;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.logging.Logger;

import kotlin.collections.CollectionsKt;

public final class PromptConfig {
    public static final PromptConfig INSTANCE = new PromptConfig();
    /**
     * The arguments are positional: color resources, FontTheme pairs of font resource and point
     * size, two zero values, then two ButtonTheme objects. The first ButtonTheme uses the primary
     * button colors and the second uses the secondary ones.
     */
    private static final MobileAppPromptTheme promptTheme = new MobileAppPromptTheme(
            R.color.prompt_background, R.color.prompt_text,
            new FontTheme(R.font.theme_font_bold, 24), R.color.prompt_text,
            new FontTheme(R.font.theme_font_regular, 16),
            0, 0,
            new ButtonTheme(
                    R.color.prompt_primary_button,
                    new FontTheme(R.font.theme_font_regular, 18),
                    R.color.prompt_background,
                    R.color.prompt_primary_button_text, 0
            ),
            new ButtonTheme(
                    R.color.prompt_background,
                    new FontTheme(R.font.theme_font_bold, 18),
                    R.color.prompt_secondary_button_text,
                    R.color.prompt_secondary_button_text, 0
            )
    );
    /**
     * Built once at class load. promptTheme is declared above, so it is already set when this
     * initializer runs.
     */
    private static final QualtricsTheme qualtricsTheme =
            new QualtricsTheme.Builder().setMobileAppPromptTheme(promptTheme).build();

    /**
     * Entries are exact strings in mixed case and with symbols such as "&" and "+", so any lookup
     * must use identical spelling.
     */
    private static List<String> billingScreenNames = CollectionsKt.listOf(new String[]{
            "home",
            "autopay_enrollment_confirmation",
            "autopay_turned_off",
            "paperlessbilling_enroll_success",
            "paperlessbilling_cancel",
            "myaccount_home",
            "billing_cancel_scheduled_payment",
            "billing_cancel_payment_confirmation",
            "billing_view_bill_pdf",
            "billing_and_payment_history",
            "billing_and_payment_history_one_scheduledpayment",
            "billing_and_payment_history_two_scheduledpayment",
            "help_with_billing",
            "help_with_billing_bill_change",
            "help_with_billing_lower_my_bill",
            "help_with_billing_payment_trouble",
            "Mybill_amount_due",
            "Mybill_no_payment_due",
            "Mybill_Past_due_+30",
            "My_Bill_Predeauth",
            "Mybill_Auto_pay",
            "Mybill_your_partial_payment_scheduled_before_due_date",
            "Mybill_your_full_payment_scheduled",
            "Mybill_your_Partial_payment_with_balance",
            "Mybill_your_Partial_payment_no_bill_due",
            "Mybill_your_Partial_payment_scheduled_after_due_date",
            "Mybill_your_partial_payment_after_48_hours_due_date",
            "Mybill_your_partial_payment_within_48_hours_due_date",
            "Mybill_Billing_prefences_both_on",
            "Mybill_Billing&paymenthistory_Auto_pay_cancel_confirmation",
            "Mybill_Billing&paymenthistory_One_time_payment_cancel_confirmation",
            "tv_landing_screen",
            "tv_device_details",
            "wifi_edit_network_success",
            "wifi_edit_network_fail",
            "wifi_device_details",
            "Mybill_Makeapayment_schedulepayment_enternewexpirationdate",
            "Mybill_Makeapayment_schedulepayment_yourscheduledpaymenthasbeenupdated"
    });

    /**
     * No entry here also appears in the billing list, and the billing list itself also holds tv
     * and wifi screens.
     */
    private static List<String> networkScreenNames = CollectionsKt.listOf(new String[]{
            "myaccount_about_my_optimum",
            "myaccount_manage_my_household_profiles",
            "autopay_home_page",
            "autopay_card_expires_soon",
            "autopay_card_has_expired",
            "paperlessbilling_notification",
            "profiles_managemyhousehold_withhouseholdprofiles",
            "profiles_viewprofile_masterprofile_nodevices",
            "profiles_viewproile_householdprofile_nodevices",
            "profiles_viewprofile_with_devices",
            "speedtest_result_expected_speed",
            "speedtest_dual_speed_plan_speed",
            "speedtest_reset_gateway_worked",
            "wifi_mywifi",
            "wifi_mynetwork",
            "wifi_networkpoint_details_gateway",
            "wifi_networkpoint_details_extender",
            "wifi_more_options",
            "wifi_manage_router_settings",
            "extender5_install_success",
            "extender6_install_success",
            "extender6e_install_success"
    });

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private PromptConfig() {

    }

    /**
     * Assigned in a static block rather than inline, so it is not a compile-time constant and
     * other classes read its value at run time.
     */
    public static final int REVIEW_INTERVAL_DAYS;

    static {
        REVIEW_INTERVAL_DAYS = 8;
    }

    /**
     * Truncates elapsed milliseconds to whole days, then returns true only if that count is
     * strictly greater than days. With days = 8, an age of 8 days 23 hours gives 8 and false,
     * while 9 days gives true. A future timestamp gives a negative count, which is false for any
     * non-negative days.
     */
    public final boolean isOlderThanDays(long timestamp, int days) {
        Logger.TaggedLogger logger = Logger.shared.tag("PReview");
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // The current time is read twice, once here and once for the result, so near a day
        // boundary the logged count can differ from the compared one.
        logger.log("time diff " + ((int) timeUnit.toDays(DateNTimeUtil.INSTANCE.getCurrentUTCTimeInMills() - timestamp)));
        return ((int) timeUnit.toDays(DateNTimeUtil.INSTANCE.getCurrentUTCTimeInMills() - timestamp)) > days;
    }

    /**
     * Returns the shared static list itself, not a copy.
     */
    public final List<String> getBillingScreenNames() {
        return billingScreenNames;
    }

    public final List<String> getNetworkScreenNames() {
        return networkScreenNames;
    }

    /**
     * Every caller gets the same theme object that was built at class load.
     */
    public final QualtricsTheme getQualtricsTheme() {
        return qualtricsTheme;
    }
}
