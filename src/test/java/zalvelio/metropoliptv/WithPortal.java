/*
 * Base for the Robolectric tests: it starts portal_server once per test class and, before each
 * test, takes the application context, reports a touchscreen and registers Picasso's content
 * provider. wait_for polls a condition while running the main looper, which lets asynchronous
 * network replies reach the screens. log_in and wait_for_activity build on wait_for to sign in and
 * fetch the next started activity. portal_answering serves a fixed reply on a free local port for
 * tests that need an abnormal portal.
 */
package zalvelio.metropoliptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import portal.portal_server;

// the portal stand-in, a phone with a touch screen, and a wait for Volley's replies
@RunWith(RobolectricTestRunner.class)
public abstract class WithPortal {
    /**
     * The portal base that tests expect to see in saved addresses and built stream URLs.
     */
    static final String HOST = "http://iptv-host.example:8080/";

    /**
     * Set again before each test by phone().
     */
    Application context;

    @BeforeClass
    public static void start_portal() throws Exception {
        // Static and @BeforeClass, so it runs once per test class before any instance exists.
        portal_server.start();
    }

    @Before
    public void phone() {
        context = RuntimeEnvironment.getApplication();
        // Marks the touchscreen feature as present; the TV tests change only the resource
        // qualifier, not this feature.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
        // Registers PicassoProvider so Picasso has a context when screens load images under
        // Robolectric, where the manifest's providers are not created on their own.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static void wait_for(BooleanSupplier done) throws InterruptedException {
        // The deadline is 15 seconds of wall time; a condition that never holds ends the test with
        // an AssertionError instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Runs queued main-thread work such as response callbacks, then sleeps 10 ms so
            // background network threads can progress before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    // types the account into the login screen (phone or TV layout) and taps Login; returns the activity started next
    Intent log_in(String username, String password) throws InterruptedException {
        options_page page = Robolectric.buildActivity(options_page.class).setup().get();
        // The phone layout has login_btn and the TV layout does not, so the one form helper serves
        // both layouts.
        boolean phone = page.findViewById(R.id.login_btn) != null;
        ((EditText) page.findViewById(phone ? R.id.usernameEditText : R.id.et_username)).setText(username);
        ((EditText) page.findViewById(phone ? R.id.passwordEditText : R.id.et_password)).setText(password);
        page.findViewById(phone ? R.id.login_btn : R.id.bt_submit).performClick();
        return wait_for_activity();
    }

    // a portal on another port of this machine that gives every request the same reply; returns its portal_address
    static String portal_answering(String reply) throws IOException {
        // Port 0 lets the OS pick any free port, so several such servers can run in the same
        // process.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // Sends a fixed-length 200 response whose length is the UTF-8 byte count, not the
            // character count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Uses the same host and player_api.php? endpoint form that a login saves, with only the
        // port changed to this server's.
        return "http://iptv-host.example:" + server.getAddress().getPort() + "/player_api.php?";
    }

    Intent wait_for_activity() throws InterruptedException {
        // peek leaves the intent queued, so get then removes exactly the intent that ended the
        // wait, and the next call sees a later start.
        wait_for(() -> shadowOf(context).peekNextStartedActivity() != null);
        return shadowOf(context).getNextStartedActivity();
    }
}
