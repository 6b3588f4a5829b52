/*
 * Stand-in for the app's servers (stubs/backend), written from the app's Retrofit interfaces and
 * models. This part serves the gateway cloud API and the gateway's local web API, following
 * com/zentano/cma/feature_mywifi/data/remote/WifiManagementApi.kt, LightspeedApi.kt,
 * com/zentano/cma/feature_myaccount/data/remote/XtenderApi.kt and their models
 * (GetOperationalStatusResponse, LiveTopologyResponse/Node/NodeEx/Link, ClientUsageResponse,
 * GatewayInfo/WifiInfo, WlanDetail, RebootResponse, EnableWPSResponse, GetHomeqoeResponse,
 * SpeedTestResponse, CPEInfoItem, IPCheckResponse, NodesItem, SetNodeRequest/Response,
 * ProfileItem, SetProfileRequest/Response, AccessProfiles, InternetPauseResponse,
 * ProfilePauseResponse, ClientPauseResponse, AuthTokenResponse, IDCheckResponse,
 * SignalQualityResponse). Lightspeed success is "error": 0.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static stubs.backend.State.*;

final class WifiApis {
    private final State st;

    WifiApis(State st) { this.st = st; }

    private JsonObject gw() { return st.o("gateway"); }

    private String reqId() { return st.nextId("req-"); }

    private static JsonObject phstatus() { return obj("code", 200, "message", "OK", "messageCode", "OK"); }

    private JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("error", 0);
        if (!o.has("desc")) o.addProperty("desc", "success");
        o.addProperty("request_id", reqId());
        return o;
    }

    private JsonObject rebooting() {
        if (!st.rt.has("rebooting")) st.rt.add("rebooting", new JsonObject());
        return st.rt.getAsJsonObject("rebooting");
    }

    private static String key(String mac) { return mac == null ? "" : mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(); }

    /** True while a restarted box still reports offline; each read uses up one poll. */
    private boolean isRebooting(String mac, boolean consume) {
        JsonObject rb = rebooting();
        int left = integer(rb, key(mac), 0);
        if (left <= 0) return false;
        if (consume) rb.addProperty(key(mac), left - 1);
        return true;
    }

    private String profileName(int pid) {
        JsonObject p = find(st.a("profiles"), x -> integer(x, "pid", -1) == pid);
        return p == null ? "" : str(p, "profile");
    }

    /** The seed's connection type in the app's words: a Wi-Fi link is "wifi" (WiFiUtils.getConnectionType), a wired one as given. */
    private static String connType(JsonObject d) {
        return "wireless".equalsIgnoreCase(str(d, "conn_type")) ? "wifi" : str(d, "conn_type");
    }

    /** The gateway interface a client is on: its Wi-Fi radio ("5g-1", "2g", as the app's device queries name them) or the wired port. */
    private static String radio(JsonObject d) {
        if (d.has("interface")) return str(d, "interface");
        if (!"wireless".equalsIgnoreCase(str(d, "conn_type", "wireless"))) return "eth0";
        return str(d, "band").startsWith("5") ? "5g-1" : "2g";
    }

    private JsonObject device(String mac) { return find(st.a("devices"), d -> sameMac(str(d, "mac"), mac)); }

    private JsonObject extender(String mac) { return find(st.a("extenders"), x -> sameMac(str(x, "device_mac"), mac)); }

    // ---- WifiManagementApi ----

    /** GET /api/lightspeed/operationalstatus/{gwmac}: "Online" unless a restart is in progress. */
    Object operationalStatus(Router.Req r) {
        String mac = r.g(1);
        JsonObject gw = gw();
        JsonObject ext = extender(mac);
        boolean down = isRebooting(mac, true);
        String status = down ? "Offline" : ext != null ? str(ext, "status", "Online") : str(gw, "operationalStatus", "Online");
        boolean online = status.toLowerCase().startsWith("online");
        JsonObject cmts = obj("cmStatus", online ? "online" : "offline", "cmIp", str(gw, "cmip"), "cmMac", str(gw, "device_mac"),
                "cmtsIp", str(gw, "cmtsip"), "cmtsFqdn", "cmts01.example", "inputMac", mac, "pIfDsecrAlias", new JsonArray());
        return ok("cm", obj("cmip", str(gw, "cmip"), "cmmac", str(gw, "device_mac"), "cmtsInfo", cmts, "error", 0, "desc", "success"),
                "equipId", ext != null ? str(ext, "device_serial") : str(gw, "device_serial"), "firmware", str(gw, "firmware"),
                "hwVersion", str(gw, "hwVersion"), "name", ext != null ? str(ext, "friendly_name") : str(gw, "cma_display_name"),
                "oltip", str(gw, "oltip"), "oltname", str(gw, "oltname"), "oltonuid", str(gw, "onu"), "oltcardid", "1", "oltponportid", "1",
                "operationalStatus", status, "opsStatus", status, "router", obj("error", 0, "isconnected", online));
    }

    /** GET /api/lightspeed/livetopology/{gwmac}: gateway, clients, links and extender status from the state. */
    Object liveTopology(Router.Req r) {
        JsonObject gw = gw();
        if (bool(st.rt, "wpsPending", false) && st.s.has("pendingExtender") && st.s.get("pendingExtender").isJsonObject()) {
            st.a("extenders").add(st.s.remove("pendingExtender"));
            st.rt.addProperty("wpsPending", false);
        }
        String gwMac = str(gw, "device_mac");
        JsonArray nodes = arr(obj("mac", gwMac, "device_type", "Gateway", "isMaster", "true", "hostname", "gateway",
                "friendly_name", str(gw, "cma_display_name"), "ip", str(gw, "ip"), "serial", str(gw, "device_serial"),
                "status", isRebooting(gwMac, false) ? "Offline" : "Online", "color", "green", "conn_type", "ethernet",
                "cma_display_name", str(gw, "cma_display_name"), "cma_equipment_type", str(gw, "cma_equipment_type"),
                "cma_equipment_type_display", str(gw, "cma_equipment_type_display"), "pid", 0, "profile", ""));
        JsonArray links = new JsonArray();
        JsonArray disconnected = new JsonArray();
        for (JsonElement e : st.a("devices")) {
            JsonObject d = e.getAsJsonObject();
            int pid = integer(d, "pid", 0);
            if (!bool(d, "online", true)) {
                disconnected.add(obj("mac", str(d, "mac"), "hostname", str(d, "hostname"), "friendly_name", str(d, "friendlyname"),
                        "cma_category", str(d, "cma_category"), "cma_dev_type", str(d, "cma_dev_type"), "ip", str(d, "ip"),
                        "interface", radio(d), "color", "grey", "rec_disconn", true, "rtime", 3600, "visited", false,
                        "timestamp", System.currentTimeMillis() / 1000 - 3600, "pid", pid, "profile", profileName(pid)));
                continue;
            }
            boolean paused = bool(d, "paused", false);
            nodes.add(obj("mac", str(d, "mac"), "device_type", "client", "isMaster", "false", "hostname", str(d, "hostname"),
                    "friendly_name", str(d, "friendlyname"), "cma_category", str(d, "cma_category"), "cma_dev_type", str(d, "cma_dev_type"),
                    "ip", str(d, "ip"), "band", str(d, "band").replaceAll("(?i)g$", ""), "interface", radio(d), "conn_type", connType(d),
                    "vendor", str(d, "vendor"), "pid", pid, "profile", profileName(pid), "status", paused ? "paused" : "connected",
                    "color", paused ? "grey" : "green", "dualBand", "true", "techType", "wifi6", "mimo", "2x2", "support11v", "true",
                    "cca_2g", "20", "cca_5g", "15", "location", ""));
            links.add(obj("source", str(d, "connectedTo", gwMac), "target", str(d, "mac"), "target_type", "client", "idle", "false"));
        }
        JsonArray extNodes = new JsonArray();
        int online = 0;
        for (JsonElement e : st.a("extenders")) {
            JsonObject x = e.getAsJsonObject();
            String status = isRebooting(str(x, "device_mac"), false) ? "Offline" : str(x, "status", "Online");
            if (status.equalsIgnoreCase("Online")) online++;
            extNodes.add(obj("device_mac", str(x, "device_mac"), "friendly_name", str(x, "friendly_name"),
                    "cma_display_name", str(x, "friendly_name"), "cma_equipment_type", str(x, "cma_equipment_type"),
                    "cma_equipment_type_display", str(x, "cma_equipment_type_display"), "conn_type", connType(x),
                    "found_on_account", "true", "placement", str(x, "placement", "Optimal"), "status", status,
                    "cma_category", "Extender", "cma_dev_type", "Extender", "hostname", str(x, "device_serial")));
            links.add(obj("source", gwMac, "target", str(x, "device_mac"), "target_type", "extender", "idle", "false"));
        }
        return ok("nodes", nodes, "links", links, "rec_disconn", disconnected, "phstatus", phstatus(),
                "extender_status", obj("nodes", extNodes, "on_account", st.a("extenders").size(), "online", online));
    }

    /** GET /api/lightspeed/livetopology/clientsusage/{gwmac}. */
    Object clientUsage(Router.Req r) {
        JsonArray clients = new JsonArray();
        int i = 0;
        for (JsonElement e : st.a("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (!bool(d, "online", true)) continue;
            i++;
            boolean paused = bool(d, "paused", false);
            clients.add(obj("mac", str(d, "mac"), "connected_time", (long) num(d, "connected_time", 3600L * i), "downlink_throughput_average", paused ? 0 : 12000L * i,
                    "uplink_throughput_average", paused ? 0 : 3000L * i));
        }
        return ok("clients", clients);
    }

    /** GET api/lightspeed/gwaction/gwinfo/{gwmac}?pwhide=0 -> GatewayInfo (keys "2G Home", "5G Home", ...). */
    Object gatewayInfo(Router.Req r) {
        JsonObject w = child(gw(), "wifi");
        String sec = str(w, "securityMode", "WPA2-Personal");
        return ok("2G Home", obj("SSID", str(w, "ssid2g"), "password", str(w, "password"), "securityMode", sec, "status", "Up", "channel", 6, "autoChannel", "Auto"),
                "5G Home", obj("SSID", str(w, "ssid5g"), "password", str(w, "password5g", str(w, "password")), "securityMode", sec, "status", "Up", "channel", 36, "autoChannel", "Auto"),
                "2G Guest", obj("SSID", str(w, "guestSsid"), "password", str(w, "guestPassword"), "securityMode", sec, "status", "Down", "channel", 6, "autoChannel", "Auto"),
                "5G Guest", obj("SSID", str(w, "guestSsid"), "password", str(w, "guestPassword"), "securityMode", sec, "status", "Down", "channel", 36, "autoChannel", "Auto"),
                "phstatus", phstatus());
    }

    /** POST /api/lightspeed/gwaction/setwlan/{gwmac} with WlanDetail: renames the Wi-Fi / changes its password. */
    Object setWlan(Router.Req r) {
        JsonObject b = r.body();
        JsonObject w = child(gw(), "wifi");
        String[][] map = {{"ssid_2G", "ssid2g"}, {"ssid_5G", "ssid5g"}, {"password_2G", "password"}, {"password_5G", "password5g"},
                {"securitytype_2G", "securityMode"}};
        for (String[] m : map) {
            String v = str(b, m[0]);
            if (!v.isEmpty()) w.addProperty(m[1], v);
        }
        if (!str(b, "password_2G").isEmpty() && str(b, "password_5G").isEmpty()) w.remove("password5g");
        return ok("phstatus", phstatus());
    }

    /**
     * GET api/lightspeed/gwaction/onureboot|cmreboot/{mac}: the box reports offline for rebootOfflinePolls reads.
     * RebootResponse: a fiber (onu) reboot answers desc "Success" without cmip, a cable (cm) reboot answers its cmip
     * with desc "CM succesfully Reset" (RestartDevicesViewModel). With the gateway's rebootFails set the request is
     * refused (error 1) and nothing restarts.
     */
    Object reboot(Router.Req r) {
        JsonObject gw = gw();
        String mac = r.g(2);
        st.log("reboots").add(obj("at", now(), "mac", mac, "kind", r.g(1)));
        if (bool(gw, "rebootFails", false)) return obj("error", 1, "desc", "Reboot failed", "request_id", reqId());
        rebooting().addProperty(key(mac), integer(gw, "rebootOfflinePolls", 2));
        gw.addProperty("rebootCount", integer(gw, "rebootCount", 0) + 1);
        if ("onureboot".equals(r.g(1))) return ok("desc", "Success");
        return ok("cmip", str(gw, "cmip"), "desc", "CM succesfully Reset");
    }

    /** GET /api/lightspeed/gwaction/wpsconnect/{gwmac}: WPS on; the seed's pendingExtender joins on the next topology read. */
    Object wps(Router.Req r) {
        if (bool(gw(), "wpsRefused", false)) return Router.Reply.json(500, obj("status", "error", "message", "WPS not available"));
        st.rt.addProperty("wpsPending", true);
        gw().addProperty("wpsStartedAt", now());
        return ok("phstatus", phstatus());
    }

    /** GET /api/lightspeed/homeqoe/{gwmac}/{start}/{end}: one row for the gateway and one per extender. */
    Object homeQoe(Router.Req r) {
        JsonArray rows = new JsonArray();
        rows.add(qoeRow(str(gw(), "device_mac"), str(gw(), "qoeScore", "80")));
        for (JsonElement e : st.a("extenders")) {
            JsonObject x = e.getAsJsonObject();
            rows.add(qoeRow(str(x, "device_mac"), "Optimal".equalsIgnoreCase(str(x, "placement", "Optimal")) ? "78" : "35"));
        }
        return ok("home_qoe", rows);
    }

    private static JsonObject qoeRow(String mac, String score) {
        JsonObject o = new JsonObject();
        for (String k : List.of("aps_sum", "avg_rssi2g", "avg_rssi5g", "cca2g_avg", "cca2g_max", "cca2g_min", "cca_avg", "cca_max",
                "cca_min", "distress_time", "dthp_2g", "dthp_5g", "dthp_mod", "dthp_total", "max_rssi2g", "max_rssi5g", "min_rssi2g",
                "min_rssi5g", "percent_2g", "percent_5g", "rxmb_2g", "rxmb5g", "rxmb_total", "time_2g", "time_5g", "time_online",
                "txmb_2g", "txmb_5g", "txmb_total")) {
            o.addProperty(k, "0");
        }
        o.addProperty("avg_rssi2g", "-52");
        o.addProperty("avg_rssi5g", "-58");
        o.addProperty("time_online", "86400");
        o.addProperty("qoe_score", score);
        o.addProperty("qoe_scorev1", score);
        o.addProperty("srv_mac", mac);
        return o;
    }

    /** GET api/lightspeed/speedtest/{gwmac}: the gateway's speed against the plan; each run is logged. */
    Object speedTest(Router.Req r) {
        JsonObject gw = gw(), c = st.o("customer");
        double down = num(gw, "speedDown", 900), up = num(gw, "speedUp", 800);
        double planDown = num(c, "bwDown", 940), planUp = num(c, "bwUp", 880);
        st.log("speedTests").add(obj("at", now(), "down", down, "up", up, "region", r.q("region")));
        return ok("account_number", str(st.o("billing"), "accountNumber"), "cmip", str(gw, "cmip"), "cmmac", str(gw, "device_mac"),
                "cmts", "cmts01.example", "device_type", r.q("device_type"), "mac", str(gw, "device_mac"), "input_mac", r.g(1),
                "speedy", down, "speedy_avg", down, "speedy_cmts", down, "prov_bwdn", planDown, "prov_bwup", planUp,
                "download_percentage", Math.round(down / planDown * 1000) / 10.0, "upload_percentage", Math.round(up / planUp * 1000) / 10.0,
                "uploadSpeedyAvg", up,
                "qmac", str(gw, "device_mac"), "sysdescr", str(gw, "long_desc"));
    }

    /**
     * GET /api/lightspeed/map/cpeinfo?fields=&sn=a,b: the Stream boxes that are online. A box of the account that is
     * not installed yet ("installed": false) is plugged in and booting: it shows up after pollsUntilFound lookups of
     * its serial number, and from then on it is installed (the account then reports its MAC).
     */
    Object cpeInfo(Router.Req r) {
        List<String> wanted = r.q("sn") == null || r.q("sn").isBlank() ? List.of() : Arrays.asList(r.q("sn").split(","));
        JsonArray out = new JsonArray();
        for (JsonElement e : st.a("streamBoxes")) {
            JsonObject b = e.getAsJsonObject();
            if (!bool(b, "online", true)) continue;
            if (!wanted.isEmpty() && wanted.stream().noneMatch(w -> w.trim().equalsIgnoreCase(str(b, "device_serial")))) continue;
            if (!bool(b, "installed", true)) {
                int left = integer(b, "pollsUntilFound", 2) - 1;
                b.addProperty("pollsUntilFound", left);
                if (left > 0) continue;
                b.addProperty("installed", true);
            }
            out.add(obj("serialnumber", str(b, "device_serial"), "macaddress", str(b, "device_mac")));
        }
        return out;
    }

    /** POST api/account/ip -> IPCheckResponse (is the phone on the home network?). */
    Object ipCheck(Router.Req r) {
        JsonObject gw = gw(), x = st.o("xtender");
        boolean home = bool(x, "isInHome", true);
        JsonObject g = obj("ADDRSABLE", "Y", "BNUMB", "", "BOXEQUIP", "", "OUTLET", 1, "accesstech", str(gw, "accesstech"),
                "device_mac", str(gw, "device_mac"), "device_serial", str(gw, "device_serial"), "device_type", str(gw, "device_type"),
                "downloadSpeedSupported", bool(gw, "downloadSpeedSupported", true), "function", str(gw, "function"), "ip", str(gw, "ip"),
                "long_desc", str(gw, "long_desc"), "opt60", "", "ratecodes", new JsonArray(), "short_desc", str(gw, "short_desc"),
                "smartwifi", str(gw, "smartwifi"), "status", str(gw, "status"));
        return obj("gateway", g, "homeIp", str(x, "homeIp"), "isInHome", home, "requestIp", home ? str(x, "homeIp") : "198.51.100.7");
    }

    // ---- LightspeedApi: nodes and profiles ----

    private JsonObject nodeItem(JsonObject d) {
        int pid = integer(d, "pid", 0);
        return obj("cma_category", str(d, "cma_category"), "cma_dev_type", str(d, "cma_dev_type"), "created_date", str(d, "created_date", "2023-01-05T10:00:00Z"),
                "friendlyname", str(d, "friendlyname"), "gwid", str(gw(), "device_mac"), "hostname", str(d, "hostname"), "vendor", str(d, "vendor"),
                "location", str(d, "location"), "mac", str(d, "mac"), "node_type", "client", "pid", pid, "profile", profileName(pid),
                "updated_date", str(d, "updated_date", "2023-01-05T10:00:00Z"));
    }

    Object allNodes(Router.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.a("devices")) out.add(nodeItem(e.getAsJsonObject()));
        return out;
    }

    /** POST /api/lightspeed/dbutils/setnode: rename a device, change its type or owner (pid), or rename an extender/gateway. */
    Object setNode(Router.Req r) {
        JsonArray data = new JsonArray();
        JsonArray items = r.body().has("devices") ? r.body().getAsJsonArray("devices") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject in = e.getAsJsonObject();
            String mac = str(in, "mac");
            JsonObject d = device(mac);
            if (d != null) {
                for (String k : new String[]{"friendlyname", "cma_category", "cma_dev_type"}) if (!str(in, k).isEmpty()) d.addProperty(k, str(in, k));
                // "profile" answers the profile the device left (the app clears it where it still shows), "" when it stayed
                int oldPid = integer(d, "pid", 0);
                String left = in.has("pid") && integer(in, "pid", 0) != oldPid ? profileName(oldPid) : "";
                if (in.has("pid")) d.addProperty("pid", integer(in, "pid", 0));
                d.addProperty("updated_date", now());
                JsonObject n = nodeItem(d);
                data.add(obj("friendlyname", str(n, "friendlyname"), "hostname", str(n, "hostname"), "nodeType", "client", "profile", left,
                        "cmaCategory", str(n, "cma_category"), "cmaDevType", str(n, "cma_dev_type"), "location", "", "pid", integer(n, "pid", 0),
                        "createdDate", str(n, "created_date"), "gwid", str(n, "gwid"), "updatedDate", now(), "mac", str(n, "mac")));
                continue;
            }
            JsonObject x = extender(mac);
            if (x != null && !str(in, "friendlyname").isEmpty()) x.addProperty("friendly_name", str(in, "friendlyname"));
            if (x == null && sameMac(mac, str(gw(), "device_mac")) && !str(in, "friendlyname").isEmpty()) gw().addProperty("cma_display_name", str(in, "friendlyname"));
            data.add(obj("friendlyname", str(in, "friendlyname"), "mac", mac, "nodeType", x != null ? "extender" : "gateway", "updatedDate", now()));
        }
        JsonObject o = obj("data", data, "error", 0, "desc", "success");
        o.addProperty("requestId", reqId());
        return o;
    }

    private static JsonObject profileItem(JsonObject p) {
        return obj("avatar_id", integer(p, "avatar_id", 0), "created_date", str(p, "created_date"), "master_bit", bool(p, "master_bit", false),
                "pid", integer(p, "pid", 0), "profile", str(p, "profile"), "updated_date", str(p, "updated_date"));
    }

    Object profiles(Router.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.a("profiles")) out.add(profileItem(e.getAsJsonObject()));
        return out;
    }

    /** POST api/lightspeed/dbutils/setprofile {avatar_id, profile, pid?}: add (no pid) or edit a household profile. */
    Object setProfile(Router.Req r) {
        JsonObject b = r.body();
        JsonArray ps = st.a("profiles");
        int pid = integer(b, "pid", 0);
        JsonObject p = pid == 0 ? null : find(ps, x -> integer(x, "pid", -1) == integer(b, "pid", 0));
        if (p == null) {
            int max = 0;
            for (JsonElement e : ps) max = Math.max(max, integer(e.getAsJsonObject(), "pid", 0));
            p = obj("pid", max + 1, "master_bit", ps.size() == 0, "created_date", now(), "paused", false);
            ps.add(p);
        }
        if (!str(b, "profile").isEmpty()) p.addProperty("profile", str(b, "profile"));
        if (b.has("avatar_id")) p.addProperty("avatar_id", integer(b, "avatar_id", 0));
        p.addProperty("updated_date", now());
        return ok("data", arr(profileItem(p)));
    }

    /** DELETE api/lightspeed/dbutils/setprofile {pid}: removes the profile; its devices become unassigned. */
    Object deleteProfile(Router.Req r) {
        int pid = integer(r.body(), "pid", r.q("pid") == null ? 0 : Integer.parseInt(r.q("pid")));
        JsonObject p = find(st.a("profiles"), x -> integer(x, "pid", -1) == pid);
        if (p == null) return Router.Reply.json(404, obj("error", 1, "desc", "profile not found"));
        st.a("profiles").remove(p);
        for (JsonElement e : st.a("devices")) if (integer(e.getAsJsonObject(), "pid", 0) == pid) e.getAsJsonObject().addProperty("pid", 0);
        st.a("accessProfiles").asList().removeIf(x -> integer(x.getAsJsonObject(), "pid", -1) == pid);
        return ok();
    }

    Object accessProfiles(Router.Req r) { return obj("data", st.a("accessProfiles").deepCopy(), "desc", "success"); }

    /** PUT /api/lightspeed/dbutils/accessprofiles: add or change a pause schedule (matched by id, else by pid + type). */
    Object putAccessProfile(Router.Req r) {
        JsonObject b = r.body();
        JsonArray aps = st.a("accessProfiles");
        JsonObject ap = !str(b, "id").isEmpty() ? findBy(aps, "id", str(b, "id"))
                : find(aps, x -> integer(x, "pid", -1) == integer(b, "pid", -2) && str(x, "type").equals(str(b, "type")));
        if (ap == null) {
            ap = obj("id", st.nextId("ap-"), "householdId", str(st.o("customer"), "homeId"));
            aps.add(ap);
        }
        for (String k : b.keySet()) if (!b.get(k).isJsonNull() && !k.equals("id")) ap.add(k, b.get(k));
        return obj("profile", ap.deepCopy(), "request_id", reqId(), "desc", "success");
    }

    // ---- LightspeedApi: internet pause ----

    /** GET /api/lightspeed/dbutils/internetpause[/pid/{pid} | /client/{mac}]. */
    Object internetPause(Router.Req r) {
        String by = r.g(1), v = r.g(2);
        JsonArray data = new JsonArray();
        for (JsonElement e : st.a("devices")) {
            JsonObject d = e.getAsJsonObject();
            if ("pid".equals(by) && integer(d, "pid", 0) != Integer.parseInt(v)) continue;
            if ("client".equals(by) && !sameMac(str(d, "mac"), v)) continue;
            data.add(obj("mac", str(d, "mac"), "paused", bool(d, "paused", false), "pausedBy", str(d, "pausedBy"), "type", "instant"));
        }
        JsonArray rules = new JsonArray();
        boolean profileRules = false;
        for (JsonElement e : st.a("accessProfiles")) {
            JsonObject ap = e.getAsJsonObject();
            if ("pid".equals(by) && integer(ap, "pid", -1) != Integer.parseInt(v)) continue;
            if (ap.has("restrictionRules")) {
                for (JsonElement rr : ap.getAsJsonArray("restrictionRules")) {
                    JsonObject rule = rr.getAsJsonObject();
                    if (!bool(rule, "enabled", true)) continue;
                    profileRules = true;
                    rules.add(obj("starTime", str(rule, "startTime"), "endTime", str(rule, "endTime"), "days", rule.get("days")));
                }
            }
        }
        return obj("data", data, "profile_restriction_rules", profileRules, "request_id", reqId(), "restrictionRules", rules);
    }

    /** PUT /api/lightspeed/dbutils/internetpause/pid/{pid}/{pause|unpause}: pauses the profile and all its devices. */
    Object pauseProfile(Router.Req r) {
        int pid = Integer.parseInt(r.g(1));
        boolean pause = "pause".equalsIgnoreCase(r.g(2));
        JsonObject p = find(st.a("profiles"), x -> integer(x, "pid", -1) == pid);
        if (p == null) return Router.Reply.json(404, obj("error", 1, "desc", "profile not found", "devices", new JsonArray()));
        p.addProperty("paused", pause);
        JsonArray devices = new JsonArray();
        for (JsonElement e : st.a("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (integer(d, "pid", 0) != pid) continue;
            d.addProperty("paused", pause);
            d.addProperty("pausedBy", pause ? "profile" : "");
            devices.add(obj("paused", pause, "type", "instant", "mac", str(d, "mac"), "pausedBy", str(d, "pausedBy")));
        }
        return ok("devices", devices, "isProfilePaused", pause);
    }

    /** PUT .../internetpause/client/{mac}/{type} and .../internetpause/pid/{pid}/{type}/{mac}: pause one device. */
    Object pauseClient(Router.Req r, String pid) {
        String mac = pid == null ? r.g(1) : r.g(3);
        boolean pause = "pause".equalsIgnoreCase(r.g(2));
        JsonObject d = device(mac);
        if (d == null) return Router.Reply.json(404, obj("error", 1, "desc", "device not found", "mac", mac));
        d.addProperty("paused", pause);
        d.addProperty("pausedBy", pause ? (pid == null ? "client" : "profile") : "");
        return ok("paused", pause, "type", "instant", "mac", str(d, "mac"), "pausedBy", str(d, "pausedBy"));
    }

    // ---- XtenderApi (gateway LAN web API) ----

    /** GET authApp.cmd?action=..: without tk it issues a token; with tk and hash it validates it. */
    Object gatewayAuth(Router.Req r) {
        String tk = r.q("tk");
        if (tk == null) {
            String t = Long.toHexString(Double.doubleToLongBits(Math.random()));
            st.rt.addProperty("gatewayToken", t);
            return obj("tk", t);
        }
        if (!tk.equals(str(st.rt, "gatewayToken"))) return Router.Reply.json(401, obj("tk", ""));
        st.rt.addProperty("gatewaySession", true);
        return obj("tk", tk);
    }

    Object identityCheck(Router.Req r) {
        JsonObject gw = gw(), x = st.o("xtender");
        return obj("eqModel", str(x, "eqModel", str(gw, "device_type")), "mac", str(gw, "device_mac"), "pad", "",
                "serialNumber", str(gw, "device_serial"), "smartMeshStatus", "enabled", "smartMeshSupport", "yes",
                "swVersion", str(x, "swVersion", str(gw, "firmware")), "wifiFreqSupported", arr("2.4GHz", "5GHz"), "wifiStdSupported", "ax");
    }

    Object gatewayLogout(Router.Req r) {
        st.rt.remove("gatewayToken");
        st.rt.addProperty("gatewaySession", false);
        return obj("status", "ok");
    }

    /** GET locallmngt.cmd?request=household/local/clients/{ip}/signal-qual&bandType=..: next pair of signalSequence. */
    Object signalQuality(Router.Req r) {
        JsonArray seq = st.o("xtender").getAsJsonArray("signalSequence");
        int i = integer(st.rt, "signalIndex", 0);
        st.rt.addProperty("signalIndex", i + 1);
        JsonElement pair = seq == null || seq.size() == 0 ? arr("good", "good") : seq.get(Math.min(i, seq.size() - 1));
        return obj("rssi_cat", pair, "sn", str(gw(), "device_serial"), "errors", new JsonArray());
    }
}
