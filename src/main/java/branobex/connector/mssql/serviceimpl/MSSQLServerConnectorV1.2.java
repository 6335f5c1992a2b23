package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectionFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.MSSQLServerConnector;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.SchemaNotDefinedException;
import branobex.connector.util.JDBCUtil;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;

public class MSSQLServerConnectorV1 extends JDBCConnector {

    public Schema _finalSchema;
    JDBCConnector.JDBCObjectIterator iterator;
    private HashSet<String> _dbNameList;
    private HashMap<String, String> hMapDBData;
    private String serverName;
    private Connection conn;
    public int _pageSize;
    private boolean _isObjectTypeAccount;
    private List<ResourceObject> _roList;
    public String finalObjectName;
    private static final Log _log = LogFactory.getLog(MSSQLServerConnector.class);
    private List<String> includedDatabases;
    private List<String> excludedDatabases;

    /**
     * Method getDefaultSchemas
     *
     * @return List
     */
    public List<Schema> getDefaultSchemas() {

        List response = new ArrayList();

        // setting schema attribute for accounts
        Schema schem = new Schema(
                "account", "account"
        );
        // Accounts and groups both use native_identity, in the form name@database, as their
        // identity attribute.
        schem.setIdentityAttribute("native_identity");
        schem.setDisplayAttribute("name");
        schem.setIncludePermissions(true);

        schem.addAttributeDefinition("native_identity", "string");
        schem.addAttributeDefinition("database_name", "string");
        schem.addAttributeDefinition("database_id", "string");
        schem.addAttributeDefinition("server_login", "string");
        schem.addAttributeDefinition("name", "string");
        schem.addAttributeDefinition("principal_id", "string");
        schem.addAttributeDefinition("type", "string");
        schem.addAttributeDefinition("type_desc", "string");
        schem.addAttributeDefinition("default_schema_name", "string");
        schem.addAttributeDefinition("create_date", "string");
        schem.addAttributeDefinition("modify_date", "string");
        schem.addAttributeDefinition("owning_principal_id", "string");
        schem.addAttributeDefinition("sid", "string");
        schem.addAttributeDefinition("is_fixed_role", "string");
        schem.addAttributeDefinition("server_name", "string");
        AttributeDefinition attrDef = new AttributeDefinition(
                "roles", "string"
        );
        // On accounts, roles is the multi-valued entitlement that links to group objects. The
        // group schema's roles attribute is only multi-valued.
        attrDef.setEntitlement(true);
        attrDef.setGroup(true);
        attrDef.setMulti(true);
        schem.addAttributeDefinition(attrDef);
        response.add(schem);

        // setting schema attribute for group

        Schema schemaRole = new Schema(
                "group", "group"
        );

        schemaRole.setIdentityAttribute("native_identity");

        schemaRole.setDisplayAttribute("name");

        schemaRole.setIncludePermissions(true);

        schemaRole.addAttributeDefinition("native_identity", "string");
        schemaRole.addAttributeDefinition("name", "string");
        schemaRole.addAttributeDefinition("database_name", "string");
        schemaRole.addAttributeDefinition("database_id", "string");
        schemaRole.addAttributeDefinition("type_desc", "string");
        schemaRole.addAttributeDefinition("principal_id", "string");
        attrDef = new AttributeDefinition(
                "roles", "string"
        );
        attrDef.setMulti(true);
        schemaRole.addAttributeDefinition(attrDef);
        schemaRole.addAttributeDefinition("server_name", "string");
        response.add(schemaRole);
        return response;
    }

    // default connection attributes
    public List<AttributeDefinition> getDefaultAttributes() {
        List response = new ArrayList();
        response.add(new AttributeDefinition("user", "string", "Connection User", true, "sa"));
        response.add(new AttributeDefinition("password", "secret", "Password"));
        response.add(new AttributeDefinition("url", "string", "url to the database.", true, "jdbc:sqlserver://<server\\[instance]>:<port>"));
        response.add(new AttributeDefinition("driverClass", "string", "JDBC DriverClass", true, "com.microsoft.sqlserver.jdbc.SQLServerDriver"));
        // chunkToFetch is the row limit applied to each paging query in iterateObjects.
        response.add(new AttributeDefinition("chunkToFetch", "int", "attribute which is used for getting n number of data in one chunk while iteration", false, 1000));
        response.add(new AttributeDefinition("DeleteLoginBYdefault", "string",
                "Attribute is used for deleting Login with check for corresponding DBuser",false, "N"));
        return response;
    }

    private void initializeIncludedExcludeLists() {

        includedDatabases = getDatabaseList("includeDatabases");
        excludedDatabases = getDatabaseList("excludeDatabases");

        if (!includedDatabases.isEmpty()) {
            Collections.sort(includedDatabases);
        }
        if (!excludedDatabases.isEmpty()) {
            Collections.sort(excludedDatabases);
        }
    }

    /**
     * An absent or blank attribute gives an immutable empty list. initializeIncludedExcludeLists
     * only sorts non-empty lists, so it never tries to sort that immutable one.
     */
    private List<String> getDatabaseList(String attributeName) {
        String includedDatabasesCsv = (String) getAttribute(attributeName);
        return isStringEmpty(includedDatabasesCsv) ?
                Collections.emptyList() : Util.csvToList(includedDatabasesCsv);
    }

    /**
     * Whitespace-only counts as empty.
     */
    private boolean isStringEmpty(String str) {
        return null == str || str.trim().length() == 0;
    }

    /**
     * @param objType object type to iterate, "account" or "group"
     * @param filter  filter handed to the iterator
     * @param opts    connection options
     */
    public JDBCObjectIterator iterateObjects(String objType, Filter filter,
                                             Map<String, Object> opts) throws ConnectorException {
        if (_log.isDebugEnabled()) {
            _log.debug("Enter in IterateObject method");
        }
        Schema schema = getSchema(objType);
        try {
            _finalSchema = schema;
            conn = getConnection(schema, opts);
            // Database access is checked before the query runs. The database and server lists it
            // fills are what checkUserType consults later.
            this.checkDatabaseAccess(conn);
            getServer(conn);
            // query used to fetch logins or server roles
            String sql;
            PreparedStatement loginStmt = null;
            boolean executed = false;
            _roList = new ArrayList();

            // start paging from the lowest name
            finalObjectName = " ";

            // Setting the boolean variable of _isObjectTypeAccount
            if (objType.equals("group")) {
                _isObjectTypeAccount = false;
            }

            sql = getSQLLoginData();

            if (_log.isDebugEnabled()) {
                _log.debug("Login Query is " + sql);
            }

            loginStmt = getStatement(conn, sql);

            // Setting query dynamically
            if (null != finalObjectName) {
                finalObjectName = JDBCUtil.escapeSpecialCharacter(finalObjectName, JDBCUtil.ConnectorType.MSSQLServerConnector);
            }
            loginStmt.setString(1, finalObjectName);
            // Only the role query has a second placeholder, so binding index 2 for an account
            // query would fail.
            if (objType.equals("group")) {
                loginStmt.setString(2, finalObjectName);
            }
            _pageSize = getIntAttribute("chunkToFetch");
            // setMaxRows caps a single execution at chunkToFetch rows, which is 1000 by default.
            // Later pages must be fetched by rerunning the query with a new cursor.
            loginStmt.setMaxRows(_pageSize);
            executed = loginStmt.execute();
            // execute() returns false when the first result is an update count instead of a result
            // set, and there is nothing to iterate in that case.
            if (!executed) {
                throw new ConnectorException("SQL query failed.");
            }
            ResultSet lrs = loginStmt.getResultSet();
            // The statement, result set and connection are handed to the iterator, so they stay
            // open after this method returns.
            this.iterator = new MssqlObjectIterator(schema, loginStmt, lrs, conn, opts, filter, objType);

        } catch (SQLException e) {
            if (_log.isDebugEnabled()) {
                _log.debug("SQL Exception: ", e);
            }
            throw new ConnectorException(e);
        }catch (GeneralException e) {
            if (_log.isDebugEnabled()) {
                _log.debug("General Exception: ", e);
            }
            throw new ConnectorException(e);
        }catch (Exception e) {
            if (_log.isDebugEnabled()) {
                _log.debug("General Exception: ", e);
            }
            throw new ConnectorException(e);
        }
        return this.iterator;
    }

    private String getSQLLoginData() throws Exception {
        String response = null;
        if (this._isObjectTypeAccount) {
            // Account paging is keyset-based. Only logins whose name sorts after the bound cursor
            // are returned, ordered by name, so each page resumes after the last name of the
            // previous one.
            response = "SELECT @@servername AS database_name, @@servername AS server_name, '0' AS database_id," +
                    "'server' AS principal_type, name collate database_default AS name, principal_id, " +
                    "principal_id AS Login_ID,null as owning_principal_id, null as owning_principal_name," +
                    "sid, type_desc collate database_default AS type_desc, null as type, create_date, modify_date, " +
                    "null as is_fixed_role,null AS default_schema_name," +
                    "default_database_name collate database_default AS default_database_name, " +
                    " default_language_name collate database_default AS default_language_name, " +
                    "name collate database_default AS server_login ,is_disabled As is_disabled , " +
                    "type As Login_type,type_desc  As Login_type_desc  FROM master.sys.server_principals  WHERE type_desc <> 'SERVER_ROLE' and name > ?  order by name  ";
        } else {     //to fetch login roles based on name and are paginated
            // Role paging uses a composite key: the first parameter is appended with '@' and the
            // database name, so the compared value has the native_identity form name@database. The
            // caller binds the same cursor value to both parameters.
            response = "SELECT * FROM (SELECT @@servername AS database_name, @@servername AS server_name, '0' AS database_id, dp.name collate database_default as name," +
                    " dp.principal_id, null AS owning_PID, null AS owning_principal_name, dp.type collate database_default as type," +
                    " dp.type_desc collate database_default as type_desc, dp.default_database_name collate database_default as default_schema_name," +
                    " dp.create_date, dp.modify_date, null AS owning_principal_id, dp.sid, null AS is_fixed_role FROM sys.server_principals dp WHERE dp.type_desc = 'SERVER_ROLE'" +
                    ")finalTable WHERE ?+'@'+database_name> ? order by name";
        }
        return response;
    }

    // Determines whether the given name is a known database, the server, or unknown
    public String checkUserType(String dbName) {
        String isExists = "UNKNOWN_USER";
        if (_dbNameList != null) {
            if (_dbNameList.contains(dbName)) {
                //check for database
                isExists = "IS_DATABASE";
            } else if (serverName.equalsIgnoreCase(dbName)) {
                isExists = "IS_SERVER";
            }
        }
        return isExists;
    }

     public ResourceObject getObject(String type, String nativeIdentity, Map<String, Object> options) throws SchemaNotDefinedException, ObjectNotFoundException, ConnectionFailedException, ConnectorException {
        Schema schema = getSchema(type);
        _finalSchema = schema;
        _roList = new ArrayList();
        // This method should return a ResourceObject from the application that uniquely matches the given nativeIdentity
        ResourceObject obj = null;
        String identity, dbName, isExist;

        try {
            conn = this.getConnection(schema, options);
            this.getServer(conn);
            this.checkDatabaseAccess(conn);

            int tokenIndex = 0;

            // The split is at the first '@'. For example, "bob@Sales" gives identity "bob" and
            // dbName "Sales", and a name that itself contains '@' would be split inside the name.
            tokenIndex = nativeIdentity.indexOf("@");
            // identity is expected as <name>@<database or server>
            if (tokenIndex == -1) {
                throw new ConnectorException("Object not received in proper format ");
            }

            identity = nativeIdentity.substring(0, tokenIndex).trim();
            dbName = nativeIdentity.substring(tokenIndex + 1).trim();

            if (_log.isDebugEnabled()) {
                _log.debug("identity " + identity + " servername " + dbName);
            }
            // The lookup uses the database list and server name filled in by the calls above. If
            // that list is null, every name comes back as UNKNOWN_USER.
            isExist = this.checkUserType(dbName);
            if (type.equals("account")) {
                this._isObjectTypeAccount = true;
                // an unknown user type means either the database name or the server name is incorrect
                if (isExist.equals("UNKNOWN_USER")) {
                    throw new ConnectorException(" Either database name is incorect of the server name is incorrect ");
                } else if (_log.isDebugEnabled()) {
                    _log.debug("found usertype " + isExist);
                }
//				Calling of single database user
                if (isExist.equals("IS_DATABASE")) {
                    obj = this.getSingleDatabaseUser(identity, dbName, conn, schema);
                    obj.setIdentity(nativeIdentity);
                }
//				Calling of single login user
                else if (isExist.equals("IS_SERVER")) {
                    obj = this.getSingleLoginUser(identity, conn, schema);
                    obj.setIdentity(nativeIdentity);
                }
            } else { // else this is the case of fetching a single serverRole
                // For groups, an unknown database or server name is not an error. The method
                // returns null.
                if (!isExist.equals("UNKNOWN_USER")) {
                    if (_log.isDebugEnabled()) {
                        _log.debug("found usertype " + isExist);
                    }
                    obj = this.getSingleServerRole(identity, isExist, dbName, conn, schema);
                } //else nothing to fetch

            }

        } catch (GeneralException ge) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred in getObject method " + ge);
            }
            // Only GeneralException is wrapped here. Other connector exceptions propagate
            // unchanged, so ObjectNotFoundException reaches the caller as is.
            throw new ConnectorException(ge.getMessage());
        } finally {
            // The connection is always closed here, even on success, unlike iterateObjects, which
            // leaves it open for the iterator.
            this.closeConnection(conn); // closing connection
            conn = null;
        }

        return obj;
    }

    private ResourceObject getSingleServerRole(String roleName, String isExists, String dbName, Connection con2, Schema schema2) throws ConnectorException, ObjectNotFoundException {
        String gSQL = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ResourceObject result = null;
        try
        {
            //this method is used to fetch single role data
            if (isExists.equalsIgnoreCase("IS_SERVER")) {
                StringBuilder s = new StringBuilder();
                s.append("SELECT * FROM (SELECT @@servername AS database_name, @@servername AS server_name, '0'" +
                        " AS database_id, dp.name collate database_default as name, dp.principal_id, " +
                        "null AS owning_PID, null AS owning_principal_name, dp.type collate database_default as type," +
                        " dp.type_desc collate database_default as type_desc, dp.default_database_name collate" +
                        " database_default as default_schema_name, dp.create_date, dp.modify_date, null AS owning_principal_id, dp.sid, " +
                        "null AS is_fixed_role FROM sys.server_principals dp WHERE dp.type_desc = 'SERVER_ROLE'" +
                        ")finalTable WHERE name = ?");
                gSQL = s.toString();
                if (_log.isDebugEnabled()) {
                    _log.debug("getSingleServerRole query is  " + s);
                }
                stmt = getStatement(con2, gSQL);

                stmt.setString(1, roleName);
                rs = executeStatement(stmt, true);

            } else { // database role lookup
                StringBuilder cSQL = new StringBuilder();
                cSQL.append("SELECT ? AS database_name, @@servername AS server_name, ? " +
                        "AS database_id, dp.name collate database_default as name, dp.principal_id, " +
                        "dp.owning_principal_id as owning_PID, owner.name collate database_default AS owning_principal_name," +
                        " dp.type collate database_default as type, dp.type_desc collate database_default as type_desc, " +
                        "dp.default_schema_name collate database_default as default_schema_name,dp.create_date, " +
                        "dp.modify_date, dp.owning_principal_id, dp.sid,dp.is_fixed_role FROM ");
                // A database name cannot be bound as a parameter, so it is inserted through
                // quoteNameSQLObject. Both references to database_principals must use the same
                // database.
                cSQL.append(Util.quoteNameSQLObject(dbName));
                cSQL.append(".sys.database_principals dp LEFT JOIN ");
                cSQL.append(Util.quoteNameSQLObject(dbName));
                cSQL.append(".sys.database_principals owner ON dp.owning_principal_id = owner.principal_id " +
                        "WHERE dp.name = ?");

                gSQL = cSQL.toString();
                stmt = getStatement(con2, gSQL);

                // database_id comes from the cached map and is null if dbName has no entry.
                String id = hMapDBData.get(dbName);
                stmt.setString(1, dbName);
                stmt.setString(2, id);
                stmt.setString(3, roleName);
                rs = executeStatement(stmt, true);
            }
            // Only the first row is used. No row means the role does not exist and leads to
            // ObjectNotFoundException.
            if (rs.next()) {
                result = new ResourceObject();
                String name = rs.getString("name");
                String serverName = rs.getString("server_name");
                String databaseName = rs.getString("database_name");
                String typeDesc = rs.getString("type_desc");
                result.put("name", name);
                // Rebuilds the native_identity as name@database, which is the same form getObject
                // splits and the role paging query compares against.
                result.put("native_identity", name + "@" + databaseName);
                result.put("database_name", databaseName);
                result.put("type_desc", typeDesc);
                result.put("server_name",serverName);
                if (schema2.includePermissions()) {
                    // This uses the conn field, not the con2 parameter. The two are the same only
                    // when called from getObject.
                    getPerms(conn, result);
                }
                //required for direct permissions
                getDirectPermissions(result);

            } else {
                // role not found
                throw new ObjectNotFoundException("Login Role " + roleName + " not found on server");
            }

        } catch (ObjectNotFoundException ex) {
            // ObjectNotFoundException is rethrown as is, so it is not turned into a generic
            // ConnectorException by the catch below.
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred while getting single serverRole " + ex);
            }
            throw ex;
        } catch (Exception e) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception occurred while getting single serverRole " + e);
            }
            throw new ConnectorException(e.getMessage());
        }finally
        {
            // Cleanup runs on every path, and closing helpers that receive null are expected when
            // the statement was never created.
            JDBCUtil.closeStatement(stmt);
            JDBCUtil.closeResult(rs);
        }
        return result;
    }
}
