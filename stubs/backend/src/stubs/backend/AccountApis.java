/*
 * Stand-in for the app's servers (stubs/backend), written from the app's Retrofit interfaces and
 * models. This part serves sign-in, account, settings, config, device registration, client-error
 * reporting and the device-icon pack, following
 * com/zentano/cma/feature_auth/data/remote/AuthApi.kt, ClientErrorApi.kt, their models
 * (MAUIResponse, LoginResponse, MyAccountModel, DeviceModel, SettingsResponse, DeviceResponse,
 * ClientErrorResponse), AuthRepositoryImpl and LoginUseCase (a failed sign-in is read from the
 * error body's "error_description", which must not come with status 400/404/500).
 * The unauthenticated twins (com/zentano/cma/feature_unauth/data/remote: UnAuthorizedApi,
 * UnAuthorizedClientErrorApi, RefreshApi, written from their callers) use public/device/device[/id/{id}],
 * public/error and public/metric (api/unauth/... is accepted too).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

import static stubs.backend.State.*;

final class AccountApis {
    private final State st;

    AccountApis(State st) { this.st = st; }

    private static Router.Reply authError(String description) {
        // 403, not 401: a 401 makes the app re-register the device and send the sign-in again (RetryInterceptor)
        return Router.Reply.json(403, obj("error", "invalid_grant", "error_description", description));
    }

    /** Checks the credentials; null when they are good. Wrong passwords count toward the lock. */
    private Router.Reply checkLogin(String user, String pass, boolean count) {
        JsonObject c = st.o("customer");
        int max = integer(c, "maxFailedLogins", 5);
        int failed = integer(st.rt, "failedLogins", 0);
        if (failed >= max) return authError("toomanyloginfailures");
        boolean isCustomer = user != null && user.equalsIgnoreCase(str(c, "username")) && str(c, "password").equals(pass);
        boolean isCreated = find(st.a("createdIds"), u -> str(u, "id").equalsIgnoreCase(user) && str(u, "password").equals(pass)) != null;
        if (!isCustomer && !isCreated) {
            if (!count) return authError("invalid_credentials");
            failed++;
            st.rt.addProperty("failedLogins", failed);
            int left = max - failed;
            return authError(left <= 0 ? "toomanyloginfailures" : left == 1 ? "invalid_credentials_1_left"
                    : left == 2 ? "invalid_credentials_2_left" : "invalid_credentials");
        }
        st.rt.addProperty("failedLogins", 0);
        st.rt.addProperty("signedInAs", user);
        String status = str(c, "accountStatus");
        if (isCustomer && !status.isEmpty()) return authError(status);
        return null;
    }

    /** POST oauth/token (form: grant_type, username, password) -> MAUIResponse. */
    Object oauthToken(Router.Req r) {
        Map<String, String> f = r.form();
        if (!"refresh_token".equals(f.get("grant_type"))) {
            Router.Reply err = checkLogin(f.get("username"), f.get("password"), true);
            if (err != null) return err;
        }
        String token = st.nextId("at-") + "-" + Long.toHexString(System.nanoTime());
        st.log("accessTokens").add(token);
        if (!st.rt.has("sessionId")) st.rt.addProperty("sessionId", st.nextId("sess-"));
        return obj("access_token", token, "token_type", "bearer", "timestamp", now(), "expires_in", 3600,
                "refresh_token", "rt-" + token);
    }

    /** POST maui/token (form) -> LoginResponse whose access_token is a JWT with the "eoid" claim. */
    Object mauiToken(Router.Req r) {
        Map<String, String> f = r.form();
        Router.Reply err = checkLogin(f.get("username"), f.get("password"), false);
        if (err != null) return err;
        JsonObject c = st.o("customer");
        long nowS = System.currentTimeMillis() / 1000;
        String jwt = jwt(obj("sub", f.get("username"), "eoid", str(c, "eoid"), "iat", nowS, "exp", nowS + 3600,
                "account", str(st.o("billing"), "accountName")));
        return obj("access_token", jwt, "expires_in", 3600, "scope", "maui", "timestamp", now(), "token_type", "bearer");
    }

    Object logout(Router.Req r) {
        st.log("accessTokens").asList().clear();
        st.rt.remove("signedInAs");
        return new JsonObject();
    }

    /** GET api/account/ -> MyAccountModel (map = the DeviceModel list of gateway, extenders, stream boxes). */
    Object account(Router.Req r) {
        JsonObject c = st.o("customer");
        if ("IsBusinessAccount".equals(str(c, "accountStatus"))) return Router.Reply.json(403, obj("code", "403", "message", "Business Account"));
        JsonObject gw = st.o("gateway");
        JsonArray map = new JsonArray();
        JsonObject g = new JsonObject();
        for (String k : new String[]{"device_mac", "device_type", "function", "ip", "status", "long_desc", "short_desc", "accesstech",
                "device_serial", "smartwifi", "downloadSpeedSupported", "uploadSpeedSupported", "DTM_DATE_CREATED", "cma_display_name",
                "cma_equipment_type", "cma_equipment_type_display", "isInternetMasterDevice"}) {
            if (gw.has(k)) g.add(k, gw.get(k));
        }
        map.add(g);
        for (JsonElement e : st.a("extenders")) {
            JsonObject x = e.getAsJsonObject();
            map.add(obj("device_mac", str(x, "device_mac"), "device_type", str(x, "device_type"), "function", "extender",
                    "status", "active", "device_serial", str(x, "device_serial"), "accesstech", str(gw, "accesstech"),
                    "cma_display_name", str(x, "friendly_name"), "cma_equipment_type", str(x, "cma_equipment_type"),
                    "cma_equipment_type_display", str(x, "cma_equipment_type_display"), "DTM_DATE_CREATED", str(x, "DTM_DATE_CREATED"),
                    "extender_suppress_interval", "", "isInternetMasterDevice", false));
        }
        for (JsonElement e : st.a("streamBoxes")) {
            JsonObject x = e.getAsJsonObject();
            // a box not installed yet is on the account by its serial number only
            map.add(obj("device_mac", bool(x, "installed", true) ? str(x, "device_mac") : "", "device_type", str(x, "device_type", "stream_stb"), "function", "stb",
                    "status", "active", "device_serial", str(x, "device_serial"), "cma_display_name", str(x, "friendly_name"),
                    "isInternetMasterDevice", false));
        }
        JsonArray users = arr(obj("username", str(c, "username"), "hasBillPay", bool(c, "hasBillPay", true), "isPrimary", bool(c, "isMaster", true)));
        for (JsonElement e : st.a("createdIds")) users.add(obj("username", str(e.getAsJsonObject(), "id"), "hasBillPay", false, "isPrimary", false));
        if (!st.rt.has("sessionId")) st.rt.addProperty("sessionId", st.nextId("sess-"));
        String signedIn = str(st.rt, "signedInAs", str(c, "username"));
        return obj("firstName", str(c, "firstName"), "lastName", str(c, "lastName"), "homeId", str(c, "homeId"), "region", str(c, "region"),
                "map", map, "username", signedIn, "users", users, "hasInternet", bool(c, "hasInternet", true),
                "hasVideo", bool(c, "hasVideo", false), "hasVoice", bool(c, "hasVoice", false), "sessionId", str(st.rt, "sessionId"),
                "isMaster", bool(c, "isMaster", true), "isUserBillPayEnabled", bool(c, "hasBillPay", true),
                "bwDown", integer(c, "bwDown", 0), "bwUp", integer(c, "bwUp", 0), "tvPackage", str(c, "tvPackage"),
                "displayAccountNumber", str(c, "displayAccountNumber"));
    }

    Object settings(Router.Req r) { return st.o("settings").deepCopy(); }

    /** PUT api/settings/settings/myoptimumapp[/{name}]: stores the value; later GETs return it. */
    Object putSettings(Router.Req r) {
        JsonObject settings = st.o("settings");
        String name = r.g(1);
        JsonElement body = r.json();
        if (name != null) {
            JsonElement v = body.isJsonObject() && body.getAsJsonObject().has(name) ? body.getAsJsonObject().get(name) : body;
            settings.addProperty(name, v.isJsonPrimitive() ? v.getAsString() : (v.isJsonObject() && v.getAsJsonObject().size() == 0 ? r.text() : v.toString()));
        } else if (body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                settings.addProperty(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        return obj("status", "success");
    }

    /** Any call whose x-device-app-version is below customer.minAppVersion: 403 {"code":"0-8"} (GenericErrorResponse). */
    Router.Reply refusedVersion(Router.Req r) {
        String have = r.header("x-device-app-version");
        if (have == null || compareVersions(have, str(st.o("customer"), "minAppVersion", "0")) >= 0) return null;
        return Router.Reply.json(403, obj("code", "0-8", "message", "Please update the app to keep using it."));
    }

    /** GET api/clientConfig: a flat map of strings. */
    Object clientConfig(Router.Req r) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : st.o("config").entrySet()) {
            out.addProperty(e.getKey(), e.getValue().getAsString().replace("{host}", r.host()));
        }
        return out;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseInt(String s) {
        try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (Exception e) { return 0; }
    }

    /** POST/PUT api/device/device[/id/{id}] (and the public/... twins) -> DeviceResponse. */
    Object registerDevice(Router.Req r, String id) {
        // a server that enforces App Check refuses a registration without a token (the app then shows its 401 message)
        String appCheck = r.header("x-firebase-appcheck");
        if (bool(st.o("appCheck"), "enforced", false) && (appCheck == null || appCheck.isBlank())) {
            return Router.Reply.json(401, obj("error", "unauthorized", "message", "App Check token missing or invalid"));
        }
        JsonObject b = r.body();
        JsonArray regs = st.a("registeredDevices");
        JsonObject d = id == null ? null : findBy(regs, "id", id);
        // a new registration from a device whose registration lapsed renews that one (same id)
        if (d == null) d = find(regs, x -> bool(x, "lapsed", false) && str(x, "device_name").equals(str(b, "device_name"))
                && str(x, "device_type_info").equals(str(b, "device_type_info")));
        if (d == null) {
            d = obj("id", id != null ? id : st.nextId("device-"), "created", now());
            regs.add(d);
        }
        for (String k : new String[]{"app_version", "device_name", "device_type", "device_type_info", "os_version", "platform"}) {
            d.addProperty(k, str(b, k, str(d, k)));
        }
        d.addProperty("username", str(st.rt, "signedInAs", str(st.o("customer"), "username")));
        d.remove("lapsed");
        return d.deepCopy();
    }

    /**
     * A signed-in API call (api/...) from a device whose registration lapsed (registeredDevices[].lapsed, set by
     * the server over time; a test sets it) is refused with 401 until the device registers again.
     */
    Router.Reply lapsedRegistration(Router.Req r) {
        String device = r.header("X-Device-Id");
        if (device == null || r.header("Authorization") == null || !r.path.startsWith("/api/")) return null;
        JsonObject d = findBy(st.a("registeredDevices"), "id", device);
        return d != null && bool(d, "lapsed", false) ? Router.Reply.json(401, obj("error", "unauthorized", "message", "Device registration expired")) : null;
    }

    /** POST api/error, /api/metric (and public/... twins): kept in the runtime log -> ClientErrorResponse. */
    Object clientError(Router.Req r) {
        JsonObject b = r.body();
        JsonArray log = st.log("clientErrors");
        log.add(obj("kind", r.g(2), "at", now(), "body", b));
        while (log.size() > 200) log.remove(0);
        if ("metric".equals(r.g(2))) return obj("status", "reported");
        return obj("status", "reported", "reported", obj("request", b.get("request"), "screen", b.get("screen"),
                "section", b.get("section"), "error", b.get("error")));
    }

    /**
     * GET images/deviceIcons -> icons.tar.gz built now: gray/NAME.svg and white/NAME.svg, where NAME is
     * a device type lowercased with spaces removed (IconUtil.getDeviceIconPath).
     */
    Object deviceIcons(Router.Req r) throws IOException {
        TreeSet<String> names = new TreeSet<>(java.util.List.of("pc", "computer", "gaming", "entertainment", "home", "security",
                "other", "smartphone", "mobile", "tablet", "gateway", "extender", "stream", "router", "tv", "unknown"));
        for (JsonElement e : st.a("devices")) {
            for (String k : new String[]{"cma_dev_type", "cma_category"}) {
                String n = str(e.getAsJsonObject(), k).toLowerCase().replace(" ", "");
                if (!n.isEmpty()) names.add(n);
            }
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (String mode : new String[]{"gray", "white"}) {
            String color = mode.equals("gray") ? "#6b6b6b" : "#ffffff";
            for (String n : names) {
                String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"48\" viewBox=\"0 0 48 48\">"
                        + "<circle cx=\"24\" cy=\"24\" r=\"20\" fill=\"none\" stroke=\"" + color + "\" stroke-width=\"3\"/>"
                        + "<text x=\"24\" y=\"31\" font-size=\"20\" text-anchor=\"middle\" fill=\"" + color + "\">"
                        + Character.toUpperCase(n.charAt(0)) + "</text></svg>";
                tarEntry(raw, mode + "/" + n + ".svg", svg.getBytes(StandardCharsets.UTF_8));
            }
        }
        raw.write(new byte[1024]);
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) { out.write(raw.toByteArray()); }
        Router.Reply reply = Router.Reply.bytes("application/gzip", gz.toByteArray());
        reply.headers.put("Content-Disposition", "attachment; filename=icons.tar.gz");
        return reply;
    }

    /** One ustar file entry: 512-byte header, then the data padded to 512. */
    private static void tarEntry(ByteArrayOutputStream out, String name, byte[] data) throws IOException {
        byte[] h = new byte[512];
        put(h, 0, name, 100);
        put(h, 100, "0000644", 8);
        put(h, 108, "0000000", 8);
        put(h, 116, "0000000", 8);
        put(h, 124, String.format("%011o", data.length), 12);
        put(h, 136, String.format("%011o", System.currentTimeMillis() / 1000), 12);
        for (int i = 148; i < 156; i++) h[i] = ' ';
        h[156] = '0';
        put(h, 257, "ustar", 6);
        put(h, 263, "00", 2);
        int sum = 0;
        for (byte b : h) sum += b & 0xff;
        put(h, 148, String.format("%06o", sum), 7);
        h[155] = ' ';
        out.write(h);
        out.write(data);
        out.write(new byte[(512 - data.length % 512) % 512]);
    }

    private static void put(byte[] h, int off, String s, int len) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, h, off, Math.min(b.length, len));
    }
}
