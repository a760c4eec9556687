/*
 * Helpers shared by the tests: resetting state that lives beyond one test, stocking AdInventory,
 * serving a test image, running the main looper, reading RecordAd counters and finding views by
 * resource name.
 */
package com.callevex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.callevex.manager.*;
import com.callevex.manager.vivo.*;
import com.callevex.util.Utils;
import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.AdInventory;
import com.xy.httpreq.AdReqUtils;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import javax.imageio.ImageIO;

final class TestSupport {
    /**
     * Six ids, vivo-native-0 to vivo-native-5.
     */
    static final String[] NATIVE_IDS = {"vivo-native-0", "vivo-native-1", "vivo-native-2", "vivo-native-3", "vivo-native-4", "vivo-native-5"};

    // Drops what outlives a test in this JVM.
    static void reset() throws Exception {
        // These classes keep their single instance in a static field of their own type. Setting
        // those fields to null makes the next getInstance rebuild with the new activity and
        // settings. RecordAd's SharedPreferences counters are not cleared here.
        for (Class<?> c : new Class<?>[]{SdkManager.class, VivoNativeSdk.class, VivoNewSdk.class,
                BannerNUtils.class, InterstNativeUtils.class, BannerUtils.class, InterstUtils.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only fields of the class's own type are touched. All other fields are left as
                // they are.
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        AdInventory.clear();
        AdReqUtils.getInstance().events.clear();
    }

    static void stock(int appStatus, String imgUrl, String... ids) {
        for (String id : ids) {
            // Each id gets an ad titled "Ad <id>" with details "Details of <id>", plus the image
            // URL and app status. Stocking the same id again replaces what the next load gets, as
            // the refresh test relies on.
            AdInventory.stock(id, new NativeResponse("Ad " + id, "Details of " + id, imgUrl, appStatus));
        }
    }

    // Serves a 640x320 PNG, written to png, at /ad.png on this machine until the JVM ends; gives its address.
    static String imageServer(ByteArrayOutputStream png) throws IOException {
        // Writes the PNG into the stream passed in. Calling this twice with the same stream would
        // append a second image.
        ImageIO.write(new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port. A backlog of 0 means the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ad.png", exchange -> {
            // The content length is set from the PNG size before the body is written.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // Builds the URL from the port the server actually bound. The server is never stopped.
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    static void idle(long millis) {
        // Advances Robolectric's main-looper clock by millis and runs every task that becomes due.
        // With 0, only tasks due now run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int count(String typeAction) {
        // Mode 0 is MODE_PRIVATE. Keys look like "Banner_req", and a key never recorded reads 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences(RecordAd.PREFS, 0).getInt(typeAction, 0);
    }

    static <T extends View> T find(View root, String id) {
        // The id is resolved by name through Utils, the same way the module's own code finds its
        // views.
        return root.findViewById(Utils.getfindId(root.getContext(), id));
    }

    static String text(View root, String id) {
        return TestSupport.<TextView>find(root, id).getText().toString();
    }
}
