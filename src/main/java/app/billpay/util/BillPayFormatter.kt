/*
 * Converts the raw strings of the bill-pay feature into display text, timestamps and yes/no
 * checks, and turns payment and statement data into list items for the screens. Dates arrive as
 * "yyyy-MM-dd'T'HH:mm:ss" strings. They are cut apart by hand, or moved to the last day of their
 * month by toEndOfMonthDateTime, and then compared with the current clock. formatDate with type 4
 * feeds toEndOfMonthDateTime, so the two must stay in step. buildPaymentMethodItems combines the
 * expiry, masking and icon helpers into one view item per payment method. None of the functions
 * keep state between calls.
 */
package app.billpay.util

import android.text.format.DateUtils
import billpay.BillingHistoryData
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountX
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillPayActivity
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.feature_billpay.R
import com.zentano.cma.feature_billpay.data.model.MauiTokenError
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import app.logging.Logger
import java.text.Format
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.TimeZone

object BillPayFormatter {


    /**
     * Inserts a comma after the first character only, so it gives a correct result just for
     * 4-digit integer parts, e.g. "1234" gives "1,234"; formatAmount calls it only in that case.
     */
    private fun String.addThousandsSeparator(): String {
        return "${this[0]},${substringFrom(1)}"
    }

    /** Keeps the first "." of a name and drops the others, e.g. "a.b.c" gives "a.bc". */
    fun removeExtraDots(text: String?): String = text.orEmpty().removeExtraDots()

    @JvmName("removeExtraDotsOf")
    private fun String.removeExtraDots(): String {
        val indicesList = mutableListOf<Int>()
        val stringBuilder = StringBuilder(this)
        var dotCount = 0

        for (i in 0 until this.length) {
            if (this[i] == '.') {
                dotCount++
                if (dotCount > 1) {
                    indicesList.add(i)
                }
            }
        }

        if (indicesList.size > 0) {
            // Delete from the end so earlier indices stay valid
            for (j in indicesList.reversed()) {
                stringBuilder.deleteCharAt(j)
            }
        }

        return stringBuilder.toString()
    }

    /**
     * Copies characters from startIndex to the end; a startIndex at or past the length gives "".
     */
    private fun String.substringFrom(startIndex: Int): String {
        var str = ""
        for (i in startIndex until this.length) {
            str += this[i]
        }
        return str
    }

    private fun LocalDate.isBeforeDate(other: LocalDate): Boolean {
        return this < other
    }

    /**
     * Moves the date part to the last day of its month and keeps the time text, e.g.
     * "2024-02-10T08:30:00Z" gives "2024-02-29T08:30:00Z". The input must contain a "T", or
     * dateParts[1] throws.
     */
    private fun String.toEndOfMonthDateTime(): String {
        val sDate = formatDate(this, 4)
        // formatDate type 4 leaves the day without a leading zero ("2024-02-5"), so the
        // single-letter "M-d" pattern is needed to parse it.
        val date = LocalDate.parse(sDate, DateTimeFormatter.ofPattern("yyyy-M-d", DateNTimeUtil.locale))
        val lastDayOfMonth = date.withDayOfMonth(date.month.length(date.isLeapYear))

        // Keep the time part unchanged, but modify the day part
        val dateParts = this.split("T").toMutableList()
        dateParts[0] = lastDayOfMonth.toString()

        return "${dateParts[0]}T${dateParts[1]}"
    }

    /**
     * Commas are treated as grouping and stripped, e.g. "1,234.50" gives "1234.50"; dots are only
     * thinned when there are no commas, e.g. "1.2.3" gives "1.23".
     */
    fun normalizeAmount(text: String): String {
        return if (text.contains(","))
            text.replace(",", "")
        else if (text.contains("."))
            text.removeExtraDots()
        else
            text

    }

    /**
     * Expects "MMyy", e.g. "0927": the century of the current year is prefixed, giving "092027",
     * which parses to the first of September at midnight and returns "2027-09-01T00:00:00Z".
     */
    fun convertExpiryToIso(dateString: String): String {
        // 1. Get current year and century
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val century = currentYear / 100
        val yy = dateString.substring(2, 4)
        val mm = dateString.substring(0, 2)
        val yyyy = century.toString() + yy
        val finalDateString = mm + yyyy
        // 2. Parse MMyyyy
        val inputFormat = SimpleDateFormat("MMyyyy", DateNTimeUtil.locale)
        val date = inputFormat.parse(finalDateString)

        // 3. Format to ISO with a Z suffix
        val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", DateNTimeUtil.locale)
        // The "Z" is appended as text; the time itself is formatted in the default time zone.
        return isoFormat.format(date) + "Z"
    }

    /**
     * A card counts as valid through the last second of its expiry month: the date is moved to
     * month end, set to 23:59:59 by parseEndOfDayMillis and compared with the current instant.
     */
    fun isRfcDatePast(rfcDate: String): Boolean {
        val expiryString = rfcDate.toEndOfMonthDateTime()
        val todayMillis = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis

        // If expiry is before now, then it's expired
        return parseEndOfDayMillis(rfcDate = expiryString) < todayMillis
    }

    /**
     * True only when the month-end expiry is still ahead but earlier than the same moment three
     * calendar months from now, e.g. a card expiring this month is counted.
     */
    fun isExpiringWithinThreeMonths(rfcDate: String): Boolean {
        val expiryString = rfcDate.toEndOfMonthDateTime()
        val threeMonthsFromNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            .apply { add(Calendar.MONTH, 3) }
            .timeInMillis

        val expiryMillis = parseEndOfDayMillis(rfcDate = expiryString)
        // Expiry must be in the future AND before 3 months from now
        return expiryMillis > Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            .timeInMillis && expiryMillis < threeMonthsFromNow
    }

    /**
     * Because the date is taken at 23:59:59, a date equal to today still returns true; an empty
     * string returns false without parsing.
     */
    fun isOnOrAfterToday(rfcDate: String): Boolean {
        if (rfcDate.isNotEmpty()) {
            val today = Calendar.getInstance().timeInMillis
            return parseEndOfDayMillis(rfcDate) >= today

        }
        return false
    }

    /**
     * Unlike isOnOrAfterToday, this uses the full time of day, so an earlier time today returns
     * false.
     */
    fun isOnOrAfterNow(rfcDate: String): Boolean {
        if (rfcDate.isNotEmpty()) {
            val now = Calendar.getInstance().timeInMillis
            return parseRfcDateTimeMillis(rfcDate) >= now

        }
        return false
    }

    /**
     * Compares the given epoch millis with now plus 30 days; the check has no lower bound.
     */
    fun isWithinThirtyDays(gmtDate: Long): Boolean {
        val thirtyDaysFromNow =
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                add(Calendar.DAY_OF_YEAR, 30)
            }.timeInMillis

        return gmtDate < thirtyDaysFromNow
    }

    /** Checks whether a token API response reports an invalid JWT grant. */
    fun isInvalidJwtResponse(response: String): Boolean {
        // A body that fails to parse is logged and treated as not an invalid-JWT error; a null
        // parse result (e.g. an empty body) also gives false.
        val gson = Gson()
        try {
            val tokenError = gson.fromJson(response, MauiTokenError::class.java)

            return tokenError != null &&
                    tokenError.error == "invalid_grant" &&
                    tokenError.errorDescription == "invalid_jwt"
        } catch (e: Exception) {
            Logger.logException(e)
        }
        return false
    }

    /**
     * An empty expiry means "not expired". The card is usable through its month end, e.g. expiry
     * "2025-03-01T00:00:00Z" becomes 2025-03-31, so a 2025-04-02 schedule returns true and
     * 2025-03-31 returns false.
     */
    fun isCardExpiredBeforeScheduleDate(selectedScheduleDate: String, cardExpireDate: String): Boolean {
        if (cardExpireDate.isEmpty()) {
            return false
        }
        val expiryDate = LocalDate.parse(cardExpireDate.toEndOfMonthDateTime().split("T")[0])
        // Only the date before "T" is used, and it must be in ISO "yyyy-MM-dd" form for
        // LocalDate.parse.
        val scheduleDate = LocalDate.parse(selectedScheduleDate.split("T")[0])
        return expiryDate.isBeforeDate(scheduleDate)
    }

    fun logBillPayState(activity: BillPayActivity?, billAccount: BillAccountX?) {
        val deauthState = activity?.deauthStatus?.deauthState
        // Branches are checked in order, so a deauth state wins over a manual block, and the
        // pre-deauth and none states count only with a past-due amount above zero; a missing
        // amount is read as 0.0.
        val billPayState = when {
            deauthState == "DE_AUTH_STATE_DEAUTH" -> "de_auth"
            billAccount?.classCodeIndicator == true || billAccount?.manualBlockIndicator == true -> "manual_block"
            deauthState == "DE_AUTH_STATE_PREDEAUTH" && (activity?.pastDueAmount?.amount ?: 0.0) > 0.0 -> "pre_de_auth"
            deauthState == "DE_AUTH_STATE_NONE" && (activity?.pastDueAmount?.amount ?: 0.0) > 0.0 -> "past_due"
            else -> "good"
        }
        Logger.log("billpaystate : -->  $billPayState")
        CMAAnalytics.logUserProperty("bill_pay_state", billPayState)
    }

    /**
     * The suffix comes from number but is appended to num. A tens digit of 1 forces "th", so 11,
     * 12, 13 and 111 end in "th", while 22 gives "nd".
     */
    fun addOrdinalSuffix(number: Int, num: String): String {
        val suffix = if (number % 100 / 10 == 1) {
            "th"
        } else {
            when (number % 10) {
                1 -> "st"
                2 -> "nd"
                3 -> "rd"
                else -> "th"
            }
        }
        return num + suffix
    }

    fun isToday(rfcDate: String): Boolean {
        // The date is taken at 23:59:59 in the default zone, and DateUtils.isToday then checks
        // that instant against the current calendar day.
        return DateUtils.isToday(parseEndOfDayMillis(rfcDate))
    }


    /**
     * Sorts by statementDate in descending order; because the arguments are swapped in
     * compareValues, entries with a null date go last.
     */
    private class PaymentHistoryComparator : Comparator<BillingHistoryData> {
        override fun compare(o1: BillingHistoryData, o2: BillingHistoryData): Int {
            return compareValues(o2.statementDate, o1.statementDate)
        }
    }

    /**
     * Builds one entry per payment plus one entry for the statement itself, so the result always
     * holds payments.size + 1 items, newest first.
     */
    fun buildHistoryItems(billSummaryListItem: BillSummaryListItem): List<BillingHistoryData> {
        val billhistoryList: MutableList<BillingHistoryData> = mutableListOf()

        billSummaryListItem.payments.let { payments ->
            payments.forEach { payment ->
                billhistoryList.add(

                    BillingHistoryData(
                        statementDate = if (payment.paymentStatus == "PAYMENT_STATUS_CANCELLED") payment.paymentUpdateDate else payment.paymentDate,
                        payment, null
                    )
                )
            }
        }
        billhistoryList.add(
            BillingHistoryData(
                statementDate = billSummaryListItem.statementDate,
                null,
                billSummaryListItem
            )
        )
        return billhistoryList.sortedWith(PaymentHistoryComparator())
    }

    /**
     * Only the part before the first dot gets grouping, and only when it has exactly 4 digits,
     * e.g. "1234.5" gives "1,234.5", while "12345" and "123.45" come back unchanged.
     */
    fun formatAmount(tempText: String): String {
        val eachPart = if (tempText.contains(".")) tempText.split(".") else listOf<String>()
        return if (eachPart.isEmpty()) {
            if (tempText.length == 4)
                tempText.addThousandsSeparator()
            else
                tempText
        } else {
            if (eachPart[0].length == 4)
                "${eachPart[0].addThousandsSeparator()}.${eachPart[1]}"
            else
                "${eachPart[0]}.${eachPart[1]}"

        }
    }


    /**
     * The ".svg" extension and letter case are removed before matching, so "Chase.SVG" and "chase"
     * give the same icon; any unknown name gets the generic payment icon.
     */
    fun getBankIconRes(bankImageName: String): Int {
        return when (bankImageName.replace(".svg", "").lowercase()) {
            "ally" -> R.drawable.ic_ally
            "americanexpress" -> R.drawable.ic_american_express
            "ameriprise" -> R.drawable.ic_ameriprise
            "barclays" -> R.drawable.ic_barclays
            "bankofamerica" -> R.drawable.ic_bank_of_america
            "bmo" -> R.drawable.ic_bmo
            "bnymellow" -> R.drawable.ic_bnym
            "chase" -> R.drawable.ic_chase
            "charlesschwab" -> R.drawable.ic_charles_schwab
            "citi" -> R.drawable.ic_citi
            "citizens" -> R.drawable.ic_citizens
            "capitalone" -> R.drawable.ic_capital_one
            "comercia" -> R.drawable.ic_comerica
            "deucshebank" -> R.drawable.ic_deutsche_bank
            "discover" -> R.drawable.ic_discover
            "dowjones" -> R.drawable.ic_dow_jones
            "edwardjones" -> R.drawable.ic_edward_jones
            "etrade" -> R.drawable.ic_etrade
            "fidelity" -> R.drawable.ic_fidelity
            "firstcitizens" -> R.drawable.ic_first_citizense
            "firsthorizon" -> R.drawable.ic_first_horizon
            "firstrepublic" -> R.drawable.ic_first_republic
            "goldmansachs" -> R.drawable.ic_goldman_sachs
            "hsbc" -> R.drawable.ic_hsbc
            "ing" -> R.drawable.ic_ing
            "keybank" -> R.drawable.ic_key_bank
            "mandt" -> R.drawable.ic_mandt
            "merrill" -> R.drawable.ic_merrill
            "fifththird" -> R.drawable.ic_fifth_third
            "morganstanley" -> R.drawable.ic_morgan_stanley
            "northerntrust" -> R.drawable.ic_northern_trust
            "nubank" -> R.drawable.ic_nubank
            "pnc" -> R.drawable.ic_pnc
            "raymondjames" -> R.drawable.ic_raymond_james
            "rbc" -> R.drawable.ic_rbc
            "regions" -> R.drawable.ic_regions
            "robinhood" -> R.drawable.ic_robinhood
            "santander" -> R.drawable.ic_santander
            "statestreet" -> R.drawable.ic_state_street
            "syncrony" -> R.drawable.ic_synchrony
            "tdbank" -> R.drawable.ic_td_bank
            "truisticon" -> R.drawable.ic_truist
            "ubs" -> R.drawable.ic_ubs
            "usaa" -> R.drawable.ic_usaa
            "usbank" -> R.drawable.ic_us_bank
            "vanguard" -> R.drawable.ic_vanguard
            "wellsfargo" -> R.drawable.ic_wells_fargo
            "websterbank" -> R.drawable.ic_webster_bank
            "nycommunitybank" -> R.drawable.ic_ny_community_bank
            "zelle" -> R.drawable.ic_zelle
            else -> R.drawable.ic_mp_payment    // Default payment icon
        }


    }


    fun getCardIconRes(cardType: String): Int {
        Logger.log("cardType : $cardType")
        // Only the four listed type codes get a brand icon; anything else, including "", gets the
        // generic credit icon.
        return when (cardType) {
            "CREDIT_CARD_TYPE_VISA" -> R.drawable.ic_visa
            "CREDIT_CARD_TYPE_MASTERCARD" -> R.drawable.ic_mastercard
            "CREDIT_CARD_TYPE_AMERICAN_EXPRESS" -> R.drawable.ic_amx
            "CREDIT_CARD_TYPE_DISCOVER" -> R.drawable.ic_discover_card
            else -> R.drawable.pay_by_credit_icon
        }
    }

    fun getNameAfterSlash(name: String): String {
        return if (name.isNotEmpty()) {
            // Returns the text after the first "/", e.g. "a/b/c" gives "b/c"; with no slash
            // indexOf gives -1, so the whole string is returned.
            name.substring(name.indexOf("/") + 1)
        } else {
            ""
        }
    }

    fun currentEpochSeconds(): Long {
        // Integer division drops the milliseconds.
        return Calendar.getInstance().timeInMillis / 1000
    }


    /**
     * Expects "yyyy-MM-dd" with a two-digit month and day; anything after the "T" is ignored. The
     * result is that date at 23:59:59 as wall time in the device's default zone, e.g.
     * "2024-05-06T10:00:00Z" gives May 6 at 23:59:59 local time.
     */
    fun parseEndOfDayMillis(rfcDate: String): Long {
        val eachPartOfDate1 = rfcDate.split("-")

        val calendar = Calendar.getInstance().apply {
            val month = if (eachPartOfDate1[1][0] == '0') {
                eachPartOfDate1[1][1].toString()
            } else {
                "${eachPartOfDate1[1][0]}${eachPartOfDate1[1][1]}"
            }
            val eachPartOfDate2 = eachPartOfDate1[2].split("T")

            val day = if (eachPartOfDate2[0][0] == '0') {
                eachPartOfDate2[0][1].toString()
            } else {
                "${eachPartOfDate2[0][0]}${eachPartOfDate2[0][1]}"
            }


            set(
                eachPartOfDate1[0].toInt(),
                month.toInt() - 1,
                day.toInt(),
                23,
                59,
                59
            )
        }

        return calendar.timeInMillis // UTC epoch time
    }

    /**
     * Like parseEndOfDayMillis but keeps the time, e.g. "2024-05-06T14:05:09Z" is set to 14:05:09.
     * The time must have exactly whole hour, minute and second fields for toInt, and it is read as
     * wall time in the default zone.
     */
    fun parseRfcDateTimeMillis(rfcDate: String): Long {
        val eachPartOfDate1 = rfcDate.split("-")

        val calendar = Calendar.getInstance().apply {
            val month = if (eachPartOfDate1[1][0] == '0') {
                eachPartOfDate1[1][1].toString()
            } else {
                "${eachPartOfDate1[1][0]}${eachPartOfDate1[1][1]}"
            }
            val eachPartOfDate2 = eachPartOfDate1[2].split("T")

            val eachPartOfTime = eachPartOfDate2[1].split("Z")[0].split(":")

            Logger.logWithArgs("Time", "${eachPartOfTime[0]} ${eachPartOfTime[1]} ${eachPartOfTime[2]}")

            val day = if (eachPartOfDate2[0][0] == '0') {
                eachPartOfDate2[0][1].toString()
            } else {
                "${eachPartOfDate2[0][0]}${eachPartOfDate2[0][1]}"
            }


            set(
                eachPartOfDate1[0].toInt(),
                month.toInt() - 1,
                day.toInt(),
                eachPartOfTime[0].toInt(),
                eachPartOfTime[1].toInt(),
                eachPartOfTime[2].toInt()
            )
        }

        return calendar.timeInMillis // UTC epoch time
    }


    /**
     * Reads the "eoid" claim from the token's payload. An empty token, a missing claim or a token
     * that fails to decode all give "", and decoding errors are reported to analytics.
     */
    fun getEoidFromToken(token: String): String {
        var eoid = ""

        if (token.isNotEmpty()) {
            try {
                val jwt = JWT(token)
                eoid = jwt.claims["eoid"]?.asString() ?: ""
            } catch (e: Exception) {
                CMAAnalytics.logException(e)
            }
        }
        return eoid
    }

    fun maskCardNumber(cardNumber: String): String {
        // Each character becomes one "*", so the masked text has the same length as the input.
        return if (cardNumber.isNotEmpty()) cardNumber.mapIndexed { _, _ -> "*" }
            .joinToString("") else ""
    }

    /**
     * Turns a label like "Exp. 09/27" into "2027-09-01T00:00:00Z" via convertExpiryToIso. Any text
     * without "Exp.", including "Expired 09/27" from formatExpiryLabel, is returned as it is.
     */
    fun toIsoExpiry(expiryDate: String): String {
        return if (expiryDate.contains("Exp.")) {
            val withoutPrefix =
                expiryDate.split(" ").let { it[1] }.split("/")
            convertExpiryToIso(withoutPrefix[0] + withoutPrefix[1])
        } else {
            expiryDate
        }
    }

    fun unescapeNewlines(text: String): String {
        // Replaces the two-character sequence backslash-n with a real line break.
        return text.replace("\\n", "\n")
    }

    /**
     * Always prefixes "$" and rounds to two decimals, e.g. 5.0 gives "$5.00"; the number is
     * formatted with the default locale.
     */
    fun formatCurrency(amount: Double, currencyCode: String = "USD"): String {
        val formattedAmount = String.format("%.2f", amount)
        return "$$formattedAmount"
    }


    fun formatLocalDate(localDate: LocalDate): String {
        // "May" is already the full name, so it gets no abbreviation period: "May 5, 2024" but
        // "Jan. 5, 2024".
        val formatter = if (localDate.month.toString().equals("MAY", ignoreCase = true)) {
            DateTimeFormatter.ofPattern("MMM d, yyyy")
        } else {
            DateTimeFormatter.ofPattern("MMM. d, yyyy")
        }
        return localDate.format(formatter)
    }

    /**
     * For "2024-01-05T10:00:00Z": type 1 and any unknown type give "Jan. 5, 2024", 2 gives
     * "01/24", 3 gives "January 5, 2024", 4 gives "2024-01-5" and 5 gives "Jan. 5". The month must
     * be numeric, and the day must have two digits.
     */
    fun formatDate(dateStr: String, type: Int = 1): String {
        val eachPartOfDate1 = dateStr.split("-")
        val year = eachPartOfDate1[0]
        val month = getMonthName(eachPartOfDate1[1].toInt())
        val monthOld = eachPartOfDate1[1]

        val eachPartOfDate2 = eachPartOfDate1[2].split("T")

        val day = eachPartOfDate2[0]

        val dd = if (day[0] == '0') {
            day[1].toString()
        } else {
            "${day[0]}${day[1]}"
        }
        val monthNew = getMonthName(eachPartOfDate1[1].toInt(), true)
        val mNo = eachPartOfDate1[1].toInt()

        return when (type) {
            1 -> {
                if (mNo==5) {
                    "$monthNew $dd, $year"
                } else {
                "$monthNew. $dd, $year"
            } }

            2 -> "$monthOld/${year.takeLast(2)}"

            3 -> "$month $dd, $year"

            // The day is kept unpadded here; toEndOfMonthDateTime relies on this shape.
            4 -> "$year-$monthOld-$dd"

            5 -> {
                if (mNo==5) {
               "$monthNew $dd"
                } else
                "$monthNew. $dd"
            }

            else -> {
                if (mNo==5) {
                "$monthNew $dd, $year" }
                else "$monthNew. $dd, $year"
            }
        }
    }

    /**
     * Same rule as getNameAfterSlash, but null gives "".
     */
    fun getNameAfterSlashOrEmpty(name: String?): String {
        return if (name != null) {
            name.substring(name.indexOf("/") + 1)
        } else {
            ""
        }
    }

    /**
     * Formats the expiry as "MM/yy" and prefixes "Expired" when the month has fully passed, else
     * "Exp."; a null input gives "Exp. " with no date.
     */
    fun formatExpiryLabel(autoPayMopExpiryDate: String?): String {
        val expDate = autoPayMopExpiryDate?.let { formatDate(it, 2) }.orEmpty()
        return if (autoPayMopExpiryDate != null && BillPayFormatter.isRfcDatePast(
                rfcDate = autoPayMopExpiryDate,

                )
        ) {
            "Expired $expDate"
        } else {
            "Exp. $expDate"
        }
    }

    /**
     * Produces one item per entry in payMethods, in the same order. A null entry still yields an
     * item with empty text and the outline credit icon.
     */
    fun buildPaymentMethodItems(
        payMethods: List<PayMethod?>,
        currentAutoPayMop: PaymentMethodItemViewData?,
        paymentMop: PaymentMethodItemViewData?,
        choosePaymentFromScreen: String,
        capturedMopToSelectName: String?
    ): MutableList<PaymentMethodItemViewData> {
        val items = ArrayList<PaymentMethodItemViewData>()

        val currentAutoPayAch = currentAutoPayMop?.bankEftPayMethod
        val currentAutoPayCc = currentAutoPayMop?.creditCardPayMethod

        payMethods.forEach { payMethod ->
            val isSelected = when (choosePaymentFromScreen) {
                "choose payment from auto pay mop switch" -> false
                "choose payment from enroll auto pay from thank you screen" -> {
                    currentAutoPayMop?.payMethodName == payMethod?.name
                }

                "choose payment from enroll auto pay" -> {
                    capturedMopToSelectName == payMethod?.name
                }

                else -> {
                    currentAutoPayMop?.payMethodName == payMethod?.name
                }
            }

            val ach: BankEftPayMethod? = payMethod?.bankEftPayMethod
            val cc: CreditCardPayMethod? = payMethod?.creditCardPayMethod

            val maskedRaw = when {
                ach != null -> ach.maskedBankAccountNumber.orEmpty()
                cc != null -> cc.maskedCreditCardNumber.orEmpty()
                else -> ""
            }

            // Shows four middle dots and the last four characters of the masked number, e.g.
            // "XXXX1234" gives "···· 1234".
            val maskedValue = if (maskedRaw.isNotEmpty()) {
                "\u00b7\u00b7\u00b7\u00b7 ${maskedRaw.takeLast(4)}"
            } else {
                ""
            }

            val title = payMethod?.name
            val icon = getNameAfterSlashOrEmpty(payMethod?.name)

            // Only cards can be marked expired; bank accounts and cards with no expiry date give
            // false.
            val isPast = cc?.expiryDate?.let { isRfcDatePast(it) } ?: false

            val expOrChecking = when {
                ach != null -> "Checking"
                cc != null -> formatExpiryLabel(cc.expiryDate)
                else -> ""
            }

            val iconRes = when {
                ach != null -> R.drawable.ic_mp_payment
                cc != null -> getCardIconRes(cc.cardType.orEmpty())
                else -> R.drawable.ic_mp_credit_outline
            }

            // Marks the item whose name equals paymentMop's name; when both names are null it also
            // matches.
            val isEoidMatch = payMethod?.name == paymentMop?.payMethodName

            items.add(
                PaymentMethodItemViewData(
                    creditCardPayMethod = cc,
                    bankEftPayMethod = ach,
                    isMethodSelected = isSelected,
                    payMethodName = title,
                    formattedLastFourDigits = maskedValue,
                    icon = iconRes,
                    displayName = icon,
                    displayExpiryDateOrBankName = expOrChecking,
                    isCardExpired = isPast,
                    isAutoPayMethod = isEoidMatch
                )
            )
        }

        return items
    }

    /**
     * Formats in DateNTimeUtil.locale with a period after the month and drops it for "May", e.g.
     * "May. 5, 2024" becomes "May 5, 2024".
     */
    fun formatDateFromMillis(millis: Long): String {
        val format: Format = SimpleDateFormat("MMM. d, yyyy", DateNTimeUtil.locale)
        Logger.log(format.format(millis))
        // "May" is not abbreviated, so it gets no period
        return if (format.format(millis).substring(0, 3) == "May") {
            format.format(millis).replace(".", "")
        } else {
            format.format(millis)
        }
    }


    /**
     * Numbers outside 1 to 12 give "error", or "err" when short; short names are the first three
     * letters.
     */
    fun getMonthName(month: Int, short: Boolean = false): String {
        val monthName = when (month) {
            1 -> "January"
            2 -> "February"
            3 -> "March"
            4 -> "April"
            5 -> "May"
            6 -> "June"
            7 -> "July"
            8 -> "August"
            9 -> "September"
            10 -> "October"
            11 -> "November"
            12 -> "December"
            else -> "error"
        }
        return if (short) monthName.take(3) else monthName
    }

}
