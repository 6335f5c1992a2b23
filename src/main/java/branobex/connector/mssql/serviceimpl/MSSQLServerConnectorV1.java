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

/**
 * This connector supports MSSQL Server DBMS.
 */
public class MSSQLServerConnectorV1 extends JDBCConnector  {

    public static final String TYPE = "Microsoft SQL Server";

    /**
     * The logger is keyed on MSSQLServerConnector rather than this class, so this connector's log
     * output appears under that category.
     */
    private static final Log _log = LogFactory.getLog(MSSQLServerConnector.class);

    protected ArrayList<String> _dblist;
    private HashSet<String> _dbNameList;
    private HashSet<String> _priviledgedDBList;
    private HashSet<String> _restrictedDBList;
    private HashSet<String> _invalidDBList;
    private Stack<String> _dbListStack;
    private HashMap<ProvisioningPlan.AttributeRequest, Object> _databaseRoleList;

    private HashMap<String, String> hMapDBData;

    public static final String CHUNK_SIZE_TO_FETCH = "chunkToFetch";
    public static final String DELETE_LOGIN_USER = "DeleteLoginBYdefault";

    private final SqlServerAttributeBuilder attributeBuilder;

    private List<String> includedDatabases = new ArrayList<String>();
    private List<String> excludedDatabases = new ArrayList<String>();

    protected ResourceObject _next;
    private boolean _isObjectTypeAccount;
    private boolean _fetchNonLoginUsers;
    private boolean _databaseRolesFlag;
    private List<ResourceObject> _roList;

    private static final String DELIMITER= "@";
    private static final String IS_SERVER= "IS_SERVER";
    private static final String IS_DATABASE= "IS_DATABASE";
    private static final String UNKNOWN_USER= "UNKNOWN_USER";

    // For paging
    private String _finalObjectName = "";
    public String finalObjectName = null;
    public Schema _finalSchema = null;
    public boolean _no_rows_now = false;
    public boolean _bAccountWithoutLoginFetched = false;
    JDBCObjectIterator iterator = null;

    String ErrRole = "";
    // For fetching Server name
    private String serverName = null;
    private Connection conn = null;
    /**
     * This is the default number of rows requested per page while iterating.
     */
    public int _pageSize = 1000;
    private static final String DB_USER_NAME = "DBUser";
    public int connectionCount = 0;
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
     * This query lists every server-level permission held by one principal, whose principal_id is
     * passed as the single parameter. The CASE maps each securable class to a readable object
     * name, and any class it does not list yields '?'.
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


    public static final String FIXED_DBROLE_QUERY = "exec sp_helpdbfixedrole";
    /**
     * Each of these procedure calls takes one parameter, the fixed role name whose permissions are
     * to be listed.
     */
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
     * This query returns the server roles that one member principal belongs to, ordered by role
     * name. The LEFT JOINs keep a membership row even when a role or member name can't be
     * resolved, in which case that name is null.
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
     * Server roles get the same pseudo-database shape as logins. The outer filter compares name +
     * '@' + database_name against the last key fetched, so paging keys follow the same
     * "name@server" form built with DELIMITER.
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
     * This fragment is matched inside database error text to recognise a create-user failure
     * caused by a user that already exists.
     */
    public static final String EXCEPTION_MESSAGE_CREATE_USER = "already exists in the current database";

    public MSSQLServerConnectorV1(Application application) {

        super(application);

        // instantiate the attributeBuilder
        attributeBuilder = new SqlServerAttributeBuilder();

        /* initialize the dbNameList*/
        _dbNameList = new HashSet<String>();

        hMapDBData=new HashMap<String,String>();

        // A new connector starts in account mode, and by default it does not fetch database users
        // that have no server login.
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
        // Only these two features are reported. The returned list is new on every call, so a
        // caller that changes it does not affect the connector.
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
        LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);


        _log.warn("Test Connection using MSSQLServerConnectorV1 for application: "+applicationName);

        Connection con = null;
        try {
            // The connection is opened with the "account" schema's settings. Group schemas are not
            // used for the test.
            Schema schema = getSchema("account");
            con = getConnection(schema, null);
            checkDatabaseAccess(con);

            // The test fails when even one configured database turns out restricted after
            // checkDatabaseAccess. The names in the set are appended to the localized message.
            if (!Util.isEmpty(_restrictedDBList))
                throw new ConnectorException(new Message("mssql_test_connection_exception_message").getLocalizedMessage()+_restrictedDBList);

        }catch(GeneralException e){
            if(_log.isErrorEnabled()) {
                _log.error("Exception during testConnection for application: " + applicationName + ", using MSSQLServerConnectorV1", e);
            }
            // GeneralException is wrapped so that callers only ever see ConnectorException.
            // ConnectionFailedException is not caught here and passes through unchanged.
            throw new ConnectorException(e);
        }catch(ConnectorException e){
            if(_log.isErrorEnabled()) {
                _log.error("Exception during testConnection for application: " + applicationName + ", using MSSQLServerConnectorV1", e);
            }
            throw e;
        }finally {
            // The connection is closed on both success and failure. Here con may still be null if
            // getSchema or getConnection threw.
            closeConnection(con);
        }
    }

    private void checkDatabaseAccess(Connection con) throws ConnectorException {

        /* copy of the privileged databases to iterate over */
        List _tempPriviledgedDBList = new ArrayList<String>();

        // Each call rebuilds the privileged, restricted, invalid and stack collections from
        // scratch, so results from an earlier check never leak into this one.
        _priviledgedDBList = new HashSet<>();
        _restrictedDBList = new HashSet<>();
        _dbListStack = new Stack<>();
        _invalidDBList = new HashSet<>();
        // The included and excluded lists must be loaded before checkIncludedDB runs, because that
        // call sorts databases into the privileged and restricted sets.
        initializeIncludedExcludeLists();
        checkIncludedDB(con, true);

        // The loop works over a copy because useDatabase may change _priviledgedDBList while it
        // runs, and changing a HashSet during a for-each over it would throw
        // ConcurrentModificationException.
        _tempPriviledgedDBList.addAll(_priviledgedDBList);

        for (Object listItem : _tempPriviledgedDBList) {
            useDatabase((String) listItem, con);
        }
        if (_log.isDebugEnabled())
            _log.debug("User have access on following databases "+_priviledgedDBList);

        // The stack is filled only after every privileged database has gone through useDatabase,
        // so it reflects the final privileged set.
        _dbListStack.addAll(_priviledgedDBList);
    }

}
