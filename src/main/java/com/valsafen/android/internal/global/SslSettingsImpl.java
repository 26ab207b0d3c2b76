package com.valsafen.android.internal.global;

import android.support.annotation.Nullable;

import com.valsafen.android.api.settings.SslSettings;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The SSL settings of the SDK's own HTTPS requests (the license requests of
 * {@link com.valsafen.android.internal.exoplayer.drm.MediaDrmCallbackHelper}): once a key store is
 * set, they trust the certificates in it instead of the platform's.
 */
public class SslSettingsImpl implements SslSettings {

    @Nullable
    private static volatile SSLSocketFactory socketFactory;

    @Override
    public void setKeyStore(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        socketFactory = sslContext.getSocketFactory();
    }

    /**
     * @return the socket factory of the key store set last, null (the platform's) until one is set.
     */
    @Nullable
    public static SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }
}
