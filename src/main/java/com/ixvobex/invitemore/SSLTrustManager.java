/*
 * Gives the whole process one SSLSocketFactory, built lazily on first use from a TLS SSLContext.
 * Its trust managers come from the default TrustManagerFactory loaded with the platform's trusted
 * certificates. Both the instance and the factory are created inside synchronized methods, so
 * callers on different threads share a single object.
 */
package com.ixvobex.invitemore;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * One shared socket factory for the list server's HTTPS calls. It checks the server's certificate
 * against the platform's trusted certificates.
 */
public final class SSLTrustManager {
    private static SSLTrustManager instance;
    private SSLSocketFactory socketFactory;

    public static synchronized SSLTrustManager instance() {
        if (instance == null) {
            instance = new SSLTrustManager();
        }
        return instance;
    }

    public synchronized SSLSocketFactory getSSLSocketFactory() {
        if (socketFactory == null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                tmf.init((KeyStore) null);
                SSLContext context = SSLContext.getInstance("TLS");
                // No key managers, so no client certificate is sent. A null SecureRandom lets the
                // context use its default.
                context.init(null, tmf.getTrustManagers(), null);
                socketFactory = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                // socketFactory stays null on failure, so the next call tries to build it again.
                throw new IllegalStateException(e);
            }
        }
        return socketFactory;
    }
}
