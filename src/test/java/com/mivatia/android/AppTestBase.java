/*
 * Shared helpers for Robolectric UI tests that run the app against a local BackendServer. The
 * class-level hook sets the server address before each test builds the Application.
 * signInSeededUser logs in directly through HttpManager. idleUntil pumps the main looper while
 * replies arrive on other threads. toast and visibleTexts read what the screen shows.
 */
package com.mivatia.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.almenia.data.model.UserManager;
import com.evtedex.api.api.HttpManager;
import java.util.concurrent.Callable;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;
import standin.backend.BackendServer;
import standin.device.DeviceServer;

/** Starts the backend stand-in on loopback and points the app at it before the Application starts. */
public abstract class AppTestBase {

    @BeforeClass
    public static void pointAppAtStandIns() {
        DeviceServer.shared(); // first: it sets the trust store that the first TLS set-up of the JVM keeps
        System.setProperty("api.domain", BackendServer.shared().url());
    }

    /** Resets the backend stand-in and signs in its seeded user, leaving UserManager as a login does. */
    public static void signInSeededUser() {
        BackendServer.shared().reset();
        // Blocks until the login reply arrives and stores its user data, so later HttpManager
        // calls run as the seeded user; an error reply throws here.
        UserManager.getInstance().setUserInfo(HttpManager.getInstance().toLogin(6, "13800000000", "123456", "").blockingFirst().UserData);
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The main looper is idled and the condition checked before the deadline test, so a
        // condition met on the last pass still succeeds.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The short sleep lets background threads post their replies, which the next idle then
            // runs.
            Thread.sleep(20);
        }
    }

    /** The latest toast's text: Toaster's plain toasts, or utilcode ToastUtils' custom view. */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        // With no toast this returns null; a toast without a custom view falls back to the
        // shadow's recorded text.
        if (t == null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The texts of every visible TextView under the root, one string. */
    public static String visibleTexts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden view hides its whole subtree; texts come out depth-first, and each non-empty
        // one ends with a newline.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
