/*
 * Sends a ping through PingManager to a local HTTPS PingServer and checks the fields the server
 * recorded and the preferences updated by the answer. The URL and JVM trust store are redirected
 * through system properties and cleared in finally, so later tests see the defaults. A second test
 * checks that HttpsRequest keeps a non-I/O cause when it wraps an error.
 */
package com.microblink.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.microblink.network.https.HttpsRequest;
import com.microblink.ping.standin.PingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PingManagerTest {

    @Test
    public void aPingReachesTheServerAndItsCreatedAnswerStoresThePingTime() throws Exception {
        PingServer server = PingServer.start();
        System.setProperty(PingClient.PING_URL_PROPERTY, server.getUrl());
        // The server's keystore is a PKCS12 file. Making it the JVM trust store lets the HTTPS
        // connection accept the server's certificate.
        System.setProperty("javax.net.ssl.trustStore", server.getKeyStore());
        System.setProperty("javax.net.ssl.trustStorePassword", PingServer.KEY_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            Context app = RuntimeEnvironment.getApplication();
            PingSharedPreferences preferences = new PingSharedPreferences(app);
            // Three scans are recorded first: the server must receive "3", and the count is 0 once
            // the answer has been stored.
            preferences.setScans(3);

            PingManager.getInstance().send(app, new PingContext("licence-key", null, 0));
            // Sending is asynchronous. The loop polls up to 100 times at 100 ms, about ten
            // seconds, idling the main looper each round so main-thread callbacks run, and stops
            // once a ping time is stored.
            for (int i = 0; i < 100 && preferences.getLastPing() == 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(preferences.getLastPing() != 0);
            assertEquals(0, preferences.getScans());
            Map<String, String> ping = server.getPings().get(0);
            assertEquals("licence-key", ping.get("licenseKey"));
            assertEquals("3", ping.get("scans"));
            assertEquals(app.getPackageName(), ping.get("licensee"));
            assertEquals(preferences.getUserId(), ping.get("userId"));
        } finally {
            server.stop();
            System.clearProperty(PingClient.PING_URL_PROPERTY);
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
        }
    }

    @Test
    public void aRequestErrorGivesItsCauseEvenWhenItIsNoInputOutputError() throws Exception {
        try {
            // A plain http address gives no HTTPS connection.
            HttpsRequest.post(new URL("http://localhost/ping")).connectTimeout(1000);
            fail();
        } catch (HttpsRequest.HttpsRequestException e) {
            // The wrapped cause must be the ClassCastException itself, which shows that causes
            // other than IOException are kept.
            Throwable cause = e.getCause();
            assertTrue(cause instanceof ClassCastException);
        }
    }
}
