package branobex.connector;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Overrides base Socket factory and verifies received certificates
 * against the platform's default trust store.
 */
public class LDAPCustomSSLSocketFactory extends SSLSocketFactory {
		
	private static Log log = LogFactory.getLog(LDAPConnector.class);
	
	private SSLSocketFactory	factory;


	/**
	 * Creates a TLS socket factory that verifies certificates against the
	 * platform's default trust store.
	 */
	public LDAPCustomSSLSocketFactory() {
		
	    // If context setup fails, the exception is only logged and factory stays null, so every
	    // later call that delegates to factory would throw a NullPointerException.
	    try {
	       SSLContext sslcontext = SSLContext.getInstance("TLS");
	       // The trust manager passed here decides which server certificates are accepted; despite
	       // its name, it forwards every check to the platform's default trust manager.
	       sslcontext.init(null, new TrustManager[]{new AllowAllTrustManager()}, new SecureRandom());
	       factory = sslcontext.getSocketFactory();
	    } catch(Exception ex) {
            if ( log.isErrorEnabled() ) {
                log.error("Exception getting custom socket factory." + ex.getMessage(), ex);
            }
	    }
	}

	/**
	 * Get a default instance of this class.
	 * 
	 * @return New SocketFactory.
	 */
	public static SocketFactory getDefault() {
		// Each call builds a new factory with its own SSLContext rather than returning a shared
		// instance.
		return new LDAPCustomSSLSocketFactory();
	}

	/**
     * Sets up a socket connection with the server.
     * @param socket Underlying socket.
     * @param s Host name.
     * @param i Port.
     * @param flag The final flag for close.
     * @return Socket returned from the factory.
     * @throws IOException Basic IO Exception.
	 */
	public Socket createSocket(Socket socket, String s, int i, boolean flag)
	        throws IOException {

		// This layers TLS over an already connected socket; flag controls whether closing the TLS
		// socket also closes the underlying one.
		return factory.createSocket(socket, s, i, flag);
	}


	/**
	 * creates a socket connection with the server.
	 * @param inetaddress1 Remote host address.
	 * @param i Port.
	 * @param inetaddress2 Local address.
	 * @param j Port.
	 * @return Socket created.
	 * @throws IOException Base IO Error.
	 */
	public Socket createSocket(InetAddress inetaddress1,
	        int i, InetAddress inetaddress2, int j) throws IOException {

		return factory.createSocket(inetaddress1, i, inetaddress2, j);
	}

	/**
	 * creates a socket connection with the server.
	 * @param inetaddress Remote host address.
	 * @param i Port.
	 * @return Socket created.
	 * @throws IOException Base IO Error.
	 */
	public Socket createSocket(InetAddress inetaddress, int i)
	        throws IOException {

		return factory.createSocket(inetaddress, i);
	}

	/**
	 * creates a socket connection with the server.
	 * @param s Host address.
	 * @param i Port.
	 * @param inetaddress Local address.
	 * @param j Port. 
	 * @return Socket created.
	 * @throws IOException Base IO Error.
	 */
	public Socket createSocket(String s, int i, InetAddress inetaddress,
	        int j) throws IOException {

		return factory.createSocket(s, i, inetaddress, j);
	}

	/**
	* creates a socket connection with the server.
	* @param s Host name.
	* @param i Port.
	* @return Socket created.
	* @throws IOException Base IO Error.
	*/
	public Socket createSocket(String s, int i) throws IOException {

		return factory.createSocket(s, i);
	}

	/**
	 * Get the cipher suites.
	 * @return String[] of ciphers.
	 */
	public String[] getDefaultCipherSuites() {

		return factory.getSupportedCipherSuites();
	}

	/**
     * Gets a list of ciphers when called.
     * @return Array of Strings.
	 */
	public String[] getSupportedCipherSuites() {

		return factory.getSupportedCipherSuites();
	}

	/**
	 * Delegates certificate checks to the platform's default trust manager.
	 *
	 */
	public class AllowAllTrustManager
	    implements X509TrustManager {

        private X509TrustManager defaultTrustManager;

        /**
         * The default trust manager is looked up once, on first use, and then cached; the method
         * is synchronized so concurrent handshakes don't race on the lazy field.
         */
        private synchronized X509TrustManager getDefaultTrustManager() throws CertificateException {
            if (defaultTrustManager == null) {
                try {
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // Passing a null KeyStore makes the factory load the platform's default trust
                    // store.
                    tmf.init((KeyStore) null);
                    // Only the first X509TrustManager is kept; other trust manager types are
                    // ignored.
                    for (TrustManager tm : tmf.getTrustManagers()) {
                        if (tm instanceof X509TrustManager) {
                            defaultTrustManager = (X509TrustManager) tm;
                            break;
                        }
                    }
                } catch (GeneralSecurityException e) {
                    // Lookup failures are rethrown as CertificateException so that callers of the
                    // check methods see the exception type their signatures declare.
                    throw new CertificateException(e);
                }
                if (defaultTrustManager == null) {
                    // If no X509TrustManager exists, the lookup fails here and is retried on the
                    // next call, because the field is still null.
                    throw new CertificateException("No default X509TrustManager available");
                }
            }
            return defaultTrustManager;
        }

        /* (non-Javadoc)
         * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
         */
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return getDefaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // This method cannot throw a checked exception, so a failed lookup is reported as
                // an empty issuer list.
                return new X509Certificate[0];
            }
        }

        /* (non-Javadoc)
         * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
         */
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        	
        	getDefaultTrustManager().checkClientTrusted(chain, authType);
	    }


	    /* (non-Javadoc)
         * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], java.lang.String)
         */
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        	// Any rejection from the default trust manager propagates as a CertificateException
        	// and aborts the handshake.
        	getDefaultTrustManager().checkServerTrusted(chain, authType);
		    }
	}

}
