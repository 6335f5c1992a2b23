package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.LoggerUtil;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.SqlServerAttributeBuilder;
import branobex.connector.util.JDBCUtil;
import branobex.object.Attributes;
import branobex.object.Permission;
import branobex.object.ResourceObject;
import branobex.object.Schema;

/**
 * JDBC connector for SQL Server that reads server logins and server roles, plus users and roles
 * inside individual databases. Database names are spliced into SQL as quoted identifiers; every
 * other value is bound as a parameter.
 */
public class MSSQLServerConnectorV2 extends JDBCConnector {

	private static final String IDENTITY = "native_identity";

	private static final String SERVER_LOGIN = "server_login";
	private static final String TYPE_DESC = "type_desc";
	private static final String SERVER_NAME = "server_name";
	private static final String LOGIN_ID = "Login_ID";
	private static final String NAME = "name";
	private static final String LOGIN_TYPE = "Login_type";
	private static final String LOGIN_TYPE_DESC = "Login_type_desc";
	private static final String LOGIN_DISABLED = "Login_is_disabled";
	private static final String IIQ_DISABLED_FLAG = "IIQDisabled";

    private static final String DATABASE_NAME = "database_name";

    private static final String DB_USER = "DBUser";
	private static final String ROLES = "roles";
	private static final String PRINCIPAL_ID = "principal_id";
	private static final String DATABASE_ID = "database_id";

	private static final String DIRECT_PERMISSIONS = "directPermissions";

    private static final Log _log;
	private static final String AT_THE_RATE = "@";

    /**
     * Maps a database name to its database_id, which is bound into the database-scoped queries as
     * the database_id column.
     */
    private HashMap<String, String> hMapDBData;
    private String serverName;
    private final SqlServerAttributeBuilder attributeBuilder;
    
    
    /**
     * Fetches one role by name. When roleType is IS_SERVER it is a server role; otherwise it is a
     * role inside dbName. Throws ObjectNotFoundException when no row matches, and only the first
     * matching row is used.
     */
    private ResourceObject getSingleServerRole(final String roleName, final String roleType, final String dbName,
			final Connection connection, final Schema schema) throws ConnectorException {
        PreparedStatement statement = null;
        ResultSet results = null;
        ResourceObject object = null;
        try {
        	String sql = null;
        	// Server roles have no database, so database_name and server_name are both
        	// @@servername and database_id is the literal '0'. This keeps the column set the same
        	// as in the database branch.
        	if (roleType.equalsIgnoreCase("IS_SERVER")) {
        		// collate database_default puts system-catalog text columns into one collation, so
        		// they compare alike across databases with different collations.
        		sql = "SELECT * FROM (SELECT @@servername AS database_name, @@servername AS server_name, '0' AS database_id,"
                        + " dp.name collate database_default as name, dp.principal_id, null AS owning_PID, null AS owning_principal_name,"
                        + " dp.type collate database_default as type, dp.type_desc collate database_default as type_desc,"
                        + " dp.default_database_name collate database_default as default_schema_name,"
                        + " dp.create_date, dp.modify_date, null AS owning_principal_id, dp.sid, null AS is_fixed_role"
                        + " FROM sys.server_principals dp WHERE dp.type_desc = 'SERVER_ROLE')finalTable WHERE name = ?";
                if (_log.isDebugEnabled()) {
                    _log.debug("getSingleServerRole query is  " + sql);
                }
                statement = getStatement(connection, sql);
                statement.setString(1, roleName);
            } else {
            	
            	StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append("SELECT ? AS database_name, @@servername AS server_name, "
                		+ "? AS database_id, dp.name collate database_default as name, "
                		+ "dp.principal_id, dp.owning_principal_id as owning_PID, "
                		+ "owner.name collate database_default AS owning_principal_name, "
                		+ "dp.type collate database_default as type, "
                		+ "dp.type_desc collate database_default as type_desc, "
                		+ "dp.default_schema_name collate database_default as default_schema_name,"
                		+ "dp.create_date, dp.modify_date, dp.owning_principal_id, dp.sid,"
                		+ "dp.is_fixed_role FROM ");
                // A database name is an identifier and cannot be a bound parameter, so it is
                // quoted and concatenated. The role name still goes through the ? placeholder.
                sqlBuilder.append(Util.quoteNameSQLObject(dbName));
                // The LEFT JOIN keeps roles with no owner row; owning_principal_name is then null.
                sqlBuilder.append(".sys.database_principals dp LEFT JOIN ");
                sqlBuilder.append(Util.quoteNameSQLObject(dbName));
                sqlBuilder.append(".sys.database_principals owner ON "
                		+ "dp.owning_principal_id = owner.principal_id "
                		+ "WHERE dp.name = ?");
                
                sql = sqlBuilder.toString();
                statement = getStatement(connection, sql);
                // An unknown dbName gives a null id, so database_id binds as null rather than
                // failing.
                String id = hMapDBData.get(dbName);
                // Parameter order follows the placeholders: database_name, database_id, then the
                // role name in WHERE.
                statement.setString(1, dbName);
                statement.setString(2, id);
                statement.setString(3, roleName);
            }
            results = executeStatement(statement, true);

            if (results.next()) {
                object = new ResourceObject();
                String loginRole = results.getString(NAME);
                String serverName = results.getString(SERVER_NAME);
                String databaseName = results.getString(DATABASE_NAME);
                String typeDesc = results.getString(TYPE_DESC);
                object.put(NAME, loginRole);
                // The native identity is derived from name, database and type_desc together, so
                // roles with the same name in different databases stay distinct.
                object.put(IDENTITY, getNativeIdentityForGroup(loginRole, databaseName, typeDesc));
                object.put(DATABASE_NAME, databaseName);
                object.put(TYPE_DESC, typeDesc);
                object.put(SERVER_NAME, serverName);
                String nativeId = Util.otos(object.getAttribute(IDENTITY));
                object.setIdentity(nativeId);
                object.setDisplayName(nativeId);

                object.put(DATABASE_ID, results.getString(DATABASE_ID));
                object.put(PRINCIPAL_ID, results.getString(PRINCIPAL_ID));
                object.setObjectType("group");
                // Permission lookups run only when the schema asks for them, because each adds
                // extra queries per object.
                if (schema.includePermissions()) {
                    getPerms(connection, object);
                    getDirectPermissions(object);
                }
            } else {
                throw new ObjectNotFoundException("Login Role " + roleName + " not found on server");
            }
        } catch (ConnectorException e) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred in getSingleServerRole method " + e);
            }
            throw e;
        } catch (Exception e) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred while getting single serverRole " + e);
            }
            throw new ConnectorException(e);
        } finally {
            JDBCUtil.closeStatement(statement);
            JDBCUtil.closeResult(results);
        }
        return object;
	}

    /**
     * Fetches one server login from master.sys.server_principals by name. Throws
     * ObjectNotFoundException when it is absent.
     */
    private ResourceObject getSingleLoginUser(final String loginName, final Connection connection, final Schema schema)
            throws ConnectorException {
        PreparedStatement statement = null;
        ResultSet result = null;
        ResourceObject accountResourceObject = null;
        try {
            // A login's principal_id doubles as Login_ID, and its name doubles as server_login.
            // This gives a login row the same columns that database-user rows carry.
            String sql = "SELECT @@servername AS database_name, @@servername AS server_name, '0' AS database_id,"
                    + "'server' AS principal_type, name collate database_default AS name, principal_id, principal_id AS Login_ID,"
                    + "null as owning_principal_id, null as owning_principal_name,"
                    + "sid, type_desc collate database_default AS type_desc, null as type, create_date, modify_date, null as is_fixed_role,"
					+ "null AS default_schema_name,"
					+ "default_database_name collate database_default AS default_database_name,  "
					+ "default_language_name collate database_default AS default_language_name,"
                    + " name collate database_default AS server_login ,"
                    + "is_disabled As is_disabled , type As Login_type,"
                    + "type_desc  As Login_type_desc "
                    + " FROM master.sys.server_principals  WHERE name = ?";
            if (_log.isDebugEnabled()) {
                _log.debug("getSingleLoginUser query is  " + sql);
            }
            statement = getStatement(connection, sql);
            statement.setString(1, loginName);
            result = executeStatement(statement, true);
            if (result.next()) {
                accountResourceObject = populateAndReturnAccountRO(schema, result, connection);
            } else {
                throw new ObjectNotFoundException("Login User " + loginName + " not found on server");
            }
        } catch (ConnectorException e) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred in getSingleLoginUser method " + e);
            }
            throw e;
        } catch (Exception e) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred in getSingleLoginUser method " + e);
            }
            throw new ConnectorException(e);
        } finally {
            JDBCUtil.closeStatement(statement);
            JDBCUtil.closeResult(result);
        }

        return accountResourceObject;

    }
    
    
    /**
     * Fetches one user of dbName, excluding database and application roles. Identity is
     * "user@database", for example "alice@Sales".
     */
    private ResourceObject getSingleDatabaseUser(String dbUser, final String dbName, final Connection connection,
            final Schema schema) throws ConnectorException, ObjectNotFoundException {
        PreparedStatement statement = null;
        ResultSet result = null;
        ResourceObject ro = null;
        try {
            // Switches the connection to dbName before querying. The helpers called later
            // (getRoles, getPerms) run on this same connection.
            useDatabase(dbName, connection);
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("SELECT dp.create_date, ? " + " AS database_id, ");
            sqlBuilder.append(" ? AS database_name, " + " dp.default_schema_name collate database_default as default_schema_name, " + " dp.is_fixed_role,"
                    + "sp.principal_id as Login_ID," + "sp.is_disabled as Login_is_disabled, sp.type as login_type, "
                    + " sp.type_desc as login_type_desc, dp.modify_date," + "dp.name collate database_default AS name, dp.principal_id , sp.name as server_login,"
                    + " @@servername AS server_name," + "dp.type ," + "dp.owning_principal_id , sp.sid , dp.type_desc  FROM ");
            sqlBuilder.append(Util.quoteNameSQLObject(dbName));
            // RIGHT JOIN on sid keeps database users that have no matching server login. For these
            // users every sp.* column, such as server_login and Login_ID, is null.
            sqlBuilder.append(".sys.server_principals sp RIGHT JOIN ");
            sqlBuilder.append(Util.quoteNameSQLObject(dbName));
            sqlBuilder.append(".sys.database_principals dp " + " ON sp.sid = dp.sid " + " LEFT JOIN ");
            sqlBuilder.append(Util.quoteNameSQLObject(dbName));
            sqlBuilder.append(".sys.database_principals owner " + " ON dp.owning_principal_id = owner.principal_id "
                    + "WHERE dp.type_desc <> 'DATABASE_ROLE' " + " AND dp.type_desc <> 'APPLICATION_ROLE' " + " AND dp.name = ? ");

            String sql = sqlBuilder.toString();
            if (_log.isDebugEnabled()) {
                _log.debug("getSingleDatabaseUser query is  " + sql);
            }
            statement = getStatement(connection, sql);
            String id = hMapDBData.get(dbName);
            statement = getStatement(connection, sql);
            // Placeholder order here is database_id, database_name, user name. This differs from
            // getSingleServerRole, so keep it matched to the SELECT text.
            statement.setString(1, id);
            statement.setString(2, dbName);
            statement.setString(3, dbUser);
            result = executeStatement(statement, true);
            if (result.next()) {

                ro = new ResourceObject();
                // dbUser is replaced with the name as stored in the database, so the identity uses
                // the server's spelling rather than the caller's.
                dbUser = result.getString(NAME);

                String fullName = dbUser + AT_THE_RATE + dbName;
                ro.setDisplayName(fullName);
                ro.setIdentity(fullName);
                ro.setAttribute(NAME, dbUser);
                Attributes attrs = attributeBuilder.buildAttributes(schema, result);
                ro.setAttributes(attrs);
                ro.setAttribute(IDENTITY, fullName);
                String loginname = result.getString(SERVER_LOGIN);
                // The multiplex identity links this database user to its login as "login@server",
                // for example "alice@SRV1".
                ro.setAttribute("IIQMultiplexIdentity",
                        (loginname + AT_THE_RATE + result.getString(SERVER_NAME)));
                String loginid = result.getString(LOGIN_ID);
                String logintype = result.getString(LOGIN_TYPE);
                String logintypedesc = result.getString(LOGIN_TYPE_DESC);
                String disabled = result.getString(LOGIN_DISABLED);
                String databaseName = result.getString(DATABASE_NAME);

                ro.put("login_id", loginid);
                ro.put("login_type", logintype);
                ro.put("login_type_desc", logintypedesc);
                ro.put("login_is_disabled", disabled);
                ro.put(DATABASE_NAME, databaseName);

                // "1" sets the disabled flag to true, and a null or empty value sets it to false.
                // Any other value leaves the flag unset.
                if (Util.isNotNullOrEmpty(disabled)) {
                    if (disabled.equals("1")) {
                        ro.put(IIQ_DISABLED_FLAG, new Boolean(true));
                    }
                } else {
                    ro.put(IIQ_DISABLED_FLAG, new Boolean(false));
                }
                getRoles(connection, ro);

                if (schema.includePermissions()) {
                    getPerms(connection, ro);
                    getDirectPermissions(ro);
                }
            } else {
                throw new ObjectNotFoundException("Database User " + dbUser + " not found in database " + dbName);
            }

        } catch (ObjectNotFoundException ex) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred in getSingleDatabaseUser method " + ex);
            }
            throw ex;
        } catch (ConnectorException exception) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred in getSingleDatabaseUser method " + exception);
            }
            throw exception;
        } catch (Exception e) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred in getSingleDatabaseUser method " + e);
            }
            // Only the message is carried into the ConnectorException, not the original exception.
            throw new ConnectorException(e.getMessage());
        } finally {
            JDBCUtil.closeStatement(statement);
            JDBCUtil.closeResult(result);
        }
        return ro;

    }
    
    
    /**
     * Thin wrapper around populateAndReturnAccountRO, used for rows read during iteration.
     */
    private ResourceObject buildAccountObject(final Schema schema, ResultSet rs, Connection all_db_conn) throws ConnectorException {

        ResourceObject accountResourceObject = null;

        try {
            accountResourceObject = populateAndReturnAccountRO(schema, rs, all_db_conn);
        } catch (ConnectorException e) {
            throw e;
        }

        return accountResourceObject;

    }

    /**
     * Builds an account from a login row. It collects the login's database users, roles and direct
     * permissions across all databases through all_db_conn.
     */
    private ResourceObject populateAndReturnAccountRO(final Schema schema, ResultSet rs, Connection all_db_conn)
            throws ConnectorException {
        String identityAttribute = getId(schema, rs);
        ResourceObject object = new ResourceObject(identityAttribute, identityAttribute, "account");
        Attributes attrs = attributeBuilder.buildAttributes(schema, rs);
        object.setAttributes(attrs);          

        try {

            String loginName = rs.getString(NAME);
            ArrayList<String> dbusersList = new ArrayList<>();
            ArrayList<String> roleList = new ArrayList<>();
            List<Permission> permissionList = new ArrayList<>();

            // This reads NAME from the attributes the builder set above, before NAME is
            // overwritten on the next line. The schema's attributes must therefore include name
            // for the identity to be correct.
            object.put(IDENTITY, getNativeIdentityForAccount((String) object.get(NAME), rs.getString(SERVER_NAME)));
            // Records the identity in the logging context so that later log lines name the account
            // being built.
            LoggerUtil.setNativeIdentity(object.get(IDENTITY).toString());
            object.put(NAME, rs.getString(NAME));

            String accountStatus = rs.getString("is_disabled");
            String loginID = rs.getString(LOGIN_ID);
            object.put(DATABASE_NAME, rs.getString(DATABASE_NAME));
            // Fills dbusersList, roleList and permissionList in place. Roles and permissions found
            // in databases are then merged with the server-level ones below.
            getDBUsersForLoginUser(loginID, loginName, all_db_conn, schema, dbusersList, roleList, permissionList);

            // Only "1" means disabled; null, empty or any other value yields false.
            if (Util.isNotNullOrEmpty(accountStatus) && accountStatus.equals("1")) {
                object.put(IIQ_DISABLED_FLAG, Boolean.TRUE);
            } else {
                object.put(IIQ_DISABLED_FLAG, Boolean.FALSE);
            }

            object.setAttribute(DB_USER, dbusersList);

            if (_log.isDebugEnabled()) {
                _log.debug(" DB List for loginuser " + loginName + "is " + dbusersList);
            }

            // Server-level roles are appended after the database-level roles already gathered.
            roleList.addAll(getRoles(all_db_conn, object));
            object.put(ROLES, roleList);
            if (schema.includePermissions()) {
                getPerms(all_db_conn, object);
                permissionList.addAll(getDirectPermissions(object));
                object.put(DIRECT_PERMISSIONS, permissionList);
            }            
            // database_name is on the object only while the helpers above run. It is removed so
            // that it is not reported as an account attribute.
            object.remove(DATABASE_NAME);

        } catch (SQLException sqlExp) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred in  populateAndReturnAccountRO method " + sqlExp);
            }
            throw new ConnectorException(
                    "SQLException occurred in  populateAndReturnAccountRO method " + sqlExp.getMessage());
        } catch (ConnectorException exception) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred in  populateAndReturnAccountRO method " + exception);
            }
            throw exception;
        } catch (Exception e) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred in  populateAndReturnAccountRO method " + e);
            }
            throw new ConnectorException(
                    "Exception occurred in  populateAndReturnAccountRO method " + e.getMessage());
        }

        return object;

    }
    
    /**
     * Builds a group from a role row during iteration. The identity comes from getId, and both the
     * display name and native_identity come from the schema's display attribute.
     */
    private ResourceObject buildGroupObject(Schema schema, ResultSet results, Connection conn)
            throws ConnectorException {
        String id = getId(schema, results);
        String displayAttr = schema.getDisplayAttribute();
        String name = getAttribute(displayAttr, results);
        ResourceObject object = new ResourceObject(id, name, "group");

        Attributes attrs = attributeBuilder.buildAttributes(schema, results);
        object.setAttributes(attrs);
        try {
            String loginRole = results.getString(NAME);
            object.put(NAME, loginRole);
            // native_identity takes the display-attribute value, not the id, so the two can differ
            // if the schema maps them to different columns.
            object.put(IDENTITY, name);
            LoggerUtil.setNativeIdentity(object.get(IDENTITY).toString());
            if (schema.includePermissions()) {
                getPerms(conn, object);
                getDirectPermissions(object);
            }
        } catch (ConnectorException exception) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred in  buildGroupObject method " + exception);
            }
            throw exception;
        } catch (Exception Exp) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred in  buildGroupObject method " + Exp);
            }
            throw new ConnectorException("Exception occurred in  buildGroupObject method " + Exp.getMessage());
        }

        return object;
    }
   
}
