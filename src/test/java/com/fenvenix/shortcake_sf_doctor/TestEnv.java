package com.fenvenix.shortcake_sf_doctor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenvenix.shortcake_sf_doctor.service.LoginService;
import com.fenvenix.standin.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Shared test set-up: the backend stand-in and waiting for the app's asynchronous work. */
public final class TestEnv {

    /**
     * Static, so it outlives each test; the port stays the same and only the data is reloaded.
     */
    private static BackendServer backend;

    private TestEnv() {
    }

    /** Starts the backend stand-in once (free loopback port), reloads the sample data, points server.url at it. */
    public static BackendServer startBackend() {
        // Resolved against the working directory, so tests must run from the project root where
        // stubs/ sits.
        String dataFile = new File(System.getProperty("user.dir"), "stubs/sample-data.json").getPath();
        if (backend == null) {
            backend = BackendServer.start(dataFile, 0);
        } else {
            backend.reload(dataFile);
        }
        System.setProperty("server.url", backend.getUrl());
        return backend;
    }

    /** Points server.url at a server on a free loopback port that answers every call with this body (200). */
    public static HttpServer serveEverywhere(String body) throws IOException {
        // Port 0 asks the system for a free port, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The same body answers every path and method, with its exact byte length as the
            // Content-Length; close ends the exchange.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /**
     * Logs the sample doctor in as the login screen does (LoginService: the backend, then the chat
     * stand-in) and waits until the identity is stored and the chat user is logged in; its screen then
     * leaves the front. Call after startBackend.
     */
    public static void loginAsDoctor() {
        // A flag the anonymous callback can set and waitFor can read through done::get.
        final AtomicBoolean done = new AtomicBoolean();
        // A bare Activity that only serves as the Context for LoginService.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        new LoginService(screen.get()).login("13800000000", "123456", new ResultView() {
            public void start() {
            }

            public void stop() {
            }

            public void showProgress() {
            }

            public void showError(String errorMessage) {
                // Throwing here fails the calling test with the server's message.
                throw new AssertionError("login failed: " + errorMessage);
            }

            // hideProgress is taken as the end of the login.
            public void hideProgress() {
                done.set(true);
            }
        });
        waitFor(done::get);
        // Pausing moves the throwaway screen out of the front, so later activities start as they
        // would in the app.
        screen.pause();
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        // The deadline is wall-clock time. The looper is idled before each check so posted work
        // runs, the condition is checked once more after the deadline passes, and the 20 ms sleep
        // lets background threads finish their work.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
