/*
 * Stand-in for the app's servers (stubs/backend), written from the app's Retrofit interfaces and
 * models. This part is the customer-connect SDK's collector (com/tallenex/customerconnectsdk),
 * which calls it with HttpsURLConnection: webservice/CustomerConnectApi.java (paths under
 * tallenex/v1.0, v2.0, v2.1), webservice/ApiRequest.java (OAuth2 password/refresh grant at
 * vendor/oauth/token; a 4xx body {"error":"invalid_token"} makes it refresh and retry) and the
 * response classes in webservice/response (BaseResponse "ok"/"error", ConfigResponse "beUrl" -
 * which the SDK then uses as its host -, ConfigurationsResponse "configurations" with
 * name/type/values entries read by ConfigurationManager, InstanceResponse, IdResponse,
 * ReportResponse, ServerAddressResponse, SystemTimeResponse, TokenResponse).
 * Each entry has the keys of model/ConfigurationParameter.java: name, type and values.
 * Also the speed-test hosts: the "talleNex" server (GET download?size=N, POST upload) and the
 * Ookla-style server list (speedtest-servers-static.php, random<N>x<N>.jpg, upload.php).
 * Uploads (tests, heartbeats, installation details, logs, NPS) are kept in the runtime log.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static stubs.backend.State.*;

final class CollectorApis {
    private final State st;

    CollectorApis(State st) { this.st = st; }

    private JsonObject cc() { return st.o("ccsdk"); }

    private static JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("ok", true);
        return o;
    }

    private void record(String what, Router.Req r) {
        JsonArray log = st.log("collector");
        log.add(obj("at", now(), "what", what, "bytes", r.bytes.length));
        while (log.size() > 200) log.remove(0);
        st.rt.addProperty("collector_" + what, integer(st.rt, "collector_" + what, 0) + 1);
    }

    /**
     * POST vendor/oauth/token (form: grant_type=password|refresh_token, ...; HTTP Basic client credentials):
     * the client (Basic cn:cp) and, for the password grant, the user (un, up) must be seed.json's
     * ccsdk credentials; else 401 {"error":"invalid_grant"}.
     */
    Object token(Router.Req r) {
        JsonObject creds = cc().getAsJsonObject("credentials");
        String basic = "Basic " + java.util.Base64.getEncoder().encodeToString(
                (str(creds, "clientName") + ":" + str(creds, "clientPassword")).getBytes(StandardCharsets.UTF_8));
        java.util.Map<String, String> form = r.form();
        boolean userOk = !"password".equals(form.get("grant_type"))
                || (str(creds, "userName").equals(form.get("username")) && str(creds, "userPassword").equals(form.get("password")));
        if (!basic.equals(r.header("Authorization")) || !userOk) {
            return Router.Reply.json(401, obj("error", "invalid_grant", "error_description", "Bad credentials"));
        }
        String token = st.nextId("cc-at-");
        st.rt.addProperty("collectorToken", token);
        return obj("access_token", token, "token_type", "bearer", "refresh_token", "cc-rt-" + token, "expires_in", 3600,
                "scope", "read write", "jti", st.nextId("jti-"));
    }

    /** Every tallenex/... path, by its path after "tallenex/". */
    Object collector(Router.Req r) {
        String p = r.g(1);
        if (p.equals("v1.0/healthcheck")) return ok();
        if (p.equals("v2.0/device_configurations_v2/init")) {
            st.rt.addProperty("collectorCustomerId", r.q("customerId") == null ? "" : r.q("customerId"));
            return ok("beUrl", r.host() + "/", "beApiKey", "stand-in-be-key", "fcmKey", "", "placesKey", "");
        }
        if (p.equals("v2.0/device_configurations_v2/evaluate")) return ok("configurations", cc().getAsJsonArray("configurations").deepCopy());
        if (p.equals("v2.0/device_configurations_v2/speed_test_address/evaluate")) {
            String server = str(cc(), "speedTestServer");
            return ok("serverAddress", server.isEmpty() ? "https://" + r.host() : server);
        }
        if (p.equals("v2.0/instanceid_generator")) {
            String id = st.nextId("inst-");
            st.rt.addProperty("collectorInstanceId", id);
            return ok("instanceId", id);
        }
        if (p.equals("v2.0/system/time")) return ok("systemTime", System.currentTimeMillis());
        if (p.equals("v2.0/resolve/kci_registration")) {
            st.rt.add("collectorPush", r.body());
            return ok();
        }
        if (p.equals("v2.0/healthcheck/customerheartbeat")) {
            record("heartbeat", r);
            return ok("id", integer(st.rt, "collector_heartbeat", 0));
        }
        if (p.equals("v2.0/tests/batch")) {
            record("testBatch", r);
            return ok("report", obj("notes", new JsonArray()));
        }
        if (p.equals("v2.0/resolve/issues")) {
            record("issue", r);
            return ok("id", integer(st.rt, "collector_issue", 0));
        }
        if (p.matches("v2\\.0/installations/[^/]+/details")) { record("installationDetails", r); return ok(); }
        if (p.matches("v2\\.0/installations/[^/]+/nps")) { record("nps", r); return ok(); }
        if (p.startsWith("v2.0/device_logs/")) { record("logs", r); return ok(); }
        if (p.equals("v2.0/tests")) { record("test", r); return ok(); }
        if (p.equals("v2.1/device_stats")) { record("deviceStats", r); return ok(); }
        return Router.Reply.json(404, obj("ok", false, "error", obj("message", "unknown collector path " + p, "code", 404)));
    }

    // ---- speed-test hosts ----

    /** GET download?size=N: N bytes (capped at 25 MB). */
    Object download(Router.Req r) {
        long size = 1_000_000;
        try { if (r.q("size") != null) size = Long.parseLong(r.q("size")); } catch (NumberFormatException ignored) { }
        return Router.Reply.bytes("application/octet-stream", new byte[(int) Math.min(Math.max(size, 0), 25_000_000)]);
    }

    Object upload(Router.Req r) {
        st.rt.addProperty("speedTestUploadedBytes", (long) num(st.rt, "speedTestUploadedBytes", 0) + r.bytes.length);
        if (r.path.endsWith(".php")) return Router.Reply.bytes("text/plain", ("size=" + r.bytes.length).getBytes(StandardCharsets.UTF_8));
        return obj("ok", true, "bytes", r.bytes.length);
    }

    Object serverList(Router.Req r) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings><servers>"
                + "<server url=\"http://" + r.host() + "/upload.php\" lat=\"40.7\" lon=\"-73.5\" name=\"Stand-in\" country=\"United States\""
                + " cc=\"US\" sponsor=\"Stand-in\" id=\"1\" host=\"" + r.host() + "\"/></servers></settings>\n";
        return Router.Reply.bytes("text/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** GET random<N>x<N>.jpg: roughly the size the real test images have (N*N/2 bytes, capped). */
    Object randomImage(Router.Req r) {
        int n = Integer.parseInt(r.g(1));
        return Router.Reply.bytes("image/jpeg", new byte[Math.min(n * n / 2, 25_000_000)]);
    }
}
