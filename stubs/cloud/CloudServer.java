/*
 * STAND-IN for the cloud back end that HTTP_URL.Igicu talks to, which can't be had here.
 * A small HTTP server on localhost: POST /igicu takes "<request><header><SERVICE>…" and answers
 * the named service from the data file given as the first argument (default
 * stubs/cloud/cloud-data.xml); GET / serves the back end's web page. The port is the second
 * argument or the system property cloud.port (default 8765).
 * In the data file a time may be written relative to the server's start as {NOW-3h}, {NOW-2d},
 * {NOW+15m}, or with a date pattern as {NOW-1d:yyyy-MM-dd}.
 */
package cloud;

import HTTP_URL.Igicu;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CloudServer {

    /** Service name → handler of the whole request text. */
    static final Map<String, Function<String, String>> SERVICES = new HashMap<>();

    /** Section name → its items, each item the text inside one item tag (without the tags). */
    static final Map<String, List<String>> DATA = new HashMap<>();

    private static final Pattern RELATIVE = Pattern.compile("\\{NOW([+-]\\d+)([mhd])(?::([^}]+))?\\}");

    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("cloud.port", 8765);
        start(args.length > 0 ? args[0] : "stubs/cloud/cloud-data.xml", port);
        System.out.println("cloud stand-in listening on http://localhost:" + port + "/igicu");
    }

    /** Loads the data file and starts listening on localhost:port (0: any free port); returns the port. */
    public static synchronized int start(String dataFile, int port) throws IOException {
        stop();
        load(Files.readString(Path.of(dataFile)));
        EagleServices.register();
        ClientServices.register();
        HostServices.register();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/igicu", ex -> reply(ex, answer(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        server.createContext("/", ex -> reply(ex, "<html><body><h1>AUTHORITY BACK END</h1><p>"
                + DATA.keySet() + "</p></body></html>"));
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static String answer(String request) {
        String service = Igicu.getTagValue("SERVICE", request);
        // The link probe names the tag under test as its service; only a known one is responsive.
        Function<String, String> handler = SERVICES.get(request.contains("TEST_LINK_RESPONSIVENES")
                && SERVICES.containsKey(service) ? "TEST_LINK_RESPONSIVENES" : service);
        if (handler == null) {
            return "<response><ERROR>UNKNOWN SERVICE " + service + "</ERROR></response>";
        }
        try {
            synchronized (DATA) {
                return handler.apply(request);
            }
        } catch (RuntimeException e) {
            return "<response><ERROR>BAD REQUEST " + e + "</ERROR></response>";
        }
    }

    private static void reply(HttpExchange ex, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Reads sections written as {@code <SECTION><ITEM>…</ITEM>…</SECTION>}: each top-level tag is a
     * section, and its items are split on the closing tag of its first child.
     */
    static void load(String text) {
        DATA.clear();
        text = relativeTimes(text.replaceAll("(?s)<!--.*?-->", ""));
        Matcher section = Pattern.compile("(?s)<([A-Z_0-9]+)>(.*?)</\\1>").matcher(text);
        while (section.find()) {
            List<String> items = new ArrayList<>();
            Matcher item = Pattern.compile("(?s)<([A-Z_0-9]+)>(.*?)</\\1>").matcher(section.group(2));
            while (item.find()) {
                items.add(item.group(2).trim());
            }
            DATA.put(section.group(1), items);
        }
    }

    static String relativeTimes(String text) {
        long now = System.currentTimeMillis();
        Matcher m = RELATIVE.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            long unit = m.group(2).equals("m") ? 60_000L : m.group(2).equals("h") ? 3_600_000L : 86_400_000L;
            String pattern = m.group(3) == null ? "yyyy-MM-dd HH:mm:ss" : m.group(3);
            m.appendReplacement(out, new SimpleDateFormat(pattern).format(new Date(now + Long.parseLong(m.group(1)) * unit)));
        }
        return m.appendTail(out).toString();
    }

    /** The items of a section (an empty list when the file has none). */
    static List<String> items(String section) {
        return DATA.computeIfAbsent(section, k -> new ArrayList<>());
    }

    /** The field of a request's header or an item. */
    static String field(String tag, String xml) {
        return Igicu.getTagValue(tag, xml).trim();
    }

    /** The items whose field equals the value. */
    static List<String> where(String section, String tag, String value) {
        List<String> found = new ArrayList<>();
        for (String item : items(section)) {
            if (field(tag, item).equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    /** Each item wrapped in its tag, joined with nothing between them. */
    static String wrap(String tag, List<String> items) {
        StringBuilder out = new StringBuilder();
        for (String item : items) {
            out.append('<').append(tag).append('>').append(item).append("</").append(tag).append('>');
        }
        return out.toString();
    }
}
