package com.calsalin.pks.citizen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The host's part in tests: the services stand-in and waiting for the app's background work. */
final class Host {
    private static StubServer server;

    private Host() {
    }

    /** Starts the services stand-in once per test JVM, on the port that the app's settings name. */
    static synchronized StubServer services() throws IOException {
        if (server == null) {
            server = StubServer.start(StubServer.configuredPort());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
