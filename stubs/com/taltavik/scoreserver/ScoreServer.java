// Stand-in for the game's score server. It keeps each player's (UUID's) best score with the name
// last sent for that UUID.
//   GET  <any path>?UUID=<id>&fname=<name>&score=<n>  records the score (when UUID and score are
//        given) and answers "name|score|" for the 30 best (blank "||" rows fill up to 30), then
//        "rank|" of the asking UUID (1 = best; "NA" when it has no score).
//   POST <any path> with a form body such as "score=<n>" (AppFlow.postScore) is accepted and
//        answered "OK"; it is recorded too when the body also names a UUID.
// Run: java -cp <classes> com.taltavik.scoreserver.ScoreServer [port]   (port 8090 by default),
// then start the game with -Dgame.server=http://127.0.0.1:<port>. It listens on 127.0.0.1 only.
package com.taltavik.scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

    private static final int ROWS = 30;

    /** A player's best score and name. */
    private static class Entry {
        String name;
        int score;
    }

    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        int bound = new ScoreServer().start(port);
        System.out.println("Score server on http://127.0.0.1:" + bound);
    }

    /**
     * Starts listening on 127.0.0.1:port (0 picks a free port) and returns the port bound.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
        if (post) {
            params.putAll(parseForm(readBody(exchange.getRequestBody())));
        }
        String body;
        try {
            String uuid = params.get("UUID");
            String score = params.get("score");
            if (uuid != null && score != null) {
                record(uuid, params.get("fname"), Integer.parseInt(score.trim()));
            }
            if (post) {
                System.out.println("Score post: " + params);
                body = "OK";
            } else {
                body = table(uuid);
            }
        } catch (NumberFormatException e) {
            send(exchange, 400, "bad score");
            return;
        }
        send(exchange, 200, body);
    }

    private synchronized void record(String uuid, String name, int score) {
        Entry entry = entries.get(uuid);
        if (entry == null) {
            entry = new Entry();
            entry.score = score;
            entries.put(uuid, entry);
        }
        entry.score = Math.max(entry.score, score);
        if (name != null) {
            // '|' separates the answer's fields, so it cannot be part of a name.
            entry.name = name.replace("|", "");
        }
    }

    /**
     * The 30 best as "name|score|" rows, then "rank|" of uuid.
     */
    private synchronized String table(String uuid) {
        List<Map.Entry<String, Entry>> ranked = new ArrayList<Map.Entry<String, Entry>>(entries.entrySet());
        // Stable sort: equal scores keep the order in which the players first appeared.
        Collections.sort(ranked, new Comparator<Map.Entry<String, Entry>>() {
            @Override
            public int compare(Map.Entry<String, Entry> a, Map.Entry<String, Entry> b) {
                return b.getValue().score - a.getValue().score;
            }
        });
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ROWS; i++) {
            if (i < ranked.size()) {
                Entry entry = ranked.get(i).getValue();
                out.append(entry.name == null ? "" : entry.name).append('|').append(entry.score).append('|');
            } else {
                out.append("||");
            }
        }
        String rank = "NA";
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).getKey().equals(uuid)) {
                rank = String.valueOf(i + 1);
                break;
            }
        }
        return out.append(rank).append('|').toString();
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
