package com.garverio.wcbb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Runs the backend stand-in for a test, and drives the app as a user would. */
final class StandIn {

    static Backend backend;

    /** Starts the stand-in on the given seed and points the app's http and https URLs at it. */
    static Backend start(String seed) throws Exception {
        stop();
        backend = new Backend(seed);
        int port = backend.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    URLConnection connection = new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
                    connection.setRequestProperty("X-Forwarded-Proto", "https");
                    return connection;
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                    return openConnection(u);
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test in this JVM: it reads the proxy settings on each request
        }
        return backend;
    }

    /** Stops the stand-in; fails if the app sent it a form over plain http. */
    static void stop() {
        if (backend != null) {
            snackbarGone();
            backend.stop();
            List<String> plain = backend.plain;
            backend = null;
            assertEquals("forms sent over plain http", List.of(), plain);
        }
    }

    /** Stores the member's id as registering does; a negative id clears it. */
    static void member(int nuserId) {
        Context context = RuntimeEnvironment.getApplication();
        if (nuserId < 0) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("nuserId_tmp", nuserId).commit();
        }
    }

    /** Runs the main looper until the condition holds, as Volley answers on it; fails after 10 s. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not change in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text the view with that id shows, or "" where the screen has none. */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Runs the main looper until the screen's request is answered and its progress dialog closed. */
    static void answered() {
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the Snackbar the activity shows, or null. */
    static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Runs the main looper past LENGTH_LONG, so that the Snackbar on show times out, as a user waits for the message
     * to go. material's SnackbarManager is one for the whole JVM and holds a Snackbar queued behind the one on show
     * only weakly: a garbage collection then drops it, and the next test's Snackbar may wait on this one for good.
     */
    static void snackbarGone() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Picks the options-menu item with that title, as a user does. */
    static void menu(Activity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                activity.onOptionsItemSelected(item);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
