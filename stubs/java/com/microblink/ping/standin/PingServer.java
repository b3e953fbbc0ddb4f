/*
 * Stand-in for the ping server: an HTTPS server on this machine that takes the ping form PingClient
 * posts, keeps each ping and answers 201 Created, or 400 when a field is missing or the scan count
 * is no number. Its key is made for localhost with the JDK's keytool when it starts; the same key
 * store serves as the run's trust store.
 */
package com.microblink.ping.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class PingServer {

    public static final String KEY_STORE_PASSWORD = "standin";
    private static final List<String> FIELDS = Arrays.asList("product", "productVersion", "licensee", "platform",
            "osVersion", "device", "licenseKey", "userId", "scans", "packageName", "refreshKey");

    private final HttpsServer mServer;
    private final File mKeyStore;
    private final List<Map<String, String>> mPings = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private PingServer(File keyStore) throws Exception {
        mKeyStore = keyStore;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_STORE_PASSWORD.toCharArray());
        // No trust managers of its own: the run's default trust stays unread until the caller points
        // it at this key store.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), new TrustManager[0], null);

        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.createContext("/ping", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(answer(exchange), -1);
                exchange.close();
            }
        });
        mServer.start();
    }

    /**
     * Makes a new key for localhost and starts the server on a free port.
     */
    public static PingServer start() throws Exception {
        File keyStore = File.createTempFile("ping-standin", ".p12");
        keyStore.delete();
        keyStore.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "ping", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", KEY_STORE_PASSWORD, "-keypass", KEY_STORE_PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        return new PingServer(keyStore);
    }

    private int answer(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            return 405;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        if (!form.keySet().containsAll(FIELDS) || !form.get("scans").matches("\\d+")) {
            return 400;
        }
        mPings.add(form);
        return 201;
    }

    /**
     * The address to post pings to.
     */
    public String getUrl() {
        return "https://localhost:" + mServer.getAddress().getPort() + "/ping";
    }

    /**
     * The PKCS12 key store holding the server's certificate, to trust it.
     */
    public String getKeyStore() {
        return mKeyStore.getPath();
    }

    /**
     * Every ping taken so far, as its form fields.
     */
    public List<Map<String, String>> getPings() {
        return mPings;
    }

    public void stop() {
        mServer.stop(0);
        mKeyStore.delete();
    }
}
