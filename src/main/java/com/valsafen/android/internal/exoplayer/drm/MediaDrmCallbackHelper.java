/*
 * Builds the ExoPlayer MediaDrmCallback that fetches licenses for one DRM configuration. For each
 * key request, the key system UUID selects the Widevine, PlayReady or ClearKey configuration. The
 * configured query parameters are appended to its license URL, and the request data is posted
 * there with the user agent and configured headers. The response body is returned as the license.
 * A missing configuration, a status outside 2xx or a network error each surface as IOException.
 */
package com.valsafen.android.internal.exoplayer.drm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;
import com.valsafen.android.internal.global.SslSettingsImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * License requests of the DRM module, sent as an HTTP POST to the license URL of the key system's
 * configuration, with its headers and query parameters.
 */
public final class MediaDrmCallbackHelper {

    private static final UUID WIDEVINE_UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");
    private static final UUID PLAYREADY_UUID = UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95");
    private static final UUID CLEARKEY_UUID = UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e");
    /**
     * Used both as the connect timeout and as the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MS = 15000;

    private MediaDrmCallbackHelper() {
    }

    /**
     * The key system is looked up on each request, not when the callback is built.
     */
    @NonNull
    public static MediaDrmCallback createMediaDrmCallback(@NonNull final DRMConfiguration drmConfiguration, @Nullable final String userAgent) {
        return new MediaDrmCallback() {
            @Override
            public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
                KeySystemConfiguration keySystem = getKeySystemConfiguration(drmConfiguration, uuid);
                // An unknown UUID and a key system left out of the configuration both end here.
                if (keySystem == null) {
                    throw new IOException("The DRM configuration has no license URL for key system " + uuid);
                }
                // Example: a Widevine key request posts request.getData() to the Widevine license
                // URL and returns the server's body as the license.
                return post(createUrl(keySystem), keySystem.getHeaders(), userAgent, request.getData());
            }
        };
    }

    @Nullable
    private static KeySystemConfiguration getKeySystemConfiguration(DRMConfiguration drmConfiguration, UUID uuid) {
        if (WIDEVINE_UUID.equals(uuid)) {
            return drmConfiguration.getWidevine();
        } else if (PLAYREADY_UUID.equals(uuid)) {
            return drmConfiguration.getPlayready();
        } else if (CLEARKEY_UUID.equals(uuid)) {
            return drmConfiguration.getClearkey();
        }
        // Any other UUID has no configuration.
        return null;
    }

    private static String createUrl(KeySystemConfiguration keySystem) throws IOException {
        String url = keySystem.getLicenseAcquisitionURL();
        Map<String, String> queryParameters = keySystem.getQueryParameters();
        // Without parameters, the URL is used exactly as given.
        if (queryParameters == null || queryParameters.isEmpty()) {
            return url;
        }
        StringBuilder result = new StringBuilder(url);
        // Example: with url L?a=1 and parameter k = "v w", the result is L?a=1&k=v+w. Without a
        // '?' in the url, the first parameter starts with '?' instead.
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
            result.append(separator)
                    .append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
            // Every later parameter is joined with '&'.
            separator = '&';
        }
        return result.toString();
    }

    private static byte[] post(String url, Map<String, String> headers, @Nullable String userAgent, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // When the global SSL settings provide a socket factory, only HTTPS connections use it;
        // plain HTTP connections ignore it.
        SSLSocketFactory socketFactory = SslSettingsImpl.getSocketFactory();
        if (socketFactory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
        }
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // The configuration's headers come last, so they may replace the ones above.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Fixed-length mode sends the body with a Content-Length header instead of buffering
            // it in the connection.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Any status outside 200 to 299 becomes an IOException, and the body is not read.
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                throw new IOException("The license server answered HTTP " + responseCode);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                // Reads the body in 4096-byte chunks until end of stream; an empty body yields an
                // empty array.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    response.write(buffer, 0, read);
                }
                return response.toByteArray();
            }
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            connection.disconnect();
        }
    }
}
