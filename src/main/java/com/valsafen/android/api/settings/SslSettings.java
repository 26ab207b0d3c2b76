package com.valsafen.android.api.settings;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

/**
 * Configure ValsaFen with your SSL settings
 */
public interface SslSettings {
    /**
     * Set a specific SSL certificate chain.
     *
     * @param keyStore the key store containing the SSL certificates
     */
    void setKeyStore(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException;
}
