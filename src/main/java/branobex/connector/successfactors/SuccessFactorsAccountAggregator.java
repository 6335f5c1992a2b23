package branobex.connector.successfactors;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.successfactors.sfapi.sfobject.SFObject;

import branobex.connector.AbstractConnector;
import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.successfactors.dto.UserDetails;
import branobex.connector.successfactors.odata.SuccessFactorsRestApi;
import branobex.connector.successfactors.sfapi.SuccessFactorsSoapApi;
import branobex.connector.successfactors.sfapi.SuccessFactorsSoapXmlParser;
import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;
import connector.common.JsonUtil;
import connector.common.Util;

/**
 * Reads SuccessFactors employees as accounts. The users and their status come from the OData API
 * (User); the employee records from the SOAP API (CompoundEmployee), read for the active users,
 * then the inactive ones, then the future hires, some users at a time, and turned into
 * account maps by SuccessFactorsSoapXmlParser. The account identity is the person id.
 */
public class SuccessFactorsAccountAggregator {

	/** The kinds of employee records read, in the order they are read. */
	public enum TYPE {
		ACTIVE, INACTIVE, FUTURE
	}

	private static Log log = LogFactory.getLog(SuccessFactorsAccountAggregator.class);

	/**
	 * Every CompoundEmployee query selects these segments (see query), whether for one person or
	 * for a page of users.
	 */
	private static final String SEGMENTS = "person, personal_information, address_information, phone_information, "
			+ "email_information, employment_information, job_information";

	/**
	 * Used both for the page size and for the users per query whenever the attribute is missing,
	 * zero or negative.
	 */
	private static final int DEFAULT_PAGE_SIZE = 100;

	private final Application _app;
	private final AbstractConnector _connector;
	private final IMSFExceptionHandlerService _exceptionHandler = new SFExceptionHandlerService();

	/** The connection settings, read from the application by getConfigParameter. */
	public Map<String, String> sfConfigMap = new HashMap<String, String>();

	/** The day the records are read for, its time cut off. */
	public Date _serverDateFormatted;

	public SuccessFactorsStatisticMeter _statisticMeter;

	public List<String> _inactiveUserWithNoJobInfoList = new ArrayList<String>();

	private boolean _isProvisionOperation;
	private List<String> _activeUserList = new ArrayList<String>();
	private List<String> _inactiveUserList = new ArrayList<String>();
	private List<String> _futureUserList = new ArrayList<String>();
	private Map<String, UserDetails> _userDetails = new HashMap<String, UserDetails>();

	private SuccessFactorsSoapApi _soapApi;
	private SuccessFactorsRestApi _restApi;
	private SFMasterData _masterData;

	public SuccessFactorsAccountAggregator(Application app, AbstractConnector connector) {
		_app = app;
		_connector = connector;
		_statisticMeter = new SuccessFactorsStatisticMeter(app);
		resetServerDateFields();
	}

	/**
	 * Reads the connection settings into sfConfigMap (the same map object each time, which the
	 * provisioner shares). The SOAP API and the OData API default to the base URL's server.
	 */
	public void getConfigParameter() {
		// The trailing slash is dropped so that "/sfapi/..." and "/odata/v2/" join with a single
		// slash, e.g. "x/" becomes "x".
		String baseUrl = trimSlash(_app.getStringAttributeValue("baseUrl"));
		sfConfigMap.put("baseUrl", baseUrl);
		String apiUrl = _app.getStringAttributeValue("apiUrl");
		sfConfigMap.put("apiUrl", Util.isNullOrEmpty(apiUrl) ? baseUrl : trimSlash(apiUrl));
		String odataUrl = _app.getStringAttributeValue("restOdataUrl");
		if (Util.isNullOrEmpty(odataUrl))
			odataUrl = baseUrl + "/odata/v2/";
		// The OData URL keeps one trailing slash because entity names such as "User?..." are
		// appended to it directly.
		sfConfigMap.put("restOdataUrl", odataUrl.endsWith("/") ? odataUrl : odataUrl + "/");
		for (String name : new String[] { "companyId", "userName", "password", "client_id", "private_key", "userId",
				"apiTimeout" })
			sfConfigMap.put(name, _app.getStringAttributeValue(name));
	}

	private static String trimSlash(String url) {
		return (url != null && url.endsWith("/")) ? url.substring(0, url.length() - 1) : url;
	}

	/** Takes today as the day to read the records for. */
	public void resetServerDateFields() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting and then parsing keeps only the day, at local midnight. A hire date
			// counts as future only when it is after that moment. The fallback, which keeps the
			// time of day, runs only if the own output fails to parse.
			_serverDateFormatted = format.parse(format.format(new Date()));
		} catch (ParseException e) {
			_serverDateFormatted = new Date();
		}
	}

	public void setIsProvisionOperation(boolean isProvisionOperation) {
		_isProvisionOperation = isProvisionOperation;
	}

	public boolean getIsProvisionOperation() {
		return _isProvisionOperation;
	}

	/** The future hires still to be read; the parser takes out those read as inactive. */
	public List<String> getFutureUserList() {
		return _futureUserList;
	}

	public void removeUserInFutureUserList(String userId) {
		_futureUserList.remove(userId);
	}

	public List<String> getActiveUserListCopy() {
		return new ArrayList<String>(_activeUserList);
	}

	public UserDetails getUserDetails(String userId) {
		return _userDetails.get(userId);
	}

	/** The name of a code of the employee record, from the master data. */
	public String getCodeValue(CodeNameEnum codeName, String code) throws ConnectorException {
		// Built on first use here. connect replaces it on every call.
		if (_masterData == null)
			_masterData = new SFMasterData(getRESTClientConnection());
		return _masterData.getCodeValue(codeName, code);
	}

	/** An OData session, authenticated with the OAuth token and authorized for the API user. */
	public SuccessFactorsRestApi getRESTClientConnection() throws ConnectorException {
		if (_restApi == null) {
			// An empty map means the settings were never read.
			if (sfConfigMap.isEmpty())
				getConfigParameter();
			SuccessFactorsRestApi restApi = new SuccessFactorsRestApi(sfConfigMap);
			try {
				restApi.authenticate();
				restApi.authorize();
			} catch (ConnectorException e) {
				// A ConnectorException passes through unwrapped. Other failures are wrapped with
				// their message.
				throw e;
			} catch (Exception e) {
				throw new ConnectorException(e.getMessage(), e);
			}
			// Stored only after both steps succeed, so a failed login is tried again on the next
			// call.
			_restApi = restApi;
		}
		return _restApi;
	}

	/** Logs in to the SOAP API and opens the OData session. */
	private void connect() throws Exception {
		getConfigParameter();
		String version = _app.getStringAttributeValue("soapApiVersion");
		// The version defaults to v1, giving apiUrl + "/sfapi/v1/soap".
		_soapApi = new SuccessFactorsSoapApi(sfConfigMap.get("apiUrl") + "/sfapi/" + (version == null ? "v1" : version)
				+ "/soap", sfConfigMap.get("companyId"), sfConfigMap.get("userName"), sfConfigMap.get("password"),
				sfConfigMap.get("apiTimeout"));
		_soapApi.authenticate();
		// Cleared so the OData session is rebuilt from the settings just read rather than reused.
		_restApi = null;
		_masterData = new SFMasterData(getRESTClientConnection());
	}

	public void testConfiguration() throws ConnectorException {
		try {
			connect();
			log.info("Test connection succeeded for " + _app.getName());
		} catch (Exception e) {
			_exceptionHandler.handleException(e, null, IMSFExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION);
		}
	}

	/** The rows of a page, of the OData users and of the SOAP query ("pageSize"). */
	private int getPageSize() {
		int size = Util.otoi(_app.getAttributeValue("pageSize"));
		return size > 0 ? size : DEFAULT_PAGE_SIZE;
	}

	/** The user ids one SOAP query asks for ("usersPerQuery"). */
	private int getUsersPerQuery() {
		int size = Util.otoi(_app.getAttributeValue("usersPerQuery"));
		return size > 0 ? size : DEFAULT_PAGE_SIZE;
	}

	//////////////////////////////////////////////////////////////////////
	// Users
	//////////////////////////////////////////////////////////////////////

	/** Reads every user and sorts them into active, inactive and future hires. */
	private void loadUsers() throws ConnectorException {
		String url = sfConfigMap.get("restOdataUrl") + "User?$format=json&$select=userId,username,status,hireDate&$top="
				+ getPageSize();
		// Follows each answer's "__next" link until an answer has none.
		while (url != null)
			url = readUsers(url);
		_statisticMeter.addToActiveUserList(_activeUserList);
		_statisticMeter.addToInactiveUserList(_inactiveUserList);
		_statisticMeter.addToFutureUserList(_futureUserList);
		for (String userId : _activeUserList)
			_statisticMeter.addToActivePersonIdSet(userId);
	}

	/** Reads the users of one answer (a page or a single user); the next page's URL, if any. */
	@SuppressWarnings("unchecked")
	private String readUsers(String url) throws ConnectorException {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		Map<String, Object> d = (Map<String, Object>) JsonUtil.toMap(_restApi.executeGetRequest(url, headers)).get("d");
		// An answer without "d" ends the paging.
		if (d == null)
			return null;
		// A single-entity answer, User('id'), has the entity itself as "d" with no "results", so
		// it is wrapped as one row.
		List<Object> rows = d.containsKey("results") ? (List<Object>) d.get("results") : Util.asList(d);
		for (Object row : Util.safeIterable(rows)) {
			Map<String, Object> user = (Map<String, Object>) row;
			String userId = Util.otos(user.get("userId"));
			String status = Util.otos(user.get("status"));
			// The first answer for a user wins. A user is never added to the lists twice, even
			// when getObject reads a user again.
			if (userId == null || _userDetails.containsKey(userId))
				continue;
			_userDetails.put(userId, new UserDetails(Util.otos(user.get("username")), status));
			// Only "active" or "t", in any case, counts as active. Any other status, null
			// included, is inactive.
			if ("active".equalsIgnoreCase(status) || "t".equalsIgnoreCase(status)) {
				_activeUserList.add(userId);
			} else {
				_inactiveUserList.add(userId);
				// Future hires are taken only from the inactive users, so each of them is in both
				// lists.
				Date hireDate = odataDate(user.get("hireDate"));
				if (hireDate != null && hireDate.after(_serverDateFormatted))
					_futureUserList.add(userId);
			}
		}
		return (String) d.get("__next");
	}

	/** A date of the OData answer, written /Date(milliseconds)/. */
	private static Date odataDate(Object value) {
		String text = Util.otos(value);
		if (text == null || !text.startsWith("/Date("))
			return null;
		// Takes the text between "/Date(" (6 characters) and ")" and drops any zone offset:
		// "/Date(1700000000000+0000)/" gives 1700000000000.
		String millis = text.substring(6, text.indexOf(')')).replaceAll("[+-]\\d+$", "");
		return new Date(Long.parseLong(millis));
	}

	/** The users whose records are read for the type. */
	private List<String> usersOf(TYPE type) {
		switch (SuccessFactorsAccountAggregator$1.$SwitchMap$branobex$connector$successfactors$SuccessFactorsAccountAggregator$TYPE[type.ordinal()]) {
		case 1:
			// Each case returns a copy, so the parser removing future hires from the live list
			// cannot shift the offsets fill pages through.
			return new ArrayList<String>(_activeUserList);
		case 2:
			return new ArrayList<String>(_inactiveUserList);
		case 3:
			return new ArrayList<String>(_futureUserList);
		default:
			return new ArrayList<String>();
		}
	}

	/** Counts an account read for the type. */
	private void countAccount(TYPE type, String personId) {
		switch (SuccessFactorsAccountAggregator$1.$SwitchMap$branobex$connector$successfactors$SuccessFactorsAccountAggregator$TYPE[type.ordinal()]) {
		case 1:
			_statisticMeter.addToActivePersonIDList(personId);
			break;
		case 2:
			_statisticMeter.addToInactivePersonIDList(personId);
			break;
		case 3:
			_statisticMeter.addToFuturePersonIDList(personId);
			break;
		default:
			break;
		}
	}

	private static String quote(String value) {
		// Single quotes are doubled inside the query literal: O'Neil becomes 'O''Neil'.
		return "'" + value.replace("'", "''") + "'";
	}

	private static String query(String condition) {
		return "SELECT " + SEGMENTS + " FROM CompoundEmployee WHERE " + condition;
	}

	/** The account of one parsed record, or null when the record yields none. */
	private ResourceObject toAccount(Map<String, Object> map) {
		// No account for an empty map, a map marked futureUser, or a map without a Userid.
		if (Util.isEmpty(map) || map.containsKey("futureUser") || map.get("Userid") == null)
			return null;
		return _connector.buildResourceObjectFromMap(_app.getAccountSchema(), map);
	}

	//////////////////////////////////////////////////////////////////////
	// Get
	//////////////////////////////////////////////////////////////////////

	/**
	 * The account of the person id: read as active, else inactive, else future, as aggregation
	 * would read it.
	 */
	@SuppressWarnings("unchecked")
	public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
			throws ConnectorException {
		ResourceObject account = null;
		try {
			connect();
			// A batch size of "1" returns at most one record for the person id.
			Map<String, Object> result = _soapApi.initialQuery(query("person_id = " + quote(identity)), "1");
			SFObject[] data = (SFObject[]) result.get("data");
			if (data != null) {
				// Loads the OData details of each employment's user first, so that usersOf finds
				// them in the right list for the type.
				for (String userId : userIdsOf(data[0]))
					readUsers(sfConfigMap.get("restOdataUrl") + "User('" + userId.replace("'", "''")
							+ "')?$format=json&$select=userId,username,status,hireDate");
				SuccessFactorsSoapXmlParser parser = new SuccessFactorsSoapXmlParser(this, _app);
				// Types are tried in the order ACTIVE, INACTIVE, FUTURE. The first one that yields
				// an account wins.
				for (TYPE type : TYPE.values()) {
					account = toAccount(parser.parse(data[0], usersOf(type), new ArrayList<String>(), type));
					if (account != null)
						break;
				}
			}
		} catch (Exception e) {
			_exceptionHandler.handleException(e, identity, IMSFExceptionHandlerService.ExceptionOperationTypes.GETOBJECT);
		}
		// No record, or no type yielding an account, ends as ObjectNotFoundException.
		if (account == null)
			throw new ObjectNotFoundException("No data exists for the provided user " + identity);
		return account;
	}

	/** The user ids of the employments of the record. */
	private static List<String> userIdsOf(SFObject object) {
		List<String> userIds = new ArrayList<String>();
		for (OMElement person : object.getExtraElement())
			for (Iterator<OMElement> it = person.getChildrenWithName(new QName("employment_information")); it.hasNext();) {
				// Empty user_id elements are skipped.
				OMElement userId = it.next().getFirstChildWithName(new QName("user_id"));
				if (userId != null && Util.isNotNullOrEmpty(userId.getText()))
					userIds.add(userId.getText());
			}
		return userIds;
	}

	//////////////////////////////////////////////////////////////////////
	// Iterate
	//////////////////////////////////////////////////////////////////////

	public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
			throws ConnectorException {
		AccountIterator iterator = null;
		try {
			connect();
			loadUsers();
			iterator = new AccountIterator();
			// The first fill runs here, so errors from the first pages go through the handler as
			// an ITERATE failure.
			iterator.fill();
		} catch (Exception e) {
			_exceptionHandler.handleException(e, null, IMSFExceptionHandlerService.ExceptionOperationTypes.ITERATE);
		}
		return iterator;
	}

	/**
	 * The accounts of each type in turn: the type's users some at a time, each query read page by
	 * page to its end (queryMore). Users whose exchange fails are counted and skipped.
	 */
	private class AccountIterator implements CloseableIterator<ResourceObject> {

		private final SuccessFactorsSoapXmlParser _parser;
		/**
		 * One list for the whole run, handed to every parse call.
		 */
		private final List<String> _personIds = new ArrayList<String>();
		private final Deque<ResourceObject> _accounts = new ArrayDeque<ResourceObject>();
		/**
		 * Starts at -1 so the first fill moves to type 0.
		 */
		private int _type = -1;
		private List<String> _users = new ArrayList<String>();
		private int _offset;
		private boolean _done;

		AccountIterator() {
			_parser = new SuccessFactorsSoapXmlParser(SuccessFactorsAccountAggregator.this, _app);
		}

		/** Reads pages until an account is at hand or every type is read. */
		void fill() throws Exception {
			while (_accounts.isEmpty() && !_done) {
				// When the current type's users are used up, or none have been set yet, move to
				// the next type. The continue rechecks, since the new list may be empty.
				if (_offset >= _users.size()) {
					if (++_type >= TYPE.values().length) {
						finish();
						return;
					}
					_users = usersOf(TYPE.values()[_type]);
					_offset = 0;
					continue;
				}
				// With 250 users and 100 per query, the pages are 0-100, 100-200 and 200-250.
				List<String> page = _users.subList(_offset, Math.min(_offset + getUsersPerQuery(), _users.size()));
				_offset += page.size();
				// Passed as a copy, not as the subList view of _users.
				readPage(TYPE.values()[_type], new ArrayList<String>(page));
			}
		}

		private void readPage(TYPE type, List<String> page) throws Exception {
			StringBuilder in = new StringBuilder();
			for (String userId : page)
				in.append(in.length() == 0 ? "" : ", ").append(quote(userId));
			try {
				Map<String, Object> result = _soapApi.initialQuery(query("user_id IN (" + in + ")"),
						String.valueOf(getPageSize()));
				// Reads every page of the query until hasMore is not TRUE.
				while (true) {
					SFObject[] data = (SFObject[]) result.get("data");
					// A page whose "data" is null has no objects.
					for (SFObject object : data == null ? new SFObject[0] : data) {
						Map<String, Object> map = _parser.parse(object, page, _personIds, type);
						ResourceObject account = toAccount(map);
						if (account != null) {
							// Counted by the PersonID of the map, not by the user id that was
							// queried.
							countAccount(type, Util.otos(map.get("PersonID")));
							_accounts.add(account);
						}
					}
					if (!Boolean.TRUE.equals(result.get("hasMore")))
						break;
					result = _soapApi.queryMore((String) result.get("querySessionId"));
				}
			} catch (RemoteException e) {
				// Only transport errors are absorbed: the page's users are recorded and skipped.
				// Any other RemoteException ends the read.
				if (e.getMessage() == null || !e.getMessage().contains("Transport error"))
					throw e;
				log.error("Transport error while reading users " + page, e);
				_statisticMeter.addTotrasportErrorMissingUserIDs(page);
				return;
			}
			// Users of the page the parser never reported as parsed are recorded as missing.
			List<String> missing = new ArrayList<String>(page);
			missing.removeAll(_parser.getparsedUserIds());
			_statisticMeter.addToMissingPersonIdList(missing);
		}

		private void finish() {
			// _done stops all later fills, so the summary and logout run once.
			_done = true;
			_statisticMeter.generateAuditSummery();
			_statisticMeter.logAdditionalAttrInfo();
			try {
				// A failed logout is only logged, so it does not fail the end of the iteration.
				_soapApi.logout();
			} catch (Exception e) {
				log.warn("SOAP logout failed: " + e.getMessage());
			}
		}

		public boolean hasNext() {
			try {
				// hasNext may read further pages. It cannot throw checked exceptions, so a
				// ConnectorException from the handler is wrapped in a RuntimeException.
				fill();
			} catch (Exception e) {
				try {
					_exceptionHandler.handleException(e, null, IMSFExceptionHandlerService.ExceptionOperationTypes.ITERATE);
				} catch (ConnectorException ce) {
					throw new RuntimeException(ce);
				}
			}
			return !_accounts.isEmpty();
		}

		public ResourceObject next() {
			if (!hasNext())
				throw new java.util.NoSuchElementException();
			// Never null here, since hasNext has just seen an account in the queue.
			return _accounts.poll();
		}

		public void close() {
			_accounts.clear();
			// Stops any further reads. finish is not run from here.
			_done = true;
		}
	}
}
