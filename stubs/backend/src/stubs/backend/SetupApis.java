/*
 * Stand-in for the app's servers (stubs/backend), written from the app's Retrofit interfaces and
 * models. This part serves self-setup and appointments, following
 * com/zentano/cma/feature_ssu/data/remote/OrderLookUpApi.kt and its request/response models
 * (OrderLookUpResponse, OrderLookUpError "order not found" / "multiple orders found" /
 * "order lookup error" as read by ErrorHandler.orderLookUpErrorCode, WifiCredentials "5G Home",
 * CheckProvisioningResponse with "PROV COMPLETE" as SSUForegroundService expects, ValidateOptimumId,
 * CreateOptimumIdResponse with code "id_unavailable", ClientState, CpeStatus).
 *
 * Appointments: appointment/api/AppointmentApi (written from these callers, not in the first commit) follows
 * (appointment/repository/AppointmentRepositoryImpl: getRescheduleStatus(appointmentId),
 * rescheduleAppointment(appointmentId, slotId, reason), listAvailableSlots(name, pageSize, label),
 * cancel) and the models in com/zentano/cma/feature_appoinment/domain/model. Served, any method:
 *   GET  api/appointments/v1/{name}/availableSlots?pageSize=&label=   -> AvailableSlots
 *   POST api/appointments/v1/{name}/reschedule?slotId=&reason=        -> RescheduleResponse
 *   POST api/appointments/v1/{name}/cancel                            -> {appointment}
 *   GET  api/appointments/v1/{name}/rescheduleStatus                  -> RescheduleResponse
 *   GET  api/appointments/v1/{name}, GET api/appointments/v1          -> Appointment / AppointmentList
 * The prefix may be api/appointment or api/appointments, with or without /v1; {name} may be
 * "appointments/A1001" or "A1001"; the action may also be written as a ":cancel" style suffix.
 * slotId and reason are read from the query or from a JSON body.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import static stubs.backend.State.*;

final class SetupApis {
    private final State st;

    SetupApis(State st) { this.st = st; }

    private JsonObject order() { return st.o("order"); }

    private boolean codeMatches(String code) { return code != null && code.equalsIgnoreCase(str(order(), "activationCode")); }

    /** A deep link's whole URI comes as the code (MainActivity.handleIntentData): its activationCode parameter, if any. */
    private static String codeOf(String code) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]activationCode=([^&#]+)").matcher(code);
        return m.find() ? m.group(1) : code;
    }

    private static Router.Reply lookupError(int status, String code, String message) {
        return Router.Reply.json(status, obj("code", code, "message", message));
    }

    // ---- OrderLookUpApi ----

    /** POST public/order/lookup {emailAddress, activationCode, zipCode}: by activation code, or by email (+ zip). */
    Object lookup(Router.Req r) {
        JsonObject b = r.body();
        String code = codeOf(str(b, "activationCode")), email = str(b, "emailAddress"), zip = str(b, "zipCode");
        if (code.isBlank() && email.isBlank()) return lookupError(400, "order lookup error", "An activation code or email address is required");
        List<JsonObject> found = new ArrayList<>();
        List<JsonElement> all = new ArrayList<>();
        all.add(order());
        st.a("moreOrders").forEach(all::add);
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            boolean match = !code.isBlank() ? code.trim().equalsIgnoreCase(str(o, "activationCode"))
                    : email.trim().equalsIgnoreCase(str(o, "emailAddress")) && (zip.isBlank() || zip.trim().equals(str(o, "zipCode")));
            if (match) found.add(o);
        }
        if (found.isEmpty()) return lookupError(404, "order not found", "No order matches that email address.");
        if (found.size() > 1) return lookupError(409, "multiple orders found", "This email address has more than one order.");
        JsonObject o = found.get(0);
        st.log("orderLookups").add(obj("at", now(), "by", code.isBlank() ? "email" : "code", "activationCode", str(o, "activationCode")));
        return obj("account", o.get("account"), "internetService", o.get("internetService"), "videoService", o.get("videoService"),
                "voiceService", o.get("voiceService"), "activationCode", str(o, "activationCode"), "isActivated", bool(o, "isActivated", false),
                "orderType", str(o, "orderType"), "installationType", str(o, "installationType"), "hasVoiceActivationError", false,
                "hiName", str(o.getAsJsonObject("account"), "firstName"));
    }

    /** GET public/gateway/info/{activationCode} -> {"5G Home": {SSID, password}}. */
    Object wifiCredentials(Router.Req r) {
        if (!codeMatches(r.g(1))) return lookupError(404, "order not found", "Order not found");
        return obj("5G Home", order().get("homeWifi"));
    }

    /** A gateway that is not online (order.gatewayOnline false) can be neither read nor provisioned. */
    private static Router.Reply gatewayOffline() { return lookupError(503, "gateway offline", "The gateway is not online"); }

    /** POST public/order/provision {activationCode} -> {activationId}; status polls start over. */
    Object startProvisioning(Router.Req r) {
        if (!codeMatches(str(r.body(), "activationCode"))) return lookupError(404, "order not found", "Order not found");
        JsonObject o = order();
        if (!bool(o, "gatewayOnline", true)) return gatewayOffline();
        if (str(o, "activationId").isEmpty()) o.addProperty("activationId", st.nextId("act-"));
        o.addProperty("provisionPolls", 0);
        return obj("activationId", str(o, "activationId"));
    }

    /** GET public/order/provision/{activationId}: "PROV COMPLETE" after provisionPollsUntilComplete polls. */
    Object provisioningStatus(Router.Req r) {
        JsonObject o = order();
        String id = r.g(1);
        if (!id.equals(str(o, "activationId")) && !codeMatches(id)) return lookupError(404, "order not found", "Activation not found");
        int polls = integer(o, "provisionPolls", 0) + 1;
        o.addProperty("provisionPolls", polls);
        boolean done = polls >= integer(o, "provisionPollsUntilComplete", 2);
        if (done) o.addProperty("isActivated", true);
        String status = done ? "PROV COMPLETE" : "PROV IN PROGRESS";
        JsonArray services = arr(obj("serviceName", "HSD", "activationStatus", status, "macAddress", str(o, "gatewayMac")));
        JsonObject voice = child(o, "voiceService");
        if (voice != null) services.add(obj("serviceName", "OV", "activationStatus", status, "phoneNumber", str(voice, "phoneNumber")));
        return obj("accountNumber", str(child(o, "account"), "accountNumber"), "activationId", str(o, "activationId", id),
                "equipment", arr(obj("type", "CM", "macAddress", str(o, "gatewayMac"), "activationStatus", status)), "services", services);
    }

    private boolean idExists(String id) {
        return id.equalsIgnoreCase(str(st.o("customer"), "username")) || findBy(st.a("createdIds"), "id", id) != null;
    }

    /** GET public/user/{id}: is this sign-in ID taken? */
    Object validateId(Router.Req r) {
        String id = r.g(1);
        if (!idExists(id)) return obj("exists", false);
        return obj("exists", true, "username", id, "accountNumber", str(st.o("billing"), "accountNumber"), "homeId", str(st.o("customer"), "homeId"));
    }

    /** POST public/optimum-id/ {activationCode, id, password}: the new ID can then sign in. */
    Object createId(Router.Req r) {
        JsonObject b = r.body();
        String id = str(b, "id").trim(), pw = str(b, "password");
        if (id.isEmpty() || pw.isEmpty()) return lookupError(400, "invalid_request", "ID and password are required");
        if (idExists(id)) return lookupError(409, "id_unavailable", "This ID is already taken");
        st.a("createdIds").add(obj("id", id, "password", pw, "activationCode", str(b, "activationCode"), "created", now()));
        return obj("id", id, "code", "created", "message", "ID created");
    }

    Object saveClientState(Router.Req r) {
        st.s.add("clientState", r.body());
        return r.body();
    }

    Object clientState(Router.Req r) {
        JsonElement cs = st.s.get("clientState");
        return cs != null && cs.isJsonObject() ? cs : obj("state", obj("ui", obj("activeScreen", "", "loading", false)));
    }

    /** GET public/gateway/fwstatus/{activationCode} -> CpeStatus. */
    Object cpeStatus(Router.Req r) {
        if (!codeMatches(r.g(1))) return lookupError(404, "order not found", "Order not found");
        JsonObject o = order();
        if (!bool(o, "gatewayOnline", true)) return gatewayOffline();
        JsonObject fw = child(o, "firmware");
        return obj("device", obj("currentFirmware", str(fw, "currentVersion"), "description", "Smart Router", "docsisCapability", "3.1",
                "macAddress", str(o, "gatewayMac"), "model", "Gen9", "operatingMode", "router", "serialNumber", str(o, "gatewaySerial"),
                "uptime", "3600"), "firmware", fw);
    }

    // ---- appointments (AppointmentApi, see the header) ----

    private static String idOf(JsonObject a) { String n = str(a, "name"); return n.substring(n.lastIndexOf('/') + 1); }

    private JsonObject appointmentWire(JsonObject a) {
        JsonObject w = without(a, "slotDays", "slotTimes", "canReschedule", "canCancel", "techStatus", "_slotDays", "_arrivalWindow",
                "revisions", "created", "updated", "rescheduleReason");
        // arrival times keep the 'Z' form the app parses (DateNTimeUtil.getDateForAppointment: yyyy-MM-dd'T'HH:mm:ss'Z')
        w.add("metadata", obj("updatedBy", "customer", "createdBy", "scheduler", "created", str(a, "created", "2024-01-01T00:00:00Z"),
                "updated", str(a, "updated", now()), "status", str(a, "appointmentState").replace("APPOINTMENT_STATE_", "")));
        return w;
    }

    private JsonObject booked() {
        if (!st.s.has("bookedSlots")) st.s.add("bookedSlots", new JsonObject());
        return st.s.getAsJsonObject("bookedSlots");
    }

    /** Open slots: every slotDays day (counted from today) gets the slotTimes; ids are yyyyMMdd*10 + index. */
    private JsonArray slotDates(JsonObject a, int days) {
        JsonArray dates = new JsonArray();
        JsonArray times = a.getAsJsonArray("slotTimes");
        for (JsonElement d : a.getAsJsonArray("slotDays")) {
            if (d.getAsInt() > days) continue;
            LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(d.getAsInt());
            int base = Integer.parseInt(day.toString().replace("-", ""));
            JsonArray slots = new JsonArray();
            for (int i = 0; i < times.size(); i++) {
                JsonObject t = times.get(i).getAsJsonObject();
                int id = base * 10 + i;
                slots.add(obj("id", id, "slotId", id, "isAvailable", !booked().has(String.valueOf(id)), "timeDesc", str(t, "timeDesc"),
                        "arrivalWindow", str(t, "timeDesc"), "start", str(t, "start"), "end", str(t, "end")));
            }
            dates.add(obj("datesId", base, "name", str(a, "name"), "date", day + "T00:00:00Z", "slots", slots));
        }
        return dates;
    }

    Object appointments(Router.Req r) {
        String rest = r.g(1) == null ? "" : r.g(1);
        String action = "";
        int colon = rest.lastIndexOf(':');
        if (colon > rest.lastIndexOf('/')) {
            action = rest.substring(colon + 1);
            rest = rest.substring(0, colon);
        }
        List<String> segs = new ArrayList<>();
        for (String s : rest.split("/")) if (!s.isEmpty()) segs.add(s);
        List<String> keys = new ArrayList<>(segs);
        for (String q : new String[]{"appointmentId", "name", "id"}) if (r.q(q) != null) keys.add(r.q(q).substring(r.q(q).lastIndexOf('/') + 1));
        JsonObject body = r.body();
        if (!str(body, "appointmentId").isEmpty()) keys.add(str(body, "appointmentId").substring(str(body, "appointmentId").lastIndexOf('/') + 1));
        JsonObject appt = find(st.a("appointments"), a -> keys.stream().anyMatch(k -> k.equalsIgnoreCase(idOf(a))));
        if (action.isEmpty() && !segs.isEmpty() && (appt == null || !segs.get(segs.size() - 1).equalsIgnoreCase(idOf(appt)))) {
            action = segs.get(segs.size() - 1);
        }
        String act = action.toLowerCase();
        if (appt == null) {
            if (act.isEmpty() || act.equals("appointments")) {
                JsonArray list = new JsonArray();
                for (JsonElement e : st.a("appointments")) list.add(appointmentWire(e.getAsJsonObject()));
                return obj("appointments", list, "transactionTime", now());
            }
            if (st.a("appointments").size() == 0) return Router.Reply.json(404, obj("code", "NOT_FOUND", "message", "Appointment not found"));
            appt = st.a("appointments").get(0).getAsJsonObject();
        }
        if (act.contains("slot")) {
            int days = r.q("pageSize") == null ? 28 : Integer.parseInt(r.q("pageSize"));
            return obj("scheduleSlots", obj("dates", slotDates(appt, days)));
        }
        if (act.contains("status")) return obj("appointment", appointmentWire(appt));
        if (act.contains("reschedule")) return reschedule(r, appt, body);
        if (act.contains("cancel")) {
            appt.addProperty("appointmentState", "APPOINTMENT_STATE_CANCELED");
            appt.addProperty("updated", now());
            return obj("appointment", appointmentWire(appt));
        }
        return appointmentWire(appt);
    }

    private Object reschedule(Router.Req r, JsonObject appt, JsonObject body) {
        if (!"APPOINTMENT_STATE_SCHEDULED".equals(str(appt, "appointmentState"))) {
            return Router.Reply.json(409, obj("code", "NOT_SCHEDULED", "message", "This appointment can't be rescheduled"));
        }
        String slotId = r.q("slotId") != null ? r.q("slotId") : str(body, "slotId", str(child(body, "slot"), "id"));
        JsonObject slot = null, day = null;
        for (JsonElement d : slotDates(appt, 365)) {
            for (JsonElement s : d.getAsJsonObject().getAsJsonArray("slots")) {
                if (str(s.getAsJsonObject(), "id").equals(slotId)) { slot = s.getAsJsonObject(); day = d.getAsJsonObject(); }
            }
        }
        if (slot == null || !bool(slot, "isAvailable", false)) {
            return Router.Reply.json(409, obj("code", "SLOT_UNAVAILABLE", "message", "That time is no longer available"));
        }
        booked().addProperty(slotId, str(appt, "name"));
        appt.addProperty("arrivalWindowStart", str(day, "date").substring(0, 10) + "T" + str(slot, "start") + ":00Z");
        appt.addProperty("arrivalWindowEnd", str(day, "date").substring(0, 10) + "T" + str(slot, "end") + ":00Z");
        appt.addProperty("arrivalWindowSlot", str(slot, "timeDesc"));
        appt.addProperty("revisionId", "r" + (integer(appt, "revisions", 1) + 1));
        appt.addProperty("revisions", integer(appt, "revisions", 1) + 1);
        appt.addProperty("updated", now());
        String reason = r.q("reason") != null ? r.q("reason") : str(body, "reason");
        if (!reason.isEmpty()) appt.addProperty("rescheduleReason", reason);
        return obj("appointment", appointmentWire(appt));
    }
}
