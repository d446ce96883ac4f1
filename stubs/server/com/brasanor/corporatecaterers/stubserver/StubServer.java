// Stand-in for the app's REST server (the company's server can't be had here).
package com.brasanor.corporatecaterers.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP, routing and the reply envelope. Serves every path of network/ApiInterface on 127.0.0.1 (any
 * free port) as {"response": {"code", "status", "dataObject"}}, plus the HTML pages the app shows
 * in a web view. Request bodies are read through the app's request classes and each dataObject is
 * passed through the app's response class, so only keys the app knows go over the wire. The work is
 * done by the handler classes beside this one, on the in-memory state of {@link StubStore}.
 */
public final class StubServer {

    /** One call of ApiInterface: returns the dataObject, or a {@link Reply} to set the status too. */
    interface Api {
        Object answer(List<String> path, JsonObject body) throws Exception;
    }

    /** One HTML page; form holds the fields of a POSTed form. */
    interface Page {
        String html(List<String> path, Map<String, String> form) throws Exception;
    }

    /** Thrown by a handler to refuse a request: the app shows the message. */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    static final class Reply {
        final JsonElement data;
        final String status;

        Reply(JsonElement data, String status) {
            this.data = data;
            this.status = status;
        }
    }

    private static final class Route {
        final Class<?> request;
        final Class<?> reply;
        final int successCode;
        final Api api;

        Route(Class<?> request, Class<?> reply, int successCode, Api api) {
            this.request = request;
            this.reply = reply;
            this.successCode = successCode;
            this.api = api;
        }
    }

    static final Gson GSON = new Gson();
    private static final Map<String, Route> APIS = new HashMap<>();
    private static final Map<String, Page> PAGES = new HashMap<>();
    private static HttpServer server;

    static {
        SessionHandlers.register();
        MenuHandlers.register();
        CartHandlers.register();
        OrderHandlers.register();
        ProfileHandlers.register();
        NotificationHandlers.register();
    }

    private StubServer() {
    }

    static void api(String name, Class<?> request, Class<?> reply, int successCode, Api api) {
        APIS.put(name, new Route(request, reply, successCode, api));
    }

    static void page(String name, Page page) {
        PAGES.put(name, page);
    }

    /**
     * Starts the server with fresh state from stubs/server/stubdata.json (relative to the working
     * directory, the project folder under Maven) and returns its base URL, ending in "/".
     */
    public static synchronized String start() throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        StubStore.load(new File(System.getProperty("user.dir"), "stubs/server/stubdata.json"), baseUrl);
        server.createContext("/", StubServer::handle);
        server.start();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // The default executor runs one exchange at a time, so the state needs no locking.
    private static void handle(HttpExchange exchange) throws IOException {
        List<String> path = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getRawPath().substring(1).split("/", -1)) {
            path.add(decode(segment.replace("+", "%2B")));
        }
        String name = path.remove(0);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type;
        String text;
        if (PAGES.containsKey(name)) {
            type = "text/html; charset=utf-8";
            text = page(PAGES.get(name), path, body);
        } else {
            type = "application/json; charset=utf-8";
            text = GSON.toJson(answer(APIS.get(name), name, path, body));
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static JsonObject answer(Route route, String name, List<String> path, String body) {
        JsonObject response = new JsonObject();
        try {
            if (route == null) {
                throw new Refused("Unknown request " + name + ".");
            }
            JsonObject request = route.request == null ? null
                    : GSON.toJsonTree(GSON.fromJson(body, route.request)).getAsJsonObject();
            Object answer = route.api.answer(path, request);
            Reply reply = answer instanceof Reply ? (Reply) answer : new Reply((JsonElement) answer, "Success");
            response.addProperty("code", route.successCode);
            response.addProperty("status", reply.status);
            response.add("dataObject", GSON.toJsonTree(GSON.fromJson(reply.data, route.reply)));
        } catch (Refused e) {
            response.addProperty("code", 0);
            response.addProperty("status", e.getMessage());
        } catch (Exception e) {
            response.addProperty("code", 0);
            response.addProperty("status", "The request could not be read (" + e + ").");
        }
        JsonObject envelope = new JsonObject();
        envelope.add("response", response);
        return envelope;
    }

    private static String page(Page page, List<String> path, String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                form.put(decode(pair.substring(0, at)), decode(pair.substring(at + 1)));
            }
        }
        String html;
        try {
            html = page.html(path, form);
        } catch (Exception e) {
            html = "<p>" + escape(e.getMessage()) + "</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "</head><body style=\"font-family:sans-serif\">" + html + "</body></html>";
    }

    static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
