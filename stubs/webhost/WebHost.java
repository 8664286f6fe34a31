/*
 * Serves translate, speech, app-config and popup-image requests from a loopback HTTP server on a
 * port the OS picks; start() registers each handler before starting the server, and baseUrl()
 * gives the address the app is pointed at.
 */
package webhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import engine.WordTranslator;

/**
 * Stands in for the web services the app calls: the web translate request and the speech request
 * (UrlConstants.TRANSLATE_URL), the app config and its popup image (UrlConstants.BASE_URL). Runs on a
 * free local port until stop().
 */
public class WebHost {
    /** The app config served; "{base}" is replaced by this server's base URL. */
    public static String config = "{\"db-more-apps\":[{\"title\":\"Dictionary\",\"description\":\"Offline dictionary\","
            + "\"bundleid\":\"com.grandsons.dictsharp\",\"icon-url\":\"{base}/popup.png\",\"imgurl\":\"{base}/popup.png\","
            + "\"targeturl\":\"market://details?id=com.grandsons.dictsharp\",\"popupid\":\"dictsharp1\",\"popup-enabled\":true}]}";

    private final HttpServer server;

    private WebHost(HttpServer server) {
        this.server = server;
    }

    public static WebHost start() throws IOException {
        WebHost host = new WebHost(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        // Only the q, sl and tl parameters are read; other query parameters are ignored.
        host.server.createContext("/translate_a/single", exchange -> {
            Map<String, String> query = query(exchange);
            String text = query.get("q");
            String from = query.get("sl");
            String detected = "auto".equals(from) ? WordTranslator.detect(text) : from;
            String json = "[[[" + JSONObject.quote(WordTranslator.translate(text, from, query.get("tl"))) + ","
                    + JSONObject.quote(text) + ",null,null]],null," + JSONObject.quote(detected) + "]";
            send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        host.server.createContext("/translate_tts", exchange -> {
            Map<String, String> query = query(exchange);
            // Replies with WAV audio from a local espeak-ng run, unlike the public speech
            // endpoint, which answers with MP3.
            send(exchange, "audio/wav", speak(query.get("tl"), query.get("q")));
        });
        host.server.createContext("/dictboxapp/appconfig_3.json", exchange -> send(exchange,
                "application/json; charset=utf-8", config.replace("{base}", host.baseUrl()).getBytes(StandardCharsets.UTF_8)));
        host.server.createContext("/popup.png", exchange -> send(exchange, "image/png", popupImage()));
        host.server.start();
        return host;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** WAV from espeak-ng in the language's voice, or in the default voice when there is none. */
    private static byte[] speak(String language, String text) throws IOException {
        File wav = File.createTempFile("tts", ".wav");
        try {
            if (run("espeak-ng", "-v", language, "-w", wav.getPath(), "--", text) != 0
                    && run("espeak-ng", "-w", wav.getPath(), "--", text) != 0) {
                throw new IOException("espeak-ng failed");
            }
            return Files.readAllBytes(wav.toPath());
        } finally {
            wav.delete();
        }
    }

    private static int run(String... command) throws IOException {
        try {
            return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start().waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** A 300x500 picture: a blue panel with a white band. */
    private static byte[] popupImage() throws IOException {
        BufferedImage image = new BufferedImage(300, 500, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 500; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, y > 200 && y < 300 ? 0xFFFFFF : 0x1E88E5);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
