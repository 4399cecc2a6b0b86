/*
 * Serves a generated PNG from a local HTTP server and checks what StringDecoder2's loader does
 * with it. The loader must fetch and decode the image to a Bitmap of the same width, then call
 * onLoaded on the main looper's thread. The listener's callbacks fill atomic references, and the
 * test polls them while idling the main looper, so the wait ends on either success or failure.
 */
package app.core.lib.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void fetchesTheImageAndHandsItToTheListenerOnTheMainThread() throws Exception {
        BufferedImage image = new BufferedImage(256, 192, BufferedImage.TYPE_INT_RGB);
        // The seed 1 makes the pixels, and so the PNG bytes, the same on every run.
        Random random = new Random(1);
        for (int x = 0; x < 256; x++) {
            for (int y = 0; y < 192; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Port 0 lets the system pick a free port, which getAddress reads back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            // Sending the exact PNG size gives the client a fixed-length body.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
            AtomicReference<Bitmap> loaded = new AtomicReference<>();
            AtomicReference<Thread> thread = new AtomicReference<>();
            AtomicReference<String> failed = new AtomicReference<>();
            StringDecoder2.instance().load(RuntimeEnvironment.getApplication(), url, new StringDecoder2.AppointEventListener() {
                public void onLoaded(String u, Bitmap bitmap) {
                    thread.set(Thread.currentThread());
                    loaded.set(bitmap);
                }

                public void onFailed(String u, String error) {
                    failed.set(error);
                }
            });
            // Waits at most 200 rounds of 50 ms, about ten seconds, and stops as soon as either
            // callback has fired.
            for (int i = 0; i < 200 && loaded.get() == null && failed.get() == null; i++) {
                Thread.sleep(50);
                // Idling the main looper runs anything the loader posted there; without it a
                // callback posted to the main thread would stay queued.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(failed.get());
            assertNotNull(loaded.get());
            assertEquals(256, loaded.get().getWidth());
            // Matching the main looper's thread shows the result was delivered on the main thread.
            assertEquals(Looper.getMainLooper().getThread(), thread.get());
        } finally {
            server.stop(0);
        }
    }
}
