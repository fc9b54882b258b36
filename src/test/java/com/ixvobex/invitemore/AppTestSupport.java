/*
 * Helpers shared by the Robolectric tests. startListServer runs stubs/ListServer.java in a child
 * JVM once per test JVM and blocks until it prints its ready line. online and offline set the
 * capabilities of the shadowed ConnectivityManager's active network. texts and waitFor read and
 * poll the UI. withStrings swaps string resources, so a connection can be pointed at a different
 * host or password.
 */
package com.ixvobex.invitemore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the list server from stubs/ once per JVM, and gives the app a validated network. */
public final class AppTestSupport {
    /**
     * Static, so every test class in the same JVM shares one server. Calls after the first return
     * at once and ignore their arguments.
     */
    private static Process server;

    public static synchronized void startListServer(String... args) throws Exception {
        if (server != null) {
            return;
        }
        List<String> command = new ArrayList<>(List.of(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/ListServer.java"));
        // AppLauncher passes a port and a data file here. The tests pass nothing and get the
        // server's defaults.
        command.addAll(List.of(args));
        // Stderr is merged into stdout, so a single reader sees all the server's output.
        server = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Stops the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Echoes the server's startup output, and returns only once the ready line arrives.
        for (String line = out.readLine(); !line.startsWith("ListServer ready"); line = out.readLine()) {
            System.out.println(line);
        }
    }

    /** A connected, validated internet network, as a phone online has. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // A phone counts as online only with both INTERNET and VALIDATED, so both are added.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** A network that has no validated internet connection. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Empty capabilities leave the active network with no internet capability.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    /** The texts of the shown TextViews below root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view is skipped together with all of its children.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView) {
            // Any TextView subclass, such as a Button, contributes its text as well.
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of at most 50 ms sleep make up the 20 seconds. The condition is checked right
        // after each idle, so one that already holds returns without sleeping.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /** The application context with some string resources replaced. */
    public static Context withStrings(Map<Integer, String> strings) {
        Context app = RuntimeEnvironment.getApplication();
        Resources base = app.getResources();
        // The copy shares the base assets, metrics and configuration. Only getString(int) is
        // overridden, so other lookups return the original values.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return strings.containsKey(id) ? strings.get(id) : super.getString(id);
            }
        };
        // Context.getString goes through getResources, so code that reads strings from this
        // context sees the replaced values.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
