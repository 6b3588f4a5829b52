/*
 * Stores many model objects, and lists of them, in Room as JSON text, and rebuilds them from that
 * text when rows are read. Types are handled in pairs: a writer turns a value into a String with
 * the shared Gson instance, and a reader parses the stored String back with an equal type token. A
 * value survives a round trip only while both methods of a pair agree on the type. The class keeps
 * no state apart from the Gson object, so the converters can be called in any order and from any
 * number of queries.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.PauseStatus
import com.zentano.cma.core.data.local.model.maui.autopay.AutoPayRes
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodsCard
import com.zentano.cma.core.data.local.model.maui.getbillpay.AutoPay
import com.zentano.cma.core.data.local.model.maui.getbillpay.Bill
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccount
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivity
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillCommunicationPreference
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillCommunicationPreferences
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillDefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillPayActivity
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.NextPaymentInfo
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount
import com.zentano.cma.core.data.local.model.maui.getbillpay.UpdateBillCommunicationPreference
import com.zentano.cma.core.data.local.model.maui.listbillpay.ARDeauthStatus
import com.zentano.cma.core.data.local.model.maui.listbillpay.ARPpvInhibitStatus
import com.zentano.cma.core.data.local.model.maui.listbillpay.AccountRestriction
import com.zentano.cma.core.data.local.model.maui.listbillpay.AccountsItem
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillAmountDue
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillInserts
import com.zentano.cma.core.data.local.model.maui.listbillpay.Dmca
import com.zentano.cma.core.data.local.model.maui.listbillpay.Legacy
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethods
import com.zentano.cma.core.data.local.model.maui.listbillpay.Payments
import com.zentano.cma.core.data.local.model.maui.listbillpay.ServiceAddress
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem
import com.zentano.cma.core.data.local.model.maui.remove_payment_method.RemovePayMethod
import com.zentano.cma.core.data.local.model.maui.spotlightcard.AppointmentData
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Banner
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Button
import com.zentano.cma.core.data.local.model.maui.spotlightcard.MoreInfo
import com.zentano.cma.core.data.local.model.maui.spotlightcard.OutageCheck
import com.zentano.cma.feature_appoinment.domain.model.Appointment
import com.zentano.cma.feature_appoinment.domain.model.AppointmentMetadata
import com.zentano.cma.feature_appoinment.domain.model.DatesItem
import com.zentano.cma.feature_appoinment.domain.model.SlotsItem
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import com.zentano.cma.feature_mywifi.data.model.User
import com.zentano.cma.feature_mywifi.data.model.lightspeed.Cm
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.Router
import com.zentano.cma.feature_mywifi.data.model.livetopology.ExtenderStatus
import com.zentano.cma.feature_mywifi.data.model.livetopology.Link
import com.zentano.cma.feature_mywifi.data.model.livetopology.Node
import com.zentano.cma.feature_mywifi.data.model.livetopology.NodeEx

/**
 * Room chooses a converter by matching a field's declared type to a writer's parameter type or a
 * reader's return type, so each model type here, and each List of one, needs exactly one writer
 * and one reader. All methods are instance members, and the class declares no constructor, so it
 * has a public no-argument one for whatever creates it.
 */
class CustomTypeConvertor {

    /**
     * One Gson with default settings serves every converter; Gson instances are thread-safe, so
     * concurrent queries can share it without locking. With default settings, null fields are left
     * out of the written JSON, unknown JSON members are ignored on read, and the JSON shape
     * follows the model classes' fields and any Gson annotations on them.
     */
    private val gson = Gson()


    /**
     * The anonymous TypeToken subclass records the full generic type List<DeviceDetail>, which
     * type erasure would otherwise drop, so Gson writes each element with the DeviceDetail
     * adapter. A null list is written as the JSON text null rather than SQL NULL, and an empty
     * list becomes "[]". Its reader is fromStringToListOfDeviceDetail.
     */
    @TypeConverter
    fun fromListOfDeviceDetailToString(list: List<DeviceDetail>?): String {
        val listType = object : TypeToken<List<DeviceDetail>>() {

        }.type
        return gson.toJson(list, listType)
    }

    /**
     * The parameter is non-null, so Kotlin's check on non-null parameters throws
     * NullPointerException if a null ever reaches it. For a plain class like this, the TypeToken
     * gives the same Type as AutoPay::class.java. Its reader is fromStringToAutoPay.
     */
    @TypeConverter
    fun fromAutoPayToString(item: AutoPay): String {

        val listType = object : TypeToken<AutoPay>() {

        }.type
        return gson.toJson(item, listType)
    }

    /**
     * This shares its name with the AutoPay writer above; Kotlin tells the two overloads apart by
     * parameter type, and Room matches on that type as well. Its reader is
     * fromStringToUpdateAutoPay.
     */
    @TypeConverter
    fun fromAutoPayToString(item: AutoPayRes): String {

        val listType = object : TypeToken<AutoPayRes>() {

        }.type
        return gson.toJson(item, listType)
    }

    /**
     * Written as one JSON object. Adding, renaming or removing fields in the model changes the
     * stored text, and rows written earlier are still read through the same fields by
     * fromStringToARDeauthStatus.
     */
    @TypeConverter
    fun fromARDeauthStatusString(item: ARDeauthStatus): String {

        val listType = object : TypeToken<ARDeauthStatus>() {

        }.type
        return gson.toJson(item, listType)
    }

    /**
     * Pairs with fromStringToAccRPpvInhibitStatus; a null argument fails Kotlin's parameter check
     * before Gson is reached.
     */
    @TypeConverter
    fun fromAccRPpvInhibitStatusString(item: ARPpvInhibitStatus): String {

        val listType = object : TypeToken<ARPpvInhibitStatus>() {

        }.type
        return gson.toJson(item, listType)
    }

    @TypeConverter
    fun fromAccountRestrictionString(item: AccountRestriction): String {

        val listType = object : TypeToken<AccountRestriction>() {

        }.type
        return gson.toJson(item, listType)
    }


    /**
     * Serializes a single AppointmentData object; fromStringToAppointmentData reads it back with
     * an equal token.
     */
    @TypeConverter
    fun fromAppointmentDataToString(item: AppointmentData): String {

        val listType = object : TypeToken<AppointmentData>() {

        }.type
        return gson.toJson(item, listType)
    }

    @TypeConverter
    fun fromAppointmentMetadataToString(item: AppointmentMetadata): String {

        val listType = object : TypeToken<AppointmentMetadata>() {

        }.type
        return gson.toJson(item, listType)
    }

    /**
     * Appointment, AppointmentMetadata, DatesItem and SlotsItem each have their own pair, so a
     * field of any of these types can be stored as its own JSON column.
     */
    @TypeConverter
    fun fromAppointmentToString(item: Appointment): String {

        val listType = object : TypeToken<Appointment>() {

        }.type
        return gson.toJson(item, listType)
    }

    @TypeConverter
    fun fromBankEftPayMethodToString(item: BankEftPayMethod): String {

        val listType = object : TypeToken<BankEftPayMethod>() {

        }.type
        return gson.toJson(item, listType)
    }

    @TypeConverter
    fun fromBannerToString(item: Banner): String {

        val listType = object : TypeToken<Banner>() {

        }.type
        return gson.toJson(item, listType)
    }

    @TypeConverter
    fun fromBillAccountActivityToString(item: BillAccountActivity): String {

        val listType = object : TypeToken<BillAccountActivity>() {

        }.type
        return gson.toJson(item, listType)
    }

    @TypeConverter
    fun fromBillAccountToString(item: BillAccount): String {

        val listType = object : TypeToken<BillAccount>() {

        }.type
        return gson.toJson(item, listType)
    }

    @TypeConverter
    fun fromBillAmountDueToString(item: BillAmountDue): String {

        val listType = object : TypeToken<BillAmountDue>() {

        }.type
        return gson.toJson(item, listType)
    }


    /**
     * The singular and plural preference types have separate pairs. If JSON for one were read as
     * the other, Gson would not fail: it skips members it does not know and leaves the missing
     * fields unset.
     */
    @TypeConverter
    fun fromBillCommunicationPreferenceToString(item: BillCommunicationPreference): String {

        val listType = object : TypeToken<BillCommunicationPreference>() {

        }.type
        return gson.toJson(item, listType)
    }

    /**
     * Plural form; its reader is fromStringToBillCommunicationPreferences.
     */
    @TypeConverter
    fun fromBillCommunicationPreferencesToString(item: BillCommunicationPreferences): String {
        val listType = object : TypeToken<BillCommunicationPreferences>() {

        }.type
        return gson.toJson(item, listType)
    }

    @TypeConverter
    fun fromBillDefaultPayMethodToString(item: BillDefaultPayMethod): String {

        val listType = object : TypeToken<BillDefaultPayMethod>() {

        }.type
        return gson.toJson(item, listType)
    }


    @TypeConverter
    fun fromBillPayActivityToString(item: BillPayActivity): String {

        val listType = object : TypeToken<BillPayActivity>() {

        }.type
        return gson.toJson(item, listType)
    }


    /**
     * Serializes a DefaultPayMethod, despite the BillPaymentDetailCard in its name; the reader
     * with the same naming is fromStringToBillPaymentDetailCard.
     */
    @TypeConverter
    fun fromBillPaymentDetailCardToString(item: DefaultPayMethod): String {

        val listType = object : TypeToken<DefaultPayMethod>() {

        }.type
        return gson.toJson(item, listType)
    }


    @TypeConverter
    fun fromBillString(item: Bill): String {

        val listType = object : TypeToken<Bill>() {

        }.type
        return gson.toJson(item, listType)
    }




    /**
     * Handles a List<BillInserts>, despite BillingPeriod in its name. For example, a list of two
     * inserts becomes a two-element JSON array, and null becomes the text null.
     */
    @TypeConverter
    fun fromBillingPeriodToString(item: List<BillInserts>?): String {

        val listType = object : TypeToken<List<BillInserts>>() {

        }.type
        return gson.toJson(item, listType)
    }


    /**
     * Nullable input: a null Button is written by Gson as the text null, which fromStringToButton
     * turns back into null.
     */
    @TypeConverter
    fun fromButtonToString(button: Button?): String {

        val listType = object : TypeToken<Button>() {

        }.type
        return gson.toJson(button, listType)
    }


    @TypeConverter
    fun fromCreditCardPayMethodToString(item: CreditCardPayMethod): String {

        val listType = object : TypeToken<CreditCardPayMethod>() {

        }.type
        return gson.toJson(item, listType)
    }

    @TypeConverter
    fun fromDatesItemToString(item: DatesItem): String {

        val listType = object : TypeToken<DatesItem>() {

        }.type
        return gson.toJson(item, listType)
    }
    /**
     * Unlike the other nullable writers, which let Gson emit the text null, this one returns an
     * empty string for a null Dmca; only a non-null value reaches Gson.
     */
    @TypeConverter
    fun fromDmcaToString(item: Dmca?): String {
        if(item!= null){
            val listType = object : TypeToken<Dmca>() {

            }.type
            return gson.toJson(item, listType)
        }
        return ""
    }
    /**
     * A null ExtenderStatus passes straight to Gson and is stored as the text null.
     */
    @TypeConverter
    fun fromExtenderStatusToString(extenderStatus: ExtenderStatus?): String {
        val listType = object : TypeToken<ExtenderStatus>() {

        }.type
        return gson.toJson(extenderStatus, listType)
    }


    @TypeConverter
    fun fromLegacyToString(item: Legacy): String {

        val listType = object : TypeToken<Legacy>() {

        }.type
        return gson.toJson(item, listType)
    }


    /**
     * The list token keeps AccountsItem as the element type; null becomes the text null, and an
     * empty list becomes "[]".
     */
    @TypeConverter
    fun fromListOfAccountToString(list: List<AccountsItem>?): String {

        val listType = object : TypeToken<List<AccountsItem>>() {

        }.type
        return gson.toJson(list, listType)
    }

    /**
     * Same list pattern for DeviceModel; read back by fromStringToListOfDeviceModel.
     */
    @TypeConverter
    fun fromListOfDeviceModelToString(list: List<DeviceModel>?): String {

        val listType = object : TypeToken<List<DeviceModel>>() {

        }.type
        return gson.toJson(list, listType)
    }

    /**
     * Serializes the Link list; its reader is fromStringToListOfLink.
     */
    @TypeConverter
    fun fromListOfLinkToString(list: List<Link>?): String {

        val listType = object : TypeToken<List<Link>>() {

        }.type
        return gson.toJson(list, listType)
    }

    /**
     * Node and NodeEx are separate element types with separate tokens. A stored list must be read
     * by the matching reader, because Gson maps JSON members to fields by name and does not check
     * which class the JSON came from.
     */
    @TypeConverter
    fun fromListOfNodeToString(list: List<Node>?): String {

        val listType = object : TypeToken<List<Node>>() {

        }.type
        return gson.toJson(list, listType)
    }
    @TypeConverter
    fun fromListOfNodesExToString(list: List<NodeEx>?): String {

        val listType = object : TypeToken<List<NodeEx>>() {

        }.type
        return gson.toJson(list, listType)
    }

    /**
     * Serializes the PauseStatus list; its reader is fromStringToListOfPauseStatus.
     */
    @TypeConverter
    fun fromListOfPauseStatusToString(list: List<PauseStatus>?): String {

        val listType = object : TypeToken<List<PauseStatus>>() {

        }.type
        return gson.toJson(list, listType)
    }

    /**
     * Takes one PayMethod, not a list, despite its name; a null becomes the text null. Its reader
     * is fromStringToListOfPayMethod.
     */
    @TypeConverter
    fun fromListOfPayMethodToString(list: PayMethod?): String {

        val listType = object : TypeToken<PayMethod>() {

        }.type
        return gson.toJson(list, listType)
    }

    /**
     * Also a single object: one PaymentAmount or null, paired with
     * fromStringToListOfPaymentAmount.
     */
    @TypeConverter
    fun fromListOfPaymentAmountToString(list: PaymentAmount?): String {

        val listType = object : TypeToken<PaymentAmount>() {

        }.type
        return gson.toJson(list, listType)
    }

    /**
     * Example: a list of three PaymentHistoryItem values becomes a JSON array of three objects,
     * and fromStringToListOfPaymentHistory returns a list of three again.
     */
    @TypeConverter
    fun fromListOfPaymentHistoryToString(list: List<PaymentHistoryItem>?): String {

        val listType = object : TypeToken<List<PaymentHistoryItem>>() {

        }.type
        return gson.toJson(list, listType)
    }

    /**
     * The ProfileItem list follows the same pattern; its reader is fromStringToListOfProfile.
     */
    @TypeConverter
    fun fromListOfProfileToString(list: List<ProfileItem>?): String {

        val listType = object : TypeToken<List<ProfileItem>>() {

        }.type
        return gson.toJson(list, listType)
    }

    /**
     * List form of SlotsItem; the single-item form has its own pair, so Room can pick by whether
     * the field is declared as SlotsItem or List<SlotsItem>.
     */
    @TypeConverter
    fun fromListOfSlotsItemToString(list: List<SlotsItem>?): String {

        val listType = object : TypeToken<List<SlotsItem>>() {

        }.type
        return gson.toJson(list, listType)
    }

    /**
     * Serializes the User list; read back by fromStringToListOfUsers.
     */
    @TypeConverter
    fun fromListOfUsersToString(list: List<User>?): String {

        val listType = object : TypeToken<List<User>>() {

        }.type
        return gson.toJson(list, listType)
    }


    /**
     * Takes a single non-null Payments object, despite "List" in its name; its reader is
     * fromStringToListPayments.
     */
    @TypeConverter
    fun fromListPaymentsToString(item: Payments): String {

        val listType = object : TypeToken<Payments>() {

        }.type
        return gson.toJson(item, listType)
    }

    /**
     * Nullable MoreInfo; null is stored as the text null.
     */
    @TypeConverter
    fun fromMoreInfoToString(list: MoreInfo?): String {

        val listType = object : TypeToken<MoreInfo>() {

        }.type
        return gson.toJson(list, listType)
    }


    /**
     * Non-null NextPaymentInfo; its reader is fromStringToNextPaymentInfo.
     */
    @TypeConverter
    fun fromNextPaymentInfoToString(item: NextPaymentInfo): String {

        val listType = object : TypeToken<NextPaymentInfo>() {

        }.type
        return gson.toJson(item, listType)
    }

    /**
     * Nullable OutageCheck, handled the same way as MoreInfo.
     */
    @TypeConverter
    fun fromOutageCheckToString(list: OutageCheck?): String {

        val listType = object : TypeToken<OutageCheck>() {

        }.type
        return gson.toJson(list, listType)
    }

    /**
     * PayMethodsCard and PayMethods are distinct types with separate pairs.
     */
    @TypeConverter
    fun fromPayMethodsCardString(item: PayMethodsCard): String {

        val listType = object : TypeToken<PayMethodsCard>() {

        }.type
        return gson.toJson(item, listType)
    }



    @TypeConverter
    fun fromPayMethodsToString(item: PayMethods): String {

        val listType = object : TypeToken<PayMethods>() {

        }.type
        return gson.toJson(item, listType)
    }

    /**
     * Serializes a RemovePayMethod object; its reader is fromStringToRemovePayMethod.
     */
    @TypeConverter
    fun fromRemovePayMethodString(item: RemovePayMethod): String {

        val listType = object : TypeToken<RemovePayMethod>() {

        }.type
        return gson.toJson(item, listType)
    }

    /**
     * Nullable Router; fromStringToRouter turns the stored text null back into null.
     */
    @TypeConverter
    fun fromRouterToString(router: Router?): String {

        val listType = object : TypeToken<Router>() {

        }.type
        return gson.toJson(router, listType)
    }



    /**
     * Nullable ServiceAddress; a null is stored as the text null.
     */
    @TypeConverter
    fun fromServiceAddressToString(item: ServiceAddress?): String {

        val listType = object : TypeToken<ServiceAddress>() {

        }.type
        return gson.toJson(item, listType)
    }



    /**
     * Single SlotsItem; its reader is fromStringToSlotsItem.
     */
    @TypeConverter
    fun fromSlotsItemToString(item: SlotsItem): String {

        val listType = object : TypeToken<SlotsItem>() {

        }.type
        return gson.toJson(item, listType)
    }


    /**
     * Readers parse the stored text using the same kind of token as their writer. Gson returns
     * null for the text null, which the nullable return type allows. Malformed text makes Gson
     * throw JsonSyntaxException, and nothing here catches it, so the exception leaves this method.
     */
    @TypeConverter
    fun fromStringToARDeauthStatus(accounts: String): ARDeauthStatus? {
        val listType = object : TypeToken<ARDeauthStatus>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Reads what fromAccRPpvInhibitStatusString wrote.
     */
    @TypeConverter
    fun fromStringToAccRPpvInhibitStatus(accounts: String): ARPpvInhibitStatus? {
        val listType = object : TypeToken<ARPpvInhibitStatus>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Parses one AccountRestriction object from JSON text.
     */
    @TypeConverter
    fun fromStringToAccountRestriction(accounts: String): AccountRestriction? {
        val listType = object : TypeToken<AccountRestriction>() {

        }.type
        return gson.fromJson(accounts, listType)
    }


    /**
     * Reads an Appointment; because its writer takes non-null input, a null result comes only from
     * stored text that parses to null.
     */
    @TypeConverter
    fun fromStringToAppointment(accounts: String): Appointment? {
        val listType = object : TypeToken<Appointment>() {

        }.type
        return gson.fromJson(accounts, listType)
    }




    /**
     * Counterpart of fromAppointmentDataToString.
     */
    @TypeConverter
    fun fromStringToAppointmentData(accounts: String): AppointmentData? {
        val listType = object : TypeToken<AppointmentData>() {

        }.type
        return gson.fromJson(accounts, listType)
    }



    /**
     * Counterpart of fromAppointmentMetadataToString.
     */
    @TypeConverter
    fun fromStringToAppointmentMetadata(accounts: String): AppointmentMetadata? {
        val listType = object : TypeToken<AppointmentMetadata>() {

        }.type
        return gson.fromJson(accounts, listType)
    }





    /**
     * Returns AutoPay; the reader for AutoPayRes is fromStringToUpdateAutoPay, so each overload of
     * the writer has its own reader.
     */
    @TypeConverter
    fun fromStringToAutoPay(accounts: String): AutoPay? {
        val listType = object : TypeToken<AutoPay>() {

        }.type
        return gson.fromJson(accounts, listType)
    }


    /**
     * Parses a BankEftPayMethod written by fromBankEftPayMethodToString.
     */
    @TypeConverter
    fun fromStringToBankEftPayMethod(accounts: String): BankEftPayMethod? {
        val listType = object : TypeToken<BankEftPayMethod>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Reads the Banner written by fromBannerToString.
     */
    @TypeConverter
    fun fromStringToBannerData(item: String): Banner? {
        val listType = object : TypeToken<Banner>() {

        }.type
        return gson.fromJson(item, listType)
    }

    /**
     * Parses a Bill written by fromBillString.
     */
    @TypeConverter
    fun fromStringToBill(accounts: String): Bill? {
        val listType = object : TypeToken<Bill>() {

        }.type
        return gson.fromJson(accounts, listType)
    }



    /**
     * BillAccount and BillAccountActivity have separate readers with separate tokens.
     */
    @TypeConverter
    fun fromStringToBillAccount(accounts: String): BillAccount? {
        val listType = object : TypeToken<BillAccount>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    @TypeConverter
    fun fromStringToBillAccountActivity(accounts: String): BillAccountActivity? {
        val listType = object : TypeToken<BillAccountActivity>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Parses a BillAmountDue object.
     */
    @TypeConverter
    fun fromStringToBillAmountDue(accounts: String): BillAmountDue? {
        val listType = object : TypeToken<BillAmountDue>() {

        }.type
        return gson.fromJson(accounts, listType)
    }


    @TypeConverter
    fun fromStringToBillCommunicationPreference(accounts: String): BillCommunicationPreference? {
        val listType = object : TypeToken<BillCommunicationPreference>() {

        }.type
        return gson.fromJson(accounts, listType)
    }
    @TypeConverter
    fun fromStringToBillCommunicationPreferences(accounts: String): BillCommunicationPreferences? {
        val listType = object : TypeToken<BillCommunicationPreferences>() {

        }.type
        return gson.fromJson(accounts, listType)
    }



    /**
     * Parses a BillDefaultPayMethod object.
     */
    @TypeConverter
    fun fromStringToBillDefaultPayMethod(accounts: String): BillDefaultPayMethod? {
        val listType = object : TypeToken<BillDefaultPayMethod>() {

        }.type
        return gson.fromJson(accounts, listType)
    }


    /**
     * Parses a BillPayActivity object.
     */
    @TypeConverter
    fun fromStringToBillPayActivity(accounts: String): BillPayActivity? {
        val listType = object : TypeToken<BillPayActivity>() {

        }.type
        return gson.fromJson(accounts, listType)
    }


    /**
     * Returns DefaultPayMethod, matching fromBillPaymentDetailCardToString.
     */
    @TypeConverter
    fun fromStringToBillPaymentDetailCard(cardDetail: String): DefaultPayMethod? {
        val listType = object : TypeToken<DefaultPayMethod>() {

        }.type
        return gson.fromJson(cardDetail, listType)
    }

    /**
     * Because the token carries BillInserts as the element type, the list holds BillInserts
     * instances; a raw List token would make Gson build generic map objects instead.
     */
    @TypeConverter
    fun fromStringToBillingPeriod(accounts: String): List<BillInserts>? {
        val listType = object : TypeToken<List<BillInserts>>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Parses a Button; the stored text null yields null.
     */
    @TypeConverter
    fun fromStringToButton(models: String): Button? {
        val listType = object : TypeToken<Button>() {

        }.type
        return gson.fromJson(models, listType)
    }
    /**
     * Counterpart of fromCreditCardPayMethodToString.
     */
    @TypeConverter
    fun fromStringToCreditCardPayMethod(accounts: String): CreditCardPayMethod? {
        val listType = object : TypeToken<CreditCardPayMethod>() {

        }.type
        return gson.fromJson(accounts, listType)
    }



    /**
     * Parses one DatesItem object.
     */
    @TypeConverter
    fun fromStringToDatesItem(accounts: String): DatesItem? {
        val listType = object : TypeToken<DatesItem>() {

        }.type
        return gson.fromJson(accounts, listType)
    }


    /**
     * Pairs with fromDmcaToString, which writes an empty string rather than the text null when
     * there is no Dmca.
     */
    @TypeConverter
    fun fromStringToDmca(accounts: String): Dmca? {
        val listType = object : TypeToken<Dmca>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Parses an ExtenderStatus; the text null yields null.
     */
    @TypeConverter
    fun fromStringToExtenderStatus(models: String): ExtenderStatus? {
        val listType = object : TypeToken<ExtenderStatus>() {

        }.type
        return gson.fromJson(models, listType)
    }

    /**
     * Parses a Legacy object.
     */
    @TypeConverter
    fun fromStringToLegacy(accounts: String): Legacy? {
        val listType = object : TypeToken<Legacy>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Returns a list of AccountsItem, or null when the stored text is null.
     */
    @TypeConverter
    fun fromStringToListOfAccountsItem(accounts: String): List<AccountsItem>? {
        val listType = object : TypeToken<List<AccountsItem>>() {

        }.type
        return gson.fromJson(accounts, listType)
    }


    /**
     * The return type allows null elements, and Gson puts null into the list for each null entry
     * in the JSON array. Kotlin nullability is not part of the reflected type, so for Gson this
     * token is the same List<DeviceDetail> that the writer uses.
     */
    @TypeConverter
    fun fromStringToListOfDeviceDetail(devices: String): List<DeviceDetail?>? {
        val listType = object : TypeToken<List<DeviceDetail?>>() {

        }.type
        return gson.fromJson(devices, listType)
    }

    /**
     * Parses the DeviceModel list.
     */
    @TypeConverter
    fun fromStringToListOfDeviceModel(models: String): List<DeviceModel>? {
        val listType = object : TypeToken<List<DeviceModel>>() {

        }.type
        return gson.fromJson(models, listType)
    }

    /**
     * The Link, Node and NodeEx readers differ only in element type, and each must match its
     * writer.
     */
    @TypeConverter
    fun fromStringToListOfLink(models: String): List<Link>? {
        val listType = object : TypeToken<List<Link>>() {

        }.type
        return gson.fromJson(models, listType)
    }

    @TypeConverter
    fun fromStringToListOfNode(models: String): List<Node>? {
        val listType = object : TypeToken<List<Node>>() {

        }.type
        return gson.fromJson(models, listType)
    }
    /**
     * Parses the NodeEx list.
     */
    @TypeConverter
    fun fromStringToListOfNodesEx(models: String): List<NodeEx>? {
        val listType = object : TypeToken<List<NodeEx>>() {

        }.type
        return gson.fromJson(models, listType)
    }

    /**
     * Parses the PauseStatus list.
     */
    @TypeConverter
    fun fromStringToListOfPauseStatus(models: String): List<PauseStatus>? {
        val listType = object : TypeToken<List<PauseStatus>>() {

        }.type
        return gson.fromJson(models, listType)
    }

    /**
     * Parses one PayMethod object, not a list.
     */
    @TypeConverter
    fun fromStringToListOfPayMethod(models: String): PayMethod? {
        val listType = object : TypeToken<PayMethod>() {

        }.type
        return gson.fromJson(models, listType)
    }

    /**
     * Parses one PaymentAmount object, not a list.
     */
    @TypeConverter
    fun fromStringToListOfPaymentAmount(models: String): PaymentAmount? {
        val listType = object : TypeToken<PaymentAmount>() {

        }.type
        return gson.fromJson(models, listType)
    }


    /**
     * An empty array "[]" reads back as an empty list, while the text null reads back as null, so
     * callers may get either.
     */
    @TypeConverter
    fun fromStringToListOfPaymentHistory(models: String): List<PaymentHistoryItem>? {
        val listType = object : TypeToken<List<PaymentHistoryItem>>() {

        }.type
        return gson.fromJson(models, listType)
    }


    /**
     * Parses the ProfileItem list.
     */
    @TypeConverter
    fun fromStringToListOfProfile(models: String): List<ProfileItem>? {
        val listType = object : TypeToken<List<ProfileItem>>() {

        }.type
        return gson.fromJson(models, listType)
    }


    /**
     * Parses a List<SlotsItem>; the single-object form is read by fromStringToSlotsItem.
     */
    @TypeConverter
    fun fromStringToListOfSlotsItem(models: String): List<SlotsItem>? {
        val listType = object : TypeToken<List<SlotsItem>>() {

        }.type
        return gson.fromJson(models, listType)
    }



    /**
     * Parses a single Payments object.
     */
    @TypeConverter
    fun fromStringToListPayments(accounts: String): Payments? {
        val listType = object : TypeToken<Payments>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Parses the User list.
     */
    @TypeConverter
    fun fromStringToListOfUsers(users: String): List<User>? {
        val listType = object : TypeToken<List<User>>() {

        }.type
        return gson.fromJson(users, listType)
    }

    /**
     * Parses a MoreInfo object; the text null yields null.
     */
    @TypeConverter
    fun fromStringToMoreInfo(models: String): MoreInfo? {
        val listType = object : TypeToken<MoreInfo>() {

        }.type
        return gson.fromJson(models, listType)
    }

    /**
     * Parses a NextPaymentInfo object.
     */
    @TypeConverter
    fun fromStringToNextPaymentInfo(accounts: String): NextPaymentInfo? {
        val listType = object : TypeToken<NextPaymentInfo>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Parses an OutageCheck object; the text null yields null.
     */
    @TypeConverter
    fun fromStringToOutageCheck(models: String): OutageCheck? {
        val listType = object : TypeToken<OutageCheck>() {

        }.type
        return gson.fromJson(models, listType)
    }

    /**
     * Parses a PayMethods object, the counterpart of fromPayMethodsToString.
     */
    @TypeConverter
    fun fromStringToPayMethods(accounts: String): PayMethods? {
        val listType = object : TypeToken<PayMethods>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Parses a PayMethodsCard object, the counterpart of fromPayMethodsCardString.
     */
    @TypeConverter
    fun fromStringToPayMethodsCard(accounts: String): PayMethodsCard? {
        val listType = object : TypeToken<PayMethodsCard>() {

        }.type
        return gson.fromJson(accounts, listType)
    }
    /**
     * Parses a RemovePayMethod object.
     */
    @TypeConverter
    fun fromStringToRemovePayMethod(accounts: String): RemovePayMethod? {
        val listType = object : TypeToken<RemovePayMethod>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Parses a Router; the text null written for a null Router comes back as null.
     */
    @TypeConverter
     fun fromStringToRouter(router: String): Router? {
        val listType = object : TypeToken<Router>() {

        }.type
        return gson.fromJson(router, listType)
    }




    /**
     * Parses a ServiceAddress; the text null yields null.
     */
    @TypeConverter
    fun fromStringToServiceAddress(accounts: String): ServiceAddress? {
        val listType = object : TypeToken<ServiceAddress>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Parses one SlotsItem object.
     */
    @TypeConverter
    fun fromStringToSlotsItem(accounts: String): SlotsItem? {
        val listType = object : TypeToken<SlotsItem>() {

        }.type
        return gson.fromJson(accounts, listType)
    }



    /**
     * Returns AutoPayRes and reads what the AutoPayRes overload of fromAutoPayToString wrote.
     */
    @TypeConverter
    fun fromStringToUpdateAutoPay(accounts: String): AutoPayRes? {
        val listType = object : TypeToken<AutoPayRes>() {

        }.type
        return gson.fromJson(accounts, listType)
    }



    /**
     * Reader for UpdateBillCommunicationPreference; its writer is
     * fromUpdateBillCommunicationPreferenceString.
     */
    @TypeConverter
    fun fromStringToUpdateBillCommunicationPreference(accounts: String): UpdateBillCommunicationPreference? {
        val listType = object : TypeToken<UpdateBillCommunicationPreference>() {

        }.type
        return gson.fromJson(accounts, listType)
    }

    /**
     * Reads Cm; the text null written for a null Cm comes back as null.
     */
    @TypeConverter
     fun fromStringTocm(models: String): Cm? {
        val listType = object : TypeToken<Cm>() {

        }.type
        return gson.fromJson(models, listType)
    }


    /**
     * Serializes a non-null UpdateBillCommunicationPreference.
     */
    @TypeConverter
    fun fromUpdateBillCommunicationPreferenceString(item: UpdateBillCommunicationPreference): String {

        val listType = object : TypeToken<UpdateBillCommunicationPreference>() {

        }.type
        return gson.toJson(item, listType)
    }


    /**
     * The token is written as Cm?, but Kotlin nullability does not reach the reflected Java type,
     * so Gson sees plain Cm. A null cm is written as the text null.
     */
    @TypeConverter
    fun fromcmToString(cm: Cm?): String {

        val listType = object : TypeToken<Cm?>() {

        }.type
        return gson.toJson(cm, listType)
    }


}
