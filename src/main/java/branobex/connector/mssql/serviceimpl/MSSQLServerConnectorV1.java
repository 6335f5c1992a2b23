/*
 * Aggregates and provisions SQL Server logins, database users, server roles and database roles,
 * naming each object name@container, where the container is the @@SERVERNAME value or a database
 * name. iterateObjects, getObject and handleObjectRequest load serverName and rebuild the shared
 * database sets before other work. Most other methods split an identity at its first "@" and test
 * the suffix against those sets to choose server-level or database-level SQL. Aggregation pages
 * logins by name and hands out each login's database users, then users without a login, from the
 * shared _roList buffer. USE statements change the connection's current database, so call order
 * decides which database unqualified SQL reads.
 */
package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectionFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.LoggerUtil;
import branobex.connector.MSSQLServerConnector;
import branobex.connector.SqlServerAttributeBuilder;
import branobex.object.Application;
import branobex.object.ProvisioningPlan;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Map;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.SchemaNotDefinedException;
import branobex.connector.util.JDBCUtil;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import java.util.Iterator;
import branobex.object.Attributes;
import branobex.object.Permission;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningResult;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.Operation;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import branobex.connector.InvalidRequestException;
import branobex.object.ProvisioningPlan.PermissionRequest;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import branobex.connector.CollectorServices;

/**
 * This connector supports MSSQL Server DBMS.
 */
public class MSSQLServerConnectorV1 extends JDBCConnector  {

    public static final String TYPE = "Microsoft SQL Server";

    /**
     * Log output goes under the MSSQLServerConnector category rather than under this class's own
     * name.
     */
    private static final Log _log = LogFactory.getLog(MSSQLServerConnector.class);

    protected ArrayList<String> _dblist;
    /**
     * Names of the databases listed by sys.databases. The set is created once in the constructor,
     * so names accumulate across connection checks. A suffix found here marks an identity as a
     * database-level object.
     */
    private HashSet<String> _dbNameList;
    /**
     * Databases this connector reads and writes, rebuilt by each checkDatabaseAccess. When the
     * include list adds nothing, this field holds the very same set object as _dbNameList, so a
     * removal from one shows in the other. useDatabase removes databases it cannot enter.
     */
    private HashSet<String> _priviledgedDBList;
    /**
     * Databases taken out of _priviledgedDBList because USE failed with an access or offline
     * error. If this set is not empty, testConfiguration fails and the iterator throws once it
     * runs out of objects.
     */
    private HashSet<String> _restrictedDBList;
    /**
     * Include or exclude names that sys.databases does not list; checkIncludedDB throws when it
     * finds any.
     */
    private HashSet<String> _invalidDBList;
    /**
     * Copy of the privileged databases. processGroup pops one database from it when its current
     * result set runs dry, then continues with that database's roles.
     */
    private Stack<String> _dbListStack;
    /**
     * Database roles still to be granted during create or modify, keyed by their attribute
     * request. Each value is a "role@database" String or a List of them. The map is replaced at
     * the start of every create and modify.
     */
    private HashMap<ProvisioningPlan.AttributeRequest, Object> _databaseRoleList;

    /**
     * Maps each database name to its database_id string from sys.databases. The value is bound as
     * the database_id column of the per-database queries; a name missing from the map binds null.
     */
    private HashMap<String, String> hMapDBData;

    /**
     * Key of the page-size attribute that iterateObjects reads; the default attributes give it
     * 1000.
     */
    public static final String CHUNK_SIZE_TO_FETCH = "chunkToFetch";
    /**
     * Key of the attribute that delete reads. "N" asks sp_helplogins whether the login still has
     * database users before dropping it. "Y" drops the login directly. No value makes delete fail.
     */
    public static final String DELETE_LOGIN_USER = "DeleteLoginBYdefault";

    /**
     * Maps the columns of a result row onto the attributes the schema defines.
     */
    private final SqlServerAttributeBuilder attributeBuilder;

    /**
     * Sorted names from the includeDatabases and excludeDatabases CSV attributes, reloaded by
     * every checkDatabaseAccess. A non-empty include list takes precedence over the exclude list.
     */
    private List<String> includedDatabases = new ArrayList<String>();
    private List<String> excludedDatabases = new ArrayList<String>();

    /**
     * The object handed out by next and assembleObject. populateLastObjectName builds it from a
     * login or role row; processAccount takes it from _roList.
     */
    protected ResourceObject _next;
    /**
     * True for account work and false for groups. It selects the login or server-role query in
     * getSQLLoginData and decides how buildObjectInternal and getDirectPermissions set identities.
     */
    private boolean _isObjectTypeAccount;
    /**
     * Set by the iterator once a login page comes back empty. From then on processAccount only
     * drains _roList, which then holds the database users that have no server login.
     */
    private boolean _fetchNonLoginUsers;
    /**
     * True while database roles from the current request are pending. During that time
     * dbUserOperation creates a database user only where roles for that database wait, and treats
     * an "already exists" failure as success.
     */
    private boolean _databaseRolesFlag;
    /**
     * Buffer of database-user objects built while a login or a single user is read. The iterator
     * returns these before it reads the next login row.
     */
    private List<ResourceObject> _roList;

    private static final String DELIMITER= "@";
    private static final String IS_SERVER= "IS_SERVER";
    private static final String IS_DATABASE= "IS_DATABASE";
    private static final String UNKNOWN_USER= "UNKNOWN_USER";

    // For paging
    private String _finalObjectName = "";
    /**
     * Paging cursor holding the last login name read. The login query asks for names greater than
     * this value, so each page starts after the previous one. iterateObjects starts it at a single
     * space.
     */
    public String finalObjectName = null;
    /**
     * Schema of the current iteration or lookup. getAttribute checks it to choose which columns
     * form the escaped name it records.
     */
    public Schema _finalSchema = null;
    public boolean _no_rows_now = false;
    /**
     * While this is false, getAttribute builds the recorded name of an account row from
     * server_login and database_id.
     */
    public boolean _bAccountWithoutLoginFetched = false;
    /**
     * The iterator most recently returned by iterateObjects.
     */
    JDBCObjectIterator iterator = null;

    String ErrRole = "";
    // For fetching Server name
    private String serverName = null;
    /**
     * Connection opened by iterateObjects and getObject and shared with the iterator.
     * getGroupIterateSqlDatabase and getNonLoginUsers read it through the outer instance.
     * getObject closes it and sets it to null.
     */
    private Connection conn = null;
    /**
     * Largest number of login rows fetched per page. iterateObjects replaces the 1000 default with
     * the chunkToFetch attribute.
     */
    public int _pageSize = 1000;
    private static final String DB_USER_NAME = "DBUser";
    public int connectionCount = 0;
    /**
     * Holds "user@database" names of database users that dbUserOperation created for an Add, or
     * found already present while roles were pending. getAccountRequest marks the split-off
     * requests for these names committed.
     */
    private List<String> _returnedPlanList = new ArrayList<String>();

    /* Schemas and attributes */
    private static final String NATIVE_IDENTITY = "native_identity";
    private static final String DATABASE_NAME = "database_name";
    private static final String DATABASE_ID = "database_id";
    private static final String SERVER_LOGIN = "server_login";
    private static final String NAME = "name";
    private static final String PRINICPAL_ID = "principal_id";
    private static final String TYPE_FIELD = "type";
    private static final String TYPE_DESC = "type_desc";
    private static final String DEFAULT_SCHEMA_NAME = "default_schema_name";
    private static final String CREATE_DATE = "create_date";
    private static final String MODIFY_DATE = "modify_date";
    private static final String OWNING_PRINCIPAL_ID = "owning_principal_id";
    private static final String SID = "sid";
    private static final String IS_FIXED_ROLE = "is_fixed_role";
    private static final String SERVER_NAME = "server_name";


    /* SQL queries */
    public static final String GET_ALL_DB_QUERY = "select name, database_id, owner_sid from sys.databases";
    /**
     * Lists the server permissions granted to one principal; the single parameter is its
     * principal_id. object_name is resolved from class_desc and major_id for each securable class.
     * getPerms builds an equivalent query inline for server-level objects.
     */
    public static final String SERVER_PERMISSION_QUERY = " SELECT dp.name AS principal_name, dp.principal_id, " +
            " dp.type_desc AS principal_type_desc, grantor.name AS grantor, p.class_desc, p.major_id, (select " +
            " case " +
            " type_desc" +
            " when 'SQL_LOGIN'" +
            " then 'LOGIN'" +
            " when 'SERVER_ROLE'" +
            " then 'SERVER ROLE'" +
            " else 'SERVER'" +
            " end" +
            " from sys.server_principals " +
            " where principal_id = p.major_id )" +
            " as securable , 'object_name' = CASE class_desc" +
            "     WHEN  'DATABASE'" +
            " THEN DB_NAME() WHEN  'SCHEMA'" +
            " THEN SCHEMA_NAME(major_id)" +
            "     WHEN  'OBJECT_OR_COLUMN'" +
            " THEN OBJECT_NAME(major_id) WHEN  'DATABASE_PRINCIPAL'" +
            " THEN USER_NAME(major_id)" +
            "     WHEN  'ASSEMBLY'" +
            " THEN (SELECT name collate database_default AS name FROM sys.assemblies WHERE assembly_id=major_id) WHEN  'TYPE'" +
            " THEN TYPE_NAME(major_id)" +
            "     WHEN  'XML_SCHEMA_COLLECTION'" +
            " THEN (SELECT name collate database_default AS name FROM sys.xml_schema_collections WHERE xml_collection_id=major_id)" +
            "     WHEN  'MESSAGE_TYPE'" +
            " THEN (SELECT name collate database_default AS name FROM sys.service_message_types WHERE message_type_id=major_id)" +
            " WHEN 'SERVICE_CONTRACT'" +
            " THEN (SELECT name collate database_default AS name FROM sys.service_contracts WHERE service_contract_id=major_id)" +
            "     WHEN 'SERVICE'" +
            " THEN (SELECT name collate database_default AS name FROM sys.services WHERE service_id=major_id)" +
            " WHEN 'REMOTE_SERVICE_BINDING'" +
            " THEN  (SELECT name collate database_default AS name FROM sys.remote_service_bindings WHERE remote_service_binding_id=major_id)" +
            " WHEN 'ROUTE'" +
            " THEN (SELECT name collate database_default AS name FROM sys.routes WHERE route_id=major_id)" +
            " WHEN 'FULLTEXT_CATALOG'" +
            " THEN (SELECT name collate database_default AS name FROM sys.fulltext_catalogs WHERE fulltext_catalog_id=major_id)" +
            " WHEN 'SYMMETRIC_KEY'" +
            " THEN       (SELECT name collate database_default AS name FROM sys.symmetric_keys WHERE symmetric_key_id=major_id)" +
            " WHEN 'CERTIFICATE'" +
            " THEN       (SELECT name collate database_default AS name FROM sys.certificates WHERE certificate_id=major_id)" +
            " WHEN 'ASYMMETRIC_KEY'" +
            " THEN       (SELECT name collate database_default AS name FROM sys.asymmetric_keys WHERE asymmetric_key_id=major_id)" +
            " WHEN 'SERVER'" +
            " THEN (SELECT name collate database_default AS name FROM sys.servers WHERE server_id=major_id)" +
            " WHEN 'SERVER_PRINCIPAL'" +
            " THEN SUSER_NAME(major_id)" +
            " WHEN 'ENDPOINT'" +
            " THEN (SELECT name collate database_default AS name FROM sys.endpoints WHERE endpoint_id=major_id)" +
            " ELSE '?' END," +
            " p.permission_name," +
            " ao.type_desc AS object_desc," +
            " p.state_desc AS permission_state_desc," +
            " dp.sid" +
            " FROM sys.server_permissions p" +
            " INNER JOIN sys.server_principals dp" +
            " ON p.grantee_principal_id = dp.principal_id" +
            " LEFT JOIN sys.server_principals grantor ON p.grantor_principal_id = grantor.principal_id" +
            " LEFT JOIN sys.all_objects ao ON p.major_id = ao.object_id" +
            " WHERE " +
            " dp.principal_id = ?" +
            " ORDER BY object_name  " ;


    /**
     * System procedure calls for, in order: the fixed database roles, one fixed database role's
     * permissions, the fixed server roles and one fixed server role's permissions. The parameter
     * takes the role name. getDbFixedRolePerms and getServerFixedRolePerms issue the same text
     * inline.
     */
    public static final String FIXED_DBROLE_QUERY = "exec sp_helpdbfixedrole";
    public static final String FIXED_DBROLE_PERMISSION_QUERY = "exec sp_dbfixedrolepermission ?";
    public static final String FIXED_SERVERROLE_QUERY = "exec sp_helpsrvrole";
    public static final String FIXED_SERVERROLE_PERMISSION_QUERY = "exec sp_srvrolepermission ?";
    public static final String ACCOUNT_LOGIN_QUERY = "SELECT @@servername AS database_name, @@servername AS server_name, '0' AS database_id," +
            "'server' AS principal_type, " +
                "name collate database_default AS name, principal_id, " +
            "principal_id AS Login_ID," +
            "null as owning_principal_id, " +
            "null as owning_principal_name," +
            "sid, " +
            "type_desc collate database_default AS type_desc, " +
            "null as type, " +
            "create_date, modify_date, null as is_fixed_role," +
            "null AS default_schema_name," +
                "default_database_name collate database_default AS default_database_name, " +
                " default_language_name collate database_default AS default_language_name, " +
                "name collate database_default AS server_login " +
            ",is_disabled As is_disabled " +
            ", type As Login_type" +
            ",type_desc  As Login_type_desc " +
            " FROM master.sys.server_principals " +
            " WHERE type_desc <> 'SERVER_ROLE' and name > ? " +
            " order by name  " ;

    /**
     * Server roles that one member belongs to; the parameter is the member's principal_id.
     */
    public static final String SERVER_ROLE_QUERY = "SELECT rmRoles.role_principal_id," +
            " dp1Roles.name AS role_name," +
            " rmRoles.member_principal_id," +
            " dp2Roles.name AS member_principal_name FROM (sys.server_role_members rmRoles" +
            " LEFT JOIN sys.server_principals dp1Roles" +
            " ON rmRoles.role_principal_id = dp1Roles.principal_id)" +
            " LEFT JOIN sys.server_principals dp2Roles ON rmRoles.member_principal_id = dp2Roles.principal_id " +
            " WHERE member_principal_id = ? ORDER BY role_name ";

    /**
     * Server roles of the instance. The WHERE compares the first parameter plus "@" plus the
     * constant server name with the second parameter. It names no column that varies by row, so it
     * keeps either all rows or none. iterateObjects binds the paging cursor to both parameters.
     */
    public static final String GROUP_LOGIN_QUERY = "SELECT * FROM (SELECT @@servername AS database_name, @@servername AS server_name, '0' AS database_id, " +
            "dp.name collate database_default as name, " +
            "dp.principal_id, " +
            "null AS owning_PID, " +
            "null AS owning_principal_name, " +
            "dp.type collate database_default as type, " +
            "dp.type_desc collate database_default as type_desc, " +
            "dp.default_database_name collate database_default as default_schema_name, " +
            "dp.create_date, " +
            "dp.modify_date, " +
            "null AS owning_principal_id, " +
            "dp.sid, " +
            "null AS is_fixed_role FROM sys.server_principals dp WHERE dp.type_desc = 'SERVER_ROLE')finalTable " +
            "WHERE ?+'@'+database_name> ? order by name";

    /**
     * Text that dbUserOperation looks for in a CREATE USER failure, so that an existing user
     * counts as already created.
     */
    public static final String EXCEPTION_MESSAGE_CREATE_USER = "already exists in the current database";

    /**
     * Creates the database-name set and the id map once for the instance. checkIncludedDB adds to
     * both on every connection check instead of replacing them.
     */
    public MSSQLServerConnectorV1(Application application) {

        super(application);

        // instantiate the attributeBuilder
        attributeBuilder = new SqlServerAttributeBuilder();

        /* initialize the dbNameList*/
        _dbNameList = new HashSet<String>();

        hMapDBData=new HashMap<String,String>();

        // Account handling is the default until iterateObjects or getObject sees a group type.
        _isObjectTypeAccount = true;
        _fetchNonLoginUsers = false;
    }

    /**
     * Get the type for this Connector.
     *
     * @return A string representing Microsoft SQL Server type
     */
    @Override
    public String getConnectorType() {
        return TYPE;
    }

    /**
     * Returns the supported features of this connector, namely
     * Direct Permissions and Discover Schema.
     *
     * @return the supported features
     */
    @Override
    public List<Application.Feature> getSupportedFeatures() {
        // Returns a new list on each call, holding direct permissions and schema discovery.
        List<Application.Feature> features = new ArrayList();
        features.add(Application.Feature.DIRECT_PERMISSIONS);
        features.add(Application.Feature.DISCOVER_SCHEMA);
        return features;
    }

    /**
     * Tests the connection and checks the access to the configured databases.
     *
     * @throws ConnectionFailedException If unable to establish the connection
     * @throws ConnectorException If unable to configure the connection
     */
    @Override
    public void testConfiguration() throws ConnectionFailedException, ConnectorException {

        String applicationName = getApplication().getName();
        LoggerUtil.setApplication(applicationName);
        LoggerUtil.setAppType(getApplication().getType());
        // Sets the LoggerUtil context for this thread before any work, so later log lines carry
        // the application and operation.
        LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);


        _log.warn("Test Connection using MSSQLServerConnectorV1 for application: "+applicationName);

        Connection con = null;
        try {
            // The account schema supplies the connection settings; no schema-specific query runs
            // here.
            Schema schema = getSchema("account");
            con = getConnection(schema, null);
            // Reads sys.databases, applies the include and exclude lists and tries USE on each
            // privileged database. Invalid names throw from inside this call. Databases that
            // cannot be entered only land in _restrictedDBList.
            checkDatabaseAccess(con);

            // A database that exists but could not be entered fails the test, with its name
            // appended to the localized message.
            if (!Util.isEmpty(_restrictedDBList))
                throw new ConnectorException(new Message("mssql_test_connection_exception_message").getLocalizedMessage()+_restrictedDBList);

        }catch(GeneralException e){
            if(_log.isErrorEnabled()) {
                _log.error("Exception during testConnection for application: " + applicationName + ", using MSSQLServerConnectorV1", e);
            }
            throw new ConnectorException(e);
        }catch(ConnectorException e){
            if(_log.isErrorEnabled()) {
                _log.error("Exception during testConnection for application: " + applicationName + ", using MSSQLServerConnectorV1", e);
            }
            throw e;
        }finally {
            // The connection is closed both on success and on every exception path.
            closeConnection(con);
        }
    }

    /**
     * Rebuilds the per-call database sets, loads the include and exclude lists and reads
     * sys.databases through checkIncludedDB. It then issues USE for each privileged database, so
     * inaccessible or offline ones move to _restrictedDBList. The connection is left in the last
     * database entered. This must run before any method that tests _priviledgedDBList.
     */
    private void checkDatabaseAccess(Connection con) throws ConnectorException {

        /* copy of the privileged databases to iterate over */
        List _tempPriviledgedDBList = new ArrayList<String>();

        // These sets are fresh on each call; _dbNameList and hMapDBData are not reset here and
        // keep growing.
        _priviledgedDBList = new HashSet<>();
        _restrictedDBList = new HashSet<>();
        _dbListStack = new Stack<>();
        _invalidDBList = new HashSet<>();
        initializeIncludedExcludeLists();
        checkIncludedDB(con, true);

        // useDatabase removes failing names from _priviledgedDBList, so the loop walks a copy.
        // Iterating the HashSet itself while it shrinks would throw
        // ConcurrentModificationException.
        _tempPriviledgedDBList.addAll(_priviledgedDBList);

        for (Object listItem : _tempPriviledgedDBList) {
            useDatabase((String) listItem, con);
        }
        if (_log.isDebugEnabled())
            _log.debug("User have access on following databases "+_priviledgedDBList);

        // Only databases that passed USE reach the stack used for group iteration.
        _dbListStack.addAll(_priviledgedDBList);
    }

    /**
     * Method getDefaultSchemas
     *
     * @return List
     */
    public List<Schema> getDefaultSchemas() {

        // Builds the account and group schemas. Both use native_identity as the identity attribute
        // and name as the display attribute, and both ask for permissions.
        List response = new ArrayList();

        // setting schema attribute for accounts
        Schema schem = new Schema(
                "account", "account"
        );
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
        // On accounts, roles is a multi-valued entitlement that refers to groups.
        // getDirectPermissions turns each value into role@database, the same form that group
        // identities take.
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
        // The group schema's roles attribute is multi-valued but is not an entitlement.
        attrDef.setMulti(true);
        schemaRole.addAttributeDefinition(attrDef);
        schemaRole.addAttributeDefinition("server_name", "string");
        response.add(schemaRole);
        return response;
    }

    // default connection attributes
    public List<AttributeDefinition> getDefaultAttributes() {
        // Connection defaults: a password, the JDBC URL template, the driver class, a page size of
        // 1000 and DeleteLoginBYdefault "N". The "N" makes delete check for database users before
        // dropping a login.
        List response = new ArrayList();
        response.add(new AttributeDefinition("user", "string", "Connection User", true, "sa"));
        response.add(new AttributeDefinition("password", "secret", "Password"));
        response.add(new AttributeDefinition("url", "string", "url to the database.", true, "jdbc:sqlserver://<server\\[instance]>:<port>"));
        response.add(new AttributeDefinition("driverClass", "string", "JDBC DriverClass", true, "com.microsoft.sqlserver.jdbc.SQLServerDriver"));
        response.add(new AttributeDefinition("chunkToFetch", "int", "attribute which is used for getting n number of data in one chunk while iteration", false, 1000));
        response.add(new AttributeDefinition("DeleteLoginBYdefault", "string",
                "Attribute is used for deleting Login with check for corresponding DBuser",false, "N"));
        return response;
    }

    /**
     * Reloads both lists from their CSV attributes and sorts the non-empty ones.
     */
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
     * A null or blank attribute yields an empty list; otherwise Util.csvToList splits the CSV
     * text.
     */
    private List<String> getDatabaseList(String attributeName) {
        String includedDatabasesCsv = (String) getAttribute(attributeName);
        return isStringEmpty(includedDatabasesCsv) ?
                Collections.emptyList() : Util.csvToList(includedDatabasesCsv);
    }

    /**
     * True for null, empty or whitespace-only text.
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
        // Opens a connection kept in the conn field, refreshes the database sets and the server
        // name, then runs the first login page for accounts or the full server-role list for
        // groups. It wraps the open statement and result in a MssqlObjectIterator. The connection
        // is not closed here: the iterator reads from it, and later pages, database roles and
        // users without logins reuse it. Any failure is rethrown as ConnectorException.
        if (_log.isDebugEnabled()) {
            _log.debug("Enter in IterateObject method");
        }
        Schema schema = getSchema(objType);
        try {
            // getAttribute reads this schema while rows are built.
            _finalSchema = schema;
            conn = getConnection(schema, opts);
            this.checkDatabaseAccess(conn);
            getServer(conn);
            // query used to fetch logins or server roles
            String sql;
            PreparedStatement loginStmt = null;
            boolean executed = false;
            // Clears any database users left by an earlier run and returns to the login phase.
            _roList = new ArrayList();
            _fetchNonLoginUsers = false;

            // start paging from the lowest name
            finalObjectName = " ";

            // Setting the boolean variable of _isObjectTypeAccount
            _isObjectTypeAccount = !objType.equals("group");

            sql = getSQLLoginData();

            if (_log.isDebugEnabled()) {
                _log.debug("Login Query is " + sql);
            }

            loginStmt = getStatement(conn, sql);

            // Setting query dynamically
            if (null != finalObjectName) {
                finalObjectName = JDBCUtil.escapeSpecialCharacter(finalObjectName, JDBCUtil.ConnectorType.MSSQLServerConnector);
            }
            // Both queries take the cursor as their first parameter; the server-role query takes
            // it again as its second.
            loginStmt.setString(1, finalObjectName);
            if (objType.equals("group")) {
                loginStmt.setString(2, finalObjectName);
            }
            _pageSize = getIntAttribute("chunkToFetch");
            // setMaxRows caps a single execution at chunkToFetch rows, which is 1000 by default.
            // Later pages must be fetched by rerunning the query with a new cursor; server roles
            // are never fetched again, so their query is not capped.
            loginStmt.setMaxRows(objType.equals("group") ? 0 : _pageSize);
            // execute returns true only when the first result is a result set; an update count or
            // no result is treated as failure.
            executed = loginStmt.execute();
            if (!executed) {
                throw new ConnectorException("SQL query failed.");
            }
            ResultSet lrs = loginStmt.getResultSet();
            // The iterator takes over the statement and result set and closes them when it moves
            // to another query.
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

    /**
     * Returns the login query for accounts or the server-role query for groups, based on
     * _isObjectTypeAccount, which the caller must set first. Both queries order by name. Only the
     * login query's single parameter works as the paging cursor.
     */
    private String getSQLLoginData() throws Exception {
        String response = null;
        if (this._isObjectTypeAccount) {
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
        // Classifies the suffix of an identity. A name in _dbNameList is IS_DATABASE; otherwise a
        // case-insensitive match with serverName is IS_SERVER; anything else is UNKNOWN_USER. With
        // databases {HR} and server SRV1, "HR" gives IS_DATABASE, "srv1" IS_SERVER and "hr"
        // UNKNOWN_USER, because the set lookup is case-sensitive. getServer must have loaded
        // serverName whenever the name is not a database.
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

     /**
      * Reads one object by native identity. The text before the first "@" is the login, user or
      * role name; the rest is the container. Accounts on a database go to getSingleDatabaseUser,
      * accounts on the server to getSingleLoginUser, and groups to getSingleServerRole. A returned
      * account gets the identity exactly as requested. A group with an unknown container returns
      * null; an account with an unknown container throws.
      */
     public ResourceObject getObject(String type, String nativeIdentity, Map<String, Object> options) throws SchemaNotDefinedException, ObjectNotFoundException, ConnectionFailedException, ConnectorException {
        Schema schema = getSchema(type);
        _finalSchema = schema;
        // getSingleDatabaseUser and getDBUsersForLoginUser append to _roList, so it starts empty
        // for this lookup.
        _roList = new ArrayList();
        // This method should return a ResourceObject from the application that uniquely matches the given nativeIdentity
        ResourceObject obj = null;
        String identity, dbName, isExist;

        try {
            // Stored in the shared field because the login and user readers pass conn on to
            // getRoles and getPerms.
            conn = this.getConnection(schema, options);
            this.getServer(conn);
            this.checkDatabaseAccess(conn);

            int tokenIndex = 0;

            // Only the first "@" splits: "a@b@HR" gives name "a" and container "b@HR".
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
            // Must follow getServer and checkDatabaseAccess, which load the names this
            // classification compares against.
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
                // Clearing the flag makes getDirectPermissions give the role the identity
                // name@container.
                this._isObjectTypeAccount = false;
                // getSingleServerRole reads both server roles and database roles; the
                // classification decides which.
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
            // Only the message of the GeneralException is kept.
            throw new ConnectorException(ge.getMessage());
        } finally {
            // The field is cleared after closing; this also ends the connection for any iterator
            // still holding it.
            this.closeConnection(conn); // closing connection
            conn = null;
        }

        return obj;
    }

    /**
     * Reads one role. For a server container it selects the server role by name from
     * sys.server_principals. Otherwise it reads the role from the named database's
     * database_principals, with the owner joined in. Only the first matching row is used. No row
     * throws ObjectNotFoundException; any other failure becomes ConnectorException carrying only
     * the message.
     */
    private ResourceObject getSingleServerRole(String roleName, String isExists, String dbName, Connection con2, Schema schema2) throws ConnectorException, ObjectNotFoundException {
        String gSQL = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ResourceObject result = null;
        try
        {
            //this method is used to fetch single role data
            if (isExists.equalsIgnoreCase("IS_SERVER")) {
                // Same columns as the server-role paging query, but matched on one exact name.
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
                // Database names cannot be bound as parameters, so Util.quoteNameSQLObject inserts
                // them quoted, forming three-part names.
                cSQL.append(Util.quoteNameSQLObject(dbName));
                cSQL.append(".sys.database_principals dp LEFT JOIN ");
                cSQL.append(Util.quoteNameSQLObject(dbName));
                cSQL.append(".sys.database_principals owner ON dp.owning_principal_id = owner.principal_id " +
                        "WHERE dp.name = ?");

                gSQL = cSQL.toString();
                stmt = getStatement(con2, gSQL);

                // The database_id column is bound from the map that checkIncludedDB filled; an
                // unknown database binds null.
                String id = hMapDBData.get(dbName);
                stmt.setString(1, dbName);
                stmt.setString(2, id);
                stmt.setString(3, roleName);
                rs = executeStatement(stmt, true);
            }
            if (rs.next()) {
                result = new ResourceObject();
                String name = rs.getString("name");
                String serverName = rs.getString("server_name");
                String databaseName = rs.getString("database_name");
                String typeDesc = rs.getString("type_desc");
                result.put("name", name);
                // For a server role database_name is @@servername, giving role@SRV1; for a
                // database role it is the bound database name, giving role@HR.
                result.put("native_identity", name + "@" + databaseName);
                result.put("database_name", databaseName);
                result.put("type_desc", typeDesc);
                result.put("server_name",serverName);
                // conn is the same connection that getObject passed in as con2.
                if (schema2.includePermissions()) {
                    getPerms(conn, result);
                }
                //required for direct permissions
                getDirectPermissions(result);

            } else {
                // role not found
                throw new ObjectNotFoundException("Login Role " + roleName + " not found on server");
            }

        } catch (ObjectNotFoundException ex) {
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
            JDBCUtil.closeStatement(stmt);
            JDBCUtil.closeResult(rs);
        }
        return result;
    }

	/**
	 * Gets the single login user.
	 *
	 * @param loginName the login name
	 * @param connection the connection
	 * @param schema the schema
	 * @return the single login user
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	private ResourceObject getSingleLoginUser(String loginName, Connection connection, Schema schema)
			throws ConnectorException, ObjectNotFoundException {
		String sql = null;
		PreparedStatement statement = null;
		ResultSet result = null;
		ResourceObject object = null;
		try {
			// Getting the login entry from the server principals of the master database
			StringBuilder sqlBuilder = new StringBuilder();
			// Same columns as the login paging query, but matched on one exact name instead of a
			// cursor.
			sqlBuilder.append("SELECT @@servername AS database_name, @@servername AS server_name, '0' AS database_id,");
			sqlBuilder.append("'server' AS principal_type, name collate database_default AS name, principal_id, ");
			sqlBuilder.append("principal_id AS Login_ID,null as owning_principal_id, null as owning_principal_name,");
			sqlBuilder.append("sid, type_desc collate database_default AS type_desc, null as type, create_date, modify_date, null as is_fixed_role,");
			sqlBuilder.append("null AS default_schema_name,default_database_name collate database_default AS default_database_name, ");
			sqlBuilder.append(" default_language_name collate database_default AS default_language_name, name collate database_default AS server_login ,is_disabled As is_disabled , type As Login_type,type_desc  As Login_type_desc ");
			sqlBuilder.append(" FROM master.sys.server_principals ");
			sqlBuilder.append(" WHERE name = ?");

			sql = sqlBuilder.toString();

			if (_log.isDebugEnabled())
				_log.debug("getSingleLoginUser query is  " + sql);

			statement = getStatement(connection, sql);
			statement.setString(1, loginName);
			result = executeStatement(statement, true);

			if (result.next()) {
				ArrayList dbusersList = new ArrayList();
				object = new ResourceObject();

				// The identity is built from loginName as given, not from the name column.
				object.put("native_identity", loginName + "@" + result.getString("server_name"));
				object.put("name", result.getString("name"));
				// database_name is set to the server name. getRoles and getPerms compare
				// database_name with server_name, so this sends them to their server-level
				// branches.
				object.put("server_name", result.getString("SERVER_NAME"));
				object.put("database_name", result.getString("SERVER_NAME"));

				String loginid = result.getString("Login_ID");
				String logintype = result.getString("Login_type");
				String logintypedesc = result.getString("Login_type_desc");
				String disabled = result.getString("is_disabled");
				String principalID = result.getString("principal_id");
				String typeDesc = result.getString("type_desc");

				object.put("login_id", loginid);
				object.put("login_type", logintype);
				object.put("login_type_desc", logintypedesc);
				object.put("login_is_disabled", disabled);
				object.put("principal_id", principalID);
				// Login_ID is the login's principal_id. getDBUsersForLoginUser, called next,
				// matches database users on it and also appends them to _roList.
				object.put("type_desc", typeDesc);

				// Collect the database users mapped to this login
				getDBUsersForLoginUser(loginid, loginName, conn, schema, dbusersList);

				// is_disabled "1" marks the login disabled through IIQDisabled; any other value
				// marks it enabled.
				if (disabled.equals("1"))
					object.put("IIQDisabled", new Boolean(true));
				else
					object.put("IIQDisabled", new Boolean(false));

				// The login's IIQMultiplexIdentity is its own native identity, login@server. Its
				// database users carry the same value.
				object.put("IIQMultiplexIdentity", object.get("native_identity"));

				object.setAttribute("DBUser", dbusersList);

				if (_log.isDebugEnabled())
					_log.debug(" DB List for loginuser " + loginName + "is " + dbusersList);

				// Reads the login's server roles through the conn field, which getObject set to
				// this same connection.
				getRoles(conn, object);

				if (schema.includePermissions())
					getPerms(conn, object);

				getDirectPermissions(object);
				object.setAttribute("DBUser", dbusersList);

			} else {
				throw new ObjectNotFoundException("Login User " + loginName + " not found on server");
			}
		} catch (ObjectNotFoundException ex) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in getSingleLoginUser method " + ex);
			throw ex;
		} catch (ConnectorException exception) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in getSingleLoginUser method " + exception);
			throw exception;
		} catch (Exception e) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in getSingleLoginUser method " + e);
			throw new ConnectorException(e.getMessage());

		} finally {
			JDBCUtil.closeStatement(statement);
			JDBCUtil.closeResult(result);
		}

		return object;
	}

	/**
	 * Gets the single database user.
	 *
	 * @param dbUser the db user
	 * @param dbName the db name
	 * @param connection the connection
	 * @param schema the schema
	 * @return the single database user
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	private ResourceObject getSingleDatabaseUser(String dbUser, String dbName, Connection connection, Schema schema)
			throws ConnectorException, ObjectNotFoundException {
		PreparedStatement statement = null;
		ResultSet result = null;
		ResourceObject ro = null;
		try {
			// changing the database
			useDatabase(dbName, connection);
			// The USE above makes this database current. The three-part names in this query do not
			// depend on it, but getPerms later runs unqualified sys.database_principals subqueries
			// and OBJECT_SCHEMA_NAME, which resolve in the current database.
			StringBuilder sqlBuilder = new StringBuilder();
			// The RIGHT JOIN from server_principals keeps database users with no login, whose sp
			// columns come back null. The WHERE drops database and application roles.
			sqlBuilder.append("SELECT dp.create_date, ?  AS database_id, ");
			sqlBuilder.append(" ? AS database_name, ");
			sqlBuilder.append(" dp.default_schema_name collate database_default as default_schema_name, ");
			sqlBuilder.append(" dp.is_fixed_role,");
			sqlBuilder.append("sp.principal_id as Login_ID,sp.is_disabled as Login_is_disabled, sp.type as login_type,  sp.type_desc as login_type_desc,");
			sqlBuilder.append(" dp.modify_date,");
			sqlBuilder.append("dp.name collate database_default AS name, dp.principal_id , ");
			sqlBuilder.append("sp.name as server_login, @@servername AS server_name,");
			sqlBuilder.append("dp.type ,dp.owning_principal_id ,");
			sqlBuilder.append(" sp.sid , dp.type_desc ");
			sqlBuilder.append(" FROM ");
			sqlBuilder.append(Util.quoteNameSQLObject(dbName));
			sqlBuilder.append(".sys.server_principals sp RIGHT JOIN ");
			sqlBuilder.append(Util.quoteNameSQLObject(dbName));
			sqlBuilder.append(".sys.database_principals dp  ON sp.sid = dp.sid ");
			sqlBuilder.append(" LEFT JOIN ");
			sqlBuilder.append(Util.quoteNameSQLObject(dbName));
			sqlBuilder.append(".sys.database_principals owner  ON dp.owning_principal_id = owner.principal_id");
			sqlBuilder.append(" WHERE dp.type_desc <> 'DATABASE_ROLE'  AND dp.type_desc <> 'APPLICATION_ROLE' ");
			sqlBuilder.append(" AND dp.name = ? ");
			String sql = sqlBuilder.toString();
			if (_log.isDebugEnabled())
				_log.debug("getSingleDatabaseUser query is  " + sql);
			// Parameters bind in placeholder order: database_id, database name, user name.
			String id = hMapDBData.get(dbName);
			statement = getStatement(connection, sql);
			statement.setString(1, id);
			statement.setString(2, dbName);
			statement.setString(3, dbUser);
			result = executeStatement(statement, true);

			if (result.next()) {
				ro = new ResourceObject();
				// The stored name from the row replaces the requested name in the identity.
				dbUser = result.getString("name");
				String fullName = dbUser + "@" + dbName;
				ro.setDisplayName(fullName);
				ro.setIdentity(fullName);
				ro.setAttribute("name", dbUser);
				Attributes attrs = attributeBuilder.buildAttributes(schema, result);
				ro.setAttributes(attrs);
				// setAttributes replaced the whole attribute map, so native_identity is set again
				// afterwards.
				ro.setAttribute("native_identity", fullName);

				String loginname = result.getString("server_login");
				// IIQMultiplexIdentity is server_login@server_name, the same value the matching
				// login carries, which ties the user to its login.
				ro.setAttribute("IIQMultiplexIdentity", loginname + "@" + result.getString("server_name"));
				String loginid = result.getString("Login_ID");
				String logintype = result.getString("Login_type");
				String logintypedesc = result.getString("Login_type_desc");
				String disabled = result.getString("Login_is_disabled");
				ro.put("login_id", loginid);
				ro.put("login_type", logintype);
				ro.put("login_type_desc", logintypedesc);
				ro.put("login_is_disabled", disabled);

				// Only "1" sets IIQDisabled true. "0" leaves it unset. A null or empty flag, as
				// for a user with no login, sets it false.
				if (Util.isNotNullOrEmpty(disabled)) {
					if (disabled.equals("1"))
						ro.put("IIQDisabled", new Boolean(true));
				} else
					ro.put("IIQDisabled", new Boolean(false));

				getRoles(conn, ro);
				// Appended to _roList, which getObject cleared at its start.
				_roList.add(ro);
				if (schema.includePermissions())
					getPerms(conn, ro);

				getDirectPermissions(ro);
			} else {
				throw new ObjectNotFoundException("Database User " + dbUser + " not found in database " + dbName);
			}
		} catch (ObjectNotFoundException ex) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in getSingleDatabaseUser method " + ex);
			throw ex;
		} catch (ConnectorException exception) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in getSingleDatabaseUser method " + exception);
			throw exception;
		} catch (Exception e) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in getSingleDatabaseUser method " + e);
			throw new ConnectorException(e.getMessage());
		} finally {
			JDBCUtil.closeStatement(statement);
			JDBCUtil.closeResult(result);
		}

		return ro;
	}

	/**
	 * Builds the object internal.
	 *
	 * @param schema the schema
	 * @param results the results
	 * @param conn the conn
	 * @return the resource object
	 * @throws ConnectorException the connector exception
	 */
	@SuppressWarnings("unchecked")
	private ResourceObject buildObjectInternal(Schema schema, ResultSet results, Connection conn) throws ConnectorException {
		// Turns one login or server-role row into an object; populateLastObjectName calls it for
		// each row the iterator reads. For an account it also reads every privileged database for
		// users mapped to the login. Those users land in _roList for the iterator to return next,
		// and their names go under DBUser. Permissions are read when the schema asks for them,
		// then getDirectPermissions reshapes roles and permissions. Failures are rethrown as
		// ConnectorException.
		String id = getId(schema, results);
		// getId goes through getAttribute, which also records the row's escaped name in
		// _finalObjectName.
		String displayAttr = schema.getDisplayAttribute();
		String name = getAttribute(displayAttr, results);
		String type = schema.getObjectType();

		ResourceObject object = new ResourceObject(id, name, type);
		// buildAttributes fills every schema attribute found in the row; the puts below override
		// those values or add login-specific ones.
		Attributes attrs = attributeBuilder.buildAttributes(schema, results);
		object.setAttributes(attrs);
		try {

			// Identities are only rewritten when the schema defines native_identity.
			if (schema.getAttributeType("native_identity") != null) {
				if (_isObjectTypeAccount) {
					String loginName = results.getString("name");

					// An account's native identity becomes name@server_name, for example app@SRV1.
					// In the login query server_name and database_name are both @@servername, so
					// this agrees with the value getId built.
					ArrayList dbusersList = new ArrayList();

					// populating Native identity attribute
					object.put("native_identity", object.get("name") + "@" + results.getString("server_name"));
					LoggerUtil.setNativeIdentity(object.get("native_identity").toString());

					object.put("name", results.getString("name"));

					// Login columns come from the paging query. Login_ID is the principal_id that
					// getDBUsersForLoginUser matches database users on.
					String loginid = results.getString("Login_ID");
					String logintype = results.getString("Login_type");

					String logintypedesc = results.getString("Login_type_desc");
					String disabled = results.getString("is_disabled");

					object.put("login_id", loginid);
					object.put("login_type", logintype);
					object.put("login_type_desc", logintypedesc);
					object.put("login_is_disabled", disabled);
					
					// Collect the database users mapped to this login
					getDBUsersForLoginUser(loginid, loginName, conn, schema, dbusersList);

					// is_disabled "1" marks the login disabled; any other value marks it enabled.
					if (disabled.equals("1"))
						object.put("IIQDisabled", new Boolean(true));
					else
						object.put("IIQDisabled", new Boolean(false));

					// The login's own identity, which its database users also carry as their
					// IIQMultiplexIdentity.
					object.put("IIQMultiplexIdentity", object.get("native_identity"));
					object.setAttribute("DBUser", dbusersList);

					if (_log.isDebugEnabled())
						_log.debug(" DB List for loginuser " + loginName + "is " + dbusersList);
					
					// Server roles
					getRoles(conn, object);
					// Adding the DBUser attribute
					object.setAttribute("DBUser", dbusersList);

				} else {
					// Server-role rows keep the display value, the plain role name, as
					// native_identity. getDirectPermissions later sets the object's identity to
					// name@database_name.
					String loginRole = results.getString("name");
					object.put("name", loginRole);
					object.put("native_identity", name);
					LoggerUtil.setNativeIdentity(object.get("native_identity").toString());
				}

			} else if (_log.isDebugEnabled()) {
				_log.debug("  Cannot find native_identity attribute " + schema.getAttributeType("native_identity"));
			}
			// Permission strings are read only when the schema asks for them.
			if (schema.includePermissions()) {
				// Set permissions if they are requested
				getPerms(conn, object);
			}

			// Runs for every object built here. Each object leaves with its role values suffixed
			// by its database, and with directPermissions when it has any permissions.
			getDirectPermissions(object);

		} catch (ConnectorException exception) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in  buildObjectInternal method " + exception);
			throw exception;

		} catch (SQLException sqlExp) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in  buildObjectInternal method " + sqlExp);
			throw new ConnectorException("SQLException occurred in  buildObjectInternal method " + sqlExp.getMessage());

		} catch (Exception Exp) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in  buildObjectInternal method " + Exp);
			throw new ConnectorException("Exception occurred in  buildObjectInternal method " + Exp.getMessage());

		}
		return object;
	}

	/**This method will fetch all the DB users that are attached to Login User 
	 * @param principle_id
	 * @param loginname
	 * @param connection
	 * @param schema
	 * @param arr receives the native identities of the DB users found
	 * @throws Exception
	 */
	public void getDBUsersForLoginUser(String  principle_id, String loginname, Connection connection, Schema schema, ArrayList<String> arr)
			throws Exception {
		// Finds, in each privileged database, the database users whose SID matches the login with
		// the given principal_id. For each it builds a full account object with roles, permissions
		// and direct permissions. Each object is appended to _roList, and its name@database to
		// arr, which becomes the login's DBUser attribute. Every database is entered with USE, so
		// the connection ends in the last one.
		PreparedStatement statement = null;
		ResultSet result = null;
		String query = null;
		String dbName = null;

		try {
			ResourceObject ro = null;
			Iterator _priviledgedDBListIterator = _priviledgedDBList.iterator();
			while (_priviledgedDBListIterator.hasNext()) {
				dbName = (String) _priviledgedDBListIterator.next();
				// getPerms' unqualified subqueries read the current database, so the USE must come
				// before the per-user permission reads.
				useDatabase(dbName, connection);
				query = getDBUserQuery(dbName);
				if (_log.isDebugEnabled())
					_log.debug("getDBUsersForLoginUser query=>" + query);
				// Bound as database_id, database name and login principal_id, the order that
				// getDBUserQuery expects.
				String id = hMapDBData.get(dbName);
				statement = getStatement(connection, query);
				statement.setString(1, id);
				statement.setString(2, dbName);
				statement.setString(3, principle_id);
				result = executeStatement(statement, true);
				while (result.next()){
					ro = new ResourceObject();
					String dbUser = result.getString("name");

					String fullName = dbUser + "@" + dbName;
					ro.setDisplayName(fullName);
					ro.setIdentity(fullName);
					ro.setAttribute("name", dbUser);
					Attributes attrs = attributeBuilder.buildAttributes(schema, result);
					ro.setAttributes(attrs);
					ro.setAttribute("native_identity", fullName);
					// Same value as the login's own IIQMultiplexIdentity, login@server.
					ro.setAttribute("IIQMultiplexIdentity", loginname + "@" + result.getString("server_name"));

					String loginid = result.getString("Login_ID");
					String logintype = result.getString("Login_type");
					String logintypedesc = result.getString("Login_type_desc");
					String disabled = result.getString("Login_is_disabled");

					ro.put("login_id", loginid);
					ro.put("login_type", logintype);
					ro.put("login_type_desc", logintypedesc);
					ro.put("login_is_disabled", disabled);

					if (disabled.equals("1"))
						ro.put("IIQDisabled", new Boolean(true));
					else
						ro.put("IIQDisabled", new Boolean(false));

					getRoles(conn, ro);
					
					// The iterator returns these buffered users before the next login row.
					_roList.add(ro);
					
					// native_identity Name List for adding DB Users to Login
					// User entitlement
					arr.add(fullName);
					// Permissions are read in the database made current above.
					if (schema.includePermissions())
						getPerms(conn, ro);

					getDirectPermissions(ro);
				}

			
				// Closed inside the loop because each database gets a new statement and result;
				// the finally block only covers the last one.
				JDBCUtil.closeStatement(statement);
				JDBCUtil.closeResult(result);
			}
		} catch (SQLException ex) {
			if (_log.isErrorEnabled())
				_log.error("Exception Occurred  in getDBUsersForLoginUser method " + ex);
			throw new ConnectorException("Exception Occurred  in getDBUsersForLoginUser method  " + ex.getMessage());

		} catch (ConnectorException exception) {
			if (_log.isErrorEnabled())
				_log.error("Exception Occurred  in getDBUsersForLoginUser method " + exception);
			throw exception;
		} finally {
			JDBCUtil.closeStatement(statement);
			JDBCUtil.closeResult(result);
		}

	}

	/**
	 * Returns query to fetch the roles with in a Database
	 * 
	 * @param dbname
	 *            Database name
	 * @return query
	 */
	public String getDBRoleQuery(String dbname) {
		// Selects the database and application roles of one database, with the owning principal
		// joined in. The parameters are the database name, then database_id. Both become columns,
		// so every row reports the database it came from.
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT ? AS database_name, @@servername AS server_name, ");
		sqlBuilder.append("? AS database_id, dp.name collate database_default as name, dp.principal_id, ");
		sqlBuilder.append("dp.owning_principal_id as owning_PID, owner.name collate database_default AS owning_principal_name, ");
		sqlBuilder.append("dp.type collate database_default as type, dp.type_desc collate database_default as type_desc, ");
		sqlBuilder.append("dp.default_schema_name collate database_default as default_schema_name,dp.create_date, ");
		sqlBuilder.append("dp.modify_date, ");
		sqlBuilder.append("dp.owning_principal_id, dp.sid,dp.is_fixed_role FROM ");
		sqlBuilder.append(Util.quoteNameSQLObject(dbname));
		sqlBuilder.append(".sys.database_principals dp LEFT JOIN ");
		sqlBuilder.append(Util.quoteNameSQLObject(dbname));
		sqlBuilder.append(".sys.database_principals owner ON dp.owning_principal_id = owner.principal_id ");
		sqlBuilder.append("WHERE dp.type_desc = 'DATABASE_ROLE' OR dp.type_desc = 'APPLICATION_ROLE'");
		String sql = sqlBuilder.toString();
		return sql;

	}

	// Returns the object already prepared in _next
	@Override
	protected ResourceObject assembleObject(Schema schema, ResultSet results, Connection conn,
			Map<String, Object> ruleState, String last) throws ConnectorException {
		// The iterator builds each object before next is called, so this hook only returns the
		// object it prepared.
		return this._next;
	}

	private Connection getConnection(Schema schema) throws ConnectorException {
		try {
			return super.getConnection(schema, null);
		} catch (GeneralException ex) {
			throw new ConnectorException("Unable to get connection", ex);
		}
	}
	
	/**
	 * With an include list, a database qualifies only if it is listed there; without one, it
	 * qualifies unless excluded. With an empty include list and exclude [tempdb], "tempdb" gives
	 * false and "HR" true. Matching is exact and case-sensitive.
	 */
	private boolean isIncludedDatabase(String databaseName) {
		boolean validDatabase = false;
		if(includedDatabases.isEmpty()) {
			validDatabase = !isExcludedDatabase(databaseName);
		} else {
			validDatabase =  isDatabaseValid(databaseName, includedDatabases);
			
		}
		
		return validDatabase;
    }
    
	/**
	 * An empty exclude list excludes nothing.
	 */
	private boolean isExcludedDatabase(String databaseName) {
		boolean excludedDatabase = false;
		if(excludedDatabases.isEmpty()){
			excludedDatabase = false;
		} else {
			excludedDatabase = isDatabaseValid(databaseName,excludedDatabases);
		}
		
		return excludedDatabase;
	}
	/**
	 * Reads every database from sys.databases into _dbNameList and hMapDBData. For accounts it
	 * then fills _priviledgedDBList from the include list, or trims excluded names from
	 * _dbNameList. It throws when any listed name does not exist. Every shown caller passes true.
	 * SQL errors become ConnectorException, and the result and statement are closed either way.
	 */
	public void checkIncludedDB(final Connection conn, final boolean isAccount) throws ConnectorException{
		
		 PreparedStatement stmt = null;
	     ResultSet result =null;
	     String name = null;
	     String id = null;
	     try {
	    	 // Same text as GET_ALL_DB_QUERY.
	    	 stmt = getStatement(conn, "select name, database_id, owner_sid from sys.databases");
	    	 boolean ret = stmt.execute();
	    	 
	    	 if(ret) {
	    		 result = stmt.getResultSet();
	    		 if(null!= result) {
	    			 while(result.next()) {
	    				 if (Util.isNotNullOrEmpty(result.getString("name"))) {
	    					 name = result.getString("name").trim();
	    				 }
	    				 if (Util.isNotNullOrEmpty(result.getString("database_id"))) {
	    					 id = result.getString("database_id").trim();
	    				 }
	    				 
	    				 // The set and the map keep entries from earlier calls.
	    				 _dbNameList.add(name);
	    				 hMapDBData.put(name, id);
	    			 }
	    		 }
	    		 if(isAccount) {
	    			 // A listed name that exists becomes privileged; one that does not is invalid.
	    			 // With databases {HR, Sales} and include [HR, Payroll], HR is privileged and
	    			 // Payroll is invalid, which throws below.
	    			 if(!includedDatabases.isEmpty()) {
		    			 for(String val:includedDatabases){
		    				if(!_dbNameList.contains(val)){
		    					_invalidDBList.add(val);
		    				} else {
		    					_priviledgedDBList.add(val);
		    				}
		    			 }	    				 
		    		} else if(!excludedDatabases.isEmpty()) {
		    			// Excluded names are taken out of _dbNameList itself, so checkUserType no
		    			// longer classifies them as databases. An excluded name that does not
		    			// exist is invalid.
		    			for(String val:excludedDatabases) {
		    				if(!_dbNameList.contains(val)) {
		    					_invalidDBList.add(val);
		    				}
		    				if(_dbNameList.contains(val)) {
		    					_dbNameList.remove(val);
		    				}
		    			}
		    		}
	    			 // Without a usable include list, the privileged set becomes the _dbNameList
	    			 // object itself, not a copy. If an include list named only missing databases,
	    			 // the set also falls back here, but the invalid-name check below throws.
	    			 if(_priviledgedDBList.isEmpty()) {
	    				 _priviledgedDBList = _dbNameList;
	    			 }
	    			 if(!_invalidDBList.isEmpty()) {
	    				 throw new ConnectorException("Databases list contain invalid databases " + _invalidDBList);
	    			 }
	    		 }
	    	 }	    	 
	    	 
	     } catch (SQLException e) {
	    	 if(_log.isErrorEnabled()) {
	    		 _log.error("Exception occurred in checkIncludedDB method  "+e);
	    	 }
			throw new ConnectorException("Exception occurred in checkIncludedDB method  "+e.getMessage());
		 } finally {
			 JDBCUtil.closeResult(result);
		     JDBCUtil.closeStatement(stmt);				
		}
	}
	
 /**
  * True when the list holds exactly this name; case matters.
  */
 private boolean isDatabaseValid(String dbName, List<String> listname) {
		
		boolean response=false;
		int isIndex = -1;
		if(listname.contains(dbName))
		{
			response = true;
		}
		return response;
		
	}
		
	/**
	 * Returns the value of one column of the current row. The exception is native_identity, which
	 * is built as name@database_name, for example app@SRV1. As a side effect it records an escaped
	 * name in _finalObjectName: server_login@database_id for account rows while
	 * _bAccountWithoutLoginFetched is false, otherwise name@database_name. A null attribute name
	 * yields null. Every failure, including a missing column, is rethrown wrapped in
	 * ConnectorException.
	 */
	private String getAttribute(final String attributeName, final ResultSet result)throws ConnectorException {
		
		String response = null;
		String tempName = null;
		String tempDbName = null;
		String tempObjName = null;
		try{
			if(null != attributeName) {
				// In the login query database_id is the constant '0', so a login named app gives
				// app@0.
				if(isAccount(_finalSchema) && !_bAccountWithoutLoginFetched) {					
					tempName = result.getString("server_login");					
					tempDbName = result.getString("database_id");
					tempObjName = tempName + "@" + tempDbName;
				}				 				
				else if(isAccount(_finalSchema) && _bAccountWithoutLoginFetched){
					// Accounts read without a login, and group rows, use name@database_name.
					tempName = result.getString("name");					
					tempDbName = result.getString("database_name");
					tempObjName = tempName + "@" + tempDbName;
				}			
				else if(isGroup(_finalSchema))
				{
					tempName = result.getString("name");					
					tempDbName = result.getString("database_name");
					tempObjName = tempName + "@" + tempDbName;
				}
				if(null != tempObjName) {							
					_finalObjectName = JDBCUtil.escapeSpecialCharacter(tempObjName, JDBCUtil.ConnectorType.MSSQLServerConnector);						
				}
				// Uses database_name, which is @@servername for logins and server roles.
				if(attributeName.equals("native_identity")){
					try {
						response = result.getString("name") + "@" + result.getString("database_name");
					} catch (SQLException e) {
						throw new ConnectorException("Unable to get native_identity" + attributeName,e);
					}
				}else {
					try {
						response = result.getString(attributeName);
					} catch (SQLException e) {
						throw new ConnectorException("Unable to get display attrbute [ " + attributeName + " ] from result set",e);
					}
				}
			}
		}catch(Exception e)
		{
			throw new ConnectorException(e);
		}
		return response;
	}
	
	/**
	 * Lists the database users mapped to a login given by name, as user@database, across the
	 * privileged databases. getDBUserQuery matches on the login's principal_id, and the replace
	 * only takes effect while that query's text contains exactly "sp.principal_id =?". Any failure
	 * is wrapped in ConnectorException.
	 */
	public List <String> getDBUsersConnectedtoLoginUser(String loginUserName, final Connection conn) throws ConnectorException {
		List <String>dbUserList = new ArrayList<String>();
		PreparedStatement stmt = null;
		ResultSet res = null;
		String query = null;
		String db= null;
		try
		{
			Iterator<String> _priviledgedDBListIterator = _priviledgedDBList.iterator();
			while(_priviledgedDBListIterator.hasNext()){
				db = _priviledgedDBListIterator.next();
				useDatabase(db, conn);
				// The query is built for the current database; the login's principal id is
				// resolved from the login name on the server.
				query = getDBUserQuery(db).replace("sp.principal_id =?", "sp.principal_id =SUSER_ID(?)");
				if(_log.isDebugEnabled()) {
					_log.debug("********************DBName is  "+db );
					_log.debug("getDBUsersConnectedtoLoginUser db is  "+ db +" query is  "+query );
				}
				stmt= getStatement(conn, query);
				// Bound as database_id, database name and login name. For a login app with user
				// app_hr in HR, this yields "app_hr@HR".
				stmt.setString(1, hMapDBData.get(db));
				stmt.setString(2, db);
				stmt.setString(3, loginUserName);
				res = executeStatement(stmt, true);
				while (res.next())
				{
					if(_log.isDebugEnabled()) {
						_log.debug("Adding to dbUserList" + "  "  );
					}
					dbUserList.add(res.getString("name")+"@"+db);
				}
			}
           
		}
		catch(Exception ex){
			if(_log.isErrorEnabled()) {
				_log.error("Exception occurred in getDBUsersConnectedtoLoginUser method  "+ex);
			}
			throw new ConnectorException("getDBUsersConnectedtoLoginUser" , ex);
		}
		finally{

			JDBCUtil.closeStatement(stmt);
			JDBCUtil.closeResult(res);
		}
		if(_log.isDebugEnabled()) {
			_log.debug("size if list is  " + dbUserList.size());
		}
		return dbUserList;
	}
	
	/**
	 * Returns the text before the first "@", or the whole input when there is none: "app@SRV1"
	 * gives "app".
	 */
	public String getLoginFromNativeIdentity(String nativeIdentity) {
		int delimiterIndex= nativeIdentity.indexOf("@");
		if(delimiterIndex>-1)
		{
			nativeIdentity = nativeIdentity.substring(0, delimiterIndex);
		}
		return nativeIdentity;
	}

	/**
	 * Selects the database users of one database that map to a login, joining server_principals by
	 * SID and excluding database and application roles. Parameters in order: database_id, database
	 * name, login principal_id. getDBUsersConnectedtoLoginUser rewrites the last condition by its
	 * exact text, so its spelling must stay as it is.
	 */
	public String getDBUserQuery(String dbname) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT dp.create_date, ?  AS database_id, ");
		query.append(" ? AS database_name,  dp.default_schema_name collate database_default as default_schema_name,  dp.is_fixed_role,sp.principal_id as Login_ID,sp.is_disabled as Login_is_disabled, sp.type as login_type,  sp.type_desc as login_type_desc, dp.modify_date,dp.name collate database_default AS name, dp.principal_id , sp.name as server_login, @@servername AS server_name,dp.type ,dp.owning_principal_id , sp.sid , dp.type_desc  FROM ");
		query.append(Util.quoteNameSQLObject(dbname));
		query.append(".sys.server_principals sp RIGHT JOIN ");
		query.append(Util.quoteNameSQLObject(dbname));
		query.append(".sys.database_principals dp  ON sp.sid = dp.sid  LEFT JOIN ");
		query.append(Util.quoteNameSQLObject(dbname));
		query.append(".sys.database_principals owner  ON dp.owning_principal_id = owner.principal_id WHERE dp.type_desc <> 'DATABASE_ROLE'  AND dp.type_desc <> 'APPLICATION_ROLE'  AND sp.principal_id =?");
		return query.toString();
	}
	/**
	 * Switches the connection's current database with USE on the quoted name; later statements on
	 * that connection run there until the next USE. It may fail because the login cannot access
	 * the database or the database is offline. If so, and either database set is non-empty, the
	 * name moves from _priviledgedDBList to _restrictedDBList and no exception is raised. Any
	 * other failure throws ConnectorException.
	 */
	public void useDatabase(String dbName, final Connection conn)throws ConnectorException {
		StringBuilder usedb = new StringBuilder();
		usedb.append("USE ");
		usedb.append(Util.quoteNameSQLObject(dbName));
		String usedbsql = usedb.toString();
		if(_log.isDebugEnabled())
			_log.debug("useDatabase " + usedbsql);
		PreparedStatement usedbstmt = null;
		try {
			usedbstmt = getStatement(conn, usedbsql);
			executeStatement(usedbstmt, false);
			JDBCUtil.closeStatement(usedbstmt);
			
		} catch (Exception e) {
			if(_log.isErrorEnabled()) {
				_log.error("Unable to use Database " + dbName +" Reason:" + e);
			}

			// Inaccessible or offline databases are moved to the restricted list instead of failing
			if((e.getMessage().toString().contains("is not able to access the database") || e.getMessage().toString().contains("cannot be opened because it is offline")) && (!Util.isEmpty(_restrictedDBList) || !Util.isEmpty(_priviledgedDBList))){
				_priviledgedDBList.remove(dbName);
				_restrictedDBList.add(dbName);
			}else{
				throw new ConnectorException("Unable to use Database "+dbName + " Reason:"+e.getMessage());
			}
		}
	}
	
	/**
	 * In the default schemas the identity attribute is native_identity, which getAttribute builds
	 * as name@database_name; a null value throws.
	 */
	private String getId(final Schema schema, final ResultSet rs) throws ConnectorException {
		
		// Get identity id from resource schema.
        String idAttrName = schema.getIdentityAttribute();
        
        String id = getAttribute(idAttrName, rs);
        if (id == null) {
            throw new ConnectorException("Identity attribute ["+ idAttrName + "] was not found.");
        }
        return id;
    }
	
	  /**
	   * Reshapes an object before it is returned. Each role gets the object's database_name
	   * appended. Each permissions string of the form "target: rights: annotation" becomes a
	   * Permission. For groups, identity and display name become name@database_name. Finally the
	   * raw permissions attribute is set to null, leaving only directPermissions.
	   */
	  private void getDirectPermissions(ResourceObject item){
	    	String dbName = (String) item.getAttribute("database_name");
	    	List<String> roles = (List<String>) item.getAttribute("roles");
	    	List<String> rolesList = new ArrayList();
	    	if(roles != null)
	    	{
	    		// Example: roles [db_owner, db_datareader] on HR become [db_owner@HR,
	    		// db_datareader@HR].
	    		for(String s:roles)
	    		{
	    			s+="@"+dbName;
	    			rolesList.add(s);
	    		}
	    		item.put("roles", rolesList);
	    	}
	    	List<String> permissions = (List<String>) item.getAttribute("permissions");
	    	List perm = new ArrayList();
	    	if(permissions != null)
	    	{
	    		for(String p:permissions)
	    		{
	    			// Example: "[dbo].[Orders] (USER_TABLE): GRANT SELECT: GRANTOR: dbo" gives
	    			// target "[dbo].[Orders] (USER_TABLE)", rights "GRANT SELECT" and annotation
	    			// "GRANTOR: dbo"; the +2 skips the colon and the space after it. The
	    			// fixed-role form "DATABASE: perm:  " gives target DATABASE, rights perm and
	    			// an annotation of one space.
	    			String target = p.substring(0, p.indexOf(":"));
	    			String right = p.substring(p.indexOf(":")+2);
	    			String anote = right.substring(right.indexOf(":")+2);
	    			right = right.substring(0, right.indexOf(":"));
	    			Permission permission = new Permission();
	    			permission.setRights(right);
	    			permission.setTarget(target);
	    			permission.setAnnotation(anote);
	    			perm.add(permission);
	    		}
	    	}
	    	String name = (String) item.getAttribute("name");
	    	// Groups are identified by name@database_name; accounts keep the identity their
	    	// builder set.
	    	if(!_isObjectTypeAccount){	
	    		item.setDisplayName(name + "@"+ dbName);
	    		item.setIdentity(name + "@"+ dbName);
	    	}
	    	// directPermissions is only set when at least one permission was parsed.
	    	if(!perm.isEmpty()) {
	    		item.put("directPermissions", perm);
	    	}
	    	// Cleared so only the structured directPermissions remains.
	    	item.put("permissions", null);

	    }
    /**
     * Collects an object's permissions as "target: STATE PERMISSION: GRANTOR: name" strings in the
     * permissions attribute. When database_name equals server_name the object is server-level: it
     * gets server permissions, plus the fixed server role's permissions when its name is one.
     * Otherwise the permissions come from its database, plus the fixed database role's when its
     * name is one. Nothing is stored when no permission is found. The database branch's
     * unqualified subqueries read the current database, so callers USE the object's database
     * first.
     */
    private void getPerms(Connection connection, ResourceObject acctOrGroup) throws ConnectorException {
        PreparedStatement stmtUserPerm = null;
        String queryDBUserPerm = null;
        ResultSet rsUserPerm = null;

        try {
            ArrayList<String> permissionsArray = new ArrayList<String>();

            // get server level permissions.
            if (acctOrGroup.getStringAttribute("database_name").equals(acctOrGroup.getStringAttribute("server_name"))) {
                // Same text as SERVER_PERMISSION_QUERY; the CASE resolves major_id to a name for
                // each securable class.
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
                        stmtUserPerm = getStatement(connection, queryUserPerm);
                        // Server permissions are matched on the object's principal_id.
                        String pid = acctOrGroup.getStringAttribute("principal_id");
                        stmtUserPerm.setString(1, pid);
                        // Fixed server role permissions go into the list before the query rows.
                        getServerFixedRolePerms(connection, acctOrGroup, permissionsArray);
            } else {
                // get database level permissions.
                StringBuilder sb = new StringBuilder();
                // The three-part names below select the object's database for the main joins.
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
                // database_id feeds OBJECT_NAME(major_id, ?) so object names resolve in the
                // object's database; principal_id selects the grantee.
                stmtUserPerm.setString(1, dbid);
                stmtUserPerm.setString(2, acctOrGroup.getStringAttribute("principal_id"));
                // get database fixed role permissions
                getDbFixedRolePerms(connection, acctOrGroup, permissionsArray);
            }

            // Each branch leaves one prepared statement, which runs here.
            rsUserPerm = executeStatement(stmtUserPerm, true);

            while (rsUserPerm.next()) {
            	String objectname = rsUserPerm.getString("object_name");
                String objectdesc = rsUserPerm.getString("object_desc");
                String permissionname = rsUserPerm.getString("permission_name");
                String permissionstatedesc = rsUserPerm.getString("permission_state_desc");
                String classdesc = rsUserPerm.getString("class_desc");
                String grantor = rsUserPerm.getString("grantor");
                String securable = rsUserPerm.getString("securable");
                // Builds a readable target for each class. A principal becomes securable.[name],
                // such as LOGIN.[sa]. Keys and assemblies become CLASS.[name]. Other classes
                // become CLASS.[name], using the server principal's name when the database lookup
                // found none.
                if (!Util.isNullOrEmpty(classdesc)){
                    if(classdesc.equals("SERVER_PRINCIPAL") || classdesc.equals("DATABASE_PRINCIPAL")){
                        objectname = securable +".[" + objectname + "]";
                    }
                    else if(classdesc.equals("OBJECT_OR_COLUMN")){
                        // Example: schema dbo and object Orders give [dbo].[Orders].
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
                        // A database_principals lookup that found nothing falls back to the server
                        // principal's name.
                        if(Util.isNullOrEmpty(objectname)){
                            objectname = rsUserPerm.getString("ser_object_name");
                        }
                        objectname = classdesc + ".[" + objectname + "]";
                    }
                }
                // Database-wide and server-wide permissions have no object, so the class name
                // alone is the target.
                if("DATABASE".equals(classdesc) || "SERVER".equals(classdesc)){
                    objectname = classdesc;
                }
               // Rows whose target is still null are skipped. With object_desc USER_TABLE the
               // string is "[dbo].[Orders] (USER_TABLE): GRANT SELECT: GRANTOR: dbo", the form
               // that getDirectPermissions parses.
               if (null != objectname) {
                    if (null == objectdesc) {
                        permissionsArray.add(objectname + ": " + permissionstatedesc + " " + permissionname + ": GRANTOR: " + grantor);
                    } else {
                        permissionsArray.add(objectname + " (" + objectdesc + "): " + permissionstatedesc + " " + permissionname + ": GRANTOR: " + grantor);
                    }
                }
            }
            // Leaving the attribute absent when the list is empty lets getDirectPermissions skip
            // the conversion.
            if (!permissionsArray.isEmpty()) {
                acctOrGroup.put("permissions", permissionsArray);
            }
        } catch (SQLException ex) {
            if (_log.isErrorEnabled()) {
                _log.error("Unable to get permissions " + ex.getMessage());
            }
            throw new ConnectorException("Unable to get permissions " + ex.getMessage());
        } finally {
            JDBCUtil.closeStatement(stmtUserPerm);
            JDBCUtil.closeResult(rsUserPerm);
        }

    }


    /**
     * Lists, by principal_id, the roles an object belongs to, into the roles attribute.
     * Server-level objects, where database_name equals server_name, read sys.server_role_members.
     * Database-level objects read their database's database_role_members through three-part names,
     * and only when that database is included. No attribute is written when the object has no
     * roles.
     */
    private void getRoles(Connection connection, ResourceObject acctOrGroup) throws ConnectorException {

        String roleQuery = null;
        String principalid = acctOrGroup.getStringAttribute("principal_id");
        String dbname = acctOrGroup.getStringAttribute("database_name");

        // Example: database_name SRV1 and server_name SRV1 select server role membership.
        if (dbname.equals(acctOrGroup.getStringAttribute("server_name"))) {
            roleQuery = "SELECT rmRoles.role_principal_id, dp1Roles.name AS role_name, rmRoles.member_principal_id, dp2Roles.name AS member_principal_name FROM (sys.server_role_members rmRoles LEFT JOIN sys.server_principals dp1Roles ON rmRoles.role_principal_id = dp1Roles.principal_id) LEFT JOIN sys.server_principals dp2Roles ON rmRoles.member_principal_id = dp2Roles.principal_id  WHERE member_principal_id = ? ORDER BY role_name ";

        } else if (isIncludedDatabase(dbname)) {
            // Database role membership is read only for included databases.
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
        PreparedStatement statement = null;
        ResultSet result = null;
        try {
            statement = getStatement(connection, roleQuery);
            statement.setString(1, principalid);
            ArrayList<String> rolesArray = new ArrayList<String>();
            boolean success = statement.execute();
            if (success) {
                result = executeStatement(statement, true);
                while (result.next()) {
                    String rolename = result.getString("role_name");
                    rolesArray.add(rolename);
                }
                // getDirectPermissions later suffixes each role name with the database.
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
     * Adds the permissions of the fixed database role whose name equals the object's name. Each
     * entry has the form "DATABASE: permission:  ", which getDirectPermissions splits into target
     * DATABASE with the permission as rights. An object whose name matches no fixed role adds
     * nothing. SQL errors become ConnectorException, and every statement and result is closed in
     * finally.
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
                    // The name comparison is exact and case-sensitive.
                    if (DbFixedRole.equals(acctOrGroup.getStringAttribute("name"))) {

                        rolePerm = getStatement(connection, "exec sp_dbfixedrolepermission ?");
                        rolePerm.setString(1, DbFixedRole);
                        success = rolePerm.execute();
                        if (success) {
                            rolePerms = executeStatement(rolePerm, true);
                            while (rolePerms.next()) {
                                String perm = rolePerms.getString("Permission");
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
     * Does for fixed server roles what getDbFixedRolePerms does for database roles, adding
     * "SERVER: permission:  " entries. Any failure here is logged and not rethrown, so getPerms
     * still runs its own permission query.
     */
    private void getServerFixedRolePerms(Connection connection, ResourceObject acctOrGroup, ArrayList<String> permissionsArray) throws ConnectorException {
        PreparedStatement fixedRolesStmt = null;
        try {
            fixedRolesStmt = getStatement(connection, "exec sp_helpsrvrole");
            boolean success = fixedRolesStmt.execute();
            if (success) {
                ResultSet fRoles = executeStatement(fixedRolesStmt, true);
                String roleName = acctOrGroup.getStringAttribute("name");
                // One statement is reused for every matching role.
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
            // The exception is only logged; the caller continues with whatever entries were added.
            if (_log.isErrorEnabled()) {
                _log.error("\nException occured in getting ServerFixedRole Permission ", e);
            }
            JDBCUtil.closeStatement(fixedRolesStmt);
            fixedRolesStmt = null;
        } finally {
            JDBCUtil.closeStatement(fixedRolesStmt);
        }
    }

    /**
     * Handles each request of the plan on its own connection. The operation runs first; then,
     * except for deletes, the object is read back into the request's result. A failing request
     * gets a result holding only its error, the error is added to the overall result, and the loop
     * continues with the overall status still committed. After a committed account create, DBUser
     * requests are split off into separate account requests. Only an exception outside the
     * per-request handling fails the overall result and rethrows.
     */
    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws GeneralException {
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
                        // Requests without a type are treated as accounts.
                        if (objectType == null) {
                            objectType = ProvisioningPlan.OBJECT_TYPE_ACCOUNT;
                        }
                        try {
                            accountresult = new ProvisioningResult();
                            // Runs on a connection that handleObjectRequest opens and closes
                            // itself.
                            handleObjectRequest(req);
                            accountresult.setStatus(ProvisioningResult.STATUS_COMMITTED);
                            if (!req.getOp().equals(ProvisioningPlan.ObjectOperation.Delete)) {
                                // Read back with getObject, which opens its own connection.
                                accountresult.setObject(getObject(objectType, req.getNativeIdentity(), null));
                            }
                        } catch (Exception e) {
                            if (_log.isErrorEnabled()) {
                                _log.error("\nException occured in handling Object Request. ", e);
                            }
                            String strActualError = e.getMessage();
                            // The shared overall result collects the error, and the failing
                            // request gets its own failed result carrying only its error.
                            result.addError(strActualError);
                            // shouldRetry is passed the exception with the shared result and
                            // with the request's own result.
                            shouldRetry(e, null, result);
                            shouldRetry(e, null, accountresult);
                            accountresult.addError(strActualError);
                            req.setResult(accountresult);
                            continue;
                        }
                        req.setResult(accountresult);
                        // Only committed account creates reach getAccountRequest, which adds one
                        // new account request to the plan per DBUser value.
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
                    // The overall result is marked failed before the exception leaves.
                    result.addError(e.getMessage());
                    result.setStatus(ProvisioningResult.STATUS_FAILED);
                    throw new GeneralException(e);
            }
            if (_log.isDebugEnabled()) {
                _log.debug("Provisioning completed.");
            }
        }
        if (_log.isDebugEnabled()) {
            _log.debug("provision complete : ");
            _log.debug(getLoggingPlan(plan).toXml());
        }
        return result;
    }

	/**
	 * Opens a fresh connection with the account schema's settings for each request, loads
	 * serverName and the database sets, then dispatches on the operation. Operations other than
	 * the five handled do nothing. Any failure is wrapped in ConnectorException, and the
	 * connection is closed either way.
	 */
	private void handleObjectRequest(AbstractRequest objectReq) throws Exception {
		Connection connection = null;
		ObjectOperation op = objectReq.getOp();
		LoggerUtil.setOperation(op.toString());
		LoggerUtil.setNativeIdentity(objectReq.getNativeIdentity());

		if(objectReq.isGroupRequest()) {
			LoggerUtil.setObjectType("group");
		}
		else {
			LoggerUtil.setObjectType("account");
		}
		try {
			// The account schema supplies the connection even for group requests.
			connection = getConnection(getSchema("account"), null);
			getServer(connection);
			checkDatabaseAccess(connection);
			if(null == op || null == objectReq) {
				throw new ConnectorException("Request is not provided");
			}	  	
			// Disable and Enable cast the request to AccountRequest, so they apply only to account
			// requests.
			switch (op) {
			case Create:
				create(connection, objectReq);
				break;
			case Modify:
				modify(connection, objectReq);
				break;
			case Delete:
				delete(connection, objectReq);
				break;
			case Disable:
				disable(connection, (AccountRequest)objectReq);
				break;
			case Enable:
				enable(connection, (AccountRequest)objectReq);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			if(_log.isDebugEnabled())
				_log.debug("Exception occured.",e);
			throw new ConnectorException(e);
		}
		finally
		{
			closeConnection(connection);
		}
	}

	/**
	 * This method is used to enable an account
	 * @param connection
	 * @param account
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	public void enable(Connection connection, AccountRequest account) throws ConnectorException,ObjectNotFoundException 
			{
				// Enables a login given as login@server. Attribute requests in the same request
				// are applied first through modify, then enableOrDisableAccount alters the login.
				// A database-user identity throws. A suffix that is neither the server nor a known
				// database changes nothing further.
				if(_log.isDebugEnabled())
					_log.debug("Enter in enable");
				String user = null;
				String type = null;
				ResultSet rs1 = null;
				ResultSet rs2 = null;
				PreparedStatement statement  = null;
				PreparedStatement statement1  = null;

				List attrRequests_list = account.getAttributeRequests();
				try
				{
					user = account.getNativeIdentity();
					String tempuser=user;
					//To check weather the given username contains "@" or not?
					if( !user.contains("@"))
					{
						throw new ConnectorException("nativeIdentity needs to be in form of login@server ");
					}
					//To get the type of user(e.g SQLSERVER or DATABASE)
					int delimiterIndex=user.indexOf("@");
					// Everything after the first "@" is the container, for example SRV1 in
					// app@SRV1.
					type = user.substring(delimiterIndex + 1, user.length());

					//To get the username
					user = user.substring(0, delimiterIndex) ;

					// Attribute changes run before the state change, so a failure there stops the
					// enable.
					if(!Util.isEmpty(attrRequests_list))
					{
						modify(connection,account);
					}
					//Enable functionality for a SQLSERVER account.
					if(null != type && serverName.equalsIgnoreCase(type))
					{
						// The server-name match ignores case.
						enableOrDisableAccount(connection,user,true);
					}
					//Enable functionality for a DATABASE user is not supported.
					else if(null != type && _dbNameList.contains(type))
					{
						// Database users cannot be enabled or disabled here.
						throw new ConnectorException("Enable functionality not supported for Database User" +tempuser +" ");
					}
				}
				catch(Exception e)
				{
					if(_log.isDebugEnabled())
						_log.debug("Exception occured.",e);
					throw new ConnectorException(e);
				}

				finally {
					JDBCUtil.closeStatement(statement);
					JDBCUtil.closeResult(rs1);
					JDBCUtil.closeStatement(statement1);
				}
			}

	/**
	 * This method is used to disable an account.
	 * @param connection
	 * @param account
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	public void disable(Connection connection, AccountRequest account) throws ConnectorException,ObjectNotFoundException {
		// Mirrors enable: modify runs first, then a server login is altered to DISABLE, and
		// database users are refused.
		if(_log.isDebugEnabled())
			_log.debug("Enter in disable");
		String user = null;
		String type = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		PreparedStatement statement  = null;
		PreparedStatement statement1  = null;
		List attrRequests_list = account.getAttributeRequests();

		try
		{
			user = account.getNativeIdentity();
			String tempuser=user;
			//To check weather the given username contains "@" or not?
			if( !user.contains("@"))
			{
				throw new ConnectorException("nativeIdentity needs to be in form of login@server or user@database");
			}
			//To get the type of user (e.g SQLSERVER or DATABASE)
			int delimiterIndex=user.indexOf("@");
			type = user.substring(delimiterIndex + 1, user.length());

			//To get the username
			user = user.substring(0, delimiterIndex) ;

			// Attribute changes run before the login is disabled.
			if(!Util.isEmpty(attrRequests_list))
			{
				modify(connection,account);
			}
			//Disable functionality for a SQLSERVER account.
			if(null != type && serverName.equalsIgnoreCase(type))
			{
				enableOrDisableAccount(connection,user,false);
			}
			//Disable functionality for a DATABASE user not supported.
			else if(null != type && _dbNameList.contains(type))
			{
				throw new ConnectorException("Disable functionality not supported for Database User " +tempuser +" ");
			}
		}
		catch(Exception e)
		{
			if(_log.isDebugEnabled())
				_log.debug("Exception occured.",e);
			throw new ConnectorException(e);
		}
		finally {
			JDBCUtil.closeStatement(statement);
			JDBCUtil.closeResult(rs1);
			JDBCUtil.closeStatement(statement1);
		}
	}

	/**
	 * This method is used to enable/disable an account.
	 * @param connection
	 * @param user
	 * @param isEnable
	 * @throws ConnectorException
	 */
	private void enableOrDisableAccount(Connection connection, String user,boolean isEnable)throws ConnectorException {
		// Reads is_disabled for the login and issues ALTER LOGIN only when the state must change.
		// is_disabled "1" with enable gives "alter login [app] enable"; "0" with disable gives
		// "alter login [app] disable". Asking for the state the login already has throws "already
		// Enabled" or "already Disabled", and a missing login throws. All failures are rethrown as
		// ConnectorException.
		StringBuilder sqlBuilder = new StringBuilder();
		PreparedStatement stmtEnableOrDisable = null;
		ResultSet rsEnableOrDisable = null;
		try {
			sqlBuilder.append("select is_disabled from sys.server_principals where name = ?");
			String status = sqlBuilder.toString();
			if(null == user) {
				throw new ConnectorException("Did not receive a valid username:" +user);
			}
			stmtEnableOrDisable = getStatement(connection, status);
			stmtEnableOrDisable.setString(1, user);
			rsEnableOrDisable = executeStatement(stmtEnableOrDisable, true);
			if(null != rsEnableOrDisable) {
				StringBuffer queryEnableOrDisable = new StringBuffer("alter login ");
				//As we checking account exist or not so checks not null
				if(rsEnableOrDisable.next()) {
					String isDisabled = rsEnableOrDisable.getString("is_disabled");
					//Checks the whether account is enabled or disable
					if(null != isDisabled) {
						queryEnableOrDisable.append(Util.quoteNameSQLObject(user));
						//Checks the account is in disable state and following action is enable then do the enable
						if(isDisabled.equals("1") && isEnable) {
							queryEnableOrDisable.append(" enable");
							if(_log.isDebugEnabled())
								_log.debug("Enable Account Query is: "+ queryEnableOrDisable.toString());
						}
						//Checks the account is in enable state and following action is disable then do the disable
						else if((isDisabled.equals("0") && !isEnable)) {
							queryEnableOrDisable.append(" disable");
							if(_log.isDebugEnabled())
								_log.debug("Disable Account Query is: "+ queryEnableOrDisable.toString());
						}
						else if(isEnable) {
							// Requesting the current state is reported as an error, not treated as
							// a no-op.
							throw new ConnectorException("The account "+ user +" is already Enabled");
						}
						else {
							throw new ConnectorException("The account "+ user +" is already Disabled");
						}
						// The variable now holds the ALTER statement, which finally closes.
						stmtEnableOrDisable = getStatement(connection, queryEnableOrDisable.toString());
						executeStatement(stmtEnableOrDisable, false);
					}
				}
				else
					throw new ConnectorException("The user "+ user +" does not exist on manage system");
			}
		} catch (Exception e) {
			if(_log.isDebugEnabled())
				_log.debug("Exception occured.", e);
			throw new ConnectorException(e);
		}
		finally {
			JDBCUtil.closeResult(rsEnableOrDisable);
			JDBCUtil.closeStatement(stmtEnableOrDisable);
		}
	}

	/**
	 * This method is used to populate and segregate the input request role list as per server then prepared role list for server and 
	 * another list for database which is global variable for this class.
	 * @param addRoleList
	 * @param serverRoleList
	 * @throws ConnectorException
	 */
	public void populateRoleList(HashMap<AttributeRequest,Object> addRoleList,HashMap<AttributeRequest,Object> serverRoleList) throws ConnectorException {
		// Splits role requests by container, keyed by the same attribute request on both sides. A
		// "role@container" whose container equals serverName, ignoring case, goes to
		// serverRoleList; every other container goes to _databaseRoleList. For ["sysadmin@SRV1",
		// "db_owner@HR"] the server list gets ["sysadmin@SRV1"] and the database list
		// ["db_owner@HR"]. The caller must create _databaseRoleList first. A single value with no
		// container throws; list items without "@" are skipped.
		if(_log.isDebugEnabled())
			_log.debug("Enter in populateRoleList");
		Iterator roles = addRoleList.entrySet().iterator();
		String tempRoleType = null;
		String currRoleName = null;

		//Iterate loop to get the user role for add/modify/remove role which need to be segregated w.r.t server and database
		while( roles.hasNext()) 
		{
			Map.Entry roleAttributeRequest = (Map.Entry)roles.next();
			Object	roleName = roleAttributeRequest.getValue();

			//If rolename is a single string then
			if(roleName instanceof String)
			{
				String tempRoleName=(String) roleName;

				// For a single "role@container" value, the text after the first "@" is the
				// container.
				if( tempRoleName.contains("@")) {
					//To get the type of role(e.g SQLSERVER or DATABASE) which needs to be provided like as "role1@SERVER1" or "role2@DATABASE1"
					int delimiterIndex=tempRoleName.indexOf("@");
					tempRoleType = tempRoleName.substring(delimiterIndex + 1, tempRoleName.length());
				}
				// A missing container is rejected before any routing.
				if(Util.isNothing(tempRoleType)) {
					throw new ConnectorException(" Rolename needs to be in form of rolename@servername or rolename@databasename");
				}
				// The server match ignores case; any other container is taken as a database and
				// checked later.
				if(tempRoleType.equalsIgnoreCase(serverName)) {
					((HashMap)serverRoleList).put(roleAttributeRequest.getKey(), roleName );
				}
				else {
					((HashMap)_databaseRoleList).put(roleAttributeRequest.getKey(), roleName);
				}
			}
			//If rolename is a multi occurrence value then
			if(roleName instanceof List) 
			{
				List tempRoleNameList = (List)roleName;
				List tempServerList = new ArrayList();
				List tempDatabaseList = new ArrayList();
				if(!Util.isEmpty(tempRoleNameList))
				{
					//Iterate loop for multiple roles w.r.t a user
					for(int i=0;i<tempRoleNameList.size();i++){
						currRoleName = (String)tempRoleNameList.get(i);
						if( currRoleName.contains("@")) {
							//To get the type of role(e.g SQLSERVER or DATABASE) which needs to be provided like as "role1@SERVER1" or "role2@DATABASE1"
							int delimiterIndex=currRoleName.indexOf("@");
							tempRoleType = currRoleName.substring(delimiterIndex + 1, currRoleName.length());
							if(Util.isNothing(tempRoleType)) {
								throw new ConnectorException(" Rolename needs to be in form of rolename@servername or rolename@databasename");
							}
							// Each side keeps only its own entries; an empty side is not stored.
							if(tempRoleType.equalsIgnoreCase(serverName))
								tempServerList.add(currRoleName);
							else
								tempDatabaseList.add(currRoleName);
						}
					}
					//If any role belongs to the server then added into a role list which belongs to the server.
					if(!Util.isEmpty(tempServerList)) {
						((HashMap)serverRoleList).put(roleAttributeRequest.getKey(), tempServerList);
					}
					//If any role belongs to the database then added into a role list which belongs to the database.
					if(!Util.isEmpty(tempDatabaseList)) {
						((HashMap)_databaseRoleList).put(roleAttributeRequest.getKey(), tempDatabaseList);
					}
				}
			}
		}   
	}

	/**
	 * Creates a database or application role for group requests, or a server login for account
	 * requests. A group must name a privileged database, not the server. Account requests create
	 * only logins on the server, either SQL_LOGIN with a password or WINDOWS_LOGIN. After the
	 * login exists, server roles are granted, DBUser requests processed and database users created
	 * for requested database roles. Creating a database user through create is refused. Every
	 * failure is rethrown as ConnectorException.
	 */
	public void create(Connection p_connection, AbstractRequest object) throws ConnectorException {
		if (_log.isDebugEnabled())
			_log.debug("Enter in create");

		// Resets per-request state so pending database roles from a previous request do not leak
		// into this one.
		_databaseRolesFlag = false;
		_databaseRoleList = new HashMap<AttributeRequest, Object>();
		PreparedStatement pstmt = null;
		String query = null;
		Operation operation = null;
		String entityCreated = null;
		String role = null;
		List roleL = null;

		try {

			List attributeRequest = object.getAttributeRequests();
			@SuppressWarnings("unchecked")
			HashMap<AttributeRequest, Object> addRoleList = new HashMap<AttributeRequest, Object>();
			new HashMap<AttributeRequest, Object>();
			roleL = new ArrayList();

			String name = null;
			String password = null;
			String database_name = null;
			String server_name = null;
			String type_desc = null;
			String svrLogin = null;

			// Either the request type or isGroupRequest marks a group.
			if ((object.getType() != null && object.getType().equals("group"))
					|| object.isGroupRequest()) {
				if (Util.size(attributeRequest) == 0) {
					throw new Exception("GroupRequest for [" + object.getNativeIdentity() + "] for ["
							+ object.getApplication() + "] did not have any attribute requests.");
				}

				for (AttributeRequest attrReq : (List<AttributeRequest>) attributeRequest) {
					if (attrReq.getName().equalsIgnoreCase("native_identity")) {
						name = (String) attrReq.getValue();
						if (!name.contains("@")) {
							throw new ConnectorException(
									"nativeIdentity needs to be in form of login@server or user@database");
						}
						int index = name.indexOf("@");
						database_name = name.substring(index + 1, name.length());
						name = name.substring(0, index);
						// The request's identity is rewritten from the native_identity attribute,
						// so the later read-back uses this name@database.
						object.setNativeIdentity(name + "@" + database_name);
						if (_log.isDebugEnabled())
							_log.debug("Group Name - " + name);
					}

					if (attrReq.getName().equalsIgnoreCase("type_desc")) {
						type_desc = (String) attrReq.getValue();
						if (_log.isDebugEnabled())
							_log.debug("type_desc - " + type_desc);
					}
					if (attrReq.getName().equalsIgnoreCase("password")) {
						password = (String) attrReq.getValue();
					}
				}

				// A role cannot be created at server level, and its database must be privileged.
				if ((null != database_name) && serverName.equals(database_name)) {
					throw new ConnectorException("Server Group name can not be added");
				} else if (null == database_name || !_priviledgedDBList.contains(database_name)) {
					throw new ConnectorException("Group name or database name is not valid");
				} else {

					// Only DATABASE_ROLE and APPLICATION_ROLE produce a statement; any other
					// type_desc leaves query null and nothing runs.
					if (type_desc.equalsIgnoreCase("DATABASE_ROLE")) {
						if ((null != database_name) && (null != name)) {
							StringBuilder querySB = new StringBuilder();
							// CREATE ROLE names no database, so USE decides where the role is
							// created.
							useDatabase(database_name, p_connection);
							querySB.append("CREATE ROLE ");
							querySB.append(Util.quoteNameSQLObject(name));
							query = querySB.toString();
						} else {
							throw new ConnectorException("Group name or database name is not provided");
						}

					} else if (type_desc.equalsIgnoreCase("APPLICATION_ROLE")) {
						// An application role also needs a password, which Util.quoteSQLPassword
						// quotes.
						if ((null != database_name) && (null != name) && (null != password)) {
							StringBuilder querySB = new StringBuilder();
							useDatabase(database_name, p_connection);
							querySB.append("CREATE APPLICATION ROLE ");
							querySB.append(Util.quoteNameSQLObject(name));
							querySB.append("with password = '");
							querySB.append(Util.quoteSQLPassword(password));
							querySB.append("'");
							query = querySB.toString();
						} else {
							throw new ConnectorException("Group name or database name or password is not provided");
						}
					}

					// The recorded and logged text has the password replaced by asterisks; the
					// unmasked text is what executes.
					if (query != null) {
						if (null != password) {
							String queryStr = query.toString();
							queryStr = queryStr.replace(password, "********");
							setMaskedSQL(queryStr);
							if (_log.isDebugEnabled())
								_log.debug("Query to Create entitlement is " + queryStr);
						} else {
							setMaskedSQL(query);
							if (_log.isDebugEnabled())
								_log.debug("Query to Create entitlement is " + query);
						}
						pstmt = getStatement(p_connection, query);
						executeStatement(pstmt, false);
					}
				} // end of else
			} else if ((object.getType() != null && object.getType().equals("account"))
					|| object.isAccountRequest()) {

				// The container comes from the request's native identity, for example SRV1 in
				// app@SRV1.
				String nativeId = object.getNativeIdentity();
				if (null != nativeId) {
					if (!nativeId.contains("@")) {
						throw new ConnectorException(
								"nativeIdentity needs to be in form of login@server or user@database");
					}
					int index = nativeId.indexOf("@");
					database_name = nativeId.substring(index + 1, nativeId.length());
					name = nativeId.substring(0, index);
				}

				// Only non-null values are read; roles may be one string or a list.
				for (AttributeRequest attrReq : (List<AttributeRequest>) attributeRequest) {
					AttributeRequest temp = attrReq;
					Object val = attrReq.getValue();
					if (val != null) {
						if (attrReq.getName().equalsIgnoreCase("roles")) {
							if (val instanceof String) {
								role = (String) val;
								addRoleList.put(attrReq, role);
							} else if (val instanceof List<?>) {
								roleL = (List) val;
								addRoleList.put(temp, roleL);
								if (_log.isDebugEnabled())
									_log.debug("group - " + roleL);
							}
						}

						if (attrReq.getName().equalsIgnoreCase("password")) {
							if (val instanceof String) {
								password = (String) val;
							}
						}
						if (attrReq.getName().equalsIgnoreCase("type_desc")) {
							if (val instanceof String) {
								type_desc = (String) val;
							}

							if (_log.isDebugEnabled())
								_log.debug("type_desc - " + type_desc);
						}

					}
				}

				// The container must be the server, ignoring case; type_desc chooses the kind of
				// login.
				if ((null != database_name) && serverName.equalsIgnoreCase(database_name)) {
					// WINDOWS_LOGIN, SQL_LOGIN
					if (type_desc.equalsIgnoreCase("WINDOWS_LOGIN")) {
						// A WINDOWS_LOGIN needs only the name.
						if (null != name) {
							entityCreated = name;
						} else {
							throw new ConnectorException("User name is not provided");
						}
						query = null;
						StringBuilder querySB = new StringBuilder();
						querySB.append("create login ");
						querySB.append(Util.quoteNameSQLObject(name));
						querySB.append(" from windows");
						query = querySB.toString();
					} else if (type_desc.equalsIgnoreCase("SQL_LOGIN")) {
						// A SQL_LOGIN needs both a name and a password.
						if ((null != name) && (null != password)) {
							entityCreated = name;
						} else {
							throw new ConnectorException("User name or password is not provided");
						}
						query = null;
						StringBuilder querySB = new StringBuilder();
						querySB.append("create login ");
						querySB.append(Util.quoteNameSQLObject(name));
						querySB.append(" with password='");
						querySB.append(Util.quoteSQLPassword(password));
						querySB.append("'");
						query = querySB.toString();
					}

					// A type_desc other than the two handled leaves query null, so no login, roles
					// or users are created.
					if (query != null) {
						if (null != password) {
							String queryStr = query.toString();
							queryStr = queryStr.replace(password, "********");
							setMaskedSQL(queryStr);
							if (_log.isDebugEnabled())
								_log.debug("Create Account Query is " + queryStr);
						} else {
							setMaskedSQL(query);
							if (_log.isDebugEnabled())
								_log.debug("Create Account Query is " + query);
						}
						pstmt = getStatement(p_connection, query);
						executeStatement(pstmt, false);

						// Roles are applied only after the login exists.
						if (!Util.isEmpty(addRoleList)) {
							HashMap<AttributeRequest, Object> serverRoleList = new HashMap<AttributeRequest, Object>();
							_databaseRoleList = new HashMap<AttributeRequest, Object>();
							// Splits the requested roles into server roles and pending database
							// roles.
							populateRoleList(addRoleList, serverRoleList);

							// entityType is the container, so roles whose container equals it
							// exactly are granted as server roles by addRoleToLogin.
							if (!Util.isEmpty(serverRoleList)) {
								if (_log.isDebugEnabled()) {
									_log.debug("Server role list is " + serverRoleList);
								}
								parseRoleList(p_connection,  name, serverRoleList, database_name);
							}

							if (!Util.isEmpty(_databaseRoleList)) {
								if (_log.isDebugEnabled()) {
									_log.debug("Database role list is " + _databaseRoleList);
								}
								// The flag records that database roles are still pending for this
								// create. It is reset to false at the start of every create and
								// modify.
								_databaseRolesFlag = true;
							}
						} // if Roles Exists

						/*
						 * Adding User to the database else Master or any other
						 * database which is configured under this login
						 */
						if (!Util.isNothing(entityCreated) && !Util.isNothing(database_name)) {
							// Handles DBUser attribute requests; the server name is passed as
							// loginType, which createDBUser requires.
							createDBUser(p_connection, object, entityCreated, database_name);
						}

						/* assigning database roles to user are assigned to Login */
						if (!Util.isEmpty(_databaseRoleList)) {
							// Creates a database user named after the login in each database that
							// has requested roles, then grants those roles.
							createDBUsersToAssignDatabaseRoles(p_connection, entityCreated);
						}
					} // If create server login Exists
				} else if ((null != database_name) && (_dbNameList.contains(database_name))) {
					// A database container would name a database user, which create does not make.
					throw new ConnectorException("Creation of SQL_USER or WINDOWS_USER is not supported");
				} else {
					throw new ConnectorException("Invalid Server name given");
				}
			}
		}
		catch (Exception e) {
			if (_log.isDebugEnabled())
				_log.debug("Exception occured.", e);
			throw new ConnectorException(e);
		} finally {
			JDBCUtil.closeStatement(pstmt);
		}
	} //Method create

	/*
	 * 
	 * Assigning role to the login. It can be either a server role or a database
	 * role. We assign database roles to the generated logins. The login has to
	 * map to the corresponding database. The login name should be of the format
	 * "loginname@databasename"
	 * 
	 * User-defined database role For example, to add the guest account to the
	 * db_backupoperator role, use EXEC sp_addrolemember N'db_backupoperator',
	 * N'guest' For example, to remove the guest account the db_backupoperator
	 * role, use EXEC sp_droprolemember N'db_backupoperator', N'guest'
	 */
	private void addRoleToLogin(Connection p_connection, AttributeRequest attributeRequestKey, String rolename,
			String entity, String database_name) throws ConnectorException{

		// Grants one role and records any failure as a failed result on the attribute request
		// instead of throwing. For a server container, the role must exist in
		// sys.server_principals as type R before sp_addsrvrolemember adds the login. For an
		// included database, the name is looked up in sys.sysusers after USE. An application role
		// is refused; a SQL role is granted with sp_addrolemember.
		if (_log.isDebugEnabled())
			_log.debug("Enter in AddRoleToLogin");

		PreparedStatement pstmt_NormalSQL = null;
		PreparedStatement pstmt_validateRole = null;
		ResultSet result = null;
		String error = null;
		String query = null;
		String app_role = null;
		String user_role = null;
		String validateRolequery = null;

		try {
			// roles , ServerRole, DatabaseRole

			if ((null != database_name) && serverName.equalsIgnoreCase(database_name)) {
				// No matching row means no grant and no error.
				validateRolequery = "SELECT * FROM sys.server_principals where type='R'" + "and name= ?";
				pstmt_validateRole = getStatement(p_connection, validateRolequery);
				pstmt_validateRole.setString(1, rolename);
				result = executeStatement(pstmt_validateRole, true);

				// check if the given role is a valid server role.
				while (result.next()) {
					// Server roles take the login first and the role second.
					query = "sp_addsrvrolemember ?,? ";
					if (_log.isDebugEnabled()) {
						_log.debug("Add Server Role to Login Query is " + query);
					}
					pstmt_NormalSQL = getStatement(p_connection, query);
					pstmt_NormalSQL.setString(1, entity);
					pstmt_NormalSQL.setString(2, rolename);
					executeStatement(pstmt_NormalSQL, false);
				}
			} else if ((null != database_name) && isIncludedDatabase(database_name)) {
				// sys.sysusers and sp_addrolemember both act on the current database.
				useDatabase(database_name, p_connection);
				query = "select name,isapprole,issqlrole from sys.sysusers where name=? ";
				pstmt_NormalSQL = getStatement(p_connection, query);
				pstmt_NormalSQL.setString(1, rolename);
				result = executeStatement(pstmt_NormalSQL, true);

				// check if the given role is found in the database and then add
				// the role to the login
				while (result.next()) {
					// issqlrole: 1 = database role
					app_role = result.getString("isapprole");
					user_role = result.getString("issqlrole");

					// isapprole and issqlrole come back as "1" for the matching kind of role.
					if (app_role.equals("1")) {
						throw new ConnectorException("Granting application role is not supported");
					} else if (user_role.equals("1")) {
						// Database roles take the role first and the member second, the reverse of
						// the server procedure.
						query = "sp_addrolemember ? ,?";
						if (_log.isDebugEnabled()) {
							_log.debug("Add Database Role to Login Query is " + query);
						}
					}

					pstmt_NormalSQL = getStatement(p_connection, query);
					pstmt_NormalSQL.setString(1, rolename);
					pstmt_NormalSQL.setString(2, entity);
					executeStatement(pstmt_NormalSQL, false);
				}
			} else {
				throw new ConnectorException("Database or Role is not valid for account " + entity);
			}
		} catch (Exception e) {
			if (_log.isDebugEnabled())
				_log.debug("Exception occured.", e);
			if ((null != error) && (error.length() > 0)) {
				error += e.toString() + ",";
			} else {
				error = e.toString() + ",";
			}
		} finally {
			JDBCUtil.closeStatement(pstmt_validateRole);
			JDBCUtil.closeStatement(pstmt_NormalSQL);
			JDBCUtil.closeResult(result);

			// The trailing comma added after each error is removed before the error is stored.
			if (null != error && error.length() > 0) {
				error = error.substring(0, error.length() - 1);
				ProvisioningResult provisioningResult = new ProvisioningResult();
				provisioningResult.setStatus("failed");
				provisioningResult.addError(error);
				attributeRequestKey.setResult(provisioningResult);
			}
		}
	}

	/*
	 * Remove the role from the Login. If the role is a server role, drop the
	 * entitlement from the loginname@servername If the role is a database role,
	 * drop the database role from USER
	 */
	private void removeRoleFromLogin(Connection p_connection, AttributeRequest attributeRequestKey, String rolename,
			String entity, String database_name) throws ConnectorException {

		// Revokes one role: sp_dropsrvrolemember for a server container, or sp_droprolemember
		// after USE for an included database. The role is not checked first. A failure becomes a
		// failed result on the attribute request; nothing is thrown.
		if (_log.isDebugEnabled())
			_log.debug("Enter in removeRoleFromLogin");

		String query = null;
		String error = null;
		PreparedStatement pstmt = null;

		try {

			if ((null != database_name) && serverName.equalsIgnoreCase(database_name)) {
				// Named parameters bind the login and the role by name.
				query = "sp_dropsrvrolemember @loginame = ?, @rolename =?";
				if (_log.isDebugEnabled()) {
					_log.debug("Remove ServerRole member query is: " + query);
				}
				pstmt = getStatement(p_connection, query);
				pstmt.setString(1, entity);
				pstmt.setString(2, rolename);
				executeStatement(pstmt, false);
			} else if ((null != database_name) && isIncludedDatabase(database_name)) {
				useDatabase(database_name, p_connection);
				StringBuilder querySB = new StringBuilder();
				// The member is the database user name in the current database.
				querySB.append("sp_droprolemember  @rolename =?,@membername = ? ");
				query = querySB.toString();
				if (_log.isDebugEnabled()) {
					_log.debug("Remove Database member query is: " + query);
				}
				pstmt = getStatement(p_connection, query);
				pstmt.setString(1, rolename);
				pstmt.setString(2, entity);
				executeStatement(pstmt, false);
			} else {
				throw new ConnectorException("Database or Role is not valid for account " + entity);
			}
		} catch (Exception e) {
			if (_log.isDebugEnabled())
				_log.debug("Exception occured.", e);
			if ((null != error) && (error.length() > 0)) {
				error += e.toString() + ",";
			} else {
				error = e.toString() + ",";
			}
		} finally {
			JDBCUtil.closeStatement(pstmt);
			// Only a collected error replaces the request's result.
			if (null != error && error.length() > 0) {
				error = error.substring(0, error.length() - 1);
				ProvisioningResult provisioningResult = new ProvisioningResult();
				provisioningResult.setStatus("failed");
				provisioningResult.addError(error);
				attributeRequestKey.setResult(provisioningResult);
			}
		}
	}

    /*-----------------------------------------------------------------------
      Database Role List related methods.
    -----------------------------------------------------------------------*/

    private void parseRoleList(Connection connection, String entity, HashMap<AttributeRequest, Object> roleListHashMap,
                               String entityType)
            throws ConnectorException {
        // Applies role requests to one entity. For each "role@container", a container equal to
        // entityType is granted on Add or revoked on Remove. When entityType is the server name, a
        // database role instead gets a database user created for the login and the role granted
        // there. The public role is skipped with a warning. Other operations do nothing, and
        // failures are stored on the attribute requests. Example: entity app, entityType SRV1 and
        // roles ["sysadmin@SRV1", "db_owner@HR"] grant sysadmin to login app, then create user app
        // in HR with db_owner.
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

            // Only the part before "@" names the login or user in the SQL.
            if (entity.contains("@")) {
                int delimiterIndex = entity.indexOf("@");
                entity = entity.substring(0, delimiterIndex);
            }

            // Iterate over role list
            for (Map.Entry entry : roleListHashMap.entrySet()) {
                errorBuilder = new StringBuilder();
                List roleList = new ArrayList();

                int addRoleListSize = 0;
                // Results for every role of this entry are stored on this request.
                attributeRequestKey = (AttributeRequest) entry.getKey();
                Operation opName = attributeRequestKey.getOperation();
                String operationName = opName.name();

                // A value may be one string or a list; both become the same role list.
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
                // Each role is handled separately, with its own error text.
                for (int i = 0; i < addRoleListSize; i++) {
                    errorBuilder = new StringBuilder();
                    roleName = (String) roleList.get(i);
                    if (roleName != null) {
                        if (roleName.contains("@")) {
                            int delimiterIndex = roleName.indexOf("@");
                            roleType = roleName.substring(delimiterIndex + 1, (roleName.length()));
                            roleName = roleName.substring(0, delimiterIndex);
                        } else {
                            // A role without a container records an error for this request.
                            errorBuilder.append("Role name is wrong,");
                        }
                        // Role name and its database (or server) must both be known.
                        if ((roleType != null) && (roleName != null)) {

                            // Grants or revokes directly when the role lives in the same container
                            // as the entity.
                            if (entityType.equals(roleType)) {
                                // public matches ignoring case; membership in it is never changed
                                // here.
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
                                // _databaseRoleList is replaced with just this role, dropping
                                // anything else pending, before the user is created and the role
                                // granted.
                                _databaseRoleList.put(attributeRequestKey, roleName + "@" + roleType);
                                _databaseRolesFlag = true;
                                // The entity is the login name without its container.
                                createDBUsersToAssignDatabaseRoles(connection, entity);

                            } else {
                                errorBuilder.append(" ");
                                errorBuilder.append(roleName);
                                errorBuilder.append(" is not valid role for account ");
                                errorBuilder.append(entity);
                                errorBuilder.append(" ");
                                // The trailing space is removed before storing.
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
                    // Any error text collected for the role becomes a failed result, replacing
                    // earlier results on the same request.
                    if (!Util.isNothing(errorBuilder.toString())) {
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
     * Picks the pending database roles whose container equals database_name, ignoring case, keyed
     * by their attribute request. A String value is moved: it goes into the result and is removed
     * from _databaseRoleList. For HR, pending {r1: "db_owner@HR", r2: ["a@HR", "b@Sales"]} yields
     * {r1: "db_owner@HR", r2: ["a@HR"]}, leaving only r2 pending.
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
        // Working on a copy lets entries be removed from _databaseRoleList during the loop.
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
                // The container comparison ignores case.
                if (roleType.equalsIgnoreCase(database_name)) {
                    databaseRoleMap.put((AttributeRequest) dbRole.getKey(), roleName);
                    _databaseRoleList.remove((AttributeRequest) dbRole.getKey());
                    if (_log.isDebugEnabled()) {
                        _log.debug("Removed Role from DB Role list  " + databaseRoleMap);
                    }
                }
            }
            // List values are matched but not removed from _databaseRoleList. Only the elements
            // that name this database are stored against the request.
            if (roleName instanceof List) {
                roleNameList = (List) roleName;
                List matchingRoles = new ArrayList();
                for (Iterator iterator = roleNameList.iterator(); iterator.hasNext(); ) {
                    String tempRoleName = (String) iterator.next();
                    if (tempRoleName.contains("@")) {
                        int delimiterIndex = tempRoleName.indexOf("@");
                        roleType = tempRoleName.substring(delimiterIndex + 1, tempRoleName.length());
                    }
                    if (roleType.equalsIgnoreCase(database_name)) {
                        matchingRoles.add(tempRoleName);
                        // A list request stores only the entries for this database.
                        databaseRoleMap.put((AttributeRequest) dbRole.getKey(), matchingRoles);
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

        // Applies the DBUser requests of an account request for a server login. Each value is
        // user@database. Add, Remove and Set run in that order through dbUserOperation for the
        // login entityCreated. For each operation a list value takes precedence over single-string
        // values. Results go on the last DBUser attribute request. Nothing happens unless
        // loginType equals serverName, ignoring case. Any failure is rethrown as "User added but
        // roles not added".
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

                        tempAttribute = attrRequest;// This is for populating connector level
                        // error for failed operator
                        if (operation.name().equalsIgnoreCase("Add")) {
                            // Single strings accumulate; a list replaces any earlier list for the
                            // same operation.
                            if (val instanceof String) {
                                dbuser = (String) val;
                                addDbUserList.add(dbuser);
                            } else if (val instanceof List) {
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
                // Only server logins get database users.
                if (loginType != null && serverName.equalsIgnoreCase(loginType)) {

                    // For Add, a list value wins over single strings; Remove and Set follow the
                    // same rule below.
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
            // Every failure, whatever its kind, is reported with this message.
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

        // Creates, renames or drops one database user per "user@database" entry for serverLogin.
        // The database must be privileged. After USE: Set renames the login's existing user with
        // ALTER USER ... WITH NAME, or creates it; Add runs CREATE USER ... FOR LOGIN; Remove runs
        // DROP USER. After an Add the entry goes into _returnedPlanList, and pending roles for
        // that database are granted through parseRoleList. Errors are collected and stored as one
        // failed result on attributeRequest, not thrown.
        PreparedStatement dbUserOperationStatement = null;
        PreparedStatement checkDBUserStatement = null;
        String dbuserName = null;
        String database_name = null;
        StringBuffer dbUserOperationQuery = null;
        StringBuffer error = new StringBuffer();
        String tempName = null;
        ResultSet checkDBUserResult = null;
        HashMap<AttributeRequest, Object> databaseRoleMap = null;
        // An empty or null list does nothing and stores no result.
        if (!Util.isEmpty(databaseUserList)) {
            try {
                int databaseUserListCount = databaseUserList.size();
                for (int i = 0; i < databaseUserListCount; i++) {
                    dbuserName = databaseUserList.get(i);
                    tempName = dbuserName;
                    // Splits at the first "@": app_hr@HR gives user app_hr in database HR.
                    if (dbuserName.contains("@")) {
                        int delimiterIndex = dbuserName.indexOf("@");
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
                    // A database outside the privileged set is reported as an error for this
                    // entry.
                    if (database_name != null && (databaseList.contains(database_name))) {
                        try {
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
                                // Finds the login's existing user in this database by matching the
                                // login's SID in master.
                                String checkuser = "SELECT NAME FROM " + Util.quoteNameSQLObject(database_name)
                                        + ".sys.database_principals DP " + "WHERE DP.SID =" + "(SELECT SID  FROM "
                                        + "[MASTER].sys.server_principals SP " + "WHERE SP.NAME = ? ) ";
                                checkDBUserStatement = connection.prepareStatement(checkuser);
                                checkDBUserStatement.setString(1, serverLogin);
                                checkDBUserResult = checkDBUserStatement.executeQuery();
                                // Example: login app already mapped to app_old in HR; Set
                                // app_new@HR gives "ALTER USER [app_old] WITH NAME = [app_new]".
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
                                // While database roles are pending, a user is created only in a
                                // database that has roles waiting; otherwise the entry is an
                                // error.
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
                            // An empty query, such as an Add with no roles waiting, runs nothing.
                            if (!Util.isEmpty(dbUserOperationQuery.toString())) {
                                dbUserOperationStatement = getStatement(connection, dbUserOperationQuery.toString());
                                executeStatement(dbUserOperationStatement, false);
                                // Only Adds are recorded for getAccountRequest.
                                if ((operationName.toString()).equalsIgnoreCase("Add")) {
                                    _returnedPlanList.add(tempName);
                                }
                                // Grants this database's pending roles to the new user, with the
                                // database as entityType.
                                if (!Util.isEmpty(databaseRoleMap)) {
                                    parseRoleList(connection, dbuserName, databaseRoleMap, database_name);
                                }
                            }
                        } catch (ConnectorException exception) {
                            if (_log.isDebugEnabled()) {
                                _log.debug("Exception occured.", exception);
                            }
                            // While roles are pending, an existing user counts as created, so the
                            // roles are still granted.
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
                        // Entries naming an unknown or unlisted database are reported, not run.
                        error.append(
                                " Either database name is not provided in include database list or database name is invalid ,");
                    }
                }
            } catch (Exception e) {
                if (_log.isDebugEnabled()) {
                    _log.debug("Exception occured.", e);
                }
                error.append(" Adding ");
                error.append(tempName);
                error.append(" with invalid database ");
            } finally {
                JDBCUtil.closeStatement(dbUserOperationStatement);
                JDBCUtil.closeStatement(checkDBUserStatement);
                JDBCUtil.closeResult(checkDBUserResult);
                // The trailing comma is removed before the error is stored on the request.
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

	/**
	 * This method grant roles specified for database
	 * @param connection
	 * @param serverLogin
	 * @throws ConnectorException
	 */
	private void createDBUsersToAssignDatabaseRoles(
			final Connection connection, String serverLogin) throws ConnectorException {

		// For each database named in the pending role list, creates a database user named after
		// serverLogin and lets dbUserOperation grant that database's roles. databaseNames works as
		// a toggle. The first role seen for a database adds it and creates the user. The next role
		// for the same database removes it and, for list values, grants that role directly through
		// parseRoleList. Example: login app with pending "db_owner@HR" creates user app in HR and
		// grants db_owner.
		if(_log.isDebugEnabled()){
			_log.debug("Enter in createDBUsersToAssignDatabaseRoles ");
		}
		// Local Variable
		HashMap<AttributeRequest, Object> tempDBRoleList = new HashMap<AttributeRequest, Object>();
		HashMap<AttributeRequest, Object> pendingRolesList= new HashMap<AttributeRequest, Object>();
		String roleType = null;
		// Iterates a copy because dbUserOperation removes String entries from _databaseRoleList.
		tempDBRoleList.putAll(_databaseRoleList);

		if(_log.isDebugEnabled()){
			_log.debug(" DB Role list for which we need to create DB user accounts " + _databaseRoleList);
		}

		Set<Entry<AttributeRequest, Object>> set = tempDBRoleList.entrySet();
		Iterator<Entry<AttributeRequest, Object>> iterator = set.iterator();
		List<String> databaseNames = new ArrayList<String>();
		while (iterator.hasNext()) {
			Map.Entry<AttributeRequest, Object> dbRole = iterator
					.next();
			Object roleName = dbRole.getValue();
			if (roleName instanceof String) {
				List<String> createDBUserList = new ArrayList<String>();
				String tempRoleName = roleName.toString();

				if (tempRoleName.contains("@")) {
					int delimiterIndex = tempRoleName.indexOf("@");
					roleType = tempRoleName.substring(delimiterIndex + 1,
							tempRoleName.length());
					// A database seen before is removed and its user list emptied, so no second
					// CREATE USER is attempted for it.
					if (databaseNames.contains(roleType)) {
						databaseNames.remove(roleType);
						createDBUserList.clear();

					} else {
						databaseNames.add(roleType);
						createDBUserList.add(serverLogin + "@" + roleType);
					}
				}
				// The user is created only when this database was newly added above.
				if (databaseNames.contains(roleType))

				{
					if(_log.isDebugEnabled()){
						_log.debug("Create the database user for database " + roleType);
					}

					dbUserOperation(connection, createDBUserList,
							dbRole.getKey(), serverLogin, Operation.Add);
				}

			}
			if (roleName instanceof List<?>) {
				List<String> createDBUserList = new ArrayList<String>();
				List<String> roleNameList = (List<String>) roleName;
				Iterator<String> iteratorval = roleNameList.iterator();
				while (iteratorval.hasNext()) {
					String tempRoleName = iteratorval.next();
					if (tempRoleName.contains("@")) {
						int delimiterIndex = tempRoleName.indexOf("@");
						roleType = tempRoleName.substring(delimiterIndex + 1,
								tempRoleName.length());
						if (databaseNames.contains(roleType)) 
						{
							// The repeated role is kept so the branch below can grant it directly.
							pendingRolesList.put(dbRole.getKey(), tempRoleName);
							databaseNames.remove(roleType);
							createDBUserList.clear();

						} else {
							databaseNames.add(roleType);
							createDBUserList.add(serverLogin + "@" + roleType);

						}
					}
					// Same toggle rule as for single String values, applied to each list entry.
					if (databaseNames.contains(roleType)) {
						if(_log.isDebugEnabled()){
							_log.debug("Create the database user for database " + roleType);
						}

						dbUserOperation(connection, createDBUserList,
								dbRole.getKey(), serverLogin, Operation.Add);
					}

					else {

						// Grants the held roles to the login-named user in that database.
						parseRoleList(connection, serverLogin + "@"
								+ roleType, pendingRolesList, roleType);

					}

				}

			}

		}

	}

	/**
	 * Update serever login password
	 * @param connection
	 * @param object
	 * @param entityCreated
	 * @throws ConnectorException
	 */
	
	public void updatePassword(Connection connection, AbstractRequest object,
			String entityCreated) throws ConnectorException {
		// Local
		PreparedStatement statement = null;

		// Changes a server login's password with ALTER LOGIN ... WITH PASSWORD. The login is the
		// name before "@" and the new password comes from the password attribute request. Database
		// users and unknown containers are refused. The logged and recorded copy masks the
		// password. All failures are rethrown as ConnectorException carrying the cause's text.
		String name = "";
		String database_name = null;
		String alterLoginPasswordQuery = "";
		String tempname = null;
		String password = "";

		try {
			if (object.getType() != null
					&& object.getType().equals("account")
					|| object.isAccountRequest()) {
				
				List<AttributeRequest> attrRequests = object
				.getAttributeRequests();
				String data = object.getNativeIdentity();
				if (data != null) {
					if (!data.contains("@")) {
						throw new ConnectorException(
								"nativeIdentity needs to be in form of login@server ");
					}
					tempname = data;
					int delimiterIndex = data.indexOf("@");
					database_name = data.substring(delimiterIndex + 1, data
							.length());

					name = data.substring(0, delimiterIndex);
				}

				// Only the server is accepted as container, ignoring case.
				if (database_name != null
						&& serverName.equalsIgnoreCase(database_name)) {

					for (AttributeRequest attrRequest : attrRequests) {
						Object val = attrRequest.getValue();

						if (val != null) {
							if (attrRequest.getName().equalsIgnoreCase(
									"password")) {
								if (val instanceof String) {
									password = (String) val;

								}

							}
						}
					}
					// The password is quoted by Util.quoteSQLPassword inside the literal.
					if (password != null && name != null) {
						try {
							StringBuilder sqlBuilder = new StringBuilder();
							sqlBuilder.append("ALTER LOGIN ");
							sqlBuilder.append(Util.quoteNameSQLObject(name));
							sqlBuilder.append(" WITH PASSWORD ='");
							sqlBuilder.append(Util.quoteSQLPassword(password));
							sqlBuilder.append("'");
							alterLoginPasswordQuery = sqlBuilder.toString();

							if ( null != password ) {
								// Records and logs the statement with the password replaced by
								// asterisks; the unmasked text is what runs.
								String maskedPasswordString = alterLoginPasswordQuery.toString().replace( password, "********" );
								// Record the masked query before executing it
								setMaskedSQL(maskedPasswordString);
								
								if(_log.isDebugEnabled()){
									_log.debug("Update Password query is: " + maskedPasswordString);
								}
							}

							statement = getStatement(connection,
									alterLoginPasswordQuery);
							executeStatement(statement, false);

						} catch (ConnectorException e) {
							if(_log.isDebugEnabled()){
								_log.debug("Exception occured." , e);
							}

							throw new ConnectorException("Exception occured."
									+ e);
						}

					}
				} else
				{

					// A database container gets the not-supported message; anything else is
					// reported as an invalid account.
					if(database_name != null && _dbNameList.contains(database_name) && tempname != null)
					{
						throw new ConnectorException(
								"Set password operation not suppoted for Database user "+tempname +" ");
					}
					else
						throw new ConnectorException(
								"Not valid account provided,provided is "+tempname +" ");
				}
			}
		} catch (Exception e) {
			if(_log.isDebugEnabled()){
				_log.debug("Exception occured." , e);
			}

			throw new ConnectorException("Exception occured." + e);
		}
	}

	/**
	 * modify server login
	 * @param connection
	 * @param object
	 * @throws ConnectorException
	 */
	
	public void modify(Connection connection, AbstractRequest object)
			throws ConnectorException {
		// Applies an account or group modification. It collects roles, password, name, value and
		// DBUser attribute requests, and revokes permission requests first. Then it either changes
		// the password or, when there is no password, applies the roles through parseRoleList.
		// DBUser requests then run through createDBUser with the container as loginType. The
		// identity must contain "@". Failures are rethrown as ConnectorException.
		if(_log.isDebugEnabled()){
			_log.debug("Enter in modify");
		}
		// Clears pending database roles left by an earlier request.
		_databaseRolesFlag = false;
		_databaseRoleList = new HashMap<AttributeRequest, Object>();

		// Local VAriable
		boolean addDBUserFlag = false;
		PreparedStatement statement = null;
		HashMap<AttributeRequest, Object> roleList= new HashMap<AttributeRequest, Object>();
		String rolename = null;
		String name = null;
		String container = null;
		String password = null;
		String value = null;
		Operation operation = null;
		// Group requests revoke permissions through modifyGroupPermissions instead.
		Boolean isAccount = true;
		if (object.isGroupRequest()) {
			isAccount = false;
		}

		try {
			// A request without a native identity changes nothing.
			if (object.getNativeIdentity() != null) {
				String entity = object.getNativeIdentity();
				if (!entity.contains("@")) {
					throw new ConnectorException(
							"nativeIdentity needs to be in form of login@server or user@database");
				}
				String tempEntity = entity;
				int delimiterIndex = entity.indexOf("@");
				container = entity.substring(delimiterIndex + 1, entity
						.length());
				entity = entity.substring(0, delimiterIndex);

				if (object.getAttributeRequests() != null
						|| object.getPermissionRequests() != null) {
					List<AttributeRequest> attrRequests = object
							.getAttributeRequests();
					List<PermissionRequest> permsRequests = object
							.getPermissionRequests();

					if (attrRequests != null) {
						for (AttributeRequest attrRequest : attrRequests) {
							Object val = attrRequest.getValue();

							operation = attrRequest.getOp();
							if (val != null) {
								if (attrRequest.getName().equalsIgnoreCase(
										"roles")) {
									rolename = null;
									if (val instanceof String) {
										rolename = (String) val;

										// Each role keeps its attribute request as key, so
										// parseRoleList can store results per request.
										roleList.put(attrRequest, (String)val);
										if(_log.isDebugEnabled()){
											_log.debug("Role name - " + rolename);
										}

									} else if (val instanceof List<?>) {

										// Keep the role list to be parsed for assignment
										roleList.put(attrRequest, (List<String>) val);
										if(_log.isDebugEnabled()){
											_log.debug("Role name - " + roleList);
										}

									}
								}

								if (attrRequest.getName().equalsIgnoreCase(
										"name")) {

									if (val instanceof String) {
										name = (String) val;
									}
									if(_log.isDebugEnabled()){
										_log.debug("name - " + name);
									}
								}

								if (attrRequest.getName().equalsIgnoreCase(
										"password")) {

									if (val instanceof String) {
										password = (String) val;
									}
									if(_log.isDebugEnabled()){
										_log.debug("password - " + password.replace( password, "*******" ));
									}
								}

								if (attrRequest.getName().equalsIgnoreCase(
										"value")) {

									if (val instanceof String) {
										value = (String) val;
									}
									if(_log.isDebugEnabled()){
										_log.debug("value - " + value);
									}
								}
								if (attrRequest.getName().equalsIgnoreCase(
								"DBUser")) {
									// Only the presence of a non-null DBUser value is noted here;
									// createDBUser reads the values again.
									addDBUserFlag=true;
								}

							}
						}

					}

					// Every permission request is treated as a revoke; accounts and groups build
					// their REVOKE differently.
					if (permsRequests != null) {
						for (PermissionRequest permsRequest : permsRequests) {
							if (isAccount) {
								modifyAccountPermission(container, connection, permsRequest,
										entity, object);
							}else
							{
								//direct connect group permission revoking implementation 
								modifyGroupPermissions( object,	connection, permsRequest, entity, container);
							}
						}

					}
				}

				// A password request takes precedence: roles in the same request are then not
				// applied.
				if (password != null) {
					updatePassword(connection, object, tempEntity);
				} else if(!roleList.isEmpty()){
				parseRoleList(connection, entity,roleList,container);
			}
				// Runs after the password or role step.
				if (addDBUserFlag) {
					createDBUser(connection, object,entity,container);
			}
			}
		} catch (Exception e) {
			if(_log.isDebugEnabled()){
				_log.debug("Exception occured." , e);
			}
			throw new ConnectorException(e);
		} finally {
			JDBCUtil.closeStatement(statement);

		}
	}

	/**
	 * get List of permissions
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<String> getPermissionList(Connection connection)
			throws ConnectorException {
		// Returns the distinct permission names used in any database or server grant, upper-cased.
		// The UNION also removes duplicates across both views.
		List<String> permissionList = new ArrayList<String>();
		PreparedStatement stmtPerm = null;
		ResultSet rsPerm = null;
		try {
			stmtPerm = getStatement(
					connection,
					"select distinct(permission_name) from sys.database_permissions union select  distinct(permission_name) from sys.server_permissions");
			rsPerm = executeStatement(stmtPerm, true);

			while (rsPerm.next()) {
				String permissionName = rsPerm.getString("permission_name");
				permissionList.add(permissionName.toUpperCase());
			}
		} catch (SQLException e) {
			throw new ConnectorException(e.getMessage(), e);
		} finally {
			JDBCUtil.closeStatement(stmtPerm);
			JDBCUtil.closeResult(rsPerm);
		}
		return permissionList;
	}

	/**
	 * revoke permission list
	 * @param objectReq
	 * @param con
	 * @param permElement
	 * @param nativeIdentity
	 * @param container
	 * @throws ConnectorException
	 */
	
	public void modifyGroupPermissions(AbstractRequest objectReq,
			Connection con, PermissionRequest permElement,
			String nativeIdentity, String container) throws ConnectorException {

		// Local
		String db = null;

		// Revokes one permission from a database role. It refuses Adds, the SERVER target,
		// containers outside the privileged set and fixed database roles. The rights text has the
		// form "STATE PERMISSION". The permission name is looked up for the role in
		// sys.database_permissions. The REVOKE targets a schema, an object or the whole database,
		// depending on which name the row resolves. No matching grant throws. All failures become
		// ConnectorException with the cause's message.
		String targetName=permElement.getTarget();
		String right=permElement.getRights();
		Operation permOp = null;
		
		permOp=permElement.getOp();
		
		PreparedStatement stmt=null;
		ResultSet rs=null;
		boolean status=false;
		
		// Only revocation is supported; an Add is refused before any SQL runs.
		if(permOp.equals(Operation.Add))
		{
			throw new InvalidRequestException(new Message("mssql_permission_assignment_error").getLocalizedMessage());
		}
		try {
			// The SERVER target is refused regardless of rights.
			if(targetName.equalsIgnoreCase("SERVER"))
			{
				if(_log.isDebugEnabled()){
					_log.debug("Cannot grant, deny or revoke permissions to or from special roles.");
				}
				throw new InvalidRequestException(new Message("mssql_server_permission_revoke_error").getLocalizedMessage());
			}
			// A null or empty container skips this check and the USE below.
			if(Util.isNotNullOrEmpty(container) && !_priviledgedDBList.contains(container))
				throw new InvalidRequestException(new Message("mssql_invalid_target_db_permission_error").getLocalizedMessage());
			if (container != null) {

				useDatabase(container, con);

			}
			
			// Lists the fixed database roles with their permissions; a role named like one of them
			// cannot be changed.
			String SQL = "EXEC sp_dbfixedrolepermission";
			stmt = getStatement(con,SQL);
			rs = executeStatement(stmt,false);

			if(rs != null)
				while(rs.next()){
					String role = rs.getString("DBFixedRole");
					if(role.equalsIgnoreCase(nativeIdentity)){
						status=true;
						break;
					}
				}

			stmt.close();
			rs.close();
			
			// A fixed role name, matched ignoring case, is refused.
			if(status)
			{
				if(_log.isDebugEnabled()){
					_log.debug("Cannot grant, deny or revoke permissions to or from special roles.");
				}
				throw new InvalidRequestException(new Message("mssql_server_permission_revoke_error").getLocalizedMessage());
			}
			
			// The first word is the state, for example GRANT in "GRANT SELECT"; the rest is the
			// permission name.
			StringTokenizer permissionToken=new StringTokenizer(right.trim()," ");
			String rightPrefix=permissionToken.nextToken();
			// The first word goes into the REVOKE text unquoted, so only letters, digits and
			// underscores are accepted.
			if(!Pattern.matches("\\w+", rightPrefix)){
				throw new ConnectorException("Invalid permission right: "+right);
			}
			StringBuilder permission=new StringBuilder();
			while (permissionToken.hasMoreTokens()) {
				permission.append(permissionToken.nextToken()+" ");
				
			}
			// Example: "GRANT SELECT" leaves SELECT to match permission_name.
			String tempRight=permission.toString().trim();
			StringBuilder sqlBuilder=new StringBuilder();
			// The query names sys views without a database, so it reads the container made current
			// above.
			sqlBuilder.append("select *,OBJECT_SCHEMA_NAME(major_id)as obj_schema_name,SCHEMA_NAME(major_id)AS schema_name from sys.database_permissions pe");
			sqlBuilder.append(" join sys.database_principals pr on pe.grantee_principal_id = pr.principal_id");
			sqlBuilder.append(" where pr.name= ?");
			sqlBuilder.append(" and pe.permission_name= ?");
			String Query=sqlBuilder.toString();
			stmt=getStatement(con,Query);
			stmt.setString(1, nativeIdentity);
			stmt.setString(2,tempRight);
			rs=executeStatement(stmt,false);
			if(rs.next()){
			String objectSchema=rs.getString("obj_schema_name");
			String schemaName=rs.getString("schema_name");
			right=rightPrefix+" "+rs.getString("permission_name");
			String revokeQuery;
				// A schema-level grant is revoked ON SCHEMA:: with the schema quoted. An object
				// grant is revoked on [schema].[object], where the object name is the target up to
				// its first "(". Otherwise the revoke has no ON clause.
				if (Util.isNotNullOrEmpty(schemaName)) {
					revokeQuery="revoke "+right+" on SCHEMA:: "+Util.quoteNameSQLObject(schemaName)+" from "+Util.quoteNameSQLObject(nativeIdentity)+" CASCADE ";
				}else if (Util.isNotNullOrEmpty(objectSchema)) {
					String[] target=targetName.split(Pattern.quote("("));
					revokeQuery="revoke "+right+" on "+Util.quoteNameSQLObject(objectSchema)+"."+Util.quoteNameSQLObject(target[0].trim())+" from "+Util.quoteNameSQLObject(nativeIdentity)+" CASCADE ";
			}else {
				revokeQuery="revoke "+right+" from "+Util.quoteNameSQLObject(nativeIdentity)+" CASCADE ";
				}
			
				if(_log.isDebugEnabled()){
					_log.debug("Revoke group permission query : "+revokeQuery);
				}
				stmt=getStatement(con,revokeQuery);
				executeStatement(stmt,false);
			
			}
			else
			{
				// No grant of that permission to the role ends the request with an error.
				throw new ConnectorException("Some or all of the specified privileges were not revoked because, they were not granted, or they were granted by some other user.");
			}
			
			
			
		} catch (SQLException se) {
			throw new ConnectorException(se.getMessage());
		}catch(Exception e)
		{
			throw new ConnectorException(e.getMessage());
		}
		finally {
			JDBCUtil.closeStatement(stmt);
			JDBCUtil.closeResult(rs);
		}
	}
	


	/**
	 * Revokes one permission from an account. Adds are refused. The target and rights must match
	 * one of the account's current direct permissions, which getObject reads afresh. The state
	 * word before the first space is dropped from rights, the database or master is made current,
	 * and the target is turned into REVOKE syntax. Any failure is rethrown as ConnectorException.
	 */
	@SuppressWarnings("unchecked")
	void modifyAccountPermission(String container, Connection conn, PermissionRequest permsRequest, String user,
			AbstractRequest actsRequest) throws ConnectorException {

		String queryUseDB = null;
		String queryRevokePermission = null;
		String target = null;
		String rights = null;
		PreparedStatement stmtUseDB = null;
		PreparedStatement stmtRevokePermission = null;

		// Granting is not supported; only removals reach the SQL.
		if (permsRequest.getOp().equals(Operation.Add)) {
			throw new InvalidRequestException(
					new Message("mssql_permission_assignment_error")
							.getLocalizedMessage());
		} else {
			target = permsRequest.getTarget();
			rights = permsRequest.getRights();

			try {

				// Compares against the values getDirectPermissions produced, ignoring case.
				if (!isValidRights(target, rights, actsRequest.getNativeIdentity())) {
					throw new InvalidRequestException(
							new Message("mssql_invalid_permission_request_error")
									.getLocalizedMessage());
				}

				// Rights without a space have no state word and are refused.
				if (!rights.contains(" ")) {
					throw new InvalidRequestException(new Message("mssql_invalid_rights_permission_error")
							.getLocalizedMessage());
				}
				// Keeps the text from the first space on: "GRANT SELECT" becomes " SELECT", whose
				// leading space separates it from REVOKE.
				rights = rights.substring(rights.indexOf(" "), rights.length());

				
				// Server-level permissions are revoked with master current; database permissions
				// in their own database.
				if((null!= container && !serverName.equals(container))){
					useDatabase(container, conn);
				}else{
					/** Server level permissions are revoked from the master database **/
					queryUseDB = "USE [master]";
					stmtUseDB = getStatement(conn, queryUseDB);
					executeStatement(stmtUseDB, false);
				}
				
				// Drops the object-type annotation: "[dbo].[Orders] (USER_TABLE)" becomes
				// "[dbo].[Orders] ".
				if (target.contains("("))
					target = target.substring(0, target.indexOf("("));
				// A target starting with "[" is already [schema].[object] and is used as is.
				// Otherwise CLASS.[name] becomes CLASS::[name], for example "LOGIN.[sa]" becomes
				// "LOGIN::[sa]".
				if (target.contains(".")) {
					if (target.indexOf("[") == 0)
						queryRevokePermission = "REVOKE " + rights + " ON " + target + " FROM "
								+ Util.quoteNameSQLObject(user) + " CASCADE";
					else {

						// Later dot-separated parts are joined back into the name after the first
						// part.
						String[] targetArr = target.split(Pattern.quote("."));
						if (null != targetArr) {
							int length = targetArr.length;
							String targetName = targetArr[1];
							for (int i = 2; i < length; i++) {
								targetName = targetName + "." + targetArr[i];
							}
							target = targetArr[0] + "::" + targetName;
							queryRevokePermission = "REVOKE " + rights + " ON " + target + " FROM "
									+ Util.quoteNameSQLObject(user) + " CASCADE";
						}
					}
				} else {
					// A target without a dot, such as DATABASE, gives a revoke with no ON clause.
					queryRevokePermission = "REVOKE " + rights + " FROM " + Util.quoteNameSQLObject(user) + " CASCADE";
				}
				if (_log.isDebugEnabled()) {
					_log.debug("Revoke query for Account permission == > " + queryRevokePermission);
				}

				stmtRevokePermission = getStatement(conn, queryRevokePermission);
				executeStatement(stmtRevokePermission, false);

			} catch (Exception e) {
				if (_log.isDebugEnabled()) {
					_log.debug("Exception occured.", e);
				}
				throw new ConnectorException(e);

			} finally {
				JDBCUtil.closeStatement(stmtUseDB);
				JDBCUtil.closeStatement(stmtRevokePermission);
			}
		}
	}
	
	
	/**
	 * Deletes a role, login or database user named by its identity. For groups, a server role is
	 * looked up and then refused, and a database role is dropped as APPLICATION ROLE or ROLE
	 * according to sys.sysusers. For accounts, a server login is dropped according to
	 * DeleteLoginBYdefault, and a database user in a privileged database is dropped after USE.
	 * Containers matching none of these delete nothing and report nothing. Failures are rethrown
	 * as ConnectorException.
	 */
	public void delete(Connection conn, AbstractRequest object) throws ConnectorException {
		
		if(_log.isDebugEnabled()){
			_log.debug("Enter in delete");
		}
		
		PreparedStatement stmtUseDB = null;
		PreparedStatement stmtDropUser = null;
		PreparedStatement stmtSereverRole = null;
		PreparedStatement stmtDBRole = null;
		PreparedStatement stmtDropRole = null;
		PreparedStatement stmtLoginUser = null;
		String queryDBRole = null;
        String queryDropRole = null;
		String queryLoginUser = null;
        String user = null;
		String resource = null;
		String queryUseDB = null;
		String queryDropUser = null;
		String queryServerRole = null;
		
		ResultSet result = null;
		ResultSet result1 = null;
		
		try{

			List<AttributeRequest> attributes = object.getAttributeRequests();
			List<String> execAttr = new ArrayList<String>();
			// The identity must be name@container.
			user = object.getNativeIdentity();
			if(!user.contains("@")){
				throw new ConnectorException("nativeIdentity needs to be in form of login@server or user@database");
			}
			
			int delimiterIndex = user.indexOf("@");
			String tempuser = user;
			resource = user.substring(delimiterIndex + 1, user.length());
			user = user.substring(0, delimiterIndex);
			
			
			// Either the request type or isGroupRequest marks a group.
			if (((object.getType() != null && object.getType().equals("group")) || object.isGroupRequest())) {
				
				if(resource!=null && serverName.equalsIgnoreCase(resource))
				{
  
					
					// Server roles are looked up and then refused.
					queryServerRole = "SELECT * FROM sys.server_principals where type='R' and name= ? ";
					stmtSereverRole = getStatement(conn, queryServerRole);
					stmtSereverRole.setString(1,user);
					executeStatement(stmtSereverRole,false);
					
					throw new ConnectorException("Server role "+tempuser+" can not be deleted");
				}
				
				else if(resource!=null && _dbNameList.contains(resource))
				{  
					
					// DROP ROLE and sys.sysusers act on the current database.
					useDatabase(resource, conn);
					queryDBRole = "select name,isapprole,issqlrole from sys.sysusers where name= ? ";
					
					stmtDBRole = getStatement(conn, queryDBRole);
					stmtDBRole.setString(1,user);
					result1 = executeStatement(stmtDBRole,true);
					
					
					while (result1.next()) { 
						
						String name = result1.getString("name");
						String isapprole = result1.getString("isapprole");
						String issqlrole = result1.getString("issqlrole");
						
						
						// isapprole "1" drops an application role; otherwise issqlrole "1" drops a
						// database role. Other principals leave the query null.
						if(isapprole.equals("1"))
						{
							StringBuilder deleteGroupQuery = new StringBuilder();
							deleteGroupQuery.append("DROP APPLICATION ROLE ");
							deleteGroupQuery.append(Util.quoteNameSQLObject(user));
							
							queryDropRole = deleteGroupQuery.toString();
							
						}
						
						else if(issqlrole.equals("1"))
						{
							StringBuilder deleteGroupQuery = new StringBuilder();
							deleteGroupQuery.append("DROP ROLE ");
							deleteGroupQuery.append(Util.quoteNameSQLObject(user));
							
							queryDropRole = deleteGroupQuery.toString();
							
							
							
						}   
						
						// Runs only when one of the two kinds matched.
						if(queryDropRole != null)
						{   
							if (_log.isDebugEnabled()){
								_log.debug("Delete Entitlement Query is: "+queryDropRole);
							}
							
							
							stmtDropRole = getStatement(conn, queryDropRole);
							executeStatement(stmtDropRole,false);
							
							
						}
						
						
						
					}
					
				} 
				
				
				
			}else if((object.getType() != null && object.getType().equals("account")) || object.isAccountRequest()){
				
				//HANDLE DELETE ACCOUNT LOGIC - server level
				
				if(resource!=null && serverName.equalsIgnoreCase(resource))
				{
		//DeleteLoginBYdefault decides whether a login is dropped without checking for database users
					
					if (user != null && null != getStringAttribute("DeleteLoginBYdefault")) {
						
						// With "N", sp_helplogins reports whether the login still has database
						// users. The first result's AUser column must read exactly "NO" for the
						// drop, and "yes" refuses. An empty first result throws.
						if(getStringAttribute("DeleteLoginBYdefault").equalsIgnoreCase("N"))
						{   
							
							// Takes the login name as its parameter.
							queryLoginUser = "exec sp_helplogins ?";
							stmtLoginUser = getStatement(conn,queryLoginUser );
							stmtLoginUser.setString(1, user);
							boolean done = stmtLoginUser.execute();
							
							if(done)
							{
								result = stmtLoginUser.getResultSet();
							}
							
							
							if (result.next()) { 
								
								String DBUser = result.getString("AUser");
								DBUser = DBUser.trim();
								// Values other than "yes" and "NO" drop nothing and report
								// nothing.
								if(DBUser.equals("yes")){
									
									throw new ConnectorException("Account "+tempuser+" having one or more database user associated with it.So this account can not be deleted.");
									
								}
								else if(DBUser.equals("NO"))
								{
									StringBuilder deleteAccountQuery = new StringBuilder();
									deleteAccountQuery.append("DROP LOGIN ");
									deleteAccountQuery.append(Util.quoteNameSQLObject(user));
									
									queryDropUser = deleteAccountQuery.toString();
									
									if (_log.isDebugEnabled()){
										_log.debug("Delete Account Query is: "+queryDropUser);
									}
									
									stmtDropUser = getStatement(conn, queryDropUser);
									executeStatement(stmtDropUser,false);
									
									
								}
								
							}else {
								throw new ConnectorException("Cannot drop the login ' "+user+" ', because it does not exist or you do not have permission.");
							}
							
						}else if(getStringAttribute("DeleteLoginBYdefault").equalsIgnoreCase("Y"))
						{
							
							
								
								// With "Y" the login is dropped without checking for database
								// users.
								StringBuilder deleteAccountQuery = new StringBuilder();
								deleteAccountQuery.append("DROP LOGIN ");
								deleteAccountQuery.append(Util.quoteNameSQLObject(user));
								
								queryDropUser = deleteAccountQuery.toString();
								
								if (_log.isDebugEnabled()){
									_log.debug("Delete Account Query is: "+queryDropUser);
								}
								
								stmtDropUser = getStatement(conn, queryDropUser);
								executeStatement(stmtDropUser,false);
								
								
							
				        }
								
					}else{
						// A missing DeleteLoginBYdefault attribute refuses the delete.
						throw new ConnectorException("DeleteLoginBYdefault parameter is not set");
						
					}

				}
				else if (resource!=null && _priviledgedDBList.contains(resource)){
					
					// Database users can be dropped only in privileged databases; USE selects the
					// database.
					try{
					//HANDLE DELETE ACCOUNT LOGIC- DB level
					
						
						useDatabase(resource, conn);
						
						StringBuilder deleteAccountQuery = new StringBuilder();
						deleteAccountQuery.append("DROP USER ");
						deleteAccountQuery.append(Util.quoteNameSQLObject(user));
						queryDropUser = deleteAccountQuery.toString();
						
						
						
						if (_log.isDebugEnabled()){
							_log.debug("Delete user Query : "+queryDropUser);
						}

						stmtDropUser = getStatement(conn, queryDropUser);
						executeStatement(stmtDropUser,false);
					}catch(ConnectorException e1){
						
						if (_log.isDebugEnabled()){
							_log.debug("Exception occured. ", e1);
						}
						
						// The error text names the account as given.
						throw new ConnectorException("Exception occured for account: "+tempuser+" "+e1+" ");
						
					}
					
				}
				
		     
				
				
			}

		}catch (Exception e) {
			if (_log.isDebugEnabled()){
				_log.debug("Exception occured.", e);
			}
			throw new ConnectorException(e);

		}
		finally{
			JDBCUtil.closeResult(result);
			JDBCUtil.closeStatement(stmtUseDB);
			JDBCUtil.closeStatement(stmtDropUser);
			JDBCUtil.closeStatement(stmtDBRole);
			JDBCUtil.closeStatement(stmtDropRole);
			JDBCUtil.closeStatement(stmtSereverRole);
			JDBCUtil.closeStatement(stmtLoginUser);
			
		}
	  
	}
	

	/**
	 * True only when the account's current directPermissions hold a permission whose target and
	 * rights equal the request's, ignoring case. getObject runs a full lookup on the shared conn
	 * field and closes that connection afterwards.
	 */
	@SuppressWarnings("unchecked")
	private boolean isValidRights(String target, String right, String nativeIdentity) throws ConnectorException {
		ResourceObject object = getObject("account",nativeIdentity,null);
		List<Permission> permissions = null;
		if(null!= object.getAttribute("directPermissions")){
			permissions = (List<Permission>)object.getAttribute("directPermissions");
			for(Permission permission: permissions){
				if(permission.getTarget().equalsIgnoreCase(target)
						&& permission.getRights().equalsIgnoreCase(right)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Reads the server name (@@SERVERNAME) and stores it in serverName.
	 * @param conn
	 * @throws ConnectorException
	 */
	public void getServer(Connection conn) throws ConnectorException {
		// Reads @@SERVERNAME into serverName. A null value throws, because identities such as
		// app@SRV1 are matched against it. When the query yields no row, serverName becomes null.
		// Any failure is wrapped in ConnectorException.
		String server = null;
		String queryServerName = null;
		PreparedStatement stmtServerName  = null;
		ResultSet result=null;
		try {
			queryServerName = "select @@SERVERNAME as server";
			stmtServerName = getStatement(conn, queryServerName);
			boolean success = stmtServerName.execute();
			if(success){
				
				result = executeStatement(stmtServerName, true);
				while (result.next()) {
					server = result.getString("server");
					
					// A server without a name configured cannot form server-level identities, so
					// the read fails.
					if(null == server){
						throw new ConnectorException(" Server name property not set properly . Please configure the property on server. ");
					}
					if(_log.isDebugEnabled()){
						_log.debug(" @@Servername returned ==> "+server);
					}
					this.serverName = server;	
				}
				
				
			}

		} catch (Exception e) {
			if(_log.isDebugEnabled()){
				_log.debug("Exception occured.", e);
			}
			throw new ConnectorException(e);
		}
		finally{
			JDBCUtil.closeStatement(stmtServerName);
			JDBCUtil.closeResult(result);
			
		}
		// Assigned again after the statement closes; it holds the same value read above.
		this.serverName = server;
	}


		
		
	/**
	 * Runs after a committed account create. It removes every DBUser attribute request from the
	 * login request and adds, for each user@database value, a new Create account request with a
	 * DBUser Add of that value. A name recorded in _returnedPlanList gets a committed result with
	 * the object read back. Otherwise the result is failed, with the errors of the last failed
	 * DBUser request attached as warnings. Example: DBUser ["app@HR"] created by dbUserOperation
	 * yields a committed request for app@HR.
	 */
	@SuppressWarnings("unchecked")
	private void getAccountRequest(ProvisioningPlan plan, AbstractRequest actSingleReq) {

		List<String> listAttributeReqName = new ArrayList<String>();
		List<AttributeRequest> attributeRequests = actSingleReq.getAttributeRequests();
		AttributeRequest provElements = new AttributeRequest ();
		List message = null;
		if (!Util.isEmpty(attributeRequests)) {
			ListIterator itrProvList = attributeRequests.listIterator();

			while (itrProvList.hasNext()) {
				provElements = (AttributeRequest) itrProvList.next();
				String objAttrName = provElements.getName();
				// DBUser requests are moved out into separate account requests
				if (objAttrName.equals("DBUser")) { 
					ProvisioningResult result = provElements.getResult();
					// Keeps the errors of a failed DBUser request to explain failures of the
					// split-off requests.
					if(null!=result && result.getStatus().equals("failed")){
						message =  result.getErrors();
					}
					Object dbUser = provElements.getValue(); 
					// A DBUser value may be one user@database string or a list of them.
					if(dbUser instanceof List){
						listAttributeReqName.addAll((List<String>)dbUser);
					} else{
						listAttributeReqName.add((String)dbUser);
					}
					// Removed through the iterator from the list the request returned, so the
					// login request no longer carries it as an attribute.
					itrProvList.remove();
				}
			}


			// Each value becomes its own Create request carrying a DBUser Add of the same value.
			for (String nativeIdentity : listAttributeReqName) {

				AccountRequest accountRequest = new AccountRequest ();
				ProvisioningResult accountResult = new ProvisioningResult();
				int delmiterIndex = nativeIdentity.indexOf("@");
				String resource = nativeIdentity.substring(delmiterIndex + 1).trim();
				String user = nativeIdentity.substring(0, delmiterIndex).trim();

				accountRequest.setNativeIdentity(nativeIdentity);
				accountRequest.setApplication(getApplication().getName());
				accountRequest.setOp(ObjectOperation.Create);

				AttributeRequest upAttr = new AttributeRequest ();
				upAttr.setName("DBUser");
				upAttr.setValue(nativeIdentity);
				upAttr.setOperation(Operation.Add);
				accountRequest.add(upAttr);

				// A read-back failure is only logged; the result stays committed.
				if(!Util.isEmpty(this._returnedPlanList)){
					if(this._returnedPlanList.contains(nativeIdentity)){
						accountResult.setStatus("committed");
						try {
							accountResult.setObject(this.getObject("account",
									accountRequest.getNativeIdentity(),null));
						} catch (Exception e) {
							if(_log.isDebugEnabled()){
								_log.debug("Exception Occured while getting object for Identity  "
										+accountRequest.getNativeIdentity()+e);
							}
						}
					} else{
						// Names never recorded as created are marked failed.
						if(message!=null){
							accountResult.addWarning(message);
						}
						accountResult.setStatus("failed");
					}
				} else{
					if(message!=null){
						accountResult.addWarning(message);
					}
					accountResult.setStatus("failed");
				}

				accountRequest.setResult(accountResult);
				plan.add(accountRequest);
			}
		}
	}

    /**
     * Hands out aggregated objects one at a time. For accounts it serves buffered database users
     * from _roList, then login rows page by page, then database users without a login. For groups
     * it serves server roles, then each database's roles. hasNext does all the reading and
     * prepares _next; next only returns it. The iterator reads and writes several outer fields
     * (cursor, buffers, stack, flags) and uses the outer conn.
     */
    protected class MssqlObjectIterator extends JDBCObjectIterator {

        /**
         * Connector options passed to iterateObjects.
         */
        Map<String, Object> _ops;
        protected ResultSet _result;
        protected Schema _schema;
        protected Connection _connection;
        protected Filter _filter;
        protected String _objectType;
        protected PreparedStatement _statement;
        protected boolean _firstIteration;
        protected Iterator<?> _iterator;

        /**
         * Construct an iterator over the given result set.
         *
         * @param schema Schema of the Data.
         * @param st Statement that produced the result set.
         * @param rs Result set to iterate.
         * @param con Connection to database.
         * @param ops Connector options.
         * @param filter Filter instance.
         * @param objectType Type of the objects being iterated.
         */
        public MssqlObjectIterator(Schema schema, PreparedStatement st, ResultSet rs,
                Connection con, Map<String, Object> ops, Filter filter, String objectType) {
            // The base class gets the same statement and result. This class works on its own
            // copies, which it replaces as it moves between queries.
            super(schema, st, rs, con);
            _statement = null;
            _firstIteration = true;
            _ops = ops;
            _result = rs;
            _statement = st;
            _schema = schema;
            _connection = con;
            _filter = filter;
            _objectType = objectType;
        }

        /** Closes the current statement and result; each query gets a new statement. */
        private void closeOpenCursors() {
            // Both are cleared, so callers must assign a new statement and result before the next
            // read.
            JDBCUtil.closeStatement(_statement);
            _statement = null;
            JDBCUtil.closeResult(_result);
            _result = null;
        }

        /**
         * Advances to the next object and reports whether one exists.
         */
        @Override
        public boolean hasNext() {
            LoggerUtil.unsetNativeIdentity();
            boolean status = false;
            if(_objectType.equals("account"))
                status = processAccount();
            else
                status = processGroup();
            
            // When objects run out and some databases could not be entered, the run ends with a
            // RuntimeException naming them, after every reachable object has been returned.
            if(!status && !Util.isEmpty(_restrictedDBList))
                try {
                    throw new Exception("Aggregation is completed but user could not have access on the following databases "+_restrictedDBList);
                } catch (Exception exception) {
                    throw new RuntimeException(exception);
                }
            
            return status;
        }

        /**
         * Order per call: any database user still in _roList, then the next login row, then a new
         * page. Example with a page size of 2 and logins a, b, c: rows a and b are read, each
         * queuing its database users. The empty result then triggers a page after "b" holding c.
         * The next empty page switches to users without logins.
         */
        public boolean processAccount()
        {
            boolean status = true;
            if(!_fetchNonLoginUsers)
            {
                // Database users queued by the previous login come out before the next login row.
                if(!_roList.isEmpty())
                {
                    if(_log.isDebugEnabled())
                        _log.debug(" ROLIST  FOUND for DBuser");
                    _next = _roList.remove(0);
                }
                else
                {
                    if(_log.isDebugEnabled())
                        _log.debug(" Going for Sql login data ");
                    try
                    {
                        if(_result.next())
                        {
                            populateLastObjectName();
                            status = true;
                        } else
                        {
                            // The page is used up; the next page starts after the last name read.
                            status = getNextChunkofUsers();
                        }
                    }catch(Exception e)
                    {
                        throw new RuntimeException(e);
                    }
                }
            }
            // Also reached when getNextChunkofUsers has just switched phases and returned false,
            // so the first user without a login comes out in the same call.
            if(_fetchNonLoginUsers)
            {
                status = false;
                if(!_roList.isEmpty())
                {
                    _next = _roList.remove(0);
                    status = true;
                } else
                if(_log.isDebugEnabled())
                    _log.debug("DONE WITH USERS HAVING NO LOGIN ACCOUNT");
            }
            return status;
        }

        /**
         * Returns server roles from the first query. When they run out, it closes that cursor,
         * pops one database from the stack and reads that database's database and application
         * roles.
         */
        public boolean processGroup()
        {
            boolean status = false;
            try
            {
                if(_result.next())
                {
                    populateLastObjectName();
                    status = true;
                } else
                {
                    closeOpenCursors();
                    if(!MSSQLServerConnectorV1.this._dbListStack.empty())
                    {
                        // The stack pops the most recently pushed database first.
                        String dbName = MSSQLServerConnectorV1.this._dbListStack.pop();
                        if(dbName != null)
                        {
                            getGroupIterateSqlDatabase(dbName);
                            if(_result.next())
                            {
                                populateLastObjectName();
                                status = true;
                            }
                        }
                    }
                }
            }catch(Exception e)
            {
                throw new RuntimeException(e);
            }
            return status;
        }

        /**
         * Closes the used page, makes master current and reruns the login query for names after
         * finalObjectName. A page with rows returns its first row. An empty page switches to the
         * users-without-login phase, loads all those users into _roList and returns false for
         * processAccount to handle. Any failure becomes RuntimeException.
         */
        public boolean getNextChunkofUsers()
        {
            boolean more = false;
            if(_log.isDebugEnabled())
                _log.debug("FETCFH NEXT LOGIN USER ");
            try
            {
                closeOpenCursors();
                // The previous login's database-user reads left another database current; USE
                // master resets it before the next page.
                MSSQLServerConnectorV1.this.useDatabase("master", _connection);
                IterateSQLData();
                // Counting rows by jumping to the last row and back requires a scrollable result
                // set from getStatement.
                _result.last();
                int rowcount = _result.getRow();
                _result.beforeFirst();
                // Zero rows means every login has been read.
                if(rowcount == 0)
                {
                    // No more logins; switch to database users without a server login
                    more = false;
                    closeOpenCursors();
                    MSSQLServerConnectorV1.this._fetchNonLoginUsers = true;
                    // Nothing from logins should be left in the buffer before users without logins
                    // are added.
                    MSSQLServerConnectorV1.this._roList.clear();
                    if(_objectType.equals("account"));
                    getNonLoginUsers();
                } else
                if(_result.next())
                {
                    populateLastObjectName();
                    more = true;
                }
            }
            catch(Exception e)
            {
                if(_log.isErrorEnabled())
                    _log.error((new StringBuilder("Exception in getNextChunkofUsers Method ")).append(e).toString());
                throw new RuntimeException(e.getMessage());
            }
            return more;
        }

        /**
         * Prepares the role query for one database on the outer conn field, binding the database
         * name and its database_id.
         */
        private void getGroupIterateSqlDatabase(String dbName)
                throws ConnectorException
        {
            String query = null;
            try
            {
                query = MSSQLServerConnectorV1.this.getDBRoleQuery(dbName);
                String id = MSSQLServerConnectorV1.this.hMapDBData.get(dbName);
                if(_log.isDebugEnabled())
                    _log.debug((new StringBuilder("Get DatabaseRole is  ")).append(dbName).append(" query is  ").append(query).toString());
                _statement = MSSQLServerConnectorV1.this.getStatement(MSSQLServerConnectorV1.this.conn, query);
                _statement.setString(1, dbName);
                _statement.setString(2, id);
                _result = _statement.executeQuery();
            }
            catch(SQLException ex)
            {
                if(_log.isErrorEnabled())
                    _log.error((new StringBuilder("Unable to get Database Role ")).append(ex.getMessage()).toString());
                throw new ConnectorException((new StringBuilder("Unable to get Database Role ")).append(ex.getMessage()).toString());
            }
        }

        /**
         * For each privileged database, enters it with USE and reads the principals that are SQL
         * users with no server login. For each it builds a full object with permissions, roles and
         * direct permissions and adds it to _roList. Their IIQMultiplexIdentity is their own
         * identity, because no login owns them.
         */
        public void getNonLoginUsers()
                throws ConnectorException
        {
            String dbName = null;
            String dbUser = null;
            ResourceObject ro = null;
            Object createDateValue = null;
            Object modifyDateValue = null;
            try
            {
                Iterator _priviledgedDBListIterator = MSSQLServerConnectorV1.this._priviledgedDBList.iterator();
                while(_priviledgedDBListIterator.hasNext()) 
                {
                    dbName = (String)_priviledgedDBListIterator.next();
                    String id = MSSQLServerConnectorV1.this.hMapDBData.get(dbName);
                    MSSQLServerConnectorV1.this.useDatabase(dbName, _connection);
                    // The query names sys.database_principals without a database, so the USE above
                    // chooses which database is read.
                    StringBuilder sqlBuilder = new StringBuilder();
                    sqlBuilder.append("SELECT dp.create_date, ?   AS database_id, ");
                    sqlBuilder.append("? AS database_name, dp.is_fixed_role, ");
                    sqlBuilder.append("dp.modify_date, dp.name collate database_default AS name, dp.principal_id ,");
                    sqlBuilder.append("@@servername AS server_name,");
                    sqlBuilder.append("dp.type ,");
                    sqlBuilder.append("dp.owning_principal_id , ");
                    sqlBuilder.append("sp.sid ,sp.issqluser ,");
                    sqlBuilder.append("dp.type_desc ");
                    sqlBuilder.append("from sys.database_principals dp ");
                    sqlBuilder.append("LEFT JOIN sys.sysusers sp ON sp.sid = dp.sid  ");
                    sqlBuilder.append("where sp.issqluser='1' ");
                    // AND binds tighter than OR, so the condition reads (issqluser = 1 and no
                    // login has that SID) or no sys.sysusers match at all.
                    sqlBuilder.append("and sp.sid not in (select sp1.sid from  sys.server_principals sp1) or sp.sid is null ");
                    
                    String query = sqlBuilder.toString();
                    _statement = MSSQLServerConnectorV1.this.getStatement(_connection, query);
                    _statement.setString(1, id);
                    _statement.setString(2, dbName);
                    _result = MSSQLServerConnectorV1.this.executeStatement(_statement, true);
                    while(_result.next()) 
                    {
                        // Dates are coerced to strings through a string AttributeDefinition.
                        if(null != _result.getObject("create_date"))
                        {
                            AttributeDefinition createDate = new AttributeDefinition("create_date", AttributeDefinition.TYPE_STRING);
                            createDateValue = CollectorServices.coerceValue(createDate, _result.getObject("create_date"));
                        }
                        if(null != _result.getObject("modify_date"))
                        {
                            AttributeDefinition modifyDate = new AttributeDefinition("modify_date", AttributeDefinition.TYPE_STRING);
                            modifyDateValue = CollectorServices.coerceValue(modifyDate, _result.getObject("modify_date"));
                        }
                        ro =  new ResourceObject();
                        dbUser = _result.getString("name");
                        String name_database_name = dbUser+"@"+dbName;
                        ro.setDisplayName(name_database_name);
                        ro.setIdentity(name_database_name);
                        ro.setAttribute("name", _result.getString("name"));
                        ro.setAttribute("native_identity", name_database_name);
                        // The user's own identity, not a login's, since it has no login.
                        ro.setAttribute("IIQMultiplexIdentity", name_database_name);
                        ro.setAttribute("create_date", createDateValue);
                        ro.setAttribute("database_id", _result.getString("database_id"));
                        ro.setAttribute("database_name", _result.getString("database_name"));
                        ro.setAttribute("modify_date", modifyDateValue);
                        ro.setAttribute("principal_id", _result.getString("principal_id"));
                        ro.setAttribute("server_name", _result.getString("server_name"));
                        ro.setAttribute("type", _result.getString("type"));
                        ro.setAttribute("type_desc", _result.getString("type_desc"));
                        // is_fixed_role "1" becomes Boolean true; anything else becomes false.
                        if(_result.getString("is_fixed_role").equals("1"))
                            ro.setAttribute("is_fixed_role", new Boolean(true));
                        else
                            ro.setAttribute("is_fixed_role", new Boolean(false));
                        // The outer conn is the connection this iterator was built with.
                        if(_schema.includePermissions())
                            MSSQLServerConnectorV1.this.getPerms(MSSQLServerConnectorV1.this.conn, ro);
                        MSSQLServerConnectorV1.this.getRoles(MSSQLServerConnectorV1.this.conn, ro);
                        MSSQLServerConnectorV1.this.getDirectPermissions(ro);
                        MSSQLServerConnectorV1.this._roList.add(ro);
                    }
                    // Cursors are closed per database; finally closes again after a failure.
                    closeOpenCursors();
                }
            }
            catch(ConnectorException exception)
            {
                if(_log.isErrorEnabled())
                    _log.error((new StringBuilder("Exception occurred  while getting NonLogin users ")).append(exception).toString());
                throw exception;
            }
            catch(Exception e)
            {
                if(_log.isErrorEnabled())
                    _log.error((new StringBuilder("Exception occurred  while getting NonLogin users ")).append(e).toString());
                throw new ConnectorException(e.getMessage());
            }
            finally
            {
                closeOpenCursors();
            }
        }

        /**
         * Reruns the login query with the cursor and a row cap of _pageSize; only the account
         * query's single parameter is bound. Example: after a page ending with bob, the next page
         * holds up to _pageSize logins whose names sort after bob. Any failure becomes
         * GeneralException.
         */
        public void IterateSQLData()
                throws GeneralException
        {
            String sql = null;
            try
            {
                sql = MSSQLServerConnectorV1.this.getSQLLoginData();
                if(_log.isDebugEnabled())
                    _log.debug((new StringBuilder("Sql query is ")).append(sql.toString()).toString());
                _statement = MSSQLServerConnectorV1.this.getStatement(_connection, sql);
                if(MSSQLServerConnectorV1.this._isObjectTypeAccount)
                    _statement.setString(1, MSSQLServerConnectorV1.this.finalObjectName);
                // Caps each page at the configured chunk size.
                _statement.setMaxRows(MSSQLServerConnectorV1.this._pageSize);
                _result = MSSQLServerConnectorV1.this.executeStatement(_statement, true);
            }
            catch(Exception e)
            {
                throw new GeneralException(e);
            }
        }

        /**
         * Records the current row's name as the paging cursor, escaping it only when it contains a
         * single quote. It then builds _next from the row, which for accounts also queues the
         * login's database users. Failures become RuntimeException carrying the message.
         */
        public void populateLastObjectName()
                throws Exception
        {
            try
            {
                MSSQLServerConnectorV1.this.finalObjectName = _result.getString("name");
                if(null != MSSQLServerConnectorV1.this.finalObjectName && MSSQLServerConnectorV1.this.finalObjectName.indexOf("\'") != -1)
                    MSSQLServerConnectorV1.this.finalObjectName = JDBCUtil.escapeSpecialCharacter(MSSQLServerConnectorV1.this.finalObjectName, JDBCUtil.ConnectorType.MSSQLServerConnector);
                // Uses the iterator's schema, so getAttribute and buildObjectInternal see the same
                // attribute definitions.
                _next = MSSQLServerConnectorV1.this.buildObjectInternal(getSchema(), _result, _connection);
            }
            catch(Exception e)
            {
                if(_log.isErrorEnabled())
                    _log.error((new StringBuilder("Exception occurred in  populateLastObjectName Method  ")).append(e).toString());
                throw new RuntimeException(e.getMessage());
            }
        }

        /**
         * Does not advance: hasNext reads the next row, so each call to next must follow a
         * hasNext, and two calls in a row return the same object. No prepared object throws
         * NoSuchElementException.
         */
        @Override
        public ResourceObject next() {
            if (_next != null) {
                ResourceObject next = _next;
                return next;
            } else
                throw new NoSuchElementException();
        }
    }

}
