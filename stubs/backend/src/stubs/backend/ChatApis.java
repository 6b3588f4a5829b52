/*
 * Stand-in for the app's servers (stubs/backend), written from the app's Retrofit interfaces and
 * models. This part is the chat SDK's backend (com/dradalin/chatsdk), following api/AuthApi.kt
 * (POST api/v2/customer/auth -> ASAPPSession with session_id/session_token/company_id/customer_id and
 * authenticated_time in microseconds (repository/UserManager.kt sessionAuthTime),
 * POST api/v2/websocket/request -> WebSocketResponse {url}), api/SettingsApi.kt (models/SDKSettings.kt,
 * SDKFileUploadSettings.kt, RedactionRule.kt), api/ConversationApi.kt + api/model/*.kt (every call
 * posts {"CompanyId", "Params": {...}}), api/DeepLinkApi.kt, api/FileUploadApi.kt, api/UserDeviceApi.kt
 * (RegisterDeviceResponse {"Device": {"DeviceId"}}), api/AnalyticsApi.kt, api/EwtApi.kt,
 * api/ChatInsteadApi.kt (GET api/v1/chatinstead), metrics/MetricsApi.kt (token + analytics/{endpoint}
 * on the metrics host) and the websocket code in repository/socket (ASAPPWebSocket connects to
 * api/v2/websocket<url>; SocketMessage parses "Event|<json>", "Response|<id>|<content>").
 *
 * Events (events/ASAPPEvent.kt): CustomerId, IssueId, EventTime (microseconds), EventType
 * (events/EventType.kt), EphemeralType, EventFlags (bit 0 set = sent by the customer), EventJSON,
 * EventId, EventIdPrevious; each event chains to the one before (repository/storage/EventLog.kt) and
 * the message list compares event ids as strings (chatmessages/ChatMessagesAdapter.kt), so ids are
 * zero-padded. EventJSON is read by events/ASAPPEventPayload.kt: Text, UIMessageID, IsRichText,
 * userCanTypeResponse, quickReplies / buttons ([{title, action: {type, content}}], views/cui/
 * ASAPPButtonItem.kt, actions/ASAPPAction.kt), optionally wrapped in ClientMessage; a picture or
 * document event carries FileURL, MimeType, Width, Height, FileSize (chatmessages/ASAPPChatMessageFile.kt).
 * Component views (srs/SRSComponentData.kt, components/Component.kt): {title, root: {type, name,
 * content}, buttons}; an api action's reply (actions/ASAPPAPIActionResponse.kt) {type: "finish", ...}.
 *
 * The conversation: entering chat (or asking a new question) gets the virtual agent's greeting with
 * quick replies (state SRS). "Chat with an agent" queues the customer (InQueue, wait time shown);
 * an agent joins on the next wait-time poll or customer message (Live) and answers each text.
 * "Update my contact info" offers a form (component view "ContactInfo") whose submit (api action
 * customer/SubmitContactInfo) is recorded and confirmed; "Show my bill" sends a picture. End chat
 * goes back to SRS. Uploads become picture/document events served back under api/http/files/<id>.
 * The customer has read the conversation up to its last event when the SDK loads it (GetEvents) or
 * the customer writes in it; GetConversationState counts the agent's messages after that.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static stubs.backend.State.*;

final class ChatApis {
    private static final int TEXT = 1, NEW_REP = 3, CONVERSATION_END = 4, PICTURE = 5, ISSUE_ENQUEUED = 8, SRS = 22, DOCUMENT = 60;
    /** A 1x1 PNG, the stand-in's bill picture. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private final State st;

    ChatApis(State st) { this.st = st; }

    private JsonObject cfg() { return st.o("chat"); }

    private JsonObject chat() {
        if (!st.rt.has("chat")) st.rt.add("chat", obj("events", new JsonArray(), "conversationState", "SRS", "issueId", st.nextId("issue-"), "files", new JsonObject()));
        return st.rt.getAsJsonObject("chat");
    }

    private JsonArray events() { return chat().getAsJsonArray("events"); }

    private String state() { return str(chat(), "conversationState", "SRS"); }

    private void setState(String s) { chat().addProperty("conversationState", s); }

    /** Appends an event to the conversation and pushes it to every open chat websocket. */
    private JsonObject event(int type, int flags, JsonObject eventJson) {
        JsonArray evs = events();
        String prev = evs.size() == 0 ? "" : str(evs.get(evs.size() - 1).getAsJsonObject(), "EventId");
        JsonObject e = obj("CustomerId", integer(cfg(), "customerId", 1), "IssueId", str(chat(), "issueId"),
                "EventTime", System.currentTimeMillis() * 1000, "EventType", type, "EphemeralType", 0, "EventFlags", flags,
                "EventJSON", eventJson.toString(), "EventId", String.format("%012d", Long.parseLong(st.nextId(""))), "EventIdPrevious", prev);
        evs.add(e);
        for (WebSocket ws : st.chatSockets) ws.send("Event|" + e);
        return e;
    }

    private static JsonObject button(String title, String type, JsonObject content) {
        return obj("title", title, "action", obj("type", type, "content", content));
    }

    /** The virtual agent's greeting: rich text (markdown) with the quick replies. */
    private void greet() {
        setState("SRS");
        JsonArray qr = arr(button("Chat with an agent", "treewalk", obj("classification", "AGENT", "messageText", "Chat with an agent")),
                button("Update my contact info", "treewalk", obj("classification", "FORM", "messageText", "Update my contact info")),
                button("Show my bill", "treewalk", obj("classification", "BILL", "messageText", "Show my bill")));
        event(SRS, 0, obj("ClientMessage", obj("Text", str(cfg(), "assistantGreeting", "Hi! I'm the **virtual assistant**. How can I help?"),
                "IsRichText", true, "userCanTypeResponse", true, "quickReplies", qr)));
    }

    /** The customer has read every event so far. */
    private void markRead() { chat().addProperty("readUpTo", events().size()); }

    /** The agent's messages (text, picture, document) after the customer last read. */
    private int unread() {
        int n = 0;
        for (int i = integer(chat(), "readUpTo", 0); i < events().size(); i++) {
            JsonObject e = events().get(i).getAsJsonObject();
            int type = e.get("EventType").getAsInt();
            if ((e.get("EventFlags").getAsInt() & 1) == 0 && (type == TEXT || type == PICTURE || type == DOCUMENT)) n++;
        }
        return n;
    }

    private void agentJoins() {
        setState("Live");
        event(NEW_REP, 0, obj("RepName", str(cfg(), "agentName"), "Name", str(cfg(), "agentName")));
        event(TEXT, 0, obj("Text", str(cfg(), "greeting"), "IsRichText", true));
    }

    // ---- auth and websocket ----

    Object auth(Router.Req r) {
        chat().add("lastAuth", r.body());
        String token = st.nextId("chat-session-");
        chat().addProperty("sessionToken", token);
        JsonObject c = st.o("customer");
        return obj("session_id", st.nextId("sid-"), "session_token", token, "authenticated_time", System.currentTimeMillis() * 1000,
                "company_id", integer(cfg(), "companyId", 1), "customer_id", integer(cfg(), "customerId", 1),
                "customer_guid", str(c, "eoid"), "customer_primary_identifier", str(c, "username"));
    }

    /** The SDK appends the returned url to ws(s)://<host>/api/v2/websocket. */
    Object websocketRequest(Router.Req r) {
        return obj("url", "?session=" + str(chat(), "sessionToken", "anonymous"));
    }

    Object websocket(Router.Req r) {
        State state = st;
        return Router.Reply.ws(new WebSocketListener() {
            @Override public void onOpen(WebSocket ws, Response response) { state.chatSockets.add(ws); }

            @Override public void onClosing(WebSocket ws, int code, String reason) { state.chatSockets.remove(ws); ws.close(1000, null); }

            @Override public void onClosed(WebSocket ws, int code, String reason) { state.chatSockets.remove(ws); }

            @Override public void onFailure(WebSocket ws, Throwable t, Response response) { state.chatSockets.remove(ws); }
        });
    }

    // ---- HTTP: api/http/v1/customer/<Op> ----

    /** SDKSettings: client redaction of card numbers (all but the last 4 digits), photo upload, persistent notification. */
    private static JsonObject sdkSettings() {
        JsonObject cardRule = obj("Category", "PAYMENT_CARD", "Type", 1, "Search", obj("Type", "regex", "Value", "\\b\\d{13,19}\\b"),
                "Replacements", arr(obj("Search", "\\d(?=\\d{4})", "Replace", "*")));
        return obj("RedactionRules", arr(cardRule), "IsClientRedactionEnabled", true, "IsPhotoUploadingEnabled", true,
                "IsDocumentUploadingEnabled", true, "SupportedUploadMIMETypes", arr("image/*", "application/pdf"), "ShowSendingIndicatorThresholdMS", 1000,
                "GlobalRequestTimeoutMS", 15000, "InputUiEnterChatDelayMS", 0, "ShowAutocomplete", false,
                "ShowAutocompleteInGenerativeAgent", false, "IsPersistentNotificationEnabled", true, "IsV2FileUploadEnabled", false,
                "PersistentNotificationPollInterval", 30000);
    }

    private static JsonObject contactForm() {
        JsonArray items = arr(obj("type", "label", "content", obj("text", "Where can we reach you?")),
                obj("type", "textInput", "name", "email", "required", true, "content", obj("placeholder", "Email")),
                obj("type", "textInput", "name", "phone", "content", obj("placeholder", "Phone")),
                obj("type", "button", "content", obj("title", "Submit", "action", obj("type", "api", "content", obj("requestPath", "customer/SubmitContactInfo")))));
        return obj("title", "Contact info", "root", obj("type", "stackView", "content", obj("items", items)));
    }

    /** Stores an upload and posts it as a picture or document event from the customer. */
    private JsonObject upload(Router.Req r, JsonObject params, boolean picture) {
        String id = st.nextId("f-");
        String mime = str(params, "MimeType", picture ? "image/jpeg" : "application/octet-stream");
        chat().getAsJsonObject("files").add(id, obj("mime", mime, "data", str(r.body(), "BinaryData")));
        JsonObject file = obj("FileURL", "http://" + r.host() + "/api/http/files/" + id, "MimeType", mime, "FileSize", params.get("FileSize"),
                "Width", params.get("PictureWidth"), "Height", params.get("PictureHeight"), "FileName", params.get("FileName"));
        JsonObject e = event(picture ? PICTURE : DOCUMENT, 1, file);
        chat().getAsJsonObject("files").getAsJsonObject(id).addProperty("eventId", str(e, "EventId"));
        event(TEXT, 0, obj("Text", "Thanks, I've received your file."));
        return new JsonObject();
    }

    /** A customer message (text or SRS): echoed, then answered by whoever holds the conversation. */
    private void customerMessage(JsonObject params) {
        String text = str(params, "Text"), ui = str(params, "UIMessageID", null), cls = str(params, "Classification");
        chat().addProperty("lastCustomerText", text);
        JsonObject mine = obj("Text", text);
        if (ui != null) mine.addProperty("UIMessageID", ui);
        event(TEXT, 1, mine);
        markRead();
        if ("InQueue".equals(state())) agentJoins();
        else if ("AGENT".equals(cls) || (!"Live".equals(state()) && text.toLowerCase().contains("agent"))) {
            setState("InQueue");
            event(ISSUE_ENQUEUED, 0, obj("Text", "Connecting you with an agent."));
        } else if ("FORM".equals(cls)) {
            event(SRS, 0, obj("ClientMessage", obj("Text", "Please fill in this short form.",
                    "buttons", arr(button("Open form", "componentView", obj("name", "ContactInfo"))))));
        } else if ("BILL".equals(cls)) {
            event(PICTURE, 0, obj("FileURL", "http://" + str(chat(), "host") + "/api/http/files/bill.png", "MimeType", "image/png", "Width", 1, "Height", 1, "FileSize", 70));
        } else if ("Live".equals(state())) {
            event(TEXT, 0, obj("Text", str(cfg(), "replyPrefix") + text));
        } else {
            event(SRS, 0, obj("ClientMessage", obj("Text", str(cfg(), "replyPrefix") + text, "userCanTypeResponse", true)));
        }
    }

    Object customerCall(Router.Req r) {
        String op = r.g(1).toLowerCase();
        JsonObject body = r.body(), params = child(body, "Params") == null ? new JsonObject() : child(body, "Params");
        chat().addProperty("host", r.host());
        switch (op) {
            case "getsdksettings": return sdkSettings();
            case "getfileuploadconfiguration": return obj("IsV2FileUploadEnabled", false, "Types", new JsonArray());
            case "updatecontext": case "updatecustomersession": case "notifytyping": return new JsonObject();
            case "pushregister": {
                String id = st.nextId("device-");
                chat().add("pushDevice", obj("DeviceId", id, "RegistrationToken", str(params, "RegistrationToken")));
                return obj("Device", obj("DeviceId", id));
            }
            case "pushderegister": chat().remove("pushDevice"); return new JsonObject();
            case "analytics": log("chatAnalytics", params.get("Event")); return new JsonObject();
            case "getdownloadurl": {
                String eventId = str(params, "EventId");
                for (String id : chat().getAsJsonObject("files").keySet()) {
                    if (eventId.equals(str(chat().getAsJsonObject("files").getAsJsonObject(id), "eventId"))) return obj("DownloadUrl", "http://" + r.host() + "/api/http/files/" + id);
                }
                return Router.Reply.json(404, obj("ErrorMessage", "no such file"));
            }
            case "sendfilemessage": return upload(r, params, str(params, "MimeType").startsWith("image/"));
            case "sendpicturemessage": return upload(r, params, true);
            case "enterchat":
                chat().add("lastIntent", params.get("Intent"));
                if (events().size() == 0 || "SRS".equals(state())) greet();
                return new JsonObject();
            case "ask": greet(); return new JsonObject();
            case "getevents": {
                String before = str(params, "BeforeEventId", null);
                int limit = integer(params, "Limit", 50);
                JsonArray page = new JsonArray();
                for (int i = events().size() - 1; i >= 0 && page.size() < limit; i--) {
                    JsonObject e = events().get(i).getAsJsonObject();
                    if (before == null || str(e, "EventId").compareTo(before) < 0) page.add(e);
                }
                JsonArray out = new JsonArray();
                for (int i = page.size() - 1; i >= 0; i--) out.add(page.get(i));
                markRead();
                return obj("Events", out, "ConversationState", state());
            }
            case "getconversationstate": return obj("ConversationState", state(), "UnreadMessages", unread());
            case "sendtextmessage": case "sendsrsmessage": customerMessage(params); return new JsonObject();
            case "endconversation":
                setState("SRS");
                event(CONVERSATION_END, 0, new JsonObject());
                return new JsonObject();
            case "autocomplete": return obj("Suggestions", new JsonArray(), "ResponseId", st.nextId("ac-"));
            case "resolvelink": return obj("Type", "WEB", "ResolvedLink", "https://www.acme.example/support");
            case "getcomponentview": return contactForm();
            case "submitcontactinfo":
                chat().add("lastForm", parse(str(params, "Data", "{}")));
                event(TEXT, 0, obj("Text", "Thanks, your contact info is saved."));
                return obj("type", "finish", "content", obj("type", "finish"));
            default: return new JsonObject();
        }
    }

    /** POST /api/http/v1/customer/getRealtimeWaitData -> EwtApi.Response: shown while queued; the agent joins on the next poll. */
    Object waitTime(Router.Req r) {
        boolean queued = "InQueue".equals(state());
        if (queued && chat().has("ewtPolled")) agentJoins();
        if (queued) chat().addProperty("ewtPolled", true); else chat().remove("ewtPolled");
        return obj("ShouldDisplayRealtimeWaitData", queued, "EWTDisplayType", queued ? "range" : "hide", "EWTLowerBoundMinutes", 1,
                "EWTUpperBoundMinutes", 3, "QueuePositionDisplayType", queued ? "show" : "hide", "QueuePosition", queued ? 0 : -1,
                "TimeToNextPollSeconds", 5);
    }

    /** Other api/http/... calls: files uploaded (and the bill picture), else server-driven actions, logged and answered {}. */
    Object otherCall(Router.Req r) {
        String path = r.g(1);
        if (path.equals("files/bill.png")) return Router.Reply.bytes("image/png", Base64.getDecoder().decode(PNG));
        if (path.startsWith("files/")) {
            JsonObject f = child(chat().getAsJsonObject("files"), path.substring(6));
            return f == null ? Router.Reply.json(404, new JsonObject()) : Router.Reply.bytes(str(f, "mime"), Base64.getDecoder().decode(str(f, "data")));
        }
        log("chatCalls", obj("method", r.method, "path", r.path));
        return new JsonObject();
    }

    private void log(String key, Object entry) {
        JsonArray log = st.log(key);
        log.add(tree(entry));
        while (log.size() > 100) log.remove(0);
    }

    /** GET api/v1/chatinstead -> ChatInsteadApi.ChatInsteadResponse, the company's settings in the state (seed chat.chatInstead; the SDK's chat channel is "androidSDK"). */
    Object chatInstead(Router.Req r) {
        JsonObject settings = child(cfg(), "chatInstead");
        return settings == null ? new JsonObject() : settings; // every field has a default: not enabled
    }

    // ---- metrics host ----

    Object metricsToken(Router.Req r) { return obj("access_token", "metrics-" + st.nextId("t-")); }

    /** POST analytics/{endpoint} (gzip body) -> EventsResponse {settings, events_processed}; the events are logged. */
    Object metricsEvents(Router.Req r) {
        JsonArray evs = r.body().has("events") && r.body().get("events").isJsonArray() ? r.body().getAsJsonArray("events") : new JsonArray();
        for (int i = 0; i < evs.size(); i++) log("metricsEvents", evs.get(i));
        st.rt.addProperty("metricsEventCount", integer(st.rt, "metricsEventCount", 0) + evs.size());
        return obj("settings", obj("batch_size", 50, "min_batch_period_seconds", 5, "max_batch_period_seconds", 30,
                "persisted_events", 500, "minimum_priority", 0), "events_processed", evs.size());
    }
}
