package connector.common.http.client.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that checks server certificates against the given key store
 * (the JDK's default trust store when null), or accepts every certificate when
 * trustAllCerts is set.
 */
public class BasicX509TrustManager implements X509TrustManager {

	private final X509TrustManager standardTrustManager;
	private final boolean trustAllCerts;

	public BasicX509TrustManager(KeyStore keystore, boolean trustAllCerts)
			throws NoSuchAlgorithmException, KeyStoreException {
		this.trustAllCerts = trustAllCerts;
		// A null key store makes the factory fall back to the JDK's default trust store.
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keystore);
		X509TrustManager found = null;
		// The first X509 manager is used; others are ignored.
		for (TrustManager trustManager : factory.getTrustManagers()) {
			if (trustManager instanceof X509TrustManager) {
				found = (X509TrustManager) trustManager;
				break;
			}
		}
		if (null == found) {
			// Reported as NoSuchAlgorithmException so the constructor declares only the factory's
			// own exception types.
			throw new NoSuchAlgorithmException("No X509 trust manager available");
		}
		this.standardTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		standardTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// trustAllCerts skips only server checks. Client checks and the accepted issuers still
		// come from the key store.
		if (!trustAllCerts) {
			standardTrustManager.checkServerTrusted(chain, authType);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return standardTrustManager.getAcceptedIssuers();
	}
}
