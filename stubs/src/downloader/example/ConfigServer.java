/*
 * Stand-in for the app maker's server (https://downloader.example), which can't be had here: a small
 * HTTP server on 127.0.0.1 that serves /static/init.json from the data file beside this class
 * (with "{base}" replaced by the server's own address), the files of a folder under /files/ with
 * Range support (206 + Content-Range, or a plain 200), /plain/<path>, which ignores Range and answers
 * 200 with no length (a server without ranges), and /redirect/<n>/<path>, which redirects n times
 * before it reaches /files/<path>.
 */
package downloader.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigServer {
    public static final File INIT_JSON = new File("stubs/src/downloader/example/init.json");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    public final HttpServer server;
    public final File folder;
    public final String base;
    /** init.json as served; a test may replace it (null answers 500). */
    public volatile String initJson;
    /** While true, file bodies stop after their first 64 KB (a slow server a test can release). */
    public volatile boolean stall;
    /** While true, a file body's first byte goes out alone (a network handing over a few bytes at a time). */
    public volatile boolean trickle;

    public ConfigServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        initJson = new String(Files.readAllBytes(INIT_JSON.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
        server.createContext("/", this::handle);
        // one thread a request, so the parts of a download are served side by side
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/static/init.json")) {
                if (initJson == null) {
                    send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json", initJson.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/redirect/")) {
                String[] parts = path.substring(10).split("/", 2);
                int left = Integer.parseInt(parts[0]) - 1;
                ex.getResponseHeaders().set("Location", base + (left > 0 ? "/redirect/" + left + "/" : "/files/") + parts[1]);
                send(ex, 302, "text/plain", new byte[0]);
            } else if (path.startsWith("/files/")) {
                sendFile(ex, new File(folder, path.substring(7)), true);
            } else if (path.startsWith("/plain/")) {
                sendFile(ex, new File(folder, path.substring(7)), false);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void sendFile(HttpExchange ex, File file, boolean ranges) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length();
        long start = 0, end = length - 1;
        int code = 200;
        String range = ranges ? ex.getRequestHeaders().getFirst("Range") : null;
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        if (ranges) ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String type = Files.probeContentType(file.toPath());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        long count = end - start + 1;
        ex.sendResponseHeaders(code, !ranges ? 0 : count == 0 ? -1 : count);
        try (RandomAccessFile raf = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
            raf.seek(start);
            byte[] buf = new byte[64 * 1024];
            for (boolean first = true; count > 0; first = false) {
                while (stall && !first) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                int n = raf.read(buf, 0, (int) Math.min(buf.length, trickle && first ? 1 : count));
                if (n < 0) break;
                out.write(buf, 0, n);
                if (trickle && first) {
                    out.flush();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                count -= n;
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
