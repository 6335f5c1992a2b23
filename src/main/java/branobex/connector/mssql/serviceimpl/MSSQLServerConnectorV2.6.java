package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.LoggerUtil;
import branobex.connector.util.JDBCUtil;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.ObjectRequest;
import branobex.object.ProvisioningPlan.PermissionRequest;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.tools.GeneralException;
import branobex.tools.Message;

/**
 * JDBC connector for SQL Server that provisions server logins, database users and database roles;
 * one connection is opened per request and held in _connection for the helper methods to share.
 */
public class MSSQLServerConnectorV2 extends JDBCConnector {
    private static final Log              _log = LogFactory.getLog(MSSQLServerConnectorV2.class)  ;
    JDBCObjectIterator           iterator                   = null;

    private HashSet<String>       _dbNameList;
    private HashSet<String>      _priviledgedDBList;
    private String               serverName                 = null;
    private Boolean              _appendHostName            = false;
    private Connection           _connection                = null;

    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws GeneralException {
        ProvisioningResult result = new ProvisioningResult();
        result.setStatus(ProvisioningResult.STATUS_COMMITTED);
        if(_log.isDebugEnabled()) {
            _log.debug("Start provisioning");
        }

        if(plan != null) {
            try {
                if(_log.isDebugEnabled()) {
                    _log.debug("Provisioning plan: ");
                    _log.debug(getLoggingPlan(plan).toXml());
                }

                List requests = plan.getAllRequests();
                ProvisioningResult accountresult = null;

                if(Util.size(requests) > 0) {
                    AbstractRequest req = null;
                    Iterator it = requests.iterator();

                    // Each request gets its own connection, result and error handling, so a
                    // failure in one request is recorded and the loop moves on to the next.
                    while(it.hasNext()) {
                        req = (AbstractRequest)it.next();
                        String objectType = null;
                        objectType = req.getType();
                        if(objectType == null) {
                            objectType = "account";
                        }

                        // Created fresh for every request so that a status or object from an
                        // earlier request cannot carry over.
                        accountresult = new ProvisioningResult();
                        try {
                            LoggerUtil.setNativeIdentity(req.getNativeIdentity());
                            // Must run before any handler: it opens _connection and loads the
                            // server name and database lists that the handlers read without null
                            // checks.
                            initializeData();

                            if(req.isAccountRequest()) {
                                LoggerUtil.setObjectType("account");
                                AccountRequest accReq = (AccountRequest)req;
                                handleAccountRequest(accReq);
                            } else if(req.isGroupRequest()) {
                                LoggerUtil.setObjectType("group");
                                ObjectRequest objReq = (ObjectRequest)req;
                                handleGroupRequest(objReq);
                            }

                            accountresult.setStatus(ProvisioningResult.STATUS_COMMITTED);

                            // A deleted object can no longer be read back, so only the other
                            // operations return the refreshed object. This read uses _connection
                            // before the finally block closes it.
                            if(!req.getOp().equals(ObjectOperation.Delete)) {
                                ResourceObject object = getObjectInternal(objectType, req.getNativeIdentity(),
                                        null, _connection, getSchema(objectType));
                                accountresult.setObject(object);
                            }

                        } catch(Exception e) {
                            if(_log.isErrorEnabled()) {
                                _log.error("\nException occured in handling Object Request. ", e);
                            }

                            // The error goes onto the plan-level result, and that same shared
                            // result is set on the failed request. After one failure, every later
                            // failed request points to the same object and all errors collected so
                            // far.
                            String strActualError = e.getMessage();
                            result.addError(strActualError);

                            shouldRetry(e, null, result);

                            req.setResult(result);

                            accountresult.setStatus(ProvisioningResult.STATUS_FAILED);
                            // The finally block still closes the connection. The continue skips
                            // the setResult below, so the failed request keeps the shared result.
                            continue;
                        } finally {
                            // Close connection
                            closeConnection(_connection);
                        }
                        req.setResult(accountresult);
                    }

                    if(_log.isDebugEnabled()) {
                        _log.debug("Provisioning Plan: ");
                        _log.debug(getLoggingPlan(plan).toXml());
                    }
                }
            } catch(Exception e) {
                if(_log.isErrorEnabled()) {
                    _log.error("\nException occured in handling Object Request. ", e);
                }

                // Only failures outside the per-request handling reach this point, such as a
                // problem reading the request list. The partly built result is dropped because the
                // exception is thrown.
                result.addError(e.getMessage());
                result.setStatus(ProvisioningResult.STATUS_FAILED);
                throw new GeneralException(e);
            }

            finally {
                // Close connection
                closeConnection(_connection);
            }

            if(_log.isDebugEnabled()) {
                _log.debug("Provisioning completed.");
            }
        }

        if(_log.isDebugEnabled()) {
            _log.debug("provision complete : ");
            _log.debug(getLoggingPlan(plan).toXml());
        }

        return result;
    }

    /**
     * Order matters: the server name and the accessible databases are both read through the
     * connection opened first.
     */
    private void initializeData() throws ConnectorException, GeneralException {
        _connection= getConnection(this.getSchema("account"),  null);
        getServer(_connection);
        checkDatabaseAccess(_connection);
    }

    /**
     * Collects the permission names in use at both database and server level, in upper case, so
     * that callers can compare them without regard to case.
     */
    private List<String> getPermissionList() throws ConnectorException {
        List<String> permissionList = new ArrayList<>();
        PreparedStatement stmtPerm = null;
        ResultSet rsPerm = null;
        try {
            // UNION already removes duplicates across the two catalog views.
            String queryPerm = "select distinct(permission_name) from sys.database_permissions union select  distinct(permission_name) from sys.server_permissions";
            stmtPerm= getStatement(_connection, queryPerm);
            rsPerm = executeStatement(stmtPerm,true);
            while (rsPerm.next()) {
                String permissionName = rsPerm.getString("permission_name");
                permissionList.add(permissionName.toUpperCase());
            }
        } catch(SQLException e){
            throw new ConnectorException(e.getMessage(), e);
        } finally {
            JDBCUtil.closeStatement(stmtPerm);
            JDBCUtil.closeResult(rsPerm);
        }
        return permissionList;
    }

    private boolean  handleGroupDeleteRequest(ObjectRequest groupRequests) throws ConnectorException {
        boolean retStatus = false;
        String  deleteGroupSql  = getDeleteGroupQuery(groupRequests);
        if(!Util.isNothing(deleteGroupSql)){
            retStatus = executeDDLQuery(deleteGroupSql);
        }
        return retStatus;
    }

    /**
     * The native identity splits into server_name and user_name. Only a database role in a
     * database this login may administer can be dropped; a server role or an unknown database is
     * rejected.
     */
    private String getDeleteGroupQuery(ObjectRequest groupRequest) throws ConnectorException {
        Map delimitedMap = splitDelimitedString(groupRequest.getNativeIdentity());
        String servername =(String)delimitedMap.get("server_name");
        String groupName =null;
        String delQuery =null;

        if (Util.isNotNullOrEmpty(servername)) {
            // A server_name equal to the connected server means a server-level role, which this
            // path refuses.
            if(serverName.equalsIgnoreCase(servername)){
                throw new ConnectorException(
                        new Message("con_MSSQL_create_server_role").getLocalizedMessage());

            }
        }

        if (Util.isNotNullOrEmpty(servername)) {//Database Role
            if(_priviledgedDBList.contains(servername)){
                groupName = (String)delimitedMap.get("user_name");
                if (Util.isNotNullOrEmpty(groupName)) {
                    // DROP ROLE acts on the current database, so the connection has to switch to
                    // the role's database first.
                    this.useDatabase(servername, _connection);
                    StringBuilder deleteGroupQuery = new StringBuilder();
                    deleteGroupQuery.append("DROP ROLE ").append(Util.quoteNameSQLObject(groupName));
                    delQuery= deleteGroupQuery.toString();
                } else {
                    throw new ConnectorException(
                            new Message("con_MSSQL_create_group_with_invalid_data").getLocalizedMessage());

                }
            } else {
                throw new ConnectorException(
                        new Message("con_MSSQL_create_group_with_invalid_data").getLocalizedMessage());
            }
        } else {
            throw new ConnectorException(
                    new Message("con_MSSQL_create_group_with_invalid_data").getLocalizedMessage());
        }

        return delQuery;
    }

    private boolean  handleGroupCreateRequest(ObjectRequest groupRequests) throws ConnectorException {
        boolean retStatus = false;
        String  createGroupSql  = getCreateGroupQuery(groupRequests);
        if(!Util.isNothing(createGroupSql)){
            retStatus = executeDDLQuery(createGroupSql);
        }
        return retStatus;
    }

    /**
     * Builds the CREATE ROLE statement for the database role named by the request's native identity.
     *
     * @param groupRequest Object Request
     * @return the statement, or null when the role type is not a database role
     * @throws ConnectorException
     */
    private String getCreateGroupQuery(ObjectRequest groupRequest) throws ConnectorException {
        String createGroupQuery =null;
        String groupName ="";
        Map delimitedMap = null;
        try {
            delimitedMap = splitDelimitedString(groupRequest.getNativeIdentity());
        } catch (ConnectorException ce) {
            throw new ConnectorException(
                    new Message("con_MSSQL_create_group_without_delimiter",groupRequest.getNativeIdentity()).getLocalizedMessage());
        }
        String servername =(String)delimitedMap.get("server_name");
        String typeDesc =null;

        // This check runs before the empty check, so an identity without a server part falls
        // through it and is rejected just below.
        if (serverName.equalsIgnoreCase(servername)) {
            throw new ConnectorException(
                    new Message("con_MSSQL_create_server_role").getLocalizedMessage());

        }

        if (Util.isNullOrEmpty(servername)) {
            throw new ConnectorException(
                    new Message("con_MSSQL_create_group_without_delimiter",groupRequest.getNativeIdentity()).getLocalizedMessage());

        }

        if (Util.isNotNullOrEmpty(servername)) {//Database Role
            if(_priviledgedDBList.contains(servername)){
                AttributeRequest typeDescAttrReq = groupRequest.getAttributeRequest("type_desc");
                if (null != typeDescAttrReq) {
                    typeDesc = Util.otos(typeDescAttrReq.getValue());
                }
                groupName = (String)delimitedMap.get("user_name");
                // type_desc is required. Any value other than DATABASE_ROLE leaves the query null,
                // and the caller then runs nothing and reports false, not an error.
                if (Util.isNotNullOrEmpty(groupName) && Util.isNotNullOrEmpty(typeDesc)) {
                    if (typeDesc.equalsIgnoreCase("DATABASE_ROLE")) {// database role
                        // CREATE ROLE acts on the current database, so the connection switches to
                        // the target database first.
                        this.useDatabase(servername, _connection);
                        StringBuilder groupQuery = new StringBuilder();
                        groupQuery.append("CREATE ROLE ").append(Util.quoteNameSQLObject(groupName));
                        createGroupQuery = groupQuery.toString();
                        // The statement is registered as masked SQL before it runs.
                        this.setMaskedSQL(createGroupQuery);
                        if (_log.isDebugEnabled())
                            _log.debug("The query to create database role is -"+createGroupQuery);
                    }
                } else {
                    throw new ConnectorException(
                            new Message("con_MSSQL_create_group_with_invalid_data").getLocalizedMessage());
                }
            } else {
                throw new ConnectorException(
                        new Message("con_MSSQL_create_group_with_invalid_data").getLocalizedMessage());
            }
        } else {
            throw new ConnectorException(
                    new Message("con_MSSQL_create_group_with_invalid_data").getLocalizedMessage());
        }

        return createGroupQuery;
    }

    /**
     * This method performs the operation on the group object based on the Provisioning Plan
     * Request
     *
     * @param groupReq Object Request
     * @throws ConnectorException
     */
    private void handleGroupRequest(ObjectRequest groupReq) throws ConnectorException {
        if (groupReq != null) {
            try {
                ObjectOperation operation = groupReq.getOp();
                if (operation != null) {
                    LoggerUtil.setOperation(operation.toString());

                    // An operation other than Create, Delete or Modify is only logged at debug
                    // level. The request is still marked committed by the caller.
                    switch (operation) {
                        case Create:
                            handleGroupCreateRequest(groupReq);
                            break;
                        case Delete:
                            handleGroupDeleteRequest(groupReq);
                            break;
                        case Modify:
                            handleModifyGroupPermissions(groupReq);
                            break;
                        default:
                            if(_log.isDebugEnabled()) {
                                _log.debug("Unsupported operation " + operation);
                            }
                            break;
                    }
                }
            } catch(ConnectorException cex) {
                if(_log.isErrorEnabled()) {
                    _log.error("ConnectorException occured while processing group request.", cex);
                }
                throw cex;
            } catch(Exception e) {
                if(_log.isErrorEnabled()) {
                    _log.error("Exception occured while processing group request.", e);
                }
                // Unexpected exceptions are wrapped so that callers only need to deal with
                // ConnectorException.
                throw new ConnectorException("Unable to process group provisioning request. ", e);
            }
        } else {
            throw new ConnectorException("Group Request is null.");
        }
    }

    /**
     * This method performs the operation on the account object based on the Provisioning Plan
     * Request
     *
     * @param accntReq Account Request
     * @throws ConnectorException
     */
    private void handleAccountRequest(AccountRequest accntReq) throws ConnectorException {
        if(accntReq != null)  {
            try {
                ObjectOperation operation = accntReq.getOp();
                if(operation != null)   {
                    LoggerUtil.setOperation(operation.toString());

                    switch(operation)   {
                        // Group assignments need the account to exist, so they run only after the
                        // create succeeds.
                        case Create:
                            handleAccountCreateRequest(accntReq);
                            // Process group assignments here.
                            handleGroupAssignments(accntReq);
                            break;
                        case Delete:
                            handleAccountDeleteRequest(accntReq);
                            break;
                        // Attribute changes carried in the same request are applied before the
                        // account is disabled. Enable below follows the same order.
                        case Disable:
                            handleModifyAccountRequest(accntReq);
                            handleDisableAccountRequest(accntReq);
                            break;
                        case Enable:
                            handleModifyAccountRequest(accntReq);
                            handleEnableAccountRequest(accntReq);
                            break;
                        case Modify:
                            handleModifyAccountRequest(accntReq);
                            break;
                        default:
                            if(_log.isDebugEnabled())
                                _log.debug("Unsupported operation " + operation);
                            break;
                    }
                }

            }   catch(ConnectorException cex)   {
                throw cex;
            } catch(Exception ex) {
                if(_log.isErrorEnabled())
                    _log.error("Exception occured while processing account request.", ex);

                throw new ConnectorException(ex);
            }
        } else  {
            throw new ConnectorException("Account Request is null.");
        }
    }

    /**
     * This method handles the Enable Account Request.
     *
     * @param accntReq Account Request
     * @throws ConnectorException
     */
    private void handleEnableAccountRequest(AccountRequest accntReq) throws ConnectorException {
        Map delimitedMap = splitDelimitedString(accntReq.getNativeIdentity());
        String username = (String) delimitedMap.get("user_name");
        String servername = (String) delimitedMap.get("server_name");
        // Server logins, or any account when the host name is not appended
        if(serverName.equalsIgnoreCase(servername) || !_appendHostName){
            enableAccount(username);
        } else {
            if (Util.isNotNullOrEmpty(servername)) {
                if(_dbNameList.contains(servername)){
                    throw new ConnectorException("Enable functionality is not supported for the database user '"+
                            username+"'.");
                }
            }
        }
    }
    /**
     * This method handles the Disable Account Request.
     *
     * @param accntReq Account Request
     * @throws ConnectorException
     */
    private void handleDisableAccountRequest(AccountRequest accntReq) throws ConnectorException {
        Map delimitedMap = splitDelimitedString(accntReq.getNativeIdentity());
        String username = (String) delimitedMap.get("user_name");
        String servername = (String) delimitedMap.get("server_name");
        // Server logins, or any account when the host name is not appended
        if(serverName.equalsIgnoreCase(servername) || !_appendHostName){
            disableAccount(username);
        } else {
            if (Util.isNotNullOrEmpty(servername)) {
                if(_dbNameList.contains(servername)){
                    throw new ConnectorException("Disable functionality is not supported for the database user '"+
                            username+"'.");
                }
            }
        }

    }

    /**
     * This method handles the Modify Account Request.
     *
     * @param accountReq Account Request
     * @throws ConnectorException
     */
    private void handleModifyAccountRequest(AccountRequest accountReq) throws ConnectorException, SQLException, GeneralException {
        // Order matters. Database users are created before roles are assigned to them, and after
        // role revocation a user may be dropped before its explicit permissions are changed.
        alterLoginPassword(accountReq);
        handleCreateDBusersRequest(accountReq);
        handleGroupAssignments(accountReq);
        deleteDatabaseUserUponRoleRevocation(accountReq);
        handleModifyAccountPermissions(accountReq);
    }

    private void handleModifyAccountPermissions(AccountRequest accountReq) throws ConnectorException, GeneralException {
        List<PermissionRequest> permReqList = accountReq.getPermissionRequests();
        // Util.iterate is used so that a null permission list is walked as empty.
        for (PermissionRequest permReq : Util.iterate(permReqList)) {
            modifyAccountPermissions(permReq, accountReq.getNativeIdentity());
        }
    }
}
