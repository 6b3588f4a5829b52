/*
 * Stand-in for the app's servers (stubs/backend), written from the app's Retrofit interfaces and
 * models. This file holds the in-memory state: the seed (seed.json) loaded into one mutable JSON
 * tree, plus small JSON and date helpers shared by the handlers. Every write goes into this tree,
 * so later reads see it.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.WebSocket;

final class State {
    static final Gson GSON = new GsonBuilder().create();
    static final DateTimeFormatter RFC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private static final Pattern TODAY = Pattern.compile("^(date:)?today([+-]\\d+)?(?:T(\\d\\d):(\\d\\d))?$");

    /** The whole seed, mutated in place by writes. */
    final JsonObject s;
    /** Runtime-only state (sessions, uploads, chat log ...), reported by GET /_stub/state. */
    final JsonObject rt = new JsonObject();
    /** Open chat websockets (server side); chat events are pushed to each. */
    final List<WebSocket> chatSockets = new CopyOnWriteArrayList<>();
    private int seq = 1000;

    State(JsonObject seed) {
        this.s = seed;
        resolveDates(s);
    }

    /** Loads the seed: system property stubs.seed (a file path), else the class-path copy, else the source copy. */
    static State load() {
        try {
            String path = System.getProperty("stubs.seed");
            InputStream in = null;
            if (path != null && !path.isEmpty()) in = new FileInputStream(path);
            if (in == null) in = State.class.getResourceAsStream("/stubs/backend/seed.json");
            if (in == null) {
                Path p = Path.of("stubs/backend/src/stubs/backend/seed.json");
                if (!Files.exists(p)) p = Path.of("src/stubs/backend/seed.json");
                in = Files.newInputStream(p);
            }
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new State(JsonParser.parseReader(r).getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend: cannot load seed.json", e);
        }
    }

    // ---- ids, dates, tokens ----

    synchronized String nextId(String prefix) { return prefix + (++seq); }

    static String now() { return ZonedDateTime.now(ZoneOffset.UTC).format(RFC); }

    /** A card's readable "last updated" line, as the app shows it (e.g. "Last updated at 02:39 PM."). */
    static String lastUpdated() { return "Last updated at " + LocalTime.now().format(DateTimeFormatter.ofPattern("hh:mm a", java.util.Locale.US)) + "."; }

    static String day(int offset) { return LocalDate.now(ZoneOffset.UTC).plusDays(offset).atStartOfDay(ZoneOffset.UTC).format(RFC); }

    static long epochSeconds(String rfc) {
        try { return ZonedDateTime.parse(rfc, RFC.withZone(ZoneOffset.UTC)).toEpochSecond(); } catch (Exception e) { return 0; }
    }

    /** Replaces the seed's relative dates (see the seed's _comment) with real ones. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolveDates(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = TODAY.matcher(e.getAsString());
            if (m.matches()) {
                LocalDate d = LocalDate.now(ZoneOffset.UTC).plusDays(m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
                if (m.group(1) != null) return new JsonPrimitive(d.toString());
                LocalTime t = m.group(3) == null ? LocalTime.MIDNIGHT : LocalTime.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
                return new JsonPrimitive(d.atTime(t).atZone(ZoneOffset.UTC).format(RFC));
            }
        }
        return e;
    }

    /** An unsigned JWT (the app only decodes it, e.g. for the "eoid" claim). */
    static String jwt(JsonObject claims) {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        return b.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString("stand-in-signature".getBytes(StandardCharsets.UTF_8));
    }

    // ---- JSON helpers ----

    JsonObject o(String key) { return s.getAsJsonObject(key); }

    JsonArray a(String key) {
        if (!s.has(key) || !s.get(key).isJsonArray()) s.add(key, new JsonArray());
        return s.getAsJsonArray(key);
    }

    /** Runtime list, created on first use. */
    JsonArray log(String key) {
        if (!rt.has(key)) rt.add(key, new JsonArray());
        return rt.getAsJsonArray(key);
    }

    /** Builds an object from key/value pairs; values go through Gson unless already JSON. Null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(tree(x));
        return a;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String k) { return str(o, k, ""); }

    static String str(JsonObject o, String k, String def) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return def;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k, double def) {
        try { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : def; } catch (Exception e) { return def; }
    }

    static int integer(JsonObject o, String k, int def) { return (int) num(o, k, def); }

    static boolean bool(JsonObject o, String k, boolean def) {
        try { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsBoolean() : def; } catch (Exception e) { return def; }
    }

    static JsonObject child(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    static JsonObject find(JsonArray a, Predicate<JsonObject> p) {
        for (JsonElement e : a) if (e.isJsonObject() && p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    static JsonObject findBy(JsonArray a, String key, String value) {
        return find(a, x -> value != null && value.equalsIgnoreCase(str(x, key)));
    }

    /** Copies an object without the given keys (used to hide internal seed fields from the wire). */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    /** MAC compare that ignores case and separators. */
    static boolean sameMac(String a, String b) {
        return a != null && b != null && a.replaceAll("[^0-9A-Fa-f]", "").equalsIgnoreCase(b.replaceAll("[^0-9A-Fa-f]", ""));
    }

    static JsonElement parse(String text) {
        try { return text == null || text.isBlank() ? new JsonObject() : JsonParser.parseString(text); } catch (Exception e) { return new JsonObject(); }
    }
}
