/*
 * Stand-in for the app's servers (stubs/backend), written from the app's Retrofit interfaces and
 * models. This part serves bill pay ("maui") and the home spotlight cards, following
 * com/zentano/cma/feature_billpay/data/remote/MauiAPI.kt and the models under
 * com/zentano/cma/core/data/local/model/maui (BillPayAccounts, GetMauiCustomer, BillAccount(X),
 * BillAccountActivity/BillPayActivity, NextPaymentInfo, Bill, Bills/BillSummaryListItem,
 * PaymentHistoryItem, PayMethods/PayMethod, PayMethodsCard, CreatePayMethodRequest,
 * PaymentNewCardRequest, CreateImmediatePayMethodResponse, AutoPayRes/AutoPay,
 * BillCommunicationPreference, ListSpotLightCardsResponse/Card/AppointmentData, Alerts,
 * ListDevices) and payment/request/UpdatePaymentMethodRequest.kt.
 * Names follow the API's "resource name" style: billAccounts/..., payMethods/<nickname>
 * (the app shows the part after the first "/"), payments/..., bills/....
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import static stubs.backend.State.*;

final class BillingApis {
    private final State st;

    BillingApis(State st) { this.st = st; }

    private JsonObject billing() { return st.o("billing"); }

    private String account() { return str(billing(), "accountName"); }

    /** The API answers "00000" on success (AddCardInfoViewModel, AddCheckingAccountViewModel check it). */
    private static JsonObject responseInfo() { return obj("statusCode", "00000", "statusDesc", "Success", "statusType", "SUCCESS"); }

    private static Router.Reply error(int status, String code, String message) {
        return Router.Reply.json(status, obj("code", code, "message", message, "responseInfo",
                obj("statusCode", String.valueOf(status), "statusDesc", message, "statusType", "ERROR")));
    }

    private static JsonObject money(double amount) { return obj("amount", round(amount), "currencyCode", "USD"); }

    private static double round(double v) { return Math.round(v * 100) / 100.0; }

    private JsonObject payMethod(String name) {
        JsonObject pm = findBy(st.a("payMethods"), "name", name);
        // the app also names a method by its full resource name: billAccounts/{id}/paymethods/{nickname}
        if (pm == null && name != null && name.contains("/paymethods/")) pm = findBy(st.a("payMethods"), "name", "payMethods/" + name.substring(name.lastIndexOf("/paymethods/") + 12));
        return pm;
    }

    /** A pay method as sent on the wire; a removed one still answers with its name. */
    private JsonObject pmWire(String name) {
        JsonObject pm = payMethod(name);
        return pm != null ? pm.deepCopy() : name == null || name.isEmpty() ? null : obj("name", name);
    }

    private JsonObject paymentWire(JsonObject p) {
        JsonObject o = without(p, "payMethodName", "payMethod");
        o.add("payMethod", p.has("payMethod") ? p.get("payMethod") : tree(pmWire(str(p, "payMethodName"))));
        return o;
    }

    private JsonObject scheduledPayment() {
        return find(st.a("payments"), p -> "PAYMENT_STATUS_SCHEDULED".equals(str(p, "paymentStatus")));
    }

    private JsonObject autoPay() { return child(billing(), "autoPay"); }

    private JsonObject autoPayWire() {
        JsonObject ap = autoPay();
        if (ap == null) return null;
        return obj("name", account() + "/autoPay", "enrolledOn", obj("seconds", epochSeconds(str(ap, "enrolledOn"))),
                "payMethod", pmWire(str(ap, "payMethodName")), "termsConditions", true, "emailAddress", str(billing(), "billEmail"),
                "payDayOfMonth", str(ap, "payDayOfMonth", null), "payDaysInAdvanced", str(ap, "payDaysInAdvanced", null),
                "fixAmount", ap.get("fixAmount"), "capAmount", ap.get("capAmount"));
    }

    private long daysUntil(String rfc) {
        long s = epochSeconds(rfc);
        return s == 0 ? 0 : ChronoUnit.DAYS.between(LocalDate.now(ZoneOffset.UTC), LocalDate.ofEpochDay(s / 86400));
    }

    // ---- account, customer, activity ----

    Object accounts(Router.Req r) {
        JsonObject b = billing();
        return obj("accounts", arr(obj("name", account(), "legacy", obj("accountNumber", str(b, "accountNumber"),
                "displayAccountNumber", str(b, "displayAccountNumber")), "serviceAddress", b.get("serviceAddress"), "dmca", new JsonObject())));
    }

    Object customer(Router.Req r) {
        JsonObject c = st.o("customer");
        return obj("customer", obj("individual", obj("firstName", str(c, "firstName"), "lastName", str(c, "lastName"),
                "tenureDate", str(c, "tenureDate"), "userName", str(c, "username"))));
    }

    Object billAccount(Router.Req r) {
        JsonObject b = billing();
        // the billing system down (seed billing.unavailable): the bill account can't be read
        if (bool(b, "unavailable", false)) return error(503, "UNAVAILABLE", "The billing system is unavailable");
        return obj("billAccount", obj("name", account(), "defaultPayMethod", pmWire(str(b, "defaultPayMethod")),
                "payMethods", st.a("payMethods").deepCopy(), "externalSystemAccountNumber", str(b, "accountNumber"),
                "billCommunicationPreferences", obj("paperBillIndicator", !bool(b, "paperless", false), "mailNotifyIndicator", true,
                        "email", str(b, "billEmail")),
                "autoPay", autoPayWire(), "classCodeIndicator", false, "manualBlockIndicator", false,
                "hasDiscount", bool(b, "hasDiscount", false), "discountType", str(b, "discountType", null),
                "discountEligible", bool(b, "discountEligible", false)), "hasNewDiscount", "false");
    }

    private JsonObject nextPaymentDueInfo() {
        JsonObject b = billing();
        JsonObject sched = scheduledPayment();
        JsonObject def = payMethod(str(b, "defaultPayMethod"));
        String nick = def == null ? "" : str(def, "name").substring(str(def, "name").indexOf('/') + 1);
        double due = num(b, "amountDue", 0);
        return obj("name", account(), "totalAmountDue", money(due), "nextPaymentDueDate", str(b, "dueDate"),
                "nextPaymentDueDays", (int) daysUntil(str(b, "dueDate")), "defaultPaymentNickname", nick,
                "nextPaymentDate", sched == null ? null : str(sched, "paymentDate"),
                "nextPaybillAmount", sched == null ? money(due) : sched.get("paymentAmount"));
    }

    Object activity(Router.Req r) {
        JsonObject b = billing();
        JsonArray recent = new JsonArray();
        for (JsonElement e : st.a("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (recent.size() < 3 && !"PAYMENT_STATUS_CANCELLED".equals(str(p, "paymentStatus"))) {
                recent.add(obj("paymentDate", str(p, "paymentDate"), "paymentAmount", p.get("paymentAmount"), "paymentStatus", str(p, "paymentStatus"),
                        "paymentErrorCode", str(p, "paymentErrorCode", null)));
            }
        }
        double past = num(b, "pastDue", 0);
        return obj("billPayActivity", obj("name", account(), "ledgerDate", now(), "loadDate", now(),
                "deauthStatus", obj("deauthState", str(b, "deauthState", "DE_AUTH_STATE_NONE")),
                "pastDueAmount", money(past), "recentPayments", recent, "statementBalance", money(num(b, "amountDue", 0)),
                "customerType", "RESIDENTIAL", "nextStatementDate", str(b, "nextStatementDate"), "nextPaymentDueInfo", nextPaymentDueInfo(),
                "billCycle", obj("startTime", str(b, "statementDate"), "endTime", str(b, "nextStatementDate")),
                "currentStatementDate", str(b, "statementDate"), "isPastDue", past > 0, "nextPayCapFailure", false));
    }

    Object nextPaymentDue(Router.Req r) { return nextPaymentDueInfo(); }

    // ---- bills ----

    Object bill(Router.Req r) {
        JsonObject b = billing(), c = st.o("customer");
        JsonObject latest = st.a("bills").size() == 0 ? new JsonObject() : st.a("bills").get(0).getAsJsonObject();
        double amount = num(child(latest, "billAmountDue"), "amount", num(b, "amountDue", 0));
        return obj("name", str(latest, "name", account() + "/bills/latest"), "total_amount_due", obj("amount", num(b, "amountDue", 0), "currency_code", "USD"),
                "amount_due", obj("amount", amount, "currency_code", "USD"), "due_date", obj("seconds", epochSeconds(str(b, "dueDate"))),
                "customer_name", str(c, "firstName") + " " + str(c, "lastName"), "billing_address_line1", str(b, "billingAddressLine1"),
                "billing_address_line2", str(b, "billingAddressLine2"), "external_system_account_number", str(b, "accountNumber"),
                "payment_description", "Monthly service");
    }

    Object bills(Router.Req r) { return obj("billSummaryList", st.a("bills").deepCopy()); }

    Object consolidated(Router.Req r) {
        JsonArray payments = new JsonArray();
        for (JsonElement e : st.a("payments")) payments.add(paymentWire(e.getAsJsonObject()));
        return obj("billDetails", obj("billSummaryList", st.a("bills").deepCopy(), "payments", payments));
    }

    /** GET /api/maui/billPdf|billInsertPdf?name=: a one-page PDF made now. */
    Object pdf(Router.Req r) {
        String name = r.q("name") == null ? "" : r.q("name");
        JsonObject bill = findBy(st.a("bills"), "name", name.replace("billpdfs/", "bills/"));
        String line = "Statement " + name + (bill == null ? "" : "  Amount due $" + String.format(Locale.US, "%.2f",
                num(child(bill, "billAmountDue"), "amount", 0)) + "  Due " + str(bill, "billDueDate"));
        String stream = "BT /F1 12 Tf 50 740 Td (" + line.replace("(", "[").replace(")", "]") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return Router.Reply.bytes("application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    // ---- pay methods ----

    Object payMethods(Router.Req r) {
        JsonObject ap = autoPay();
        return obj("defaultPaymethod", pmWire(str(billing(), "defaultPayMethod")),
                "defaultAutoPaymethod", ap == null ? null : pmWire(str(ap, "payMethodName")), "paymethods", st.a("payMethods").deepCopy());
    }

    private static String mask(String number, int keep) {
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        if (digits.isEmpty()) return number == null ? "" : number;
        String last = digits.substring(Math.max(0, digits.length() - keep));
        return "*".repeat(Math.max(0, digits.length() - last.length())) + last;
    }

    private static String last4(String masked) { return masked.length() <= 4 ? masked : masked.substring(masked.length() - 4); }

    /** Makes a pay method from a new card or bank account; stored (and maybe made default) when store is true. */
    private JsonObject newPayMethod(JsonObject card, JsonObject bank, String nickname, boolean makeDefault, boolean store) {
        JsonObject pm = new JsonObject();
        String nick;
        if (card != null) {
            JsonObject c = card.deepCopy();
            c.addProperty("maskedCreditCardNumber", mask(str(c, "maskedCreditCardNumber"), 4));
            if (!c.has("methodType")) c.addProperty("methodType", "CREDIT");
            pm.add("creditCardPayMethod", c);
            String type = str(c, "cardType").replace("CREDIT_CARD_TYPE_", "");
            if (type.isBlank()) type = "CARD";
            nick = type.charAt(0) + type.substring(1).toLowerCase().replace('_', ' ') + " " + last4(str(c, "maskedCreditCardNumber"));
        } else {
            JsonObject b = bank == null ? new JsonObject() : bank.deepCopy();
            b.addProperty("maskedBankAccountNumber", mask(str(b, "maskedBankAccountNumber", str(b, "bankAccountNumber")), 4));
            b.remove("bankAccountNumber");
            if (!b.has("accountType")) b.addProperty("accountType", "CHECKING");
            pm.add("bankEftPayMethod", b);
            nick = "Checking " + last4(str(b, "maskedBankAccountNumber"));
        }
        if (nickname != null && !nickname.isBlank()) nick = nickname.trim();
        String name = "payMethods/" + nick;
        for (int i = 2; payMethod(name) != null; i++) name = "payMethods/" + nick + " (" + i + ")";
        pm.addProperty("name", name);
        if (!store) return pm;
        st.a("payMethods").add(pm);
        if (makeDefault || payMethod(str(billing(), "defaultPayMethod")) == null) billing().addProperty("defaultPayMethod", name);
        return pm;
    }

    /** POST /api/maui/payMethods/card|ach?name=&default= {creditCardPayMethod|bankEftPayMethod, newNickname}. */
    Object addPayMethod(Router.Req r) {
        JsonObject b = r.body();
        JsonObject pm = newPayMethod(child(b, "creditCardPayMethod"), child(b, "bankEftPayMethod"), str(b, "newNickname", null),
                "true".equals(r.q("default")), true);
        return obj("payMethod", pm.deepCopy(), "responseInfo", responseInfo());
    }

    /** PUT /api/maui/payMethods/card {payMethod: {name, creditCardPayMethod: {...}, newNickname}, updateMask}: the fields the mask names. */
    Object updatePayMethod(Router.Req r) {
        JsonObject in = child(r.body(), "payMethod");
        String name = str(in, "name", r.q("name"));
        JsonObject pm = payMethod(name);
        if (pm == null) return error(404, "NOT_FOUND", "Payment method not found");
        JsonObject card = child(in, "creditCardPayMethod");
        // only the fields the update mask names change (a nickname-only update still carries an empty card)
        if (card != null && str(r.body(), "updateMask").contains("creditCardPayMethod")) {
            JsonObject target = child(pm, "creditCardPayMethod");
            if (target == null) pm.add("creditCardPayMethod", target = new JsonObject());
            for (String k : card.keySet()) if (!card.get(k).isJsonNull() && !str(card, k).isEmpty()) target.add(k, card.get(k));
        }
        String nick = str(in, "newNickname");
        if (!nick.isBlank()) rename(pm, "payMethods/" + nick.trim());
        return obj("payMethod", pm.deepCopy(), "responseInfo", responseInfo());
    }

    private void rename(JsonObject pm, String newName) {
        String old = str(pm, "name");
        pm.addProperty("name", newName);
        if (old.equals(str(billing(), "defaultPayMethod"))) billing().addProperty("defaultPayMethod", newName);
        JsonObject ap = autoPay();
        if (ap != null && old.equals(str(ap, "payMethodName"))) ap.addProperty("payMethodName", newName);
        for (JsonElement e : st.a("payments")) if (old.equals(str(e.getAsJsonObject(), "payMethodName"))) e.getAsJsonObject().addProperty("payMethodName", newName);
    }

    /** POST /api/maui/payMethods/remove?name={payMethod}: refused while Auto Pay uses it; its scheduled payments are cancelled. */
    Object removePayMethod(Router.Req r) {
        String name = r.q("name");
        JsonObject pm = payMethod(name);
        if (pm == null) return error(404, "NOT_FOUND", "Payment method not found");
        name = str(pm, "name");
        JsonObject ap = autoPay();
        if (ap != null && name.equals(str(ap, "payMethodName"))) return error(409, "PAY_METHOD_USED_BY_AUTOPAY", "This payment method is used for Auto Pay.");
        st.a("payMethods").remove(pm);
        for (JsonElement e : st.a("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (name.equals(str(p, "payMethodName")) && "PAYMENT_STATUS_SCHEDULED".equals(str(p, "paymentStatus"))) {
                p.addProperty("paymentStatus", "PAYMENT_STATUS_CANCELLED");
                p.addProperty("paymentUpdateDate", now());
            }
        }
        if (name.equals(str(billing(), "defaultPayMethod"))) {
            billing().addProperty("defaultPayMethod", st.a("payMethods").size() == 0 ? "" : str(st.a("payMethods").get(0).getAsJsonObject(), "name"));
        }
        return obj("payMethod", pm, "responseInfo", responseInfo());
    }

    /** POST /api/maui/payMethods/validateACH {parent, routingNumber, bankAccountNumber?}. */
    Object validateAch(Router.Req r) {
        JsonObject b = r.body();
        String routing = str(b, "routingNumber");
        JsonObject banks = child(billing(), "banks");
        if (!routing.matches("\\d{9}") || (banks != null && !banks.has(routing))) return error(400, "INVALID_ROUTING_NUMBER", "Invalid routing number");
        String acct = str(b, "bankAccountNumber");
        if (b.has("bankAccountNumber") && !acct.matches("\\d{4,17}")) return error(400, "INVALID_ACCOUNT_NUMBER", "Invalid account number");
        return obj("responseInfo", responseInfo());
    }

    Object bankRouting(Router.Req r) {
        JsonObject banks = child(billing(), "banks");
        JsonArray out = new JsonArray();
        for (String n : r.qs("number")) {
            if (banks != null && banks.has(n)) out.add(obj("bankImage", "checking", "bankName", banks.get(n).getAsString(), "routingNumber", n));
        }
        return out;
    }

    // ---- payments ----

    Object payments(Router.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.a("payments")) {
            JsonObject p = paymentWire(e.getAsJsonObject());
            out.add(obj("name", str(p, "name"), "payMethod", p.get("payMethod"), "paymentAmount", p.get("paymentAmount"),
                    "paymentDate", str(p, "paymentDate"), "paymentStatus", str(p, "paymentStatus"), "paymentPosted", str(p, "paymentPosted")));
        }
        return obj("payments", out);
    }

    /**
     * POST /api/maui/payment (existing pay method) and /api/maui/paymentNewCard|paymentNewACH (new one,
     * kept when save=true). An immediate payment lowers the balance; a dated one is scheduled.
     */
    Object pay(Router.Req r, boolean newMethod) {
        JsonObject b = r.body();
        JsonObject payment = child(b, "payment");
        if (payment == null) return error(400, "BAD_REQUEST", "payment is required");
        JsonObject pmIn = child(payment, "payMethod");
        JsonObject pm;
        boolean created = false;
        if (newMethod) {
            JsonObject card = child(pmIn, "creditCardPayMethod"), bank = child(pmIn, "bankEftPayMethod");
            if (card == null && bank == null && r.path.endsWith("paymentNewCard")) card = new JsonObject();
            boolean save = "true".equals(r.q("save")) || (r.q("save") == null && "true".equals(r.q("default")));
            pm = newPayMethod(card, bank, str(pmIn, "newNickname", null), "true".equals(r.q("default")), save);
            created = save;
        } else {
            pm = payMethod(str(pmIn, "name"));
            if (pm == null) return error(404, "NOT_FOUND", "Payment method not found");
            if ("true".equals(r.q("default"))) billing().addProperty("defaultPayMethod", str(pm, "name"));
        }
        String masked = str(child(pm, "creditCardPayMethod"), "maskedCreditCardNumber", str(child(pm, "bankEftPayMethod"), "maskedBankAccountNumber"));
        String decline = str(billing(), "declineLast4");
        if (!decline.isEmpty() && masked.endsWith(decline)) return error(400, "903", "Your payment could not be processed. Please use another payment method.");
        double amount = num(child(payment, "paymentAmount"), "amount", num(billing(), "amountDue", 0));
        String date = str(payment, "paymentDate", null);
        boolean immediate = bool(payment, "isImmediate", date == null || daysUntil(date) <= 0);
        String confirmation = st.nextId("C-");
        JsonObject p = obj("name", st.nextId("payments/P-"), "paymentDate", immediate ? now() : date, "paymentUpdateDate", now(),
                "paymentAmount", money(amount), "paymentStatus", immediate ? "PAYMENT_STATUS_SUCCESS" : "PAYMENT_STATUS_SCHEDULED",
                "paymentPosted", "PAYMENT_POSTED_ONETIME_PAYMENT", "isImmediate", immediate, "paymentConfirmationNumber", confirmation);
        if (created || !newMethod) p.addProperty("payMethodName", str(pm, "name"));
        else p.add("payMethod", pm.deepCopy());
        st.a("payments").asList().add(0, p);
        if (immediate) applyPayment(amount);
        return obj("parent", account(), "isCreatePaymethod", created, "confirmationNumber", confirmation, "responseInfo", responseInfo(),
                "payment", obj("name", str(p, "name"), "payMethod", obj("name", str(pm, "name")), "paymentAmount", money(amount), "isImmediate", immediate));
    }

    private void applyPayment(double amount) {
        JsonObject b = billing();
        b.addProperty("amountDue", round(Math.max(0, num(b, "amountDue", 0) - amount)));
        b.addProperty("pastDue", round(Math.max(0, num(b, "pastDue", 0) - amount)));
        if (num(b, "pastDue", 0) == 0) b.addProperty("deauthState", "DE_AUTH_STATE_NONE");
    }

    /** PUT /api/maui/payment {payment: {name, paymentAmount?, paymentDate?, payMethod?}}: changes a scheduled payment. */
    Object updatePayment(Router.Req r) {
        JsonObject in = child(r.body(), "payment");
        JsonObject p = findBy(st.a("payments"), "name", str(in, "name"));
        if (p == null) p = scheduledPayment();
        if (p == null || !"PAYMENT_STATUS_SCHEDULED".equals(str(p, "paymentStatus"))) return error(404, "NOT_FOUND", "Scheduled payment not found");
        if (child(in, "paymentAmount") != null) p.add("paymentAmount", money(num(child(in, "paymentAmount"), "amount", 0)));
        if (!str(in, "paymentDate").isEmpty()) p.addProperty("paymentDate", str(in, "paymentDate"));
        if (!str(child(in, "payMethod"), "name").isEmpty()) p.addProperty("payMethodName", str(child(in, "payMethod"), "name"));
        p.addProperty("paymentUpdateDate", now());
        return obj("parent", account(), "isCreatePaymethod", false, "responseInfo", responseInfo(), "confirmationNumber", str(p, "paymentConfirmationNumber"),
                "payment", obj("name", str(p, "name"), "payMethod", obj("name", str(p, "payMethodName")), "paymentAmount", p.get("paymentAmount"), "isImmediate", false));
    }

    /** POST /api/maui/payment/remove {name}: cancels a scheduled payment. */
    Object cancelPayment(Router.Req r) {
        JsonObject p = findBy(st.a("payments"), "name", str(r.body(), "name"));
        if (p == null || !"PAYMENT_STATUS_SCHEDULED".equals(str(p, "paymentStatus"))) return error(404, "NOT_FOUND", "Scheduled payment not found");
        p.addProperty("paymentStatus", "PAYMENT_STATUS_CANCELLED");
        p.addProperty("paymentUpdateDate", now());
        JsonObject w = paymentWire(p);
        return obj("parent", account(), "responseInfo", responseInfo(), "deletedPayment", obj("name", str(w, "name"), "payMethod", w.get("payMethod"),
                "paymentDate", str(w, "paymentDate"), "paymentAmount", w.get("paymentAmount"), "paymentStatus", str(w, "paymentStatus"),
                "paymentPosted", str(w, "paymentPosted")));
    }

    // ---- auto pay ----

    Object autoPay(Router.Req r) { return obj("autopayResponse", autoPayWire()); }

    /** POST /api/maui/autoPay {parent, autoPay: {payMethod: {name}}}. */
    Object createAutoPay(Router.Req r) {
        String name = str(child(child(r.body(), "autoPay"), "payMethod"), "name", str(billing(), "defaultPayMethod"));
        if (payMethod(name) == null) return error(404, "NOT_FOUND", "Payment method not found");
        billing().add("autoPay", obj("payMethodName", str(payMethod(name), "name"), "enrolledOn", now()));
        return obj("parent", account());
    }

    /** PUT /api/maui/autoPay {autoPay: {payMethod, fixAmount, capAmount, payDayOfMonth, payDaysInAdvanced}, updateMask}. */
    Object updateAutoPay(Router.Req r) {
        JsonObject ap = autoPay();
        if (ap == null) return error(404, "NOT_FOUND", "Auto Pay is not set up");
        JsonObject in = child(r.body(), "autoPay");
        if (!str(child(in, "payMethod"), "name").isEmpty()) ap.addProperty("payMethodName", payMethod(str(child(in, "payMethod"), "name")) == null ? str(child(in, "payMethod"), "name") : str(payMethod(str(child(in, "payMethod"), "name")), "name"));
        for (String k : new String[]{"fixAmount", "capAmount", "payDayOfMonth", "payDaysInAdvanced"}) {
            if (in != null && in.has(k) && !in.get(k).isJsonNull()) ap.add(k, in.get(k));
        }
        return obj("updateAutopay", autoPayWire());
    }

    Object removeAutoPay(Router.Req r) {
        JsonObject old = autoPayWire();
        billing().remove("autoPay");
        return obj("removeAutopay", old);
    }

    // ---- paperless ----

    private JsonObject prefInfo() {
        JsonObject b = billing();
        boolean paperless = bool(b, "paperless", false);
        return obj("email", str(b, "billEmail"), "mailNotifyIndicator", true, "name", account() + "/billCommunicationPreference",
                "paperBillIndicator", !paperless, "termsConditions", paperless);
    }

    Object commPref(Router.Req r) { return obj("billCommunicationPreference", arr(prefInfo())); }

    /** POST /api/maui/billCommunicationPreference {paperBillIndicator, email, ...}: paperless on/off. */
    Object setCommPref(Router.Req r) {
        JsonObject in = r.body();
        if (in.has("paperBillIndicator") && !in.get("paperBillIndicator").isJsonNull()) billing().addProperty("paperless", !bool(in, "paperBillIndicator", true));
        if (!str(in, "email").isEmpty()) billing().addProperty("billEmail", str(in, "email"));
        return obj("billCommunicationPreference", prefInfo());
    }

    // ---- spotlight cards, alerts, devices ----

    private JsonObject cardFlags() {
        if (!st.s.has("cardFlags")) st.s.add("cardFlags", new JsonObject());
        return st.s.getAsJsonObject("cardFlags");
    }

    private static String local(String rfc) { return rfc.endsWith("Z") ? rfc.substring(0, rfc.length() - 1) : rfc; }

    /** GET api/maui/spotlightCards: cards made from the state (appointment, bill, payment), plus the seed's promo cards. */
    Object spotlightCards(Router.Req r) {
        JsonObject b = billing();
        JsonArray cards = new JsonArray();
        for (JsonElement e : st.a("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (!"APPOINTMENT_STATE_SCHEDULED".equals(str(a, "appointmentState"))) continue;
            // the card's times keep the 'Z' form the app parses (DateNTimeUtil.getDateForAppointment)
            String start = str(a, "arrivalWindowStart"), end = str(a, "arrivalWindowEnd");
            LocalDateTime t = LocalDateTime.parse(local(start));
            String id = str(a, "name").substring(str(a, "name").lastIndexOf('/') + 1);
            cards.add(obj("id", "appointment-" + id, "name", str(a, "name"), "title", "Your technician appointment",
                    "body", "Your technician will arrive " + str(a, "arrivalWindowSlot"), "template", "template_one", "priorityKey", 1.3,
                    "cardType", "appointment", "mainType", "appointment", "dismissible", false, "date", start,
                    "button", obj("label", "More info", "action", "more_info", "template", "link"),
                    "appointment", obj("arrivalMonth", t.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, Locale.US),
                            "arrivalDate", String.valueOf(t.getDayOfMonth()), "arrivalDay", t.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.US),
                            "arrivalWindowStart", start, "arrivalWindowEnd", end, "houseTimeZone", str(a, "houseTimezone"),
                            "appointmentState", str(a, "appointmentState"), "techStatus", str(a, "techStatus", "TECH_STATUS_UNSPECIFIED"),
                            "canReschedule", bool(a, "canReschedule", true), "canCancel", bool(a, "canCancel", true), "name", str(a, "name")),
                    "moreInfo", obj("titleBold", "Technician visit", "titleRegular", str(a, "arrivalWindowSlot"), "body", str(a, "description"),
                            "lastUpdated", lastUpdated(), "links", arr(obj("label", "Reschedule", "tapTarget", "reschedule"), obj("label", "Cancel appointment", "tapTarget", "cancel")))));
        }
        JsonObject sched = scheduledPayment();
        double due = num(b, "amountDue", 0);
        if (sched != null) {
            cards.add(obj("id", "payment-scheduled", "name", "payment_scheduled", "title", "Payment scheduled",
                    "body", "$" + String.format(Locale.US, "%.2f", num(child(sched, "paymentAmount"), "amount", 0)) + " on " + str(sched, "paymentDate").substring(0, 10),
                    "amount", String.format(Locale.US, "%.2f", num(child(sched, "paymentAmount"), "amount", 0)), "date", str(sched, "paymentDate"),
                    "template", "template_one", "priorityKey", 3.7, "cardType", "bill_pay", "mainType", "billing", "dismissible", true,
                    "tapTarget", "billingandpayment",
                    "button", obj("label", "View payment", "action", "payment_history")));
        } else if (due > 0 && autoPay() == null) {
            boolean past = num(b, "pastDue", 0) > 0;
            JsonObject def = payMethod(str(b, "defaultPayMethod"));
            cards.add(obj("id", past ? "bill-past-due" : "bill-due", "name", past ? "bill_past_due" : "bill_due",
                    "title", past ? "Your payment is past due" : "Your bill is ready",
                    "body", "$" + String.format(Locale.US, "%.2f", due) + " due " + str(b, "dueDate").substring(0, 10),
                    "amount", String.format(Locale.US, "%.2f", due), "date", str(b, "dueDate"), "template", "template_one",
                    "priorityKey", past ? 3.1 : 3.5, "cardType", "bill_pay", "mainType", "billing", "dismissible", !past, "tapTarget", "mybill",
                    "payNickName", def == null ? null : str(def, "name").substring(str(def, "name").indexOf('/') + 1),
                    "button", obj("label", "Pay now", "action", "quick_pay")));
        }
        for (JsonElement e : st.a("promoCards")) cards.add(e.deepCopy());
        for (JsonElement e : st.a("outages")) cards.add(outageCard(e.getAsJsonObject()));
        JsonArray out = new JsonArray();
        JsonObject flags = cardFlags();
        for (JsonElement e : cards) {
            JsonObject c = e.getAsJsonObject();
            JsonObject f = child(flags, str(c, "id"));
            if (f != null && bool(f, "wasDismissed", false) && bool(c, "dismissible", true)) continue;
            c.addProperty("wasDismissed", false);
            c.addProperty("wasViewed", f != null && bool(f, "wasViewed", false));
            if (!c.has("GAkey")) c.addProperty("GAkey", str(c, "name"));
            out.add(c);
        }
        return obj("cards", out, "promoDismissalActive", false, "googleAdEligible", bool(b, "googleAdEligible", false));
    }

    /**
     * A seeded outage as the outage spotlight card the app looks for: id "outage_detected_..." with the impacted
     * services in moreInfo.servicesImpacted (SpotLightUtil.getOutage) and an outageCheck part
     * (SpotLightUtil.getOutageImpactedCardsForOutageCheck, OutageCheckScreen).
     */
    private static JsonObject outageCard(JsonObject o) {
        String id = str(o, "id", "1");
        JsonArray services = o.has("services") ? o.getAsJsonArray("services") : arr("Internet");
        return obj("id", "outage_detected_" + id, "name", "outage_detected_" + id, "title", str(o, "title", "Service outage in your area"),
                "body", str(o, "body"), "template", "template_one", "priorityKey", 1.1, "cardType", "outage", "mainType", "outage",
                "dismissible", false, "GAkey", "outage_detected",
                "button", obj("label", "More info", "action", "more_info", "template", "link"),
                "outageCheck", obj("title", str(o, "title", "Service outage in your area"), "body", str(o, "body"),
                        "footer", "Estimated restoration: " + str(o, "etr"), "closeButton", true, "GAkey", "ts_outage_found",
                        "buttons", arr(obj("label", "Got it", "action", "close"))),
                "moreInfo", obj("title", str(o, "title", "Service outage in your area"), "body", str(o, "body"), "etr", str(o, "etr"),
                        "servicesImpacted", services, "lastUpdated", str(o, "lastUpdated", lastUpdated()), "GAkey", "outage_more_info"));
    }

    /** POST /api/maui/spotlightCards {cards: [{id, wasDismissed, wasViewed, name}]}: a dismissed card stops coming back. */
    Object updateSpotlightCards(Router.Req r) {
        JsonArray in = r.body().has("cards") ? r.body().getAsJsonArray("cards") : new JsonArray();
        JsonArray out = new JsonArray();
        JsonObject flags = cardFlags();
        for (JsonElement e : in) {
            JsonObject c = e.getAsJsonObject();
            String id = str(c, "id");
            JsonObject f = child(flags, id);
            if (f == null) flags.add(id, f = new JsonObject());
            if (c.has("wasDismissed") && !c.get("wasDismissed").isJsonNull()) f.addProperty("wasDismissed", bool(c, "wasDismissed", false));
            if (c.has("wasViewed") && !c.get("wasViewed").isJsonNull()) f.addProperty("wasViewed", bool(c, "wasViewed", false));
            out.add(obj("id", id, "name", str(c, "name"), "wasDismissed", bool(f, "wasDismissed", false), "wasViewed", bool(f, "wasViewed", false),
                    "dismissible", true, "date", now()));
        }
        return out;
    }

    Object alerts(Router.Req r) { return obj("alerts", st.a("alerts").deepCopy()); }

    Object devices(Router.Req r) { return obj("devices", st.a("mauiDevices").deepCopy(), "transactionTime", now()); }
}
