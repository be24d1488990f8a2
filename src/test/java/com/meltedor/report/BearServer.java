package com.meltedor.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meltedor.report.utility.BearApi;

import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import bearserver.BearServerStandIn;

/**
 * Starts the server stand-in (stubs/server) where the app's settings point (bear_web_domain, with
 * the shared bear_aes_key), and waits for the answers Volley delivers on the main looper.
 */
public final class BearServer {

    private BearServer() {
    }

    /** Waits up to two minutes while another run on this machine holds the address. */
    public static BearServerStandIn start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return new BearServerStandIn(app.getString(R.string.bear_web_domain), app.getString(R.string.bear_aes_key)).start();
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds or the time is up. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Runs one BearApi call and returns what it hands its Callback. */
    public static String await(Consumer<BearApi.Callback> call) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        call.accept(result::set);
        idleUntil(() -> result.get() != null, 10000);
        return result.get();
    }
}
