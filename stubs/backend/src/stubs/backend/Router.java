/*
 * Stand-in for the app's servers (stubs/backend), written from the app's Retrofit interfaces and
 * models. This is the MockWebServer Dispatcher: one route table for every host the app calls
 * (REST API, local gateway, chat SDK, customer-connect collector, speed-test hosts), routed by
 * method and path only. Paths are matched with duplicate and trailing slashes removed, so
 * "api/account/" and "/api//lightspeed/..." match their plain forms.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class Router extends Dispatcher {

    interface Handler { Object handle(Req r) throws Exception; }

    private record Route(String method, Pattern path, Handler h) {}

    private final List<Route> routes = new ArrayList<>();
    private volatile State st;

    Router(State st) {
        this.st = st;
        table();
    }

    State state() { return st; }

    void reset() { st = State.load(); }

    private void on(String method, String regex, Handler h) { routes.add(new Route(method, Pattern.compile(regex), h)); }

    /** The route table. Each handler class covers one API; see its header for the app files it follows. */
    private void table() {
        on("GET", "/_stub/state", r -> { JsonObject o = st.s.deepCopy(); o.add("_runtime", st.rt); return o; });
        on("POST", "/_stub/reset", r -> { reset(); return State.obj("reset", true); });

        // AuthApi, ClientErrorApi, UnAuthorizedApi, UnAuthorizedClientErrorApi, RefreshApi
        on("POST", "/oauth/token", r -> new AccountApis(st).oauthToken(r));
        on("POST", "/maui/token", r -> new AccountApis(st).mauiToken(r));
        on("POST", "/oauth/logout", r -> new AccountApis(st).logout(r));
        on("GET", "/api/account", r -> new AccountApis(st).account(r));
        on("GET", "/api/settings/settings/myoptimumapp", r -> new AccountApis(st).settings(r));
        on("PUT", "/api/settings/settings/myoptimumapp(?:/(.+))?", r -> new AccountApis(st).putSettings(r));
        on("GET", "/api/clientConfig", r -> new AccountApis(st).clientConfig(r));
        on("GET", "/images/deviceIcons", r -> new AccountApis(st).deviceIcons(r));
        on("POST", "/(api|public|api/unauth)/device/device", r -> new AccountApis(st).registerDevice(r, null));
        on("PUT", "/(api|public|api/unauth)/device/device/id/([^/]+)", r -> new AccountApis(st).registerDevice(r, r.g(2)));
        on("POST", "/(api|public|api/unauth)/(error|metric)", r -> new AccountApis(st).clientError(r));

        // WifiManagementApi, LightspeedApi (gateway cloud API, internet pause, profiles)
        on("GET", "/api/lightspeed/operationalstatus/([^/]+)", r -> new WifiApis(st).operationalStatus(r));
        on("GET", "/api/lightspeed/livetopology/clientsusage/([^/]+)", r -> new WifiApis(st).clientUsage(r));
        on("GET", "/api/lightspeed/livetopology/([^/]+)", r -> new WifiApis(st).liveTopology(r));
        on("GET", "/api/lightspeed/gwaction/gwinfo/([^/]+)", r -> new WifiApis(st).gatewayInfo(r));
        on("POST", "/api/lightspeed/gwaction/setwlan/([^/]+)", r -> new WifiApis(st).setWlan(r));
        on("GET", "/api/lightspeed/gwaction/(onureboot|cmreboot)/([^/]+)", r -> new WifiApis(st).reboot(r));
        on("GET", "/api/lightspeed/gwaction/wpsconnect/([^/]+)", r -> new WifiApis(st).wps(r));
        on("GET", "/api/lightspeed/homeqoe/([^/]+)/([^/]+)/([^/]+)", r -> new WifiApis(st).homeQoe(r));
        on("GET", "/api/lightspeed/speedtest/([^/]+)", r -> new WifiApis(st).speedTest(r));
        on("GET", "/api/lightspeed/map/cpeinfo", r -> new WifiApis(st).cpeInfo(r));
        on("POST", "/api/account/ip", r -> new WifiApis(st).ipCheck(r));
        on("GET", "/api/lightspeed/dbutils/getallnodes", r -> new WifiApis(st).allNodes(r));
        on("POST", "/api/lightspeed/dbutils/setnode", r -> new WifiApis(st).setNode(r));
        on("GET", "/api/lightspeed/dbutils/getprofile", r -> new WifiApis(st).profiles(r));
        on("POST", "/api/lightspeed/dbutils/setprofile", r -> new WifiApis(st).setProfile(r));
        on("DELETE", "/api/lightspeed/dbutils/setprofile", r -> new WifiApis(st).deleteProfile(r));
        on("GET", "/api/lightspeed/dbutils/accessprofilesbyclients", r -> new WifiApis(st).accessProfiles(r));
        on("PUT", "/api/lightspeed/dbutils/accessprofiles", r -> new WifiApis(st).putAccessProfile(r));
        on("GET", "/api/lightspeed/dbutils/internetpause(?:/(pid|client)/([^/]+))?", r -> new WifiApis(st).internetPause(r));
        on("PUT", "/api/lightspeed/dbutils/internetpause/pid/([^/]+)/([^/]+)", r -> new WifiApis(st).pauseProfile(r));
        on("PUT", "/api/lightspeed/dbutils/internetpause/client/([^/]+)/([^/]+)", r -> new WifiApis(st).pauseClient(r, null));
        on("PUT", "/api/lightspeed/dbutils/internetpause/pid/([^/]+)/([^/]+)/([^/]+)", r -> new WifiApis(st).pauseClient(r, r.g(1)));

        // XtenderApi: the gateway's local web API (the app calls http://192.168.1.1/...)
        on("GET", "/authApp.cmd", r -> new WifiApis(st).gatewayAuth(r));
        on("GET", "/ss-json/fgw.identity.check.json", r -> new WifiApis(st).identityCheck(r));
        on("GET", "/logout.cmd", r -> new WifiApis(st).gatewayLogout(r));
        on("GET", "/locallmngt.cmd", r -> new WifiApis(st).signalQuality(r));

        // MauiAPI (bill pay) and spotlight cards
        on("GET", "/api/maui/accounts", r -> new BillingApis(st).accounts(r));
        on("GET", "/api/maui/customer", r -> new BillingApis(st).customer(r));
        on("GET", "/api/maui/billAccount", r -> new BillingApis(st).billAccount(r));
        on("GET", "/api/maui/billAccountActivity", r -> new BillingApis(st).activity(r));
        on("GET", "/api/maui/nextPaymentDueInfo", r -> new BillingApis(st).nextPaymentDue(r));
        on("GET", "/api/maui/bill", r -> new BillingApis(st).bill(r));
        on("GET", "/api/maui/bills", r -> new BillingApis(st).bills(r));
        on("GET", "/api/maui/(billPdf|billInsertPdf)", r -> new BillingApis(st).pdf(r));
        on("GET", "/api/maui/consolidatedDetails", r -> new BillingApis(st).consolidated(r));
        on("GET", "/api/maui/payMethods", r -> new BillingApis(st).payMethods(r));
        on("POST", "/api/maui/payMethods/(card|ach)", r -> new BillingApis(st).addPayMethod(r));
        on("PUT", "/api/maui/payMethods/card", r -> new BillingApis(st).updatePayMethod(r));
        on("POST", "/api/maui/payMethods/remove", r -> new BillingApis(st).removePayMethod(r));
        on("POST", "/api/maui/payMethods/validateACH", r -> new BillingApis(st).validateAch(r));
        on("GET", "/api/maui/bank/routing", r -> new BillingApis(st).bankRouting(r));
        on("GET", "/api/maui/payment", r -> new BillingApis(st).payments(r));
        on("POST", "/api/maui/payment", r -> new BillingApis(st).pay(r, false));
        on("PUT", "/api/maui/payment", r -> new BillingApis(st).updatePayment(r));
        on("POST", "/api/maui/payment/remove", r -> new BillingApis(st).cancelPayment(r));
        on("POST", "/api/maui/(paymentNewCard|paymentNewACH)", r -> new BillingApis(st).pay(r, true));
        on("GET", "/api/maui/autoPay", r -> new BillingApis(st).autoPay(r));
        on("POST", "/api/maui/autoPay", r -> new BillingApis(st).createAutoPay(r));
        on("PUT", "/api/maui/autoPay", r -> new BillingApis(st).updateAutoPay(r));
        on("POST", "/api/maui/autoPay/remove", r -> new BillingApis(st).removeAutoPay(r));
        on("GET", "/api/maui/billCommunicationPreference", r -> new BillingApis(st).commPref(r));
        on("POST", "/api/maui/billCommunicationPreference", r -> new BillingApis(st).setCommPref(r));
        on("GET", "/api/maui/spotlightCards", r -> new BillingApis(st).spotlightCards(r));
        on("POST", "/api/maui/spotlightCards", r -> new BillingApis(st).updateSpotlightCards(r));
        on("GET", "/api/maui/alerts", r -> new BillingApis(st).alerts(r));
        on("GET", "/api/maui/devices", r -> new BillingApis(st).devices(r));

        // OrderLookUpApi (self-setup, public/...) and AppointmentApi (appointment/api, api/appointments/v1/...)
        on("POST", "/public/order/lookup", r -> new SetupApis(st).lookup(r));
        on("GET", "/public/gateway/info/([^/]+)", r -> new SetupApis(st).wifiCredentials(r));
        on("POST", "/public/order/provision", r -> new SetupApis(st).startProvisioning(r));
        on("GET", "/public/order/provision/([^/]+)", r -> new SetupApis(st).provisioningStatus(r));
        on("GET", "/public/user/([^/]+)", r -> new SetupApis(st).validateId(r));
        on("POST", "/public/optimum-id", r -> new SetupApis(st).createId(r));
        on("POST", "/public/client/state", r -> new SetupApis(st).saveClientState(r));
        on("GET", "/public/client/state", r -> new SetupApis(st).clientState(r));
        on("GET", "/public/gateway/fwstatus/([^/]+)", r -> new SetupApis(st).cpeStatus(r));
        on("*", "/api/(?:appointment|appointments)(?:/v\\d+)?(/.*)?", r -> new SetupApis(st).appointments(r));

        // Chat SDK: HTTP (api/http/..., api/v2/...), websocket (api/v2/websocket...), metrics host
        on("POST", "/api/v2/customer/auth", r -> new ChatApis(st).auth(r));
        on("POST", "/api/v2/websocket/request", r -> new ChatApis(st).websocketRequest(r));
        on("GET", "/api/v2/websocket(/.*)?", r -> new ChatApis(st).websocket(r));
        on("POST", "/api/http/v1/customer/getRealtimeWaitData", r -> new ChatApis(st).waitTime(r));
        on("POST", "/api/http/v1/customer/([^/]+)", r -> new ChatApis(st).customerCall(r));
        on("*", "/api/http/(.*)", r -> new ChatApis(st).otherCall(r));
        on("*", "/api/(chatinstead|v1/chatinstead)(/.*)?", r -> new ChatApis(st).chatInstead(r));
        on("POST", "/token", r -> new ChatApis(st).metricsToken(r));
        on("POST", "/analytics/([^/]+)", r -> new ChatApis(st).metricsEvents(r));

        // Customer-connect SDK collector (tallenex/..., vendor/oauth/token) and speed-test hosts
        on("POST", "/vendor/oauth/token", r -> new CollectorApis(st).token(r));
        on("*", "/tallenex/(.*)", r -> new CollectorApis(st).collector(r));
        on("GET", "/download", r -> new CollectorApis(st).download(r));
        on("POST", "/(upload|upload\\.php)", r -> new CollectorApis(st).upload(r));
        on("GET", "/speedtest-servers-static\\.php", r -> new CollectorApis(st).serverList(r));
        on("GET", "/random(\\d+)x\\d+\\.jpg", r -> new CollectorApis(st).randomImage(r));
    }

    /** "METHOD path body" of each request served, in order, for test assertions. */
    final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());

    @Override
    public MockResponse dispatch(RecordedRequest rr) {
        Req r = new Req(rr);
        log.add(r.method + " " + r.path + " " + r.text()); // the body was read into r
        synchronized (this) {
            Reply refused = new AccountApis(st).refusedVersion(r);
            if (refused == null) refused = new AccountApis(st).lapsedRegistration(r);
            if (refused != null) return Reply.toResponse(refused);
        }
        for (Route route : routes) {
            if (!route.method.equals("*") && !route.method.equals(r.method)) continue;
            Matcher m = route.path.matcher(r.path);
            if (!m.matches()) continue;
            r.m = m;
            try {
                Object out;
                synchronized (this) { out = route.h.handle(r); }
                return Reply.toResponse(out);
            } catch (Exception e) {
                return Reply.toResponse(Reply.json(500, State.obj("error", "stand-in error", "desc", String.valueOf(e))));
            }
        }
        return Reply.toResponse(Reply.json(404, State.obj("error", "not_found", "message", "No stand-in route for " + r.method + " " + r.path)));
    }

    /** One request, with the normalized path, query, headers and body. */
    static final class Req {
        final String method;
        final String path;
        final HttpUrl url;
        final Headers headers;
        final byte[] bytes;
        Matcher m;
        private JsonElement json;

        Req(RecordedRequest rr) {
            method = rr.getMethod() == null ? "GET" : rr.getMethod();
            url = rr.getRequestUrl();
            headers = rr.getHeaders();
            Buffer b = rr.getBody();
            bytes = b.readByteArray();
            String p = url == null ? "/" : "/" + String.join("/", url.pathSegments());
            p = p.replaceAll("/{2,}", "/");
            if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
            path = p;
        }

        String g(int i) { return m.group(i); }

        String q(String name) { return url == null ? null : url.queryParameter(name); }

        List<String> qs(String name) { return url == null ? List.of() : url.queryParameterValues(name); }

        String header(String name) { return headers.get(name); }

        String host() {
            String h = header("Host");
            return h == null || h.isEmpty() ? (url == null ? "localhost" : url.host() + ":" + url.port()) : h;
        }

        String text() {
            byte[] data = bytes;
            if ("gzip".equalsIgnoreCase(header("Content-Encoding"))) {
                try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                    data = in.readAllBytes();
                } catch (IOException ignored) { }
            }
            return new String(data, StandardCharsets.UTF_8);
        }

        JsonElement json() {
            if (json == null) json = State.parse(text());
            return json;
        }

        JsonObject body() { return json().isJsonObject() ? json().getAsJsonObject() : new JsonObject(); }

        /** Form fields (application/x-www-form-urlencoded). */
        Map<String, String> form() {
            Map<String, String> f = new LinkedHashMap<>();
            for (String pair : text().split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return f;
        }
    }

    /** A reply other than 200 JSON: a status, raw bytes, or a websocket upgrade. */
    static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();
        WebSocketListener ws;

        static Reply json(int status, Object body) {
            Reply r = new Reply();
            r.status = status;
            r.body = State.tree(body).toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply bytes(String contentType, byte[] body) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        static Reply ws(WebSocketListener l) {
            Reply r = new Reply();
            r.ws = l;
            return r;
        }

        static MockResponse toResponse(Object out) {
            Reply r = out instanceof Reply ? (Reply) out : json(200, out == null ? new JsonObject() : out);
            if (r.ws != null) return new MockResponse().withWebSocketUpgrade(r.ws);
            MockResponse m = new MockResponse().setResponseCode(r.status).setHeader("Content-Type", r.contentType);
            r.headers.forEach(m::setHeader);
            return m.setBody(new Buffer().write(r.body));
        }
    }
}
