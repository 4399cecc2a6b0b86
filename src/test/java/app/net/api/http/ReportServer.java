package app.net.api.http;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A report server on this machine for the tests: the report setting points at it; it keeps each upload. */
public final class ReportServer implements AutoCloseable {

    public final List<String> uploads = new CopyOnWriteArrayList<>();
    /** The status that it answers with. */
    public volatile int status = 200;
    /** The body that it answers with. */
    public volatile String answer = "ok";
    private final HttpServer server;

    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ReportService.getInstance().url = "http://localhost:" + server.getAddress().getPort() + "/report";
    }

    /** The first upload holding the text, waiting up to five seconds for it. */
    public String awaitUpload(String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String upload : uploads) {
                if (upload.contains(text)) {
                    return upload;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no upload with " + text + " in " + uploads);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
