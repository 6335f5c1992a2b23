package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectorException;
import branobex.connector.InvalidRequestException;
import branobex.connector.JDBCConnector;
import branobex.connector.util.JDBCUtil;
import branobex.object.Permission;
import branobex.object.ProvisioningPlan;
import branobex.object.ResourceObject;
import branobex.tools.GeneralException;
import branobex.tools.Message;

public class MSSQLServerConnectorV2  extends JDBCConnector {

	private static final Log _log = LogFactory.getLog(MSSQLServerConnectorV2.class);

	JDBCConnector.JDBCObjectIterator iterator = null ;

    /**
     * Maintains a set of privileged database names.
     */
    private HashSet<String> _priviledgedDBList;
    
    /**
     * Field name for Server Name
     */
    private String serverName;

    /**
     * boolean value of append host name attribute
     */
    private Boolean _appendHostName;

    /**
     * The connection to the database.
     */
    private Connection _connection;

    /**
     * Constructs a CREATE USER query that maps a database user to a server login.
     * @param dbName The name of the database user.
     * @param userName The name of the server login.
     * @return The create user SQL query.
     * @throws ConnectorException on exception while building the query.
     */
    private String getCreateDBUserQuery(final String dbName, final String userName) throws ConnectorException {
        StringBuffer create_user_stmt = new StringBuffer();
        create_user_stmt.append("CREATE USER ");
        create_user_stmt.append(Util.quoteNameSQLObject(dbName));
        create_user_stmt.append(" FOR LOGIN ");
        create_user_stmt.append(Util.quoteNameSQLObject(userName));
        this.setMaskedSQL(create_user_stmt.toString());
        return create_user_stmt.toString();
    }

    /**
     * retrieves the database users from the account request.
     * @param accReq The account request provided by IIQ task.
     * @return The database users names list.
     * @throws ConnectorException on exception while reading the request.
     */
    private List<String> getDBUsersList(final ProvisioningPlan.AccountRequest accReq) throws ConnectorException {
        List<String> addroleList = new ArrayList<String>();

        // Checking if the request contains "DBUser" attribute.
        final ProvisioningPlan.AttributeRequest db_roles_attr = accReq.getAttributeRequest("DBUser");
        if (null != db_roles_attr) {
            addroleList = Util.otol(db_roles_attr.getValue());
        }
        return addroleList;
    }

    /**
     * split the actual identity which contain user name and server name (optional)
     * @param delimitedString The account id.
     * @return Map containing the user name and server name (optional).
     * @throws ConnectorException on exception while parsing the delimitedString.
     */
    public Map<String, String> splitDelimitedString(String delimitedString) throws ConnectorException {
        Map<String, String> delimitedMap = new HashMap<String, String>();

        // When append hostname is set, the identity must carry a server name after '@'.
        if (_appendHostName) {
            if (Util.isNothing(delimitedString) || !delimitedString.contains("@")) {
                throw new ConnectorException(new Message("con_MSSQL_create_user_without_delimiter", delimitedString).getLocalizedMessage());            }
            delimitedMap = getDelimitedmap(delimitedString);
        } else {
            if (Util.isNothing(delimitedString) || !delimitedString.contains("@")) {
                delimitedMap.put("user_name", delimitedString);
            } else {
                delimitedMap = getDelimitedmap(delimitedString);
            }
        }
        return delimitedMap;
    }

    private Map<String, String> getDelimitedmap(String delimitedString) {
        Map<String, String> delimitedMap = new HashMap<String, String>();
        int delimiterIndex = delimitedString.lastIndexOf("@");
        String userName = delimitedString.substring(0, delimiterIndex);
        String serverName = delimitedString.substring(delimiterIndex + 1,delimitedString.length());
        delimitedMap.put("user_name", userName);
        delimitedMap.put("server_name", serverName);
        return delimitedMap;

    }

    /**
     * Constructs Enable query for task and execute it on database to enable the account.
     *
     * @param nativeIdentity The account nativeIdentity to enable.
     * @throws ConnectorException on exception while querying the database.
     */
    private void enableAccount(String nativeIdentity) throws ConnectorException {
        StringBuilder query = new StringBuilder();
        query.append("alter login ");
        query.append(Util.quoteNameSQLObject(nativeIdentity));
        query.append(" enable");
        if (_log.isDebugEnabled()) {
            _log.debug("The query to enable an account is : " + query.toString());
        }
        this.setMaskedSQL(query.toString());
        executeDDLQuery(query.toString());
    }

    /**
     * Constructs Disable query for task and execute it on database to disable the account.
     *
     * @param nativeIdentity The account nativeIdentity to disable.
     * @throws ConnectorException on exception while querying the database.
     */
    private void disableAccount(String nativeIdentity) throws ConnectorException {
        StringBuilder query = new StringBuilder();
        query.append("alter login ");
        query.append(Util.quoteNameSQLObject(nativeIdentity));
        query.append(" disable");
        if (_log.isDebugEnabled()) {
            _log.debug("The query to disable an account is : " + query.toString());
        }
        this.setMaskedSQL(query.toString());
        executeDDLQuery(query.toString());
    }

    /**
     * Do group permissions revoke
     * @param  objectRequest The object request holding the permission requests.
     * @throws ConnectorException
     */
    private void handleModifyGroupPermissions(final ProvisioningPlan.ObjectRequest objectRequest) throws ConnectorException {

        for (ProvisioningPlan.PermissionRequest permissionRequest : Util.iterate(objectRequest.getPermissionRequests())) {
            String target = permissionRequest.getTarget();
            String right = permissionRequest.getRights();
            Map<String, String> delimitedMap =  splitDelimitedString(objectRequest.getNativeIdentity());
            String databaseName = delimitedMap.get("server_name");
            PreparedStatement ps = null;
            PreparedStatement getFixedRolePermission = null;
            ResultSet getFixedRolePermisionSet = null;
            ResultSet targetPermissionSet = null;

            if (permissionRequest.getOp().equals(ProvisioningPlan.Operation.Add)) {
                throw new InvalidRequestException(new Message("mssql_permission_assignment_error").getLocalizedMessage());
            }
            try {
                // Revoke permission can only be used on database elements.
                if (target.contains("SERVER")) {
                    if (_log.isErrorEnabled()) {
                        _log.error("Cannot grant, deny or revoke permissions to or from special roles.");
                    }
                    throw new InvalidRequestException(new Message("mssql_server_permission_revoke_error").getLocalizedMessage());
                }

                // Validate the target database of the revoke permission request.
                if ((!Util.isNotNullOrEmpty(databaseName)) || (!_priviledgedDBList.contains(databaseName))){
                    throw new InvalidRequestException(new Message("mssql_invalid_target_db_permission_error").getLocalizedMessage());
                }
                String targetName = delimitedMap.get("user_name");

                // Fetch the database fixed roles.
                String getFixedRolePermissionSQL = "EXEC sp_dbfixedrolepermission";
                getFixedRolePermission = this.getStatement(this._connection, getFixedRolePermissionSQL);
                getFixedRolePermisionSet = this.executeStatement(getFixedRolePermission, false);

                while (getFixedRolePermisionSet.next()) {
                    String dbFixedRole = getFixedRolePermisionSet.getString("DBFixedRole");

                    // Revoke permission can not be used on fixed roles.
                    if (dbFixedRole.equalsIgnoreCase(targetName)){
                        if (_log.isErrorEnabled()) {
                            _log.error("Cannot grant, deny or revoke permissions to or from special roles.");
                        }
                        throw new InvalidRequestException(new Message("mssql_server_permission_revoke_error").getLocalizedMessage());
                    }
                }

                // Get the actual permission from the right String.
                StringTokenizer tokenizer = new StringTokenizer(right.trim(), " ");
                // The first token is skipped.
                tokenizer.nextToken();
                StringBuilder permission = new StringBuilder();

                while (tokenizer.hasMoreTokens()){
                    permission.append(tokenizer.nextToken() + " ");
                }
                String actualPermission = permission.toString().trim();

                // Switch to the target database.
                useDatabase(databaseName, _connection);

                String getTargetPermissionSQL = "select *, OBJECT_SCHEMA_NAME(major_id) as obj_schema_name,SCHEMA_NAME(major_id) as schema_name from sys.database_permissions pe join sys.database_principals pr on pe.grantee_principal_id = pr.principal_id where pr.name = ? and pe.permission_name = ?";
                ps = this.getStatement(this._connection, getTargetPermissionSQL);
                ps.setString(1, targetName);
                ps.setString(2, actualPermission);
                targetPermissionSet = this.executeStatement(ps, false);

                // If there is no any valid record present for this permission in database then throw it.
                if (!targetPermissionSet.next()) {
                    throw new ConnectorException("Some or all of the specified privileges were not revoked because, they were not granted, or they were granted by some other user.");
                }

                String objectSchemaName = targetPermissionSet.getString("obj_schema_name");
                String schemaName = targetPermissionSet.getString("schema_name");
                String query = this.getRevokeQuery(objectSchemaName, schemaName, actualPermission, targetName, target);
                if (_log.isDebugEnabled()) {
                    _log.debug("Query for revoking Group permissions : " + query);
                }
                executeDDLQuery(query);

            } catch (ConnectorException ex){
                throw ex;
            } catch (Exception e) {
                throw new ConnectorException(e, e.getMessage());
            } finally {
                JDBCUtil.closeStatement(getFixedRolePermission);
                JDBCUtil.closeResult(getFixedRolePermisionSet);
                JDBCUtil.closeStatement(ps);
                JDBCUtil.closeResult(targetPermissionSet);
            }
        }
    }

    private String getRevokeQuery(String objectSchemaName, String schemaName, String actualPermission, String targetName, String target) {
        String query = null;
        if (Util.isNotNullOrEmpty(schemaName)) {
            query = "revoke " + actualPermission + " on SCHEMA:: " + Util.quoteNameSQLObject(schemaName) + " from " + Util.quoteNameSQLObject(targetName) + " CASCADE ";
        } else if (Util.isNotNullOrEmpty(objectSchemaName)) {
            String[] split = target.split(Pattern.quote("("));
            query = "revoke " + actualPermission + " on " + Util.quoteNameSQLObject(objectSchemaName) + "." + Util.quoteNameSQLObject(split[0].trim()) + " from "
                    + Util.quoteNameSQLObject(targetName) + " CASCADE ";
        } else {
            query = "revoke " + actualPermission + " from " + Util.quoteNameSQLObject(targetName) + " CASCADE ";
        }
        return query;
    }

    /**
     *  This method will just revoke the permission
     *
     * @param  permissionRequest The permissionRequest to get CRUD and target in native format.
     * @param  nativeIdentity The nativeIdentity of the user in which the permission need to be revoked
     * @throws ConnectorException
     * @throws GeneralException
     */
    private void modifyAccountPermissions(ProvisioningPlan.PermissionRequest permissionRequest, String nativeIdentity) throws ConnectorException, GeneralException {
        String query = null;
        String account = null;
        String target = permissionRequest.getTarget();
        String right = permissionRequest.getRights();

        if (permissionRequest.getOp().equals(ProvisioningPlan.Operation.Add)) {
            throw new InvalidRequestException(new Message("mssql_permission_assignment_error").getLocalizedMessage());
        }

        if (target.contains(":")) {
            int index = target.lastIndexOf(":");
            account = target.substring(0, index);

            // Validating permission request
            boolean isValid = isValidRights(target, right, nativeIdentity);
            if (isValid) {
                this._connection = getConnection(getSchema("account"), null);
                target = target.substring(index + 1, target.length());
                Map <String, String> delimitedMap = splitDelimitedString(account);
                String userName = delimitedMap.get("user_name");
                String databaseName = delimitedMap.get("server_name");

                if (right.contains(" ")) {
                    right = right.substring(right.indexOf(" "), right.length());
                } else {
                    throw new InvalidRequestException(new Message("mssql_invalid_rights_permission_error").getLocalizedMessage());
                }

                if (!Util.isNothing(databaseName) && !this.serverName.equals(databaseName)) {
                    useDatabase(databaseName, _connection);
                } else {
                    useDatabase("master", _connection);
                }

                if (target.contains("(")) {
                    target = target.substring(0, target.indexOf("("));
                }

                // Contains Schema name
                if (target.contains(".")) {
                    if (target.indexOf("[") == 0) {
                        query = "REVOKE " + right + " ON " + target + " FROM " + Util.quoteNameSQLObject(userName) + " CASCADE";
                    } else {
                        String[] splittedTarget = target.split(Pattern.quote("."));
                        if (null != splittedTarget) {
                            int length = splittedTarget.length;
                            String objectName = splittedTarget[1];
                            for (int i = 2; i < length; i++) {
                                objectName = objectName + "." + splittedTarget[i];
                            }
                            target = splittedTarget[0] + "::" + objectName;
                            query = "REVOKE " + right + " ON " + target + " FROM " + Util.quoteNameSQLObject(userName) + " CASCADE";
                        }
                    }
                } else {
                    query = "REVOKE " + right + " FROM " + Util.quoteNameSQLObject(userName) + " CASCADE";
                }
                if (_log.isDebugEnabled()) {
                    _log.debug("Query to revoke account permission is: " + query);
                }
                executeDDLQuery(query);
            } else {
                throw new InvalidRequestException(new Message("mssql_invalid_permission_request_error").getLocalizedMessage());
            }
        } else {
            throw new InvalidRequestException(new Message("mssql_invalid_target_permission_error").getLocalizedMessage());
        }
    }

    /**
     * Verify the permission requested
     *
     * @param  target The target in native format.
     * @param  right The rights of the permission.
     * @param  nativeIdentity The nativeIdentity of the user in which the permission need to be validate
     * @return boolean based on the validation
     */

    private boolean isValidRights(String target, String right, String nativeIdentity) throws ConnectorException {
        ResourceObject account = getObject("account", nativeIdentity, null);
        if (null != account.getAttribute("directPermissions")){
            List<Permission> permissionList = (List<Permission>) account.getAttribute("directPermissions");
            for (Permission permission : permissionList) {
                if(permission.getTarget().equalsIgnoreCase(target) && permission.getRights().equalsIgnoreCase(right)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * To verify the server name  , property is set properly.
     */
    public void getServer(Connection connection) throws ConnectorException {
    	String server = null;
        String query_name = null;
        PreparedStatement select_server_name = null;
        ResultSet result_server_name = null;
        try {
            query_name = "select @@SERVERNAME as server";
            select_server_name = this.getStatement(connection, query_name);
            result_server_name = this.executeStatement(select_server_name, true);
            while (result_server_name.next()) {
                server = result_server_name.getString("server");
                if(null == server) {
                    throw new ConnectorException(" Server name property not set properly . Please configure the property on server. ");
                }
                if (_log.isDebugEnabled()) {
                	_log.debug(" @@Servername returned ==> "+server);
                }
                serverName = server;
            }
        } catch (Exception e) {
            if (_log.isDebugEnabled()) {
            	_log.debug("Exception occured." , e);
            }
            // Return the exception instead of masking it.
            throw new ConnectorException(e);
        } finally {
            try {
                if (null != select_server_name) {
                    select_server_name.close();
                    select_server_name = null;
                }
                if (null != result_server_name) {
                    result_server_name.close();
                    result_server_name = null;
                }

            } catch(SQLException e) {
                if (_log.isErrorEnabled()) {
                    _log.error("Failure closing open cursors: " + e.getMessage(), e);
                }
            }
        }
    }
}
