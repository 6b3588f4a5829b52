/*
 * Stand-in for the app's servers (stubs/backend), written from the app's Retrofit interfaces and
 * models. One okhttp3 MockWebServer with a path-routing Dispatcher (Router) serves every host the
 * app calls: its REST API (https://api.example: auth, account, settings, config, devices, client
 * errors, lightspeed/wifi management, maui bill pay, public/ self-setup, appointments), the local
 * gateway web API (http://192.168.1.1, XtenderApi), the chat SDK (HTTP + websocket + metrics), the
 * customer-connect SDK collector and the speed-test hosts. The app points all of those hosts at
 * baseUrl(). State lives in memory, loaded from seed.json (class path /stubs/backend/seed.json, or
 * the file named by system property stubs.seed); GET /_stub/state shows it, POST /_stub/reset
 * reloads it.
 *
 * Use from a test:   StandInBackend b = StandInBackend.start(0); ... b.baseUrl() ... b.shutdown();
 * Run standalone:    java -cp <classes + mockwebserver, okhttp, okio, gson, kotlin-stdlib, junit>
 *                        stubs.backend.StandInBackend [port]
 */
package stubs.backend;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

public final class StandInBackend {
    private final MockWebServer server;
    private final Router router;

    private StandInBackend(MockWebServer server, Router router) {
        this.server = server;
        this.router = router;
    }

    /** Starts on the given port (0 = any free port) on 127.0.0.1. */
    public static StandInBackend start(int port) {
        try {
            Router router = new Router(State.load());
            MockWebServer server = new MockWebServer();
            server.setDispatcher(router);
            server.start(InetAddress.getByName("127.0.0.1"), port);
            return new StandInBackend(server, router);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend: cannot start on port " + port, e);
        }
    }

    /** For example http://127.0.0.1:PORT/ */
    public String baseUrl() { return "http://127.0.0.1:" + server.getPort() + "/"; }

    public int port() { return server.getPort(); }

    /** The current state as JSON (seed plus every change made since), for test assertions. */
    public String stateJson() { return router.state().s.toString(); }

    /** "METHOD path body" of each request served so far. */
    public java.util.List<String> requests() { return new java.util.ArrayList<>(router.log); }

    /** Changes the state in place (as a seed edit would), for a test that needs another backend answer mid-run. */
    public void edit(java.util.function.Consumer<com.google.gson.JsonObject> change) {
        synchronized (router) { change.accept(router.state().s); }
    }

    /** Back to the seed. */
    public void reset() { router.reset(); }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
            // already stopped
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInBackend b = start(port);
        System.out.println("Stand-in backend listening on " + b.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(b::shutdown));
        Thread.currentThread().join();
    }
}
