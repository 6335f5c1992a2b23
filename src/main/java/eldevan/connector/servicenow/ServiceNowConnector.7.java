package eldevan.connector.servicenow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.InvalidResponseException;
import eldevan.connector.servicenow.request.GetRecordsRequest;
import eldevan.connector.servicenow.response.GetRecordsResponse;

import org.apache.commons.logging.Log;

/**
 * Aggregates ServiceNow accounts, groups and roles through table queries, pages results by
 * _pageSize and keeps membership tables in in-memory maps.
 */
public class ServiceNowConnector extends AbstractConnector {


    /**
     * CONFIGURATION FOR SERVICENOW APPLICATION
     */
    private String _authType;

    private ServiceNowRestClient snowClient;
    /**
     * Cache maps user sys_id to the sys_ids of the roles assigned to that user.
     */
    private Map<String,List<String>> userHasRoles;
    /**
     * Cache maps user sys_id to the sys_ids of the user's groups.
     */
    private Map<String,List<String>> userHasGroups;
    /**
     * Cache maps group sys_id to the sys_ids of the group's roles.
     */
    private Map<String,List<String>> groupHasRoles;
    /**
     * Cache maps role sys_id to the sys_ids of the roles it contains.
     */
    private Map<String,List<String>> roleHasRoles;

    /**
     *  Includes sys_id of modified and removed connections
     */
    private Set<String> connectionModifiedUsers;

    /**
     * Filled during delta aggregation and then merged into connectionModifiedUsers.
     */
    private Set<String> connectionRemovedUsers;

    private boolean isDebugEnabled;

    private boolean _manageRolesForGroups;


    /*
     * Set of property used for aggregation in ServiceNow
     */
    private String _serviceNowTableApi;

    private String _sysparmDisplayValue;
    private String _sysparmFields;
    private String _sysparmView;
    private Integer _offset;
    /**
     * Must be set before any query. It is sent as sysparm_limit and caps the page built in
     * getConnectionModifiedUsers.
     */
    private Integer _pageSize;
    private String _sysparmExcludeReferenceLink;
    private String _accountFilter;
    private String _groupFilter;
    private String _roleFilter;

    private boolean _manageInheritedRole;

    private static Log log;


    /**
     * Get a list of users whose group/role membership is changed when the group/role permissions are
     * changed
     * @param response Aggregation response
     * @return List of users whose entitlement is changed
     */
    private List<Map<String, Object>> getConnectionModifiedUsers(List<Map<String, Object>> response) {
        if (isDebugEnabled) {
            log.debug("Entering modifyUsersConnection()...");
        }
        Map<String, Object> objectMap = null;
        for (Iterator<String> userSysId = connectionModifiedUsers.iterator(); userSysId.hasNext(); ) {
            objectMap = new HashMap<>();
            String accountId = userSysId.next();
            // Users are appended only until the page holds _pageSize entries. The rest stay in
            // connectionModifiedUsers for a later call, because each emitted user is removed from
            // the set below.
            if (response.size() != _pageSize) {
                // An empty sys_id is skipped but never removed, so it stays in the set.
                if (!accountId.isEmpty()) {
                    if (userHasGroups != null && userHasGroups.get(accountId) != null){
                        objectMap.put("groups", userHasGroups.get(accountId));
                    } else {
                        // The key is written even when the cache has no entry, so every emitted
                        // map carries both "groups" and "roles", possibly null.
                        objectMap.put("groups", null);
                    }
                    if (userHasRoles != null && userHasRoles.get(accountId) != null){
                        objectMap.put("roles", userHasRoles.get(accountId));
                    } else {
                        objectMap.put("roles", null);
                    }
                    objectMap.put("sys_id", accountId);
                    // These entries carry only sys_id and membership lists, flagged as incomplete
                    // and as final updates rather than full account records.
                    objectMap.put("incomplete", true);
                    objectMap.put("finalUpdate", true);
                    response.add(objectMap);
                    // Removing through the iterator keeps the loop valid and stops a user being
                    // emitted on two pages.
                    userSysId.remove();
                }
            } else {
                break;
            }
        }
        if (isDebugEnabled) {
            log.debug("Exiting modifyUsersConnection()...");
        }
        return response;
    }

    /**
     * Initializes the cache
     */
    private void createCaches() {
        if (isDebugEnabled) {
            log.debug("Entering createCaches()...");
        }
        // Each cache is built only while still null, so it is fetched once per connector instance
        // and reused across pages. It is built only when the schema lists the matching attribute.
        if ("account".equals(getObjectType())) {
            schema = config.getSchema("account");
            List<String> accountSchemaAttributes = null;
            if (schema != null) {
                accountSchemaAttributes = schema.getAttributeNames();
            }
            if (userHasGroups == null && accountSchemaAttributes != null && accountSchemaAttributes.contains("groups")) {
                String sysUserGroupUrl = getEndPointUrl("sys_user_grmember");
                userHasGroups = initializeCache(sysUserGroupUrl);
            }
            if (userHasRoles == null && accountSchemaAttributes != null && accountSchemaAttributes.contains("roles")) {
                String sysUserRoleUrl = getEndPointUrl("sys_user_has_role");
                userHasRoles = initializeCache(sysUserRoleUrl);
            }
        } else if ("group".equals(getObjectType())) {
            if (_manageRolesForGroups && groupHasRoles == null) {
                schema = config.getSchema("group");
                List<String> groupSchemaAttributes = null;
                if (schema != null) {
                    groupSchemaAttributes = schema.getAttributeNames();
                }
                // The URL is built even when the group schema has no "roles" attribute; in that
                // case groupHasRoles stays null.
                String sysGroupRoleUrl = getEndPointUrl("sys_group_has_role");
                if (groupSchemaAttributes != null && groupSchemaAttributes.contains("roles")) {
                    groupHasRoles = initializeCache(sysGroupRoleUrl);
                }
            }
        } else if ("role".equals(getObjectType())) {
            // Role containment is gated by the same _manageRolesForGroups flag as group roles.
            if (_manageRolesForGroups && roleHasRoles == null) {
                String sysRoleContainsRoleUrl = getEndPointUrl("sys_user_role_contains");
                roleHasRoles = initializeCache(sysRoleContainsRoleUrl);
            }
        }

        if(isDeltaEnabled()){
            String lastAggDateTime = config.getString("lastAggrgationDateTime");
            // This uses whichever schema was last assigned; in the account branch that is the
            // account schema.
            List<String> accountSchemaAttributes = schema.getAttributeNames();
            if(accountSchemaAttributes.contains("groups")){
                cacheUsersForAddedEntitlement(snowClient, "sys_user_grmember", lastAggDateTime);
                cacheUsersForRemovedEntitlement(snowClient, "sys_user_grmember", lastAggDateTime);
            }
            if(accountSchemaAttributes.contains("roles")){
                cacheUsersForAddedEntitlement(snowClient, "sys_user_has_role", lastAggDateTime);
                cacheUsersForRemovedEntitlement(snowClient, "sys_user_has_role", lastAggDateTime);
            }

            /* Remove the removed users that are not satisfying the filter criteria from the collections
               connectionRemovedUsers and connectionModifiedUsers
             */
            if(!isNullOrEmpty(_accountFilter)){
                // A removed user is dropped only when the filter query returns the error message
                // "No Record found". A null response or any other error keeps the user.
                for(Iterator<String> iterator = connectionRemovedUsers.iterator(); iterator.hasNext();){
                    String userSysID = iterator.next();
                    GetRecordsResponse filterCheckResponse = checkFilterCriteria(snowClient,userSysID);
                    if (filterCheckResponse != null) {
                        JsonObject error = filterCheckResponse.getError();
                        if (error != null) {
                            JsonElement message = error.get("message");
                            if(message.getAsString().equals("No Record found")){
                                if(isDebugEnabled){
                                    log.debug("The user '" + userSysID + "' does not satisfy the filter criteria, hence not considered in the connection removed list.");
                                }
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        // Removed users are merged into the modified set, so getConnectionModifiedUsers emits them
        // with whatever memberships the caches still hold.
        if(!isEmpty(connectionRemovedUsers)){
            connectionModifiedUsers.addAll(connectionRemovedUsers);
        }

        if (isDebugEnabled) {
            log.debug("Exiting createCaches()...");
        }
    }

    /**
     * Check whether the user satisfies the filter criteria
     * @param apiClient The instance to ServiceNowRestClient class
     * @param userSysID The sys ID that is user details to be checked
     * @return The JSON object containing the details of the user
     */
    private GetRecordsResponse checkFilterCriteria(ServiceNowRestClient apiClient, String userSysID)
    {
        if (isDebugEnabled) {
            log.debug("Entering checkFilterCriteria()...");
        }
        String url = getEndPointUrl("sys_user");
        GetRecordsRequest getRequest = new GetRecordsRequest(url);
        // Example: filter "active=true" and sys_id "abc" give "active=true^sys_id=abc", where "^"
        // joins both conditions with AND.
        String queryParameter = _accountFilter + "^" + "sys_id" + "=" + userSysID;
        getRequest.addParam("sysparm_query", queryParameter);
        if(isDebugEnabled){
            log.debug("Search criteria is - " + queryParameter);
        }
        GetRecordsResponse response = null;
        response = apiClient.query(getRequest, "");
        if (isDebugEnabled) {
            log.debug("Exiting checkFilterCriteria()...");
        }
        return response;
    }

    /**
     * initializes cache based on the end point url
     * @param endPointUrl - end point URL
     * @return cache based on the end point URL
     */
    private HashMap<String, List<String>> initializeCache(String endPointUrl) {
        if (isDebugEnabled) {
            log.debug("Entering initializeCache()...");
        }
        GetRecordsResponse response;
        HashMap<String, List<String>> cacheMap = new HashMap<>();

        // null marks the first page. getOffset returns the next offset, or null when no page
        // remains, which ends the loop.
        Integer offset = null;

        do {
            GetRecordsRequest getRequest = new GetRecordsRequest(endPointUrl);

            getRequest.addParam("sysparm_limit", _pageSize.toString());
            getRequest.addParam("sysparm_offset", ((offset != null)?offset.toString(): "0"));
            if (endPointUrl.contains(_serviceNowTableApi + "sys_user_has_role")) {
                getRequest.addParam("sysparm_fields", "role.sys_id,user.sys_id");
                // When inherited roles are not managed, only rows with inherited=false are
                // fetched.
                if (!_manageInheritedRole) {
                    getRequest.addParam("sysparm_query", "inherited="+_manageInheritedRole);
                }
            } else if (endPointUrl.contains(_serviceNowTableApi + "sys_user_grmember")) {
                getRequest.addParam("sysparm_fields", "group.sys_id,user.sys_id");
            } else if (endPointUrl.contains(_serviceNowTableApi + "sys_group_has_role")) {
                getRequest.addParam("sysparm_fields", "group.sys_id,role.sys_id");
                // String concatenation makes this the literal query "granted_by=null".
                getRequest.addParam("sysparm_query", "granted_by=" + null);
            } else if (endPointUrl.contains(_serviceNowTableApi + "sys_user_role_contains")) {
                getRequest.addParam("sysparm_fields", "contains.sys_id,role.sys_id");
            }

            // For OAuth2 the REST service is obtained again before every page, not once per cache.
            if(_authType.equals("OAuth2")){
                getRestService();
            }
            // The session is held only around the query. The finally block releases it even when
            // an error is thrown below.
            holdSession();
            try {
                response = null;
                response = snowClient.query(getRequest, "");
                if (response!=null) {
                    JsonObject error = response.getError();
                    if (error != null) {
                        JsonElement messageObj = error.get("message");
                        JsonElement detailObj = error.get("detail");
                        if (messageObj != null && detailObj != null ) {
                            // Only this exact message and detail pair is reported as a
                            // configuration problem. Any other error with both fields becomes a
                            // response error.
                            if ("No Record found".equalsIgnoreCase(messageObj.getAsString()) && "Records matching query not found. Check query parameter or offset parameter".equalsIgnoreCase(detailObj.getAsString())) {
                                throw new InvalidConfigurationException("Failed to initialize the group or role membership cache. Message: " + messageObj.getAsString() + " , Detail: " + detailObj.getAsString(), "Make sure aggregation filter condition for the group or role are correct.", null);
                            }
                            throw new InvalidResponseException("Failed to initialize the group or role membership cache. Message: " + messageObj.getAsString() + " , Detail: " + detailObj.getAsString(), null, null);
                        }
                        // An error missing message or detail still aborts the whole cache build.
                        throw new InvalidResponseException("Failed to initialize the group or role membership cache.", null, null);
                    }
                }
            } finally {
                releseSession();
            }

            offset = getOffset(response,offset);

            JsonArray results = response.getResults();
            if (results != null) {
                for(JsonElement result: results) {
                    JsonObject resultObj = result.getAsJsonObject();
                    if (resultObj != null) {
                        // Rows missing either id are skipped. Duplicate rows are kept, so a list
                        // can hold the same id twice.
                        if (endPointUrl.contains(_serviceNowTableApi + "sys_user_has_role")){
                            // Role cache initialization
                            JsonElement roleIdObject = resultObj.get("role.sys_id");
                            JsonElement userIdobject = resultObj.get("user.sys_id");
                            if (roleIdObject != null && userIdobject != null) {
                                String roleId = roleIdObject.getAsString();
                                String userId = userIdobject.getAsString();
                                if ((!isNullOrEmpty(userId)) && (!isNullOrEmpty(roleId))) {
                                    if(cacheMap.get(userId) != null){
                                        List<String> roles = cacheMap.get(userId);
                                        roles.add(roleId);
                                        cacheMap.put(userId,roles);
                                    } else {
                                        List<String> roles = new ArrayList<>();
                                        roles.add(roleId);
                                        cacheMap.put(userId,roles);
                                    }
                                }
                            }
                        } else if (endPointUrl.contains(_serviceNowTableApi + "sys_user_grmember")) {
                            // Group cache initialization

                            JsonElement groupIdObject = resultObj.get("group.sys_id");
                            JsonElement userIdobject = resultObj.get("user.sys_id");
                            if (groupIdObject != null && userIdobject != null) {
                                String groupId = groupIdObject.getAsString();
                                String userId = userIdobject.getAsString();
                                if ((!isNullOrEmpty(userId)) && (!isNullOrEmpty(groupId))) {
                                    if(cacheMap.get(userId) != null){
                                        List<String> groups = cacheMap.get(userId);
                                        groups.add(groupId);
                                        cacheMap.put(userId,groups);
                                    } else {
                                        List<String> groups = new ArrayList<>();
                                        groups.add(groupId);
                                        cacheMap.put(userId,groups);
                                    }
                                }
                            }
                        } else if (endPointUrl.contains(_serviceNowTableApi + "sys_group_has_role")) {
                            // Group role cache initialization

                            JsonElement groupObj = resultObj.get("group.sys_id");
                            JsonElement roleObj = resultObj.get("role.sys_id");
                            if (groupObj != null && roleObj != null) {
                                String groupId = groupObj.getAsString();
                                String roleId = roleObj.getAsString();
                                if ((!isNullOrEmpty(groupId)) && (!isNullOrEmpty(roleId))) {
                                    if (cacheMap.get(groupId) != null) {
                                        List<String> roles = cacheMap.get(groupId);
                                        roles.add(roleId);
                                        cacheMap.put(groupId, roles);
                                    } else {
                                        List<String> roles = new ArrayList<>();
                                        roles.add(roleId);
                                        cacheMap.put(groupId, roles);
                                    }
                                }
                            }
                        } else if (endPointUrl.contains(_serviceNowTableApi + "sys_user_role_contains")) {
                            // Contained role cache initialization

                            JsonElement containsRoleObj = resultObj.get("contains.sys_id");
                            JsonElement roleObj = resultObj.get("role.sys_id");
                            if (containsRoleObj != null && roleObj != null) {
                                String containsRoleId = containsRoleObj.getAsString();
                                String roleId = roleObj.getAsString();
                                if ((!isNullOrEmpty(containsRoleId)) && (!isNullOrEmpty(roleId))) {
                                    // Here the key is the parent role and the list holds the roles
                                    // it contains, unlike the other caches, which are keyed by
                                    // user or group.
                                    if (cacheMap.get(roleId) != null) {
                                        List<String> roles = cacheMap.get(roleId);
                                        roles.add(containsRoleId);
                                        cacheMap.put(roleId, roles);
                                    } else {
                                        List<String> roles = new ArrayList<>();
                                        roles.add(containsRoleId);
                                        cacheMap.put(roleId, roles);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } while(offset != null);

        if (isDebugEnabled) {
            log.debug("Exiting initializeCache()...");
        }
        return cacheMap;
    }

    /**
     * Create GetRequest for the query api for servicenow
     * @return GetRecordsRequest Instance
     */
    private GetRecordsRequest createQueryRequest() {
        if (isDebugEnabled) {
            log.debug("Entering createQueryRequest()...");
        }
        String sysUserUrl = null;
        GetRecordsRequest getRequest = null;
        if ("account".equals(getObjectType())) {
            sysUserUrl = getEndPointUrl("sys_user");
            getRequest = new GetRecordsRequest(sysUserUrl);
            String requestParameter = null;

            // If delta aggregation is enabled then modify the sysparm query (sysparm_query)
            // to fetch the records from last aggregation date
            if(isDeltaEnabled()){
                String lastAggDateTime = config.getString("lastAggrgationDateTime");
                if(!isNullOrEmpty(_accountFilter)){
                    requestParameter = _accountFilter + "^" + "sys_updated_on" + ">" + "="+ lastAggDateTime;
                } else {
                    requestParameter = "sys_updated_on>=" + lastAggDateTime;
                }
            } else if (!isNullOrEmpty(_accountFilter)){
                requestParameter = _accountFilter;
            }
            if(!isNullOrEmpty(requestParameter)){
                getRequest.addParam("sysparm_query", requestParameter);
            }

            // Assigning schema here changes the shared field that later code reads.
            schema = config.getSchema("account");
        } else if ("group".equals(getObjectType())) {
            String sysUserGroupUrl = getEndPointUrl("sys_user_group");
            getRequest = new GetRecordsRequest(sysUserGroupUrl);
            if(!isNullOrEmpty(_groupFilter)){
                getRequest.addParam("sysparm_query", _groupFilter);
            }
            schema = config.getSchema("group");
        } else if ("role".equals(getObjectType())){
            String sysUserRoleUrl = getEndPointUrl("sys_user_role");
            getRequest = new GetRecordsRequest(sysUserRoleUrl);
            if(!isNullOrEmpty(_roleFilter)){
                getRequest.addParam("sysparm_query", _roleFilter);
            }
            schema = config.getSchema("role");
        } else {
            // Any other object type fails before paging parameters are added.
            throw new InvalidRequestException("Invalid object type detected.", "Provide Account, Group or Role as an object type for the aggregation operation.", null);
        }

        getRequest.addParam("sysparm_limit", _pageSize.toString());
        // The offset defaults to 0 when _offset is unset.
        getRequest.addParam("sysparm_offset", ((_offset != null)?_offset.toString(): "0"));
        getRequest.addParam("sysparm_display_value", _sysparmDisplayValue);
        if(!isNullOrEmpty(_sysparmExcludeReferenceLink)){
            getRequest.addParam("sysparm_exclude_reference_link",_sysparmExcludeReferenceLink);
        }
        if(!isNullOrEmpty(_sysparmFields)){
            // sys_id and user_name are appended only when absent, for every object type. The field
            // itself is updated, so later calls append nothing further.
            if (!_sysparmFields.contains("sys_id")) {
                _sysparmFields +=",sys_id";
            }
            if (!_sysparmFields.contains("user_name")) {
                _sysparmFields +=",user_name";
            }
            getRequest.addParam("sysparm_fields", _sysparmFields);
        }
        if(!isNullOrEmpty(_sysparmView)){
            getRequest.addParam("sysparm_view",_sysparmView);
        }

        if (isDebugEnabled) {
            log.debug("Exiting createQueryRequest()...");
        }
        return getRequest;
    }
}
