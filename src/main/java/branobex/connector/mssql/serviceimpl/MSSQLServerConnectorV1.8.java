package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.util.JDBCUtil;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningResult;

/**
 * Extends JDBCConnector to provision SQL Server logins and database users. Role and user values
 * use the form "name@scope", where scope is a database name or the value held in serverName for
 * server-level roles.
 */
public class MSSQLServerConnectorV1 extends JDBCConnector {

    JDBCConnector.JDBCObjectIterator iterator;
    private static final Log _log = LogFactory.getLog(MSSQLServerConnectorV1.class);
    private HashSet<String> _priviledgedDBList;
    // in this HashMap, key will have attribute request and value will have
    // role name, or a list of roles
    private HashMap<AttributeRequest, Object> _databaseRoleList;
    private String serverName;
    private boolean _databaseRolesFlag;
    private List<String> _returnedPlanList;

    /*-----------------------------------------------------------------------
      Database Role List related methods.
    -----------------------------------------------------------------------*/

    private void parseRoleList(Connection connection, String entity, HashMap<AttributeRequest, Object> roleListHashMap,
                               String entityType)
            throws ConnectorException {
        if (_log.isDebugEnabled()) {
            _log.debug("Enter in parseRoleList ");
        }
        String roleName = null;
        String roleType = null;
        String error = null;
        List valueList = new ArrayList();
        AttributeRequest attributeRequestKey = null;
        StringBuilder errorBuilder = new StringBuilder();
        try {

            // Only the part before the first "@" is used as the login or user name in role
            // statements.
            if (entity.contains("@")) {
                int delimiterIndex = entity.indexOf("@");
                entity = entity.substring(0, delimiterIndex);
            }

            // Iterate over role list
            for (Map.Entry entry : roleListHashMap.entrySet()) {
                errorBuilder = new StringBuilder();
                List roleList = new ArrayList();

                int addRoleListSize = 0;
                attributeRequestKey = (AttributeRequest) entry.getKey();
                Operation opName = attributeRequestKey.getOperation();
                String operationName = opName.name();

                Object value = entry.getValue();
                if (value instanceof String) {
                    roleList.add((String) value);
                } else if (value instanceof List) {
                    valueList = (List) value;
                    if (!valueList.isEmpty()) {
                        for (int i = 0; i < valueList.size(); i++) {
                            roleList.add((String) valueList.get(i));
                        }
                    }
                }
                addRoleListSize = roleList.size();
                for (int i = 0; i < addRoleListSize; i++) {
                    errorBuilder = new StringBuilder();
                    roleName = (String) roleList.get(i);
                    if (roleName != null) {
                        if (roleName.contains("@")) {
                            int delimiterIndex = roleName.indexOf("@");
                            // Only the first "@" splits the value. "db_owner@sales@x" gives name
                            // "db_owner" and type "sales@x".
                            roleType = roleName.substring(delimiterIndex + 1, (roleName.length()));
                            roleName = roleName.substring(0, delimiterIndex);
                        } else {
                            errorBuilder.append("Role name is wrong,");
                        }
                        // Role name and its database (or server) must both be known.
                        if ((roleType != null) && (roleName != null)) {

                            // A role applies directly only when its scope equals the entity type
                            // passed in. For a database user that is the database name, and for a
                            // login it is the server type.
                            if (entityType.equals(roleType)) {
                                // Membership of the public role is fixed in SQL Server. The
                                // request gets a warning instead of a failure, and the remaining
                                // roles are still processed.
                                if (roleName.equalsIgnoreCase("public")) {
                                    ProvisioningResult pr = new ProvisioningResult();
                                    pr.addWarning("Membership of the public role cannot be changed. ");
                                    attributeRequestKey.setResult(pr);
                                    continue;
                                }
                                if (operationName.equalsIgnoreCase("Add")) {
                                    addRoleToLogin(connection, attributeRequestKey, roleName, entity, roleType);
                                } else if (operationName.equalsIgnoreCase("Remove")) {

                                    removeRoleFromLogin(connection, attributeRequestKey, roleName, entity, roleType);
                                }
                            } else if (serverName.equals(entityType)) {
                                // Add database roles to user

                                /** In below HashMap , key is attribute request and Value is rolename **/
                                _databaseRoleList = new HashMap<AttributeRequest, Object>();
                                // The map is rebuilt here, so only the last server-scoped role
                                // seen stays queued for createDBUsersToAssignDatabaseRoles. The
                                // value is put back into "role@database" form so that
                                // getAllDBRolesForSingleDBUser can match it by database.
                                _databaseRoleList.put(attributeRequestKey, roleName + "@" + roleType);
                                _databaseRolesFlag = true;
                                // Any database user created from here calls parseRoleList again
                                // with the database as entityType. That second pass takes the
                                // branch above rather than this one.
                                createDBUsersToAssignDatabaseRoles(connection, entity);

                            } else {
                                errorBuilder.append(" ");
                                errorBuilder.append(roleName);
                                errorBuilder.append(" is not valid role for account ");
                                errorBuilder.append(entity);
                                errorBuilder.append(" ");
                                // This drops the single trailing space appended just before it.
                                // With role "r" and account "a", " r is not valid role for account
                                // a " becomes " r is not valid role for account a".
                                error = errorBuilder.toString().substring(0, errorBuilder.length() - 1);
                                ProvisioningResult provisioningResult = new ProvisioningResult();
                                provisioningResult.setStatus(ProvisioningResult.STATUS_FAILED);
                                provisioningResult.addError(error);
                                attributeRequestKey.setResult(provisioningResult);
                                continue;
                            }
                        } else {
                            errorBuilder
                                    .append(" Either proper name or database not provided for role, name provided is ");
                            errorBuilder.append(entity);
                            errorBuilder.append(" And database provided is");
                            errorBuilder.append(roleType);
                            errorBuilder.append(" ");
                        }
                    } else {
                        errorBuilder.append(" valid role is not provided, role provided is ");
                        errorBuilder.append(roleName);
                        errorBuilder.append(" ");
                    }
                    if (!Util.isNothing(errorBuilder.toString())) {
                        // The last character is cut off because every error fragment ends with a
                        // separator.
                        error = errorBuilder.toString().substring(0, (errorBuilder.length()) - 1);
                        ProvisioningResult provisioningResult = new ProvisioningResult();
                        provisioningResult.setStatus(ProvisioningResult.STATUS_FAILED);
                        provisioningResult.addError(error);
                        attributeRequestKey.setResult(provisioningResult);
                    }
                }
            }
        } catch (Exception e) {
            if (_log.isDebugEnabled()) {
                _log.debug("Exception occured.", e);
            }
            errorBuilder.append(e.toString());
            errorBuilder.append(",");
        }
    }

    /**
     * Pulls the queued database roles whose "@" scope matches database_name, case-insensitively.
     * Matching String entries are removed from _databaseRoleList so that a later database does not
     * take them again.
     */
    private HashMap<AttributeRequest, Object> getAllDBRolesForSingleDBUser(String database_name)
            throws ConnectorException {

        if (_log.isDebugEnabled()) {
            _log.debug("Enter in getAllDBRolesForSingleDBUser ");
        }
        List roleNameList = new ArrayList();
        HashMap<AttributeRequest, Object> databaseRoleMap = new HashMap<AttributeRequest, Object>();
        HashMap<AttributeRequest, Object> tempDBRoleList = new HashMap<AttributeRequest, Object>();
        String roleType = null;
        // The method iterates over a copy so that removing from _databaseRoleList inside the loop
        // does not break the iteration.
        tempDBRoleList.putAll(_databaseRoleList);
        Iterator databaseRoles = tempDBRoleList.entrySet().iterator();
        while (databaseRoles.hasNext()) {
            Map.Entry dbRole = (Map.Entry) databaseRoles.next();
            Object roleName = dbRole.getValue();
            if (roleName instanceof String) {
                String tempRoleName = roleName.toString();
                if (tempRoleName.contains("@")) {
                    int delimiterIndex = tempRoleName.indexOf("@");
                    roleType = tempRoleName.substring(delimiterIndex + 1, tempRoleName.length());
                }
                // If the first value has no "@", roleType is still null here and the call throws.
                if (roleType.equalsIgnoreCase(database_name)) {
                    databaseRoleMap.put((AttributeRequest) dbRole.getKey(), roleName);
                    _databaseRoleList.remove((AttributeRequest) dbRole.getKey());
                    if (_log.isDebugEnabled()) {
                        _log.debug("Removed Role from DB Role list  " + databaseRoleMap);
                    }
                }
            }
            // List values are matched but not removed from _databaseRoleList. The whole list is
            // stored against the request if any element matches.
            if (roleName instanceof List) {
                roleNameList = (List) roleName;
                for (Iterator iterator = roleNameList.iterator(); iterator.hasNext(); ) {
                    String tempRoleName = (String) iterator.next();
                    if (tempRoleName.contains("@")) {
                        int delimiterIndex = tempRoleName.indexOf("@");
                        roleType = tempRoleName.substring(delimiterIndex + 1, tempRoleName.length());
                    }
                    if (roleType.equalsIgnoreCase(database_name)) {
                        databaseRoleMap.put((AttributeRequest) dbRole.getKey(), roleName);
                    }
                }
            }
        }
        return databaseRoleMap;
    }

    /**
     * Create the DB user for new account.
     */
    public void createDBUser(Connection connection, AbstractRequest object, String entityCreated, String loginType)
            throws ConnectorException {

        Operation operation = null;
        String objAttrName = null;
        Object objAttrValue = null;
        List attributeList = new ArrayList();
        List addroleList = new ArrayList();
        List removeRoleList = new ArrayList();
        List setRoleList = new ArrayList();
        List hashSet = new ArrayList();

        List hashMapList = new ArrayList();

        List directAddDbUserList = new ArrayList();
        List addDbUserList = new ArrayList();
        List directSetDbUserList = new ArrayList();
        List setDbUserList = new ArrayList();
        List directRemoveDbUserList = new ArrayList();
        List removeDbUserList = new ArrayList();

        AttributeRequest addDBUserReq = null;
        AttributeRequest setDBUserReq = null;
        AttributeRequest removeDBUserReq = null;

        try {
            AttributeRequest tempAttribute = null;
            List<AttributeRequest> attrRequests = object.getAttributeRequests();
            List attributeRequestHashList = new ArrayList();
            String name = null;
            String password = null;
            String database_name = null;
            String server_name = null;
            String type_desc = null;
            String dbuser = null;
            if (((object.getType() != null) && (object.getType().equals("account"))) || (object.isAccountRequest())) {
                for (AttributeRequest attrRequest : attrRequests) {
                    Object val = attrRequest.getValue();
                    operation = attrRequest.getOp();
                    if (val != null && (attrRequest.getName().equalsIgnoreCase("DBUser"))) {

                        // The last DBUser request seen receives every failure result from the
                        // dbUserOperation calls below.
                        tempAttribute = attrRequest;// This is for populating connector level
                        // error for failed operator
                        if (operation.name().equalsIgnoreCase("Add")) {
                            if (val instanceof String) {
                                dbuser = (String) val;
                                addDbUserList.add(dbuser);
                            } else if (val instanceof List) {
                                // A List value replaces any earlier List for the same operation. A
                                // String value is appended instead.
                                directAddDbUserList = (List) val;
                            }
                        }
                        if (operation.name().equalsIgnoreCase("Set")) {

                            if (val instanceof String) {
                                dbuser = (String) val;
                                setDbUserList.add(dbuser);
                            } else if (val instanceof List) {
                                directSetDbUserList = (List) val;
                            }
                        }
                        if (operation.name().equalsIgnoreCase("Remove")) {
                            if (val instanceof String) {
                                dbuser = (String) val;
                                removeDbUserList.add(dbuser);
                            } else if (val instanceof List) {
                                directRemoveDbUserList = (List) val;
                            }
                        }
                    }
                }
                if (loginType != null && serverName.equalsIgnoreCase(loginType)) {

                    // When a List value exists for an operation, single String values for that
                    // same operation are ignored.
                    if (!(Util.isEmpty(directAddDbUserList))) {

                        int directAddDbUserListCount = directAddDbUserList.size();
                        for (int i = 0; i < directAddDbUserListCount; i++) {
                            addroleList.add((String) directAddDbUserList.get(i));
                        }
                        dbUserOperation(connection, addroleList, tempAttribute, entityCreated, Operation.Add);
                    } else if (!(Util.isEmpty(addDbUserList))) {

                        dbUserOperation(connection, addDbUserList, tempAttribute, entityCreated, Operation.Add);
                    }
                    if (!(Util.isEmpty(directRemoveDbUserList))) {
                        int directRemoveDbUserListCount = directRemoveDbUserList.size();
                        for (int i = 0; i < directRemoveDbUserListCount; i++) {
                            removeRoleList.add((String) directRemoveDbUserList.get(i));
                        }
                        dbUserOperation(connection, removeRoleList, tempAttribute, entityCreated, Operation.Remove);
                    } else if (!(Util.isEmpty(removeDbUserList))) {

                        dbUserOperation(connection, removeDbUserList, tempAttribute, entityCreated, Operation.Remove);
                    }
                    if (!(Util.isEmpty(directSetDbUserList))) {
                        int directSetDbUserListCount = directSetDbUserList.size();
                        for (int i = 0; i < directSetDbUserListCount; i++) {
                            setRoleList.add((String) directSetDbUserList.get(i));
                        }
                        dbUserOperation(connection, setRoleList, tempAttribute, entityCreated, Operation.Set);

                    } else if (!(Util.isEmpty(setDbUserList))) {

                        dbUserOperation(connection, setDbUserList, tempAttribute, entityCreated, Operation.Set);
                    }
                }
            }
        } catch (Exception e) {
            if (_log.isDebugEnabled()) {
                _log.debug("Exception occured.", e);
            }
            // Any failure while applying database users is wrapped and rethrown. The login itself
            // was already created by the caller.
            throw new ConnectorException("User added but roles not added reason is ", e);
        }
    }

    /**
     * Create, rename or drop DB users in their databases
     *
     * @throws ConnectorException
     */
    public void dbUserOperation(Connection connection, List<String> databaseUserList,
                                AttributeRequest attributeRequest, String serverLogin, Operation operationName)
            throws ConnectorException {

        PreparedStatement dbUserOperationStatement = null;
        PreparedStatement checkDBUserStatement = null;
        String dbuserName = null;
        String database_name = null;
        StringBuffer dbUserOperationQuery = null;
        StringBuffer error = new StringBuffer();
        String tempName = null;
        ResultSet checkDBUserResult = null;
        HashMap<AttributeRequest, Object> databaseRoleMap = null;
        if (!Util.isEmpty(databaseUserList)) {
            try {
                int databaseUserListCount = databaseUserList.size();
                for (int i = 0; i < databaseUserListCount; i++) {
                    dbuserName = databaseUserList.get(i);
                    tempName = dbuserName;
                    if (dbuserName.contains("@")) {
                        int delimiterIndex = dbuserName.indexOf("@");
                        // database_name carries over from the previous entry when an entry has no
                        // "@". The "wrong" error is still recorded for that entry.
                        database_name = dbuserName.substring(delimiterIndex + 1, dbuserName.length());
                        dbuserName = dbuserName.substring(0, delimiterIndex);
                    } else {
                        error.append("User name or database name is wrong,");
                    }
                    /* Check that database existence in provided database list */
                    List databaseList = new ArrayList(_priviledgedDBList);
                    if (_log.isDebugEnabled()) {
                        _log.debug("Database list: " + databaseList);
                    }
                    if (database_name != null && (databaseList.contains(database_name))) {
                        try {
                            // If switching database fails, the error is recorded but the statement
                            // is still attempted.
                            useDatabase(database_name, connection);
                        } catch (ConnectorException e) {
                            if (_log.isDebugEnabled()) {
                                _log.debug("Exception occured.", e);
                            }
                            error.append(e.toString());
                            error.append(",");
                        }
                        try {
                            databaseRoleMap = new HashMap<AttributeRequest, Object>();
                            dbUserOperationQuery = new StringBuffer();
                            if (operationName.toString().equals("Set")) {
                                String oldDBuserName = null;
                                // The database name is quoted and placed inside the text because
                                // it cannot be bound as a parameter. The login name is bound
                                // instead.
                                String checkuser = "SELECT NAME FROM " + Util.quoteNameSQLObject(database_name)
                                        + ".sys.database_principals DP " + "WHERE DP.SID =" + "(SELECT SID  FROM "
                                        + "[MASTER].sys.server_principals SP " + "WHERE SP.NAME = ? ) ";
                                checkDBUserStatement = connection.prepareStatement(checkuser);
                                checkDBUserStatement.setString(1, serverLogin);
                                checkDBUserResult = checkDBUserStatement.executeQuery();
                                // The existing user is found by the login's SID, so a rename works
                                // even when the database user name differs from the login name.
                                if (checkDBUserResult.next()) {
                                    oldDBuserName = checkDBUserResult.getString("NAME");
                                    dbUserOperationQuery.append("ALTER USER ");
                                    dbUserOperationQuery.append(Util.quoteNameSQLObject(oldDBuserName));
                                    dbUserOperationQuery.append(" WITH NAME = ");
                                    dbUserOperationQuery.append(Util.quoteNameSQLObject(dbuserName));
                                } else {
                                    dbUserOperationQuery.append("CREATE USER ");
                                    dbUserOperationQuery.append(Util.quoteNameSQLObject(dbuserName));
                                    dbUserOperationQuery.append(" FOR LOGIN ");
                                    dbUserOperationQuery.append(Util.quoteNameSQLObject(serverLogin));
                                }

                            } else if (operationName.toString().equals("Add")) {
                                // While server roles are queued, a user is created only in
                                // databases that have a matching role. Otherwise an error is
                                // recorded and no statement is run.
                                if (_databaseRolesFlag) {
                                    databaseRoleMap = getAllDBRolesForSingleDBUser(database_name);
                                    if (!(Util.isEmpty(databaseRoleMap))) {
                                        dbUserOperationQuery.append("CREATE USER ");
                                        dbUserOperationQuery.append(Util.quoteNameSQLObject(dbuserName));
                                        dbUserOperationQuery.append(" FOR LOGIN ");
                                        dbUserOperationQuery.append(Util.quoteNameSQLObject(serverLogin));
                                    } else {
                                        error.append("Invalid Database user account ");
                                        error.append(tempName);
                                        error.append(" for provided Database Roles,");
                                    }
                                } else {
                                    dbUserOperationQuery.append("CREATE USER ");
                                    dbUserOperationQuery.append(Util.quoteNameSQLObject(dbuserName));
                                    dbUserOperationQuery.append(" FOR LOGIN ");
                                    dbUserOperationQuery.append(Util.quoteNameSQLObject(serverLogin));
                                }
                            } else if (operationName.toString().equals("Remove")) {
                                dbUserOperationQuery.append("DROP USER ");
                                dbUserOperationQuery.append(Util.quoteNameSQLObject(dbuserName));
                            }
                            if (_log.isDebugEnabled()) {
                                _log.debug("Query to perform DB user operation is : " + dbUserOperationQuery);
                            }
                            // The buffer is empty when the Add path found no roles, so nothing is
                            // executed.
                            if (!Util.isEmpty(dbUserOperationQuery.toString())) {
                                dbUserOperationStatement = getStatement(connection, dbUserOperationQuery.toString());
                                executeStatement(dbUserOperationStatement, false);
                                if ((operationName.toString()).equalsIgnoreCase("Add")) {
                                    // The original "user@database" value is recorded for Add only.
                                    _returnedPlanList.add(tempName);
                                }
                                if (!Util.isEmpty(databaseRoleMap)) {
                                    // Roles are granted after the user exists, using the bare user
                                    // name with the database as scope.
                                    parseRoleList(connection, dbuserName, databaseRoleMap, database_name);
                                }
                            }
                        } catch (ConnectorException exception) {
                            if (_log.isDebugEnabled()) {
                                _log.debug("Exception occured.", exception);
                            }
                            // An "already exists" failure on Add counts as success while roles are
                            // queued, so the user is still recorded and the roles are still
                            // applied.
                            if (exception.toString().contains("already exists in the current database")
                                    && _databaseRolesFlag && !Util.isEmpty(dbUserOperationQuery.toString())) {
                                if ((operationName.toString()).equalsIgnoreCase("Add")) {
                                    _returnedPlanList.add(tempName);
                                }

                                if (!Util.isEmpty(databaseRoleMap)) {
                                    parseRoleList(connection, dbuserName, databaseRoleMap, database_name);
                                }
                            } else {
                                error.append(exception.toString());
                                error.append(",");
                            }
                        }
                    } else {
                        error.append(
                                " Either database name is not provided in include database list or database name is invalid ,");
                    }
                }
            } catch (Exception e) {
                if (_log.isDebugEnabled()) {
                    _log.debug("Exception occured.", e);
                }
                // The loop stops at the first unexpected exception. Later entries in the list are
                // not processed.
                error.append(" Adding ");
                error.append(tempName);
                error.append(" with invalid database ");
            } finally {
                // Only the last statement and result set created are closed here. Ones from
                // earlier loop iterations are not closed.
                JDBCUtil.closeStatement(dbUserOperationStatement);
                JDBCUtil.closeStatement(checkDBUserStatement);
                JDBCUtil.closeResult(checkDBUserResult);
                // All collected errors become one failed result on attributeRequest. The final
                // separator character is removed first.
                if (!Util.isNothing(error.toString())) {
                    String errorMessage = error.substring(0, (error.length()) - 1);
                    ProvisioningResult pr = new ProvisioningResult();
                    pr.setStatus(ProvisioningResult.STATUS_FAILED);
                    pr.addError(errorMessage);
                    attributeRequest.setResult(pr);
                }
            }
        }
    }

}
