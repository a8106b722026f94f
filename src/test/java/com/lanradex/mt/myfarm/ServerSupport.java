package com.lanradex.mt.myfarm;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the stand-in server (stubs/server). The server is loaded by the system class loader, so
 * one server and one set of tables serve every Robolectric sandbox of the JVM.
 * <pre>
 * &#64;BeforeClass public static void server() { ServerSupport.start(); }
 * ...
 * signIn.performClick();
 * ServerSupport.waitUntil(() -&gt; activity.isFinishing());
 * </pre>
 */
public final class ServerSupport {
    private static final long TIMEOUT_MS = 20000;

    private ServerSupport() {}

    /** Starts the server once per JVM (later calls do nothing); call it before the app's first request. */
    public static void start() {
        call("StubServer", "start", new Class<?>[0]);
    }

    /**
     * Runs the main looper, where loopj delivers the server's answers, until the condition holds; fails after
     * 20 seconds.
     */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there within " + TIMEOUT_MS + " ms");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until every request that the app has sent is answered and its answer handled: no
     * AsyncTask runs, and no thread that the app's libraries start under a plain name is busy ("pool-N-thread-M":
     * loopj's, a new pool for each AsyncHttpClient; "Thread-N": loopj's JSON parsers, Picasso's workers). A pool's
     * worker is idle in ThreadPoolExecutor.getTask once its task has posted the answer. Then nothing posted may be
     * due. TestApplication calls it when each test ends, so that no answer reaches the next test's looper.
     */
    public static void awaitAnswers() {
        waitUntil(() -> !answering() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static boolean answering() {
        synchronized (AsyncTask.SERIAL_EXECUTOR) {
            if (ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null) return true;
        }
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            String name = t.getKey().getName();
            if (name.matches("Thread-\\d+|pool-\\d+-thread-\\d+") && !Arrays.toString(t.getValue()).contains("ThreadPoolExecutor.getTask")) return true;
        }
        return false;
    }

    /** The rows the server holds in a table (names in stubserver.Tables), e.g. to check what a screen saved. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> rows(String table) {
        return (List<Map<String, String>>) call("Store", "all", new Class<?>[] {String.class}, table);
    }

    /** Stores a row as the app would have (e.g. a user to sign in with); returns it with its id. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> insert(String table, Map<String, String> row) {
        return (Map<String, String>) call("Store", "insert", new Class<?>[] {String.class, Map.class}, table, row);
    }

    private static Object call(String cls, String method, Class<?>[] types, Object... args) {
        try {
            Class<?> c = Class.forName("stubserver." + cls, true, ClassLoader.getSystemClassLoader());
            return c.getMethod(method, types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
