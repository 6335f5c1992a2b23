/*
 * Connects to NetSuite's SOAP web services to list, read, create, update, enable, disable, delete
 * and re-password employee records as accounts, and to check a user's own password. Groups are
 * paged through the same employee helper. setObjectType must run before any operation: it loads
 * config, picks or discovers the endpoint, builds the port and attaches the search-preference and
 * authentication headers. read, update, create, setPassword, delete, enable, disable and iterate
 * each call login first, then hand the record work to a NetsuiteEmployeeOperations helper built
 * around this connector. Paging state (page number, more flag, current iterator) is shared by
 * iterate, IterateNextPage, getObjectsMap and the inner PagingIterator.
 */
package eldevan.connector.netsuite;

import com.netsuite.webservices.lists.employees_2019_1.Employee;
import com.netsuite.webservices.platform.core_2019_1.DataCenterUrls;
import com.netsuite.webservices.platform.core_2019_1.DeletionReason;
import com.netsuite.webservices.platform.core_2019_1.GetServerTimeResult;
import com.netsuite.webservices.platform.core_2019_1.Passport;
import com.netsuite.webservices.platform.core_2019_1.RecordRef;
import com.netsuite.webservices.platform.core_2019_1.Status;
import com.netsuite.webservices.platform.core_2019_1.TokenPassport;
import com.netsuite.webservices.platform.core_2019_1.TokenPassportSignature;
import com.netsuite.webservices.platform.core_2019_1.types.RecordType;
import com.netsuite.webservices.platform.faults_2019_1.ExceededRequestLimitFault;
import com.netsuite.webservices.platform.faults_2019_1.InsufficientPermissionFault;
import com.netsuite.webservices.platform.faults_2019_1.InvalidAccountFault;
import com.netsuite.webservices.platform.faults_2019_1.InvalidCredentialsFault;
import com.netsuite.webservices.platform.faults_2019_1.InvalidVersionFault;
import com.netsuite.webservices.platform.faults_2019_1.UnexpectedErrorFault;
import com.netsuite.webservices.platform.messages_2019_1.ApplicationInfo;
import com.netsuite.webservices.platform.messages_2019_1.SearchPreferences;
import com.netsuite.webservices.platform.messages_2019_1.SessionResponse;
import com.netsuite.webservices.platform.messages_2019_1.WriteResponse;
import com.netsuite.webservices.platform_2019_1.NetSuiteBindingStub;
import com.netsuite.webservices.platform_2019_1.NetSuitePortType;
import com.netsuite.webservices.platform_2019_1.NetSuiteServiceLocator;

import connector.common.SecretAttributes;
import connector.common.Util;

import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import eldevan.AbstractConnector;
import eldevan.AuthenticationFailedException;
import eldevan.Connector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.ExpiredPasswordException;
import eldevan.Filter;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Plan;
import eldevan.Request;
import eldevan.Result;

import org.apache.axis.message.SOAPHeaderElement;
import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.tools.Untraced;

/**
 * Netsuite connector program which runs on BranoBex IIQ..
 */

public class NetsuiteConnector extends AbstractConnector {

	/** Auth types and token signature constants **/

	public static final String USER_CREDENTIALS = "userCredentials";

	/**
	 * authType value selecting token based authentication. With USER_CREDENTIALS these are the
	 * only two values that initializeParam, addHeader, login and authenticate act on; any other
	 * value loads no credentials and adds no auth header.
	 */
	public static final String TOKEN_BASED_AUTHENTICATION = "tokenBasedAuthentication";

	/**
	 * Name passed to Mac.getInstance for signing. SIGNATURE_ALGORITHM below is the label written
	 * into the passport's signature element, so the two must name the same hash.
	 */
	public static final String ALGORITHM = "HmacSHA256";

	public static final String SIGNATURE_ALGORITHM = "HMAC-SHA256";

	/**
	 * Separator used both in the signature base string and in the signing key built by
	 * computeSignature.
	 */
	public static final String AND = "&";

	/**
	 * Search page size used when the PageSize config value is absent or is not an integer.
	 */
	public static final int DEFAULT_PAGE_SIZE = 50;

	/**
	 * Config parameter names.
	 **/

	public static final String AUTH_TYPE = "authType";

	/**
	 * Optional; when it is absent, login sends the passport without a role.
	 */
	public static final String ROLE_ID = "roleID";

	public static final String ACCOUNT_ID = "accountId";

	public static final String PASSWORD = "password";

	public static final String APPLICATION_ID = "applicationId";

	public static final String CLIENT_ID = "clientId";

	public static final String CLIENT_SECRET = "clientSecret";

	public static final String TOKEN_ID = "tokenId";

	public static final String TOKEN_SERCRET = "tokenSecret";

	/**
	 * Optional endpoint override; when it is absent, setObjectType discovers the endpoint from the
	 * account's data center URLs.
	 */
	public static final String NETSUITE_PORT_ADDRESS = "NetsuitePortAddress";

	/**
	 * Optional; parsed into the search page size, with DEFAULT_PAGE_SIZE as the fallback.
	 */
	public static final String PAGE_SIZE = "PageSize";

	public static final String EMAIL = "email";
	/**
	 * This flag acts as a safety catch. If it turned on, delete requests are
	 * honored. Otherwise, the delete operation is rejected.
	 **/

	public static final String CONFIG_IS_DELETE_FLAG = "isDeleteEnable";

	/**
	 * True while more pages remain in the current iteration. It is set from the helper after each
	 * page and forced false after a single-account filtered read.
	 */
	private boolean m_bMoreEntity;
	/**
	 * 1-based number of the next page to fetch. It advances after each fetch and goes back to 1
	 * when paging ends or a new iterate starts.
	 */
	private int m_nEntityPage;
	/**
	 * Port built by setObjectType. close clears it, and so does every fault path in login and
	 * authenticate, after which setObjectType must build it again.
	 */
	private NetSuitePortType _port;
	// Set once a user-credentials login opened a session on _port; close logs out only then.
	private boolean _sessionOpen;
	/**
	 * Page size actually sent in the searchPreferences header; getPageSize exposes it.
	 */
	private int _pageSize;
	/**
	 * Filter from the latest iterate call; getObjectsMap checks it for the single-account
	 * shortcut.
	 */
	private Filter _filter;
	public boolean bLogEnabled;
	/**
	 * Iterator over the current page. iterate and IterateNextPage replace it, and PagingIterator
	 * reads this field directly.
	 */
	private Iterator<Map<String, Object>> it;
	private static Log log = LogFactory.getLog(NetsuiteConnector.class);
	public boolean s_bIsMore;
	public List iiqCustomAttributeList;
	/**
	 * Helper created in initmemberVariables with this connector passed in. It does the employee
	 * searches and writes and formats status details; close sets it to null.
	 */
	private NetsuiteEmployeeOperations objectEmployeeOperations;
	private String netSutiePortaddress, sizeOfPage;
	/**
	 * Re-read from config by initializeParam on every setObjectType call.
	 */
	private String authType;

	private String adminEmail;
	private String adminPassword;
	private String adminRoleId;
	private String adminAccountId;
	private String applicationId;
	private String clientId;
	private String clientSecret;
	private String tokenId;
	private String tokenSecret;
	/**
	 * Created anew by addHeader under token authentication; setTokenPassport then fills in a fresh
	 * nonce, timestamp and signature on each signing.
	 */
	private TokenPassport tokenPassport;

	/**
	 * Internal id recorded after the last create or update; provision copies it into the request
	 * id after a create.
	 */
	private String internalID;

	/**
	 * Per-page result maps, rebuilt on each getObjectsMap call and exposed through getAccountMap
	 * and getGroupMap.
	 */
	private Map<String, Map<String, Object>> _accountsMap;
	private Map<String, Map<String, Object>> _groupsMap;

	public HashMap<String, String> customRecordMap;

	// Holds the current operation type
	private NetSuiteExceptionOperationTypes _currOpType = NetSuiteExceptionOperationTypes.UNKNOWN;

	/**
	 * Maintains copy of all custom Entitiy (list,checkBox,select)obtained from
	 * server.
	 */
	private HashMap<String, CustomEntity> _serverCustEntMap;

	/**
	 * Both constructors create the exception handler.
	 */
	public NetsuiteConnector() throws Exception {
		super();
		netSutiePortaddress = null;
		sizeOfPage = null;
		authType = null;
		tokenPassport = null;
		s_bIsMore = true;
		iiqCustomAttributeList = null;
		internalID = null;
		_currOpType = NetSuiteExceptionOperationTypes.UNKNOWN;
		// bLogEnabled must be set before initmemberVariables, which forwards the flag to the
		// employee helper.
		if (log.isDebugEnabled()) {
			bLogEnabled = true;
		}
		initmemberVariables();
		// Created last. setObjectType, testConnection and iterate send their failures through it
		// instead of throwing directly.
		netSuiteExceptionHandlerService = new NetSuiteExceptionHandlerService();
	}

	/**
	 * Runs the same initialisation as the no-argument constructor, with config and logger passed
	 * to the base class.
	 */
	public NetsuiteConnector(ConnectorConfig config, eldevan.Log logger) throws Exception {
		super(config, logger);
		netSutiePortaddress = null;
		sizeOfPage = null;
		authType = null;
		tokenPassport = null;
		s_bIsMore = true;
		iiqCustomAttributeList = null;
		internalID = null;
		_currOpType = NetSuiteExceptionOperationTypes.UNKNOWN;
		if (log.isDebugEnabled()) {
			bLogEnabled = true;
		}
		initmemberVariables();
		netSuiteExceptionHandlerService = new NetSuiteExceptionHandlerService();
	}

	/**
	 * Rebuilds the port for a new object type: reads config, chooses the endpoint, creates the
	 * port and replaces all SOAP headers with search preferences plus the auth header. Any failure
	 * goes to the exception handler with the operation type reset to UNKNOWN.
	 */
	@Override
	public void setObjectType(String type) {
		try {
			_currOpType = NetSuiteExceptionOperationTypes.UNKNOWN;
			super.setObjectType(type);
			if (bLogEnabled) {
				objectEmployeeOperations.enterFucn("setObjectType");
			}
			// Must come first: the account id, endpoint override, page size and credentials used
			// below are all read here.
			initializeParam();
			// Set to false so searches are not limited to body fields.
			Boolean _bodyFieldsOnly = Boolean.FALSE;
			NetSuiteServiceLocator service = new NetSuiteServiceLocator();
			// Keeps the HTTP session across calls on this port, so a user-credentials login
			// carries over to the requests that follow it.
			service.setMaintainSession(true);

			// A configured address is used as it is; discovery is attempted only when no address
			// is configured.
			if (null != netSutiePortaddress) {
				log.debug("NetSuite port endpoint address in present in the application.");
				service.setNetSuitePortEndpointAddress(netSutiePortaddress);
			} else {
				// A port on the default address is needed first, because getWebservicesDomain
				// calls getDataCenterUrls through _port.
				_port = service.getNetSuitePort();
				if (getWebservicesDomain() != null) {
					// Keeps the path of the default endpoint and swaps in the discovered domain:
					// domain D with default path P becomes D followed by P.
					String newWebservicesDomainURL = getWebservicesDomain()
							.concat(new URL(service.getNetSuitePortAddress()).getPath());
					log.debug("NetSuite port endpoint address is discovered dynamically.");
					service.setNetSuitePortEndpointAddress(newWebservicesDomainURL);
				}
			}

			// Fetched again after the address is set, so the port uses the chosen endpoint. The
			// new port has no login yet, which is why _sessionOpen is reset here.
			_port = service.getNetSuitePort();
			_sessionOpen = false;
			((NetSuiteBindingStub) _port).setTimeout(72000000);

			// Headers are cleared first so that only the search preferences and auth header added
			// below are present.
			NetSuiteBindingStub stub = (NetSuiteBindingStub) _port;
			stub.clearHeaders();

			SOAPHeaderElement searchPrefHeader = new SOAPHeaderElement("urn:messages.platform.webservices.netsuite.com",
					"searchPreferences");
			SearchPreferences searchPrefs = new SearchPreferences();
			// Example: PageSize "100" gives 100; an absent value or "abc" gives 50. A parse
			// failure is only logged.
			_pageSize = DEFAULT_PAGE_SIZE;
			if (null != sizeOfPage) {
				try {
					_pageSize = Integer.parseInt(sizeOfPage);
				} catch (Exception e) {
					_pageSize = DEFAULT_PAGE_SIZE;
					if (log.isDebugEnabled()) {
						log.debug("parseInt Exception for pagesize ", e);
					}
				}

			}
			searchPrefs.setPageSize(Integer.valueOf(_pageSize));
			searchPrefs.setBodyFieldsOnly(_bodyFieldsOnly);
			searchPrefHeader.setObjectValue(searchPrefs);
			// Adds the application-info or token-passport header for the configured auth type,
			// then the search preferences header.
			addHeader();
			stub.setHeader(searchPrefHeader);

		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Exception occurred in setObjectType. ", e);
			}
			
			
			netSuiteExceptionHandlerService.handleNetSuiteException(e, null, _currOpType, authType);

		}

		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn("setObjectType");
		}
	}

	/**
	 * Asks NetSuite for the account's data center URLs and returns the web services domain.
	 * getDataCenterUrls is called twice, once for the status and once for the URLs. A failed
	 * status, or any exception (a missing port included), is raised as ConnectorException.
	 */
	String getWebservicesDomain() throws ConnectorException {
		try {
			String wsDomain = null;
			Status urlStatus = _port.getDataCenterUrls(adminAccountId).getStatus();
			if (!urlStatus.isIsSuccess()) {
				if (log.isErrorEnabled())
					log.error(objectEmployeeOperations.getStatusDetails(urlStatus));
				throw new ConnectorException(objectEmployeeOperations.getStatusDetails(urlStatus));
			} else {
				DataCenterUrls urls = _port.getDataCenterUrls(adminAccountId).getDataCenterUrls();
				wsDomain = urls.getWebservicesDomain();
				return wsDomain;
			}

		} catch (Exception e) {
			throw new ConnectorException(e);
		}
	}

	/**
	 * Builds a nonce of 20 alphanumeric characters and a timestamp in whole seconds, signs them,
	 * and writes account, consumer key, token, nonce, timestamp and signature into the existing
	 * passport. The passport is left alone when none exists yet; addHeader creates it before
	 * calling here. Example: 12,345 ms gives timestamp 12.
	 */
	public void setTokenPassport() throws ConnectorException {
		String nonce = RandomStringUtils.randomAlphanumeric(20);
		long timeStamp = System.currentTimeMillis() / 1000L;
		String tokenSignature = computeSignature(nonce, timeStamp);
		if (tokenPassport != null) {
			tokenPassport.setAccount(adminAccountId);
			tokenPassport.setConsumerKey(clientId);
			tokenPassport.setToken(tokenId);
			tokenPassport.setNonce(nonce);
			tokenPassport.setTimestamp(timeStamp);
			TokenPassportSignature signatureElement = new TokenPassportSignature();
			signatureElement.setAlgorithm(SIGNATURE_ALGORITHM);
			signatureElement.set_value(tokenSignature);
			tokenPassport.setSignature(signatureElement);
			log.debug("Token Passport set successfully");
		}

	}

	/**
	 * Signs account&clientId&tokenId&nonce&timestamp with the key clientSecret&tokenSecret. The
	 * field order and the separators decide the signature, so any change to either alters every
	 * signature produced.
	 */
	@Untraced
	private String computeSignature(String nonce, Long timeStamp) throws ConnectorException {

		String baseString = adminAccountId + AND + clientId + AND + tokenId + AND + nonce + AND + timeStamp;
		String key = clientSecret + AND + tokenSecret;
		String signature = computeShaHash(baseString, key);
		log.debug("Calulated signature successfully");
		return signature;
	}

	/**
	 * Computes the HMAC-SHA256 of the base string under the key and returns it Base64 encoded.
	 * Both strings are converted to bytes with the platform default charset. Failures in algorithm
	 * lookup or key setup are logged and wrapped in ConnectorException.
	 */
	@Untraced
	private String computeShaHash(String baseString, String key) throws ConnectorException {

		Mac messageAuthenticationCode;
		byte bytes[] = key.getBytes();
		SecretKeySpec mySigningKey = new SecretKeySpec(bytes, ALGORITHM);
		try {
			messageAuthenticationCode = Mac.getInstance(ALGORITHM);
			messageAuthenticationCode.init(mySigningKey);
			byte[] hash = messageAuthenticationCode.doFinal(baseString.getBytes());
			String result = new String(Base64.getEncoder().encode(hash));
			log.debug("Encoded base string successfully");
			return result;

		} catch (NoSuchAlgorithmException | InvalidKeyException e) {
			if (log.isErrorEnabled()) {
				log.error("Exception occurred in computeShaHash ", e);
			}
			throw new ConnectorException(e);
		}
	}

	// initialized common parameters like attributes
	void initializeParam() {

		// The account id goes through getRequiredString for every auth type. Role, endpoint
		// override and page size come from config.getString and may be null.
		authType = config.getString(AUTH_TYPE);
		adminRoleId = config.getString(ROLE_ID);
		adminAccountId = getRequiredString(ACCOUNT_ID);
		netSutiePortaddress = config.getString(NETSUITE_PORT_ADDRESS);
		sizeOfPage = config.getString(PAGE_SIZE);

		// Only the credentials of the selected auth type are loaded; the fields of the other type
		// keep whatever values they already held.
		if (null != authType && authType.equals(USER_CREDENTIALS)) {
			adminEmail = getRequiredString(EMAIL);
			adminPassword = getRequiredString(PASSWORD);
			applicationId = getRequiredString(APPLICATION_ID);
		} else if (null != authType && authType.equals(TOKEN_BASED_AUTHENTICATION)) {
			clientId = getRequiredString(CLIENT_ID);
			clientSecret = getRequiredString(CLIENT_SECRET);
			tokenId = getRequiredString(TOKEN_ID);
			tokenSecret = getRequiredString(TOKEN_SERCRET);
		}

	}

	// Adds header depending on authType
	void addHeader() {
		// Under user credentials only the application id travels as a header, since email and
		// password go in the login passport. Under token authentication a new passport is created,
		// signed and attached.
		if (null != authType && authType.equals(USER_CREDENTIALS)) {
			ApplicationInfo appInfo = new ApplicationInfo();
			appInfo.setApplicationId(applicationId);
			((NetSuiteBindingStub) _port).setHeader(
					"urn:messages.platform.webservices.netsuite.com", "applicationInfo", appInfo);
			log.debug("Application ID added in SOAP header");

		} else if (null != authType && authType.equals(TOKEN_BASED_AUTHENTICATION)) {
			tokenPassport = new TokenPassport();
			setTokenPassport();
			((NetSuiteBindingStub) _port)
					.setHeader("urn:messages.platform.webservices.netsuite.com", "tokenPassport", tokenPassport);
			log.debug("Token Passport added in SOAP header");
		}

	}

	// Returns the current webservices port. Specially used in token based
	// authentication to refresh nonce and signature
	NetSuitePortType getPort() {
		// Signs the passport again on every call, so each token-authenticated request carries its
		// own nonce and a current timestamp. For that reason requests go through this method
		// rather than _port.
		if (authType != null && authType.equals(TOKEN_BASED_AUTHENTICATION)) {
			setTokenPassport();
		}
		return _port;

	}

	/**
	 * Login to netsuite using workflow config parameters.
	 * 
	 * @return true if successfully logged in or false otherwise
	 * @throws Exception
	 */

	public boolean login() throws Exception {
		// Returns true or throws. Under user credentials it logs in with the admin passport. Under
		// token authentication getServerTime serves as the authenticated probe, and the passport
		// built here is not sent. A failed status becomes an exception carrying the status
		// details. Each fault clears _port and maps to ObjectNotFoundException or
		// ConnectorException.
		GetServerTimeResult serverTime = null;
		SessionResponse sr = null;
		boolean loggedIn = false;
		Status status = null;

		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn("login");
		}

		try {
			RecordRef role = new RecordRef();
			Passport passport = new Passport();

			passport.setEmail(adminEmail);

			passport.setPassword(adminPassword);

			// Without a configured role, the passport carries none.
			if (null != adminRoleId) {
				role.setInternalId(adminRoleId);
				passport.setRole(role);
			}

			passport.setAccount(adminAccountId);

			if (null != authType && authType.equals(USER_CREDENTIALS)) {
				log.info("login using auth type as User Credentials");
				sr = getPort().login(passport);
				status = sr.getStatus();
			} else if (null != authType && authType.equals(TOKEN_BASED_AUTHENTICATION)) {
				log.info("login using auth type as Token Based Authentication");
				serverTime = getPort().getServerTime();
				status = serverTime.getStatus();
			}

			if (!status.isIsSuccess()) {

				if (bLogEnabled) {
					log.debug("Login Failure");
					log.debug(objectEmployeeOperations.getStatusDetails(status));
				}

				throw new Exception(objectEmployeeOperations.getStatusDetails(status));
			}

			loggedIn = true;
			// Only the user-credentials path yields a SessionResponse, so only that path marks a
			// session that close must log out.
			_sessionOpen = null != sr;

			if (bLogEnabled) {
				log.debug("Login Success");
			}
		}

		catch (InvalidAccountFault e) {
			// Every fault clears the port, so later calls need setObjectType to build a new one.
			_port = null;
			if (bLogEnabled) {
				log.debug("InvalidAccountFault " + e.getFaultString());
			}
			throw new ObjectNotFoundException(e);
		} catch (UnexpectedErrorFault e) {
			_port = null;
			if (bLogEnabled) {
				log.debug("UnexpectedErrorFault " + e.getFaultString());
			}
			throw new ConnectorException(e);
		} catch (ExceededRequestLimitFault e) {
			_port = null;
			if (bLogEnabled) {
				log.debug("ExceededRequestLimitFault " + e.getFaultString());
			}
			throw new ConnectorException(e);
		} catch (InsufficientPermissionFault e) {
			_port = null;
			if (bLogEnabled) {
				log.debug("InsufficientPermissionFault " + e.getFaultString());
			}
			throw new ConnectorException(e);
		} catch (InvalidCredentialsFault e) {
			_port = null;
			if (bLogEnabled) {
				log.debug("InvalidCredentialsFault " + e.getFaultString());
			}
			String message = e.getFaultString();
			// Only this exact wording counts as a missing account; every other credentials fault
			// surfaces as ConnectorException.
			if (message.indexOf("invalid email address or account number") != -1) {
				throw new ObjectNotFoundException(e);
			} else {
				throw new ConnectorException(e);
			}
		} catch (InvalidVersionFault e) {
			_port = null;
			if (bLogEnabled) {
				log.debug("InvalidVersionFault " + e.getFaultString());
			}
			throw new ConnectorException(e);
		}

		catch (Exception e) {
			// Also catches the status failure thrown above and any failure that has no
			// fault-specific handler.
			_port = null;

			if (bLogEnabled) {
				log.debug("Excpetion " + e);
			}

			throw new ConnectorException(e);
		}
		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn("login");
		}
		return loggedIn;
	}

	/**
	 * Returns the custom attribute list.
	 * 
	 * @return the list of custom attributes
	 */
	public List getIIQCustomList() {
		return iiqCustomAttributeList;
	}

	/**
	 * Return custom entity from netsuite .
	 */
	public HashMap<String, CustomEntity> getNetsuiteServerCustomList() {
		return _serverCustEntMap;
	}

	/**
	 * Returns the account Map; <AccountName><AttributeMap<String,Object>>
	 * 
	 */
	public Map<String, Map<String, Object>> getAccountMap() {
		return _accountsMap;
	}

	/**
	 * Returns the group Map<GroupName><AttributeMap<String,Object>>
	 */

	public Map<String, Map<String, Object>> getGroupMap() {
		return _groupsMap;
	}

	/**
	 * Returns the search page size.
	 * 
	 * @return int gets the page size.
	 */
	public int getPageSize() {
		return _pageSize;
	}

	/**
	 * Initialize all the member variable of this connector depending on
	 * workflow parameters.
	 * 
	 * @throws Exception
	 */
	public void initmemberVariables() throws Exception {

		try {
			// Creates the helper that all record operations delegate to, handing it this
			// connector.
			objectEmployeeOperations = new NetsuiteEmployeeOperations(this);
			if (bLogEnabled) {
				objectEmployeeOperations.enterFucn("initmemberVariables");
				objectEmployeeOperations.isLogEnabled(bLogEnabled);
			}
			// Resets paging so the next listing starts at page 1, and marks custom metadata as not
			// yet loaded.
			it = null;
			m_bMoreEntity = true;
			bCustomMetaDataVisted = false;
			m_nEntityPage = 1;
		} catch (Exception e) {
			if (bLogEnabled) {
				log.debug("Exception occured : ", e);
			}
			throw new ConnectorException(e);
		}

		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn("initmemberVariables");
		}

	}

	/**
	 * log out the current session.
	 * 
	 * @throws Exception
	 */
	@Deprecated
	public void logout() throws Exception {

		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn("logout");
		}

		try {
			// Only user-credentials sessions are logged out, since token authentication holds no
			// session. Unlike close, this method does not check _sessionOpen.
			if (null != _port && null != authType && authType.equals(USER_CREDENTIALS)) {
				_port.logout();
			}

		} catch (Exception e) {
			if (bLogEnabled) {
				log.debug("Exception : ", e);
			}
			throw new ConnectorException(e);
		}

		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn("logout");
		}
	}

	/**
	 * Returns the interID of the account on which current create operation is
	 * performed.More exactly;it returns the interal ID of account created.
	 */

	@Deprecated
	public String getInterID() {
		return internalID;
	}

	/**
	 * closes this connector
	 * 
	 */

	public void close() {

		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn("close");
		}

		try {
			// Logs out only when a user-credentials login opened a session. The flag is cleared
			// before the call, so after a failing logout a later close will not attempt it again.
			if (null != _port && _sessionOpen && null != authType && authType.equals(USER_CREDENTIALS)) {
				_sessionOpen = false;
				_port.logout();
				_port = null;
			} else {
				_port = null;
			}
			// A map that is already empty is left referenced; a non-empty one is cleared and
			// dropped.
			if (null != _accountsMap && !_accountsMap.isEmpty()) {
				_accountsMap.clear();
				_accountsMap = null;
			}

			if (null != _groupsMap && !_groupsMap.isEmpty()) {
				_groupsMap.clear();
				_groupsMap = null;
			}

			if (null != iiqCustomAttributeList) {
				iiqCustomAttributeList.clear();
				iiqCustomAttributeList = null;
			}

		} catch (Exception e) {
			throw new ConnectorException(e);
		}

		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn("close");
		}
		// Logging is switched off before the helper is cleaned up and set to null. Record
		// operations need initmemberVariables to create the helper again.
		bLogEnabled = false;

		objectEmployeeOperations.isLogEnabled(bLogEnabled);
		objectEmployeeOperations.cleanup();
		objectEmployeeOperations = null;
	}

	/**
	 * Test the connection to netsuite server.
	 * 
	 */

	public void testConnection() throws ConnectorException {

		LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
		// Marks the operation type so the handler can treat failures as test-connection errors.
		// The login uses the port and credentials prepared by setObjectType.
		_currOpType = NetSuiteExceptionOperationTypes.TESTCONNECTION;
		try {
			login();
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Exception in test connection :-", e);
			}
			netSuiteExceptionHandlerService.handleNetSuiteException(e, null, _currOpType, authType);
		}

	}

	/**
	 * Helper Routine to process Iterate.
	 * 
	 * 
	 * @return
	 * @throws Exception
	 */
	private Map<String, Map<String, Object>> getObjectsMap() throws Exception {

		// Fetches one page of accounts or groups into a new map and advances the paging state.
		// Example with two pages: the first call fetches page 1 and sets the page to 2. The second
		// fetches page 2, and the helper reports no more. A third call only resets the page to 1
		// and returns an empty map.
		String functionName = "getObjectsMap";
		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn(functionName);
		}
		try {

			// A single filter term on any attribute other than the identity attribute returns an
			// empty map. A single non-EQ term on it, or several terms, fall through to the
			// unfiltered page listing.
			if (null != _filter && "account".equals(objectType)) {
				_accountsMap = new HashMap<>();
				// A single equality filter on the identity attribute reads just that account
				if (_filter != null) {
					List filterList = new ArrayList<>();
					filterList = _filter.getFilters();
					if (filterList.size() == 1) {
						if (!((Filter) filterList.get(0)).getProperty()
								.equals(config.getSchema(objectType).getIdentityAttribute())) {
							return _accountsMap;
						}
						if (((Filter) filterList.get(0)).getOp() == Filter.Operator.EQ) {
							Map accProperties = new HashMap<>();
							String UserName = ((Filter) filterList.get(0)).getValue().toString();
							// read logs in and loads custom metadata on its own; the attributes it
							// returns are stored under the filter value.
							accProperties = read(UserName);

							_accountsMap.put(UserName, accProperties);
							// Stops paging, so PagingIterator ends after this one result instead
							// of listing every account.
							m_bMoreEntity = false;
							return _accountsMap;
						}
					}

				}
			}

			if ("account".equals(objectType)) {
				_accountsMap = new HashMap<>();
				// Custom attribute metadata is loaded once for listing; only initmemberVariables
				// resets the flag.
				if (!bCustomMetaDataVisted) {
					getCustomConfigParameter(false);
					bCustomMetaDataVisted = true;
				}
				// Preset to true, so the helper only has to clear it once the last page has been
				// read.
				objectEmployeeOperations.setIsMoreStatus(true);
				if (m_bMoreEntity) {

					// false selects account listing; the group branch passes true.
					objectEmployeeOperations.iterateEmployees(m_nEntityPage, false);
					m_nEntityPage++;
					m_bMoreEntity = objectEmployeeOperations.getIsMoreStatus();
					if (!m_bMoreEntity && bLogEnabled) {
						log.debug("Accounts are fetched !!");
					}

				} else {
					m_nEntityPage = 1; // reset the page count for next iteration
				}
				if (bLogEnabled) {
					objectEmployeeOperations.exitFucn(functionName);
				}
				return _accountsMap;
			} else if ("group".equals(objectType)) {
				_groupsMap = new HashMap<>();
				objectEmployeeOperations.setIsMoreStatus(true);
				if (m_bMoreEntity) {
					// get group details
					objectEmployeeOperations.iterateEmployees(m_nEntityPage, true);
					m_nEntityPage++;
					m_bMoreEntity = objectEmployeeOperations.getIsMoreStatus();
					if (!m_bMoreEntity && bLogEnabled) {
						log.debug("Groups are fetched !!!");
					}
				} else {
					m_nEntityPage = 1;// reset the page count for next iteration
				}
				if (bLogEnabled) {
					objectEmployeeOperations.exitFucn(functionName);
				}
				return _groupsMap;
			} else {
				// Any object type other than account or group is rejected.
				throw new ConnectorException("Unhandled object type: " + objectType);
			}
		} catch (IllegalArgumentException unkOp) {
			if (bLogEnabled) {
				log.debug("Exception occured ", unkOp);
			}
			throw unkOp;
		}

		catch (ObjectNotFoundException e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}
			throw e;
		} catch (ConnectorException e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}
			throw e;
		}

		catch (Exception e) {

			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}
			// Exceptions without a specific handler above are wrapped in ConnectorException.
			throw new ConnectorException(e);
		}
	}

	/**
	 * Get a single account or group using the native id.
	 * 
	 * @param nativeIdentifier
	 * @return Map<Key,Value> with attribute values for the account.
	 * @throws ConnectorException
	 */
	public Map<String, Object> read(String nativeIdentifier) throws ConnectorException, ObjectNotFoundException {

		// Logs in on every call, reloads custom attribute metadata, and asks the helper for the
		// employee by native identifier. A null answer becomes ObjectNotFoundException. Groups
		// always read as null.
		String functionName = "read";
		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn(functionName);
		}

		LoggerUtil.setOperation(LoggerUtil.opGetObject);
		try {

			if (bLogEnabled) {
				log.debug("Read rquest for " + nativeIdentifier);
			}

			if (!login()) {
				throw new Exception("Login Failed");
			}

			if ("account".equals(objectType)) {
				getCustomConfigParameter(false);
				Map acct;
				try {
					acct = objectEmployeeOperations.refreshEmployee(nativeIdentifier);
					if (null != acct) {
						return acct;
					} else {
						throw new ObjectNotFoundException("Account " + nativeIdentifier + " not found on server");
					}
				} catch (ObjectNotFoundException e) {
					if (bLogEnabled) {
						log.debug("ObjectNotFoundException " + e);
					}
					// Wrapped again as ObjectNotFoundException, so the not-found case keeps its
					// type instead of reaching the generic handler below.
					throw new ObjectNotFoundException(e);
				} catch (Exception e) {
					if (bLogEnabled) {
						log.debug("ConnectorException " + e);
					}
					throw new ConnectorException(e);
				}

			} else if ("group".equals(objectType)) {
				Map grp = null;
				return grp;
			} else {
				throw new ConnectorException("Unhandled object type: " + objectType);
			}

		} catch (IllegalArgumentException unkOp) {
			if (bLogEnabled) {
				log.debug("Exception occured ", unkOp);
			}

			throw unkOp;
		}

		catch (ObjectNotFoundException e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}

			throw e;
		} catch (ConnectorException e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}

			throw e;
		}

		catch (Exception e) {

			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}

			throw new ConnectorException(e);
		}

	}

	/**
	 * Update a group or account using the native identifier and a List of Items
	 * representing the attribute map.
	 * 
	 * @param nativeIdentifier
	 * @param items
	 * @return result
	 * @throws ConnectorException
	 */
	public Result update(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectNotFoundException {

		String functionName = "update";
		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn(functionName);
		}

		LoggerUtil.setOperation(LoggerUtil.opModify);

		// The status stays Committed even when the helper reports an update error; that message is
		// only added to the result.
		Result result;
		result = new Result(Result.Status.Committed);
		boolean bAdd = false;
		try {
			if (login()) {
				// Passes true, as create does; read and listing pass false.
				getCustomConfigParameter(true);

				objectEmployeeOperations.setEmployee(nativeIdentifier, items, bAdd);
				// Recorded so getInternalID reports the id of the record just written.
				internalID = objectEmployeeOperations.getInternalID();
				if (null != objectEmployeeOperations.getUpdateErrorMessage()) {
					result.add(objectEmployeeOperations.getUpdateErrorMessage());
				}
			}
		} catch (IllegalArgumentException unkOp) {
			if (bLogEnabled) {
				log.debug("IllegalArgumentException occured ", unkOp);
			}

			throw unkOp;
		}

		catch (ObjectNotFoundException e) {
			if (bLogEnabled) {
				log.debug("ObjectNotFoundException occured ", e);
			}

			throw e;
		} catch (ConnectorException e) {
			if (bLogEnabled) {
				log.debug("ConnectorException occured ", e);
			}

			throw e;
		}

		catch (Exception e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}

			throw new ConnectorException(e);
		}

		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn(functionName);
		}

		return result;

	}

	/**
	 * Creates a group or account using the native identifier and a List of Items
	 * representing the attribute map.
	 * 
	 * @param nativeIdentifier
	 * @param items
	 * @return result
	 * @throws ConnectorException
	 */
	public Result create(String nativeIdentifier, List<Item> items)
			throws ConnectorException, ObjectAlreadyExistsException {

		String funcName = "create";
		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn(funcName);
		}

		LoggerUtil.setOperation(LoggerUtil.opCreate);

		// Starts as Failed and is switched to Committed only after setEmployee returns without
		// throwing.
		Result result = new Result();
		result.setStatus(Result.Status.Failed);
		boolean bAdd = true;
		List<Item> list = new ArrayList<Item>();
		Map<String, Object> attrMap = new HashMap<String, Object>();

		try {
			if (login()) {
				getCustomConfigParameter(true);
				// bAdd is true here, where update passes false to the same helper method.
				objectEmployeeOperations.setEmployee(nativeIdentifier, items, bAdd);
				internalID = objectEmployeeOperations.getInternalID();
			}
		}

		catch (ObjectNotFoundException e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}
			throw e;
		} catch (ConnectorException e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}
			throw e;
		} catch (Exception e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}

			throw new ConnectorException(e);
		}

		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn(funcName);
		}
		result.setStatus(Result.Status.Committed);

		return result;

	}

	/**
	 * Returns the InternalID of the account created when the create operation is
	 * performed.
	 * 
	 * @return internal ID of account created
	 */
	@Deprecated
	public String getInternalID() {
		return internalID;
	}

	/**
	 * Sets the password for an account.
	 * 
	 * @param nativeIdentifier
	 * @param newPassword
	 * @param currentPassword
	 * @param expiration
	 * @param options
	 * @return Result
	 * @throws ConnectorException
	 */
	public Result setPassword(String nativeIdentifier, String newPassword, String currentPassword, Date expiration,
			Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {

		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn("setPassword");
		}
		Result result = new Result(Result.Status.Committed);

		LoggerUtil.setOperation(LoggerUtil.opChangePassword);

		try {
			if (!login()) {
				throw new ConnectorException("Login failed");
			}
			// The record sent carries only the internal id and the two password fields, so
			// nativeIdentifier must be the NetSuite internal id.
			Employee employee = new Employee();
			employee.setInternalId(nativeIdentifier);
			employee.setPassword(newPassword);
			// Both password fields receive the same new value.
			employee.setPassword2(newPassword);
			WriteResponse response = getPort().update(employee);
			if (!response.getStatus().isIsSuccess()) {
				String message = objectEmployeeOperations.getStatusDetails(response.getStatus());
				if (bLogEnabled) {
					log.debug("Exception1 " + message);
				}
				// The server's RCRD_DSNT_EXIST code becomes ObjectNotFoundException; any other
				// failed status becomes ConnectorException with the status details.
				if (message.indexOf("RCRD_DSNT_EXIST") != -1) {
					throw new ObjectNotFoundException(" with internal id " + nativeIdentifier);
				}
				throw new ConnectorException(message);

			}

		}

		catch (ObjectNotFoundException e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}

			throw e;
		} catch (ConnectorException e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}

			throw e;
		} catch (Exception e) {

			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}

			throw new ConnectorException(e);
		}

		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn("setPassword");
		}

		return result;

	}

	/**
	 * Deletes an account using the native identifier.
	 * 
	 * @param nativeIdentifier
	 * @param options
	 * @return Result
	 * @throws ConnectorException
	 */
	public Result delete(String nativeIdentifier, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException, InvalidRequestException {

		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn("delete");
		}

		LoggerUtil.setOperation(LoggerUtil.opDelete);

		// The safety flag is enforced only when it is configured. When it is absent, deletes go
		// ahead; when it is present and false, the request is refused before any login.
		if (null != config.getAttribute(CONFIG_IS_DELETE_FLAG)) {
			boolean isDeleteEnable = getBoolean(CONFIG_IS_DELETE_FLAG);
			if (!isDeleteEnable) {
				throw new InvalidRequestException(
						"Enable \"" + CONFIG_IS_DELETE_FLAG + "\" flag in the application configuration to support delete functionality. ");
			}
		}
		Result result = new Result(Result.Status.Committed);

		try {
			if (!login()) {
				throw new ConnectorException("Login failed");
			}

			// Records are deleted as the employee type, addressed by internal id.
			RecordRef base = new RecordRef();
			base.setType(RecordType.employee);
			base.setInternalId(nativeIdentifier);
			RecordRef reasonCode = new RecordRef();
			reasonCode.setInternalId("");
			DeletionReason DelReason = new DeletionReason();
			DelReason.setDeletionReasonCode(reasonCode);
			WriteResponse response = getPort().delete(base, DelReason);
			if (!response.getStatus().isIsSuccess()) {
				String message = objectEmployeeOperations.getStatusDetails(response.getStatus());
				if (bLogEnabled) {
					log.debug("Exception1 " + message);
				}
				if (message.indexOf("RCRD_DSNT_EXIST") != -1) {
					throw new ObjectNotFoundException(" with internal id " + nativeIdentifier);
				}
				throw new ConnectorException(message);
			}
		}

		catch (ObjectNotFoundException e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}
			throw e;
		} catch (ConnectorException e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}
			throw e;
		} catch (Exception e) {

			// Here the cause goes into the message text instead of being kept as the exception
			// cause.
			throw new ConnectorException("Exception occured " + e);
		}

		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn("delete");
		}
		return result;

	}

	/**
	 * Enables an account or group using the native identifier.
	 * 
	 * @param nativeIdentifier
	 * @param options
	 * @return Result
	 * @throws ConnectorException
	 */
	public Result enable(String nativeIdentifier, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException {

		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn("enable");
		}

		LoggerUtil.setOperation(LoggerUtil.opEnable);

		Result result = new Result(Result.Status.Committed);

		try {
			if (!login()) {
				throw new ConnectorException("Login failed");
			}
			// Clearing the inactive flag re-enables the employee; disable sets the same flag to
			// true.
			Employee employee = new Employee();
			employee.setInternalId(nativeIdentifier);
			employee.setIsInactive(false);
			WriteResponse response = getPort().update(employee);
			if (!response.getStatus().isIsSuccess()) {
				String message = objectEmployeeOperations.getStatusDetails(response.getStatus());
				if (bLogEnabled) {
					log.debug("Exception1 " + message);
				}
				if (message.indexOf("RCRD_DSNT_EXIST") != -1) {
					throw new ObjectNotFoundException(" with internal id " + nativeIdentifier);
				}
				throw new ConnectorException(message);
			}

		}

		catch (ObjectNotFoundException e) {
			// Not-found passes through unchanged; every other exception, ConnectorException
			// included, is wrapped again.
			throw e;
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured ", e);
			}
			throw new ConnectorException(e);
		}

		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn("enable");
		}
		return result;

	}

	/**
	 * Disable an account or group using the native id.
	 * 
	 * @param nativeIdentifier
	 * @param options
	 * @return Result
	 * @throws ConnectorException
	 */
	public Result disable(String nativeIdentifier, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException {

		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn("disable");
		}
		LoggerUtil.setOperation(LoggerUtil.opDisable);
		Result result = new Result(Result.Status.Committed);
		try {
			if (!login()) {
				throw new ConnectorException("Login failed");
			}
			// Disabling marks the employee inactive; the record stays on the server.
			Employee employee = new Employee();
			employee.setInternalId(nativeIdentifier);
			employee.setIsInactive(true);

			WriteResponse response = getPort().update(employee);
			if (!response.getStatus().isIsSuccess()) {
				String message = objectEmployeeOperations.getStatusDetails(response.getStatus());
				if (bLogEnabled) {
					log.debug("Exception1 " + message);
				}
				if (message.indexOf("RCRD_DSNT_EXIST") != -1) {
					throw new ObjectNotFoundException(" with internal id " + nativeIdentifier);
				}
				throw new ConnectorException(message);

			}

		}

		catch (ObjectNotFoundException e) {
			if (bLogEnabled) {
				log.debug("Exception :", e);
			}

			throw e;
		} catch (ConnectorException e) {
			if (bLogEnabled) {
				log.debug("Exception : ", e);
			}
			throw e;
		} catch (Exception e) {
			if (bLogEnabled) {
				log.debug("Exception occured ", e);
			}
			throw new ConnectorException(e);
		}

		return result;

	}

	/*
	 * Get features supported by this connector
	 * 
	 * @param objectType Object type supported
	 */
	@Override
	public List<Connector.Feature> getSupportedFeatures(String objectType) {
		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn("getSupportedFeatures");
		}

		// Every value of the Connector.Feature enum is advertised, whatever the object type.
		return Arrays.asList(Connector.Feature.values());
	}

	/*
	 * Get Object Types supported by this connector
	 */
	@Override
	@Deprecated
	public List<String> getSupportedObjectTypes() {

		String functionName = "getSupportedObjectTypes";

		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn(functionName);
		}

		// group and account are appended to whatever list the base class returns.
		List types = super.getSupportedObjectTypes();
		types.add("group");
		types.add("account");

		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn(functionName);
		}
		return types;
	}

	/**
	 * Returns a iterator for next set of netsuite accounts or groups.
	 * 
	 * @param filter
	 * @return PageIterator
	 */
	public Iterator<Map<String, Object>> IterateNextPage(Filter filter) {

		String functionName = "IterateNextPage";
		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn(functionName);
		}
		try {

			// For accounts, once the last page has been read only the page counter is reset. it
			// keeps the exhausted iterator, so PagingIterator.hasNext returns false.
			if ("account".equals(objectType)) {
				if (!m_bMoreEntity) {
					m_nEntityPage = 1;
				} else {
					it = getObjectsMap().values().iterator();
				}

			} else if ("group".equals(objectType)) {
				if (m_bMoreEntity) {
					Map tempGroupObjMap = getObjectsMap();
					// Group pages that come back empty are skipped until one has entries or no
					// pages remain.
					while (Util.isEmpty(tempGroupObjMap) && m_bMoreEntity) {
						tempGroupObjMap = getObjectsMap();
					}
					it = tempGroupObjMap.values().iterator();
				}
			}
		} catch (Exception e) {

			if (bLogEnabled) {
				log.debug("Exception :", e);
			}
			throw new ConnectorException(e);
		}
		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn(functionName);
		}
		return it;

	}

	/**
	 * iterates to the next set of netsuite accounts or groups.
	 * 
	 * @param filter
	 * @return PageIterator
	 */
	public Iterator<Map<String, Object>> iterate(Filter filter) {

		String functionName = "iterate";
		try {
			// Each call restarts paging at page 1 with the new filter.
			_filter = filter;
			m_nEntityPage = 1;
			m_bMoreEntity = true;
			if (login()) {
				// The first page is copied into a list, so removing from its iterator does not
				// touch the account map.
				it = new ArrayList<Map<String, Object>>(getObjectsMap().values()).iterator();
			}
			if (bLogEnabled) {
				log.debug("After getObjectsMap().values()");
			}
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Exception occured ", e);
			}
			// Failures go to the handler; if it returns, the wrapper below is built around
			// whatever it holds at that point.
			netSuiteExceptionHandlerService.handleNetSuiteException(e, null, _currOpType, authType);

		}
		return new PagingIterator(it);

	}

	/**
	 * Serves page after page as one iterator. hasNext pulls in the next page once the current one
	 * is used up, and next removes each element from the page after returning it. The methods work
	 * on the connector's it field, so they see whichever page IterateNextPage installs.
	 */
	private class PagingIterator implements Iterator<Map<String, Object>> {

		private Iterator<Map<String, Object>> itc;
		Map<String, Object> obj;

		public PagingIterator(Iterator<Map<String, Object>> it1) {
			itc = it;
		}

		@Override
		public boolean hasNext() {
			// Example with page size 2 and three accounts. After two calls to next the page is
			// empty, so IterateNextPage fetches page 2 with one account, and the more flag turns
			// false. The next refill returns the exhausted iterator, which ends the iteration.
			if (!it.hasNext()) {
				it = IterateNextPage(null);
				return it.hasNext();
			} else {
				return it.hasNext();
			}
		}

		@Override
		public Map<String, Object> next() {

			obj = it.next();
			if (obj != null) {
				// Each returned element is removed as it goes. On pages after the first, the
				// iterator walks the map's values view, so the entries leave the account map as
				// well.
				remove();
			}
			return obj;
		}

		@Override
		public void remove() {
			it.remove();
		}
	}

	/**
	 * login utility method to login to servere for user verification
	 * 
	 * @param identity
	 * @param password
	 * @return status of user, whether successfully logged in to server or not.
	 * @throws Exception
	 */
	public Map<String, Object> authenticate(String identity, String password) throws ConnectorException,
			ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException {

		// Checks a user's own email and password by logging in as that user on the admin's
		// account. It then looks the employee up by email and returns the internal id, entity id
		// and email.
		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn("authenticate");
		}
		LoggerUtil.setOperation(LoggerUtil.opAuthenticate);
		Map<String, Object> obj = new HashMap<String, Object>();
		SessionResponse sr = null;
		GetServerTimeResult serverTime = null;
		Status status = null;
		try {
			Passport passport = new Passport();

			passport.setEmail(identity);
			passport.setPassword(password);
			// No role is set, unlike in the admin login.
			passport.setAccount(adminAccountId);

			if (null != authType && authType.equals(USER_CREDENTIALS)) {
				log.info("authenticate using auth type as User Credentials");
				sr = getPort().login(passport);
				status = sr.getStatus();
			} else if (null != authType && authType.equals(TOKEN_BASED_AUTHENTICATION)) {
				log.info("authenticate using auth type as Token Based Authentication");
				// Under token based authentication the given identity and password are never
				// checked by the server; only the signed header is validated, so authentication
				// is refused rather than granted unchecked.
				serverTime = getPort().getServerTime();
				status = serverTime.getStatus();
				throw new AuthenticationFailedException(
						"authenticate cannot check a password under token based authentication");
			}

			if (!status.isIsSuccess()) {
				if (bLogEnabled) {
					log.debug(objectEmployeeOperations.getStatusDetails(status));
				}

				throw new Exception(objectEmployeeOperations.getStatusDetails(status));
			}

			// Reached only after a successful user-credentials login.
			Employee emp = objectEmployeeOperations.fetchEmpUsingEmail(identity);
			if (bLogEnabled) {
				log.debug("Employee data" + emp.getEntityId() + "   " + "internal id " + emp.getInternalId() + "  "
						+ "email " + emp.getEmail());
			}

			obj.put(NetsuiteEmployeeOperations.ATTR_EMP_INTERNAL_ID, emp.getInternalId());
			obj.put(NetsuiteEmployeeOperations.ATTR_EMP_ID, emp.getEntityId());
			obj.put(NetsuiteEmployeeOperations.ATTR_EMP_EMAIL, emp.getEmail());

		} catch (InvalidAccountFault e) {
			// The fault mapping differs from login's. Account, unexpected-error and permission
			// faults report ObjectNotFoundException, while request-limit and version faults report
			// ConnectorException.
			_port = null;
			if (bLogEnabled) {
				log.debug("InvalidAccountFault ", e);
			}

			throw new ObjectNotFoundException(e);
		} catch (UnexpectedErrorFault e) {
			_port = null;
			if (bLogEnabled) {
				log.debug("UnexpectedErrorFault ", e);
			}
			throw new ObjectNotFoundException(e);
		} catch (ExceededRequestLimitFault e) {
			_port = null;
			if (bLogEnabled) {
				log.debug("ExceededRequestLimitFault ", e);
			}
			throw new ConnectorException(e);
		} catch (InsufficientPermissionFault e) {
			_port = null;
			if (bLogEnabled) {
				log.debug("InsufficientPermissionFault ", e);
			}
			throw new ObjectNotFoundException(e);
		} catch (InvalidCredentialsFault e) {
			_port = null;
			String excpMessage = e.getFaultString();
			if (bLogEnabled) {
				log.debug("InvalidCredentialsFault " + e.getFaultString());
			}
			if (null != excpMessage) {
				// Example: a fault string containing both "expired" and "Password" gives
				// ExpiredPasswordException. One containing "deactivated" or "re-activate" gives
				// AuthenticationFailedException. Anything else, or no string at all, gives
				// ObjectNotFoundException. Matching is case-sensitive.
				if (excpMessage.indexOf("expired") != -1 && excpMessage.indexOf("Password") != -1) {
					if (bLogEnabled) {
						log.debug("Password expired throwing ExpiredPasswordException");
					}
					throw new ExpiredPasswordException(e);
				}

				else if (excpMessage.indexOf("deactivated") != -1 || excpMessage.indexOf("re-activate") != -1) {
					if (bLogEnabled) {
						log.debug("Password expired throwing AuthenticationFailedException");
					}
					throw new AuthenticationFailedException(e);
				}

				else {
					if (bLogEnabled) {
						log.debug("Invalid email address or account no");
					}
					throw new ObjectNotFoundException(e);
				}
			} else {
				throw new ObjectNotFoundException(e);

			}
		}

		catch (InvalidVersionFault e) {
			_port = null;
			if (bLogEnabled) {
				log.debug("InvalidVersionFault ", e);
			}
			throw new ConnectorException(e);
		} catch (Exception e) {
			// Any other failure, the status failure above included, is reported as
			// ObjectNotFoundException.
			_port = null;

			if (bLogEnabled) {
				log.debug("Generic excpetion " + e);
			}

			throw new ObjectNotFoundException(e);
		}
		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn("authenticate");
		}
		return obj;
	}

	/**
	 * False until the first listing loads custom metadata; initmemberVariables resets it.
	 */
	private boolean bCustomMetaDataVisted;
	private NetSuiteExceptionHandlerService netSuiteExceptionHandlerService;

	/**
	 * Reads the custom attribute list from the application config and fetches
	 * the matching custom attribute metadata from netsuite.
	 * 
	 * @throws Exception
	 */
	public void getCustomConfigParameter(boolean setOper) throws Exception {

		if (bLogEnabled) {
			objectEmployeeOperations.enterFucn("getCustomConfigParameter");
		}
		// Outcomes depend on the customAttribute config entry. If it is absent, both custom
		// collections are cleared. If it is not a List, an exception is thrown. If it is a List,
		// the list is kept and server metadata is fetched; a fetch failure is swallowed after
		// clearing both. A null config map changes nothing.
		Map _attrList = null;
		_attrList = config.getConfig();
		if (null != _attrList) {
			Object tempAttrList = _attrList.get("customAttribute");
			if (null != tempAttrList) {
				if (tempAttrList instanceof List) {
					iiqCustomAttributeList = (List) tempAttrList;

					if (null != iiqCustomAttributeList) {

						if (bLogEnabled) {
							log.debug("custom attr " + iiqCustomAttributeList);
						}
						try {
							// setOper is passed straight to the helper: true from create and
							// update, false from read and listing.
							_serverCustEntMap = objectEmployeeOperations.getCustomAttrMetaData(setOper);
						} catch (Exception e) {
							if (bLogEnabled) {
								log.debug("Exception occured ", e);
							}
							iiqCustomAttributeList = null;
							_serverCustEntMap = null;
						}
					} else {
						if (bLogEnabled) {
							log.debug("No custom attribute is defined in config parameter");
						}
					}
				} else {
					if (bLogEnabled) {
						log.debug("customAttribute defined is not instance of List .Please change it accordingly");
					}
					throw new Exception(
							"customAttribute defined is not instance of List. Please change it accordingly.");
				}

			} else {
				if (bLogEnabled) {
					log.debug("attribute customAttribute not defined or the value is null.");
				}
				iiqCustomAttributeList = null;
				_serverCustEntMap = null;
			}

		}
		if (bLogEnabled) {
			objectEmployeeOperations.exitFucn("getCustomConfigParameter");
		}

	}

	@Override
	public void provision(Plan plan)
			throws ConnectorException, ObjectAlreadyExistsException, ObjectNotFoundException, UnsupportedOperationException {
		// Each request is handled on its own; a failure is captured in that request's result
		// instead of stopping the rest of the plan.
		if (null != plan) {
			if (log.isInfoEnabled()) {
				log.info("Provisioning Plan:");
				log.info(SecretAttributes.maskedJson(plan));
			}

			List<Request> requests = plan.getRequests();
			if (null != requests) {
				for (Request req : requests) {
					Result result = null;
					String id = req.getId();

					// Skip requests with a null id.
					Request.Operation op = req.getEffectiveOperation();
					// Only create requests may arrive without an id.
					boolean idRequired = !Request.Operation.Create.equals(op);
					if (null == id && idRequired) {
						getLog().warn("ID was null for request - skipping: " + req.toJson());
						continue;
					}

					// Deletes skip the schema and system-item handling below entirely.
					if (op == Request.Operation.Delete) {
						try {
							result = delete(id, req.getArguments());
							if (null == result) {
								result = new Result();
							}
						} catch (Throwable t) {
							result = new Result();
							result.fail(t);
						}
						req.setResult(result);
						continue;
					}
					List<Item> schemaItems = req.getSchemaItems();
					List<Item> systemItems = req.getSystemItems();
					if (op == Request.Operation.Create) {
						// The password arrives as a system item. On create it is moved into the
						// schema items, so create passes it to setEmployee along with the other
						// attributes.
						Item pwd = Item.remove(systemItems, "*password*");
						if (pwd != null) {
							schemaItems.add(pwd);
						}
					}
					try {
						if (op == Request.Operation.Create) {
							result = create(id, schemaItems);
							if (null == result) {
								result = new Result();
							}
							// Replaces the request id with the internal id that create recorded.
							req.setId(internalID);
						} else if (schemaItems != null) {
							result = update(id, schemaItems);
						}
					} catch (Throwable t) {
						result = new Result();
						result.fail(t);
					}

					// System items are applied when no schema work produced a result, or when the
					// result reports it was submitted. Their messages are then merged into the
					// existing result.
					if (result == null || result.isSubmitted()) {
						Result result2 = doSystemItems(req, systemItems, id);
						if (result == null) {
							result = result2;
						} else if (result2 != null) {
							result.add(result2.getMessages());
						}
					}

					if (null == result) {
						result = new Result();
					}
					req.setResult(result);
				}
			}
		}
	}

}
