package com.jay.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/** Test help: the game's servers, played by MockWebServer where game.server.url (set by surefire) points. */
public final class GameServer {

    private GameServer() {
    }

    /** Starts the server on the port of game.server.url, where EnvManager's domains point. */
    public static void start(MockWebServer server) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), URI.create(System.getProperty("game.server.url")).getPort());
    }

    /** Runs the main looper until done holds, failing after 10 s (network replies come on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for 300 ms, so that what is already on its way arrives. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
