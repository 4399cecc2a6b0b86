/*
 * Serves a fixed body from a local HttpServer at localhost:18089 under /ipcity, and checks two
 * clients of it. NetIpCityManager fetches the ip and city asynchronously and caches them, so the
 * first test polls before it reads both values. ApiClient's post and get return the status code
 * and the body as the message, and an unreachable address gives code 500.
 */
package ad.report;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.base.impl.transport.http.ApiClient;
import app.base.impl.transport.http.Response2;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class NetIpCityManagerTest {

    private static HttpServer serve(String body) throws Exception {
        // the ip/city server of the shipped settings, on this machine
        HttpServer server = null;
        // Retries the bind every 500 ms and rethrows the BindException on the 61st failure, after
        // about 30 seconds.
        for (int i = 0; server == null; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress("localhost", 18089), 0);
            } catch (java.net.BindException e) { // another build's test holds the port
                if (i == 60) throw e;
                Thread.sleep(500);
            }
        }
        // Every request to /ipcity gets status 200 and the same body whatever its method, so post
        // and get see the same answer.
        server.createContext("/ipcity", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void ipAndCityOfTheServerAreCachedAndReadBack() throws Exception {
        String json = "{\"" + StringDecoder2.decode(new byte[]{}, 150) + "\":\"127.0.0.1\",\""
                + StringDecoder.decode(new byte[]{}, 225) + "\":\"Here\"}";
        HttpServer server = serve(json);
        try {
            NetIpCityManager manager = NetIpCityManager.getInstance();
            manager.requestIpCity();
            for (int i = 0; i < 100 && manager.getCachedIp().isEmpty(); i++) { // the ip is kept after the city
                Thread.sleep(50);
            }
            assertEquals("Here", manager.getCachedCity());
            assertEquals("127.0.0.1", manager.getCachedIp());
        } finally {
            // stop(0) closes the server without waiting for open exchanges, freeing the port for
            // the next test.
            server.stop(0);
        }
    }

    @Test
    public void apiClientPostsAndGetsThroughTheOneHttpClient() throws Exception {
        HttpServer server = serve("ok");
        try {
            // The URL comes from the settings through ConfigReader2, so this test only passes
            // while that setting points at the local server.
            String url = ConfigReader2.readConfig(null, StringDecoder.decode(new byte[]{}, 26));
            Response2 posted = new ApiClient().post(url, "body");
            assertEquals(200, posted.getCode());
            assertEquals("ok", posted.getMessage());
            assertEquals("ok", new ApiClient().get(url).getMessage());
            // Port 1 on localhost normally refuses the connection, and ApiClient reports that as
            // code 500 rather than throwing.
            assertEquals(500, new ApiClient().get("http://localhost:1/none").getCode());
        } finally {
            server.stop(0);
        }
    }
}
