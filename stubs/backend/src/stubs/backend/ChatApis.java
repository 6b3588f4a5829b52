/*
 * Stand-in for the app's servers (stubs/backend), written from the app's Retrofit interfaces and
 * models. This part is the chat SDK's backend (com/dradalin/chatsdk), following api/AuthApi.kt
 * (POST api/v2/customer/auth -> ASAPPSession with session_id/session_token/company_id/customer_id,
 * POST api/v2/websocket/request -> WebSocketResponse), api/SettingsApi.kt (SDKSettings keys),
 * api/EwtApi.kt, api/FileUploadApi.kt, api/UserDeviceApi.kt, api/AnalyticsApi.kt,
 * metrics/MetricsApi.kt (token + analytics/{endpoint} on the metrics host), and the websocket code
 * in repository/socket (ASAPPWebSocket connects to api/v2/websocket<url>; SocketMessage parses
 * "Event|<json>", "Response|<id>|<content>", "ResponseError|<id>|<content>") and
 * events/ASAPPEvent.kt (CustomerId, IssueId, EventTime in microseconds, EventType, EphemeralType,
 * EventFlags (bit 0 set = sent by the customer), EventJSON, EventId, EventIdPrevious chained).
 *
 * GUESSED: ConversationApi, DeepLinkApi, ChatInsteadApi and the api.model request/response classes
 * are missing from the tree. Every POST api/http/v1/customer/<Op> is served by name (case ignored):
 * EnterChat, GetEvents/GetHistory, SendTextMessage/SendSRSMessage, NotifyTyping,
 * GetConversationState, EndConversation, Ask, Autocomplete, GetComponentView, ResolveLink,
 * UpdateCustomerSession; anything else answers {}. The outgoing text is read from the first
 * "Text"/"text"/"Message" string anywhere in the body. Replies use PascalCase keys:
 * history {"Events": [...], "ConversationState": "Live"}, state {"ConversationState": ...}.
 * A text event's EventJSON is {"Text": "..."}. On EnterChat a live agent joins (EventType 3,
 * NEW_REP) and greets; each customer text is echoed (flags 1) and answered by the agent (flags 0).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static stubs.backend.State.*;

final class ChatApis {
    private static final int TEXT = 1, NEW_REP = 3, CONVERSATION_END = 4;
    private static final Pattern REQUEST = Pattern.compile("^[A-Za-z]+\\|(\\d+)\\|.*", Pattern.DOTALL);
    private final State st;

    ChatApis(State st) { this.st = st; }

    private JsonObject cfg() { return st.o("chat"); }

    private JsonObject chat() {
        if (!st.rt.has("chat")) st.rt.add("chat", obj("events", new JsonArray(), "conversationState", "SRS", "issueId", st.nextId("issue-")));
        return st.rt.getAsJsonObject("chat");
    }

    private JsonArray events() { return chat().getAsJsonArray("events"); }

    /** Appends an event to the conversation and pushes it to every open chat websocket. */
    private JsonObject event(int type, int flags, JsonObject eventJson) {
        JsonArray evs = events();
        String prev = evs.size() == 0 ? "" : str(evs.get(evs.size() - 1).getAsJsonObject(), "EventId");
        JsonObject e = obj("CustomerId", integer(cfg(), "customerId", 1), "IssueId", str(chat(), "issueId"),
                "EventTime", System.currentTimeMillis() * 1000, "EventType", type, "EphemeralType", 0, "EventFlags", flags,
                "EventJSON", eventJson.toString(), "EventId", st.nextId("ev-"), "EventIdPrevious", prev);
        evs.add(e);
        for (WebSocket ws : st.chatSockets) ws.send("Event|" + e);
        return e;
    }

    // ---- auth and websocket ----

    Object auth(Router.Req r) {
        chat().add("lastAuth", r.body());
        String token = st.nextId("chat-session-");
        chat().addProperty("sessionToken", token);
        JsonObject c = st.o("customer");
        return obj("session_id", st.nextId("sid-"), "session_token", token, "authenticated_time", System.currentTimeMillis() / 1000,
                "company_id", integer(cfg(), "companyId", 1), "customer_id", integer(cfg(), "customerId", 1),
                "customer_guid", str(c, "eoid"), "customer_primary_identifier", str(c, "username"));
    }

    /** The SDK appends the returned url to wss://<host>/api/v2/websocket. */
    Object websocketRequest(Router.Req r) {
        String url = "?session=" + str(chat(), "sessionToken", "anonymous");
        return obj("url", url, "Url", url);
    }

    Object websocket(Router.Req r) {
        State state = st;
        return Router.Reply.ws(new WebSocketListener() {
            @Override public void onOpen(WebSocket ws, Response response) { state.chatSockets.add(ws); }

            @Override public void onMessage(WebSocket ws, String text) {
                Matcher m = REQUEST.matcher(text);
                String id = m.matches() ? m.group(1) : str(State.parse(text).isJsonObject() ? State.parse(text).getAsJsonObject() : null, "RequestId", null);
                if (id != null) ws.send("Response|" + id + "|{}");
            }

            @Override public void onClosing(WebSocket ws, int code, String reason) { state.chatSockets.remove(ws); ws.close(1000, null); }

            @Override public void onClosed(WebSocket ws, int code, String reason) { state.chatSockets.remove(ws); }

            @Override public void onFailure(WebSocket ws, Throwable t, Response response) { state.chatSockets.remove(ws); }
        });
    }

    // ---- HTTP: api/http/v1/customer/<Op> ----

    private static JsonObject sdkSettings() {
        return obj("RedactionRules", new JsonArray(), "IsClientRedactionEnabled", false, "IsPhotoUploadingEnabled", false,
                "IsDocumentUploadingEnabled", false, "SupportedUploadMIMETypes", arr("image/*"), "ShowSendingIndicatorThresholdMS", 1000,
                "GlobalRequestTimeoutMS", 15000, "InputUiEnterChatDelayMS", 0, "ShowAutocomplete", false,
                "ShowAutocompleteInGenerativeAgent", false, "IsPersistentNotificationEnabled", false, "IsV2FileUploadEnabled", false,
                "PersistentNotificationPollInterval", 30000);
    }

    /** The first string under one of the names, searched depth-first. */
    private static String findString(JsonElement e, String... names) {
        if (e == null) return null;
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                for (String n : names) {
                    if (en.getKey().equalsIgnoreCase(n) && en.getValue().isJsonPrimitive()) return en.getValue().getAsString();
                }
            }
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                String s = findString(en.getValue(), names);
                if (s != null) return s;
            }
        }
        return null;
    }

    private String state() { return str(chat(), "conversationState", "SRS"); }

    Object customerCall(Router.Req r) {
        String op = r.g(1).toLowerCase();
        JsonObject body = r.body();
        switch (op) {
            case "getsdksettings": return sdkSettings();
            case "getfileuploadconfiguration": return new JsonObject();
            case "pushregister": {
                String id = st.nextId("push-");
                chat().addProperty("pushDevice", id);
                return obj("DeviceId", id, "deviceId", id);
            }
            case "getdownloadurl": {
                String url = "http://" + r.host() + "/api/http/files/" + st.nextId("f-");
                return obj("DownloadUrl", url, "Url", url, "url", url);
            }
            case "sendfilemessage":
            case "sendpicturemessage":
                event(TEXT, 1, obj("Text", "[attachment]"));
                event(TEXT, 0, obj("Text", "Thanks, I've received your file."));
                return new JsonObject();
            default:
                break;
        }
        if (op.contains("enterchat")) {
            chat().add("lastIntent", body);
            if (!"Live".equals(state())) {
                chat().addProperty("conversationState", "Live");
                event(NEW_REP, 0, obj("RepName", str(cfg(), "agentName"), "Name", str(cfg(), "agentName")));
                event(TEXT, 0, obj("Text", str(cfg(), "greeting")));
            }
            return new JsonObject();
        }
        if (op.contains("history") || op.contains("events")) return obj("Events", events().deepCopy(), "ConversationState", state());
        if (op.contains("conversationstate")) return obj("ConversationState", state(), "IsLiveChat", "Live".equals(state()));
        if (op.contains("sendtext") || op.contains("sendsrs") || op.contains("textmessage")) {
            String text = findString(body, "Text", "Message", "Data");
            if (text == null) text = "";
            String ui = findString(body, "UIMessageId", "UiMessageId", "ClientMessageId");
            JsonObject mine = obj("Text", text);
            if (ui != null) mine.addProperty("UIMessageId", ui);
            event(TEXT, 1, mine);
            if (!"Live".equals(state())) chat().addProperty("conversationState", "Live");
            event(TEXT, 0, obj("Text", str(cfg(), "replyPrefix") + text));
            return new JsonObject();
        }
        if (op.contains("endconversation") || op.equals("end")) {
            chat().addProperty("conversationState", "SRS");
            event(CONVERSATION_END, 0, obj("Text", "Chat ended"));
            return new JsonObject();
        }
        if (op.contains("autocomplete")) return obj("Suggestions", new JsonArray(), "ResponseId", st.nextId("ac-"));
        if (op.contains("resolvelink")) return obj("Type", "WEB", "ResolvedLink", "https://www.acme.example/support");
        if (op.contains("componentview")) return obj("View", obj("type", "stackView", "content", obj("items", new JsonArray())));
        return new JsonObject();
    }

    /** POST /api/http/v1/customer/getRealtimeWaitData -> EwtApi.Response (hidden; no queue). */
    Object waitTime(Router.Req r) {
        return obj("ShouldDisplayRealtimeWaitData", false, "EWTDisplayType", "hide", "EWTLowerBoundMinutes", 0, "EWTUpperBoundMinutes", 0,
                "QueuePositionDisplayType", "hide", "QueuePosition", -1, "TimeToNextPollSeconds", 30);
    }

    /** Other api/http/... calls (server-driven API actions, analytics, file downloads): logged, answered {}. */
    Object otherCall(Router.Req r) {
        JsonArray log = st.log("chatCalls");
        log.add(obj("method", r.method, "path", r.path));
        while (log.size() > 100) log.remove(0);
        return new JsonObject();
    }

    Object chatInstead(Router.Req r) { return obj("Channels", new JsonArray()); }

    // ---- metrics host ----

    Object metricsToken(Router.Req r) { return obj("access_token", "metrics-" + st.nextId("t-")); }

    /** POST analytics/{endpoint} (gzip body) -> EventsResponse {settings, events_processed}. */
    Object metricsEvents(Router.Req r) {
        JsonObject b = r.body();
        int n = b.has("events") && b.get("events").isJsonArray() ? b.getAsJsonArray("events").size() : 0;
        st.rt.addProperty("metricsEvents", integer(st.rt, "metricsEvents", 0) + n);
        return obj("settings", obj("batch_size", 50, "min_batch_period_seconds", 30, "max_batch_period_seconds", 300,
                "persisted_events", 500, "minimum_priority", 0), "events_processed", n);
    }
}
