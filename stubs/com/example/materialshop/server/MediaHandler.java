// Stand-in for two outside services the editor's panels call, answered by ShopServer from the same
// catalogue folder: the Giphy API's GIF lists (/v1/gifs/trending, /v1/gifs/search?q=, in Giphy's
// JSON, from gif/*.gif) and the online music list (/api/music/list, from music/*.properties:
// name, author, duration in ms, file). The files themselves are served by ShopServer under /files/.
package com.example.materialshop.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MediaHandler {
    private final File root;

    private MediaHandler(File root) {
        this.root = root;
    }

    public static void register(HttpServer server, File root) {
        MediaHandler handler = new MediaHandler(root);
        server.createContext("/v1/gifs/", handler::gifs);
        server.createContext("/api/music/list", handler::music);
    }

    private void gifs(HttpExchange ex) throws IOException {
        String term = "";
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("q=")) term = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8).toLowerCase();
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/gif/";
        List<Object> data = new ArrayList<>();
        for (File f : files("gif")) {
            String id = f.getName().substring(0, f.getName().lastIndexOf('.'));
            if (!f.getName().endsWith(".gif") || !id.toLowerCase().contains(term)) continue;
            byte[] head = new byte[10];
            try (InputStream in = new FileInputStream(f)) {
                in.read(head);
            }
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("url", base + f.getName());
            image.put("width", String.valueOf((head[6] & 0xff) | (head[7] & 0xff) << 8));
            image.put("height", String.valueOf((head[8] & 0xff) | (head[9] & 0xff) << 8));
            image.put("size", String.valueOf(f.length()));
            Map<String, Object> images = new LinkedHashMap<>();
            images.put("original", image);
            images.put("downsized", image);
            images.put("fixed_width", image);
            Map<String, Object> media = new LinkedHashMap<>();
            media.put("type", "gif");
            media.put("id", id);
            media.put("title", id.replace('_', ' '));
            media.put("images", images);
            data.add(media);
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("status", 200);
        meta.put("msg", "OK");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", data);
        reply.put("meta", meta);
        send(ex, reply);
    }

    private void music(HttpExchange ex) throws IOException {
        List<Object> data = new ArrayList<>();
        for (File f : files("music")) {
            if (!f.getName().endsWith(".properties")) continue;
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(f)) {
                p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", p.getProperty("name"));
            m.put("author", p.getProperty("author"));
            m.put("duration", Long.parseLong(p.getProperty("duration")));
            m.put("url", "music/" + p.getProperty("file"));
            data.add(m);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "200");
        reply.put("msg", "success");
        reply.put("data", data);
        send(ex, reply);
    }

    private File[] files(String dir) {
        File[] files = new File(root, dir).listFiles();
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    private static void send(HttpExchange ex, Object reply) throws IOException {
        byte[] body = ShopServer.json(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
