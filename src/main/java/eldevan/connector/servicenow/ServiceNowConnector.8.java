package eldevan.connector.servicenow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidResponseException;
import eldevan.Schema;
import eldevan.connector.servicenow.request.GetRecordsRequest;
import eldevan.connector.servicenow.response.GetRecordsResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * This class is inherited from AbstractConnector and communicates with
 * ServiceNow.
 */
public class ServiceNowConnector extends AbstractConnector {
    
    private static Log log = LogFactory.getLog(ServiceNowConnector.class);
    
    private ServiceNowRestClient snowClient;
    private boolean _manageRolesForGroups;
    private String _serviceNowTableApi;
    private Integer _offset;
    private Integer _pageSize;
    private String _accountFilter;
    private boolean _manageInheritedRole;
    private String _sysparmDisplayValue;
    /**
     * Both sets hold user sys_ids and stay null until their first entry is added.
     */
    private Set<String> connectionModifiedUsers;
    private Set<String> connectionRemovedUsers;
    private String _authType;
    /**
     * Keyed by sys_id; getNextBlock attaches these lists to the returned objects as they are.
     */
    private Map<String, List<String>> userHasRoles;
    private Map<String, List<String>> userHasGroups;
    private Map<String, List<String>> groupHasRoles;
    private Map<String, List<String>> roleHasRoles;
    private boolean isDebugEnabled;
    private boolean isWarnEnabled;
    private boolean isErrorEnabled;
       
   /**
    * This method is used to get the details of next block to be created.
    * 
    * @param request Request object used to get
    *            the details given as input for request URL.
    * @return List<Map<String, Object>> return the list containing the details
    *         of objects
    */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> getNextBlock(
                    GetRecordsRequest request) {

        if (isDebugEnabled) {
            log.debug("Entering getNextBlock()...");
        }
        Map<String, Object> objectMap = null;
        List<Map<String, Object>> returnList = new ArrayList<Map<String, Object>>();
        // For OAuth2, getRestService is called before every page query.
        if (_authType.equals("OAuth2")) {
            getRestService();
        }
        // Paired with releseSession in the finally block, so the release runs even when one of the
        // error checks below throws.
        holdSession();
        GetRecordsResponse response = null;
        try {
            response = snowClient.query(request, "");
            if (response != null) {
                JsonObject error = response.getError();
                if (error != null) {
                    JsonElement message = error.get("message");
                    JsonElement detail = error.get("detail");
                    if (message == null || detail == null) {
                        throw new InvalidResponseException(
                                        "Failed to retrieve records for the "
                                                        + getObjectType()
                                                        + ".", null, null);
                    } else {
                        // The query matched nothing when this exact message comes with this
                        // detail. In delta mode that is a normal empty result. In a full
                        // aggregation it is reported as a filter configuration problem rather than
                        // a response error.
                        if ("No Record found".equalsIgnoreCase(message.getAsString())
                                        && "Records matching query not found. Check query parameter or offset parameter"
                                                        .equalsIgnoreCase(detail.getAsString())) {
                            if (!isDeltaEnabled()) {
                                throw new InvalidConfigurationException(
                                                "Failed to retrieve records for the "
                                                                + getObjectType()
                                                                + ". Message: "
                                                                + message.getAsString()
                                                                + " , Detail: "
                                                                + detail.getAsString(),
                                                "Make sure aggregation filter condition for the "
                                                                + getObjectType()
                                                                + " is correct.",
                                                null);
                            }
                        } else {
                            throw new InvalidResponseException(
                                            "Failed to retrieve records for the "
                                                            + getObjectType()
                                                            + ". Message: "
                                                            + message.getAsString()
                                                            + " , Detail: "
                                                            + detail.getAsString(),
                                            null, null);
                        }
                    }
                }
            }
        } finally {
            releseSession();
        }

        // Computed after the session is released; null means this was the last page. In delta mode
        // a "No Record found" error passes the checks above, and getOffset also returns null for
        // it.
        _offset = getOffset(response, _offset);
        if (response != null) {
            JsonArray jsonArray = response.getResults();
            if (jsonArray != null) {
                for (JsonElement result : jsonArray) {
                    JsonObject _jsonObject = (JsonObject) result
                                    .getAsJsonObject();
                    objectMap = parseJsonToMap(_jsonObject, schema);

                    // Objects of any other type are not added to the result.
                    if (objectMap != null && "account".equals(getObjectType())) {
                        Object sysIdObj = objectMap.get("sys_id");
                        if (sysIdObj != null) {
                            String userSysId = objectMap.get("sys_id").toString();
                            // In delta mode each account returned here is removed from
                            // connectionModifiedUsers. After all pages the set holds only users
                            // whose entitlements changed but who were not returned by this query.
                            if (isDeltaEnabled()) {
                                if (connectionModifiedUsers != null
                                                && !isNullOrEmpty(userSysId)) {
                                    if (connectionModifiedUsers
                                                    .contains(userSysId)) {
                                        /*
                                         * Removing this user from the cache
                                         * of users with modified
                                         * entitlements.
                                         */
                                        connectionModifiedUsers
                                                        .remove(userSysId);
                                    }
                                }
                            }

                            /*
                             * Populating roles and groups belonging to
                             * specific user.
                             */
                            if (userHasGroups != null
                                            && userHasGroups.get(
                                                            userSysId) != null) {
                                objectMap.put("groups", userHasGroups
                                                .get(userSysId));
                            }
                            if (userHasRoles != null
                                            && userHasRoles.get(
                                                            userSysId) != null) {
                                objectMap.put("roles", userHasRoles
                                                .get(userSysId));
                            }
                        }
                        // Accounts without a sys_id are still returned, just without groups and
                        // roles.
                        returnList.add(objectMap);
                    } else  if (objectMap != null && "group".equals(getObjectType())) {
                        String groupSysId = objectMap.get("sys_id").toString();
                        if (_manageRolesForGroups) {
                            /*
                             * Populating roles which belong to the group.
                             */
                            if (groupHasRoles != null && groupHasRoles
                                            .get(groupSysId) != null) {
                                objectMap.put("roles", groupHasRoles.get(
                                                groupSysId));
                            }
                        }
                        // Adding group to the list.
                        returnList.add(objectMap);
                    } else  if (objectMap != null && "role".equals(getObjectType())) {
                        String roleSysId = objectMap.get("sys_id").toString();
                        // Role-to-role containment is attached under the same
                        // _manageRolesForGroups flag used for groups.
                        if (_manageRolesForGroups) {
                            if (roleHasRoles != null && roleHasRoles
                                            .get(roleSysId) != null) {
                                objectMap.put("roles", roleHasRoles.get(
                                                roleSysId));
                            }

                        }
                        // Adding role to the list.
                        returnList.add(objectMap);
                    }
                }
            }
        }
        if (isDebugEnabled) {
            log.debug("Exiting getNextBlock()...");
        }
        return returnList;
    }
    
    /**
     * This method is used to cache users which have been either added or
     * updated to list endpoint (having systemEndpoint as endpoint) after
     * last aggregation run date with a particular entitlement.
     * 
     * @param <code>ServiceNowRestClient</code> Rest client object used to
     *            get the details given as input for request URL.
     * @param <code>String</code> systemEndpoint param specifies the table
     *            endpoint from which query will be fetched.
     * @param <code>String</code> Last aggregation run date.
     */
    @SuppressWarnings("unchecked")
    private void cacheUsersForAddedEntitlement(
                                               ServiceNowRestClient apiClient,
                                               String systemEndpoint,
                                               String lastAggDateTime) {
        if (isDebugEnabled) {
            log.debug("Entering cacheUsersForAddedEntitlement()...");
        }
        // null stands for the first page, sent as offset 0. The loop repeats until getOffset
        // reports no further page.
        Integer newOffset = null;
        do {
            String endpoint = _serviceNowTableApi + systemEndpoint;
            GetRecordsRequest request = new GetRecordsRequest(endpoint);
            // The limit must equal _pageSize, because getOffset compares the returned record count
            // against _pageSize to decide whether another page exists.
            request.addParam("sysparm_limit", _pageSize.toString());
            request.addParam("sysparm_offset", newOffset != null
                            ? newOffset.toString() : "0");
            String queryString = null;
            // For sys_user_has_role, inherited assignments are excluded unless
            // _manageInheritedRole is set. In the else branch the flag is false, giving
            // "sys_updated_on>=<lastAggDateTime>^inherited=false".
            if (endpoint.contains(_serviceNowTableApi +
                            "sys_user_has_role")) {
                if (_manageInheritedRole) {
                    queryString = "sys_updated_on" + ">=" + lastAggDateTime;
                } else {
                    queryString = "sys_updated_on" + ">=" + lastAggDateTime
                                    + "^" + "inherited" + "="
                                    + _manageInheritedRole;
                }
            } else if (endpoint.contains(_serviceNowTableApi +
                            "sys_user_grmember")) {
                queryString = "sys_updated_on" + ">=" + lastAggDateTime;
            }
            // Rewrites the account filter so it applies through the membership row's user
            // reference. Every schema attribute that follows ^, ^OR or ^NQ gets a "user." prefix.
            // Example: "active=true^department=IT" becomes "user.active=true^user.department=IT".
            if (!isNullOrEmpty(_accountFilter)) {
                // This overwrites the inherited schema field with the account schema. It stays in
                // place for any later code in this instance that reads schema.
                schema = config.getSchema("account");
                List<String> schemaList = null;
                if (schema != null) {
                    schemaList = schema.getAttributeNames();
                }
                String[] conditionalOperators = {"^", "^OR", "^NQ"};
                String actFilter = _accountFilter;
                for (String schemaElement : schemaList) {
                    for (String operator : conditionalOperators) {
                        if (actFilter.contains(operator + schemaElement)) {
                            String tempStr = actFilter.replace(operator + schemaElement,
                                            operator + "user" + "." + schemaElement);
                            actFilter = tempStr;
                        }
                    }
                }
                // The first term has no operator in front of it, so it gets its prefix here.
                actFilter = "user" + "." + actFilter;
                queryString += "^" + actFilter;
            }
            if (isDebugEnabled) {
                log.debug("Search criteria is - " + queryString);
            }
            request.addParam("sysparm_query", queryString);
            GetRecordsResponse response = null;
            response = apiClient.query(request, "");
            newOffset = getOffset(response, newOffset);
            if (response != null) {
                JsonArray jsonArray = response.getResults();
                if (jsonArray != null) {
                    for (JsonElement result : jsonArray) {
                        JsonObject completeObject = (JsonObject) result.getAsJsonObject();
                        if (completeObject != null) {
                            JsonObject jsonResult = (JsonObject) result.getAsJsonObject();
                            if (jsonResult != null) {
                                JsonElement userJsonElement = jsonResult.get("user");
                                // Rows whose group or role reference came back as a plain value
                                // rather than a reference object are skipped. An object, a JSON
                                // null or an absent field lets the row through.
                                if ("sys_user_grmember".equals(systemEndpoint)) {
                                    JsonElement groupJsonElement = jsonResult.get("group");
                                    if (groupJsonElement != null
                                                    && !groupJsonElement.isJsonObject()
                                                    && !groupJsonElement.isJsonNull()) {
                                        continue;
                                    }
                                } else if ("sys_user_has_role".equals(systemEndpoint)) {
                                    JsonElement roleJsonElement = jsonResult.get("role");
                                    if (roleJsonElement != null
                                                    && !roleJsonElement.isJsonObject()
                                                    && !roleJsonElement.isJsonNull()) {
                                        continue;
                                    }
                                }
                                if (userJsonElement != null
                                                && userJsonElement.isJsonObject()
                                                && !userJsonElement.isJsonNull()) {
                                    JsonObject user = (JsonObject) userJsonElement;
                                    JsonElement userJsonValue = user.get("value");
                                    if (!userJsonValue.isJsonNull()) {
                                        String uservalue = userJsonValue.getAsString();
                                        if (!isNullOrEmpty(uservalue)) {
                                            // The set is created lazily and accumulates across
                                            // pages and calls; nothing here clears it.
                                            if (connectionModifiedUsers != null) {
                                                connectionModifiedUsers.add(uservalue);
                                            } else {
                                                connectionModifiedUsers =
                                                                new HashSet<String>();
                                                connectionModifiedUsers.add(uservalue);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } while (newOffset != null);
        if (isDebugEnabled) {
            log.debug("Exiting cacheUsersForAddedEntitlement()...");
        }
    }

    /**
     * This method is used to cache users which have been removed from list
     * endpoint (having systemEndpoint as endpoint) after last aggregation
     * run date.
     * 
     * @param <code>ServiceNowRestClient</code> Rest client object used to
     *            get the details given as input for request URL.
     * @param <code>String</code> systemEndpoint param specifies the table
     *            endpoint from which query will be fetched.
     * @param <code>String</code> Last aggregation run date.
     */
    private void cacheUsersForRemovedEntitlement(
                                                 ServiceNowRestClient apiClient,
                                                 String systemEndpoint,
                                                 String lastAggDateTime) {
        if (isDebugEnabled) {
            log.debug("Entering cacheUsersForRemovedEntitlement()...");
        }

        Integer newOffset = null;
        do {
            // Deleted membership rows are read from the deletion audit table, filtered by
            // tablename to the membership table. The deleted record itself is the XML in the
            // "payload" field.
            String endpoint = _serviceNowTableApi + "sys_audit_delete";
            GetRecordsRequest request = new GetRecordsRequest(endpoint);
            request.addParam("sysparm_query", "sys_updated_on" + ">="
                            + lastAggDateTime + "^" + "tablename" + "="
                            + systemEndpoint);
            request.addParam("sysparm_limit",
                            _pageSize.toString());
            request.addParam("sysparm_offset",
                            newOffset != null ? newOffset.toString() : "0");
            GetRecordsResponse response = null;
            // Missing access is only logged. The response stays null, getOffset returns null and
            // the loop ends with no removed users cached.
            try {
                response = apiClient.query(request, "");
            } catch (InsufficientPermissionException e) {
                log.warn(e.getMessage());
            }

            newOffset = getOffset(response, newOffset);
            if (response != null) {
                JsonArray jsonArray = response.getResults();
                if (jsonArray != null) {
                    for (JsonElement result : jsonArray) {
                        JsonObject jsonResult = (JsonObject) result
                                        .getAsJsonObject();
                        JsonPrimitive jsonPri = (JsonPrimitive) jsonResult
                                        .getAsJsonPrimitive("payload");
                        String payloadString = jsonPri.getAsString();
                        if (!isNullOrEmpty(payloadString)) {
                            try {
                                JSONObject objUser = null;
                                JSONObject entitlementRecord = null;
                                // org.json turns the XML payload into nested objects keyed by
                                // element name, so the deleted record sits under its table name.
                                // An element with attributes becomes an object with its text under
                                // "content". A bare element becomes a plain value, and the checks
                                // below then skip it.
                                JSONObject xmlJSONObj = XML.toJSONObject(payloadString);
                                if (systemEndpoint.equals("sys_user_has_role")) {
                                    if (xmlJSONObj != null
                                                    && xmlJSONObj
                                                                    .optJSONObject(
                                                                                    "sys_user_has_role") != null) {
                                        entitlementRecord = xmlJSONObj
                                                        .getJSONObject(
                                                                        "sys_user_has_role");
                                    }
                                } else if (systemEndpoint
                                                .equals("sys_user_grmember")) {
                                    if (xmlJSONObj != null
                                                    && xmlJSONObj
                                                                    .optJSONObject(
                                                                                    "sys_user_grmember") != null) {
                                        entitlementRecord = xmlJSONObj
                                                        .getJSONObject(
                                                                        "sys_user_grmember");
                                    }
                                }
                                // Only a user element that parsed to an object with non-null
                                // "content" yields a sys_id.
                                if (entitlementRecord != null
                                                && entitlementRecord
                                                                .optJSONObject(
                                                                                "user") != null) {
                                    objUser = entitlementRecord.getJSONObject(
                                                    "user");
                                    if (objUser != null
                                                    && !objUser.isNull(
                                                                    "content")) {
                                        // toString is needed because org.json may have converted
                                        // numeric-looking content to a number.
                                        String user_sys_id = objUser.get(
                                                        "content").toString();
                                        if (!isNullOrEmpty(
                                                        user_sys_id)) {
                                            if (connectionRemovedUsers != null) {
                                                connectionRemovedUsers.add(
                                                                user_sys_id);
                                            } else {
                                                connectionRemovedUsers =
                                                                new HashSet<String>();
                                                connectionRemovedUsers.add(
                                                                user_sys_id);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException ex) {
                                // One payload that cannot be parsed aborts the whole cache build
                                // instead of skipping that row.
                                throw new InvalidResponseException(
                                                "Failed to parse response. Failed to create users cache whose entitlements were removed after the last aggregation benchmark date. "
                                                                + ex.getMessage(),
                                                null, ex);
                            }
                        }
                    }
                }
            }
        } while (newOffset != null);
        if (isDebugEnabled) {
            log.debug("Exiting from cacheUsersForRemovedEntitlement()...");
        }
    }

    /**
     * This method is used to make a map containing required attributes
     * specified in the schema.
     * 
     * @param <code>JsonObject</code>
     * @param <code>Schema</code>
     * @return Map<String, Object>
     * @exception InvalidConfigurationException if no schema attributes are
     *            defined.
     */
	@SuppressWarnings("unchecked")
	private Map<String, Object> parseJsonToMap(JsonObject userMap,
			Schema schema) {
		
		if (isDebugEnabled) {
            log.debug("Entering parseJsonToMap()...");
        }
        // Throws rather than returning an empty map, so a missing or empty schema stops the
        // aggregation.
        if (schema == null || isEmpty(schema.getAttributes())) {
            throw new InvalidConfigurationException(
                            "Schema not defined for " + objectType + ".",
                            "Furnish the " + objectType
                                            + " schema in the application configuration.",
                            null);
        }
        Map<String, Object> returnMap = new HashMap<>();
        for (Schema.Attribute att : schema.getAttributes()) {
            String attName = att.getName();
            Object attVal = userMap.get(attName);
            if (!isNullOrEmpty(attName) && attVal != null
                            && !(attVal instanceof JsonNull)) {
                if (attVal instanceof JsonObject) {
                    JsonObject json = (JsonObject) attVal;
                    // Reference fields come back as objects holding "value" and, depending on
                    // sysparm_display_value, "display_value". The comparison is case-insensitive.
                    // "false" stores value and "true" stores display_value. "all" stores
                    // display_value except for attributes listed in useSysIdReference, which keep
                    // value. Any other setting drops reference attributes entirely.
                    if (_sysparmDisplayValue.equalsIgnoreCase("false")) {
                        JsonElement value = json.get("value");
                        if (value != null && !value.isJsonNull()
                                        && !isNullOrEmpty(value.getAsString())) {
                            returnMap.put(attName, value.getAsString());
                        }
                    } else if (_sysparmDisplayValue.equalsIgnoreCase("true")
                                    || _sysparmDisplayValue.equalsIgnoreCase(
                                                    "all")) {
                        JsonElement value = null;
                        List<String> sysidParamList = (List<String>) config
                                        .getAttribute("useSysIdReference");
                        if (sysidParamList != null
                                        && sysidParamList.contains(attName)
                                        && _sysparmDisplayValue.equalsIgnoreCase("all")) {
                            value = json.get("value");
                        } else {
                            value = json.get("display_value");
                        }
                        if (value != null && !value.isJsonNull()
                                        && !isNullOrEmpty(value.getAsString())) {
                            returnMap.put(attName, value.getAsString());
                        }
                    }
                } else {
                    String val = userMap.get(attName).getAsString();
                    // Blank or whitespace-only values are left out of the map rather than stored
                    // as empty strings.
                    if (!isNullOrEmpty(val)) {
                        returnMap.put(attName, val);
                    }
                    
                    // Any non-empty active value other than exactly "true" sets *disabled*, so
                    // "false", "0" and "TRUE" all disable. locked_out only locks on exactly
                    // "true".
                    if (attName.equals("active")) {
                        if (!isNullOrEmpty(val) && !val.equals("true")) {
                            returnMap.put("*disabled*", true);
                        }
                    } else if (attName.equals("locked_out")) {
                        if (!isNullOrEmpty(val) && val.equals("true")) {
                            returnMap.put("*locked*", true);
                        }
                    }
                }

            }

        }
        if (isDebugEnabled) {
            log.debug("User map is - " + returnMap);
            log.debug("Exiting parseJsonToMap()...");
        }
        return returnMap;
    }

    /**
     * To calculate the next offset for pagination.
     * 
     * @param <code>GetRecordsResponse</code> Response of the get request.
     * @param <code>Integer</code> Offset of response.
     * @return Integer.
     */
    private Integer getOffset(GetRecordsResponse response,
                              Integer offset) {

        if (isDebugEnabled) {
            log.debug("Entering getOffset()...");
        }
        Integer newOffset = null;
        Integer resultSize = null;
        // A null response yields null, which ends every paging loop that calls this.
        if (response != null) {
            JsonObject error = response.getError();
            if (error != null) {
                JsonElement message = error.get("message");
                JsonElement detail = error.get("detail");
                if (message == null || detail == null) {

                    throw new InvalidResponseException(
                                    "Failed to retrieve offset of the next page.",
                                    null, null);
                } else {
                    // In delta mode "No Record found" is only warned about and returns null. Any
                    // other error, or this one in a full aggregation, throws.
                    if (isDeltaEnabled() && message.getAsString().equals("No Record found")) {
                        if (isWarnEnabled) {
                            log.warn("Failed to retrieve offset of the next page. Message: "
                                            + message.getAsString()
                                            + " , Detail: "
                                            + detail.getAsString());
                        }

                    } else {
                        throw new InvalidResponseException(
                                        "Failed to retrieve offset of the next page. Message: "
                                                        + message.getAsString()
                                                        + " , Detail: "
                                                        + detail.getAsString(),
                                        null, null);
                    }
                }
            } else {
                // next offset will get increased by pageSize
                resultSize = response.getRecordsCount(); 
                // Only a page of exactly _pageSize rows advances the offset, by that row count.
                // Example: with pageSize 100, offset 200 gives 300, and a first full page gives
                // 100. A shorter page, a larger one or a missing count returns null and ends
                // paging. An exactly full last page therefore always costs one more request.
                if (resultSize != null) {
                    if (resultSize.equals(_pageSize)) {
                        if (offset == null) {
                            newOffset = resultSize;
                        } else {
                            newOffset = offset.intValue() + resultSize.intValue();
                        }
                    } else {
                    	if (resultSize.intValue() < _pageSize.intValue()) {
                    		newOffset = null;
                    	}
                    }
                } else {
                    newOffset = null;
                }
            }
        }
        if (isDebugEnabled) {
            log.debug("Exiting getOffset()...");
        }

        return newOffset;
    }
    
    /**
     * Utility function to check whether string is empty or null.
     * 
     * @param <code>String</code> To check string is null or empty
     * @return boolean
     */
    public static boolean isNullOrEmpty(String str) {

        // Whitespace-only strings count as empty.
        return null == str || str.trim().length() == 0;
    }
    
    /**
     * Utility function to check whether collection is empty or null.
     * 
     * @param <code>Collection<?></code> 
     * @return boolean
     */
    public static boolean isEmpty(Collection<?> collection) {
        // A null collection counts as empty.
        return (collection != null) ? collection.isEmpty() : true;
    }

    /**
     * Utility function to check whether map is empty or null.
     * 
     * @param <code>Map<K, V></code> 
     * @return boolean
     */
    public static boolean isEmpty(Map<?, ?> map) {
        // A null map counts as empty.
        return (map != null) ? map.isEmpty() : true;
    }
    
    /**
     * Utility function to cache which log levels are enabled.
     */
    private void getLoggingInfo() {

        // Until this runs the flags stay false, and every debug and warn message guarded by them
        // is suppressed.
        isDebugEnabled = log.isDebugEnabled();
        isErrorEnabled = log.isErrorEnabled();
        isWarnEnabled = log.isWarnEnabled();
    }

}
