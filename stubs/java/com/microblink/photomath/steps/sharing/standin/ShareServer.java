package com.microblink.photomath.steps.sharing.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the share server, which can't be had here: a small HTTP server on this machine for
 * the app's form POSTs. "share" keeps the posted expression under a new id and answers
 * {"url": link}, a link to /s/ID on this server; "lookup" answers {"expression": …} for a known id
 * and 404 for an unknown one. The app reaches it when the system property share.url names it.
 */
public class ShareServer {

    private final HttpServer mServer;
    private final Map<String, String> mExpressions = new ConcurrentHashMap<String, String>();
    private final AtomicInteger mNextId = new AtomicInteger();
    private final AtomicInteger mRequestCount = new AtomicInteger();

    /**
     * Starts listening on the given port of this machine; 0 takes a free one.
     */
    public ShareServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.createContext("/share", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String id = String.valueOf(mNextId.incrementAndGet());
                mExpressions.put(id, readForm(exchange).get("expression"));
                answer(exchange, 200, Collections.singletonMap("url", getUrl() + "s/" + id));
            }
        });
        mServer.createContext("/lookup", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String expression = mExpressions.get(String.valueOf(readForm(exchange).get("id")));
                answer(exchange, expression == null ? 404 : 200, Collections.singletonMap("expression", expression));
            }
        });
        mServer.start();
    }

    public String getUrl() {
        return "http://localhost:" + mServer.getAddress().getPort() + "/";
    }

    /** How many requests reached the server. */
    public int getRequestCount() {
        return mRequestCount.get();
    }

    public void stop() {
        mServer.stop(0);
    }

    private Map<String, String> readForm(HttpExchange exchange) throws IOException {
        mRequestCount.incrementAndGet();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, Map<String, String> json) throws IOException {
        byte[] body = new Gson().toJson(json).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Runs the server on the port given as the first argument until the process ends.
     */
    public static void main(String[] args) throws IOException {
        System.out.println("Share server at " + new ShareServer(Integer.parseInt(args[0])).getUrl());
    }
}
