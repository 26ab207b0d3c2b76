/*
 * Drives LicenseCacher's JavaScript-interface methods the way the cache page would, against an
 * HTTP or HTTPS license server started on the loopback address. Each test checks both the requests
 * the server records and the callback scripts the cacher evaluates on the page. serve registers
 * the /license handler, starts the server and returns the DRM initializer JSON that cacheLicense
 * takes; the handler echoes each request body back, prefixed with "license:", under the current
 * status code. awaitCallback polls the page's last evaluated script for a given id, and licenseId
 * pulls the license id out of a handle callback. tearDown stops whichever server serve stored, so
 * every test calls serve.
 */
package com.valsafen.android.internal.cache;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.util.Base64;

import com.google.gson.Gson;
import com.sun.net.httpserver.*;
import com.valsafen.android.api.ValsaFenGlobal;
import com.valsafen.android.api.source.drm.*;
import com.valsafen.android.internal.player.ValsaFenSerializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.*;

/**
 * The page's license calls, against a license server of the test's own on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseCacherTest {

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private static final String HOST = LOOPBACK.getHostAddress();
    /**
     * The page passes init data Base64-encoded; the first recorded request body is the decoded
     * "pssh", so the cacher sends the decoded init data as the key request.
     */
    private static final String INIT_DATA = Base64.encodeToString("pssh".getBytes(UTF_8), Base64.DEFAULT);
    private ShadowWebView page;
    private LicenseCacher cacher;
    private HttpServer server;
    /**
     * The server's handler thread writes this list and the test thread reads it, hence a
     * concurrent list; each entry is "METHOD rawQuery X-Token body".
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The handler thread reads this on each request; volatile so the test's change to 500 is seen
     * there before the failing call.
     */
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        page = CacheTest.openCachePage(RuntimeEnvironment.getApplication());
        // The cacher is taken from the page's JavaScript interfaces, so calls go through the same
        // object the page would use.
        cacher = (LicenseCacher) page.getJavascriptInterface(LicenseCacher.JS_INTERFACE_NAME);
    }

    @After
    public void tearDown() {
        // Stops the server started in serve with no delay, freeing its loopback port between
        // tests.
        server.stop(0);
    }

    /** Serves /license, answering "license:" + the request's body; gives the page's DRM initializer. */
    private String serve(HttpServer server, String scheme) {
        this.server = server;
        // Runs on the server's thread: it records the request, then answers with the current
        // status and a body echoing the request body.
        server.createContext("/license", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            // getRawQuery keeps the encoding, so the query parameter "a b" is recorded as "a+b".
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + exchange.getRequestHeaders().getFirst("X-Token") + " " + body);
            byte[] license = ("license:" + body).getBytes(UTF_8);
            exchange.sendResponseHeaders(status, license.length);
            exchange.getResponseBody().write(license);
            exchange.close();
        });
        server.start();
        // Port 0 at creation lets the system pick a free port, which getAddress reports. The
        // numeric loopback address is the host, which the HTTPS test's certificate names in its
        // subject alternative name.
        String url = scheme + "://" + HOST + ":" + server.getAddress().getPort() + "/license";
        // The header and query parameter set here come back in every recorded request.
        DRMConfiguration drm = DRMConfiguration.Builder.widevineDrm(KeySystemConfiguration.Builder.keySystemConfiguration(url)
                .headers(Collections.singletonMap("X-Token", "secret"))
                .queryParameters(Collections.singletonMap("user", "a b")).build()).build();
        return "{\"drmConfiguration\":" + ValsaFenSerializer.toJson(drm)
                + ",\"keySystem\":{\"uuid\":\"edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"},\"mimeType\":\"video/mp4\"}";
    }

    /** Waits for the call of the page's callback handler for the id. */
    private String awaitCallback(int id) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds plus
        // idle time, before the test fails.
        for (int i = 0; i < 1000; i++) {
            CacheTest.idle();
            String script = page.getLastEvaluatedJavascript();
            // Only the last evaluated script is checked. The \b after the id keeps id 1 from
            // matching a callback for 11: in "(11," a digit follows the first 1, so there is no
            // word boundary.
            if (script != null && script.matches("valsafenCacheUtils\\.cacheCallbackHandler\\.\\w+\\(" + id + "\\b.*")) {
                return script;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no callback " + id);
    }

    private static String licenseId(String handle) {
        // A handle looks like …handle(7,"X"). The prefix before the id holds no comma, so the text
        // after the first comma, minus the closing parenthesis, is the JSON string "X", which Gson
        // unquotes to X.
        return new Gson().fromJson(handle.substring(handle.indexOf(',') + 1, handle.length() - 1), String.class);
    }

    @Test
    public void licenseIsCachedFromTheServerEvictedAndReset() throws Exception {
        String drm = serve(HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0), "http");
        cacher.cacheLicense(drm, INIT_DATA, 7);
        String licenseId = licenseId(awaitCallback(7));
        assertEquals("POST user=a+b secret pssh", requests.get(0));

        // Eviction sends a second request whose body is the Base64-decoded license id, then
        // answers with a handle that carries only the id 8.
        cacher.evictLicense(licenseId, 8);
        assertEquals("valsafenCacheUtils.cacheCallbackHandler.handle(8)", awaitCallback(8));
        assertEquals("POST user=a+b secret " + new String(Base64.decode(licenseId, Base64.DEFAULT), UTF_8), requests.get(1));

        cacher.cacheLicense(drm, INIT_DATA, 9);
        licenseId = licenseId(awaitCallback(9));
        // After reset, evicting the same id evaluates no script by the time the looper is idle, so
        // the last script is still the handle for 9.
        cacher.reset(licenseId);
        cacher.evictLicense(licenseId, 10);
        CacheTest.idle();
        assertTrue(page.getLastEvaluatedJavascript().contains("handle(9,"));

        // A 500 answer is reported as an error callback with the LICENSE_CACHING_ERROR code
        // instead of a handle.
        status = 500;
        cacher.cacheLicense(drm, INIT_DATA, 11);
        assertTrue(awaitCallback(11).startsWith("valsafenCacheUtils.cacheCallbackHandler.error(11,\"LICENSE_CACHING_ERROR\","));
    }

    @Test
    public void sslKeyStoreMakesTheLicenseServerTrusted() throws Exception {
        // The server's certificate, for its loopback address, made here and trusted nowhere else.
        File keys = new File(Files.createTempDirectory("tls").toFile(), "server.p12");
        // Runs the JDK's keytool to make a self-signed RSA key pair. The ip entry in the subject
        // alternative name is what HTTPS hostname checks compare with a numeric host. Exit code 0
        // is asserted before the store is read.
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                "-keyalg", "RSA", "-dname", "CN=license", "-ext", "san=ip:" + HOST, "-validity", "2", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "secret1").inheritIO().start().waitFor());
        KeyStore serverKeys = KeyStore.getInstance(keys, "secret1".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(serverKeys, "secret1".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Server side only: the key managers present the certificate, and the null trust managers
        // and random source take the defaults.
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        String drm = serve(https, "https");

        // With no trust set, the self-signed certificate fails and the call ends in an error, so
        // the later success comes from the key store alone.
        cacher.cacheLicense(drm, INIT_DATA, 20);
        assertTrue(awaitCallback(20).contains(".error(20,\"LICENSE_CACHING_ERROR\""));

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("server", serverKeys.getCertificate("server"));
        // A fresh store holding only the server's certificate goes to the shared instance's SSL
        // settings; the same cacher then succeeds for id 21.
        ValsaFenGlobal.getSharedInstance(RuntimeEnvironment.getApplication()).getSsl().setKeyStore(trusted);
        cacher.cacheLicense(drm, INIT_DATA, 21);
        assertTrue(awaitCallback(21).contains(".handle(21,"));
    }
}
