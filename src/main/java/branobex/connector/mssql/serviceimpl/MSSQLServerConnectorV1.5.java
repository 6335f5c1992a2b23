package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.util.JDBCUtil;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.tools.GeneralException;

public class MSSQLServerConnectorV1 extends JDBCConnector {
    private static final Log _log = LogFactory.getLog(MSSQLServerConnectorV1.class);
    private void getPerms(Connection connection, ResourceObject acctOrGroup) throws ConnectorException {
        PreparedStatement stmtUserPerm = null;
        String queryDBUserPerm = null;
        ResultSet rsUserPerm = null;

        try {
            ArrayList<String> permissionsArray = new ArrayList<String>();

            // get server level permissions.
            if (acctOrGroup.getStringAttribute("database_name").equals(acctOrGroup.getStringAttribute("server_name"))) {
                String queryUserPerm = " SELECT dp.name AS principal_name, dp.principal_id,  dp.type_desc AS principal_type_desc, grantor.name AS grantor, p.class_desc, p.major_id, "
                        // Definition of Securables
                        + "(select  case  type_desc "
                        + "when 'SQL_LOGIN' then 'LOGIN' "
                        + "when 'SERVER_ROLE' then 'SERVER ROLE' "
                        + "else 'SERVER' "
                        + "end from sys.server_principals  where principal_id = p.major_id ) as securable , "
                        // Definition of Object_Name
                        + "'object_name' = CASE class_desc "
                        + "    WHEN  'DATABASE' THEN DB_NAME() "
                        + "WHEN  'SCHEMA' THEN SCHEMA_NAME(major_id) "
                        + "    WHEN  'OBJECT_OR_COLUMN' THEN OBJECT_NAME(major_id) "
                        + "WHEN  'DATABASE_PRINCIPAL' THEN USER_NAME(major_id) "
                        + "    WHEN  'ASSEMBLY' THEN (SELECT name collate database_default AS name FROM sys.assemblies WHERE assembly_id=major_id) "
                        + "WHEN  'TYPE' THEN TYPE_NAME(major_id) "
                        + "    WHEN  'XML_SCHEMA_COLLECTION' THEN (SELECT name collate database_default AS name FROM sys.xml_schema_collections WHERE xml_collection_id=major_id) "
                        + "    WHEN  'MESSAGE_TYPE' THEN (SELECT name collate database_default AS name FROM sys.service_message_types WHERE message_type_id=major_id) "
                        + "WHEN 'SERVICE_CONTRACT' THEN (SELECT name collate database_default AS name FROM sys.service_contracts WHERE service_contract_id=major_id) "
                        + "    WHEN 'SERVICE' THEN (SELECT name collate database_default AS name FROM sys.services WHERE service_id=major_id) "
                        + "WHEN 'REMOTE_SERVICE_BINDING' THEN  (SELECT name collate database_default AS name FROM sys.remote_service_bindings WHERE remote_service_binding_id=major_id) "
                        + "WHEN 'ROUTE' THEN (SELECT name collate database_default AS name FROM sys.routes WHERE route_id=major_id) "
                        + "WHEN 'FULLTEXT_CATALOG' THEN (SELECT name collate database_default AS name FROM sys.fulltext_catalogs WHERE fulltext_catalog_id=major_id) "
                        + "WHEN 'SYMMETRIC_KEY' THEN       (SELECT name collate database_default AS name FROM sys.symmetric_keys WHERE symmetric_key_id=major_id) "
                        + "WHEN 'CERTIFICATE' THEN       (SELECT name collate database_default AS name FROM sys.certificates WHERE certificate_id=major_id) "
                        + "WHEN 'ASYMMETRIC_KEY' THEN       (SELECT name collate database_default AS name FROM sys.asymmetric_keys WHERE asymmetric_key_id=major_id) "
                        + "WHEN 'SERVER' THEN (SELECT name collate database_default AS name FROM sys.servers WHERE server_id=major_id) "
                        + "WHEN 'SERVER_PRINCIPAL' THEN SUSER_NAME(major_id) "
                        + "WHEN 'ENDPOINT' THEN (SELECT name collate database_default AS name FROM sys.endpoints WHERE endpoint_id=major_id) "
                        + "ELSE '?' "
                        + "END"
                        + ", p.permission_name, ao.type_desc AS object_desc, p.state_desc AS permission_state_desc, dp.sid "
                        + "FROM sys.server_permissions p "
                        + "INNER JOIN sys.server_principals dp ON p.grantee_principal_id = dp.principal_id "
                        + "LEFT JOIN sys.server_principals grantor ON p.grantor_principal_id = grantor.principal_id "
                        + "LEFT JOIN sys.all_objects ao ON p.major_id = ao.object_id "
                        + "WHERE  dp.principal_id = ?" + " ORDER BY object_name  ";
                        // Server-level queries have a single placeholder, the principal id. This
                        // statement is opened before the fixed-role lookup runs and is executed
                        // only after it.
                        stmtUserPerm = getStatement(connection, queryUserPerm);
                        String pid = acctOrGroup.getStringAttribute("principal_id");
                        stmtUserPerm.setString(1, pid);
                        // Fixed-role permissions go into the list first, so they come before the
                        // explicit grants read below.
                        getServerFixedRolePerms(connection, acctOrGroup, permissionsArray);
            } else {
                // get database level permissions.
                StringBuilder sb = new StringBuilder();
                String dbname = acctOrGroup.getStringAttribute("database_name");
                sb.append("SELECT dp.name AS principal_name, dp.principal_id,  dp.type_desc AS principal_type_desc,  grantor.name AS grantor,");
                sb.append("class_desc =  case p.class_desc  when 'ASYMMETRIC_KEY' then 'ASYMMETRIC KEY' when 'SYMMETRIC_KEYS' then 'SYMMETRIC KEY' else p.class_desc end ,");
                /* Getting Fully qualified object name */
                sb.append("p.major_id,OBJECT_SCHEMA_NAME(p.major_id) fun_object_schema , OBJECT_NAME(p.major_id,?) as fun_object_name ,");
                sb.append("( select name from sys.server_principals where principal_id = p.major_id ) AS ser_object_name,");
                sb.append("( select name from sys.database_principals where principal_id = p.major_id  ) AS object_name,");
                sb.append("( select name from sys.symmetric_keys where symmetric_key_id = p.major_id) as symmetric_key , (select name from sys.asymmetric_keys  where asymmetric_key_id = p.major_id) as asymmetric_key ,");
                sb.append("( select name from sys.assemblies  where assembly_id = p.major_id) as assembly_name ,");
                sb.append("( select  case  type_desc when 'SQL_USER' then 'USER' when 'CERTIFICATE_MAPPED_USER' then 'USER' when 'DATABASE_ROLE' then 'DATABASE ROLE' when 'APPLICATION_ROLE' then 'APPLICATION ROLE' when 'ASYMMETRIC_KEY' then 'ASYMMETRIC KEY' when 'SYMMETRIC_KEYS' then 'SYMMETRIC KEY'  else 'DATABASE' end from sys.database_principals  where principal_id = p.major_id ) as securable,");
                sb.append("p.permission_name, ao.type_desc AS object_desc, p.state_desc AS permission_state_desc,   dp.sid FROM ");
                // The database name is spliced into the SQL text rather than bound, because
                // identifiers cannot be parameters; quoteNameSQLObject wraps it before each of the
                // four uses.
                sb.append(Util.quoteNameSQLObject(dbname));
                sb.append(".sys.database_permissions p INNER JOIN ");
                sb.append(Util.quoteNameSQLObject(dbname));
                sb.append(".sys.database_principals dp  ON p.grantee_principal_id = dp.principal_id LEFT JOIN ");
                sb.append(Util.quoteNameSQLObject(dbname));
                sb.append(".sys.database_principals grantor ON p.grantor_principal_id = grantor.principal_id LEFT JOIN ");
                sb.append(Util.quoteNameSQLObject(dbname));
                sb.append(".sys.all_objects ao ON p.major_id = ao.object_id WHERE dp.principal_id = ?");
                sb.append(" ORDER BY object_name  ");
                queryDBUserPerm = sb.toString();
                stmtUserPerm = getStatement(connection, queryDBUserPerm);
                String dbid = acctOrGroup.getStringAttribute("database_id");
                // Parameter 1 is the OBJECT_NAME database id and parameter 2 is the principal id;
                // swapping them silently changes which rows match.
                stmtUserPerm.setString(1, dbid);
                stmtUserPerm.setString(2, acctOrGroup.getStringAttribute("principal_id"));
                // get database fixed role permissions
                getDbFixedRolePerms(connection, acctOrGroup, permissionsArray);
            }

            // Rows come back sorted by object_name, so the entries from this query keep that
            // order.
            rsUserPerm = executeStatement(stmtUserPerm, true);

            while (rsUserPerm.next()) {
            	String objectname = rsUserPerm.getString("object_name");
                String objectdesc = rsUserPerm.getString("object_desc");
                String permissionname = rsUserPerm.getString("permission_name");
                String permissionstatedesc = rsUserPerm.getString("permission_state_desc");
                String classdesc = rsUserPerm.getString("class_desc");
                String grantor = rsUserPerm.getString("grantor");
                String securable = rsUserPerm.getString("securable");
                if (!Util.isNullOrEmpty(classdesc)){
                    if(classdesc.equals("SERVER_PRINCIPAL") || classdesc.equals("DATABASE_PRINCIPAL")){
                        // Principal grants are written as the securable kind plus the bracketed
                        // name, e.g. securable "USER" and name "bob" give "USER.[bob]". A null
                        // securable from an unmatched subquery prints as "null".
                        objectname = securable +".[" + objectname + "]";
                    }
                    else if(classdesc.equals("OBJECT_OR_COLUMN")){
                        String quotedSchemaName = "[" + rsUserPerm.getString("fun_object_schema") + "]";
                        String quotedObjectName = "[" + rsUserPerm.getString("fun_object_name") + "]";
                        objectname = quotedSchemaName + "." + quotedObjectName;
                    }
                    else if(classdesc.equals("ASSEMBLY")){
                        objectname = classdesc + ".[" + rsUserPerm.getString("assembly_name") + "]";
                    }
                    else if(classdesc.equals("SYMMETRIC KEY")){
                        objectname = classdesc + ".[" + rsUserPerm.getString("symmetric_key") + "]";
                    }
                    else if(classdesc.equals("ASYMMETRIC KEY")){
                        objectname = classdesc + ".[" + rsUserPerm.getString("asymmetric_key") + "]";
                    }
                    else{
                        // When no database principal matched major_id, the server principal name
                        // is used as the fallback.
                        if(Util.isNullOrEmpty(objectname)){
                            objectname = rsUserPerm.getString("ser_object_name");
                        }
                        objectname = classdesc + ".[" + objectname + "]";
                    }
                }
                // Database- and server-wide grants take the class name itself as the object,
                // replacing any label built above.
                if("DATABASE".equals(classdesc) || "SERVER".equals(classdesc)){
                    objectname = classdesc;
                }
               // A row with a null class_desc and a null object_name is skipped.
               if (null != objectname) {
                    if (null == objectdesc) {
                        // Each entry reads "object: STATE PERMISSION: GRANTOR: name", e.g.
                        // "DATABASE: GRANT CONNECT: GRANTOR: dbo". The "(desc)" part is added only
                        // when an all_objects row joined.
                        permissionsArray.add(objectname + ": " + permissionstatedesc + " " + permissionname + ": GRANTOR: " + grantor);
                    } else {
                        permissionsArray.add(objectname + " (" + objectdesc + "): " + permissionstatedesc + " " + permissionname + ": GRANTOR: " + grantor);
                    }
                }
            }
            // The attribute is left unset, not set to an empty list, when neither fixed-role nor
            // explicit permissions were found.
            if (!permissionsArray.isEmpty()) {
                acctOrGroup.put("permissions", permissionsArray);
            }
        } catch (SQLException ex) {
            if (_log.isErrorEnabled()) {
                _log.error("Unable to get permissions " + ex.getMessage());
            }
            throw new ConnectorException("Unable to get permissions " + ex.getMessage());
        } finally {
            // Both are null-checked by the JDBCUtil close helpers, since either may still be null
            // if an exception happens before they are assigned.
            JDBCUtil.closeStatement(stmtUserPerm);
            JDBCUtil.closeResult(rsUserPerm);
        }

    }


    /**
     * Puts the principal's role names into "roles". Server principals read server role membership;
     * databases pass only when isIncludedDatabase accepts them.
     */
    private void getRoles(Connection connection, ResourceObject acctOrGroup) throws ConnectorException {

        String roleQuery = null;
        String principalid = acctOrGroup.getStringAttribute("principal_id");
        String dbname = acctOrGroup.getStringAttribute("database_name");

        if (dbname.equals(acctOrGroup.getStringAttribute("server_name"))) {
            roleQuery = "SELECT rmRoles.role_principal_id, dp1Roles.name AS role_name, rmRoles.member_principal_id, dp2Roles.name AS member_principal_name FROM (sys.server_role_members rmRoles LEFT JOIN sys.server_principals dp1Roles ON rmRoles.role_principal_id = dp1Roles.principal_id) LEFT JOIN sys.server_principals dp2Roles ON rmRoles.member_principal_id = dp2Roles.principal_id  WHERE member_principal_id = ? ORDER BY role_name ";

        } else if (isIncludedDatabase(dbname)) {
            StringBuilder sb = new StringBuilder();
            sb.append(" SELECT rmRoles.role_principal_id,dp1Roles.name AS role_name, rmRoles.member_principal_id, dp2Roles.name AS member_principal_name FROM (");
            sb.append(Util.quoteNameSQLObject(dbname));
            sb.append(".sys.database_role_members rmRoles LEFT JOIN ");
            sb.append(Util.quoteNameSQLObject(dbname));
            sb.append(".sys.database_principals dp1Roles ON rmRoles.role_principal_id = dp1Roles.principal_id) LEFT JOIN ");
            sb.append(Util.quoteNameSQLObject(dbname));
            sb.append(".sys.database_principals dp2Roles ON rmRoles.member_principal_id = dp2Roles.principal_id WHERE member_principal_id = ? ORDER BY role_name");
            roleQuery = sb.toString();
        }
        // If neither branch matched, roleQuery stays null and is passed to getStatement as it is.
        PreparedStatement statement = null;
        ResultSet result = null;
        try {
            statement = getStatement(connection, roleQuery);
            statement.setString(1, principalid);
            ArrayList<String> rolesArray = new ArrayList<String>();
            // The statement is executed once here and again by executeStatement. Only the second
            // run's rows are read.
            boolean success = statement.execute();
            if (success) {
                result = executeStatement(statement, true);
                while (result.next()) {
                    String rolename = result.getString("role_name");
                    rolesArray.add(rolename);
                }
                // As with permissions, "roles" is set only when at least one membership row
                // exists.
                if (!rolesArray.isEmpty()) {
                    acctOrGroup.put("roles", rolesArray);
                }
            }
        } catch (SQLException ex) {
            if (_log.isErrorEnabled()) {
                _log.error("Unable to get roles  " + ex);
            }
            throw new ConnectorException("Unable to get roles " + ex.getMessage());

        } finally {
            JDBCUtil.closeResult(result);
            JDBCUtil.closeStatement(statement);
        }
    }

    /**
     * Appends the permissions of the database fixed role whose name equals this object's "name".
     * Non-fixed roles and users add nothing.
     */
    private void getDbFixedRolePerms(Connection connection, ResourceObject acctOrGroup, ArrayList<String> permissionsArray)
        throws ConnectorException {
        PreparedStatement fixedRoles = null;
        PreparedStatement rolePerm = null;
        ResultSet fRoles = null;
        ResultSet rolePerms = null;
        try {
            fixedRoles = getStatement(connection, "exec sp_helpdbfixedrole");
            boolean success = fixedRoles.execute();
            if (success) {
                fRoles = executeStatement(fixedRoles, true);
                while (fRoles.next()) {
                    String DbFixedRole = fRoles.getString("DbFixedRole");
                    // A null DbFixedRole from the procedure would throw here, so this depends on
                    // every row having a role name.
                    if (DbFixedRole.equals(acctOrGroup.getStringAttribute("name"))) {

                        // A new statement is prepared for each matching role and stored in a
                        // single variable. Only the last one is closed in finally.
                        rolePerm = getStatement(connection, "exec sp_dbfixedrolepermission ?");
                        rolePerm.setString(1, DbFixedRole);
                        success = rolePerm.execute();
                        if (success) {
                            rolePerms = executeStatement(rolePerm, true);
                            while (rolePerms.next()) {
                                String perm = rolePerms.getString("Permission");
                                // Fixed-role entries have the form "DATABASE: perm:  " with no
                                // state or grantor, unlike explicit grants.
                                permissionsArray.add("DATABASE: " + perm + ":  ");
                            }
                            rolePerms.close();
                            rolePerms = null;
                        }
                    }
                }
                fRoles.close();
                fRoles = null;
            }
        } catch (SQLException ex) {
            if (_log.isErrorEnabled()) {
                _log.error("Unable to retrieve Fixed roles  " + ex);
            }
            throw new ConnectorException("Unable to retrieve fixed roles " + ex.getMessage());
        } finally {
            JDBCUtil.closeResult(rolePerms);
            JDBCUtil.closeResult(fRoles);
            JDBCUtil.closeStatement(rolePerm);
            JDBCUtil.closeStatement(fixedRoles);
        }
    }


    /**
     * This is the server-level counterpart of getDbFixedRolePerms. Any failure is logged and
     * swallowed, so explicit permission reading still goes on without fixed-role entries.
     */
    private void getServerFixedRolePerms(Connection connection, ResourceObject acctOrGroup, ArrayList<String> permissionsArray) throws ConnectorException {
        PreparedStatement fixedRolesStmt = null;
        try {
            fixedRolesStmt = getStatement(connection, "exec sp_helpsrvrole");
            boolean success = fixedRolesStmt.execute();
            if (success) {
                ResultSet fRoles = executeStatement(fixedRolesStmt, true);
                String roleName = acctOrGroup.getStringAttribute("name");
                // The permission statement is prepared once and rebound for each matching role.
                PreparedStatement rolePermStmt = getStatement(connection, "exec sp_srvrolepermission ?");
                while (fRoles.next()) {
                    String DbFixedRole = fRoles.getString("ServerRole");
                    if (DbFixedRole.equals(roleName)) {
                        rolePermStmt.setString(1, DbFixedRole);
                        success = rolePermStmt.execute();
                        if (success) {
                            ResultSet rolePermsRes = executeStatement(rolePermStmt, true);
                            while (rolePermsRes.next()) {
                                String perm = rolePermsRes.getString("Permission");
                                permissionsArray.add("SERVER: " + perm + ":  ");
                            }
                            JDBCUtil.closeResult(rolePermsRes);
                            rolePermsRes = null;
                        }
                    }
                }
                JDBCUtil.closeStatement(rolePermStmt);
                rolePermStmt = null;
                JDBCUtil.closeResult(fRoles);
                fRoles = null;
            }
        } catch (Exception e) {
            if (_log.isErrorEnabled()) {
                _log.error("\nException occured in getting ServerFixedRole Permission ", e);
            }
            // The statement is closed here and set to null, so the close in finally sees null and
            // does nothing more.
            JDBCUtil.closeStatement(fixedRolesStmt);
            fixedRolesStmt = null;
        } finally {
            JDBCUtil.closeStatement(fixedRolesStmt);
        }
    }

    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws GeneralException {
        // The overall result stays COMMITTED even when single requests fail; failures show up as
        // errors added to it.
        ProvisioningResult result = new ProvisioningResult();
        result.setStatus(ProvisioningResult.STATUS_COMMITTED);
        ProvisioningResult accountresult = null;
        if (_log.isDebugEnabled()) {
            _log.debug("Start provisioning");
        }
        if (plan != null) {
            try{
                if (_log.isDebugEnabled()) {
                    _log.debug("Provisioning plan: ");
                    _log.debug(getLoggingPlan(plan).toXml());
                }
                List reqs = plan.getAllRequests();
                if (Util.size(reqs) > 0) {
                    for (Iterator iter = reqs.iterator(); iter.hasNext(); ) {
                        AbstractRequest req = (AbstractRequest) iter.next();
                        String objectType = null;
                        objectType = req.getType();
                        // Requests with no type are handled as account requests.
                        if (objectType == null) {
                            objectType = ProvisioningPlan.OBJECT_TYPE_ACCOUNT;
                        }
                        try {
                            accountresult = new ProvisioningResult();
                            handleObjectRequest(req);
                            accountresult.setStatus(ProvisioningResult.STATUS_COMMITTED);
                            // Delete requests get no object read back, because the target no
                            // longer exists.
                            if (!req.getOp().equals(ProvisioningPlan.ObjectOperation.Delete)) {
                                accountresult.setObject(getObject(objectType, req.getNativeIdentity(), null));
                            }
                        } catch (Exception e) {
                            if (_log.isErrorEnabled()) {
                                _log.error("\nException occured in handling Object Request. ", e);
                            }
                            String strActualError = e.getMessage();
                            // The shared overall result, not a per-request one, collects the error
                            // and is attached to the failing request. Every failed request
                            // therefore points to the same object with all the errors gathered so
                            // far.
                            result.addError(strActualError);
                            // shouldRetry is passed the exception and the shared result.
                            shouldRetry(e, null, result);
                            req.setResult(result);
                            continue;
                        }
                        req.setResult(accountresult);
                        // Only committed account creates trigger getAccountRequest on the plan.
                        if (req.getResult().getStatus().equals(ProvisioningResult.STATUS_COMMITTED)
                            && req.getOp().equals(ProvisioningPlan.ObjectOperation.Create) && objectType.equals(ProvisioningPlan.OBJECT_TYPE_ACCOUNT)) {
                            getAccountRequest(plan, req);
                        }
                    }
                    if (_log.isDebugEnabled()) {
                        _log.debug("Provisioning Plan: ");
                        _log.debug(getLoggingPlan(plan).toXml());
                    }
                }
            } catch (Exception e) {
                    if (_log.isErrorEnabled()) {
                        _log.error("\nException occured in handling Object Request. ", e);
                    }
                    result.addError(e.getMessage());
                    result.setStatus(ProvisioningResult.STATUS_FAILED);
                    throw new GeneralException(e);
            }
            if (_log.isDebugEnabled()) {
                _log.debug("Provisioning completed.");
            }
        }
        // This log line runs even when plan is null, so getLoggingPlan is called with null in that
        // case.
        if (_log.isDebugEnabled()) {
            _log.debug("provision complete : ");
            _log.debug(getLoggingPlan(plan).toXml());
        }
        return result;
    }

}
