package eldevan.connector.servicenow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.InvalidResponseException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.connector.servicenow.request.GetRecordsRequest;
import eldevan.connector.servicenow.response.GetRecordsResponse;
import eldevan.rest.request.CreateRequest;
import eldevan.rest.response.CreateResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class ServiceNowConnector.<br>
 * Connector for accounts and groups on the ServiceNow platform.<br>
 */
public class ServiceNowConnector extends AbstractConnector {

	/**
	 *  The instance of ServiceNow rest client.
	 */
	private ServiceNowRestClient snowClient;

	/** The logger. */
	private static Log log = LogFactory.getLog(ServiceNowConnector.class);

	/** The boolean value for deciding if the DEBUG messages should be logged or not. */
	private boolean isDebugEnabled;

	/** The boolean value for deciding if the ERROR messages should be logged or not. */
	private boolean isErrorEnabled;

	/** The boolean value for deciding if the WARN messages should be logged or not. */
	private boolean isWarnEnabled;

	/** The url of ServiceNow platform. */
	private String _url;

	/** Indicates whether the connector performs role operations on groups identities or not */
	private boolean _manageRolesForGroups;

	/** Specify the column value to fetch data from specific table. */
	private String _sysparmDisplayValue;

	/** The page size. */
	private Integer _pageSize;

	/**
	 * Indicates whether the connector will return the inherited roles and update the inherited roles or not.
	 */
	private boolean _manageInheritedRole;

	/** The session pool size. */
	public int sessionPoolSize;

	/** The retry count for accessing session from pool. */
	public int sessionRetryCount;


	@Override
	public Result setPassword(String nativeIdentifier, String newPassword, String currentPassword, Date expiration, Map<String, Object> options)	{
		if(isDebugEnabled){
			log.debug("Entering setPassword()...");
			log.debug("Set password for the account '" + nativeIdentifier + "'.");
		}

		// The result is always Committed; failures are reported only by throwing.
		Result result = new Result(Result.Status.Committed);		
		try {			
			// The order matters: configuration feeds the REST client, and the client must exist
			// before its session pool is attached and any request is made.
			getConfigParam();	//Get the configured parameters.
			getRestService();	// Get the instance of service now rest client.
			holdSession();		//Get the session pool instance.
			checkIfAccountExist(nativeIdentifier); //Check if the account exist on service now platform
			JsonObject jsonObj = new JsonObject();
			String endPoint = null;
			String status = null;
			jsonObj.addProperty("user_sys_id", nativeIdentifier);
			jsonObj.addProperty("password", newPassword);
			// password_needs_reset is sent only when the option is present. A present option with
			// a null value fails on unboxing, and that failure is wrapped below.
			if (options != null && options.containsKey("preExpire")) {
				Boolean preExpire = (Boolean) options.get("preExpire");
				if (preExpire) {
					jsonObj.addProperty("password_needs_reset", "true");
				} else {
					jsonObj.addProperty("password_needs_reset", "false");
				}
			}
			endPoint = getEndPointUrl("x_sapo_iiq_connect_sysuser");
			// Check if the endpoint URL is empty or not
			if(!isNullOrEmpty(endPoint)) {
				// Logic for creating request Payload
				CreateRequest createRequest = new CreateRequest(endPoint,jsonObj);
				CreateResponse createResponse = snowClient.post(createRequest, "");
				// A null response or a body without a status is also treated as success.
				if(createResponse != null) {
					JsonObject resultObj = getJsonObject(createResponse);
					if (resultObj != null) {
						JsonElement statusObj = resultObj.get("status");
						if(statusObj != null){
							status = statusObj.getAsString();
							// An "error" status fails the call with the server's error_message
							// text.
							if(status.equals("error")){
								throw new InvalidResponseException("Request execution failed. Status: "+status+" , Output: "+resultObj.get("error_message").getAsString(), null, null);
							}
						}
						if(isDebugEnabled){
							log.debug("Set password completed successfully for the account '"+nativeIdentifier+"'.");
						}
					}
				}
			}
		} catch (ConnectorException e) {
			if(isErrorEnabled) {
				log.error("Failed to set the password for the account '" + nativeIdentifier + "'. " + e.getMessage(), e);
			}
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException("Failed to set the password for the account '" + nativeIdentifier + "'. " + e.getMessage(), null, e);
			if(isErrorEnabled){
				log.error(ex.getMessage(), ex);
			}
			throw ex;
		}
		if(isDebugEnabled){
			log.debug("Exiting setPassword()...");
		}
		return result; 
	}

	/**
	 * This method gets the session pool instance.
	 */
	private void holdSession() {
		if(isDebugEnabled){
			log.debug("Entering holdSession()...");
		}
		// The pool is attached only once per client instance; later calls reuse it.
		if (snowClient.sessionPool == null) {
			snowClient.sessionPool = ServiceNowSessionPool.getInstance(_url, sessionPoolSize, sessionRetryCount);
		}
		if(isDebugEnabled){
			log.debug("Exiting holdSession()...");
		}
	}

	/**
	 * This method releases the homed client and session.
	 */
	private void releaseClient() {
		if(isDebugEnabled){
			log.debug("Entering releaseClient()...");
		}
		if(snowClient != null){
			try {
				// The session is returned to the pool before the client is closed. The client is
				// then set to null so no later call reuses a closed client.
				releseSession();
				snowClient.close();
				snowClient = null;
				if(isDebugEnabled){
					log.debug("Client released successfully...");
				}
			} catch (ConnectorException e) {
				if (log.isWarnEnabled()) {
					log.warn("Failed to release the connection held by ServiceNow REST client. " + e.getMessage(), e);
				}
			} catch (Exception e) {
				if(log.isWarnEnabled()) {
					log.warn("Failed to release the connection held by ServiceNow REST client. " + e.getMessage(), e);
				}
			}
		}
		if(isDebugEnabled){
			log.debug("Exiting releaseClient()...");
		}
	}


	/**
	 * This method releases the homed session.
	 */
	private void releseSession() {
		if(isDebugEnabled){
			log.debug("Entering releseSession()...");
		}
		if(snowClient != null){
			if(snowClient.session != null){
				snowClient.sessionPool.releaseSession(snowClient.session);
				if(isDebugEnabled){
					log.debug("Session released successfully...");
				}
			}
		}
		if(isDebugEnabled){
			log.debug("Exiting releseSession()...");
		}
	}

	/**
	 * This method closes the connections with ServiceNow instance.
	 */
	@Override
	public void close() {
		if(isDebugEnabled){
			log.debug("Entering close()...");
		}
		releaseClient();
		if(isDebugEnabled){
			log.debug("Exiting close()...");
		}
	}

	/**
	 * Reads the account or group identified by the given sys_id, falling back
	 * to a search by user name or group name.
	 */

	@Override
	public Map<String, Object> read(String nativeIdentifier) {		
		if(isDebugEnabled){
			log.debug("Entering read()...");
			log.debug("Read the " + objectType + " '" + nativeIdentifier + "'.");
		}		
		Map<String, Object> objectMap = null;
		JsonObject jsonObject = null;
		try {
			// A null or empty identifier returns null without contacting ServiceNow.
			if (!isNullOrEmpty(nativeIdentifier)) {
				getConfigParam();	//Get the configured parameters.				
				getRestService();	// Get the instance of service now rest client.
				holdSession();		//Get the session pool instance.
				String url = null;
				String name = "user_name";
				if ("account".equals(objectType)) {
					url = getEndPointUrl("sys_user");
				} else if ("group".equals(objectType)) {
					url = getEndPointUrl("sys_user_group");
					name = "name";
				}
				GetRecordsRequest request = new GetRecordsRequest(buildResourcePath(url, nativeIdentifier));
				request.addParam("sysparm_display_value", _sysparmDisplayValue);
				GetRecordsResponse response = snowClient.query(request, "");
				if (response != null) {
					JsonObject error = response.getError();
					// An error object on the sys_id lookup is expected when the identifier is not
					// a sys_id. Only "No Record found" triggers the name search; any other message
					// fails the read.
					if (error != null) {	/** Filter by Sys-Id Failed. Usually Populated when there is no Sys-id. **/ 
						JsonElement message = error.get("message");
						if (message != null && message.getAsString().equals("No Record found")) {
							if (isDebugEnabled) {
								log.debug("The " + objectType + " with sys_id : " + nativeIdentifier + " not found. Trying to search using " + name + ".");
							}
							request = new GetRecordsRequest(url);
							request.addParam("sysparm_display_value", _sysparmDisplayValue);
							// Searches by name instead, for example user_name=jdoe for accounts or
							// name=<group name> for groups.
							request.addParam("sysparm_query", name+ "=" + nativeIdentifier); // Filter by Username
							response = snowClient.query(request, "");
							// Unlike the role and group lookups, a missing response here is
							// treated as a failure.
							if(response == null){
								throw new InvalidResponseException("Empty response received from ServiceNow.", null, null);
							}
							error = response.getError();
							if (error != null) {	/** If Filter by Username Fails**/
								message = error.get("message");
								if (message != null && message.getAsString().equals("No Record found")) {
									throw new ObjectNotFoundException("The " + objectType + " '" + nativeIdentifier + "' was not found in the ServiceNow instance.", (Throwable) null, (Object) null);
								}else {
									throw new InvalidResponseException("Cannot read "+objectType+" '" + nativeIdentifier + "'. " + message.getAsString(), null, null);
								}
							}else{ /** Filered by Username Success. **/
								JsonArray jsonArray = response.getResults();
								if(jsonArray != null && jsonArray.size() > 0){
									// Only the first matching record is used when several records
									// share the same name.
									JsonElement jsonElement = jsonArray.get(0);
									if(jsonElement != null){
										jsonObject = jsonElement.getAsJsonObject();
									}
								}else{
									throw new ObjectNotFoundException("The " + objectType + " '" + nativeIdentifier + "' was not found in the ServiceNow instance.", (Throwable) null, (Object) null);
								}
							}
						}else {
							throw new InvalidResponseException("Cannot read "+objectType+" '" + nativeIdentifier + "'. " + message.getAsString(), null, null);
						}
					}else {	/** Filter by Sys-id est ok. **/							
						jsonObject = response.getResultObject();
					}

					if(jsonObject != null){
						// Check the object type.
						if ("account".equals(objectType)) {
							objectMap = parseJsonToMap(jsonObject, config.getSchema("account"));
							Object sysIdObj = objectMap.get("sys_id");
							if(sysIdObj != null){
								// The fallback search may have matched by user name, so the
								// identifier is replaced with the record's sys_id; the role and
								// group lookups below query by sys_id only.
								nativeIdentifier = objectMap.get("sys_id").toString();
							}
							List<String> roleList = getUserRole(nativeIdentifier);
							List<String> groupList = getUserGroup(nativeIdentifier);
							// Roles and groups are set only when non-empty, so an account with
							// none has no such attribute rather than an empty list.
							if(!isEmpty(roleList)){	// Populate role attribute
								objectMap.put("roles", roleList);
							}
							if(!isEmpty(groupList)){
								objectMap.put("groups", groupList);
							}
						} else if ("group".equals(objectType)) {
							objectMap = parseJsonToMap(jsonObject, config.getSchema("group"));
							// Group roles are fetched only when role management for groups is
							// enabled.
							if(_manageRolesForGroups){
								List<String> roleList = getGroupRole(nativeIdentifier);
								if(!isEmpty(roleList)){
									objectMap.put("roles", roleList);
								}
							}
						}
					}
				} else {
					throw new InvalidResponseException("Empty response received from ServiceNow.", null, null);
				}
			}
		} catch (ConnectorException e) {
			if(isErrorEnabled) {
				log.error("Failed to read the "+objectType+" '" + nativeIdentifier + "'. " + e.getMessage(), e);
			}
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException("Failed to read the "+objectType+" '" + nativeIdentifier + "'. " + e.getMessage(), null, e);
			if(log.isErrorEnabled()){
				log.error(ex.getMessage(), ex);
			}
			throw ex;
		}
		if(isDebugEnabled){
			log.debug("Exiting read()...");
		}
		return objectMap;
	}

	/**
	 * This method is used to fetch the list of roles attached to the user.
	 * @param userSysId - The sys_id of the user.
	 * @return roles - List of roles attached to the user as string.
	 */
	private List<String> getUserRole(String userSysId) {
		if(isDebugEnabled){
			log.debug("Entering getUserRole()...");
		}
		// Stays null rather than an empty list when no role is found, so callers must check with
		// isEmpty.
		List<String> roles = null;
		try {
			Integer newOffset = null;
			do {				
				String sysuserRoleUrl = getEndPointUrl("sys_user_has_role");
				GetRecordsRequest request = new GetRecordsRequest(sysuserRoleUrl);
				request.addParam("sysparm_fields", "role.sys_id");
				// When inherited roles are managed, no inherited filter is sent, so inherited
				// roles are returned as well. Otherwise _manageInheritedRole is false here, and
				// the query becomes "user=<sys_id>^inherited=false".
				if(_manageInheritedRole){ 
					request.addParam("sysparm_query", "user="+userSysId);
				}else{
					request.addParam("sysparm_query", "user="+userSysId+"^"+"inherited"+"="+_manageInheritedRole);
				}
				request.addParam("sysparm_limit", _pageSize.toString());
				request.addParam("sysparm_offset", newOffset != null? newOffset.toString():"0");
				GetRecordsResponse response = snowClient.query(request, "");
				// The next offset is taken before the null check on the response, and paging
				// continues only while getOffset returns non-null. The first page always starts at
				// offset "0".
				newOffset = getOffset(response, newOffset);
				if (response != null) {
					JsonObject error = response.getError();
					if (error != null) {			
						JsonElement message = error.get("message");
						if (message != null && message.getAsString().equals("No Record found")) {
							if(isDebugEnabled){
								log.debug("No role is attached to the user '" + userSysId + "'.");
							}
						}		
					}else {
						JsonArray jsonArray = response.getResults();
						if (jsonArray != null) { 
							for (JsonElement result : jsonArray) {
								JsonObject roleObj = result.getAsJsonObject();
								if (roleObj != null) {
									String roleId = roleObj.get("role.sys_id").getAsString();
									if(!isNullOrEmpty(roleId)){
										if(roles == null){
											roles = new ArrayList<String>();
										}
										roles.add(roleId);
									}
								}
							}
						}
					}
				}
			}while (newOffset != null);
		} catch (Exception exe) {
			// A message containing "No Record found" or "404" means the user has no roles and is
			// logged at debug level; any other failure is only warned. This method never throws,
			// and returns whatever roles were gathered before the failure.
			if(exe.getMessage() != null && ((exe.getMessage().contains("No Record found")) || (exe.getMessage().contains(String.valueOf(HttpURLConnection.HTTP_NOT_FOUND))))){
				if(isDebugEnabled){
					log.debug("No role attached to the user '" + userSysId + "'.");
				}
			}else{
				if(isWarnEnabled){
					log.warn("Read roles failed for the user '" + userSysId + "'. " + exe.getMessage(), exe);
				}
			}
		}
		if(isDebugEnabled){
			if(!isEmpty(roles)){
				log.debug("The user '" + userSysId + "' has membership in these roles : " +roles.toString());
			}
			log.debug("Exiting getUserRole()...");
		}
		return roles;
	}


	/**
	 * This method is used to fetch the list of groups attached to the user.
	 * @param userSysId - The sys_id of the user.
	 * @return groups - List of groups attached to the user as string.
	 */
	private List<String> getUserGroup(String userSysId) {
		if(isDebugEnabled){
			log.debug("Entering getUserGroup()...");
		}
		List<String> groups = null;
		try { 
			Integer newOffset = null;
			do {
				// Pages through sys_user_grmember with the same offset rules as getUserRole;
				// failures never propagate, and the result stays null when the user has no groups.
				String sysUserGroupUrl = getEndPointUrl("sys_user_grmember");
				GetRecordsRequest request = new GetRecordsRequest(sysUserGroupUrl);
				request.addParam("sysparm_fields", "group.sys_id");
				request.addParam("sysparm_query", "user="+userSysId);
				request.addParam("sysparm_limit", _pageSize.toString());
				request.addParam("sysparm_offset", newOffset != null? newOffset.toString():"0");
				GetRecordsResponse response = snowClient.query(request, "");
				newOffset = getOffset(response, newOffset);
				if (response != null) {
					JsonObject error = response.getError();
					if (error != null) {			
						JsonElement message = error.get("message");
						if (message != null && message.getAsString().equals("No Record found")) {
							if(isDebugEnabled){
								log.debug("No group is attached to the user '" + userSysId + "'.");
							}
						}		
					}else{
						JsonArray jsonArray = response.getResults();
						if (jsonArray != null) { 
							for (JsonElement result : jsonArray) {
								JsonObject groupObj = result.getAsJsonObject();
								if (groupObj != null) {
									String groupId = groupObj.get("group.sys_id").getAsString();
									if(!isNullOrEmpty(groupId)){
										if(groups == null){
											groups = new ArrayList<String>();
										}
										groups.add(groupId);
									}
								}
							}
						}
					}
				}
			} while (newOffset != null);
		} catch (Exception exe) {
			if(exe.getMessage() != null && ((exe.getMessage().contains("No Record found")) || (exe.getMessage().contains(String.valueOf(HttpURLConnection.HTTP_NOT_FOUND))))){
				if(isDebugEnabled){
					log.debug("No group is attached to the user '" + userSysId + "'.");
				}
			}else{
				if(isWarnEnabled){
					log.warn("Read groups failed for the user '" + userSysId + "'. " + exe.getMessage(), exe);
				}
			}
		}
		if(isDebugEnabled){
			if(!isEmpty(groups)){
				log.debug("The user '" + userSysId + "' has membership in these groups : " +groups.toString());
			}
			log.debug("Exiting getUserGroup()...");
		}
		return groups;
	}

	/**
	 * This method is used to fetch the list of roles attached to the the group.
	 * @param groupSysId - The sys_id of the group.
	 * @return roles - List of roles attached to the group as string.
	 */
	private List<String> getGroupRole(String groupSysId) {
		if(isDebugEnabled){
			log.debug("Entering getGroupRole()...");
		}
		List<String> roles = null;
		try {
			Integer newOffset = null;
			do {
				// Pages through sys_group_has_role with the same offset and error rules as
				// getUserRole.
				String sysuserRoleUrl = getEndPointUrl("sys_group_has_role");
				GetRecordsRequest request = new GetRecordsRequest(sysuserRoleUrl);
				request.addParam("sysparm_fields", "role.sys_id");
				// Concatenating a null String yields the literal text "null", so the query sent
				// reads "group=<sys_id>^granted_by=null".
				request.addParam("sysparm_query", "group="+groupSysId+"^"+"granted_by"+"="+(String)null);
				request.addParam("sysparm_limit", _pageSize.toString());
				request.addParam("sysparm_offset", newOffset != null? newOffset.toString():"0");
				GetRecordsResponse response = snowClient.query(request, "");
				newOffset = getOffset(response, newOffset);				
				if (response != null) {
					JsonObject error = response.getError();
					if (error != null) {			
						JsonElement message = error.get("message");
						if (message != null && message.getAsString().equals("No Record found")) {
							if(isDebugEnabled){
								log.debug("No role is attached to the group '" + groupSysId + "'.");
							}
						}		
					}else{
						JsonArray jsonArray = response.getResults();
						if(jsonArray != null){
							for (JsonElement result : jsonArray) {
								JsonObject roleObj = result.getAsJsonObject();
								if (roleObj != null) {
									String roleId = roleObj.get("role.sys_id").getAsString();
									if(!isNullOrEmpty(roleId)){
										if(roles == null){
											roles = new ArrayList<String>();
										}
										roles.add(roleId);
									}
								}
							}
						}
					}
				}				
			} while (newOffset != null);
		} catch (Exception exe) {
			if(exe.getMessage() != null && ((exe.getMessage().contains("No Record found")) || (exe.getMessage().contains(String.valueOf(HttpURLConnection.HTTP_NOT_FOUND))))){
				if(isDebugEnabled){
					log.debug("No role is attached to the group '" + groupSysId + "'.");
				}
			}else{
				if(isWarnEnabled){
					log.warn("Read groups failed for the user '" + groupSysId + "'. " + exe.getMessage(), exe);
				}
			}
		}
		if(isDebugEnabled){
			if(!isEmpty(roles)){
				log.debug("The group '" + groupSysId + "' has these role mebmbers : " +roles.toString());
			}
			log.debug("Exiting getGroupRole()...");
		}
		return roles;
	}
}
