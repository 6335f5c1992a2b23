package eldevan.connector.Duo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.InvalidResponseException;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Plan;
import eldevan.Request;
import eldevan.Result;
import eldevan.Schema;
import connector.common.SecretAttributes;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The duoConnector class provides following DUO Administration API operation - 
 1) Retrieve a paginated list of Non administration users (/admin/v1/users), Administration Users (/admin/v1/admins) and groups (/admin/v1/groups).
 2) Perform paginated, non sorted object search (/admin/v1/users) and (/admin/v1/admins).
 3) Get information about single object.
 4) Create new users (/admin/v1/users).
 5) Modify user information (/admin/v1/users).
 6) Delete users (/admin/v1/users).
 7) Modify information about Administration Users (/admin/v1/admins).
 8) Delete Administration Users (/admin/v1/admins).
 9) Enroll users (Users will be receiving an email if "email" attribute is provided).  /admin/v1/users/{user_id}/enroll
 10) Bypass or Activate or Disable users.
 11) Associate group.
 12) Retrieve groups that user is associated with. ('/users/{user_id}/groups')
 13) Disassociate group from user. (/users/{user_id/groups})
 14) Unassociate Phone.
 17) Retrieve Duo user using user id.
 */

public class DuoConnector extends AbstractConnector {

	/**
	 * This static commons-logging logger is separate from the instance log inherited from
	 * AbstractConnector; both are used.
	 */
	private static Log _log = LogFactory.getLog(DuoConnector.class);

	/**
	 * Duo Integration Key Property Credential for Duo Service
	 */
	private String _integrationkey;

	/**
	 * Duo Secret Key or Password Property Credential for Duo Service
	 */
	private String _secretkey;

	/**
	 * API hostname for Duo Service
	 */
	private String _host;

	/**
	 * API Uri to get user for Duo Service
	 */
	private String _userUri;

	/**
	 * API Uri to get group data
	 */
	private String _groupUri;

	/**
	 * API Uri to get/set data for enroll user
	 */
	private String _enrollUri;

	/**
	 * API Uri to make/get phone changes
	 */
	private String _phoneUri;

	/**
	 * Id of the last created user, used as the request id when none was given.
	 */
	private String _internalID;

	/**
	 * API Uri to get data for admin user
	 */
	private String _adminUri;

	/**
	 * Page size used when listing the phones and groups of a user.
	 */
	private String pageSize;

	/**
	 * Set pageSize for object type account.
	 */
	private String userPageSize;

	/**
	 * Set pageSize for object type group.
	 */
	private String groupPageSize;

	/**
	 * Set pageSize for Administrator users.
	 */
	private String adminPageSize;

	/**
	 * Offset for next limit of objects when page size reached.
	 */
	private String offSet;

	/**
	 * Offset for next limit of Administrator objects when page size reached.
	 */
	private String adminOffSet;

	/**
	 * Specifies the Admin users management option.
	 */
	private boolean _manageAdminUser;

	/**
	 * Specifies the Duo Integration key to be used for connection.
	 */
	public static final String CONFIG_DUO_INTEGRATION_KEY = "integrationKey";
	/**
	 * Specifies the Duo Secret key to be used for connection.
	 */
	public static final String CONFIG_DUO_SECRET_KEY = "password";

	/**
	 * Specifies the API hostname to find Duo.
	 */
	public static final String CONFIG_DUO_API_HOST = "host";

	public static final String CONFIG_DUO_AUTH_INTEGRATION_KEY = "authIntegrationKey";
	public static final String CONFIG_DUO_AUTH_SECRET_KEY = "authPassword";
	public static final String CONFIG_DUO_AUTH_API_HOST = "authHost";

	/**
	 * Get test connection URI.
	 */
	public static final String CONFIG_TEST_CONNECTION_URI = "testConnectionUri";

	/**
	 * Specifies the API URI
	 */
	public static final String CONFIG_DUO_USER_URI = "usersUri";
	public static final String CONFIG_DUO_GROUP_URI = "groupUri";
	public static final String CONFIG_DUO_ENROLL_USER_URI = "enrollUserUri";
	public static final String CONFIG_DUO_PHONE_URI = "phoneUri";
	public static final String CONFIG_DUO_ADMIN_USER_URI = "adminUsersUri";

	public static final String CONFIG_MANAGE_ADMIN_USER = "manageAdministratorUser";

	/**
	 * Specifies the page size to be used for connection.
	 */
	public static final String CONFIG_DUO_PAGESIZE = "pageSize";

	/**
	 * Specifies the page size for object type account.
	 */
	public static final String CONFIG_DUO_USER_PAGESIZE = "userPageSize";

	/**
	 * Specifies the page size for object type group.
	 */
	public static final String CONFIG_DUO_GROUP_PAGESIZE = "groupPageSize";

	/**
	 * Specifies the page size for object type admin.
	 */
	public static final String CONFIG_DUO_ADMIN_PAGESIZE = "adminPageSize";

	/**
	 * Specifies attribute name of account
	 */
	private final String ATTR_STATUS = "status";
	private final String ATTR_ENABLE_STATUS = "enableStatus";
	private final String ATTR_EMAIL = "email";
	private final String ATTR_USERNAME = "username";
	private final String ATTR_GROUPS = "groups";
	private final String ATTR_PHONES = "phones";
	private final String ATTR_PHONE = "phone";
	private final String STATUS_DISABLED = "disabled";
	private final String PENDING_DELETION = "pending deletion";
	private final String STATUS_LOCKOUT = "locked out";

	private final String KEY_RESPONSE = "response";

	/**
	 * HTTP method names
	 */
	private final String POST = "POST";

	private final String GET = "GET";

	private final String DELETE = "DELETE";

	private final String KEY_PHONENUMBER = "number";

	private final String KEY_PHONEID = "phone_id";

	private final String KEY_PHONES = "phones";

	private final String PHONE_TYPE = "phone_type";

	private final String PHONE_PLATFORM = "phone_platform";

	private final String GROUP_ID = "group_id";

	private final String STATUS_ACTIVE = "active";

	private final String KEY_PHONETYPE = "type";

	private final String KEY_PHONEPLATFORM = "platform";

	private static final String KEY_METADATA = "metadata";

	private static final String KEY_NEXTOFFSET = "next_offset";

	private static final String KEY_LIMIT = "limit";

	private static final String KEY_OFFSET = "offset";

	private final String MOBILE_TYPE = "mobile";

	private final String GENERIC_SMART_PHONE = "generic smartphone";

	private static final String ATTR_NAME = "name";

	private static final String ATTR_PASSWORD = "*password*";

	private static final String ATTR_ROLE = "role";

	private static final String ATTR_USERTYPE = "user_type";

	private static final String SLASH = "/";

	private static final String KEY_PHONE = "phone";

	private static final String USER_ID = "user_id";

	private static final String ADMIN_ID = "admin_id";

	private static final String ADMIN_USER_TYPE = "Administrator";

	private static final String NORMAL_USER_TYPE = "User";

	private static final int DEFAULT_PAGESIZE = 100;

	private static final String STARTING_OFFSET = "0";

	public static final Integer MIN_PAGE_SIZE = 1;

	/**
	 * Iterator for next and remove
	 */
	private Iterator<Map<String, Object>> iterator = null;

	/**
	 * Collection to hold the multiple attribute object.
	 */
	private Map<String, Map<String, Object>> account = new HashMap<String, Map<String, Object>>();

	/**
	 * These maps belong to each connector instance, which clears and fills its own page buffers.
	 */
	private Map<String, Map<String, Object>> group = new HashMap<String, Map<String, Object>>();

	/**
	 * No argument constructor
	 */
	public DuoConnector() {
		// Connection settings are loaded later by getDuoConfigParam, before each request.
		_integrationkey = null;
		_secretkey = null;
		_host = null;
		_userUri = null;
		_groupUri = null;
		_enrollUri = null;
		_phoneUri = null;
		_adminUri = null;
		pageSize = null;
		userPageSize = null;
		groupPageSize = null;
		adminPageSize = null;
		offSet = null;
		adminOffSet = null;
	}

	/**
	 * @param config
	 * @param log
	 * 
	 */
	public DuoConnector(ConnectorConfig config, eldevan.Log log) {
		super(config, log);
	}

	/**
	 *This method is to get the exception stack and log the same properly.
	 */
	public void exceptionDescribe(Throwable IN_exception) {
		// The trace is written only at debug level, one frame per line.
		_log.debug("Entering function exceptionDescribe()....." );
		_log.debug("Exception: "+ IN_exception.toString());
		StackTraceElement[]  stackTrace = IN_exception.getStackTrace();
		if( stackTrace != null ) {
			_log.debug("Exception Stacktrace: ");
			for( int Loop = 0; Loop<stackTrace.length; Loop++) {
				StackTraceElement stackLine = stackTrace[Loop];
				_log.debug("Error:       "+stackLine.toString());
			}
		}
		_log.debug("Exception:  end");
		_log.debug("Exiting function exceptionDescribe()......" );
	}

	/**
	 * Returns an iterator over all the objects of the specified type.
	 * 
	 * @return an iterator over the objects of the specified described by the
	 *         schema.
	 */
	@Override
	public Iterator<Map<String, Object>> iterate(Filter filter) {
		try {
			// Both cursors restart at the first page on every aggregation. PagingIterator keeps
			// paging while either of them is non-empty, so values left over from an earlier run
			// would resume mid-list.
			offSet = STARTING_OFFSET;
			adminOffSet = STARTING_OFFSET;
			// Create new iterator for data set.
			this.iterator = new ArrayList<Map<String, Object>>(getObjectsMap().values()).iterator();
		} catch (ConnectorException ce) {
			if (log.isErrorEnabled()) {
				log.error("Aggregation failed for " + objectType + ". " + ce.getMessage(), ce);
			}
			close();
			throw ce;
		} catch (Exception e) {
			ConnectorException ce = new ConnectorException("Aggregation failed for " + objectType + ". " + e.getMessage(), null, e);
			if (log.isErrorEnabled()) {
				log.error(ce.getMessage(), ce);
			}
			close();
			throw ce;
		}

		// return a new iterator for paging iteration
		return new PagingIterator(iterator);

	}

	/**************************** ACCESSOR METHODS **************************************************************/

	/**
	 * This method used to obtain the connector configuration param
	 */
	private void getDuoConfigParam() {
		_integrationkey = getRequiredString(CONFIG_DUO_INTEGRATION_KEY);
		_secretkey = getRequiredString(CONFIG_DUO_SECRET_KEY);
		_host = getRequiredString(CONFIG_DUO_API_HOST);
		_phoneUri = config.getString(CONFIG_DUO_PHONE_URI);
		if (isNullOrEmpty(_phoneUri)) {
			_phoneUri = "/admin/v1/phones";
		}
		_userUri = config.getString(CONFIG_DUO_USER_URI);
		_groupUri = config.getString(CONFIG_DUO_GROUP_URI);
		_enrollUri = config.getString(CONFIG_DUO_ENROLL_USER_URI);
		_adminUri = config.getString(CONFIG_DUO_ADMIN_USER_URI);
		_manageAdminUser = config.getBoolean(CONFIG_MANAGE_ADMIN_USER);

		// Every request re-reads the configuration, and each page size is stored as a string
		// because it is sent as a query parameter.
		Integer pageSize = getInt(CONFIG_DUO_GROUP_PAGESIZE, DEFAULT_PAGESIZE);
		// getInt falls back to 100 when the key is absent. Any configured value below 1 is
		// rejected before a request is made.
		if (pageSize != null && pageSize < MIN_PAGE_SIZE) {
			throw new InvalidConfigurationException("Invalid ‘" + CONFIG_DUO_GROUP_PAGESIZE + "’, " + pageSize + "." ,
					"Group page size must be greater than " + (MIN_PAGE_SIZE - 1) + ".", null);
		}
		this.groupPageSize = Integer.toString(pageSize);

		pageSize = getInt(CONFIG_DUO_PAGESIZE, DEFAULT_PAGESIZE);
		if (pageSize != null && pageSize < MIN_PAGE_SIZE) {
			throw new InvalidConfigurationException("Invalid ‘" + CONFIG_DUO_PAGESIZE + "’, " + pageSize + "." ,
					"Page size must be greater than " + (MIN_PAGE_SIZE - 1) + ".", null);
		}
		this.pageSize = Integer.toString(pageSize);

		pageSize = getInt(CONFIG_DUO_USER_PAGESIZE, DEFAULT_PAGESIZE);
		if (pageSize != null && pageSize < MIN_PAGE_SIZE) {
			throw new InvalidConfigurationException("Invalid ‘" + CONFIG_DUO_USER_PAGESIZE + "’, " + pageSize + "." ,
					"User page size must be greater than " + (MIN_PAGE_SIZE - 1) + ".", null);
		}
		this.userPageSize = Integer.toString(pageSize);

		pageSize = getInt(CONFIG_DUO_ADMIN_PAGESIZE, DEFAULT_PAGESIZE);
		if (pageSize != null && pageSize < MIN_PAGE_SIZE) {
			throw new InvalidConfigurationException("Invalid ‘" + CONFIG_DUO_ADMIN_PAGESIZE + "’, " + pageSize + "." ,
					"Admin page size must be greater than " + (MIN_PAGE_SIZE - 1) + ".", null);
		}
		this.adminPageSize = Integer.toString(pageSize);

	}

	/**
	 * This method used to get the Non-Administrator users.
	 * @param offSet
	 * @param pageSize
	 * @return
	 */
	private JSONObject getNonAdminUsers(String offSet, String pageSize) {
		getDuoConfigParam();
		if (_log.isDebugEnabled()) {
			_log.debug("Connecting to Duo to get Accounts with off set " + offSet);
		}
		JSONObject obj = executeRequest(pageSize, offSet, _userUri);
		try {
			// Add a new type to differentiate this user from an Administrator
			// user.
			for (int i = 0; i < obj.getJSONArray(KEY_RESPONSE).length(); i++) {
				JSONObject jsonObject = obj.getJSONArray(KEY_RESPONSE).getJSONObject(i);
				jsonObject.put(ATTR_USERTYPE, NORMAL_USER_TYPE);
			}
		} catch (JSONException e) {
			throw new InvalidResponseException(e.getMessage(), null, e);
		}
		return obj;
	}

	/**
	 * This method used to get the Administrator users
	 * 
	 * @param offSet
	 * @param pageSize
	 * @return
	 */
	private JSONObject getAdministratorUsers(String offSet, String pageSize) {
		getDuoConfigParam();
		if (_log.isDebugEnabled()) {
			_log.debug("Connecting to Duo to get Administrator Accounts with off set " + offSet);
		}
		JSONObject obj = executeRequest(pageSize, offSet, _adminUri);
		try {
			// Mapping of Admin user attributes to User attributes.
			// USER_ID -> ADMIN_ID
			// ATTR_USERNAME -> ATTR_NAME
			// ATTR_USERTYPE -> ADMIN_USER_TYPE
			// ATTR_PHONES -> ATTR_PHONE
			// ATTR_ROLE -> ATTR_ROLE
			for (int i = 0; i < obj.getJSONArray(KEY_RESPONSE).length(); i++) {
				JSONObject jsonObjectAdmin = obj.getJSONArray(KEY_RESPONSE).getJSONObject(i);
				if (_log.isDebugEnabled()) {
					_log.debug("Mapping Administrator user from JSONObject: " + jsonObjectAdmin.toString());
				}
				// Admin ids, names and phones are copied into the user field names before mapping.
				// getString throws when any of admin_id, name, phone or role is missing, which
				// fails the whole page.
				jsonObjectAdmin.put(USER_ID, jsonObjectAdmin.getString(ADMIN_ID));
				jsonObjectAdmin.remove(ADMIN_ID);
				jsonObjectAdmin.put(ATTR_USERNAME, jsonObjectAdmin.getString(ATTR_NAME));
				jsonObjectAdmin.remove(ATTR_NAME);
				jsonObjectAdmin.put(ATTR_PHONES, jsonObjectAdmin.getString(ATTR_PHONE));
				jsonObjectAdmin.put(ATTR_USERTYPE, ADMIN_USER_TYPE);
				jsonObjectAdmin.put(ATTR_ROLE, jsonObjectAdmin.getString(ATTR_ROLE));
				if (_log.isDebugEnabled()) {
					_log.debug("Mapped Administrator user: " + jsonObjectAdmin.toString());
				}

			}
		} catch (JSONException e) {
			throw new InvalidResponseException(e.getMessage(), null, e);
		}
		return obj;
	}

	/**
	 * This method used to get the Duo group attributes
	 * 
	 * @param offSet
	 * @param pageSize
	 * @return
	 */
	private JSONObject getGroups(String offSet, String pageSize) {
		getDuoConfigParam();
		if (_log.isDebugEnabled()) {
			_log.debug("Connecting to Duo to get groups with off set " + offSet);
		}
		JSONObject obj = executeRequest(pageSize, offSet, _groupUri);
		return obj;
	}

	/**
	 * This method access Duo API.
	 * @param pageSize
	 * @param offSet
	 * @param url
	 * @return
	 */
	private JSONObject executeRequest(String pageSize, String offSet, String url) {
		getDuoConfigParam();
		Http duoClient = new Http(GET, _host, url);
		duoClient.addParam(KEY_OFFSET, offSet);
		duoClient.addParam(KEY_LIMIT, pageSize);

		JSONObject response = null;

		try {
			duoClient.signRequest(_integrationkey, _secretkey);
			response = duoClient.executeRequest();
		} catch (UnsupportedEncodingException e) {
			throw new InvalidRequestException(e.getMessage(), null, e);
		} catch (Exception e) {
			// The HTTP status is found only by searching the exception message for "403"; a
			// message without that text is reported as a generic ConnectorException.
			if (e.getMessage().contains("403")) {
				throw new InsufficientPermissionException(e.getMessage(),
						"Ensure API application has required permissions to perform this operation.", e);
			}
			throw new ConnectorException(e.getMessage(), null, e);
		}
		return response;
	}

	/**
	 * This method used to ge the nextOffset if available
	 * @param jsonObject
	 * @return
	 */
	private String getNextOffset(JSONObject jsonObject) {
		// Requesting next page information, if available
		String nextOffset = null;
		if (jsonObject.has(KEY_NEXTOFFSET)) {
			try {
				nextOffset = jsonObject.get(KEY_NEXTOFFSET).toString();
				// A next_offset of "0" is treated the same as no next_offset: null ends paging for
				// callers that test for a non-empty offset.
				if (nextOffset.equals(STARTING_OFFSET)) {
					nextOffset = null;
				}
			} catch (JSONException e) {
				throw new InvalidResponseException(e.getMessage(), null, e);
			}
		}
		return nextOffset;
	}

	/**
	 * This method used to get the phone value for Administrator
	 * @param item
	 * @return
	 */
	private String getPhoneValue(Item item) {
		// In case of Administrator user 'phones' attribute can be String
		// (single multi-valued attributes in schema) or List.
		String administartorPhone = null;
		Object value = item.getValue();
		if (value != null) {
			if (value instanceof List) {
				List phoneList = (List) value;
				// Administrators take a single phone, so only the first list entry is used and the
				// rest are ignored.
				if (!connector.common.Util.isEmpty(phoneList) && connector.common.Util.isNotNullOrEmpty((String) phoneList.get(0))) {
					administartorPhone = (String) phoneList.get(0);
				}
			} else if (value instanceof String) {
				if (connector.common.Util.isNotNullOrEmpty(value.toString())) {
					administartorPhone = value.toString();
				}
			}
		}
		return administartorPhone;
	}

	/**
	 * This method used to get the Duo Administrator objects
	 * @return
	 */
	private Map<String, Map<String, Object>> getAdministratorObjectsMap() {
		getDuoConfigParam();
		JSONArray jsonArr = null;
		try {
			// Clear account map
			account.clear();
			// Get JsonObject
			JSONObject obj = getAdministratorUsers(adminOffSet, adminPageSize);

			// Obtain Metadata
			JSONObject metadata = obj.getJSONObject(KEY_METADATA);
			// Get next offset
			adminOffSet = getNextOffset(metadata);

			// Parse response and populate hashtable
			jsonArr = obj.getJSONArray(KEY_RESPONSE);
			// Converting JSONObject into Map<String,Object>
			if (jsonArr.length() > 0) {
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonObject = jsonArr.getJSONObject(i);
					Map<String, Object> _objectMap = convertJsonObjectToMap(jsonObject, schema);
					// Objects are keyed by the schema identity attribute, so a duplicate id in one
					// page keeps only the last object.
					account.put(jsonObject.getString(schema.getIdentityAttribute()), _objectMap);
				}
			} else {
				if (_log.isDebugEnabled()) {
					_log.debug("0 Administrator Accounts received...");
				}
			}

		} catch (JSONException e) {
			throw new InvalidResponseException(e.getMessage(), null, e);
		}
		return account;
	}

	/**
	 * This method used to get the Duo Non-Administrator Objects map.
	 * 
	 * @return
	 */
	private Map<String, Map<String, Object>> getObjectsMap() {
		// Get configuration params from connector config
		getDuoConfigParam();
		JSONArray jsonArr = null;
		if ("account".equals(getObjectType())) {
			try {
				// Clear account map
				account.clear();
				// Get JsonObject
				JSONObject obj = getNonAdminUsers(offSet, userPageSize);
				// Obtain Metadata
				JSONObject metadata = obj.getJSONObject(KEY_METADATA);
				// Get next offset
				offSet = getNextOffset(metadata);

				// Parse response and populate hashtable
				jsonArr = obj.getJSONArray(KEY_RESPONSE);
				// Converting JSONObject into Map<String,Object>
				if (jsonArr.length() > 0) {
					int pageSize = Integer.parseInt(userPageSize);
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonObject = jsonArr.getJSONObject(i);
						Map<String, Object> _objectMap = convertJsonObjectToMap(jsonObject, schema);
						account.put(jsonObject.getString(schema.getIdentityAttribute()), _objectMap);
					}

					// Admins top up a short user page so each page keeps the configured size. For
					// example, with userPageSize 100 and 60 users returned, 40 administrators are
					// requested from the current adminOffSet.
					if (_manageAdminUser && jsonArr.length() < pageSize && connector.common.Util.isNotNullOrEmpty(adminOffSet)) {
						Integer newPageSize = pageSize - jsonArr.length();
						if (_log.isDebugEnabled()) {
							_log.debug("Retriving " + newPageSize + " Administrator Accounts to match page size " + pageSize + ".");
						}
						obj = getAdministratorUsers(adminOffSet, newPageSize.toString());
						metadata = obj.getJSONObject(KEY_METADATA);
						adminOffSet = getNextOffset(metadata);

						jsonArr = obj.getJSONArray(KEY_RESPONSE);
						if (jsonArr.length() > 0) {
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject jsonObject = jsonArr.getJSONObject(i);
								Map<String, Object> _objectMap = convertJsonObjectToMap(jsonObject, schema);
								account.put(jsonObject.getString(schema.getIdentityAttribute()), _objectMap);
							}
						}
					}
				} else {
					if (_manageAdminUser) {
						// Getting Administrator Accounts
						getAdministratorObjectsMap();
					}
				}
			} catch (JSONException e) {
				throw new InvalidResponseException(e.getMessage(), null, e);
			}
			return account;
		} else if ("group".equals(objectType)) {
			try {
				group.clear();
				JSONObject obj = getGroups(offSet, groupPageSize);
				JSONObject metadata = obj.getJSONObject(KEY_METADATA);
				offSet = getNextOffset(metadata);

				jsonArr = obj.getJSONArray(KEY_RESPONSE);
				if (jsonArr.length() > 0) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonObject = jsonArr.getJSONObject(i);
						Map<String, Object> _objectMap = convertJsonObjectToMap(jsonObject, schema);
						group.put(jsonObject.getString(schema.getIdentityAttribute()), _objectMap);
					}
				}

			} catch (JSONException e) {
				throw new InvalidResponseException(e.getMessage(), null, e);
			}
			// return the object map contains group attributes
			return group;
		} else {
			account.clear();
			return account;
		}
	}

	/**************************** ACCESOR METHODS ENDS **************************************************************/

	/**
	 * Returns a single object of the specified class/type based on the native
	 * ID.
	 * 
	 * @return a Map with the attributes of the account, or null for other
	 *         object types.
	 * @throws ConnectorException ,
	 *         ObjectNotFoundException
	 */
	@Override
	public Map<String, Object> read(String nativeIdentifier) {
		Map<String, Object> _objectMap = null;
		JSONObject obj = null;
		if (_log.isDebugEnabled()) {
			_log.debug("Entering read()...");
		}
		try {
			if ("account".equals(objectType)) {
				getDuoConfigParam();
				String url = _userUri + SLASH + nativeIdentifier;
				Http duoClient = new Http(GET, _host, url);
				duoClient.signRequest(_integrationkey, _secretkey);
				obj = duoClient.executeRequest();
				obj = obj.getJSONObject(KEY_RESPONSE);
				// Converting JSON Object into Map<String,Object>
				_objectMap = convertJsonObjectToMap(obj, schema);
				_objectMap.put(ATTR_USERTYPE, NORMAL_USER_TYPE);
			}
		} catch (ConnectorException ce) {
			if (log.isErrorEnabled()) {
				log.error("Failed to read the " + objectType + " : " + nativeIdentifier + ". " + ce.getMessage(), ce);
			}
			throw ce;
		} catch (Exception e) {
			// Assuming user is Administrator user if NON Administrator search fails.
			if (_manageAdminUser && e.getMessage().contains("404")) {
				try {
					if (_log.isDebugEnabled()) {
						_log.debug("Checking Administrator users for an object named " + nativeIdentifier);
					}
					String url = _adminUri + SLASH + nativeIdentifier;
					Http duoClient = new Http(GET, _host, url);
					duoClient.signRequest(_integrationkey, _secretkey);
					obj = duoClient.executeRequest();
					obj = obj.getJSONObject(KEY_RESPONSE);

					_objectMap = convertJsonObjectToMap(obj, schema);

					// Fix Admin user attribute mapping with User
					_objectMap.remove(ADMIN_ID);
					_objectMap.remove(KEY_PHONE);
					_objectMap.put(USER_ID, obj.getString(ADMIN_ID));
					_objectMap.put(ATTR_PHONES, obj.getString(ATTR_PHONE));
					_objectMap.put(ATTR_USERNAME, obj.getString(ATTR_NAME));
					_objectMap.put(ATTR_USERTYPE, ADMIN_USER_TYPE);
					_objectMap.put(ATTR_ROLE, obj.getString(ATTR_ROLE));
				} catch (Exception ce) {
					if (log.isErrorEnabled()) {
						log.error("Failed to read the " + objectType + " : " + nativeIdentifier + ". " + ce.getMessage(), ce);
					}
					if (ce.getMessage() != null && ce.getMessage().contains("404")) {
						throw new ObjectNotFoundException(ce.getMessage(), "Ensure Administrator user is present on Duo system.", ce);
					}
					throw new ConnectorException(ce.getMessage(), null, ce);
				}

			} else {
				if (log.isErrorEnabled()) {
					log.error("Failed to read the " + objectType + " : " + nativeIdentifier + ". " + e.getMessage(), e);
				}
				if (e.getMessage().contains("404")) {
					throw new ObjectNotFoundException(e.getMessage(), "Ensure user is present on Duo system.", e);
				}
				throw new ConnectorException(e.getMessage(), null, e);
			}

		}
		if (_log.isDebugEnabled()) {
			_log.debug("Exiting read()...");
		}
		return _objectMap;

	}

	/**
	 * Creates an object.
	 * 
	 * @param nativeIdentifier
	 *            the object's native identifier.
	 * @param items
	 *            the attribute values to be set on the newly created object.
	 *            Request system items provide additional information about how
	 *            to process the operation.
	 * @return Result Result containing native ID of the created object.
	 * @throws ConnectorException
	 */
	@Override
	public Result create(String nativeIdentifier, List<Item> items) {
		if (log.isDebugEnabled()) {
			log.debug("Entering create()...");
		}
		boolean isAdmin = false;
		Result result = new Result(Result.Status.Committed);
		try {
			if ("account".equals(objectType)) {
				getDuoConfigParam();
				for (Item item : items) {
					String key = item.getName();
					// Only a String "Administrator" in user_type selects admin creation, and only
					// when admin management is enabled.
					if (item.getValue() instanceof String) {
						String value = (String) item.getValue();
						// An Administrator user is requested through the
						// user_type attribute.
						if (ATTR_USERTYPE.equals(key) && ADMIN_USER_TYPE.equals(value)) {
							if (_manageAdminUser) {
								isAdmin = true;
							} else {
								throw new InvalidRequestException("Operation not supported", "Configure \"Manage Administrator Users\" attribute to enable Administrator user support", null);
							}
						}
					}
				}
				if (isAdmin) {
					result = createAdministrator(nativeIdentifier, items, result);
				} else {
					result = createUser(nativeIdentifier, items, result);
				}
			} else if ("group".equals(objectType)) {
				throw new InvalidRequestException("Operation not supported");
			}
		} catch (ConnectorException ce) {
			if (log.isErrorEnabled()) {
				log.error("Failed to create the " + objectType + ". " + ce.getMessage(), ce);
			}
			throw ce;
		} catch (Exception e) {
			ConnectorException ce = new ConnectorException("Failed to create the " + objectType + " . " + e.getMessage(), null, e);
			if (log.isErrorEnabled()) {
				log.error(ce.getMessage(), ce);
			}
			throw ce;

		} finally {
			if (log.isDebugEnabled()) {
				log.debug("Exiting create()...");
			}
		}
		return result;
	}

	/**
	 * This method used to create Administrator user.
	 * @param nativeIdentifier
	 * @param items
	 * @param result
	 * @return
	 */
	private Result createAdministrator(String nativeIdentifier, List<Item> items, Result result) {
		if (log.isDebugEnabled()) {
			log.debug("Entering createAdministrator()...");
		}
		JSONObject resultObj;
		String admin_id = null;
		String url = _adminUri;
		Http duoClient = new Http(POST, _host, url);
		String administartorPhone = null;

		for (Item item : items) {
			String key = item.getName();
			Object value = item.getValue();
			if (log.isDebugEnabled() && !ATTR_PASSWORD.equals(key) && value != null) {
				log.debug("Item key :" + key + "value:" + value);
			}
			// The *password* item is sent under the Duo "password" parameter and never logged.
			if (ATTR_PASSWORD.equals(key)) {
				if (value instanceof String) {
					duoClient.addParam(CONFIG_DUO_SECRET_KEY, value.toString());
				}
			} else {
				// phone takes precedence; phones is used only when no phone value has been found
				// yet.
				if (ATTR_PHONE.equals(key)) {
					administartorPhone = getPhoneValue(item);
				} else if (ATTR_PHONES.equals(key) && connector.common.Util.isNullOrEmpty(administartorPhone)) {
					administartorPhone = getPhoneValue(item);
				} else {
					if (key != null && value != null) {
						duoClient.addParam(key, value.toString());
					}
				}
			}
		}
		if (connector.common.Util.isNotNullOrEmpty(administartorPhone)) {
			duoClient.addParam(KEY_PHONE, administartorPhone);
		}
		try {
			duoClient.signRequest(_integrationkey, _secretkey);
			resultObj = duoClient.executeRequest();

			if (resultObj != null) {
				JSONObject responseObj = resultObj.getJSONObject(KEY_RESPONSE);
				admin_id = responseObj.getString(ADMIN_ID);
			}
		} catch (UnsupportedEncodingException e) {
			throw new ConnectorException(e.getMessage(), null, e);
		} catch (Exception e) {
			// Duo error codes are matched as substrings of the message. 40002 is an invalid
			// parameter, and the e-mail hint is given only when no other admin field name appears
			// in the message.
			if (e.getMessage().contains("40001")) {
				throw new InvalidRequestException(e.getMessage(), null, e);
			} else if (e.getMessage().contains("40002")) {
				// Invalid parameter: suggest the e-mail fix unless another attribute is named.
				if (e.getMessage().contains(ATTR_NAME) || e.getMessage().contains("password") || e.getMessage().contains(KEY_PHONE) || e.getMessage().contains(ATTR_ROLE)) {
					throw new InvalidRequestException(e.getMessage(), null, e);
				} else {
					throw new InvalidRequestException(e.getMessage(), "Ensure email should not be associated with another Administrator user and should be in valid format.",
							e);
				}
			} else {
				throw new ConnectorException(e.getMessage(), null, e);
			}
		}
		// When the response has no body, admin_id stays null and read is called with a null id.
		_internalID = admin_id;
		result.setObject(read(admin_id));
		return result;
	}

	/**
	 * This method used to create User.
	 * @param nativeIdentifier
	 * @param items
	 * @param result
	 * @return
	 */
	private Result createUser(String nativeIdentifier, List<Item> items, Result result) {
		if (log.isDebugEnabled()) {
			log.debug("Entering createUser()...");
		}
		JSONObject resultObj = null;
		String email = "";
		String groups = "";
		List<String> groupList = null;
		List<String> phoneList = null;
		String phoneType = "";
		String phonePlatform = "";
		String user_id = null;
		String url = _userUri;
		Http duoClient = new Http(POST, _host, url);
		for (Item item : items) {
			String key = item.getName();
			Object value = item.getValue();
			if (log.isDebugEnabled() && !ATTR_PASSWORD.equals(key) && value != null) {
				log.debug("Item key :" + key + "value:" + value);
			}
			// Following attributes needs to treat separately
			if (ATTR_EMAIL.equals(key)) {
				if (value instanceof String) {
					email = value.toString();
				}
			} else if (KEY_PHONES.equals(key)) {
				if (value instanceof List) {
					phoneList = (List<String>) value;
				} else if (value instanceof String) {
					phoneList = new ArrayList<String>();
					phoneList.add((String) value);
				}
			} else if (ATTR_USERNAME.equals(key)) {
				if (value instanceof String) {
					nativeIdentifier = value.toString();
				}
			} else if (ATTR_GROUPS.equals(key)) {
				if (value instanceof List) {
					groupList = (List<String>) value;
				} else {
					if (groupList == null) {
						groupList = new ArrayList<String>();
					}
					// A non-list groups value is appended, so repeated groups items add up, while
					// a list value replaces everything collected before it.
					groupList.add(value.toString());
				}
			} else if (PHONE_TYPE.equals(key)) {
				// phone_type and phone_platform must be non-null here, or toString throws.
				phoneType = value.toString();
			} else if (PHONE_PLATFORM.equals(key)) {
				phonePlatform = value.toString();
			} else {
				if (key != null && value != null) {
					duoClient.addParam(key, value.toString());
				}
			}

		}
		// Add required parameters
		duoClient.addParam(ATTR_USERNAME, nativeIdentifier);
		duoClient.addParam(ATTR_EMAIL, email);

		try {
			duoClient.signRequest(_integrationkey, _secretkey);
			resultObj = duoClient.executeRequest();
			JSONObject obj = resultObj.getJSONObject(KEY_RESPONSE);
			user_id = obj.getString(USER_ID);
		} catch (UnsupportedEncodingException e) {
			throw new ConnectorException(e.getMessage(), null, e);
		} catch (Exception e) {
			throw new ConnectorException(e.getMessage(), null, e);
		}

		// Enroll user
		// (Duo:: Fill required parameter to call enroll api.)
		if (!isNullOrEmpty(email)) {
			url = _enrollUri;
			duoClient = new Http(POST, _host, url);
			duoClient.addParam(ATTR_USERNAME, nativeIdentifier);
			duoClient.addParam(ATTR_EMAIL, email);

			try {
				duoClient.signRequest(_integrationkey, _secretkey);
				resultObj = duoClient.executeRequest();
			} catch (UnsupportedEncodingException e) {
				throw new ConnectorException(e.getMessage(), null, e);
			} catch (Exception e) {
				throw new ConnectorException(e.getMessage(), null, e);
			}
		}

		// Associate group(s)
		// (Duo:: Fill required parameter to call associate group api, user_id
		// and group_id .)
		if (groupList != null && !groupList.isEmpty()) {
			ListIterator<String> iter = groupList.listIterator();
			while (iter.hasNext()) {
				groups = iter.next();
				url = _userUri + SLASH + user_id + SLASH + "groups";
				duoClient = new Http(POST, _host, url);
				duoClient.addParam(GROUP_ID, groups);
				try {
					duoClient.signRequest(_integrationkey, _secretkey);
					resultObj = duoClient.executeRequest();
				} catch (UnsupportedEncodingException e) {
					throw new ConnectorException(e.getMessage(), null, e);
				} catch (Exception e) {
					throw new ConnectorException(e.getMessage(), null, e);
				}
			}
		}

		// Add Phone for user
		// (Duo::User id to be attached to add phone business logic.)
		if (resultObj != null) {
			_internalID = user_id;
			List<String> phoneId = createPhone(phoneList, phoneType, phonePlatform, result);
			associatePhone(phoneId, user_id, result);
		}

		result.setObject(read(user_id));
		return result;
	}

	/**
	 * This method used to create Phone.
	 * @param phoneList
	 * @param phoneType
	 * @param phonePlatform
	 * @param result
	 * @return
	 */
	public List<String> createPhone(List<String> phoneList, String phoneType, String phonePlatform, Result result) {

		if (log.isDebugEnabled()) {
			log.debug("Entering createPhone()...............");
		}

		JSONObject resultObj = null;
		String phoneId = null;
		List<String> phoneIdList = null;
		Http duoClient = null;
		String url = _phoneUri;
		// Null or empty input returns null, not an empty list; associatePhone accepts both.
		if (!isNullOrEmpty(phoneList)) {
			phoneIdList = new ArrayList<String>();
			for (String phoneNumber : phoneList) {
				if (!isNullOrEmpty(phoneNumber)) {
					duoClient = new Http(POST, _host, url);
					duoClient.addParam(KEY_PHONENUMBER, phoneNumber);
					// phone_type and phone_platform apply only when exactly one phone is given.
					// They must be both set or both empty; both empty defaults to mobile on a
					// generic smartphone. With several phones every phone gets the default.
					if (phoneList.size() == 1) {
						if (connector.common.Util.isNotNullOrEmpty(phoneType) && connector.common.Util.isNotNullOrEmpty(phonePlatform)) {
							duoClient.addParam(KEY_PHONETYPE, phoneType);
							duoClient.addParam(KEY_PHONEPLATFORM, phonePlatform);
						} else if (connector.common.Util.isNullOrEmpty(phoneType) && connector.common.Util.isNullOrEmpty(phonePlatform)) {
							duoClient.addParam(KEY_PHONETYPE, MOBILE_TYPE);
							duoClient.addParam(KEY_PHONEPLATFORM, GENERIC_SMART_PHONE);
						} else {
							throw new ConnectorException("Both attributes 'phone_type' and 'phone_platform' are required.");
						}
					} else {
						duoClient.addParam(KEY_PHONETYPE, MOBILE_TYPE);
						duoClient.addParam(KEY_PHONEPLATFORM, GENERIC_SMART_PHONE);
					}

					try {
						duoClient.signRequest(_integrationkey, _secretkey);
						resultObj = duoClient.executeRequest();
						if (resultObj != null) {
							JSONObject responseObj = resultObj.getJSONObject(KEY_RESPONSE);
							if (responseObj != null) {
								phoneId = responseObj.getString(KEY_PHONEID);
								if (!isNullOrEmpty(phoneId)) {
									phoneIdList.add(phoneId);
								}
							}
						}
					} catch (Exception ce) {
						String errorMsg = ce.getMessage();
						// 40003 means the number already exists. Its existing id is reused and the
						// phone is linked as shared instead of failing the request.
						if (errorMsg.contains("40003")) {
							phoneId = getPhoneId(phoneNumber);
							if (!isNullOrEmpty(phoneId)) {
								phoneIdList.add(phoneId);
								result.add("Shared phone : This phone " + phoneNumber + " is attached to multiple users");
								if (log.isInfoEnabled()) {
									log.info("Shared phone : This phone " + phoneNumber + " is attached to multiple users");
								}
							}
						} else {
							if (log.isErrorEnabled()) {
								log.error("Creating phone " + phoneNumber + " failed. " + ce.getMessage());
								exceptionDescribe(ce);
							}
							throw new ConnectorException(ce.getMessage() + " Creating phone " + phoneNumber + " failed.");
						}

					}
				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting addPhone()...............");
		}
		return phoneIdList;

	}

	/**
	 * This method used to associate the user with phone.
	 * @param phoneIdList
	 * @param userId
	 * @param result
	 */
	public void associatePhone(List<String> phoneIdList, String userId, Result result) {
		if (log.isDebugEnabled()) {
			log.debug("Entering associatePhone()...............");
		}
		Http duoClient;
		String url = _userUri + SLASH + userId + SLASH + KEY_PHONES;

		if (!isNullOrEmpty(phoneIdList)) {
			for (String phoneId : phoneIdList) {
				if (!isNullOrEmpty(phoneId)) {
					duoClient = new Http(POST, _host, url);
					duoClient.addParam(KEY_PHONEID, phoneId);

					try {
						duoClient.signRequest(_integrationkey, _secretkey);
						duoClient.executeRequest();
					} catch (Exception ce) {
						if (log.isErrorEnabled()) {
							log.error("Error while associating phone with id " + phoneId + " to user " + userId + ". " + ce.getMessage());
							exceptionDescribe(ce);
						}
						result.add("Failed to associate phone");
						// One failed link aborts the rest of the list; phones created earlier stay
						// created.
						throw new ConnectorException(ce.getMessage());
					}

				}

			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting associatePhone()...............");
		}
	}

	/**
	 * This method used to disassociate the phone from user.
	 * @param removeList
	 * @param userId
	 * @param result
	 */
	private void disassociatePhone(List<String> removeList, String userId, Result result) {
		if (log.isDebugEnabled()) {
			log.debug("Entering disassociatePhone()...............");
		}
		Http duoClient;
		if (!isNullOrEmpty(removeList)) {
			for (String phoneNumber : removeList) {
				if (!isNullOrEmpty(phoneNumber)) {
					String phoneId = getPhoneId(phoneNumber);
					// A number with no Duo phone id is skipped silently, not reported.
					if (phoneId != null) {
						String url = _userUri + SLASH + userId + SLASH + KEY_PHONES + SLASH + phoneId;
						duoClient = new Http(DELETE, _host, url);
						try {
							duoClient.signRequest(_integrationkey, _secretkey);
							duoClient.executeRequest();
						} catch (Exception ce) {
							if (log.isErrorEnabled()) {
								log.error("Error while deassociate phone with id " + phoneId + " to user " + userId + ". " + ce.getMessage());
								exceptionDescribe(ce);
							}
							result.add("Failed to disassociate phone");
							throw new ConnectorException(ce.getMessage());
						}

					}
				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting disassociatePhone()...............");
		}
	}

	/**
	 * This method used to get the Phone ID.
	 * @param phoneNumber
	 * @return
	 */
	private String getPhoneId(String phoneNumber) {

		if (log.isDebugEnabled()) {
			log.debug("Entering getPhoneId()...............");
		}

		JSONObject resultObj;
		JSONArray responseArr;
		String phoneId = null;
		Http duoClient;
		String url = _phoneUri;

		duoClient = new Http(GET, _host, url);
		duoClient.addParam(KEY_PHONENUMBER, phoneNumber);

		try {
			duoClient.signRequest(_integrationkey, _secretkey);
			resultObj = duoClient.executeRequest();
			if (resultObj != null) {
				responseArr = resultObj.getJSONArray(KEY_RESPONSE);
				if (responseArr != null) {
					// Only the first phone returned for the number is used; an empty result throws
					// inside the try, and the method returns null.
					JSONObject responseObj = responseArr.getJSONObject(0);
					if (responseObj != null) {
						phoneId = responseObj.getString(KEY_PHONEID);
					}
				}
			}
		} catch (Exception ce) {
			if (log.isErrorEnabled()) {
				log.error("Error while retriving phoneID" + ce.getMessage());
				exceptionDescribe(ce);
			}
			// no phone found then ignore and proceed.
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting getPhoneId()...............");
		}
		return phoneId;
	}

	/**
	 * This method used to get the Phone numbers.
	 * @param nativeIdentifier
	 * @param result
	 * @return
	 */
	private List<String> getPhones(String nativeIdentifier, Result result) {
		JSONObject resultObj;
		JSONArray responseArr = null;
		JSONObject responseObj;
		JSONObject metadata;
		List<String> removeList = null;
		String phoneNumber;
		String url = _userUri + SLASH + nativeIdentifier + SLASH + KEY_PHONES;

		// This loop shares the offSet field used by account and group aggregation, and leaves it
		// null when it finishes.
		offSet = STARTING_OFFSET;
		while (connector.common.Util.isNotNullOrEmpty(offSet)) {
			try {
				resultObj = executeRequest(pageSize, offSet, url);
				if (resultObj != null) {
					responseArr = resultObj.getJSONArray(KEY_RESPONSE);
				}
				// Obtain Metadata
				metadata = resultObj.getJSONObject(KEY_METADATA);
				// Get next offset
				offSet = getNextOffset(metadata);
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("Error while retriving phones" + e.getMessage());
					exceptionDescribe(e);
				}
				// Stop paging, the same request would fail again.
				offSet = null;
			}
			if (responseArr != null) {
				phoneNumber = null;
				for (int i = 0; i < responseArr.length(); i++) {
					try {
						responseObj = responseArr.getJSONObject(i);
						phoneNumber = responseObj.getString(KEY_PHONENUMBER);
					} catch (Exception e) {
						if (log.isErrorEnabled()) {
							log.error("Error while parsing Json Object/Array" + e.getMessage());
							exceptionDescribe(e);
						}
					}
					// The list stays null when the user has no phones. A phone whose element can't
					// be parsed adds the previous number again, or null if it is the first
					// element.
					if (removeList == null) {
						removeList = new ArrayList();
						removeList.add(phoneNumber);
					} else {
						removeList.add(phoneNumber);
					}
				}
			}
		}
		return removeList;
	}

	/**
	 * This method used to test the connection with Duo Services.
	 * @throws ConnectorException
	 */
	@Override
	public void testConnection() throws ConnectorException {

		try {
			if (_log.isDebugEnabled()) {
				_log.debug("Entering testConnection().......");
			}
			getDuoConfigParam();
			if (_manageAdminUser) {
				// One record from the first page is enough to prove that the credentials and
				// permissions work. When admins are managed, the admin endpoint is checked, since
				// it needs the wider permission.
				executeRequest(MIN_PAGE_SIZE.toString(), STARTING_OFFSET, _adminUri);
			} else {
				executeRequest(MIN_PAGE_SIZE.toString(), STARTING_OFFSET, _userUri);
			}
		} catch (Exception unableToConnectException) {
			if (_log.isErrorEnabled()) {
				_log.error("Unable to connect to Duo Software. " + unableToConnectException.getMessage());
				exceptionDescribe(unableToConnectException);
			}
			throw new ConnectorException("Unable to connect to Duo. " + unableToConnectException.getMessage(), unableToConnectException);
		} finally {
			if (_log.isDebugEnabled()) {
				_log.debug("Exiting testConnection().......");
			}
		}
	}

	/**
	 * This method used to convert the JSON object to MAP.
	 * @param jsonObject
	 * @param schema
	 * @return
	 */
	public Map<String, Object> convertJsonObjectToMap(JSONObject jsonObject, Schema schema) {
		if (_log.isDebugEnabled()) {
			_log.debug("Entering convertJsonObjectToMap().......");
		}
		Map<String, Object> _returnMap = new HashMap<String, Object>();
		List<Schema.Attribute> attrs = schema.getAttributes();
		int seconds = 0;
		if (_log.isDebugEnabled()) {
			_log.debug("Input JSONObject: " + jsonObject.toString());
		}
		// This is true when attrs is null or empty; without schema attributes no value could be
		// mapped.
		if (!(attrs != null && (attrs == null || !attrs.isEmpty()))){
			throw new ConnectorException("Cannot retrieve schema attributes for duo connector.");
		}
		try {
			for (Schema.Attribute att : attrs) {
				String attName = att.getName();
				if (!jsonObject.isNull(attName)) {
					Object attVal = jsonObject.get(attName);
					if (ATTR_STATUS.equals(attName)) {
						String temp = attVal.toString();
						// "disabled" and "pending deletion" both map to *disabled*. "locked out"
						// sets *locked* and leaves *disabled* unset.
						if (STATUS_DISABLED.equalsIgnoreCase(temp) || PENDING_DELETION.equalsIgnoreCase(temp)) {
							_returnMap.put("*disabled*", true);
						} else if (STATUS_LOCKOUT.equals(temp)) {
							_returnMap.put("*locked*", true);
						} else {
							_returnMap.put("*disabled*", false);
						}
					}
					// Array values are flattened to one field per element. The connector config
					// entry named after the attribute names that field. For example, with the
					// "phones" entry set to "number", [{number:a},{number:b}] becomes the list [a,
					// b], and a single element becomes the plain string a.
					if ((attVal instanceof JSONObject || attVal instanceof JSONArray)) {
						String temp = "";
						JSONArray jsonArray = (JSONArray) attVal;
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							String val = null;
							val = jsonObj.getString(config.getString(attName));
							if (!isNullOrEmpty(val)) {
								if (temp.isEmpty()) {
									temp = temp.concat(val);
								} else {
									temp = temp.concat(",");
									temp = temp.concat(val);
								}
							}
						}
						if (isNullOrEmpty(temp)) {
							// An array with no usable values adds no key at all, rather than an
							// empty value.
							continue;
						}
						// Elements are joined with commas and then split again, so a value that
						// itself contains a comma ends up split into several entries.
						if (temp.contains(",")) {
							List<String> pList = Arrays.asList(temp.split(","));
							_returnMap.put(attName, pList);
						} else {
							_returnMap.put(attName, temp);
						}
					} else if (attVal instanceof Integer) {
						// Integer values are read as seconds since the epoch, and 0 is skipped as
						// unset. 1000L makes the product long so large values don't overflow int;
						// 86400 becomes 86,400,000 ms.
						seconds = jsonObject.getInt(attName);
						if (seconds != 0) {
							Date time = new Date(seconds * 1000L);
							_returnMap.put(attName, time.toString());
						}
					} else if (attVal instanceof Boolean) {
						boolean value = jsonObject.getBoolean(attName);
						_returnMap.put(attName, value);
					} else {
						String val = jsonObject.getString(attName);
						if (!isNullOrEmpty(val)) {
							_returnMap.put(attName, val);
						}
					}
				}
			}
		} catch (Exception e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception occured while parsing Json object to Map " + e.getMessage());
			}
			exceptionDescribe(e);
			throw new ConnectorException(e.getMessage(), null, e);
		}

		if (_log.isDebugEnabled()) {
			_log.debug("Attribute Mapped formed from JSONObject: " + _returnMap.toString());
		}

		if (_log.isDebugEnabled()) {
			_log.debug("Exiting convertJsonObjectToMap().......");
		}
		return _returnMap;
	}

	/**
	 * Deletes an object.
	 * @param nativeIdentifier
	 *            the object's native identifier.
	 * @param options
	 *            any request options.
	 *            Request system items provide additional information about how
	 *            to process the operation.
	 * @return Result the result of the delete request.
	 * @throws ConnectorException
	 *             , ObjectNotFoundException
	 */
	@Override
	public Result delete(String nativeIdentifier, Map<String, Object> options) {

		if (log.isDebugEnabled()) {
			log.debug("Entering delete() for account :" + nativeIdentifier);
		}
		Result result = new Result(Result.Status.Committed);
		try {
			Map<String, Object> userDetails = read(nativeIdentifier);
			getDuoConfigParam();
			// Nothing is deleted when read returns no user_type; read always sets it for accounts.
			if (userDetails.get(ATTR_USERTYPE) != null) {
				String userType = (String) userDetails.get(ATTR_USERTYPE);
				// The admin endpoint is used only when administrators are managed; otherwise every
				// account is deleted as a user.
				if (_manageAdminUser && ADMIN_USER_TYPE.equals(userType)) {
					String url = _adminUri + SLASH + nativeIdentifier;
					Http duoClient = new Http(DELETE, _host, url);

					duoClient.signRequest(_integrationkey, _secretkey);
					duoClient.executeRequest();
				} else {
					String url = _userUri + SLASH + nativeIdentifier;
					Http duoClient = new Http(DELETE, _host, url);

					duoClient.signRequest(_integrationkey, _secretkey);
					duoClient.executeRequest();
				}
			}
		} catch (ConnectorException ce) {
			if (log.isErrorEnabled()) {
				log.error("Failed to delete the " + objectType + " : " + nativeIdentifier + " . " + ce.getMessage(), ce);
			}
			throw ce;
		} catch (Exception e) {
			ConnectorException ce = new ConnectorException("Failed to delete the " + objectType + " : " + nativeIdentifier + " . " + e.getMessage(), null, e);

			if (log.isErrorEnabled()) {
				log.error(ce.getMessage(), ce);
			}
			throw ce;
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting delete()...");
		}
		return result;
	}

	/**
	 * Updates users (as well as other object types as they are added)
	 * 
	 * @param nativeIdentifier
	 *            the object's native identifier
	 * @param items
	 *            the attribute values to be set on the object
	 *            Request system items provide additional information about how
	 *            to process the operation.
	 * @return Result the result of the update request.
	 * @throws ConnectorException
	 */
	@Override
	public Result update(String nativeIdentifier, List<Item> items) {

		Result result = new Result(Result.Status.Committed);
		if (log.isDebugEnabled()) {
			log.debug("Entering Update() for : " + nativeIdentifier);
		}
		try {
			if (items != null) {
				getDuoConfigParam();
				if ("account".equals(objectType)) {
					Map<String, Object> userDetails = read(nativeIdentifier);
					String userStatus = (String) userDetails.get(ATTR_STATUS);
					// Users pending deletion can't be changed. A missing status makes this line
					// throw NullPointerException, which update wraps as ConnectorException.
					if (userStatus.equalsIgnoreCase(PENDING_DELETION)) {
						throw new InvalidRequestException("Operation not supported for the user with Status Pending Deletion", null, null);
					}
					// With admin management on, an account with no user_type gets neither update
					// and keeps the default Committed result.
					if (_manageAdminUser) {
						if (userDetails.get(ATTR_USERTYPE) != null) {
							String userType = (String) userDetails.get(ATTR_USERTYPE);
							if (ADMIN_USER_TYPE.equals(userType)) {
								result = updateAdministrator(nativeIdentifier, items);
							} else {
								result = updateUser(nativeIdentifier, items);
							}
						}
					} else {
						result = updateUser(nativeIdentifier, items);
					}

				}
			} else {
				if (log.isDebugEnabled()) {
					log.debug("Schema items are null...");
				}
			}
		} catch (ConnectorException ce) {
			if (log.isErrorEnabled()) {
				log.error("Failed to update the " + objectType + " : " + nativeIdentifier + ". " + ce.getMessage(), ce);
			}
			throw ce;
		} catch (Exception e) {
			ConnectorException ce = new ConnectorException("Failed to update the " + objectType + " : " + nativeIdentifier + ". " + e.getMessage(), null, e);

			if (log.isErrorEnabled()) {
				log.error(ce.getMessage(), ce);
			}
			throw ce;
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting update()...");
		}
		return result;
	}

	/**
	 * This method used to update the Administrator. 
	 * @param nativeIdentifier
	 * @param items
	 * @return
	 */
	private Result updateAdministrator(String nativeIdentifier, List<Item> items) {

		Result result = new Result(Result.Status.Committed);
		JSONObject obj2 = null;

		String administartorPhone = null;

		Http duoClientModify = null;
		if (!isNullOrEmpty(nativeIdentifier)) {
			boolean update = false;
			for (Item item : items) {
				String key = item.getName();
				Object value = item.getValue();
				if (!ATTR_PASSWORD.equals(key) && value != null) {
					if (log.isDebugEnabled()) {
						log.debug("Item key :" + key + "value:" + value);
					}
				}
				// Any item at all, phone items included, triggers the admin POST.
				if (duoClientModify == null) {
					String urlModify = _adminUri + SLASH + nativeIdentifier;
					duoClientModify = new Http(POST, _host, urlModify);
					update = true;
				}
				if (ATTR_PHONE.equals(key)) {
					administartorPhone = getPhoneValue(item);
				} else if (ATTR_PHONES.equals(key) && connector.common.Util.isNullOrEmpty(administartorPhone)) {
					administartorPhone = getPhoneValue(item);
				} else {
					if (key != null && value != null) {
						duoClientModify.addParam(key, value.toString());
					}
				}
			}
			if (connector.common.Util.isNotNullOrEmpty(administartorPhone)) {
				duoClientModify.addParam(KEY_PHONE, administartorPhone);
			}
			if (update) {
				try {
					duoClientModify.signRequest(_integrationkey, _secretkey);
					obj2 = duoClientModify.executeRequest();
				} catch (UnsupportedEncodingException e) {
					throw new ConnectorException(e.getMessage(), null, e);
				} catch (Exception e) {
					if (e.getMessage().contains("40001")) {
						throw new InvalidRequestException(e.getMessage(), null, e);
					} else if (e.getMessage().contains("40002")) {
						// Invalid parameter: suggest the e-mail fix unless another attribute is named.
						if (e.getMessage().contains(ATTR_NAME) || e.getMessage().contains("password") || e.getMessage().contains(KEY_PHONE) || e.getMessage().contains(ATTR_ROLE)) {
							throw new InvalidRequestException(e.getMessage(), null, e);
						} else {
							throw new InvalidRequestException(e.getMessage(), "Ensure email should not be associated with another Administrator user and should be in valid format.",
									e);
						}
					} else {
						throw new ConnectorException(e.getMessage(), null, e);
					}
				}
			}
			// Fetch the user for output
			if (obj2 != null) {
				result.setObject(read(nativeIdentifier));
			}
		}
		// Return the result
		return result;
	}

	/**
	 * This method used to update the User.
	 * @param nativeIdentifier
	 * @param items
	 * @return
	 */
	private Result updateUser(String nativeIdentifier, List<Item> items) {

		Result result = new Result(Result.Status.Committed);
		JSONObject obj2 = null;
		Http duoClientModify = null;
		if (!isNullOrEmpty(nativeIdentifier)) {
			boolean update = false;
			List<String> groupList = null;
			List<String> removeGroupList = null;
			for (Item item : items) {
				String key = item.getName();
				Object value = item.getValue();
				Item.Operation op = null;
				List<String> phoneList = null;
				List<String> removeList = null;
				List<String> phoneId = null;
				if (value != null) {
					op = item.getOperation();
					if (log.isDebugEnabled()) {
						log.debug("Item key :" + key + "value:" + value);
					}
					if (ATTR_GROUPS.equals(key)) {
						if (value instanceof List) {
							groupList = (List<String>) value;
						} else if (value instanceof String) {
							groupList = new ArrayList<String>();
							groupList.add(value.toString());
						}
						if (!isNullOrEmpty(groupList)) {
							// Set first removes every group the user currently has and then adds
							// the requested ones. A failure between the two steps leaves the user
							// with fewer groups.
							switch (op) {
							case Add:
								obj2 = associateGroup(groupList, nativeIdentifier, result);
								break;
							case Remove:
								obj2 = dissociateGroup(groupList, nativeIdentifier, result);
								break;
							case Set:
								removeGroupList = getGroups(nativeIdentifier, result);
								dissociateGroup(removeGroupList, nativeIdentifier, result);
								obj2 = associateGroup(groupList, nativeIdentifier, result);
								break;
							}
						}

					} else if (KEY_PHONES.equals(key)) {
						// Type and platform come from sibling items in the same request; when
						// absent they are "", which selects the defaults in createPhone.
						String phoneType = getItemValue(items, PHONE_TYPE);
						String phonePlatform = getItemValue(items, PHONE_PLATFORM);
						if (value instanceof List) {
							phoneList = (List<String>) value;
						} else if (value instanceof String) {
							phoneList = new ArrayList<String>();
							phoneList.add(value.toString());
						}
						if (!isNullOrEmpty(phoneList)) {
							switch (op) {
							case Add:
								phoneId = createPhone(phoneList, phoneType, phonePlatform, result);
								associatePhone(phoneId, nativeIdentifier, result);
								break;
							case Remove:
								disassociatePhone(phoneList, nativeIdentifier, result);
								break;
							// Set removes all current phones by number, then creates and links the
							// requested ones.
							case Set:
								removeList = new ArrayList<String>();
								removeList = getPhones(nativeIdentifier, result);
								disassociatePhone(removeList, nativeIdentifier, result);
								phoneId = createPhone(phoneList, phoneType, phonePlatform, result);
								associatePhone(phoneId, nativeIdentifier, result);
								break;
							}
						}
					} else {
						// The POST is built on the first plain attribute only, so a request with
						// only groups or phones sends no user modification.
						if (duoClientModify == null) {
							String urlModify = _userUri + SLASH + nativeIdentifier;
							duoClientModify = new Http(POST, _host, urlModify);
							update = true;
						}
						if ((ATTR_STATUS.equals(key)) || (ATTR_ENABLE_STATUS.equals(key))) {
							// An empty status is sent as "active" rather than an empty value.
							if (value == null || value.toString().trim().isEmpty()) {
								if (log.isDebugEnabled()) {
									_log.debug("Status value received as NULL, so setting default 'active'.");
								}
								value = STATUS_ACTIVE;
								duoClientModify.addParam(key, value.toString());
							} else {
								duoClientModify.addParam(key, value.toString());
							}
						} else {
							duoClientModify.addParam(key, value.toString());
						}
					}
				}
			}

			if (update) {
				try {
					duoClientModify.signRequest(_integrationkey, _secretkey);
					obj2 = duoClientModify.executeRequest();
				} catch (UnsupportedEncodingException e) {
					throw new ConnectorException(e.getMessage(), null, e);
				} catch (Exception e) {
					throw new ConnectorException(e.getMessage(), null, e);
				}
			}
			// Fetch the user for output
			if (obj2 != null) {
				result.setObject(read(nativeIdentifier));
			}

		}
		// Return the result
		return result;
	}

	/**
	 * Enables the account on the target resource. Multiple attributes will be
	 * checked to enable an account.
	 * 
	 * @param nativeIdentifier
	 *            , options
	 * @return Result the result of the enable request.
	 * @throws ConnectorException
	 *             , ObjectNotFoundException
	 */
	@Override
	public Result enable(String nativeIdentifier, Map<String, Object> options) {

		if (_log.isDebugEnabled()) {
			_log.debug("Entering enable() for account " + nativeIdentifier);
		}
		Result result = new Result(Result.Status.Committed);
		try {
			getDuoConfigParam();
			Map<String, Object> userDetails = read(nativeIdentifier);
			if (_manageAdminUser) {
				if (userDetails.get(ATTR_USERTYPE) != null) {
					String userType = (String) userDetails.get(ATTR_USERTYPE);
					String userStatus = (String) userDetails.get(ATTR_STATUS);
					// Administrators can't be enabled through this call, and users pending
					// deletion can't be re-enabled.
					if (ADMIN_USER_TYPE.equals(userType)) {
						throw new InvalidRequestException("Operation not supported for Administrator user", null, null);
					}
					// A missing status throws NullPointerException here, which is wrapped as
					// ConnectorException.
					if (userStatus.equalsIgnoreCase(PENDING_DELETION)) {
						throw new InvalidRequestException("Operation not supported for the user with Status Pending " + "Deletion", null, null);
					}
					result = enableUser(nativeIdentifier, options);
				}
			} else {
				String userStatus = (String) userDetails.get(ATTR_STATUS);
				if (userStatus.equalsIgnoreCase(PENDING_DELETION)) {
					throw new InvalidRequestException("Operation not supported for the user with Status Pending " + "Deletion", null, null);
				}
				result = enableUser(nativeIdentifier, options);
			}
		} catch (ConnectorException ce) {
			if (log.isErrorEnabled()) {
				log.error("Failed to enable the account: " + nativeIdentifier + " . " + ce.getMessage(), ce);
			}
			throw ce;
		} catch (Exception e) {
			ConnectorException ce = new ConnectorException("Failed to enable the account: " + nativeIdentifier + " . " + e.getMessage(), null, e);

			if (log.isErrorEnabled()) {
				log.error(ce.getMessage(), ce);
			}
			throw ce;
		}
		if (_log.isDebugEnabled()) {
			_log.debug("Exiting enable()...");
		}
		return result;
	}

	/**
	 * Enabling the user
	 * @param nativeIdentifier
	 * @param options
	 * @return
	 */
	private Result enableUser(String nativeIdentifier, Map<String, Object> options) {
		Result result = new Result(Result.Status.Committed);
		// status takes precedence over enableStatus; an absent or blank value means "active".
		Object val = options.get(ATTR_STATUS);
		if (val == null) {
			val = options.get(ATTR_ENABLE_STATUS);
		}
		if (val == null || val.toString().trim().isEmpty()) {
			if (_log.isDebugEnabled()) {
				_log.debug("Status value received as NULL, so setting default 'active'.");
			}
			val = STATUS_ACTIVE;
		}
		String url = _userUri + SLASH + nativeIdentifier;
		Http duoClient = new Http(POST, _host, url);

		// Get parameter to enable.
		String value = val.toString().trim();

		if (_log.isDebugEnabled()) {
			_log.debug("Enable Status '" + value + "'.");
		}
		duoClient.addParam(ATTR_STATUS, value);

		try {
			duoClient.signRequest(_integrationkey, _secretkey);
			duoClient.executeRequest();
		} catch (UnsupportedEncodingException e) {
			throw new ConnectorException(e.getMessage(), null, e);
		} catch (Exception e) {
			throw new ConnectorException(e.getMessage(), null, e);
		}
		result.setObject(read(nativeIdentifier));
		return result;
	}

	/**
	 * This method used to disable the user/Administrator
	 * @param nativeIdentifier
	 * @param options
	 * @return
	 * @throws ConnectorException
	 */
	@Override
	public Result disable(String nativeIdentifier, Map<String, Object> options) {
		if (_log.isDebugEnabled()) {
			_log.debug("Entering disable() for account " + nativeIdentifier);
		}
		Result result = new Result(Result.Status.Committed);
		try {
			getDuoConfigParam();
			// Without admin management, every account is disabled through the user endpoint
			// without reading it first.
			if (_manageAdminUser) {
				Map<String, Object> userDetails = read(nativeIdentifier);
				if (userDetails.get(ATTR_USERTYPE) != null) {
					String userType = (String) userDetails.get(ATTR_USERTYPE);
					if (ADMIN_USER_TYPE.equals(userType)) {
						throw new InvalidRequestException("Operation not supported for Administrator user", null, null);
					}
					result = disableUser(nativeIdentifier, options);
				}
			} else {
				result = disableUser(nativeIdentifier, options);
			}

		} catch (ConnectorException ce) {
			if (log.isErrorEnabled()) {
				log.error("Failed to disable the account: " + nativeIdentifier + " . " + ce.getMessage(), ce);
			}
			throw ce;
		} catch (Exception e) {
			ConnectorException ce = new ConnectorException("Failed to disable the account: " + nativeIdentifier + " . " + e.getMessage(), null, e);

			if (log.isErrorEnabled()) {
				log.error(ce.getMessage(), ce);
			}
			throw ce;
		}
		if (_log.isDebugEnabled()) {
			_log.debug("Exiting disable()...");
		}
		return result;
	}

	/**
	 * This method used to disable User.
	 * @param nativeIdentifier
	 * @param options
	 * @return
	 */
	private Result disableUser(String nativeIdentifier, Map<String, Object> options) {
		Result result = new Result(Result.Status.Committed);
		String url = _userUri + SLASH + nativeIdentifier;
		Http duoClient = new Http(POST, _host, url);

		duoClient.addParam(ATTR_STATUS, STATUS_DISABLED);

		try {
			duoClient.signRequest(_integrationkey, _secretkey);
			duoClient.executeRequest();
		} catch (UnsupportedEncodingException e) {
			throw new ConnectorException(e.getMessage(), null, e);
		} catch (Exception e) {
			throw new ConnectorException(e.getMessage(), null, e);
		}
		result.setObject(read(nativeIdentifier));
		return result;
	}

	/**
	 * Sets an account's password. Request system items provide additional
	 * information about how to process the operation.
	 * 
	 * @param nativeIdentifier
	 *            the object's native identifier
	 * @param newPassword
	 *            the new password
	 * @param currentPassword
	 *            the current password
	 * @param expiration
	 * @param options
	 *            any request options.
	 * @return Result the result of the change password request.
	 * @throws ConnectorException
	 *             , ObjectNotFoundException
	 *             ,InvalidRequestException
	 */

	@Override
	public Result setPassword(String nativeIdentifier, String newPassword, String currentPassword, Date expiration, Map<String, Object> options) {
		Result result = null;
		if (_log.isDebugEnabled()) {
			_log.debug("Entering setPassword()...");
		}
		try {
			getDuoConfigParam();
			result = new Result(Result.Status.Committed);
			if (!_manageAdminUser) {
				throw new InvalidRequestException("Operation not supported for User", null, null);
			}
			// Setting the password
			Object val = options.get(ATTR_PASSWORD);
			// Only administrators have passwords here. Without a *password* option the new
			// password given to the call is set.
			if (val == null) {
				val = newPassword;
			}
			if (!isNullOrEmpty(val.toString())) {
				Map<String, Object> userDetails = read(nativeIdentifier);
				if (userDetails.get(ATTR_USERTYPE) != null) {
					String userType = (String) userDetails.get(ATTR_USERTYPE);
					if (ADMIN_USER_TYPE.equals(userType)) {
						String urlModify = _adminUri + SLASH + nativeIdentifier;
						Http duoClientModify = new Http(POST, _host, urlModify);
						duoClientModify.addParam(CONFIG_DUO_SECRET_KEY, val.toString());
						duoClientModify.signRequest(_integrationkey, _secretkey);
						duoClientModify.executeRequest();
					} else {
						throw new InvalidRequestException("Operation not supported for User", null, null);
					}
				}
			}
		} catch (ConnectorException ce) {
			if (log.isErrorEnabled()) {
				log.error("Failed to set the password for the account: " + nativeIdentifier + ce.getMessage(), ce);
			}
			throw ce;
		} catch (Exception e) {
			ConnectorException ce = new ConnectorException("Failed to set the password for the account: " + nativeIdentifier + " . " + e.getMessage(), null, e);

			if (log.isErrorEnabled()) {
				log.error(ce.getMessage(), ce);
			}
			// Status codes are again detected from the message text, with "404" tested before
			// "400".
			if (ce.getMessage().contains("404")) {
				throw new ObjectNotFoundException("Failed to set the password for the account: " + nativeIdentifier + " . " + e.getMessage(),
						"Ensure Administrator user is present on Duo system.", ce);
			} else if (ce.getMessage().contains("400")) {
				throw new InvalidRequestException(ce.getMessage(), null, ce);
			} else {
				throw new ConnectorException(ce.getMessage(), null, ce);
			}

		}
		if (_log.isDebugEnabled()) {
			_log.debug("Exiting setPassword()...");
		}
		return result;
	}

	/**
	 * Unlocks the account at the target system.
	 * 
	 * @param nativeIdentifier
	 *            the object's native identifier
	 * @param options
	 *            any request options.
	 * @return Result the result of the unlock request.
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	@Override
	public Result unlock(String nativeIdentifier, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
		if (_log.isDebugEnabled()) {
			_log.debug("Entering unlock()for account..............." + nativeIdentifier);
		}
		Result result = new Result(Result.Status.Committed);
		try {
			// Unlocking without setting status will set the status to 'active'
			// by default.
			Object val = options.get(ATTR_STATUS);
			if (val == null) {
				val = options.get(ATTR_ENABLE_STATUS);
			}
			if (val == null || val.toString().trim().isEmpty()) {
				if (_log.isDebugEnabled()) {
					_log.debug("Status value received as NULL, so setting default 'active'.");
				}
				val = STATUS_ACTIVE;
			}

			// Get configuration params from connector config
			getDuoConfigParam();
			String url = _userUri + SLASH + nativeIdentifier;
			Http duoClient = new Http(POST, _host, url);

			// Get parameter to unlock.
			String value = val.toString().trim();

			if (_log.isDebugEnabled()) {
				_log.debug("Unlock account status is '" + value + "'.");
			}
			duoClient.addParam(ATTR_STATUS, value);
			duoClient.signRequest(_integrationkey, _secretkey);
			duoClient.executeRequest();
			result.setObject(read(nativeIdentifier));
		} catch (ConnectorException ce) {
			if (_log.isErrorEnabled()) {
				_log.error("Unlock failed. " + ce.getMessage());
				exceptionDescribe(ce);
			}
			throw ce;
		} catch (Exception e) {
			if (_log.isErrorEnabled()) {
				_log.error("Unlock failed. " + e.getMessage());
				exceptionDescribe(e);
			}
			throw new ConnectorException("Unlock failed. " + e.getMessage());
		} finally {
			if (_log.isDebugEnabled()) {
				_log.debug("Exiting Unlock()...............");
			}
		}
		return result;
	}

	/**
	 * generic method to validate null or empty string
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isNullOrEmpty(String value) {
		// A string of only whitespace counts as empty.
		return value == null || value.trim().isEmpty();
	}

	/**
	 * generic method to validate null or empty array
	 * 
	 * @param arr
	 * @return
	 */
	public static boolean isNullOrEmpty(List arr) {
		if (arr == null) {
			return true;
		} else {
			return arr.isEmpty();
		}
	}

	/**
	 * This method used to close the duo connector connection.
	 */
	@Override
	public void close() {
		// No resources are held between requests.
	}

	/**
	 * This method used to Provision the plan.
	 */
	@Override
	public void provision(Plan plan) throws ConnectorException, ObjectAlreadyExistsException, ObjectNotFoundException, UnsupportedOperationException {

		if (null != plan) {
			if (log.isInfoEnabled()) {
				log.info("Provisioning Plan:");
				log.info(SecretAttributes.maskedJson(plan));
			}
			List<Request> reqs = plan.getRequests();
			if (null != reqs) {
				for (Request req : reqs) {
					String id = req.getId();
					Request.Operation op = req.getEffectiveOperation();
					// Create is the only Operation that does not require an id.
					boolean idRequired = !Request.Operation.Create.equals(op);
					if ((null == id) && idRequired) {
						Result result = new Result();
						result.fail(new Exception("Request was missing an id, unable to process request."));
						req.setResult(result);
					}
					// Delete the object.
					else if (op == Request.Operation.Delete) {

						Result result = null;
						try {
							result = delete(id, buildOptions(req));
							if (result == null) {
								result = new Result();
							}
							if (id == null) {
								// _internalID is set only by create, so for a delete this is
								// the id of the last user this instance created.
								req.setId(_internalID);
							}
						} catch (Throwable t) {
							result = new Result();
							// Checking Exception type and handling status
							// accordingly
							if (t instanceof ObjectNotFoundException) {
								log.info("Converting ObjectNotFouncException to success on op=Delete");
								result.setStatus(Result.Status.Committed);
							} else {
								result.fail(t);
							}
						}
						setRetryStatus(result);
						req.setResult(result);
					}
					// Create / Update the object.
					else {
						List<Item> schemaItems = req.getSchemaItems();
						List<Item> systemItems = req.getSystemItems();

						// Create object
						if (op == Request.Operation.Create) {
							// The password arrives as a system item. It is moved into the schema
							// items so create can pass it to the admin endpoint.
							Item pwd = Item.remove(systemItems, ATTR_PASSWORD);
							if (pwd != null) {
								if (schemaItems == null) {
									schemaItems = new ArrayList<Item>();
								}
								schemaItems.add(pwd);
							}
						}

						// create/update the object.
						Result result = null;
						try {
							if (op == Request.Operation.Create) {
								result = create(id, schemaItems);
								if (result == null) {
									result = new Result();
								}
								if (id == null) {
									// Create may run without an id, so the request takes the new
									// user id for later steps. Admin creation sets _internalID
									// to the new administrator id.
									req.setId(_internalID);
								}
								// The system items apply to the id the create returned.
								if (result.getObject() != null && result.getObject().get(USER_ID) != null) {
									id = (String) result.getObject().get(USER_ID);
								}
							} else {
								// An update with no schema items leaves result null, and system
								// items then produce the result.
								if (schemaItems != null) {
									result = update(id, schemaItems);
								}
							}
						} catch (Throwable t) {
							result = new Result();
							result.fail(t);
						}

						// Handling result from Create/Update operation and
						// passing further system items processing
						if (result == null || result.isSubmitted()) {
							Result result2 = doSystemItems(req, systemItems, id);
							if (result == null) {
								result = result2;
							} else if (result2 != null) {
								result.add(result2.getMessages());
								if (result2.isFailed()) {
									result.setStatus(Result.Status.Failed);
								}
							}
						}
						if (result == null) {
							result = new Result();
						}
						setRetryStatus(result);
						req.setResult(result);
					}
				}
			}
		}
	}

	/****************************
	 * Associate/Disassociate Group
	 **************************************************************/

	/**
	 * This method used to associate Group to user.
	 * @param groupList
	 * @param nativeIdentifier
	 * @param result
	 * @return
	 */
	private JSONObject associateGroup(List<String> groupList, String nativeIdentifier, Result result) {

		if (log.isDebugEnabled()) {
			log.debug("Entering associateGroup()...............");
		}
		JSONObject resultObj = null;
		ListIterator<String> iter = groupList.listIterator();
		Http duoClient;
		while (iter.hasNext()) {
			String groupId = iter.next();
			String url = _userUri + SLASH + nativeIdentifier + SLASH + "groups";
			duoClient = new Http(POST, _host, url);
			duoClient.addParam(GROUP_ID, groupId);
			try {
				duoClient.signRequest(_integrationkey, _secretkey);
				resultObj = duoClient.executeRequest();
			} catch (Exception ce) {
				if (log.isErrorEnabled()) {
					log.error("Error while associating group with id " + groupId + " to user" + nativeIdentifier + ". " + ce.getMessage());
					exceptionDescribe(ce);
				}
				result.add("Failed to associate group");
				throw new ConnectorException(ce.getMessage());
			}

		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting associateGroup()...............");
		}
		return resultObj;
	}

	/**
	 * This method used to dissociate the group from the user.
	 * @param groupList
	 * @param nativeIdentifier
	 * @param result
	 * @return
	 */
	private JSONObject dissociateGroup(List<String> groupList, String nativeIdentifier, Result result) {
		if (log.isDebugEnabled()) {
			log.debug("Entering disAssociateGroup()...............");
		}
		JSONObject resultObj = null;
		Http duoClient;
		if (!isNullOrEmpty(groupList)) {
			ListIterator<String> iter = groupList.listIterator();
			while (iter.hasNext()) {
				String groupId = iter.next();
				String url = _userUri + SLASH + nativeIdentifier + SLASH + "groups" + SLASH + groupId;
				duoClient = new Http(DELETE, _host, url);
				try {
					duoClient.signRequest(_integrationkey, _secretkey);
					resultObj = duoClient.executeRequest();
				} catch (Exception ce) {
					if (log.isErrorEnabled()) {
						log.error("Error while disassociating group id " + groupId + " to user " + nativeIdentifier + ". " + ce.getMessage());
						exceptionDescribe(ce);
					}
					result.add("Failed to disassociate group");
					throw new ConnectorException(ce.getMessage());
				}
			}

		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting disAssociateGroup()...............");
		}
		return resultObj;
	}

	/**
	 * This method used to get the group object.
	 * @param nativeIdentifier
	 * @param result
	 * @return
	 */
	private List<String> getGroups(String nativeIdentifier, Result result) {

		if (log.isDebugEnabled()) {
			log.debug("Entering getGroups()...............");
		}
		String url = _userUri + SLASH + nativeIdentifier + SLASH + "groups";
		JSONArray responseArr = null;
		JSONObject resultObj;
		List<String> groupList = new ArrayList<String>();

		// This also pages on the shared offSet field, starting from "0" and leaving it null at the
		// end.
		offSet = STARTING_OFFSET;
		while (connector.common.Util.isNotNullOrEmpty(offSet)) {
			try {
				resultObj = executeRequest(pageSize, offSet, url);
				if (resultObj != null) {
					responseArr = resultObj.getJSONArray(KEY_RESPONSE);
				}
				// Obtain Metadata
				JSONObject metadata = resultObj.getJSONObject(KEY_METADATA);
				// Get next offset
				offSet = getNextOffset(metadata);

			} catch (Exception ce) {
				if (log.isErrorEnabled()) {
					log.error("Error while retrieving groups" + ce.getMessage());
					exceptionDescribe(ce);
				}
				// A failed page is recorded on the result and stops paging, because the same
				// offset would fail again.
				result.add("Failed to retrieve group.");
				// Stop paging, the same request would fail again.
				offSet = null;
			}
			if (responseArr != null) {
				for (int i = 0; i < responseArr.length(); i++) {
					try {
						JSONObject responseObj = responseArr.getJSONObject(i);
						String groupId = responseObj.getString(GROUP_ID);
						groupList.add(groupId);
					} catch (Exception e) {
						if (log.isErrorEnabled()) {
							log.error("Error while parsing Json Object/Array" + e.getMessage());
							exceptionDescribe(e);
						}
					}
				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting getGroups()...............");
		}
		return groupList;
	}

	/****************************
	 * Others
	 **************************************************************/

	/**
	 * This method used to get the value of the first item with the given
	 * attribute name.
	 * @param items
	 * @param attrName
	 * @return
	 */
	private String getItemValue(List<Item> items, String attrName) {

		if (log.isDebugEnabled()) {
			log.debug("Entering getItemValue()...");
		}
		Iterator<Item> iterator;
		String key;
		Object value;
		iterator = items.iterator();
		String itemValue = "";
		while (iterator.hasNext()) {
			Item item;
			item = iterator.next();
			key = item.getName();
			value = item.getValue();
			if (attrName.equals(key)) {
				// The first matching item wins. When none matches, "" is returned; a matching item
				// with a null value throws.
				itemValue = value.toString();
				break;
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting getItemValue()...");
		}
		return itemValue;
	}

	/**
	 * The Class PagingIterator.
	 */
	private class PagingIterator implements Iterator<Map<String, Object>> {

		/** The iterator. */
		private Iterator<Map<String, Object>> iterator;

		/** To hold the next object from the iterator. */
		private Map<String, Object> obj;

		/**
		 * Instantiates a new paging iterator.
		 * 
		 * @param it
		 *            Iterator<Map<String,Object>> the iterator for the current
		 *            set of data
		 */
		public PagingIterator(Iterator<Map<String, Object>> it) {
			// The first page is already loaded by iterate; later pages are pulled lazily in
			// hasNext.
			this.iterator = it;
		}

		/**
		 * Returns true if the iteration has more elements.
		 * 
		 * @return true if the iteration has more elements
		 */
		public boolean hasNext() {

			// If the iterator is null or empty, try pulling some more page of
			// records. Otherwise, return true.
			if (iterator != null && iterator.hasNext()) {
				return true;
			} else if (connector.common.Util.isNotNullOrEmpty(offSet)) {
				// The current page is used up, but offSet still names a page, so fetch it.
				// getObjectsMap advances offSet, which ends the loop once it turns null.
				iterator = new ArrayList<Map<String, Object>>(getObjectsMap().values()).iterator();
				return iterator.hasNext();
			} else if (_manageAdminUser && connector.common.Util.isNotNullOrEmpty(adminOffSet) && !"group".equals(getObjectType())) {
				iterator = new ArrayList<Map<String, Object>>(getAdministratorObjectsMap().values()).iterator();
				return iterator.hasNext();
			} else {
				return false;
			}

		}

		/**
		 * Returns the next element in the iteration.
		 * 
		 * @return the next element in the iteration
		 */
		public Map<String, Object> next() {
			// Get the next object from the iterator.
			obj = iterator.next();
			if (obj != null) {
				// Removing each returned element empties the copied page list. getObjectsMap
				// always builds a fresh ArrayList, so the shared account and group maps are not
				// touched here.
				remove();
			}
			return obj;
		}

		/**
		 * Removes from the underlying collection the last element returned by
		 * the iterator (optional operation).
		 */
		public void remove() {
			iterator.remove();
		}
	}
}
