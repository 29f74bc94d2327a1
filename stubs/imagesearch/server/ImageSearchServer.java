/*
 * Draws every rendition once into an in-memory map keyed by request path, so the /images/ handler
 * is a plain lookup that answers 404 with an empty body for any other path. The search handler
 * matches whole lowercased words split on whitespace. It reports count over all matches but fills
 * results with only the requested page.
 */
package imagesearch.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the image search endpoint (the app's host is a placeholder): an HTTP server on
 * 127.0.0.1 with an ephemeral port, started by tests and runs only. Each image is given by its
 * tags; its three renditions are PNGs drawn at start. GET /api/v1/internal/searchImages answers
 * with the images whose tags hold every word of q, paged by perPage and page, in the JSON shape
 * SearchResults.fromJson reads; GET /images/{id}/{rendition}.png serves the files.
 */
public final class ImageSearchServer implements AutoCloseable {
    private static final String[] RENDITIONS = {"thumbnail", "medium", "original"};

    private final HttpServer server;
    private final List<String> tags;
    private final Map<String, byte[]> files = new HashMap<>();

    public ImageSearchServer(String... tags) throws IOException {
        this.tags = Arrays.asList(tags);
        for (int id = 0; id < tags.length; id++) {
            Color color = Color.getHSBColor((tags[id].hashCode() & 0xff) / 255f, 0.6f, 0.9f);
            for (int r = 0; r < RENDITIONS.length; r++) {
                BufferedImage image = new BufferedImage(width(id, r), height(id, r), BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        image.setRGB(x, y, color.getRGB());
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                files.put(path(id, r), png.toByteArray());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/internal/searchImages", this::search);
        server.createContext("/images/", exchange -> {
            byte[] file = files.get(exchange.getRequestURI().getPath());
            reply(exchange, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
        });
        server.start();
    }

    /** Base URL, the value for the app's search endpoint setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static int width(int id, int rendition) {
        return (16 + 8 * id) << rendition;
    }

    private static int height(int id, int rendition) {
        return (12 + 4 * id) << rendition;
    }

    private static String path(int id, int rendition) {
        return "/images/" + id + "/" + RENDITIONS[rendition] + ".png";
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        List<Integer> matches = new ArrayList<>();
        for (int id = 0; id < tags.size(); id++) {
            List<String> words = Arrays.asList(tags.get(id).toLowerCase().split("\\s+"));
            if (words.containsAll(Arrays.asList(params.getOrDefault("q", "").toLowerCase().trim().split("\\s+")))) {
                matches.add(id);
            }
        }
        int perPage = Integer.parseInt(params.getOrDefault("perPage", "20"));
        int first = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * perPage;
        try {
            JSONArray results = new JSONArray();
            for (int id : matches.subList(Math.min(first, matches.size()), Math.min(first + perPage, matches.size()))) {
                JSONObject resolutions = new JSONObject();
                for (int r = 0; r < RENDITIONS.length; r++) {
                    resolutions.put(RENDITIONS[r], new JSONObject().put("width", width(id, r)).put("height", height(id, r)).put("url", url() + path(id, r).substring(1)));
                }
                results.put(new JSONObject().put("id", id).put("type", "photo").put("tags", tags.get(id)).put("likes", 0)
                        .put("resolutions", resolutions)
                        .put("author", new JSONObject().put("id", 0).put("name", "stand-in").put("profileImage", url() + path(id, 0).substring(1))));
            }
            byte[] body = new JSONObject().put("count", matches.size()).put("results", results).toString().getBytes(StandardCharsets.UTF_8);
            reply(exchange, 200, "application/json", body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
