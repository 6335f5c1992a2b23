/*
 * Builds SSL sockets for Apache HttpClient from a caller-supplied SSL context, or from a basic
 * context whose only trust manager is BasicX509TrustManager. connectSocket, createSocket and
 * createLayeredSocket all get their factory through getSSLContext, which builds and caches the
 * basic context on first use when no custom context was stored. Unless trustAllCerts is set,
 * connected and layered sockets go through verifyHostname, which runs the handshake, checks the
 * host name strictly and closes the socket if either fails. The superclass also receives the
 * constructor's context, but these overrides never call it.
 */
package connector.common.http.client.ssl;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpHost;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.protocol.HttpContext;

/**
 * Creates SSL sockets from a custom SSL context when one is supplied, otherwise
 * from a basic SSL context that uses BasicX509TrustManager without a keystore
 * or truststore.
 */
public class BasicSSLProtocolSocketFactory extends SSLConnectionSocketFactory {

	private static final Log log = LogFactory
			.getLog(BasicSSLProtocolSocketFactory.class);
	/**
	 * Null until a custom context is stored by the three-argument constructor or getSSLContext
	 * builds the basic one.
	 */
	private SSLContext sslcontext = null;
	private boolean trustAllCerts;
	public final static String SSL = "SSL";
	/**
	 * The given context reaches only the superclass, so this class's overrides use the basic
	 * context built later.
	 */
	public BasicSSLProtocolSocketFactory(final SSLContext sslContext,
			boolean trustAllCerts) throws KeyManagementException,
			UnrecoverableKeyException, NoSuchAlgorithmException,
			KeyStoreException {
		super(sslContext);
		this.trustAllCerts = trustAllCerts;
	}
	
	public BasicSSLProtocolSocketFactory(final SSLContext sslContext,boolean trustAllCerts,boolean iscustomSSLContext) throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException
	{
      super(sslContext);
      // Only a true flag makes the overrides use the supplied context; otherwise this behaves like
      // the two-argument constructor.
      if(iscustomSSLContext)
      {
        this.sslcontext = sslContext;
      }
      this.trustAllCerts = trustAllCerts;      
	}

	/**
	 * Passes null key managers, so no client certificate is offered, and a null SecureRandom, so
	 * JSSE picks its default; any failure is logged and rethrown as an HTTP 500
	 * HttpResponseException.
	 */
	private SSLContext createBasicSSLContext() throws HttpResponseException {
		try {
			SSLContext context = SSLContext.getInstance(SSL);
			log.debug("BasicX509TrustManager being used with NULL keystore / truststore");
			context.init(null,
					new TrustManager[] { new BasicX509TrustManager(null,
							trustAllCerts) }, null);
			return context;
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			throw new HttpResponseException(
					HttpStatus.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}

	private SSLContext getSSLContext() throws HttpResponseException {
		// The first call stores the built context and later calls reuse it; this either returns a
		// context or throws, never null.
		if (sslcontext == null) {
			sslcontext = createBasicSSLContext();
		}
		return sslcontext;
	}

	private Socket verifyHostname(Socket socket, String hostname) throws IOException {
		// Plain sockets, or trustAllCerts set, skip the check; the explicit handshake makes sure
		// the session holds the peer certificate before it is verified.
		if (!trustAllCerts && socket instanceof SSLSocket) {
			SSLSocket sslSocket = (SSLSocket) socket;
			try {
				sslSocket.startHandshake();
				if (!SSLConnectionSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(hostname, sslSocket.getSession())) {
					throw new SSLPeerUnverifiedException("Host name '" + hostname
							+ "' does not match the certificate subject provided by the peer");
				}
			} catch (IOException e) {
				// Closing on any IOException, including a host-name mismatch, keeps a failed
				// socket from being returned open; a failed close is ignored so the original
				// exception propagates.
				try {
					socket.close();
				} catch (IOException ignore) {
				}
				throw e;
			}
		}
		return socket;
	}

	@Override
	public Socket connectSocket(int connectTimeout, Socket sock, HttpHost host,
			InetSocketAddress remoteAddress, InetSocketAddress localAddress,
			HttpContext context) throws IOException {
		final int timeout = connectTimeout;

		final SocketFactory socketfactory = getSSLContext().getSocketFactory();

		if (socketfactory != null) {
			// With timeout 0 the factory connects by host name and remoteAddress is unused;
			// otherwise an unconnected socket is bound and connected to remoteAddress with the
			// timeout in milliseconds.
			if (timeout == 0) {
				if (localAddress == null) {
					return verifyHostname(socketfactory.createSocket(host.getHostName(),
							host.getPort()), host.getHostName());
				} else {
					return verifyHostname(socketfactory.createSocket(host.getHostName(),
							host.getPort(), localAddress.getAddress(),
							localAddress.getPort()), host.getHostName());
				}

			} else {
				final Socket socket = socketfactory.createSocket();
				SocketAddress localaddr = null;
				if (localAddress != null) {
					localaddr= new InetSocketAddress(
							localAddress.getAddress(), localAddress.getPort());
				}
				// remoteAddress must be non-null on the timed path or this throws
				// NullPointerException.
				final SocketAddress remoteaddr = new InetSocketAddress(
						remoteAddress.getAddress(), remoteAddress.getPort());
				if (localaddr != null) {
					socket.bind(localaddr);
				}
				socket.connect(remoteaddr, timeout);
				return verifyHostname(socket, host.getHostName());
			}

		}
		// Reached only when the context's factory is null.
		return null;
	}

	@Override
	public Socket createSocket(HttpContext context) throws IOException {
		if (getSSLContext() != null && getSSLContext().getSocketFactory() !=null) {
			return getSSLContext().getSocketFactory().createSocket();
		}
		return null;
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String host, int port,
			HttpContext context) throws IOException, UnknownHostException {
		if (getSSLContext() != null && getSSLContext().getSocketFactory() !=null) {
		    // autoClose false means closing the SSL layer leaves the wrapped socket open.
		    return verifyHostname(getSSLContext().getSocketFactory().createSocket(socket, host, port, false), host);
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// Any two instances compare equal whatever their context or flag, matching hashCode, which
		// is the same for all.
		return ((obj != null) && obj.getClass().equals(
				BasicSSLProtocolSocketFactory.class));
	}

	@Override
	public int hashCode() {
		return BasicSSLProtocolSocketFactory.class.hashCode();
	}

}
