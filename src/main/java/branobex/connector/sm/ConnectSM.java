package branobex.connector.sm;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.SortedMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Configuration;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Untraced;
import branobex.tools.Util;

/**
 * Class is used to create connection with Secure Manager.
 *
 */
@Untraced
public class ConnectSM {
	/** Logger for the ConnectSM class */
	private static Log log = LogFactory.getLog(ConnectSM.class);
	/**
	 * Only one socket is used, chosen by SSLEnabled; m_ReadStream and m_WriteStream belong to it.
	 */
	private Socket m_ReadWriteSock;
	private SSLSocket m_sslReadWriteSock;
	private InputStream m_ReadStream;
	private OutputStream m_WriteStream;
	/**
	 * Passed to activeTransCount, which compares its argument with increment, so true adds and
	 * false subtracts.
	 */
	private boolean increment = true;
	private boolean decrement = false;
	String m_strHost;
	String m_strMSCSName;
	String m_strMSCSType;
	String m_strMSCSAdmin;
	String m_strAppName;
	private String m_strAppUserName;
	private String m_strAppPassword;
	long TLSCommWait;
	int m_nPort;
	boolean SSLEnabled;
	boolean isError = false;
	String m_strEncrypt;
	String m_strDesKeyFile;
	String m_charSet;
	Boolean isAgent;
	/**
	 * shouldWaitForClose makes closeSockets read the gateway's Close message first, and
	 * socketClosed keeps a TLS socket from being closed twice.
	 */
	boolean shouldWaitForClose = false;
	boolean socketClosed = false;
	long sm_timeout;
	private boolean limitNoOftrans = false;
	String m_ebcdicCharset;
	boolean disableOnePhaseAggregation = false;
	private boolean disableHostnameVerification = false;
	private String cgCertSubject;
	private String certValidationLog;
	StringBuffer m_strSocketBuffer;
	byte[] m_byteSocketBuffer;
	private String smSocketConnectRetry;
	private String strMaxActiveTrans;

	public String getCertValidationLog() {
		return certValidationLog;
	}

	public void setCertValidationLog(String certValidationLog) {
		this.certValidationLog = certValidationLog;
	}

	public String getCGCertSubject() {
		return cgCertSubject;
	}
	
	public boolean isDisableHostnameVerification() {
		return disableHostnameVerification;
	}

	public void setDisableHostnameVerification(boolean disableHostnameVerification) {
		this.disableHostnameVerification = disableHostnameVerification;
	}

	public void setCGCertSubject (String cGCertSubject ) {
		this.cgCertSubject = cGCertSubject;
	}
	
	/**
	 * Gets connector's secure manager password.
	 * @return m_strAppPassword : Password of connector's secure manager.
	 */
	public String getM_strAppPassword() {
		return m_strAppPassword;
	}

	/**
	 * Sets secure manager password for connector.
	 * @param m_strAppPassword : Password of connector's secure manager.
	 */
	public void setM_strAppPassword(String m_strAppPassword) {
		this.m_strAppPassword = m_strAppPassword;
	}

	/**
	 * Gets connector's secure manager username.
	 * @return m_strAppUserName : Username of connector's secure manager.
	 */
	public String getM_strAppUserName() {
		return m_strAppUserName;
	}

	/**
	 * Sets secure manager username for connector.
	 * @param m_strAppUserName : Username of connector's secure manager.
	 */
	public void setM_strAppUserName(String m_strAppUserName) {
		this.m_strAppUserName = m_strAppUserName;
	}

	/**
	 * Gets the configured character encoding to be applied for ASCII machine.
	 * @return Configured character encoding.
	 */
	public String getCharset() {
		return m_charSet;
	}

	/**
	 * @return Returns string of EBCDIC character set to get encoded.
	 */
	public String getEbcdicCharset() {
		return m_ebcdicCharset;
	}

	/**
	 * Creates the object of this  class and initiates the socket connection to the gateway.
	 * @param appName - Application name.
	 * @param strHost - Host name passed via connector configuration.
	 * @param nPort - Port name passed via connector configuration
	 * @param strMSCSName - Name of the machine passed via connector configuration.
	 * @param strMSCSType - Type of the machine passed via connector configuration.
	 * @param strMSCSAdmin - user ID of the admin  passed via connector configuration.
	 * @param strEncrypt - Type of encryption algorithm to be used passed via connector configuration.
	 * @param desKeyFileName - Filename of the key  passed via connector configuration.
	 * @param charset - charset to be used
	 * @param nTimeout - Secure Gateway time out value in minutes.
	 * @param limitNoOftrans - Limit number of active transactions.
	 * @param ebcdicCharset - EBCDIC character set to get encoded.
	 * @param isSSLEnabled - SSL has been  configured or not
	 * @param disableOnePhaseAggregation - Can aggregation be done in 1-phase or not.
	 * @param smSocketConnectRetry - No of socket connect retries
	 * @param strMaxActiveTrans -  Max active transactions
	 * @param TLSCommWait - Delay in milliseconds before CG/RS requests over TLS; 50 if not positive.
	 * @param appUserName - User name as configured in the connector schema.
	 * @param appPassword - Password as configured in the connector schema.
	 * @param disableHostnameVerification - Whether a certificate subject mismatch is tolerated.
	 * @param cgCertSubject - Expected certificate subject; the host name is used if empty.
	 * @throws GeneralException - Thrown for any error
	 */
	public ConnectSM(String appName, String strHost, int nPort, String strMSCSName, String strMSCSType, String strMSCSAdmin, String strEncrypt, String desKeyFileName, String charset, long nTimeout, boolean limitNoOftrans, String ebcdicCharset, boolean isSSLEnabled, boolean disableOnePhaseAggregation, String smSocketConnectRetry, String strMaxActiveTrans, long TLSCommWait, String appUserName, String appPassword, boolean disableHostnameVerification, String cgCertSubject) throws GeneralException {
		this.m_strAppName = appName;
		this.m_strHost = strHost;
		this.m_nPort = nPort;
		this.m_strMSCSAdmin = strMSCSAdmin;
		this.m_strMSCSName = strMSCSName;
		this.m_strMSCSType = strMSCSType;
		this.m_strEncrypt = strEncrypt;
		this.m_strDesKeyFile = desKeyFileName;
		this.m_charSet = charset;
		this.m_strAppUserName = appUserName;
		this.m_strAppPassword = appPassword;
		// Example: nTimeout 2 gives 2 * 60 * 1000 = 120000 ms, the per-read limit in Receive. Zero
		// makes each read time out unless it has already finished.
		sm_timeout = (nTimeout * 60) * 1000; //Conversion from mins to milliseconds
		this.limitNoOftrans = limitNoOftrans;
		// Zero or negative gives the 50 ms default used in Send.
		if(TLSCommWait > 0)
			this.TLSCommWait = TLSCommWait;
		else
			this.TLSCommWait = 50;
		this.m_ebcdicCharset = ebcdicCharset;
		this.SSLEnabled = isSSLEnabled;
		this.disableOnePhaseAggregation = disableOnePhaseAggregation;
		this.smSocketConnectRetry = smSocketConnectRetry;
		this.strMaxActiveTrans = strMaxActiveTrans;
		this.disableHostnameVerification = disableHostnameVerification;
		this.cgCertSubject = cgCertSubject;
		Init();
	}

	/**
	 * Establishes connection with the gateway.
	 * @throws GeneralException Thrown for any generic exception while connecting.
	 */
	private synchronized void Init() throws GeneralException {
		// Runs from the constructor and again from Send and the ReadSocket worker when the socket
		// is closed. Every failure closes what was opened, gives back the active count and is
		// rethrown as GeneralException.
		long ThreadId = 0;
		int countNoOfRetries = 0;
		int sm_socketConnectRetry = 10;

		ThreadId = Thread.currentThread().getId();
		try {
			boolean retryConnection = false;
			// Values missing from the constructor are taken from the system configuration and
			// written back to the fields, so later calls to Init reuse them.
			if (Util.isNullOrEmpty(smSocketConnectRetry)) {
				smSocketConnectRetry = (String) Configuration.getSystemConfig().get("smSocketConnectRetry");
			}
			if (Util.isNullOrEmpty(strMaxActiveTrans)) {
				strMaxActiveTrans = (String) Configuration.getSystemConfig().get("smMaxActiveTransactions");
			}

			int maxActiveTrans = 10;
			int noOfActiveTrans = 0;
			if(Util.isNotNullOrEmpty(strMaxActiveTrans)){

				// A non-numeric value throws NumberFormatException, which the final catch wraps in
				// GeneralException after closeSockets.
				maxActiveTrans = Integer.parseInt(strMaxActiveTrans);
			}
			// Zero or negative falls back to 10; the retry count below follows the same rule.
			if(maxActiveTrans <= 0){
				maxActiveTrans = 10;
			}

			if (Util.isNotNullOrEmpty(smSocketConnectRetry)) {
				sm_socketConnectRetry = Integer.parseInt(smSocketConnectRetry);
			}
			if (sm_socketConnectRetry <= 0) {
				sm_socketConnectRetry = 10;
			}
			// Each pass either waits one second, because the application's active count has
			// reached maxActiveTrans, or opens the connection. The loop continues while
			// countNoOfRetries is 10 or less, so the default of 10 allows up to 11 waits, about 11
			// s, before giving up.
			do {
				retryConnection = false;
				if (this.limitNoOftrans) {
					noOfActiveTrans = getActiveTransCount();
				}

				if (this.limitNoOftrans && noOfActiveTrans >= maxActiveTrans) {
					if (log.isDebugEnabled()) {
						log
								.debug("ThreadId: " + ThreadId + " noOfActiveTrans/maxActiveTrans for application [" + this.m_strAppName + "]: " + noOfActiveTrans + "/" + maxActiveTrans + " countNoOfRetries/sm_socketConnectRetry: " + countNoOfRetries + "/" + sm_socketConnectRetry + " Retry after 1 sec.");
					}
					retryConnection = true;
					Thread.sleep(1000);
					++countNoOfRetries;
				} else {
					if (this.limitNoOftrans) {
						// The count is raised before the socket is opened. If opening fails, the
						// catch blocks call closeSockets, which gives the count back.
						activeTransCount(increment);
					}

					if (SSLEnabled) {
						if(log.isTraceEnabled()) {
							// This sets a JVM-wide system property, and it is not reset
							// afterwards.
							System.setProperty("javax.net.debug", "all");
						}
						SSLContext context1 = SSLContext.getDefault();

						String hostname = this.m_strHost;
						// An IPv4 literal or localhost is replaced by its canonical name, because
						// validateSubject compares certificate common names against this value
						// when no cgCertSubject is set.
						if (isValidIPOrLocal(this.m_strHost)) {
							hostname = getHostName(this.m_strHost);
							log.debug("Resolved the configured Host " + this.m_strHost + " to : " + hostname);
						}

						this.m_sslReadWriteSock = (SSLSocket) context1.getSocketFactory().createSocket(hostname, this.m_nPort);
						this.m_sslReadWriteSock.setUseClientMode(true);
						// The handshake is forced here so that its failures surface inside this
						// try and the peer chain is ready for validateSubject.
						this.m_sslReadWriteSock.startHandshake();
						boolean isReadWriteSocketSubjectValidated = this.validateSubject(hostname);

						// With disableHostnameVerification set, a subject mismatch is only
						// recorded in certValidationLog and the connection is kept.
						if(!isReadWriteSocketSubjectValidated && !disableHostnameVerification) {
							throw new IOException("Could not find valid certificate in certificate chain.");
						}

						this.m_ReadStream = this.m_sslReadWriteSock.getInputStream();
						this.m_WriteStream = this.m_sslReadWriteSock.getOutputStream();
					} else {
						this.m_ReadWriteSock = new Socket(this.m_strHost, this.m_nPort);
						this.m_ReadStream = this.m_ReadWriteSock.getInputStream();
						this.m_WriteStream = this.m_ReadWriteSock.getOutputStream();
					}
					if(log.isTraceEnabled()) {
						String readWriteSocketAddress = null;
						if (SSLEnabled) {
							readWriteSocketAddress = this.m_sslReadWriteSock.getLocalSocketAddress().toString();
						} else {
							readWriteSocketAddress = this.m_ReadWriteSock.getLocalSocketAddress().toString();
						}

						log.trace("ThreadId: " + ThreadId + " SocketAddress: " + readWriteSocketAddress);
					}
				}
			} while (retryConnection && countNoOfRetries <= sm_socketConnectRetry);

			// True only when every pass waited and no open socket exists.
			if (countNoOfRetries > sm_socketConnectRetry && ((SSLEnabled 
					? (m_sslReadWriteSock == null || m_sslReadWriteSock.isClosed()) 
							: (m_ReadWriteSock == null || m_ReadWriteSock.isClosed())))) {
				// Stores the last count read plus one. The InterruptedException thrown below is
				// caught in this method, whose catch calls closeSockets, and with limitNoOftrans
				// set closeSockets takes one off again. The map ends at the value last read.
				SMConnector.activeTransMap.put(this.m_strAppName, ++noOfActiveTrans);
				// Cleared so that closeSockets closes at once instead of reading a Close message
				// from a socket that is null or already closed.
				shouldWaitForClose = false;

				String errString = " Connector is busy hence, another transaction can not be initiated ";
				if (log.isErrorEnabled()) {
					log.error("ThreadId: " + ThreadId + errString + "noOfActiveTrans/maxActiveTrans for application [" + m_strAppName + "]: " + noOfActiveTrans + "/" + maxActiveTrans);
				}
				throw new InterruptedException(errString + " for application [" + this.m_strAppName + "] ");
			}

			// Machine types that are served through an agent
			String tokens[] = ("AS400,RACF,TSS,ACF2,DB2MVS").split(",");
			// Reset on every Init. The case-insensitive match against the list above decides in
			// GetEncodingToApply whether IBM500 replaces m_charSet.
			isAgent = false;
			for (int i = 0; i < tokens.length; i++) {
				if (tokens[i].equalsIgnoreCase(this.m_strMSCSType)) {
					isAgent = true;
				}
			}
		} catch (UnknownHostException ex) {
			if (log.isErrorEnabled()) {
				log.error("ThreadId: " + ThreadId + " UnknownHostException in Init: " + ex.getMessage(), ex);
				if (ex.getCause() != null)
					log.error("ThreadId: " + ThreadId + " The root cause in exception - " + ex.getCause());
			}
			closeSockets();
			throw new GeneralException("Connection error:- Please check the host name and port configured");
		} catch (ConnectException ex) {
			if (log.isErrorEnabled()) {
				log.error("ThreadId: " + ThreadId + " ConnectException in Init: " + ex.getMessage(), ex);
				if (ex.getCause() != null)
					log.error("ThreadId: " + ThreadId + " The root cause in exception - " + ex.getCause());
			}
			closeSockets();
			throw new GeneralException(ex);
		} catch (SSLPeerUnverifiedException ex) {
			if (log.isErrorEnabled()) {
				log.error("ThreadId: " + ThreadId + " SSLPeerUnverifiedException in Init: " + ex.getMessage(), ex);
				if (ex.getCause() != null)
					log.error("ThreadId: " + ThreadId + " The root cause in exception - " + ex.getCause());
			}
			closeSockets();
			throw new GeneralException(ex);
		}  catch (IOException ex) {
			if (log.isErrorEnabled()) {
				log.error("ThreadId: " + ThreadId + " IOException in Init: " + ex.getMessage(), ex);
				if (ex.getCause() != null)
					log.error("ThreadId: " + ThreadId + " The root cause in exception - " + ex.getCause());
			}
			closeSockets();
			throw new GeneralException(ex);
		} catch (InterruptedException ex) {
			if (log.isErrorEnabled()) {
				log.error("ThreadId: " + ThreadId + " SocketException in Init: " + ex.getMessage(), ex);
				if (ex.getCause() != null)
					log.error("ThreadId: " + ThreadId + " The root cause in exception - " + ex.getCause());
			}
			closeSockets();
			throw new GeneralException(ex);
		} catch (Exception ex) {
			if (log.isErrorEnabled()) {
				log.error("ThreadId: " + ThreadId + " SocketException in Init: " + ex.getMessage(), ex);
				if (ex.getCause() != null)
					log.error("ThreadId: " + ThreadId + " The root cause in exception - " + ex.getCause());
			}
			closeSockets();
			throw new GeneralException(ex);
		}
	}

	private String getHostName(String host) throws UnknownHostException {
		String fqdn = "";
		if (host.trim().equalsIgnoreCase("localhost") || host.trim().equalsIgnoreCase("127.0.0.1")) {
			fqdn = InetAddress.getLocalHost().getCanonicalHostName();
		} else {
			fqdn = InetAddress.getByName(host).getCanonicalHostName();
		}
		return fqdn;
	}

	public static boolean isValidIPOrLocal(final String host) {
		try {
			if (host == null || host.trim().isEmpty()) {
				return false;
			}
			final String trimed = host.trim();

			if (trimed.equalsIgnoreCase("localhost")) {
				log.debug("Configured localhost as host.");
				return true;
			}
			// Needed because split drops trailing empty strings, so "10.1.2.3." would otherwise
			// split into four parts and pass.
			if (trimed.endsWith(".")) {
				return false;
			}
			final String[] parts = trimed.split("\\.");
			if (parts.length != 4) {
				return false;
			}

			for (final String str : parts) {
				final int i = Integer.parseInt(str);
				if ((i < 0) || (i > 255)) {
					return false;
				}
			}
			return true;
		} catch (final NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Closes the socket connection to the gateway.
	 */
	public void closeSockets() {
		// Order matters: the optional Close read comes before the socket is closed, and the
		// streams are closed after it. Each call lowers the active count once when limitNoOftrans
		// is set.
		long ThreadId = Thread.currentThread().getId();
		try {
			if (log.isDebugEnabled()) {
				log.debug("Inside closeSockets shouldWaitForClose: " + shouldWaitForClose + " socketClosed:" + socketClosed);
			}
			// For TLS gateways at or below SMConstants' version threshold, the Close message is
			// read only when shouldWaitForClose is set and the socket is not yet closed.
			if(SSLEnabled && SMWrapper.getConnectorGatewayVerison(m_strAppName) <= SMConstants.CONNECTOR_GATEWAY_FEB_2018_VALUE){
				if ((m_sslReadWriteSock != null) && (m_sslReadWriteSock.isConnected()) && shouldWaitForClose) {
					if(!socketClosed) {
						String strEndMsg = new String("Close");
						// The buffer holds the five bytes of "Close". A single read may return
						// fewer, and the data is only logged.
						byte[] byteRespMsg = new byte[strEndMsg.length()];
						int bytesRead = 0;
						// Read the gateway's "Close" message before closing the socket
						bytesRead = m_ReadStream.read(byteRespMsg, 0, strEndMsg.length());				

						String dataRead = new String(byteRespMsg);
						if (log.isDebugEnabled())
							log.debug( "ThreadId: " + ThreadId + " Received: " + dataRead);
					}
				}
			}

			if(SSLEnabled) {
				// socketClosed keeps a TLS socket from being closed and read twice. The plain
				// socket is closed on every call, which java.net.Socket ignores once it is closed.
				if(!socketClosed) {
					if(m_sslReadWriteSock != null) {
						m_sslReadWriteSock.close();
					}
					this.socketClosed = true;
				}
			} else {
				if(m_ReadWriteSock != null) {
					m_ReadWriteSock.close();
				}
			}

			if(this.m_ReadStream != null)
				m_ReadStream.close();
			if(this.m_WriteStream != null)
				m_WriteStream.close();
			// Paired with the increment in Init. activeTransCount clamps at zero, so extra calls
			// cannot drive the count negative.
			if (this.limitNoOftrans) {
				this.activeTransCount(decrement);
				if (log.isDebugEnabled()) {
					log.debug("ThreadId: " + ThreadId + " (Close) - Number of active transactions for application [" + this.m_strAppName + "] - " + this.getActiveTransCount());
				}
			}
		} catch (IOException e) {
			if (log.isErrorEnabled()) {
				log.error("ThreadId: " + ThreadId + " IOException in closeSockets ( " + ThreadId + "): " + e.getMessage(), e);
				if (e.getCause() != null)
					log.error("ThreadId: " + ThreadId + " The root cause in exception ( " + ThreadId + "): " + e.getCause());
			}
		}
	}

	/**
	 * Gets the number of active transactions.
	 * @return numOfActiveTrans - number of active transactions
	 */
	public int getActiveTransCount() {
		// Reads the shared per-application count without the ConnectSM.class lock. Returns 0 when
		// the map is null, empty or lacks m_strAppName.
		int numOfActiveTrans = 0;
		if (SMConnector.activeTransMap != null && !SMConnector.activeTransMap.isEmpty() && SMConnector.activeTransMap.containsKey(this.m_strAppName)) {
			numOfActiveTrans = SMConnector.activeTransMap.get(this.m_strAppName);
		}
		return numOfActiveTrans;
	}

	/**
	 * Increments or decrements the count of active transactions
	 * @param operation - a boolean to indicate whether to increment or decrement
	 * true - increment
	 * false - decrement
	 * @return - number of active transactions
	 */
	public int activeTransCount(boolean operation) {
		// The count lives in SMConnector.activeTransMap, keyed by application name and shared by
		// all instances, so updates are serialised on ConnectSM.class. Passing true adds one and
		// false takes one off.
		long ThreadId = Thread.currentThread().getId();
		synchronized (ConnectSM.class) {
			int numOfActiveTrans = 0;
			if (SMConnector.activeTransMap != null && !SMConnector.activeTransMap.isEmpty() && SMConnector.activeTransMap.containsKey(this.m_strAppName)) {
				numOfActiveTrans = SMConnector.activeTransMap.get(this.m_strAppName);
			}
			if ((this.increment == operation)) {
				SMConnector.activeTransMap.put(this.m_strAppName, ++numOfActiveTrans);
			} else {
				SMConnector.activeTransMap.put(this.m_strAppName, --numOfActiveTrans);
			}

			// Decrementing from 0 gives -1, which is stored back as 0 and returned as 0.
			if (numOfActiveTrans < 0) {
				log.info("ThreadId: " + ThreadId + " Setting number of transaction count to zero.");
				numOfActiveTrans = 0;
				SMConnector.activeTransMap.put(this.m_strAppName, numOfActiveTrans);
			}
			return numOfActiveTrans;
		}
	}

	/**
	 * Gets the Gateway Host name where service manager is configured.
	 * @return Gateway Host name
	 */
	public String GetHostName() {
		return m_strHost;
	}

	/**
	 * Gets the type of encryption algorithm to be used.
	 * @return Encryption algorithm to be used.
	 */
	public String GetEncryptionType() {
		// "-" is the marker Send treats as no encryption; the substitute is also stored in the
		// field.
		if (Util.isNullOrEmpty(m_strEncrypt)) {
			m_strEncrypt = "-";
		}
		return m_strEncrypt;
	}

	/**
	 * Gets the file name of the key.
	 * @return Name of the file name of the key.
	 */
	public String GetDesKeyFileName() {
		return m_strDesKeyFile;
	}

	/**
	 * Gets the Secure Gateway time out value.
	 * @return Secure Gateway time out value.
	 */
	long getSMTimeOut() {
		return sm_timeout;
	}

	/**
	 * Gets the server agent name.
	 * @return Name of the server agent.
	 */
	public String GetMSCSName() {
		return m_strMSCSName;
	}

	/**
	 * Gets the server agent type.
	 * @return Type of the server agent.
	 */
	public String GetMSCSType() {
		return m_strMSCSType;
	}

	/**
	 * Gets the server agent account name.
	 * @return Account name of the server agent.
	 */
	public String GetMSCSAdmin() {
		return m_strMSCSAdmin;
	}

	/**
	 * Gets the port number.
	 * @return Port number.
	 */
	public int GetSMPort() {
		return m_nPort;
	}

	/**
	 * Performs the encryption on the actual message passed.
	 * @param deskeyFileName - Path of the generated key file.
	 * @param SIID - Secure Gateway server used for a PeopleTools Transaction.
	 * @param dataToEncrypt	- message to encrypt.
	 * @param encType - Encryption algorithm type.
	 * @param isLastMessage - flag to indicate whether it is the last message in the que.
	 * @param encoding Character set to be applied
	 * @return encoded message.
	 * @throws FileNotFoundException Throws error if the key file is not found.
	 */
	public byte[] Encrypt(String deskeyFileName, String SIID, byte[] dataToEncrypt, int encType, boolean isLastMessage, String encoding) throws FileNotFoundException {

		ENC_KEYS_rec_typ keyList = null;
		byte[] encryptedData = null;
		long ThreadId = Thread.currentThread().getId();
		SMEncrypt encObj = new SMEncrypt(deskeyFileName);
		keyList = encObj.getDesKeyListFromMap(deskeyFileName);
		if (keyList != null) {
			ENC_SYNC_DTLS_rec_typ key = null;
			key = encObj.getKeyFromMap(SIID, keyList, encoding);
			if (key != null) {
				if (log.isTraceEnabled()) {
					log.trace("ThreadId: " + ThreadId + " SIID used in Encryption is " + SIID);
					log.trace("ThreadId: " + ThreadId + " Key used in Encryption is " + key);
				}
				encryptedData = encObj.EncryptString(dataToEncrypt, key, EncConstants.ENC_ENCR_ALGRTM.encTypeFromInt(encType));
				if (encryptedData == null) {
					if (log.isErrorEnabled())
						log.error("ThreadId: " + ThreadId + " Encryption failed:- Encryption method returned null.Key used " + key);
				}
			} else {
				if (log.isErrorEnabled())
					log.error("ThreadId: " + ThreadId + " Encryption failed :- Did not get valid key for SIID " + SIID);
			}
		} else {
			if (log.isErrorEnabled())
				log.error("ThreadId: " + ThreadId + " Unable to encrypt :- Error while retrieving desKeyList.Key file name is " + deskeyFileName);
		}

		return encryptedData;
	}

	/**
	 * Performs the Decryption on encrypted message received from server.
	 * @param desKeyFileName - Path of the generated key file.
	 * @param SIID - Secure Gateway server used for a PeopleTools Transaction.
	 * @param dataToDecrypt - message to Decrypt.
	 * @param encType - Encryption algorithm type.
	 * @param encoding Character set to be applied
	 * @return decoded message.
	 * @throws FileNotFoundException - Throws error if the key file is not found.
	 * @throws SMException - Exception thrown from Native code
	 */
	public byte[] Decrypt(String desKeyFileName, String SIID, byte[] dataToDecrypt, int encType, String encoding) throws FileNotFoundException, SMException {
		long ThreadId = Thread.currentThread().getId();
		SMEncrypt encObj = new SMEncrypt(desKeyFileName);
		ENC_KEYS_rec_typ keyList = null;
		byte[] decryptedData = null;
		keyList = encObj.getDesKeyListFromMap(desKeyFileName);
		if (keyList != null) {
			ENC_SYNC_DTLS_rec_typ key = null;
			key = encObj.getKeyFromMap(SIID, keyList, encoding);

			if (key != null) {
				if (dataToDecrypt.length >= 1) {
					decryptedData = encObj.DecryptString(dataToDecrypt, key, EncConstants.ENC_ENCR_ALGRTM.encTypeFromInt(encType));

					if (decryptedData == null) {
						if (log.isErrorEnabled())
							log.error("ThreadId: " + ThreadId + " Decryption failed:- Native method returned null.Key used " + key);
					} else if (decryptedData.length == 0) {
						if (log.isErrorEnabled())
							log.error("ThreadId: " + ThreadId + " Decryption failed:- Could not decrypt data. \n" + "Could be that data is corrupted or invalid key was used.Key used " + key);
					}
				} else {
					// Empty input yields a single zero byte.
					decryptedData = new byte[1];
					decryptedData[0] = 0x00;
				}
			} else {
				if (log.isErrorEnabled())
					log.error("ThreadId: " + ThreadId + " Decryption failed: Did not get valid key for SIID " + SIID);
			}
		} else {
			if (log.isErrorEnabled())
				log.error("ThreadId: " + ThreadId + " Unable to decrypt: Error while retrieving desKeyList.Key file name is " + desKeyFileName);
		}
		return decryptedData;
	}

	/**
	 * Converts the message to the EBCDIC character set, keeping the 10-byte header in the default encoding.
	 * @param strMsg Message to be converted
	 * @return Bytes of the converted message
	 * @throws UnsupportedEncodingException Throws if the specified character set is invalid
	 */
	private byte[] ASCIIToEBCDIC(String strMsg) throws UnsupportedEncodingException {
		long ThreadId = Thread.currentThread().getId();
		SortedMap<String, Charset> obj = Charset.availableCharsets();
		Charset ch = null;
		if (Util.isNotNullOrEmpty(m_ebcdicCharset)) {
			ch = obj.get(m_ebcdicCharset);
		}
		// Set to default value, if Null or not valid
		if (ch == null) {
			log.warn("IBMcharacterSet is either Invalid or Empty. Using default character set: IBM500");
			ch = obj.get("IBM500");
		}

		try {
			byte[] bEncoded = strMsg.getBytes(ch.name());
			//We take the initial header bytes in ASCII
			for (int i = 0; i < 10; i++)//10 is the initial header length
			{
				bEncoded[i] = strMsg.getBytes()[i];
			}
			return bEncoded;
		} catch (UnsupportedEncodingException e) {
			log.warn(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Converts the Data Buffer from EBCDIC to ASCII format
	 * @param strBuffer Contains data buffer to be converted
	 * @return String containing ASCII characters
	 * @throws UnsupportedEncodingException Throws if the specified character set is invalid
	 */
	private String EBCDICToASCII(String strBuffer) throws UnsupportedEncodingException {
		SortedMap<String, Charset> obj = Charset.availableCharsets();
		long ThreadId = Thread.currentThread().getId();
		Charset ch = null;
		if (Util.isNotNullOrEmpty(m_ebcdicCharset)) {
			ch = obj.get(m_ebcdicCharset);
		}
		// Set to default value, if Null or not valid
		if (ch == null) {
			log.warn("IBMcharacterSet is either Invalid or Empty. Using default character set: IBM500");
			ch = obj.get("IBM500");
		}

		// Buffers that already start with an ASCII "a 000" header are returned unchanged
		if (strBuffer.length() > 5 && (strBuffer.charAt(0) == 'a' && strBuffer.charAt(1) == ' ' && strBuffer.charAt(2) == '0' && strBuffer.charAt(3) == '0' && strBuffer.charAt(4) == '0')) {
			return strBuffer;
		}
		String strOut = "";
		try {
			strOut = new String(strBuffer.getBytes("ISO-8859-1"), ch.name());
		} catch (UnsupportedEncodingException e) {
			if (log.isErrorEnabled())
				log.error("ThreadId: " + ThreadId + " " + e.getMessage(), e);
			throw e;
		}
		strOut = strOut.replace('\u001a', 'a');
		return strOut;
	}

	/**
	 * Gets the encoding to be applied to send/receive buffer
	 * @param strMSCSType Type of agent
	 * @return Configured character
	 */
	private String GetEncodingToApply(String strMSCSType) {
		// The result depends only on isAgent from Init; agent machine types always get IBM500.
		String encoding;
		if (isAgent)
			encoding = "IBM500";
		else
			encoding = this.m_charSet;

		return encoding;
	}

	/**
	 * Sends the request to the server.
	 * @param strMsg Contains the request message to be sent.
	 * @throws IOException Throws if connection is broken
	 */
	public void Send(String strMsg) throws IOException {
		// Expected request layout by character: 0-9 hold "a " plus 8 hex length digits, 11-19 the
		// SIID, 40 the encryption flag, 41-42 the message type, and 43 on the body. A message
		// shorter than 43 characters throws StringIndexOutOfBoundsException here, before anything
		// is written.
		byte[] finalEncMsg;
		try {
			String SIID = strMsg.substring(11, 20);
			String MsgType = strMsg.substring(41, 43);
			String encAlg = strMsg.substring(40, 41);
			long ThreadId = Thread.currentThread().getId();
			String encoding = GetEncodingToApply(this.m_strMSCSType);
			if (log.isDebugEnabled()) { 
				printLog(strMsg, true, ThreadId);
			}

			// Delay CG and RS requests over TLS for gateways up to the Feb 2018 version
			if(SSLEnabled && SMWrapper.getConnectorGatewayVerison(m_strAppName) <= SMConstants.CONNECTOR_GATEWAY_FEB_2018_VALUE && (MsgType.equals("CG") || MsgType.equals("RS"))) {
				try {
					log.debug("ThreadId: " + ThreadId + " TLSCommWait: " + TLSCommWait);

					Thread.sleep(TLSCommWait);
				} catch (InterruptedException e) {
					log.error("ThreadId: " + ThreadId + " Exception in send when trying to add delay");
				}
			}

			byte[] msgInBytes = null;
			// CG requests always go out as ISO-8859-1, even to agents. Receive and GetPartialMSG
			// likewise skip EBCDIC conversion for CG.
			if (MsgType.equals("CG")) {
				msgInBytes = strMsg.getBytes("ISO-8859-1");
			} else {
				if (encoding.equalsIgnoreCase("IBM500")) {
					msgInBytes = ASCIIToEBCDIC(strMsg);
				} else {
					msgInBytes = strMsg.getBytes(encoding);
				}
			}

			if (log.isTraceEnabled()) {
				log.trace("ThreadId: " + ThreadId + " Sending request for [ " + SIID + " ]from " + (SSLEnabled ? m_sslReadWriteSock.getLocalPort() : m_ReadWriteSock.getLocalPort()) + " to " + (SSLEnabled ? m_sslReadWriteSock.getPort() : m_ReadWriteSock.getPort()));
				log.trace("ThreadId: " + ThreadId + " Expecting response for [ " + SIID + " ] at " + (SSLEnabled ? m_sslReadWriteSock.getLocalPort() : m_ReadWriteSock.getLocalPort()) + " on socket address " + (SSLEnabled ? m_sslReadWriteSock.getLocalSocketAddress() : m_ReadWriteSock.getLocalSocketAddress()));
			}
			//Encrypt the message, if an encryption algorithm is chosen
			int encType = -1;
			// T maps to 2 and E to 0 for encTypeFromInt. Any other flag is logged and the method
			// returns without sending or throwing.
			if (!encAlg.equals("-")) {
				if (encAlg.equals("T"))
					encType = 2;
				else if (encAlg.equals("E"))
					encType = 0;
				else {
					encType = -1;
					if (log.isErrorEnabled())
						log.error("ThreadId: " + ThreadId + " Unable to send request: Unsupported encryption algorithm ( Encryption algorithm passed is " + encType + ")");
					return;
				}
				//encrypt message
				int lenToEncrypt = (msgInBytes.length - 43);
				byte[] toEncrypt = new byte[lenToEncrypt];
				System.arraycopy(msgInBytes, 43, toEncrypt, 0, lenToEncrypt);
				int len = toEncrypt.length;
				if (log.isTraceEnabled())
					log.trace("ThreadId: " + ThreadId + " Length of message to encrypt is " + len);
				byte[] encMsgInBytes = null;
				// An empty body is not encrypted. For an FF request the SIID's cached key is
				// released instead, and the message goes out as the 43-byte header alone.
				if (len >= 1) {
					String desKeyFileName = this.GetDesKeyFileName();
					encMsgInBytes = this.Encrypt(desKeyFileName, SIID, toEncrypt, encType, true, encoding);
					if (encMsgInBytes == null || encMsgInBytes.length == 0) {
						if (log.isErrorEnabled()) {
							StringBuilder sb = new StringBuilder("Unable to send request: Error while encrypting data ");
							sb.append("(Key file = " + desKeyFileName);
							sb.append(",key = " + desKeyFileName);
							sb.append(",SIID passed = " + SIID);
							sb.append(",lenght of data to encrypt = " + lenToEncrypt + ")");

							log.error("ThreadId: " + ThreadId + " " + sb.toString());
						}
						throw new IOException("Unable to send request: Error while encrypting data");
					}
				} else if (MsgType.equalsIgnoreCase("FF")) {
					if (log.isTraceEnabled()) {
						log.trace("ThreadId: " + ThreadId + " Releasing key for SIID " + SIID);
					}
					SMEncrypt encOjb = new SMEncrypt();
					boolean bool = encOjb.removeKeyFromMap(SIID);
					if (!bool && log.isErrorEnabled())
						log.error("ThreadId: " + ThreadId + " Failed to release key for SIID " + SIID);
				}
				//create a new finalEncMsg with the encrypted data
				int encMsgLen = 0;
				if (encMsgInBytes != null)
					encMsgLen = encMsgInBytes.length;
				// Example: a 16-byte cipher text gives a 59-byte message whose length field is 33
				// + 16 = 49 (hex 31). That is everything after the 10-byte header, which is what
				// Receive reads after its header.
				finalEncMsg = new byte[43 + encMsgLen];

				// header starts with "a " followed by the 8-digit hex length
				finalEncMsg[0] = 'a';
				finalEncMsg[1] = ' ';
				byte[] totalMsgLength = SMConstants.ConvertToHexString(33 + encMsgLen, 8).getBytes();
				System.arraycopy(totalMsgLength, 0, finalEncMsg, 2, totalMsgLength.length);
				// copy the remaining 33 header bytes unchanged
				System.arraycopy(msgInBytes, 10, finalEncMsg, 10, 33);
				//add the encrypted data
				if (encMsgInBytes != null)
					System.arraycopy(encMsgInBytes, 0, finalEncMsg, 43, encMsgLen);
			} else {
				finalEncMsg = msgInBytes;
			}
			// Reconnect if the socket has been closed
			if (SSLEnabled ? m_sslReadWriteSock.isClosed() : m_ReadWriteSock.isClosed( )) {
				try {
					Init();
				} catch (GeneralException e) {
					if (log.isErrorEnabled()) {
						log.error("ThreadId: " + ThreadId + " Exception in init before send: " + e.getMessage(), e);
					}
					throw (new IOException(e.getMessage()));
				}
			}
			// Only unencrypted writes replace the failure with the connection-broken message;
			// encrypted writes pass the original IOException on.
			if (encAlg.equals("-")) {
				try {
					m_WriteStream.write(finalEncMsg, 0, finalEncMsg.length);
				} catch (IOException e) {
					Message msg = new Message(Message.Type.Error, "pe2_err_connection_broken", new Object[0]);
					throw new IOException(msg.getMessage());
				}
			} else {
				m_WriteStream.write(finalEncMsg, 0, finalEncMsg.length);
			}

		} catch (IOException ex) {
			if (log.isErrorEnabled()) {
				long ThreadId = Thread.currentThread().getId();
				log.error("ThreadId: " + ThreadId + " IOException in Send: " + ex.getMessage(), ex);
			}
			throw ex;
		}
	}

	/**
	 * Parses an incoming message to find if there is any error returned.
	 * @param strMSG - message to be parsed
	 * @return - Error string. Will be empty if no error.
	 */
	private String CheckIfError(String strMSG) {
		// The status is read from characters 31-32 of a received payload. "EE" gives the text
		// after character 69, and any other E status the text after character 45.
		// StringBuffer.delete clamps to the length, so a shorter message gives "". An empty result
		// means no error.
		String error = "";
		long ThreadId = 0;
		if (log.isDebugEnabled())
			ThreadId = Thread.currentThread().getId();

		if (log.isTraceEnabled())
			log.trace("ThreadId: " + ThreadId + " Header received: " + strMSG.substring(0, 33));

		if (strMSG.substring(31, 32).equalsIgnoreCase("E")) {

			if (strMSG.substring(31, 33).equalsIgnoreCase("EE")) {
				StringBuffer errorMSG = new StringBuffer(strMSG);
				errorMSG.delete(0, 69);
				error = new String(errorMSG);
				if (log.isErrorEnabled())
					log.error("ThreadId: " + ThreadId + " error: " + error);
			} else {
				StringBuffer errorMSG = new StringBuffer(strMSG);
				errorMSG.delete(0, 45);
				error = new String(errorMSG);
				if (log.isErrorEnabled())
					log.error("ThreadId: " + ThreadId + " error: " + error);
			}
		}
		return error;
	}

	/**
	 * Receives the incoming message.
	 * @return - message received from Server without the Header.
	 * @throws TimeoutException Throws if this transaction is being held for long
	 * @throws Exception Throws if receiving fails or the server returns an error
	 * 
	 */
	public String Receive() throws Exception {
		// Reads frames until one is not a keep-alive. Each frame is a 10-byte header of "a " plus
		// 8 hex digits, then that many payload bytes.
		String strMessage = "";
		String strMSG = "";
		long timeout = sm_timeout;
		long startTimeinMillis = System.currentTimeMillis();
		long ThreadId = Thread.currentThread().getId();
		try {
			boolean isMsgKeepAlive = false;
			do {
				String strHeader = GetPartialMSG(10, true, timeout);
				String encoding = GetEncodingToApply(this.m_strMSCSType);
				String strTempHeader = null;
				if (encoding.equalsIgnoreCase("IBM500"))
					strTempHeader = EBCDICToASCII(strHeader);
				else
					strTempHeader = strHeader;

				if (log.isTraceEnabled())
					log.trace("ThreadId: " + ThreadId + "Header read - " + strHeader);
				StringBuffer strTempHeaderBuffer = new StringBuffer(strTempHeader);
				strTempHeaderBuffer.delete(0, 2); //removing the "a "
				String strMsgLen = strTempHeaderBuffer.substring(0, 8).toString();
				// Non-hex digits and values above 7FFFFFFF throw NumberFormatException. Only a
				// sign gives a negative value, e.g. "-0000001" is -1.
				int nMsgDataLen = Integer.valueOf(strMsgLen, 16);
				if (nMsgDataLen < 0) {
					throw new NumberFormatException("Invalid message length in header: " + strMsgLen);
				}
				strMessage = GetPartialMSG(nMsgDataLen, false, timeout);
				if (strMessage.length() > 33 && strMessage.substring(31, 33).equals("CG")) {
					strMSG = strMessage;
				} else if (encoding.equalsIgnoreCase("IBM500")) {
					strMSG = EBCDICToASCII(strMessage);
				} else {
					strMSG = strMessage;
				}
				if (log.isDebugEnabled()) { 
					printLog(strMSG, false, ThreadId);
				}
				isMsgKeepAlive = false;
				// Keep-alive messages from the server are skipped
				if (strMSG.contains("KEEPALIVE_MESSAGE")) {
					isMsgKeepAlive = true;
				} else {
					// A 0x2C (44) byte payload with 'L' at 29 and 'R' at 31 is also treated as a
					// keep-alive.
					if (strTempHeader.startsWith("a 0000002C") && strMSG.charAt(29) == 'L' && strMSG.charAt(31) == 'R') {
						isMsgKeepAlive = true;
					}
				}
				if (isMsgKeepAlive) {
					log.debug("Ignoring Keep Alive message.");
					// Only with limitNoOftrans does a keep-alive use up the read budget. With
					// 120000 ms and a keep-alive after 30000 ms, the next read gets 90000 ms, and
					// the budget never goes below 0. Without the limit, every read gets the full
					// sm_timeout.
					if (this.limitNoOftrans) {
						long diff = (System.currentTimeMillis() - startTimeinMillis);
						timeout = timeout - diff;
						if (timeout < 0)
							timeout = 0;
						startTimeinMillis = System.currentTimeMillis();
					}
				}
			}

			while (isMsgKeepAlive);

			if (CheckIfError(strMSG) != "") {
				// Cleared so that closeSockets does not wait for a Close message after an error
				// reply.
				this.shouldWaitForClose = false;
				// An 'L' at character 29 raises SMException with the whole message; other errors
				// raise Exception with the extracted text.
				if (strMSG.charAt(29) == 'L')
					throw new SMException(strMSG);
				else {
					throw new Exception(CheckIfError(strMSG));
				}
			} else {
				return strMSG;
			}
		} catch (NumberFormatException e) {
			if (log.isErrorEnabled()) {
				if (e.getCause() != null)
					log.error("ThreadId: " + ThreadId + " Cause of error : " + e.getCause());
				log.error("ThreadId: " + ThreadId + " NumberFormatException in receive: " + e.getMessage(), e);
			}
			throw e;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				if (e.getCause() != null) {
					log.error("ThreadId: " + ThreadId + " Cause of error : " + e.getCause());
				}
				log.error("ThreadId: " + ThreadId + " Exception in receive: " + e.getMessage(), e);
			}
			throw e;
		}
	}

	/**
	 * Convert the given input byte array to Hex encoded String
	 *
	 * @param b    Byte array to be converted
	 * @return hexstring Hex encoded String as per the given input byte array
	 */
	public static String byteArrayToHexString(byte[] b) {
		if (b == null) {
			return "";
		} else {
			StringBuffer sb = new StringBuffer(b.length * 2);
			for (int i = 0, v = 0; i < b.length; i++) {
				// Masking stops sign extension, which would turn (byte) 0xFF into "ffffffff".
				v = b[i] & 0xFF;
				if (v < 16)
					sb.append('0');
				sb.append(Integer.toHexString(v));
			}
			return sb.toString().toUpperCase();
		}
	}

	/**
	 * Decrypts the message, if it is encrypted, and prepends the header to it again
	 * @param msgInBytes Message to be decrypted
	 * @return Received data message
	 * @throws FileNotFoundException Throws if the key file doesn't exist
	 * @throws SMException Exception thrown from Native code
	 */
	private String GetDecryptedMsg(byte[] msgInBytes) throws FileNotFoundException, SMException {
		String encoding = GetEncodingToApply(this.m_strMSCSType);
		String EncType = null;
		String SIID = null;
		long ThreadId = Thread.currentThread().getId();
		if (encoding.equalsIgnoreCase("IBM500")) {
			try {
				EncType = EBCDICToASCII(new String(msgInBytes, 30, 1, "ISO-8859-1"));
				SIID = EBCDICToASCII(new String(msgInBytes, 1, 9, "ISO-8859-1"));
			} catch (UnsupportedEncodingException e) {
				log.warn("ThreadId: " + ThreadId + " " + e.getMessage(), e);
			}
		} else {
			EncType = new String(msgInBytes, 30, 1);
			SIID = new String(msgInBytes, 1, 9);
		}
		int encType = -1;
		if (EncType.equalsIgnoreCase("T"))
			encType = 2;
		else if (EncType.equalsIgnoreCase("E"))
			encType = 0;
		else
			encType = -1;
		if (encType != -1) {
			if (msgInBytes.length < 34) //34 chars to indicate min size of message
			{
				try {
					if ("IBM500".equalsIgnoreCase(encoding))
						return new String(msgInBytes, "ISO-8859-1");
					else
						return new String(msgInBytes);
				} catch (UnsupportedEncodingException e) {
					return new String(msgInBytes);
				}
			}
			byte[] toDecrypt = new byte[msgInBytes.length - 33];
			System.arraycopy(msgInBytes, 33, toDecrypt, 0, msgInBytes.length - 33); //extract message body
			StringBuffer decMsg = null;
			try {
				if ("IBM500".equalsIgnoreCase(encoding))
					decMsg = new StringBuffer(new String(msgInBytes, 0, 33, "ISO-8859-1"));
				else
					decMsg = new StringBuffer(new String(msgInBytes, 0, 33));
			} catch (Exception e) {
				log.warn(e.getMessage(), e);
				return "";
			}
			String desKeyFileName = GetDesKeyFileName();
			byte[] decryptedData = Decrypt(desKeyFileName, SIID, toDecrypt, encType, encoding);
			if (decryptedData == null || decryptedData.length == 0) {
				if (log.isErrorEnabled())
					log.error("ThreadId: " + ThreadId + " Error occured while decrypting the message.Unable to proceed");
			} else {
				try {
					// For IBM500 the plain bytes are kept one-to-one as ISO-8859-1 characters, so
					// Receive can convert them with EBCDICToASCII afterwards.
					if (encoding.equalsIgnoreCase("IBM500"))
						decMsg.append(new String(decryptedData, "ISO-8859-1"));
					else
						decMsg.append(new String(decryptedData, encoding));
				} catch (UnsupportedEncodingException e) {
					if (log.isErrorEnabled())
						log.error("ThreadId: " + ThreadId + " " + e.getMessage(), e);
					decMsg.append(new String(decryptedData));
				}
			}
			return decMsg.toString();
		} else {
			if (log.isErrorEnabled())
				log.error("ThreadId: " + ThreadId + " Unsupported encryption algorithm");
			if (log.isTraceEnabled())
				log.trace("ThreadId: " + ThreadId + " Encryption Type is " + encType);
			return "";
		}
	}

	/**
	 * Gets the partial String from the input stream receives messages.
	 *
	 * @param Len - Message length. If Initial header is being read then Len = 10.
	 * @param headerflag - a boolean to indicate whether header message is being read.
	 * @param timeout - Read timeout in milliseconds.
	 * @return - String of requested length.
	 * @throws IOException - Throws if the connection is broken
	 */
	private String GetPartialMSG(int Len, boolean headerflag, long timeout) throws IOException, TimeoutException, ExecutionException, InterruptedException, SMException {
		String strReturnMSG = "";
		int bytesRead = 0;
		long ThreadId = Thread.currentThread().getId();
		// Reading the whole message in Buffer
		ReadSocket(Len, bytesRead, timeout);
		// The count comes from the nBytesRead field set by the read task, not from ReadSocket's
		// return value.
		if (nBytesRead != -1) {
			bytesRead = bytesRead + nBytesRead;
			while (bytesRead != Len) {
				ReadSocket(Len, bytesRead, timeout);
				if (nBytesRead == -1) {
					Message msg = new Message(Message.Type.Error, "pe2_err_connection_broken", new Object[0]);
					log.error("ThreadId: " + ThreadId + " Error message: " + msg.getMessage());
					throw new IOException(msg.getMessage());
				}
				bytesRead = bytesRead + nBytesRead;
			}
		} else {
			Message msg = new Message(Message.Type.Error, "pe2_err_connection_broken", new Object[0]);
			log.error("ThreadId: " + ThreadId + " Error message: " + msg.getMessage());
			throw new IOException(msg.getMessage());
		}

		if (headerflag) {
			strReturnMSG = new String(bBuffer);
		} else {
			// Payloads shorter than 30 bytes are taken as they are
			if (bBuffer.length < 30) {
				strReturnMSG = new String(bBuffer);
			} else {
				String encoding = GetEncodingToApply(this.m_strMSCSType);
				String EncType = null;
				strReturnMSG = new String(bBuffer);
				// CG payloads keep the flag at byte 30 as it is, since CG traffic is ISO-8859-1
				// both ways.
				if (!(strReturnMSG.length() > 33 && strReturnMSG.substring(31, 33).equals("CG"))) {
					if (encoding.equalsIgnoreCase("IBM500")) {
						try {
							EncType = EBCDICToASCII(new String(bBuffer, 30, 1));
						} catch (UnsupportedEncodingException e) {
							if (log.isErrorEnabled())
								if (e.getCause() != null)
									log.error("ThreadId: " + ThreadId + e.getCause());
							log.warn(e.getMessage(), e);
						}
					} else
						EncType = new String(bBuffer, 30, 1);
				} else
					EncType = new String(bBuffer, 30, 1);
				if (log.isTraceEnabled())
					log.trace("ThreadId: " + ThreadId + " EncType " + EncType);
				if (EncType.equalsIgnoreCase("-") || EncType.equalsIgnoreCase(" ")) {
					if (encoding.equalsIgnoreCase("IBM500")) {
						strReturnMSG = new String(bBuffer, "ISO-8859-1");
					} else {
						strReturnMSG = new String(bBuffer, encoding);
					}
				} else {
					strReturnMSG = GetDecryptedMsg(bBuffer);
				}
			}
		}
		return strReturnMSG;
	}

	/**
	 * Per-instance read state shared between ReadSocket and GetPartialMSG, so one instance must
	 * not receive on two threads at once.
	 */
	int nBytesRead = 0;
	int nBytesAlreadyUsed = 0;
	byte[] bBuffer = null;

	/**
	 * Reads the input stream received messages. This also accounts for any socket timeouts which may happen due to non-responsive server from client connector.
	 *
	 * @param Len             - Message length. If Initial header is being read then Len = 10.
	 * @param bytesRead       - No. of bytes read on input stream for the current message.
	 * @param timeout_seconds - Read timeout in milliseconds
	 * @return - Bytes from input stream
	 * @throws TimeoutException - Throws if the read does not finish within the timeout.
	 */
	byte[] ReadSocket(final int Len, final int bytesRead, long timeout_seconds) throws IOException, TimeoutException, ExecutionException, InterruptedException {

		if (Len < 0 || bytesRead < 0 || bytesRead > Len) {
			throw new IOException("Invalid message length: " + Len);
		}
		if (bytesRead == 0) {
			bBuffer = new byte[Len];
		}

		// The read runs on a separate thread so that it can be abandoned after the timeout
		ExecutorService executor = Executors.newCachedThreadPool();

		Callable<Object> task = new Callable<Object>() {
			@Override
			public Object call() throws IOException {

				try {
					if (SSLEnabled ? m_sslReadWriteSock.isClosed() : m_ReadWriteSock.isClosed()) {
						try {
							Init();
						} catch (GeneralException e) {
							if (log.isErrorEnabled())
								log.error("Exception in init before receive: " + e.getMessage(), e);
							throw (new IOException(e.getMessage()));
						}
					}
					nBytesRead = m_ReadStream.read(bBuffer, bytesRead, Len - bytesRead);
				} catch (IOException e) {
					throw e;
				}
				return new Integer(nBytesRead);
			}
		};

		// On timeout the TimeoutException goes to the caller, and cancel(true) in the finally
		// block interrupts the worker thread.
		Future<Object> future = executor.submit(task);
		try {
			future.get(timeout_seconds, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			log.warn(e.getMessage(), e);
			throw e;
		} catch (InterruptedException e) {
			log.warn(e.getMessage(), e);
			throw e;
		} catch (ExecutionException e) {
			log.warn(e.getMessage(), e);
			if (e.getCause() != null) {
				// An IOException from the read or from Init reaches the caller unwrapped.
				IOException actualExc = (IOException) e.getCause();
				throw actualExc;
			} else {
				throw e;
			}
		} finally {
			future.cancel(true);
		}
		executor.shutdown();
		return bBuffer;
	}

	/**
	 * The expected subject is cgCertSubject, or fqdn when that is empty. Every certificate in the
	 * peer chain is checked, and the first exact, case-sensitive CN match wins, so "GW01" does not
	 * match "gw01". The outcome and the CNs seen are stored in certValidationLog either way.
	 */
	private boolean validateSubject(String fqdn) throws SSLPeerUnverifiedException, IOException {

		boolean isReadWriteSocketSubjectValidated = false;
		StringBuilder subjectList = new StringBuilder ();
		String subjectToValidate = cgCertSubject;
		boolean isFirstValue = true;
		if(Util.isNullOrEmpty(cgCertSubject)) {
			subjectToValidate = fqdn;
		} 
		X509Certificate[] writeChain = m_sslReadWriteSock.getSession().getPeerCertificateChain();
		for (X509Certificate cert : writeChain) {
			String cgSubject = getCNFromDN(cert.getSubjectDN().getName());
			if(Util.isNotNullOrEmpty(cgSubject)) {
				if(isFirstValue) {
					subjectList.append(cgSubject);
					isFirstValue = false;
				} else {
					subjectList.append(", " + cgSubject);
				}
			}
			if (subjectToValidate.equals(cgSubject)) {
				isReadWriteSocketSubjectValidated = true;
				break;
			}
		}

		if(!isReadWriteSocketSubjectValidated) {
			setCertValidationLog("disableHostnameVerification : " + disableHostnameVerification + ". CGCertSubject : " 
					+ cgCertSubject + ". Validating against Host : " + subjectToValidate + ". Cert Subject is invalid. "
					+ "List of Subjects : " + subjectList);

			log.debug("disableHostnameVerification : " + disableHostnameVerification + ". CGCertSubject : " 
					+ cgCertSubject + ". Validating against Host : " + subjectToValidate + ". Cert Subject is invalid. "
					+ "List of Subjects : " + subjectList);
			return false;
		} else {
			setCertValidationLog("disableHostnameVerification : " + disableHostnameVerification + ". CGCertSubject : " 
					+ cgCertSubject + ". Validating against Host : " + subjectToValidate + ". Cert Subject is valid.");

			log.debug("disableHostnameVerification : " + disableHostnameVerification + ". CGCertSubject : " 
					+ cgCertSubject + ". Validating against Host : " + subjectToValidate + ". Cert Subject is valid.");
			return true;
		}


	}

	/**
	 * Takes the text after the first "CN=" up to the first of ", OU=", ", O=", ", L=", ", ST=", ",
	 * C=", tried in that order, and strips surrounding double quotes. "CN=gw01, OU=Unit, C=XX"
	 * gives "gw01". When the chosen separator comes before CN, as in "O=Org, OU=Unit, CN=gw01",
	 * substring throws and "" is returned.
	 */
	private String getCNFromDN(String dn) {
		if(Util.isNotNullOrEmpty(dn)) {
			try {
				String cn = "";
				int cnIndex = dn.indexOf("CN=") + 3;
				if (dn.contains(", OU=")) {
					cn = dn.substring(cnIndex , dn.indexOf(", OU="));
				}else if(dn.contains(", O=")) {
					cn = dn.substring(cnIndex, dn.indexOf(", O="));
				}else if(dn.contains(", L=")){
					cn = dn.substring(cnIndex, dn.indexOf(", L="));
				}else if(dn.contains(", ST=")) {
					cn = dn.substring(cnIndex, dn.indexOf(", ST="));
				}else if(dn.contains(", C=")) {
					cn = dn.substring(cnIndex, dn.indexOf(", C="));
				}else {
					cn = dn.substring(cnIndex);
				}

				if(cn.startsWith("\"") && cn.endsWith("\"")) {
					cn = cn.substring(1, cn.length()-1);
				}
				return cn;
			}catch(IndexOutOfBoundsException ex) {
				log.error("Error while getting CN of certificate : " + ex.toString());
				return "";
			}  
		} else {
			return "";
		}
	}


	/**
	 * Logs the message with password fields replaced by "*****". Any exception is caught, so
	 * logging never fails Send or Receive.
	 */
	public void printLog(String msg, boolean isSend, long ThreadId) {
		int currentIndex = 0, currIndex = 0;
		String msgType = null;
		String logMsg = null;
		try {
			String str;
			if (isSend) {
				currentIndex = 10; //Example "a 0000010D " Pos:01234567
				msgType = msg.substring(41, 43);
				str = "Sent";
			} else {
				msgType = msg.substring(31, 33);
				str = "Received";
			}
			if (isSend) {
				// Only AA, PA, UT, UA and RS requests are masked. Example: "00A" at 58-60 puts the
				// next field at 10 + 61 = 71.
				if (!(msgType.equals("AA") || msgType.equals("PA") || msgType.equals("UT") || msgType.equals("UA") || msgType.equals("RS")))
					logMsg = msg;
				else {
					// Skip the field whose 3-digit hex length is at 58-60
					currIndex = Integer.valueOf(msg.substring(58, 61), 16) + 61;
					// For UT the password field follows directly
					if (!msgType.equals("UT")) {
						// Skip two more length-prefixed fields
						currIndex += Integer.valueOf(msg.substring(currIndex, currIndex + 3), 16) + 3;
						currIndex += Integer.valueOf(msg.substring(currIndex, currIndex + 3), 16) + 3;
						if (msgType.equals("RS")) {
							// RS requests jump one character past the "PE2EX:" marker, then skip
							// one more length-prefixed field.
							currIndex = msg.indexOf("PE2EX:", currIndex) + 7;
							currIndex += Integer.valueOf(msg.substring(currIndex, currIndex + 3), 16) + 3;
						}
					}
					// Mask the password, which is prefixed by its 3-digit hex length
					int passwordLength = Integer.valueOf(msg.substring(currIndex, currIndex + 3), 16);
					if (passwordLength < 1 || ((msgType.equals("UA")) && (msg.charAt(currIndex + 3) == '\\'))) {
						logMsg = msg;
					} else {
						// The three length digits stay visible; only the password characters are
						// replaced.
						logMsg = msg.substring(0, currIndex + 3) + "*****" + msg.substring(currIndex + 3 + passwordLength);
					}
				}
			} else {
				if (msg.substring(0, 1).equals("U") && msgType.equals("PA")) {
					int count = 0;
					// Starts at 51 plus the hex length at 52-54, skips three length-prefixed
					// fields, one character and three more fields, then masks the field after
					// those.
					currIndex += Integer.valueOf(msg.substring(52, 55), 16) + 51;
					while (++count <= 3) {
						currIndex += Integer.valueOf(msg.substring(currIndex, currIndex + 3), 16);
						currIndex = currIndex + 3;
					}
					currIndex++;
					count = 0;
					while (++count <= 3) {
						currIndex += Integer.valueOf(msg.substring(currIndex, currIndex + 3), 16);
						currIndex = currIndex + 3;
					}
					logMsg = msg.substring(0, currIndex + 3) + "*****" + msg.substring(currIndex + Integer.valueOf(msg.substring(currIndex, currIndex + 3), 16) + 3);
				} else {
					logMsg = msg;
				}
			}
			// currentIndex is pre-incremented and then advanced by 9, so 10 gives characters 11-19
			// (the SIID) on send, and 0 gives 1-9 on receive.
			log.debug("ThreadId: " + ThreadId + ": " + str + " (" + logMsg.substring(++currentIndex, currentIndex += 9) + "): " + logMsg);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("ThreadId: " + ThreadId + " Error while logging msg: " + msg);
				if (e.getMessage() != null)
					log.error("ThreadId: " + ThreadId + " Exception in printLog: " + e.getMessage());
			}
		}
	}
}
