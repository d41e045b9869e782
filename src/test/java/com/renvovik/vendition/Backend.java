/*
 * JUnit rule that, for each test, starts a BackendServer on a port the OS picks, points the app's
 * stored server address and the JVM's HTTP proxy at it, signs in if asked, and stops the server
 * afterward. Its static helpers are shared with CustomersTab, so both rules start, sign in and
 * wait the same way. Preferences and system properties are global, so start must run before any
 * activity is built.
 */
package com.renvovik.vendition;

import android.os.Looper;

import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.net.retrofit.RxRequest;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule and helpers: the backend stand-in on a free port for each test, the app pointed at it
 * (signed in as zhangsan when asked), and waiting for answers.
 */
public final class Backend extends ExternalResource {

    /**
     * Fixed per test class: false leaves no token stored, so a test can store its own.
     */
    private final boolean signedIn;
    BackendServer server;

    public Backend(boolean signedIn) {
        this.signedIn = signedIn;
    }

    @Override
    protected void before() throws Exception {
        // Order matters: signIn sends its request to the address that start has just stored.
        server = start();
        if (signedIn) {
            signIn();
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Starts the stand-in and stores its address under Config.IP, as the server screen does. The
     * main screen's start-up check may fetch a patch from AndFixUtil's fixed host: the JVM's proxy
     * setting sends that to the stand-in too (127.0.0.1 itself stays direct, by http.nonProxyHosts).
     */
    public static BackendServer start() throws Exception {
        // Port 0 lets the OS choose a free port, and getPort then reports the one it chose.
        BackendServer server = BackendServer.start(0);
        PreferenceUtil.setStringValue(Config.IP, "http://127.0.0.1:" + server.getPort() + "/");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Logs in as zhangsan through the app's own IService and stores the token, as LoginActivity does. */
    public static void signIn() {
        PreferenceUtil.setStringValue("token",
                RxRequest.create().login("zhangsan", "123456").blockingFirst().getData().getToken());
    }

    /** Runs the main looper until the condition holds (answers arrive there), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass idles the looper, checks, then sleeps 20 ms, so about 500 checks fit in the
        // deadline before the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in 10 s");
    }
}
