package branobex.connector.successfactors.sfapi;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.successfactors.sfapi.server.SFAPIService;
import com.successfactors.sfapi.server.SFWebServiceFaultException;
import com.successfactors.sfapi.sfobject.QueryResult;

import connector.common.Util;

/**
 * The SuccessFactors SOAP API session: logs in with the company, user and password, and runs
 * queries, each answer given as a map: "data" (the objects of the page, null when there are
 * none), "numResults", "hasMore" and "querySessionId" (to read the next page with queryMore).
 */
public class SuccessFactorsSoapApi {

	private static Log log = LogFactory.getLog(SuccessFactorsSoapApi.class);

	private final SFAPIService _service;
	private final String _companyId;
	private final String _userName;
	private final String _password;

	/**
	 * @param apiTimeout minutes to wait for an answer; one when not a positive number.
	 */
	public SuccessFactorsSoapApi(String soapURL, String companyId, String userName, String password,
			String apiTimeout) {
		// Falls back to 1 minute when the value is missing, zero or negative. 5 minutes becomes
		// 300000 ms.
		int minutes = Util.atoi(apiTimeout, 1);
		_service = new SFAPIService(soapURL, (minutes <= 0 ? 1 : minutes) * 60 * 1000);
		_companyId = companyId;
		_userName = userName;
		_password = password;
	}

	/**
	 * Logs in. A refused login ends with a RemoteException whose message starts with the fault's
	 * error code (FAILED_AUTHENTICATION) and holds its message.
	 */
	public void authenticate() throws RemoteException {
		try {
			_service.login(_companyId, _userName, _password);
			log.debug("SOAP login succeeded for " + _userName);
		} catch (SFWebServiceFaultException e) {
			// The fault becomes a RemoteException with the message "CODE: message", so callers
			// handle a single exception type for a refused login.
			throw new RemoteException(e.getFaultMessage().getSFWebServiceFault().getErrorCode() + ": "
					+ e.getFaultMessage().getSFWebServiceFault().getErrorMessage());
		}
	}

	/** The first page of the query, of at most batchSize objects. */
	public Map<String, Object> initialQuery(String query, String batchSize)
			throws RemoteException, SFWebServiceFaultException {
		Map<String, String> params = new HashMap<String, String>();
		// maxRows sets how many objects one page holds. queryMore pages continue at that size.
		params.put("maxRows", batchSize);
		log.debug("SOAP query: " + query);
		return toMap(_service.query(query, params));
	}

	/** The next page of the query whose session is given. */
	public Map<String, Object> queryMore(String querySessionId) throws RemoteException, SFWebServiceFaultException {
		return toMap(_service.queryMore(querySessionId));
	}

	public void logout() throws RemoteException, SFWebServiceFaultException {
		_service.logout();
	}

	private static Map<String, Object> toMap(QueryResult result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("data", result.getSfobject());
		map.put("numResults", result.getNumResults());
		map.put("hasMore", result.getHasMore());
		map.put("querySessionId", result.getQuerySessionId());
		return map;
	}
}
