package connector.common.http.client;

/**
 * Names of the HTTP client options (SSL and client certificate) that an
 * application may carry and that are handed to the HTTP client.
 */
public final class HttpConfigConstants {

	/**
	 * These strings are the keys looked up in the options map, so renaming one breaks
	 * configurations that use the old name.
	 */
	public static final String TRUST_ALL_CERTS = "trustAllCerts";
	public static final String ALLOW_ALL_HOSTS = "allowAllHosts";
	public static final String CLIENT_CERTIFICATE = "clientCertificate";
	public static final String CLIENT_KEY_SPEC = "clientKeySpec";

	/** Every option read from a configuration and passed on to the client. */
	public static final String[] OPTS = { TRUST_ALL_CERTS, ALLOW_ALL_HOSTS, CLIENT_CERTIFICATE, CLIENT_KEY_SPEC };

	private HttpConfigConstants() {
	}
}
