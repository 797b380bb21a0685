package app.webrtc;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check goes to the platform default trust manager, so chains are still validated against
 * the system CAs.
 */
public final class PlatformTrustManager implements X509TrustManager {
    @Override
    public final void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // A new factory is built on each call. A rejected chain throws CertificateException.
        defaultTrustManager().checkClientTrusted(certs, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(certs, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // This always reports an empty issuer list, whatever the default manager accepts.
        return new X509Certificate[0];
    }

    // Platform trust manager that validates chains against the system CAs
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapped so callers only ever see CertificateException.
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509 manager.
        throw new CertificateException("No default X509TrustManager");
    }
}
