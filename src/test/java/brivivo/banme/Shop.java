package brivivo.banme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the shop stand-in (stubs/ShopServer.java) started once per data file, with the
 * JVM's proxy pointed at it, waiting on the main looper, and the texts a screen shows.
 */
final class Shop {
    private Shop() {
    }

    static void serve(String dataFile) throws Exception {
        String key = "shop.port." + dataFile;
        if (System.getProperty(key) == null) {
            int port;
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            String java = ProcessHandle.current().info().command().orElse("java");
            Process server = new ProcessBuilder(java, "stubs/ShopServer.java", dataFile, String.valueOf(port))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            long end = System.currentTimeMillis() + 60000;
            while (true) {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception notYet) {
                    if (System.currentTimeMillis() > end || !server.isAlive()) throw new IllegalStateException("shop stand-in did not start");
                    Thread.sleep(100);
                }
            }
            System.setProperty(key, String.valueOf(port));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", System.getProperty(key));
    }

    /** Points the proxy at a closed port, so that every request fails as with no network. */
    static void down() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** A data file of the given lines, for a test's own shop. */
    static String data(String... lines) throws Exception {
        File file = File.createTempFile("shop", ".tsv");
        file.deleteOnExit();
        Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** Runs the main looper until the condition holds, for 20 seconds at most. */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the screen");
            Thread.sleep(50);
            // the clock moves too, for the background loopers' delayed messages (Picasso's)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Scrolls the screen's endless list to its end, then runs the main looper until the condition holds. */
    static void scrollToEnd(Activity screen, BooleanSupplier done) throws InterruptedException {
        ViewGroup scroll = (ViewGroup) screen.findViewById(R.id.endless_scrollview);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        until(done);
    }

    /** Every text shown under the view, one a line. */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }
}
