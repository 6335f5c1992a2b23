/*
 * Connects an identity framework to Microsoft SQL Server over JDBC. It aggregates server logins as
 * accounts and server or database roles as groups, reads single objects back, and provisions
 * logins, database users, role memberships and permission revokes. Aggregation, lookup and
 * provisioning first open a connection, read @@SERVERNAME into serverName and run
 * checkDatabaseAccess, which fills the shared privileged, restricted and invalid database sets
 * from the include and exclude attributes; later steps read that state. Identities look like
 * name@server or name@database and are split at the last '@', while appendHostName decides whether
 * server objects carry the suffix. Many steps issue USE on a shared connection, so unqualified
 * catalog queries run in whichever database was selected last.
 */
package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectionFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.InsufficientPermissionException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.JDBCConnector;
import branobex.connector.LoggerUtil;
import branobex.connector.SqlServerAttributeBuilder;
import branobex.connector.mssql.service.IMSSQLExceptionHandlerService;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.ProvisioningPlan;
import branobex.object.Schema;
import branobex.tools.Message;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import branobex.connector.SchemaNotDefinedException;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import java.sql.SQLException;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.util.JDBCUtil;
import branobex.object.Attributes;
import branobex.object.Permission;
import java.util.Iterator;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.ObjectRequest;
import branobex.object.ProvisioningPlan.PermissionRequest;
import branobex.object.ProvisioningResult;
import branobex.tools.GeneralException;
import branobex.tools.TracingAspect;
import branobex.object.ProvisioningPlan.Operation;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import branobex.connector.InvalidRequestException;
import java.util.NoSuchElementException;

/**
 * Builds on JDBCConnector, which supplies JDBCObjectIterator, getStatement, executeStatement,
 * getConnection, closeConnection, setMaskedSQL and the application-level getAttribute used
 * throughout; the private getAttribute(String, ResultSet) further down is a different method.
 */
public class MSSQLServerConnectorV2 extends JDBCConnector {

    /**
     * Class-wide logger, also used by the two inner iterators; most branches test the level first
     * so that long SQL strings and objects are only concatenated when the message will be written.
     */
    private static final Log _log = LogFactory.getLog(MSSQLServerConnectorV2.class);
    /**
     * Iterator most recently built by iterateObjects or getGroupObjectIterator; iterateObjects
     * returns whatever this field holds after it assigns the result of getIterator to it.
     */
    JDBCObjectIterator iterator = null;

    /**
     * Application attribute with a comma-separated list of databases to scan; once it is
     * non-empty, only these databases count and the exclude list is no longer consulted anywhere.
     */
    private static final String ATTR_INCLUDE_DATABASE = "includeDatabases";
    /**
     * Application attribute listing databases to skip; isIncludedDatabase and checkIncludedDB
     * apply it only while the include list is empty.
     */
    private static final String ATTR_EXCLUDE_DATABASE = "excludeDatabases";

    /**
     * Every database name read from sys.databases by checkIncludedDB, minus excluded names;
     * nothing clears it, so names accumulate across calls, and checkUserType uses it to decide
     * whether an identity suffix names a database.
     */
    private HashSet<String> _dbNameList = new HashSet<>();
    //Following SET will only contain accessible Databases
	//which will be used to fetch direct permission
	private HashSet<String> _priviledgedDBList;
	//Following SET will only contain restricted Databases, for which user cnnector's
	//user donot has permission
	private HashSet<String> _restrictedDBList;
	/**
	 * Names from the include or exclude attribute that sys.databases does not list;
	 * checkIncludedDB throws InvalidConfigurationException naming them whenever this set is
	 * non-empty after its checks.
	 */
	private HashSet<String> _invalidDBList;
    private HashMap<ProvisioningPlan.AttributeRequest, Object> _databaseRoleList;
    /**
     * Maps each database name from sys.databases to its database_id as a trimmed string;
     * per-database queries bind the value looked up here as their database_id column, and
     * OBJECT_NAME in getPerms receives it too.
     */
    private HashMap<String, String> hMapDBData = new HashMap<>();
    private String serverName;
    /**
     * Fetch size for the aggregation statements; it starts at 1000 and iterateObjects overwrites
     * it from the chunkToFetch attribute before any statement is prepared.
     */
    private int _pageSize = Integer.parseInt("1000");
    /**
     * Privileged databases pushed by checkDatabaseAccess; the group iterator pops one at a time to
     * read its database roles once the server-role rows are used up.
     */
    private Stack<String> _dbListStack;
    /**
     * Tells getAttribute which identity format to build for native_identity; getIterator and
     * getObjectInternal set it before any object is built, and it stays at its last value between
     * calls.
     */
    private boolean _isObjectTypeAccount = true;
	/**
	 * Turns the current result-set row into Attributes for the given schema; every account,
	 * database user and group object starts from its output before extra keys are put on it.
	 */
	private final SqlServerAttributeBuilder attributeBuilder = new SqlServerAttributeBuilder();
    
    /**
     * Include list after initializeIncludedExcludeLists has run; empty means every database on the
     * server is a candidate.
     */
    private List<String> includedDatabases = new ArrayList<>();
  
    /**
     * Exclude list after initializeIncludedExcludeLists has run; it only matters while
     * includedDatabases is empty.
     */
    private List<String> excludedDatabases = new ArrayList<>();
    
    private Boolean _appendHostName;
    /**
     * Shared connection opened by initializeData; provisioning helpers run their statements on it
     * and it is closed after each provisioning request, or by the iterator's close during
     * aggregation.
     */
    private Connection _connection = null;
    
    /**
     * Maps each role value of the plan's roles attribute requests to its request, so that a failed
     * role change is reported on the request that asked for it; getRolesByOperation adds entries
     * and nothing removes them, so one instance keeps values from earlier plans.
     */
    HashMap<String, ProvisioningPlan.AttributeRequest> _planReqValueMapping;
    
    /**
     * Receives every failure of testConfiguration together with the current operation type.
     */
    private IMSSQLExceptionHandlerService _exceptionHandlerService;
    
	//This operation type will be updated as per operation and which will be used
	//by ExceptionHandlerService,to add text messages to the thrown Exception
	private IMSSQLExceptionHandlerService.ExceptionOperationTypes _currOpType = IMSSQLExceptionHandlerService.ExceptionOperationTypes.UNKNOWN;
  
    /**
     * Reads appendHostName and prepares the per-instance maps; the privileged, restricted and
     * invalid sets and the stack stay null until checkDatabaseAccess first runs.
     */
    public MSSQLServerConnectorV2(Application application)
    {
        
        super(application);
        // A missing appendHostName attribute means true; a present attribute must hold a Boolean,
        // because the value is cast before the null test.
        _appendHostName = (Boolean)getAttribute("appendHostName") != null ? (Boolean)getAttribute("appendHostName") : true;
        _planReqValueMapping = new HashMap();
		_exceptionHandlerService = new MSSQLExceptionHandler();
    }
    
   
  
  @Override
  public String getConnectorType() {
    return "Microsoft SQL Server";
  }
  
  /**
     * Returns the set of optional features supported by the connector.
     * 
     * @return List of connector features. 
     */
    @Override
    public List<Application.Feature> getSupportedFeatures() {
        // DIRECT_PERMISSIONS matches the directPermissions attribute filled by getPerms and
        // getDirectPermissions; DISCOVER_SCHEMA goes with the default schemas defined below.
        List<Application.Feature> features = new ArrayList<Application.Feature>();
        features.add(Application.Feature.DIRECT_PERMISSIONS);
        features.add(Application.Feature.DISCOVER_SCHEMA);
        return features;
    }

  /**
  * This instantiates a SQLServer connection and checks the access on the databases.
  */
  @Override
  public void testConfiguration() throws ConnectionFailedException, ConnectorException {
		//Connection is declared here and will be closed at the end of testConfiguration
		String applicationName = getApplication().getName();
		// Hands the application name, its type and the test operation to LoggerUtil before any
		// work starts.
		LoggerUtil.setApplication(applicationName);
		LoggerUtil.setAppType(getApplication().getType());
		LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
		_log.warn("Test Connection using MSSQLServerConnectorV2 for application: "+applicationName);
		// The operation type travels into the exception handler and into the include/exclude error
		// messages that checkDatabaseAccess may build.
		_currOpType = IMSSQLExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION;
		
		Connection connection = null;
	    //Only checking DB Access here
	    try {
	        // The account schema is used to open the connection, the same schema initializeData
	        // uses for aggregation and provisioning.
	        Schema schema = getSchema("account");
	        connection = getConnection(schema, null);
	        
	        //Checking Priviledged or restricted DBs for database level permissions
	        checkDatabaseAccess(connection);
	        
	        // Restricted databases are those whose USE failed with an access or offline error
	        // during checkDatabaseAccess; any such database fails the test with an
	        // insufficient-permission error listing them.
	        if ( !Util.isEmpty(_restrictedDBList) ) {
	        	throw new InsufficientPermissionException(new Message("test_conf_mssql_insufficient_db_perm_error",_restrictedDBList).toString(),
	        				"test_conf_mssql_insufficient_db_perm_suggestion", null);
	        }
	        
		} catch (Exception oriExcep) {
			_log.error("Exception during testConnection for application: "+applicationName+", using MSSQLServerConnectorV2",oriExcep);
			// Every failure raised in the try block, including the insufficient-permission error
			// above, goes to the handler instead of propagating directly; the finally block still
			// closes the connection.
			_exceptionHandlerService.handleException(oriExcep, null, _currOpType);
		} finally {
	        closeConnection(connection);
	    }
      
  }
  
	/**
	 * Rebuilds the database access state: it resets the privileged, restricted and invalid sets
	 * and the stack, reloads the include and exclude lists, lists the server's databases, then
	 * tries USE on each privileged database so that unreachable ones move to the restricted set.
	 * Aggregation, lookups and each provisioning request call it, so attribute changes take effect
	 * without a new instance.
	 */
	private void checkDatabaseAccess(Connection connection) throws ConnectorException {
		
    //List of priviledged DBs which this connector's server credential have access to
		List<String> _tempPriviledgedDBList = new ArrayList<String>();

		// Fresh sets on each call, so results of an earlier check never leak into this one;
		// _dbNameList and hMapDBData are not reset.
		_priviledgedDBList = new HashSet<String>();
		_restrictedDBList = new HashSet<String>();
    _dbListStack = new Stack<String>();
    
		_invalidDBList = new HashSet<String>();
    
    // Must run before checkIncludedDB, which reads includedDatabases and excludedDatabases.
    initializeIncludedExcludeLists();
    
    //Collects the accessible and the restricted databases
    checkIncludedDB(connection, true);
    
		// Iterates a copy because useDatabase removes databases from _priviledgedDBList while the
		// loop is still running.
		_tempPriviledgedDBList.addAll(_priviledgedDBList);
		

		for (String dbName : _tempPriviledgedDBList) {
			// Example: privileged {Sales, HR} with HR offline leaves privileged {Sales} and
			// restricted {HR}; the connection ends up using the last database that USE accepted.
			useDatabase(dbName, connection);
    }
    
		if(_log.isDebugEnabled()) {
			_log.debug("User have access on following databases "+_priviledgedDBList);
		}
		
    // The stack receives the privileged set in its iteration order, which HashSet does not define,
    // so the order in which database roles are aggregated is not fixed.
    _dbListStack.addAll(_priviledgedDBList);
  }
  
  @Override
  public List<Schema> getDefaultSchemas()
  {
    // Two schemas come back, accounts for server logins and groups for roles; both use
    // native_identity as identity and name as display attribute, and both ask for permissions,
    // which switches on getPerms and getDirectPermissions during aggregation and lookup.
    Schema account = new Schema("account", "account");
    List<Schema> response = new ArrayList<Schema>();
    account.setIdentityAttribute("native_identity");
    account.setDisplayAttribute("name");
    account.setIncludePermissions(true);
    account.addAttributeDefinition("native_identity", "string");
    account.addAttributeDefinition("database_name", "string");
    account.addAttributeDefinition("database_id", "string");
    account.addAttributeDefinition("server_login", "string");
    account.addAttributeDefinition("name", "string");
    account.addAttributeDefinition("principal_id", "string");
    account.addAttributeDefinition("type", "string");
    account.addAttributeDefinition("type_desc", "string");
    account.addAttributeDefinition("default_schema_name", "string");
    account.addAttributeDefinition("create_date", "string");
    account.addAttributeDefinition("modify_date", "string");
    account.addAttributeDefinition("owning_principal_id", "string");
    account.addAttributeDefinition("sid", "string");
    account.addAttributeDefinition("is_fixed_role", "string");
    account.addAttributeDefinition("server_name", "string");
    
	 	// roles on accounts is a multi-valued entitlement pointing at groups; its values are group
	 	// identities produced by getRoles, such as role@database.
	 	AttributeDefinition role = new AttributeDefinition("roles", "string");
    role.setEntitlement(true);
    role.setGroup(true);
    role.setMulti(true);
    account.addAttributeDefinition(role);
    response.add(account);

    Schema group = new Schema("group", "group");
    group.setIdentityAttribute("native_identity");
    group.setDisplayAttribute("name");
    group.setIncludePermissions(true);
    group.addAttributeDefinition("native_identity", "string");
    group.addAttributeDefinition("name", "string");
    group.addAttributeDefinition("database_name", "string");
    group.addAttributeDefinition("database_id", "string");
    group.addAttributeDefinition("type_desc", "string");
    group.addAttributeDefinition("principal_id", "string");
    
	 	// On groups roles is only multi-valued, not an entitlement.
	 	role = new AttributeDefinition("roles", "string");
    role.setMulti(true);
    group.addAttributeDefinition(role);
    group.addAttributeDefinition("server_name", "string");
    response.add(group);
    
    return response;
  }

  @Override
  public List<AttributeDefinition> getDefaultAttributes()
  {
    List<AttributeDefinition> response = new ArrayList<AttributeDefinition>();
    // Connection defaults; the url default is a template with placeholders, and chunkToFetch
    // becomes the JDBC fetch size of the aggregation queries.
    response.add(new AttributeDefinition("user", "string", "Connection User", true, "sa"));
    response.add(new AttributeDefinition("password", "secret", "Password"));
    response.add(new AttributeDefinition("url", "string", "url to the database.", true, "jdbc:sqlserver://<server\\[instance]>:<port>"));
    response.add(new AttributeDefinition("driverClass", "string", "JDBC DriverClass", true, "com.microsoft.sqlserver.jdbc.SQLServerDriver"));
    response.add(new AttributeDefinition("chunkToFetch", "int", "attribute which is used for getting n number of data in one chunk while iteration", false, Integer.valueOf(1000)));
    return response;
  }
  
  /** Initialize include/exclude list of databases given by user. **/
  private void initializeIncludedExcludeLists() throws ConnectorException {
		// Reloads both lists on every call, so edits to the attributes take effect at the next
		// access check.
		try {
			includedDatabases = getDatabaseList(ATTR_INCLUDE_DATABASE);
			excludedDatabases = getDatabaseList(ATTR_EXCLUDE_DATABASE);
			
			//Sort includedDatabases and excludedDatabases if they are non empty
			if(!includedDatabases.isEmpty()) {
				Collections.sort(includedDatabases);
			}
			if(!excludedDatabases.isEmpty()) {
				Collections.sort(excludedDatabases);
			}
			
		} catch (Throwable invalidInput) {
			// Any failure while reading or parsing the attributes, even an Error, surfaces as
			// InvalidConfigurationException with the current operation type in its message.
			throw new InvalidConfigurationException(new Message("test_conf_mssql_invalid_db_input_error", _currOpType).toString(), "test_conf_mssql_invalid_db_input_suggestion", invalidInput);
		}
	}
	
	private List<String> getDatabaseList(String attributeName) {
		// Reads the named application attribute; an absent or whitespace-only value gives an empty
		// list, anything else goes through Util.csvToList.
		String includedDatabasesCsv = (String) getAttribute(attributeName);
		return isStringEmpty(includedDatabasesCsv) ? Collections.<String>emptyList() : Util.csvToList(includedDatabasesCsv);
	}
	
	private boolean isStringEmpty(String entry) {
		// True for null or for a string made only of whitespace.
		return entry == null || entry.trim().length() == 0;
	}
    /**
     * Static join point descriptors for the traced methods below; ajc$preClinit assigns them
     * before the static initializer creates the tracing aspect.
     */
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;

    @Override
    public JDBCObjectIterator iterateObjects(String objectType, Filter filter, final Map<String, Object> options) throws ConnectorException {
        // Each traced method builds a join point from its descriptor, the receiver and its
        // arguments, then reports entry, exit with the return value, or the thrown exception to
        // the TracingAspect instance.
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_10, (Object)this, (Object)this, new Object[] { objectType, filter, options });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            if (MSSQLServerConnectorV2._log.isDebugEnabled()) {
                MSSQLServerConnectorV2._log.debug("Enter in IterateObject method");
            }
            // Marks the operation as an iteration for the exception-handling service.
            this._currOpType = IMSSQLExceptionHandlerService.ExceptionOperationTypes.ITERATE;
            try {
                final Schema schema = this.getSchema(objectType);
                // initializeData must come first: it opens _connection, sets serverName and fills
                // the database sets and the stack the group iterator pops; the connection it opens
                // goes to the iterator, whose close releases it.
                this.initializeData();
                // Replaces the fetch size before getIterator prepares the statement.
                this._pageSize = this.getIntAttribute("chunkToFetch");
                // Aggregation refuses a schema without a native_identity attribute before any
                // query runs, because identities are computed from that attribute.
                if (null == schema.getAttributeType("native_identity")) {
                    if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                        MSSQLServerConnectorV2._log.error("Cannot find native_identity attribute " + schema.getAttributeType("native_identity"));
                    }
                    throw new ConnectorException("Cannot find native_identity attribute " + schema.getAttributeType("native_identity"));
                }
                // Unknown object types return a null iterator from getIterator without an error.
                this.iterator = this.getIterator(this._connection, schema, options, objectType);
            }
            catch (ConnectorException ce) {
                // Connector exceptions are logged and rethrown as they are; other failures are
                // logged and wrapped in a ConnectorException below.
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("ConnectorException: ", (Throwable)ce);
                }
                throw ce;
            }
            catch (Exception ex) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("Exception: ", (Throwable)ex);
                }
                throw new ConnectorException((Throwable)ex);
            }
            // The value is read back from the field, which getIterator's result was just stored
            // in.
            final JDBCObjectIterator iterator = this.iterator;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, iterator);
            return iterator;
        }
        catch (Throwable t) {
            // Reports the failure to the tracing aspect and rethrows the same throwable, so
            // callers see the original exception.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    private JDBCObjectIterator getIterator(final Connection connection, final Schema schema, final Map<String, Object> options, final String objectType) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_11, (Object)this, (Object)this, new Object[] { connection, schema, options, objectType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            JDBCObjectIterator returnIterator;
            // _isObjectTypeAccount is set before the iterator exists, because getAttribute reads
            // it for every row to choose the account or the group identity format.
            if (objectType.equals("account")) {
                this._isObjectTypeAccount = true;
                returnIterator = this.getAccountIterator(connection, schema);
            }
            else if (objectType.equals("group")) {
                this._isObjectTypeAccount = false;
                returnIterator = this.getGroupObjectIterator(connection, schema);
            }
            else {
                // Any type other than account or group yields a null iterator without an error.
                returnIterator = null;
            }
            final JDBCObjectIterator jdbcObjectIterator = returnIterator;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, jdbcObjectIterator);
            return jdbcObjectIterator;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    private JDBCObjectIterator getAccountIterator(final Connection connection, final Schema schema) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_12, (Object)this, (Object)this, (Object)connection, (Object)schema);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            JDBCObjectIterator returnIterator;
            try {
                PreparedStatement stmt = null;
                // Lists every server principal except server roles from
                // master.sys.server_principals, ordered by name; database_name and server_name
                // both hold @@servername, which makes getRoles and getPerms take their
                // server-level branches and makes the identity login@server.
                final String query = "SELECT @@servername AS database_name, @@servername AS server_name, '0' AS database_id,'server' AS principal_type, name collate database_default AS name, principal_id, principal_id AS Login_ID,null as owning_principal_id, null as owning_principal_name,sid, type_desc collate database_default AS type_desc, null as type, create_date, modify_date, null as is_fixed_role,null AS default_schema_name,default_database_name collate database_default AS default_database_name,  default_language_name collate database_default AS default_language_name, name collate database_default AS server_login ,is_disabled As is_disabled , type As Login_type,type_desc  As Login_type_desc  FROM master.sys.server_principals  WHERE type_desc <> 'SERVER_ROLE' order by name";
                if (MSSQLServerConnectorV2._log.isInfoEnabled()) {
                    MSSQLServerConnectorV2._log.info("Aggregation query for login users is: " + query);
                }
                // 1003 and 1007 are the JDBC values of ResultSet.TYPE_FORWARD_ONLY and
                // CONCUR_READ_ONLY, so the cursor only moves forward and cannot update rows.
                stmt = connection.prepareStatement(query, 1003, 1007);
                // The fetch size was set from chunkToFetch by iterateObjects.
                stmt.setFetchSize(this._pageSize);
                final ResultSet results = this.executeStatement(stmt, true);
                // The iterator takes over the statement, result set and connection; its close
                // releases all three, so nothing is closed here.
                returnIterator = new MSSQLAccountIterator(schema, stmt, results, connection);
            }
            catch (ConnectorException ce) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("ConnectorException: ", (Throwable)ce);
                }
                throw ce;
            }
            catch (Exception ex) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("Exception: ", (Throwable)ex);
                }
                throw new ConnectorException((Throwable)ex);
            }
            final JDBCObjectIterator jdbcObjectIterator = returnIterator;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, jdbcObjectIterator);
            return jdbcObjectIterator;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    private JDBCObjectIterator getGroupObjectIterator(final Connection connection, final Schema schema) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_13, (Object)this, (Object)this, (Object)connection, (Object)schema);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            try {
                PreparedStatement stmt = null;
                // Server roles other than public, ordered by name; the group iterator returns
                // these first and then moves on to database roles of the privileged databases.
                final String groupQuery = "SELECT @@servername AS database_name, @@servername AS server_name, '0' AS database_id, dp.name collate database_default as name, dp.principal_id, null AS owning_PID, null AS owning_principal_name, dp.type collate database_default as type, dp.type_desc collate database_default as type_desc, dp.default_database_name collate database_default as default_schema_name, dp.create_date, dp.modify_date, null AS owning_principal_id, dp.sid, null AS is_fixed_role FROM sys.server_principals dp WHERE dp.type_desc = 'SERVER_ROLE' and dp.name !='public' order by name";
                if (MSSQLServerConnectorV2._log.isInfoEnabled()) {
                    MSSQLServerConnectorV2._log.info("Group aggregation query is: " + groupQuery);
                }
                stmt = connection.prepareStatement(groupQuery, 1003, 1007);
                stmt.setFetchSize(this._pageSize);
                final ResultSet results = this.executeStatement(stmt, true);
                // Stored in the iterator field as well as returned; iterateObjects assigns the
                // same object to that field again.
                this.iterator = new MssqlGroupIterator(schema, stmt, results, connection);
            }
            catch (ConnectorException ce) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("ConnectorException: ", (Throwable)ce);
                }
                throw ce;
            }
            catch (Exception ex) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("Exception: ", (Throwable)ex);
                }
                throw new ConnectorException((Throwable)ex);
            }
            final JDBCObjectIterator iterator = this.iterator;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, iterator);
            return iterator;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    private String checkUserType(final String databaseNameToCheck) {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_14, (Object)this, (Object)this, (Object)databaseNameToCheck);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Classifies the part after '@': UNKNOWN_USER by default, IS_DATABASE when it names a
            // database from sys.databases, IS_SERVER when it equals serverName ignoring case or
            // when host names are not appended. Example with serverName HOST1 and a database
            // Sales: 'Sales' gives IS_DATABASE, 'host1' gives IS_SERVER, 'Other' gives
            // UNKNOWN_USER, and with appendHostName false 'Other' gives IS_SERVER. The database
            // test comes first, so a database named like the server counts as a database.
            String userType = "UNKNOWN_USER";
            if (this._dbNameList != null) {
                if (this._dbNameList.contains(databaseNameToCheck)) {
                    userType = "IS_DATABASE";
                }
                else if (this.serverName.equalsIgnoreCase(databaseNameToCheck) || !this._appendHostName) {
                    userType = "IS_SERVER";
                }
            }
            final String s = userType;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, s);
            return s;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    @Override
    public ResourceObject getObject(final String objectType, final String nativeIdentity, final Map<String, Object> options) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_15, (Object)this, (Object)this, new Object[] { objectType, nativeIdentity, options });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            ResourceObject resourceObject = null;
            Connection connection = null;
            try {
                // The schema also selects the connection settings for the local connection opened
                // next.
                final Schema schema = this.getSchema(objectType);
                // The connection is held locally and closed in the finally block below, so the
                // shared _connection field is left untouched.
                connection = this.getConnection(schema, options);
                // All lookup work, including USE statements, runs on the local connection, so the
                // database context of the shared _connection does not change.
                resourceObject = this.getObjectInternal(objectType, nativeIdentity, options, connection, schema);
            }
            catch (ConnectorException ce) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("Exception occurred in getObject method " + ce);
                }
                throw ce;
            }
            catch (Exception ex) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("Exception occurred in getObject method " + ex);
                }
                throw new ConnectorException((Throwable)ex);
            }
            finally {
                this.closeConnection(connection);
            }
            final ResourceObject resourceObject2 = resourceObject;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, resourceObject);
            return resourceObject2;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    private ResourceObject getObjectInternal(final String objectType, final String nativeIdentity, final Map<String, Object> options, final Connection connection, final Schema schema) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_16, (Object)this, (Object)this, new Object[] { objectType, nativeIdentity, options, connection, schema });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            ResourceObject returnObject = null;
            String userOrGroupName = null;
            String databaseName = null;
            String userOrGroupType = null;
            Map<String, String> resultMap = null;
            try {
                // serverName must be current before checkUserType compares identity suffixes with
                // it.
                this.getServer(connection);
                // Refreshes the database sets and the name-to-id map on this connection, so a
                // database added to the server or to the include list is seen by this lookup.
                this.checkDatabaseAccess(connection);
                // With host names appended, an identity without '@' is rejected here before it
                // reaches splitDelimitedString.
                if (!this.checkIfNativeIdentityIsValid(nativeIdentity)) {
                    throw new ConnectorException("NativeIdentity for objectType " + objectType + " does not contain the '@' delimiter");
                }
                // Example: 'reader@Sales' gives user_name 'reader' and server_name 'Sales'; the
                // second part is either a server or a database name despite the key.
                resultMap = this.splitDelimitedString(nativeIdentity);
                userOrGroupName = resultMap.get("user_name");
                databaseName = resultMap.get("server_name");
                userOrGroupType = this.checkUserType(databaseName);
                if (MSSQLServerConnectorV2._log.isDebugEnabled()) {
                    MSSQLServerConnectorV2._log.debug("Usertype for performing getObject is: " + userOrGroupType + " and objectType is: " + objectType);
                }
                // An unknown suffix stops the lookup before any query, naming the identity and the
                // object type.
                if (userOrGroupType.equals("UNKNOWN_USER")) {
                    throw new ConnectorException("The server name in the native identity " + nativeIdentity + " is incorrect for objectType: " + objectType);
                }
                // Only account and group lookups exist; other types raise
                // SchemaNotDefinedException, which the catch below wraps in a ConnectorException.
                if (objectType.equals("account")) {
                    this._isObjectTypeAccount = true;
                    returnObject = this.getAccountObject(userOrGroupType, userOrGroupName, databaseName, options, connection, schema);
                }
                else {
                    if (!objectType.equals("group")) {
                        throw new SchemaNotDefinedException("Schema not supported for objectType: " + objectType);
                    }
                    // Group lookups clear _isObjectTypeAccount; account lookups set it again.
                    this._isObjectTypeAccount = false;
                    // The user type from checkUserType is passed as roleType, and
                    // getSingleServerRole compares it with IS_SERVER.
                    returnObject = this.getSingleServerRole(userOrGroupName, userOrGroupType, databaseName, connection, schema);
                }
            }
            catch (SchemaNotDefinedException ce) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("SchemaNotDefinedException occurred in getObjectInternal method " + ce);
                }
                throw new ConnectorException((Throwable)ce);
            }
            final ResourceObject resourceObject = returnObject;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, returnObject);
            return resourceObject;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    // The '@' delimiter is only required when the host name is appended to identities.
    private boolean checkIfNativeIdentityIsValid(final String nativeIdentity) {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_17, (Object)this, (Object)this, (Object)nativeIdentity);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            boolean isValid = true;
            int indexOfDelimiter = 0;
            // Uses the last '@', so 'a@b@HOST1' counts as delimited; only a missing '@' fails, and
            // only while host names are appended, so with appendHostName false every identity
            // passes.
            indexOfDelimiter = nativeIdentity.lastIndexOf("@");
            if (indexOfDelimiter == -1 && this._appendHostName) {
                isValid = false;
            }
            final boolean b = isValid;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(b));
            return b;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    private ResourceObject getAccountObject(final String userType, final String loginNameIdentity, final String serverName, final Map<String, Object> options, final Connection connection, final Schema schema) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_18, (Object)this, (Object)this, new Object[] { userType, loginNameIdentity, serverName, options, connection, schema });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            ResourceObject accountResourceObj = null;
            if (MSSQLServerConnectorV2._log.isDebugEnabled()) {
                MSSQLServerConnectorV2._log.debug("Account Name for server login: " + loginNameIdentity + " servername " + serverName);
            }
            // A server login is read by name and its identity reset to
            // getNativeIdentityForAccount(login, suffix): 'sa' with 'HOST1' gives 'sa@HOST1', or
            // just 'sa' when host names are not appended.
            if (userType.equals("IS_SERVER")) {
                accountResourceObj = this.getSingleLoginUser(loginNameIdentity, connection, schema);
                accountResourceObj.setIdentity(this.getNativeIdentityForAccount(loginNameIdentity, serverName));
            }
            else if (userType.equals("IS_DATABASE")) {
                // Database users get the same identity rule, which with appendHostName false
                // replaces the 'user@db' identity set inside getSingleDatabaseUser by the bare
                // user name.
                accountResourceObj = this.getSingleDatabaseUser(loginNameIdentity, serverName, connection, schema);
                accountResourceObj.setIdentity(this.getNativeIdentityForAccount(loginNameIdentity, serverName));
            }
            // Any other user type returns null; getObjectInternal has already rejected
            // UNKNOWN_USER.
            final ResourceObject resourceObject = accountResourceObj;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, accountResourceObj);
            return resourceObject;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

	/**
	 * Column aliases and attribute keys shared by lookup and aggregation; the login aliases must
	 * match the aliases in the SQL built by getDBUserQuery and getSingleDatabaseUser.
	 */
	private static final String IDENTITY = "native_identity";

	private static final String SERVER_LOGIN = "server_login";
	private static final String TYPE_DESC = "type_desc";
	private static final String SERVER_NAME = "server_name";
	private static final String LOGIN_ID = "Login_ID";
	private static final String NAME = "name";
	private static final String LOGIN_TYPE = "Login_type";
	private static final String LOGIN_TYPE_DESC = "Login_type_desc";
	/**
	 * Alias of sp.is_disabled in the database-user queries; login rows carry the same fact in
	 * their is_disabled column instead.
	 */
	private static final String LOGIN_DISABLED = "Login_is_disabled";
	/**
	 * Attribute holding a Boolean disabled flag on accounts and database users.
	 */
	private static final String IIQ_DISABLED_FLAG = "IIQDisabled";

    private static final String DATABASE_NAME = "database_name";

    /**
     * Account attribute listing the identities of database users that hold at least one role.
     */
    private static final String DB_USER = "DBUser";
	private static final String ROLES = "roles";
	private static final String PRINCIPAL_ID = "principal_id";
	private static final String DATABASE_ID = "database_id";

	/**
	 * Holds permission strings from getPerms until getDirectPermissions swaps them for Permission
	 * objects, and later the combined list on accounts.
	 */
	private static final String DIRECT_PERMISSIONS = "directPermissions";
	private static final String AT_THE_RATE = "@";
    
    
    private ResourceObject getSingleServerRole(final String roleName, final String roleType, final String dbName,
			final Connection connection, final Schema schema) throws ConnectorException {
        PreparedStatement statement = null;
        ResultSet results = null;
        ResourceObject object = null;
        try {
        	String sql = null;
        	// roleType is the user type from checkUserType; IS_SERVER reads a server role, any
        	// other value reads a principal of database dbName.
        	if (roleType.equalsIgnoreCase("IS_SERVER")) {
        		// The inner select mirrors the group aggregation query, so the row has the columns
        		// the iterator sees; wrapping it lets the outer WHERE filter on the aliased name
        		// column.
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
            	
            	// Reads the principal named roleName in dbName together with its owner's name; the
            	// filter is on the name only, so database users match as well as roles.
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
                // The database name is quoted with Util.quoteNameSQLObject, since it forms part of
                // a three-part object name and cannot be a bind parameter there.
                sqlBuilder.append(Util.quoteNameSQLObject(dbName));
                sqlBuilder.append(".sys.database_principals dp LEFT JOIN ");
                sqlBuilder.append(Util.quoteNameSQLObject(dbName));
                sqlBuilder.append(".sys.database_principals owner ON "
                		+ "dp.owning_principal_id = owner.principal_id "
                		+ "WHERE dp.name = ?");
                
                sql = sqlBuilder.toString();
                statement = getStatement(connection, sql);
                // Parameters bind in order: database name as database_name, its id from hMapDBData
                // as database_id, then the role name.
                String id = hMapDBData.get(dbName);
                statement.setString(1, dbName);
                statement.setString(2, id);
                statement.setString(3, roleName);
            }
            results = executeStatement(statement, true);

            // Only the first matching row is used.
            if (results.next()) {
                object = new ResourceObject();
                String loginRole = results.getString(NAME);
                String serverName = results.getString(SERVER_NAME);
                String databaseName = results.getString(DATABASE_NAME);
                String typeDesc = results.getString(TYPE_DESC);
                object.put(NAME, loginRole);
                // For server roles database_name is @@servername, so the identity becomes
                // role@server or, without appended host names, the bare role; for database roles
                // it is role@db.
                object.put(IDENTITY, getNativeIdentityForGroup(loginRole, databaseName, typeDesc));
                object.put(DATABASE_NAME, databaseName);
                object.put(TYPE_DESC, typeDesc);
                object.put(SERVER_NAME, serverName);
                // The object's identity and display name both take the computed native identity.
                String nativeId = Util.otos(object.getAttribute(IDENTITY));
                object.setIdentity(nativeId);
                object.setDisplayName(nativeId);

                object.put(DATABASE_ID, results.getString(DATABASE_ID));
                object.put(PRINCIPAL_ID, results.getString(PRINCIPAL_ID));
                object.setObjectType("group");
                // getPerms reads database_name, server_name, principal_id and database_id from the
                // object, which is why those are put first; getDirectPermissions then turns the
                // strings into Permission objects.
                if (schema.includePermissions()) {
                    getPerms(connection, object);
                    getDirectPermissions(object);
                }
            } else {
                // No row means no such role, reported as ObjectNotFoundException, which the
                // ConnectorException catch rethrows unchanged.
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
            // Statement and result are closed on every path, including the not-found path.
            JDBCUtil.closeStatement(statement);
            JDBCUtil.closeResult(results);
        }
        return object;
	}

    private ResourceObject getSingleLoginUser(final String loginName, final Connection connection, final Schema schema)
            throws ConnectorException {
        PreparedStatement statement = null;
        ResultSet result = null;
        ResourceObject accountResourceObject = null;
        try {
            // Same columns as the login aggregation query, so populateAndReturnAccountRO reads one
            // row shape for both; the name filter carries no type condition, so a server role with
            // this name matches too.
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
            // Only the first match is used; no match raises ObjectNotFoundException.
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
    
    
    private ResourceObject getSingleDatabaseUser(String dbUser, final String dbName, final Connection connection,
            final Schema schema) throws ConnectorException, ObjectNotFoundException {
        PreparedStatement statement = null;
        ResultSet result = null;
        ResourceObject ro = null;
        try {
            // USE selects dbName on the connection before any query, so getRoles and getPerms
            // below run in that database context.
            useDatabase(dbName, connection);
            StringBuilder sqlBuilder = new StringBuilder();
            // Database users of dbName joined to their logins by SID; the RIGHT JOIN keeps users
            // without a login, whose login columns come back null, and database and application
            // roles are filtered out.
            sqlBuilder.append("SELECT dp.create_date, ? " + " AS database_id, ");
            sqlBuilder.append(" ? AS database_name, " + " dp.default_schema_name collate database_default as default_schema_name, " + " dp.is_fixed_role,"
                    + "sp.principal_id as Login_ID," + "sp.is_disabled as Login_is_disabled, sp.type as login_type, "
                    + " sp.type_desc as login_type_desc, dp.modify_date," + "dp.name collate database_default AS name, dp.principal_id , sp.name as server_login,"
                    + " @@servername AS server_name," + "dp.type ," + "dp.owning_principal_id , sp.sid , dp.type_desc  FROM ");
            sqlBuilder.append(Util.quoteNameSQLObject(dbName));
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
            // Binding order is database id, database name, then user name, matching the three
            // placeholders.
            String id = hMapDBData.get(dbName);
            statement = getStatement(connection, sql);
            statement.setString(1, id);
            statement.setString(2, dbName);
            statement.setString(3, dbUser);
            result = executeStatement(statement, true);
            if (result.next()) {

                ro = new ResourceObject();
                // The stored user name replaces the argument, so the identity uses the spelling
                // found in the catalog.
                dbUser = result.getString(NAME);

                // Database users always get user@db here, whatever appendHostName says;
                // getAccountObject may replace it afterwards.
                String fullName = dbUser + AT_THE_RATE + dbName;
                ro.setDisplayName(fullName);
                ro.setIdentity(fullName);
                ro.setAttribute(NAME, dbUser);
                Attributes attrs = attributeBuilder.buildAttributes(schema, result);
                ro.setAttributes(attrs);
                ro.setAttribute(IDENTITY, fullName);
                String loginname = result.getString(SERVER_LOGIN);
                // IIQMultiplexIdentity holds login@server, built from the login columns of the
                // joined row.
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

                // Disabled flag rules: '1' sets true, an empty or null value sets false, and any
                // other non-empty value leaves the flag unset.
                if (Util.isNotNullOrEmpty(disabled)) {
                    if (disabled.equals("1")) {
                        ro.put(IIQ_DISABLED_FLAG, new Boolean(true));
                    }
                } else {
                    ro.put(IIQ_DISABLED_FLAG, new Boolean(false));
                }
                // Roles are read for every database user; getRoles puts them under roles only when
                // any exist, which is what canDatabaseUserBeDeleted later inspects.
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
            // Other failures keep only their message, not the cause.
            throw new ConnectorException(e.getMessage());
        } finally {
            JDBCUtil.closeStatement(statement);
            JDBCUtil.closeResult(result);
        }
        return ro;

    }
    
    
    /**
     * Thin wrapper the account iterator calls once per row; connector exceptions pass through
     * unchanged.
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

    private ResourceObject populateAndReturnAccountRO(final Schema schema, ResultSet rs, Connection all_db_conn)
            throws ConnectorException {
        // getId computes the identity from name and database_name, using the account format
        // because getIterator or getObjectInternal set _isObjectTypeAccount first.
        String identityAttribute = getId(schema, rs);
        ResourceObject object = new ResourceObject(identityAttribute, identityAttribute, "account");
        Attributes attrs = attributeBuilder.buildAttributes(schema, rs);
        object.setAttributes(attrs);          

        try {

            String loginName = rs.getString(NAME);
            ArrayList<String> dbusersList = new ArrayList<>();
            ArrayList<String> roleList = new ArrayList<>();
            List<Permission> permissionList = new ArrayList<>();

            // NAME is read from the attributes the builder just set, since it is put again only
            // after this line; server_name is @@servername for login rows, giving login@server.
            object.put(IDENTITY, getNativeIdentityForAccount((String) object.get(NAME), rs.getString(SERVER_NAME)));
            // Later log lines of this row can carry the account identity.
            LoggerUtil.setNativeIdentity(object.get(IDENTITY).toString());
            object.put(NAME, rs.getString(NAME));

            String accountStatus = rs.getString("is_disabled");
            String loginID = rs.getString(LOGIN_ID);
            object.put(DATABASE_NAME, rs.getString(DATABASE_NAME));
            // Fills the three lists in place from every privileged database: identities of
            // database users that have roles, their role identities and their permissions.
            getDBUsersForLoginUser(loginID, loginName, all_db_conn, schema, dbusersList, roleList, permissionList);

            // is_disabled '1' marks the login disabled; anything else, null included, marks it
            // enabled.
            if (Util.isNotNullOrEmpty(accountStatus) && accountStatus.equals("1")) {
                object.put(IIQ_DISABLED_FLAG, Boolean.TRUE);
            } else {
                object.put(IIQ_DISABLED_FLAG, Boolean.FALSE);
            }

            object.setAttribute(DB_USER, dbusersList);

            if (_log.isDebugEnabled()) {
                _log.debug(" DB List for loginuser " + loginName + "is " + dbusersList);
            }

            // Server roles of the login itself follow its database users' roles; getRoles also
            // stores its own list under roles, which the put below replaces with the combined
            // list.
            roleList.addAll(getRoles(all_db_conn, object));
            object.put(ROLES, roleList);
            // getPerms and getDirectPermissions first store the login's own permissions on the
            // object; the put then replaces them with the combined list that includes the database
            // users' permissions.
            if (schema.includePermissions()) {
                getPerms(all_db_conn, object);
                permissionList.addAll(getDirectPermissions(object));
                object.put(DIRECT_PERMISSIONS, permissionList);
            }            
            // database_name is removed only at the end, because getRoles and getPerms compare it
            // with server_name to pick the server-level queries.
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
    
    private ResourceObject buildGroupObject(Schema schema, ResultSet results, Connection conn)
            throws ConnectorException {
        // The identity comes from getAttribute with _isObjectTypeAccount false, giving
        // role@database or, for server roles without appended host names, the bare role name.
        String id = getId(schema, results);
        String displayAttr = schema.getDisplayAttribute();
        // With the default schema the display attribute is name, so this is the raw role name from
        // the row.
        String name = getAttribute(displayAttr, results);
        ResourceObject object = new ResourceObject(id, name, "group");

        Attributes attrs = attributeBuilder.buildAttributes(schema, results);
        object.setAttributes(attrs);
        try {
            String loginRole = results.getString(NAME);
            object.put(NAME, loginRole);
            // native_identity is set to the display value, so with the default schema a group's
            // attribute holds the plain role name while its object identity carries the suffix.
            object.put(IDENTITY, name);
            LoggerUtil.setNativeIdentity(object.get(IDENTITY).toString());
            // Permission reading depends on database_name and server_name from the row, which the
            // group queries supply.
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

	/****
	 * API to fetch db roles of a login user.
	 * 
	 * @param id
	 * @param loginname
	 * @param connection
	 * @param schema
	 * @param dbUserList
	 * @param roleList
	 * @param permsList
	 * @throws Exception
	 */
	private void getDBUsersForLoginUser(String id, String loginname, Connection connection,  Schema schema, ArrayList<String> dbUserList, ArrayList<String> roleList, List<Permission> permsList) throws Exception
	{

		PreparedStatement statement = null;
		ResultSet result = null;

		String getDBUsersForLoginUserquery = null;
		String dbnameFromList = null;

		// Read once, so every database user in the loop follows the same schema setting.
		boolean includePermissions = schema.includePermissions();


		try {

			ResourceObject ro = null;
			// Walks the privileged databases, switching the connection to each with USE before
			// querying it; a login with users in several databases gets one row set per database.
			for(Iterator itr = _priviledgedDBList.iterator(); itr.hasNext();)
			{   //list of databases which are (included or all) and no excluded database.
				dbnameFromList = (String) itr.next();
				useDatabase(dbnameFromList,connection);
				getDBUsersForLoginUserquery = getDBUserQuery(dbnameFromList);

				if (_log.isDebugEnabled()) {
					_log.debug("getDBUsersForLoginUser query=>"
							+ getDBUsersForLoginUserquery);
				}

				// Binding order: database id from hMapDBData, database name, then the login's
				// principal_id, which the query matches against sp.principal_id.
				String dbidfromList = hMapDBData.get(dbnameFromList);

				statement = getStatement(connection,
						getDBUsersForLoginUserquery);
				statement.setString(1, dbidfromList);
				statement.setString(2, dbnameFromList);
				statement.setString(3, id);
				result = executeStatement(statement, true);

				while (result.next()) {
					ro = new ResourceObject();

					String accountName = result.getString("name");

					// Example: user 'reader' in database Sales becomes 'reader@Sales', used as
					// identity, display name and native_identity.
					String objectID = accountName + "@" + dbnameFromList;

					ro.setDisplayName(objectID);
					ro.setIdentity(objectID);	
				
					ro.setAttribute("name", accountName);					
					
					Attributes att = attributeBuilder.buildAttributes(schema,
							result);
					ro.setAttributes(att);
					ro.setAttribute("native_identity", objectID);
					String dbname = result.getString("database_name");
					ro.put("database_name", dbname);
					ro.put("database_id", result.getString("database_id"));

					// getRoles runs in the database the loop just selected and returns role
					// identities such as 'db_datareader@Sales'.
					List<String> role = getRoles(connection, ro);

					// Database users with no role are skipped entirely: they add no identity to
					// DBUser and no permissions.
					if (!Util.isEmpty(role)) {

						roleList.addAll(role);
						dbUserList.add(objectID);

						if (includePermissions) {
							getPerms(connection, ro);
							permsList.addAll(getDirectPermissions(ro));
						}
					}

				}
				// Each database's statement and result are closed before the next iteration
				// reassigns them; the finally block covers the last one or a failure.
				JDBCUtil.closeStatement(statement);
				JDBCUtil.closeResult(result);

			}//end for

		} catch (SQLException sqe) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception Occurred  in getDBUsersForLoginUser method "
						+ sqe);
			}
			throw new ConnectorException("Exception Occurred  in getDBUsersForLoginUser method  " + sqe.getMessage());
		} catch (ConnectorException e) {

			if (_log.isErrorEnabled()) {
				_log.error("Exception Occurred  in getDBUsersForLoginUser method "
						+ e);
			}
			throw e;

		} finally {
			JDBCUtil.closeStatement(statement);
			JDBCUtil.closeResult(result);
		}
	}

	/****
	 * API to fetch DB role query
	 * 
	 * @param dbname
	 */
	public String getDBRoleQuery(String dbname) 
	{
		StringBuilder strBuilder = new StringBuilder();

		// Database roles of dbname except public, with each role's owner name; the two
		// placeholders take the database name and then its id, which is how the group iterator
		// binds them.
		strBuilder
				.append("SELECT ? AS database_name, @@servername AS server_name, ? AS database_id, dp.name collate database_default as name, dp.principal_id, dp.owning_principal_id as owning_PID, "
						+ "owner.name collate database_default AS owning_principal_name, dp.type collate database_default as type, dp.type_desc collate database_default as type_desc, "
						+ "dp.default_schema_name collate database_default as default_schema_name,"
						+ "dp.create_date, dp.modify_date, dp.owning_principal_id, dp.sid,dp.is_fixed_role FROM ");

		strBuilder.append(Util.quoteNameSQLObject(dbname));
		strBuilder
				.append(".sys.database_principals dp LEFT JOIN ");
		strBuilder.append(Util.quoteNameSQLObject(dbname));
		strBuilder
				.append(".sys.database_principals owner ON dp.owning_principal_id = owner.principal_id WHERE dp.type_desc = 'DATABASE_ROLE' and dp.name !='public'");

		String sql = strBuilder.toString();

		return sql;
	}

	/**
	 * Check whether database is part of included database list or not.
	 * 
	 * @param dbName
	 */
	private boolean isIncludedDatabase(String dbName) 
	{

		// Include list non-empty: only its members count and the exclude list is not consulted;
		// otherwise any database not on the exclude list counts. Example: include [Sales] with
		// exclude [Sales] gives true for Sales; include empty with exclude [HR] gives false for HR
		// and true for Sales.
		boolean ret = true;
		if (includedDatabases.isEmpty()) {
			ret = !isExcludedDatabase(dbName);

		} else {
			ret = isDatabaseValid(dbName, includedDatabases);
		}
		return ret;
	}
	
	/**
	 * @param dbName
	 * @return true if database is part of the excluded database list
	 * 
	 */
	private boolean isExcludedDatabase(String dbName) {
		
		// An empty exclude list means nothing is excluded.
		boolean ret = false;
		if (excludedDatabases.isEmpty()) {
			ret = false;

		} else {
			ret = isDatabaseValid(dbName, excludedDatabases);
		}
		return ret;
	}
	
	/**
	 * Reads the databases in the server and adds their names and IDs to
	 * hMapDBData.
	 * 
	 * @param conn
	 * @param isTestConnection
	 * @throws ConnectorException
	 */
	public void checkIncludedDB(Connection conn, boolean isTestConnection)
			throws ConnectorException {

		PreparedStatement statement = null;
		ResultSet result = null;
		String dbName = null;
		String dbId = null;
		try {
			// Reads every database on the server; the rows fill _dbNameList and hMapDBData before
			// the include and exclude checks.
			String query = "select name, database_id, owner_sid from sys.databases";
			statement = getStatement(conn, query);

			// execute returns true when the statement produced a result set; only then are rows
			// read and checks made.
			boolean validFlag = statement.execute();
			if (validFlag) {

				result = statement.getResultSet();

				if (null != result) {
					while (result.next()) {
						// Names and ids are trimmed before they are stored.
						if (Util.isNotNullOrEmpty(result.getString("name")))
							dbName = result.getString("name").trim();
						
						if (Util.isNotNullOrEmpty(result
								.getString("database_id")))
							dbId = result.getString("database_id").trim();
						
						_dbNameList.add(dbName);
						hMapDBData.put(dbName, dbId);
					}
				}
				// The include and exclude checks run only when isTestConnection is true, which is
				// what checkDatabaseAccess passes.
				if (isTestConnection) {
					// Example: server databases {Sales, HR, Ops} with include [Sales, X] give
					// privileged {Sales} and invalid {X}, which then fails below.
					if (!includedDatabases.isEmpty()) {
						for (String dbnamefromlist : includedDatabases) {
							if (!_dbNameList.contains(dbnamefromlist))
								_invalidDBList.add(dbnamefromlist);
							else
								_priviledgedDBList.add(dbnamefromlist);
						}
					} else if (!excludedDatabases.isEmpty()) {
						// Exclude list: names the server lacks become invalid and present ones
						// leave _dbNameList; example, exclude [HR] leaves {Sales, Ops}.
						for (String dbnamefromlist : excludedDatabases) {
							if (!_dbNameList.contains(dbnamefromlist))
								_invalidDBList.add(dbnamefromlist);
							if (_dbNameList.contains(dbnamefromlist))
								_dbNameList.remove(dbnamefromlist);
						}
					}
					// With no include list the privileged set becomes the _dbNameList object
					// itself, not a copy, so later removals from either field show in both.
					if (_priviledgedDBList.isEmpty())
						_priviledgedDBList = _dbNameList;

					// Any invalid name fails the check, with the operation type in the error text
					// and the invalid names in the suggestion.
					if (!_invalidDBList.isEmpty()) {
						throw new InvalidConfigurationException(
								new Message(
										"test_conf_mssql_invalid_db_list_error", new Object[]{_currOpType})
										.toString(),
								new Message(
										"test_conf_mssql_invalid_db_list_suggestion", new Object[]{_invalidDBList})
										.toString(),
								null);
					}
				}
			}
		} catch (SQLException sqe) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception occurred in checkIncludedDB method  "
						+ sqe);
			}
			// SQL errors become ConnectorException with the message; the finally block closes the
			// result before the statement.
			throw new ConnectorException("Exception occurred in checkIncludedDB method  " + sqe.getMessage());
		} finally {
			JDBCUtil.closeResult(result);
			JDBCUtil.closeStatement(statement);
		}
	}

	/***
	 * API to find whether a name is part of a list or not.
	 * 
	 * @param str
	 * @param check
	 */
	private boolean isDatabaseValid(String str, List<String> check) {
		// Case-sensitive membership test through List.contains.
		boolean found = false;
		int valid = -1;
		if (check.contains(str))
			found = true;
		return found;
	}
	
	/**
	 * @param attrName
	 * @param rs
	 * @return Returns attribute value
	 * @throws ConnectorException
	 */
	private String getAttribute(String attrName, ResultSet rs)
			throws ConnectorException {
		
		// Resolves one attribute from the current row; native_identity is computed rather than
		// read, from name and database_name for accounts and additionally type_desc for groups.
		String  value = null;
		try {
			if (attrName != null) {

				if (attrName.equals("native_identity")) {
					try {
						if (_isObjectTypeAccount) {
							value = getNativeIdentityForAccount(rs.getString("name"),
									rs.getString("database_name"));
						} else {
							value = getNativeIdentityForGroup(rs.getString("name"),
									rs.getString("database_name"), rs.getString("type_desc"));
						}
					} catch (SQLException e) {
						throw new ConnectorException(
								"Unable to construct native_identity from result set ", e);
					}
					

				} else {
					// Other attributes are read straight from the column of that name; a null
					// attrName returns null.
					try {
						value = rs.getString(attrName);
					} catch (SQLException e) {
						throw new ConnectorException(
								"Unable to get display attrbute [ " + attrName
										+ " ] from result set", e);
					}
				}
			}

		} catch (Exception e) {
			// The outer catch wraps even the ConnectorExceptions thrown above, so callers see
			// those nested one level deeper.
			throw new ConnectorException(e);
		}

		return value;
	}

	public String getLoginFromNativeIdentity(String nativeId) {
		// Cuts at the first '@', unlike splitDelimitedString, which uses the last: 'a@b@HOST1'
		// gives 'a' here. Without '@' the input comes back unchanged.
		int ndx = nativeId.indexOf("@");
		if (ndx > -1) {
			nativeId = nativeId.substring(0, ndx);
		}
		return nativeId;
	}

	public String getDBUserQuery(String dbname) {

		// Database users of dbname that map to a given login, joined by SID with owner details;
		// database and application roles are excluded, and the placeholders take database id,
		// database name and the login's principal_id in that order.
		StringBuilder strBuilder = new StringBuilder();

		strBuilder.append(
				"SELECT dp.create_date, ?  AS database_id, ").append(
				" ? AS database_name, "
						+ " dp.default_schema_name collate database_default as default_schema_name,"
						+ "  dp.is_fixed_role,"
						+ "sp.principal_id as Login_ID,"
						+ "sp.is_disabled as Login_is_disabled, sp.type as login_type, "
						+ " sp.type_desc as login_type_desc, " + "dp.modify_date,"
						+ "dp.name collate database_default AS name, "
						+ "dp.principal_id , "
						+ "sp.name as server_login, "
						+ "@@servername AS server_name,"
						+ "dp.type ,"
						+ "dp.owning_principal_id , "
						+ "sp.sid , " + "dp.type_desc  FROM ");

		// The quoted database name appears in all three three-part names, so the statement reads
		// that database's catalog views.
		strBuilder.append(Util.quoteNameSQLObject(dbname))
				.append(".sys.server_principals sp RIGHT JOIN ");
		strBuilder.append(Util.quoteNameSQLObject(dbname))
				.append(".sys.database_principals dp  ON sp.sid = dp.sid  LEFT JOIN ");
		strBuilder.append(Util.quoteNameSQLObject(dbname))
				.append(".sys.database_principals owner  ON dp.owning_principal_id = owner.principal_id");

		strBuilder.append(" WHERE dp.type_desc <> 'DATABASE_ROLE' ");
		strBuilder.append(" AND dp.type_desc <> 'APPLICATION_ROLE'  AND sp.principal_id =?");
		String query = strBuilder.toString();
		return query;

	}

	/**
	 * @param dbName
	 * @param conn
	 * This method issues a 'USE' command to the sql server via JDBC.
	 * 
	 * @throws ConnectorException
	 */

	public void useDatabase(String dbName, Connection conn)
			throws ConnectorException {

		// Builds USE with the quoted name, which changes the connection's current database for
		// every later unqualified query on it.
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("USE ");
		queryBuilder.append(Util.quoteNameSQLObject(dbName));
		String usedbsql = queryBuilder.toString();

		if (_log.isDebugEnabled()) {
			_log.debug("useDatabase " + usedbsql);
		}

		PreparedStatement statement = null;
		try {
			statement = getStatement(conn, usedbsql);
			executeStatement(statement, false);
			JDBCUtil.closeStatement(statement);

		} catch (Exception e) {
			if (_log.isErrorEnabled()) {
				_log.error("Unable to use Database " + dbName + " Reason:" + e);
			}
			// Only two server messages count as missing access, the login not being able to open
			// the database or the database being offline; any other failure is rethrown.
			if (e.getMessage().toString().contains(
					"is not able to access the database")
					|| e
							.getMessage()
							.toString()
							.contains(
									"cannot be opened because it is offline")) {

				// When either set holds anything, as after checkDatabaseAccess with at least one
				// privileged database, the failing database moves from privileged to restricted
				// and no exception leaves the method. Example: privileged {Sales, HR} with HR
				// offline gives privileged {Sales}, restricted {HR}.
				if (!Util.isEmpty(_restrictedDBList)
						|| !Util.isEmpty(_priviledgedDBList)) {

					_priviledgedDBList.remove(dbName);
					_restrictedDBList.add(dbName);
				} else {
					// With both sets empty there is nowhere to record the database, so the access
					// failure is thrown instead.
					throw new ConnectorException("Unable to use Database " + dbName + " Reason:" + e.getMessage());
				}

			} else {
				throw new ConnectorException("Unable to use Database " + dbName + " Reason:" + e.getMessage());
			}

		}
	}

	/**
	 * @param schema
	 * @param rs
	 * @return returns identity attribute value.
	 * @throws ConnectorException
	 */
	private String getId(Schema schema, ResultSet rs) throws ConnectorException {
		// Reads the schema's identity attribute through getAttribute; a null value, from a missing
		// or null column, stops object building with an error.
		String attrName = schema.getIdentityAttribute();

		String id = getAttribute(attrName, rs);
		if (id == null) {
			throw new ConnectorException("Identity attribute [" + attrName
					+ "] was not found.");
		}

		return id;
	}

	private List<Permission> getDirectPermissions(ResourceObject object) {
	    
		// Converts the permission strings left by getPerms under directPermissions into Permission
		// objects.
		List<String> permissions = Util.otol(object.getAttribute("directPermissions"));
		List<Permission> permsList = new ArrayList<Permission>();
		String target = null;
		String right = null;
		String anote = null;
		// Entries come from getPerms as 'target: STATE PERMISSION: GRANTOR: name' or, for fixed
		// roles, 'SCOPE: permission:  '.
		if (permissions != null) {
			for (String p : permissions) {
				// expected form: target: right: annotation

				target = p.substring(0, p.indexOf(":"));
				// Example: '[dbo].[Orders] (USER_TABLE): GRANT SELECT: GRANTOR: dbo' gives target
				// '[dbo].[Orders] (USER_TABLE)', right 'GRANT SELECT' and annotation 'GRANTOR:
				// dbo'; the two added to indexOf skip the colon and the following space.
				right = p.substring(p.indexOf(":") + 2);
				anote = right.substring(right.indexOf(":") + 2);
				
				right=right.substring(0, right.indexOf(":"));
				
				Permission perm = new Permission();

				perm.setRights(right);
				// Targets are prefixed with the object's identity and ':', as in
				// 'reader@Sales:[dbo].[Orders] (USER_TABLE)'; modifyAccountPermissions later
				// splits that form at the last ':'.
				perm.setTarget(object.getIdentity() + ":" + target);
				perm.setAnnotation(anote);
				permsList.add(perm);
			}
		}
		// The string list is replaced only when at least one permission was parsed; the parsed
		// list is returned either way.
		if (!permsList.isEmpty()) {
			object.remove("directPermissions");
			object.put("directPermissions", permsList);
		}

		return permsList;

	}
	
	// Tracing join points, set up with the class
	private static JoinPoint.StaticPart ajc$tjp_37;
	private static JoinPoint.StaticPart ajc$tjp_38;
	private static JoinPoint.StaticPart ajc$tjp_39;
	private static JoinPoint.StaticPart ajc$tjp_40;
	private static JoinPoint.StaticPart ajc$tjp_41;
	private static JoinPoint.StaticPart ajc$tjp_42;
	

    /**
     * Retrieve the permissions for the Resource Object and
     * add them to the object for return to the framework.
     * @param connection
     * @param object
     * @throws ConnectorException
     */
    private void getPerms(Connection connection, ResourceObject object) throws ConnectorException
    {

    	// Builds permission strings for one principal and stores them under directPermissions.
    	final JoinPoint jp = Factory.makeJP(ajc$tjp_37, this, this, connection, object);
    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

        String queryDBUserPerm = null;
        PreparedStatement stmtUserPerm = null;
        ResultSet rsUserPerm = null;
        
        try
        {
            ArrayList<String>  permissionList = new ArrayList<String>();
            
            // Server-level objects are those whose database_name equals server_name, as login rows
            // and server-role rows set both to @@servername; they read sys.server_permissions, and
            // everything else is treated as a database principal.
            if (object.getStringAttribute("database_name").equals(object.getStringAttribute("server_name"))){
            	// Explicit server permissions granted to the principal, with the grantor, a
            	// securable label taken from server_principals and an object name resolved per
            	// class_desc.
            	queryDBUserPerm = 
            			" SELECT dp.name AS principal_name, " +
            			"dp.principal_id,  dp.type_desc AS principal_type_desc, " +
            			"grantor.name AS grantor, p.class_desc, " +
            			"p.major_id, " +
            			"(select  case " +
            			" type_desc when 'SQL_LOGIN' then 'LOGIN'" +
            			" when 'SERVER_ROLE' then 'SERVER ROLE'" +
            			" else 'SERVER' end from sys.server_principals  where principal_id = p.major_id ) as securable , " +
            			"'object_name' = CASE class_desc" +
            			"     WHEN  'DATABASE' THEN DB_NAME() " +
            			"WHEN  'SCHEMA' THEN SCHEMA_NAME(major_id)" +
            			"     WHEN  'OBJECT_OR_COLUMN' THEN OBJECT_NAME(major_id) " +
            			"WHEN  'DATABASE_PRINCIPAL' THEN USER_NAME(major_id) " +
            			"    WHEN  'ASSEMBLY' THEN (SELECT name collate database_default AS name FROM sys.assemblies WHERE assembly_id=major_id) " +
            			"WHEN  'TYPE' THEN TYPE_NAME(major_id) "+
            			"    WHEN  'XML_SCHEMA_COLLECTION' THEN (SELECT name collate database_default AS name FROM sys.xml_schema_collections WHERE xml_collection_id=major_id) "+
            			"    WHEN  'MESSAGE_TYPE' THEN (SELECT name collate database_default AS name FROM sys.service_message_types WHERE message_type_id=major_id) "+
            			"WHEN 'SERVICE_CONTRACT' THEN (SELECT name collate database_default AS name FROM sys.service_contracts WHERE service_contract_id=major_id) "+
            			"    WHEN 'SERVICE' THEN (SELECT name collate database_default AS name FROM sys.services WHERE service_id=major_id) "+
            			"WHEN 'REMOTE_SERVICE_BINDING' THEN  (SELECT name collate database_default AS name FROM sys.remote_service_bindings WHERE remote_service_binding_id=major_id)"+
            			" WHEN 'ROUTE' THEN (SELECT name collate database_default AS name FROM sys.routes WHERE route_id=major_id)"+
            			" WHEN 'FULLTEXT_CATALOG' THEN (SELECT name collate database_default AS name FROM sys.fulltext_catalogs WHERE fulltext_catalog_id=major_id)"+
            			" WHEN 'SYMMETRIC_KEY' THEN " +
            			"      (SELECT name collate database_default AS name FROM sys.symmetric_keys WHERE symmetric_key_id=major_id) " +
            			"WHEN 'CERTIFICATE' THEN " +
            			"      (SELECT name collate database_default AS name FROM sys.certificates WHERE certificate_id=major_id) "+
            			"WHEN 'ASYMMETRIC_KEY' THEN "+
            			"      (SELECT name collate database_default AS name FROM sys.asymmetric_keys WHERE asymmetric_key_id=major_id) " +
            			"WHEN 'SERVER' THEN (SELECT name collate database_default AS name FROM sys.servers WHERE server_id=major_id) "+
            			"WHEN 'SERVER_PRINCIPAL' THEN SUSER_NAME(major_id) WHEN 'ENDPOINT' THEN (SELECT name collate database_default AS name FROM sys.endpoints WHERE endpoint_id=major_id) " +
            			"ELSE '?' " +
            			"END, " +
            			"p.permission_name, " +
            			"ao.type_desc AS object_desc, p.state_desc AS permission_state_desc, " +
            			"dp.sid " +
            			"FROM sys.server_permissions p " +
            			"INNER JOIN sys.server_principals dp ON p.grantee_principal_id = dp.principal_id " +
            			"LEFT JOIN sys.server_principals grantor ON p.grantor_principal_id = grantor.principal_id " +
            			"LEFT JOIN sys.all_objects ao ON p.major_id = ao.object_id " +
            			"WHERE  dp.principal_id = ? " +
            			"ORDER BY object_name  ";

            	// Fixed server role permissions are added to permissionList before the explicit
            	// permissions are read, so they come first in the stored list.
            	stmtUserPerm = getStatement(connection, queryDBUserPerm);
            	String pid = object.getStringAttribute("principal_id");
            	stmtUserPerm.setString(1, pid);
            	//get fixed server role permissions
            	getServerFixedRolePerms(connection,object, permissionList);
            }
            else{
            	// Database branch: the connection switches to the principal's database, so that
            	// OBJECT_SCHEMA_NAME and the unqualified sys views in the subqueries resolve
            	// there.
            	StringBuilder sqlBuilder = new StringBuilder();
            	String dbname = object.getStringAttribute("database_name");
            	useDatabase(dbname, connection);
            	sqlBuilder.append("SELECT dp.name AS principal_name, dp.principal_id,  dp.type_desc AS principal_type_desc, ");
            	sqlBuilder.append(" grantor.name AS grantor,");
            	// Renames two class descriptions to the spaced forms 'ASYMMETRIC KEY' and
            	// 'SYMMETRIC KEY' that the formatting below compares against.
            	sqlBuilder.append("class_desc =  case p.class_desc  when 'ASYMMETRIC_KEY' then 'ASYMMETRIC KEY' when 'SYMMETRIC_KEYS' then 'SYMMETRIC KEY' else p.class_desc end ,");
            	sqlBuilder.append("p.major_id,");
            	sqlBuilder.append("OBJECT_SCHEMA_NAME(p.major_id) fun_object_schema , ");
            	// OBJECT_NAME receives the database id as its second argument, which is the first
            	// bound parameter.
            	sqlBuilder.append("OBJECT_NAME(p.major_id,?) as fun_object_name ,");
            	sqlBuilder.append("( select name from sys.server_principals where principal_id = p.major_id ) AS ser_object_name,");
            	sqlBuilder.append("( select name from sys.database_principals where principal_id = p.major_id  ) AS object_name,");
            	sqlBuilder.append("( select name from sys.symmetric_keys where symmetric_key_id = p.major_id) as symmetric_key , ");
            	sqlBuilder.append("(select name from sys.asymmetric_keys  where asymmetric_key_id = p.major_id) as asymmetric_key ,");
            	sqlBuilder.append("( select name from sys.assemblies  where assembly_id = p.major_id) as assembly_name ,");
            	sqlBuilder.append("( select  case  type_desc when 'SQL_USER' then 'USER' when 'CERTIFICATE_MAPPED_USER' then 'USER' when 'DATABASE_ROLE' then 'DATABASE ROLE' when 'ASYMMETRIC_KEY' then 'ASYMMETRIC KEY' when 'SYMMETRIC_KEYS' then 'SYMMETRIC KEY'  else 'DATABASE' end" +
            						" from sys.database_principals  where principal_id = p.major_id ) as securable,");
            	sqlBuilder.append("p.permission_name, ao.type_desc AS object_desc, p.state_desc AS permission_state_desc,  ");
            	sqlBuilder.append(" dp.sid ");
            	sqlBuilder.append("FROM ");
            	sqlBuilder.append(Util.quoteNameSQLObject(dbname)+".sys.database_permissions p " +
            			"INNER JOIN "+Util.quoteNameSQLObject(dbname)+".sys.database_principals dp  ON p.grantee_principal_id = dp.principal_id " +
            			"LEFT JOIN "+Util.quoteNameSQLObject(dbname)+".sys.database_principals grantor ON p.grantor_principal_id = grantor.principal_id ");
            	sqlBuilder.append("INNER JOIN ");
            	// The inner join on the grantor keeps only grants whose grantor is a database
            	// principal other than an application role.
            	sqlBuilder.append(Util.quoteNameSQLObject(dbname)+".sys.database_principals excludeAppRoles ON excludeAppRoles.principal_id=grantor.principal_id ");
            	sqlBuilder.append(" AND excludeAppRoles.type_desc <>'APPLICATION_ROLE' ");
            	sqlBuilder.append("LEFT JOIN ");
            	sqlBuilder.append(Util.quoteNameSQLObject(dbname)+".sys.all_objects ao ON p.major_id = ao.object_id ");
            	sqlBuilder.append("WHERE dp.principal_id = ?");
            	sqlBuilder.append(" ORDER BY object_name  ");
            	queryDBUserPerm = sqlBuilder.toString();
            	stmtUserPerm = getStatement(connection, queryDBUserPerm);
            	// Binding order: database_id for OBJECT_NAME, then principal_id for the WHERE
            	// clause.
            	String dbid = object.getStringAttribute("database_id");
            	stmtUserPerm.setString(1, dbid);
            	stmtUserPerm.setString(2, object.getStringAttribute("principal_id"));
				//Get permission for DB fixed roles 
            	getDbFixedRolePerms(connection,object, permissionList);
            }
            
            // Fixed role permissions were already collected in the branch above; this query adds
            // the explicit ones.
            rsUserPerm = executeStatement(stmtUserPerm, true);
            
            while (rsUserPerm.next())
            {
                String objectname = rsUserPerm.getString("object_name");
                String objectdesc = rsUserPerm.getString("object_desc");
                String permissionname = rsUserPerm.getString("permission_name");
                String permissionstatedesc = rsUserPerm.getString("permission_state_desc");
                String classdesc = rsUserPerm.getString("class_desc");
                String grantor = rsUserPerm.getString("grantor");
                String securable = rsUserPerm.getString("securable");
                // Builds a display name per class. Example: OBJECT_OR_COLUMN with schema dbo and
                // object Orders gives '[dbo].[Orders]'; DATABASE_PRINCIPAL with securable USER and
                // name reader gives 'USER.[reader]'; other classes give 'CLASS.[name]', taking the
                // server principal name when object_name is empty.
                if(!Util.isNullOrEmpty(classdesc)){
                if (classdesc.equals("SERVER_PRINCIPAL") || classdesc.equals("DATABASE_PRINCIPAL")){
                	objectname = securable + ".[" + objectname +"]";
                }else if(classdesc.equals("OBJECT_OR_COLUMN")) {
                	objectname = "["+rsUserPerm.getString("fun_object_schema")+"].["+rsUserPerm.getString("fun_object_name")+"]" ;
                }else if( classdesc.equals("ASSEMBLY")){
                	objectname = classdesc + ".[" + rsUserPerm.getString("assembly_name")+"]";
                }else if(classdesc.equals("SYMMETRIC KEY")){
                	objectname = classdesc + "."+ "[" +rsUserPerm.getString("symmetric_key")+"]";	
                }else if(classdesc.equals("ASYMMETRIC KEY")){
                	objectname = classdesc + ".[" +rsUserPerm.getString("asymmetric_key")+"]" ; 
                }else{
                	if(Util.isNullOrEmpty(objectname)){
                		objectname = rsUserPerm.getString("ser_object_name");
                	}
                	objectname = classdesc + ".[" + objectname +"]";
                	}
                }
             
                // DATABASE and SERVER permissions name the class alone, overriding the formatted
                // name.
                if ("DATABASE".equals(classdesc) || "SERVER".equals(classdesc)){
                objectname = classdesc;
                }
                // Rows that end without a name are dropped.
                if (null != objectname)
                {
                    // Entry format is 'name: STATE PERMISSION: GRANTOR: grantor', with ' (object
                    // type)' after the name when the object has one, e.g. '[dbo].[Orders]
                    // (USER_TABLE): GRANT SELECT: GRANTOR: dbo'.
                    if (null == objectdesc)
                    {
                        permissionList.add(objectname + ": " + permissionstatedesc + " " + permissionname + ": GRANTOR: " + grantor );
                    }
                    else 
                    {
                        permissionList.add(objectname + " (" + objectdesc + "): " + permissionstatedesc + " " + permissionname + ": GRANTOR: " + grantor);
                    }
                }
            }
            
            // Nothing is stored when the principal has no permissions, so directPermissions keeps
            // any earlier value.
            if (!permissionList.isEmpty())
            {
                object.put("directPermissions", permissionList);
            }
        }
        catch (SQLException ex)
        {
            if (_log.isErrorEnabled()) {
            	 _log.error("Unable to get permissions " + ex.getMessage());
            }
            // SQL errors become ConnectorException; the finally block closes statement and result
            // on every path.
            throw new ConnectorException("Unable to get permissions " + ex.getMessage());
        }
        finally
        {
            JDBCUtil.closeStatement(stmtUserPerm);
            JDBCUtil.closeResult(rsUserPerm);
        }

    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
    		return;
    	}
    	catch (Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
    		throw t;
    	}
    }


    /**
     * Retrieve the roles for the Resource Object and
     * add them to the object for return to the framework.
     * @param connection
     * @param object
     * @throws ConnectorException
     */
    private List<String> getRoles(Connection connection, ResourceObject object) throws ConnectorException
    {

    	// Lists the role memberships of one principal and returns them as group identities.
    	final JoinPoint jp = Factory.makeJP(ajc$tjp_38, this, this, connection, object);
    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

        String sql = null;
        String typeDesc = null;
        
        ArrayList<String>  roleList = new ArrayList<String>();
        
        // Get principal id and database name
        String principal_id = object.getStringAttribute("principal_id");
        // principal_id, database_name and server_name must already be on the object; a login row's
        // database_name equals its server_name, which selects server role membership.
        String database_name = object.getStringAttribute("database_name");
        if (database_name.equals(object.getStringAttribute("server_name"))){
        // Server role memberships; the type_desc of each role comes back so
        // getNativeIdentityForGroup can drop the suffix for server roles.
        sql = "SELECT rmRoles.role_principal_id, dp1Roles.name AS role_name, " +
        		"rmRoles.member_principal_id, dp1Roles.type_desc, dp2Roles.name AS member_principal_name " +
        		"FROM (sys.server_role_members rmRoles LEFT JOIN sys.server_principals dp1Roles ON rmRoles.role_principal_id = dp1Roles.principal_id) " +
        		"LEFT JOIN sys.server_principals dp2Roles ON rmRoles.member_principal_id = dp2Roles.principal_id  WHERE member_principal_id = ? ORDER BY role_name ";        	
        }else if (isIncludedDatabase(database_name)){
        	// Database roles from the object's database, except application roles, read with
        	// three-part names; this branch runs only for databases that pass the include filter.
        	StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append(" SELECT rmRoles.role_principal_id,dp1Roles.name AS role_name, rmRoles.member_principal_id, dp2Roles.name AS member_principal_name " +
            		"FROM (");
            sqlBuilder.append(Util.quoteNameSQLObject(database_name));
            sqlBuilder.append(".sys.database_role_members rmRoles LEFT JOIN ");
            sqlBuilder.append(Util.quoteNameSQLObject(database_name));
            sqlBuilder.append(".sys.database_principals dp1Roles ON rmRoles.role_principal_id = dp1Roles.principal_id) LEFT JOIN ");
            sqlBuilder.append(Util.quoteNameSQLObject(database_name));
            sqlBuilder.append(".sys.database_principals dp2Roles ON rmRoles.member_principal_id = dp2Roles.principal_id " +
            					"WHERE  member_principal_id = ? AND dp1Roles.type_desc <> 'APPLICATION_ROLE' ORDER BY role_name");
            sql = sqlBuilder.toString();
        }
        
        PreparedStatement statement = null;
        ResultSet result = null;
        try
        {
        	
            statement = getStatement(connection, sql);
            // The principal id binds as a string into the member_principal_id filter.
            statement.setString(1, principal_id);
            result = executeStatement(statement, true);
            while (result.next())
            {
                String rolename = result.getString("role_name");
                if( database_name.equals(object.getStringAttribute("server_name")) ){
                	 typeDesc = result.getString("type_desc");
                }
                // Example with appendHostName false: server role sysadmin gives 'sysadmin', while
                // database role db_owner in Sales gives 'db_owner@Sales', because typeDesc stays
                // null in the database branch.
                roleList.add(getNativeIdentityForGroup(rolename, database_name, typeDesc));
            }
            // roles is put only when non-empty; the list is returned in both cases.
            if (!roleList.isEmpty())
            {
                object.put("roles", roleList);
            }
        }
        catch (SQLException ex)
        {
            if (_log.isErrorEnabled()) {
            	_log.error("Unable to get roles " + " " + ex);
            }
            throw new ConnectorException("Unable to get roles " + ex.getMessage());
        }
        finally
        {
            JDBCUtil.closeResult(result);
            JDBCUtil.closeStatement(statement);
        }

    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, roleList);
    		return roleList;
    	}
    	catch (Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
    		throw t;
    	}
    }

    private String getNativeIdentityForAccount(String loginName, String serverName)
    {

    	final JoinPoint jp = Factory.makeJP(ajc$tjp_39, this, this, loginName, serverName);
    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

        String nativeIdentity = null;
        String nativeId = null;

        // Example: 'sa' on 'HOST1' gives 'sa@HOST1' with appendHostName true and 'sa' otherwise.
        nativeIdentity = loginName + "@" + serverName;
        
        if (_appendHostName) {
        	nativeId = nativeIdentity;
        }
        else {
        	nativeId = loginName;
        }
        
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, nativeId);
    		return nativeId;
    	}
    	catch (Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
    		throw t;
    	}
    }

    private String getNativeIdentityForGroup(String roleName, String serverOrDBName, String typedesc)
    {


    	final JoinPoint jp = Factory.makeJP(ajc$tjp_40, this, this, new Object[] { roleName, serverOrDBName, typedesc });
    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);		
    		
    		String nativeIdentity = null;
    		String nativeId = null;

    		// Example: role sysadmin on HOST1 with type SERVER_ROLE gives 'sysadmin' only when
    		// appendHostName is false; database roles such as 'db_owner@Sales' always keep the
    		// suffix.
    		nativeIdentity = roleName + "@" + serverOrDBName;

    		if (_appendHostName) {
    			nativeId = nativeIdentity;
    		}
    		else if (Util.isNotNullOrEmpty(typedesc) && typedesc.equalsIgnoreCase("server_role")){      
    			nativeId = roleName;
    		}
    		else{     
    			nativeId = nativeIdentity;
    		}


    		String exitValue = nativeId;
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, exitValue);		
    		return nativeId;
    	}
    	catch (Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);		
    		throw t;
    	}    
    }


	/**
	 * Retrives the permissions which come from DB fixed roles.
	 * @param connection
	 * @param object
	 * @param permslist
	 */
	private void getDbFixedRolePerms(Connection connection, ResourceObject object, ArrayList<String> permslist) throws ConnectorException{

		final JoinPoint jp = Factory.makeJP(ajc$tjp_41, this, this, new Object[] { connection, object, permslist });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);		
			PreparedStatement fixedRolePermStmt = null;
			PreparedStatement fixedRolePermStmt1 = null;

			ResultSet fixedRoles = null;
			ResultSet rolePerms = null;

			try{
				// sp_helpdbfixedrole lists the fixed database roles; the loop looks for the one
				// whose name equals the object's name, so ordinary users and custom roles add
				// nothing.
				fixedRolePermStmt = getStatement(connection, "exec sp_helpdbfixedrole");
				boolean res = fixedRolePermStmt.execute();
				if(res){
					fixedRoles = executeStatement(fixedRolePermStmt, true);
					while(fixedRoles.next()){
						String fixedRoleID = "";
						fixedRoleID = fixedRoles.getString("DbFixedRole");
						if(fixedRoleID.equals(object.getStringAttribute("name"))){
							// sp_dbfixedrolepermission with the role name lists that role's
							// permissions.
							fixedRolePermStmt1 = getStatement(connection, "exec sp_dbfixedrolepermission ?");
							fixedRolePermStmt1.setString(1, fixedRoleID);
							res = fixedRolePermStmt1.execute();
							if(res){
								rolePerms = executeStatement(fixedRolePermStmt1, true);
								while(rolePerms.next()){
									String perm = rolePerms.getString("Permission");
									// Entries look like 'DATABASE: CREATE TABLE:  ', which
									// getDirectPermissions parses into target DATABASE, right
									// 'CREATE TABLE' and a blank annotation.
									String perm_desc = "DATABASE: "+perm+":  "; 
									permslist.add(perm_desc);
								}
								rolePerms.close();
								rolePerms = null;
							}
						}
					}				
					fixedRoles.close();
					fixedRoles = null;
				}
			}
			catch(SQLException se){
				if (_log.isErrorEnabled()) {
					_log.error("Unable to retrieve Fixed roles " + " " + se);
				}
				throw new ConnectorException("Unable to retrieve fixed roles " + se.getMessage());
			}
			finally {
				JDBCUtil.closeStatement(fixedRolePermStmt1);
				JDBCUtil.closeStatement(fixedRolePermStmt);
			}
		
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);		
			return;
		}
		catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);		
			throw t;
		}

	}


	/**
	 * Retrieves permissions assigned to a Fixed server roles
	 * @param connection
	 * @param object
	 * @param permslist
	 */
	private void getServerFixedRolePerms(Connection connection, ResourceObject object, ArrayList<String> permslist) throws ConnectorException{

		final JoinPoint jp = Factory.makeJP(ajc$tjp_42, this, this, new Object[] { connection, object, permslist });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);		
			PreparedStatement fixedRoleStmt = null;
			PreparedStatement rolePermStmt = null;
			ResultSet roles = null;
			ResultSet rolePerms = null;
			try{
				// sp_helpsrvrole lists the fixed server roles; only the one matching the object's
				// name contributes, through sp_srvrolepermission.
				fixedRoleStmt = getStatement(connection, "exec sp_helpsrvrole");
				boolean res = fixedRoleStmt.execute();
				if(res){
					roles = executeStatement(fixedRoleStmt, true);
					String roleId = object.getStringAttribute("name");
					// The permission statement is prepared once and its parameter rebound for the
					// matching role.
					rolePermStmt = getStatement(connection, "exec sp_srvrolepermission ?");
					while(roles.next()){
						String fixedRoleID = "";
						fixedRoleID = roles.getString("ServerRole");
						if(fixedRoleID.equals(roleId)){
							rolePermStmt.setString(1, fixedRoleID);
							res = rolePermStmt.execute();
							if(res){
								rolePerms = executeStatement(rolePermStmt, true);
								while(rolePerms.next()){
									String perm = rolePerms.getString("Permission");
									// Entries use the 'SERVER: permission:  ' form, parsed like
									// the database ones.
									String perm_desc = "SERVER: "+perm+":  "; 
									permslist.add(perm_desc);
								}
								JDBCUtil.closeResult(rolePerms);
								rolePerms = null;
							}
						}
						
					}
					JDBCUtil.closeStatement(rolePermStmt);
					rolePermStmt = null;
					JDBCUtil.closeResult(roles);
					roles = null;
				}
			}catch(Exception e){
				if (_log.isErrorEnabled()) {
					// Failures are logged and not rethrown, so getPerms carries on with the
					// explicit permissions.
					_log.error("\nException occured in getting ServerFixedRole Permission ", e);
				}
				JDBCUtil.closeStatement(fixedRoleStmt);
				fixedRoleStmt = null;
			} finally {
				JDBCUtil.closeStatement(fixedRoleStmt);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);		
			return;
		}
		catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);		
			throw t;
		}
	}

    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws GeneralException {
        ProvisioningResult result = new ProvisioningResult();
        // The plan-level result starts committed; request failures add errors to it without
        // changing its status.
        result.setStatus(ProvisioningResult.STATUS_COMMITTED);
        if(_log.isDebugEnabled()) {
            _log.debug("Start provisioning");
        }

        // A null plan returns the committed result with nothing done.
        if(plan != null) {
            try {
                if(_log.isDebugEnabled()) {
                    _log.debug("Provisioning plan: ");
                    _log.debug(getLoggingPlan(plan).toXml());
                }

                // Account and group requests are handled in plan order, each on its own freshly
                // opened connection.
                List requests = plan.getAllRequests();
                ProvisioningResult accountresult = null;

                if(Util.size(requests) > 0) {
                    AbstractRequest req = null;
                    Iterator it = requests.iterator();

                    while(it.hasNext()) {
                        req = (AbstractRequest)it.next();
                        String objectType = null;
                        objectType = req.getType();
                        // A request without a type is read back as an account.
                        if(objectType == null) {
                            objectType = "account";
                        }

                        accountresult = new ProvisioningResult();
                        try {
                            LoggerUtil.setNativeIdentity(req.getNativeIdentity());
                            // Every request reopens _connection and refreshes serverName and the
                            // database sets; the finally block closes the connection again.
                            initializeData();

                            // Account and group requests are dispatched; a request that is neither
                            // is still marked committed.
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

                            // After any operation but Delete the object is read back on the
                            // still-open connection and attached to the request's result, so
                            // callers see the state after provisioning.
                            if(!req.getOp().equals(ObjectOperation.Delete)) {
                                ResourceObject object = getObjectInternal(objectType, req.getNativeIdentity(),
                                        null, _connection, getSchema(objectType));
                                accountresult.setObject(object);
                            }

                        } catch(Exception e) {
                            if(_log.isErrorEnabled()) {
                                _log.error("\nException occured in handling Object Request. ", e);
                            }

                            // The error goes onto the plan-level result and onto this request's
                            // own result, which is set on the failed request.
                            String strActualError = e.getMessage();
                            result.addError(strActualError);
                            accountresult.setStatus(ProvisioningResult.STATUS_FAILED);
                            accountresult.addError(strActualError);

                            shouldRetry(e, null, result);
                            shouldRetry(e, null, accountresult);

                            req.setResult(accountresult);

                            // The finally block still closes the connection. The continue skips
                            // the setResult below, so the failed request keeps its failed result.
                            continue;
                        } finally {
                            // Close connection
                            closeConnection(_connection);
                        }
                        // Reached only on success, because the failure path continues the loop
                        // before this line.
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

                // Only failures outside the per-request handling arrive here; they are rethrown as
                // GeneralException, and the finally block still closes the connection.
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

    private void initializeData() throws ConnectorException, GeneralException {
        // Order matters: the connection comes first, getServer then sets serverName for the
        // identity comparisons, and checkDatabaseAccess fills the database sets on this same
        // connection.
        _connection= getConnection(this.getSchema("account"),  null);
        getServer(_connection);
        checkDatabaseAccess(_connection);
    }

    private List<String> getPermissionList() throws ConnectorException {
        List<String> permissionList = new ArrayList<>();
        PreparedStatement stmtPerm = null;
        ResultSet rsPerm = null;
        try {
            // Distinct permission names from both the database and the server permission catalogs,
            // read on _connection, so initializeData must have opened it.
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
        // Executes DROP ROLE when getDeleteGroupQuery builds one; executeDDLQuery either returns
        // true or throws.
        boolean retStatus = false;
        String  deleteGroupSql  = getDeleteGroupQuery(groupRequests);
        if(!Util.isNothing(deleteGroupSql)){
            retStatus = executeDDLQuery(deleteGroupSql);
        }
        return retStatus;
    }

    private String getDeleteGroupQuery(ObjectRequest groupRequest) throws ConnectorException {
        // Splits the group identity; with appendHostName true an identity without '@' already
        // fails here.
        Map delimitedMap = splitDelimitedString(groupRequest.getNativeIdentity());
        String servername =(String)delimitedMap.get("server_name");
        String groupName =null;
        String delQuery =null;

        // Server roles cannot be deleted: a suffix equal to serverName fails with the server-role
        // message.
        if (Util.isNotNullOrEmpty(servername)) {
            if(serverName.equalsIgnoreCase(servername)){
                throw new ConnectorException(
                        new Message("con_MSSQL_create_server_role").getLocalizedMessage());

            }
        }

        if (Util.isNotNullOrEmpty(servername)) {//Database Role
            // The database must be privileged; anything else, including an identity without
            // suffix, fails with the invalid-data message.
            if(_priviledgedDBList.contains(servername)){
                groupName = (String)delimitedMap.get("user_name");
                if (Util.isNotNullOrEmpty(groupName)) {
                    // USE moves _connection to the role's database, because DROP ROLE acts on the
                    // current database; example, 'auditors@Sales' runs USE on Sales, then DROP
                    // ROLE on the quoted name auditors.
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
        // Only runs the statement when getCreateGroupQuery returned one.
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
            // A split failure is replaced by a message naming the identity that lacks the
            // delimiter.
            delimitedMap = splitDelimitedString(groupRequest.getNativeIdentity());
        } catch (ConnectorException ce) {
            throw new ConnectorException(
                    new Message("con_MSSQL_create_group_without_delimiter",groupRequest.getNativeIdentity()).getLocalizedMessage());
        }
        String servername =(String)delimitedMap.get("server_name");
        String typeDesc =null;

        // Server roles cannot be created, so a suffix equal to serverName is refused before
        // anything else.
        if (serverName.equalsIgnoreCase(servername)) {
            throw new ConnectorException(
                    new Message("con_MSSQL_create_server_role").getLocalizedMessage());

        }

        // With appendHostName false an identity without '@' has no database part and is refused
        // here.
        if (Util.isNullOrEmpty(servername)) {
            throw new ConnectorException(
                    new Message("con_MSSQL_create_group_without_delimiter",groupRequest.getNativeIdentity()).getLocalizedMessage());

        }

        if (Util.isNotNullOrEmpty(servername)) {//Database Role
            // Only privileged databases accept new roles.
            if(_priviledgedDBList.contains(servername)){
                AttributeRequest typeDescAttrReq = groupRequest.getAttributeRequest("type_desc");
                if (null != typeDescAttrReq) {
                    typeDesc = Util.otos(typeDescAttrReq.getValue());
                }
                groupName = (String)delimitedMap.get("user_name");
                // Both the role name and a type_desc attribute are required; a non-empty type
                // other than DATABASE_ROLE builds nothing and returns null, which
                // handleGroupCreateRequest checks with Util.isNothing before executing.
                if (Util.isNotNullOrEmpty(groupName) && Util.isNotNullOrEmpty(typeDesc)) {
                    if (typeDesc.equalsIgnoreCase("DATABASE_ROLE")) {// database role
                        // USE selects the role's database, since CREATE ROLE creates the role in
                        // the current database.
                        this.useDatabase(servername, _connection);
                        StringBuilder groupQuery = new StringBuilder();
                        groupQuery.append("CREATE ROLE ").append(Util.quoteNameSQLObject(groupName));
                        createGroupQuery = groupQuery.toString();
                        // The statement holds no secret, so the masked SQL equals the real one.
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
                // A request without an operation does nothing and raises no error.
                ObjectOperation operation = groupReq.getOp();
                if (operation != null) {
                    LoggerUtil.setOperation(operation.toString());

                    switch (operation) {
                        case Create:
                            handleGroupCreateRequest(groupReq);
                            break;
                        case Delete:
                            handleGroupDeleteRequest(groupReq);
                            break;
                        case Modify:
                            // Modify on a group only revokes permissions; other attribute changes
                            // on the group are not applied.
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
                // Connector exceptions are logged and rethrown; others are wrapped with a generic
                // message.
                throw cex;
            } catch(Exception e) {
                if(_log.isErrorEnabled()) {
                    _log.error("Exception occured while processing group request.", e);
                }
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
                        case Create:
                            // The login must exist before database users can be mapped to it, so
                            // handleAccountCreateRequest creates the login, then the requested
                            // database users.
                            handleAccountCreateRequest(accntReq);
                            // Process group assignments here.
                            handleGroupAssignments(accntReq);
                            break;
                        case Delete:
                            handleAccountDeleteRequest(accntReq);
                            break;
                        case Disable:
                            // Disable and Enable first apply the full modify handling, so a
                            // password, database users, roles and revokes in the same request take
                            // effect before the login is switched.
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
                // Connector exceptions pass through without logging; others are logged and
                // wrapped.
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
        // Enable acts on server logins, meaning a suffix equal to serverName, or on any identity
        // when host names are not appended; the bare login name goes into ALTER LOGIN.
        Map delimitedMap = splitDelimitedString(accntReq.getNativeIdentity());
        String username = (String) delimitedMap.get("user_name");
        String servername = (String) delimitedMap.get("server_name");
        // Server logins, or any account when the host name is not appended
        if(serverName.equalsIgnoreCase(servername) || !_appendHostName){
            enableAccount(username);
        } else {
            // A database-user identity fails with an unsupported message; a suffix that is neither
            // the server nor a known database does nothing.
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
        // Same classification and outcomes as enable.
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
        // Order: password change, new database users, role additions and removals, dropping
        // database users left without roles, then permission revokes; the drops run after the
        // removals so the remaining roles are read afterwards.
        alterLoginPassword(accountReq);
        handleCreateDBusersRequest(accountReq);
        handleGroupAssignments(accountReq);
        deleteDatabaseUserUponRoleRevocation(accountReq);
        handleModifyAccountPermissions(accountReq);
    }

    private void handleModifyAccountPermissions(AccountRequest accountReq) throws ConnectorException, GeneralException {
        // Each permission request becomes a REVOKE through modifyAccountPermissions; an Add
        // request there raises an error and the remaining requests are not processed.
        List<PermissionRequest> permReqList = accountReq.getPermissionRequests();
        for (PermissionRequest permReq : Util.iterate(permReqList)) {
            modifyAccountPermissions(permReq, accountReq.getNativeIdentity());
        }
    }


	private boolean alterLoginPassword(AccountRequest accountRequest) throws ConnectorException {
		
		// Returns false when the request carries no password change.
		boolean _isUpdated = false;
		
		String alterLoginPasswordQuery = getQueryForAlteringLoginPasswd(accountRequest);
		
		if(!Util.isNothing(alterLoginPasswordQuery)) {
			_isUpdated = executeDDLQuery(alterLoginPasswordQuery);
		}
		return _isUpdated;
	}

	/* Throws ConnectorException when the server name of the login does not match the 
	connected server while host names are appended to user names */
	private String getQueryForAlteringLoginPasswd(AccountRequest accountRequest) throws ConnectorException {

		String alterLoginPasswordQuery = null;
		String password = null;


		// Host-name check: with appendHostName true the suffix must equal serverName; with it
		// false any suffix, or none, passes.
		Map delimitedMap = this.splitDelimitedString(accountRequest.getNativeIdentity());
		String userName = (String) delimitedMap.get("user_name");
		String nameOfServer = (String) delimitedMap.get("server_name");
		/**
		 * If a database name instead of the server name is part of the
		 * identity and host names are appended to user names
		 */
		if (!this.serverName.equalsIgnoreCase(nameOfServer)) {
			if (_appendHostName) {
				throw new ConnectorException(
							new Message("con_MSSQL_create_user_with_invalid_server").getLocalizedMessage());
			}
		}

		ProvisioningPlan.AttributeRequest passwordAttrReq = accountRequest.getAttributeRequest("password");
		if (null != passwordAttrReq) {
			password = Util.otos(passwordAttrReq.getValue());
		}
		
		// Both a user name and a non-empty password are needed; otherwise null is returned and
		// alterLoginPassword runs nothing.
		if( Util.isNotNullOrEmpty(userName) && Util.isNotNullOrEmpty(password)) {
			final StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("ALTER LOGIN ").append(Util.quoteNameSQLObject(userName));
			// The password goes through Util.quoteSQLPassword inside single quotes, and the login
			// name is quoted as an identifier.
			sqlBuilder.append(" WITH PASSWORD").append(" ='").append(Util.quoteSQLPassword(password)).append("'");
			alterLoginPasswordQuery = sqlBuilder.toString();
			
			// Built separately so that no form of the password reaches the logs
			String maskedStatement = "ALTER LOGIN " + Util.quoteNameSQLObject(userName) + " WITH PASSWORD ='********'";
			setMaskedSQL(maskedStatement);
			if (_log.isDebugEnabled()) {
				_log.debug("Update Password query is: " + maskedStatement);
			}
		}
		
		return alterLoginPasswordQuery;
		
	}

	/**
	 * Deletes any database user corresponding to server account upon revocation
	 * of roles corresponding to that database,
	 * 
	 * 
	 * @param accountReq
	 * @throws ConnectorException
	 */
	private void deleteDatabaseUserUponRoleRevocation(AccountRequest accountReq) throws ConnectorException {

		if (_log.isDebugEnabled()) {
			_log.debug("Entering deleteDatabaseUserUponRoleRevocation: ");
		}

		String serverLoginName = null;
		// The server login name comes from the account identity; database users are looked up from
		// it per database.
		Map map = this.splitDelimitedString(accountReq.getNativeIdentity());
		serverLoginName = (String) map.get("user_name");

		// Only role removals matter here; each removed value is a role identity such as
		// 'db_datareader@Sales'.
		for (AttributeRequest attrRequest : Util.iterate((accountReq.getAttributeRequests("roles")))) {
			Operation opName = attrRequest.getOperation();
			if ((null != opName && opName.equals(Operation.Remove))) {
				String roleName = "";
				for (Iterator iter = Util.iterate(Util.otol(attrRequest.getValue())).iterator(); iter.hasNext();) {
					roleName = (String) iter.next();
					if (Util.isNotNullOrEmpty(roleName)) {
						Map delimitedMap = this.splitDelimitedString(roleName);
						String dbName = (String) delimitedMap.get("server_name");
						// Server roles, values without a database part and databases outside the
						// include filter are skipped.
						if (Util.isNotNullOrEmpty(dbName) && !this.serverName.equalsIgnoreCase(dbName) && this.isIncludedDatabase(dbName)) {

							// Warnings go onto the attribute request's result, creating one when
							// it has none.
							ProvisioningResult provResult = attrRequest.getResult();
							if (null == provResult) {
								provResult = new ProvisioningResult();
							}
							// Finds the database user mapped to the login by SID; none means there
							// is nothing to drop for this role.
							String dbUserName = getDBUserName(serverLoginName, dbName);
							if (Util.isNotNullOrEmpty(dbUserName)) {
								// Reloads the database user, which runs USE on _connection and
								// reads its roles as they stand after removeRoles.
								ResourceObject dbUserRO = getSingleDatabaseUser(dbUserName, dbName, this._connection, this.getSchema("account"));
								// Example: removing 'db_datareader@Sales' from login svc1, whose
								// user svc1 in Sales has no other role, drops that user and adds a
								// success warning; a user that still holds roles stays.
								if (this.canDatabaseUserBeDeleted(dbUserRO)) {
									try {
										this.deleteDatabaseUser(dbName, dbUserName);
										String warnMessage = new Message("con_MSSQL_delete_database_user_success", dbUserName,
												serverLoginName, dbName).getLocalizedMessage();
										provResult.addWarning(warnMessage);
										attrRequest.setResult(provResult);
									} catch (Exception e) {
										// A failed drop becomes a warning, so the account request
										// itself still succeeds.
										String warningMessage = new Message("con_MSSQL_delete_database_user_failure",
												dbUserName, serverLoginName, dbName, e.getMessage())
														.getLocalizedMessage();
										provResult.addWarning(warningMessage);
										attrRequest.setResult(provResult);
									}
								}

							} else { // If DB User Name is not obtained

								if (_log.isDebugEnabled())
									_log.debug("Database User is not found or it's already deleted from the database: " + dbUserName);
							}

						}
					}
				} // Close For roleName
			}
		} // Close For attrRequest

	}

	/**
	 * Determines whether the Database User can be deleted, based on if the user
	 * has any other customer roles attached to it or not
	 * 
	 * @param dbUserRO
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private boolean canDatabaseUserBeDeleted(ResourceObject dbUserRO) {
		// True when the loaded user carries no roles; getRoles stores roles only when at least one
		// exists.
		List listOfRoles = Util.otol(dbUserRO.get("roles"));
		return (Util.size(listOfRoles) == 0);
	}

	/**
	 * Invoked at the end of Handle Delete Account Request of Delete of Server
	 * Account This will reach DB diffrent from Server or to any db For each DB
	 * Drop Db User
	 * 
	 * @param accountRequest
	 * @throws ConnectorException
	 * @throws SQLException
	 */

	
	private void handleAccountDeleteRequest(AccountRequest accountRequest) throws ConnectorException, SQLException {

		if (_log.isDebugEnabled()) {
			_log.debug("Enter in handleAccountDeleteRequest");
		}

		// Database users of the login are split into two groups: those in databases outside the
		// privileged set, which block the delete, and those that will be dropped.
		HashSet excludedDBUsersList = new HashSet();
		List usersTobeDeletedList = new ArrayList();

		ResultSet result = null;
		try {

			String identity = accountRequest.getNativeIdentity();

			Map delimitedMap = this.splitDelimitedString(identity);
			String username = (String) delimitedMap.get("user_name");
			String resource = (String) delimitedMap.get("server_name");

			// Mappings are read for server logins, or for any identity when host names are not
			// appended.
			if (this.serverName.equalsIgnoreCase(resource) || !_appendHostName) {
				result = getDBUsersForLogin(username);
			}

			/**
			 * Get mapping of DB User and DB Name associated with Server Login
			 * Account
			 **/
			while (result.next()) {
				// Each sp_MSloginmappings row names one database user of the login and its
				// database.
				String userName = result.getString("UserName");
				String databaseName = result.getString("DBName");
				if (Util.isNotNullOrEmpty(databaseName)) {
					databaseName = databaseName.trim();
					// Example: mappings reader@Sales and reader@HR with privileged {Sales} put
					// 'reader@HR' into the blocking set and 'reader@Sales' into the drop list.
					if (!this._priviledgedDBList.contains(databaseName))
						excludedDBUsersList.add(userName + "@" + databaseName);
					else
						usersTobeDeletedList.add(userName + "@" + databaseName);
				}
			}

			// If excluded DB Lists contains databases that were removed from the application however the login account has an associated DB User account with those databases.
			if (!excludedDBUsersList.isEmpty()) {

				// Any blocking user stops the delete before anything is dropped, and the message
				// lists those users.
				if (_log.isErrorEnabled()) {
					_log.error("Server Login account " + identity
							+ " was not deleted as it has one or more associated database accounts : "
							+ Util.listToCsv(new ArrayList(excludedDBUsersList))
							+ " on respective databases  which were not included in the application: "
							+ this.getApplication().getName());
				}
				StringBuilder message = new StringBuilder();
				message.append("Server Login account " + identity
						+ " was not deleted as it has one or more database users associated with it on databases which were not included in the application.");
				message.append("\nSuch database users excluded from application are : "
						+ Util.listToCsv(new ArrayList(excludedDBUsersList)) + " ");
				message.append("\n.Please check the logs for more details.");
				throw new ConnectorException(message.toString());
			}

			// Delete the eligible database Users from the target application.
			for (Iterator iterator = usersTobeDeletedList.iterator(); iterator.hasNext();) {
				// Each eligible database user is dropped first, a failure being logged and
				// skipped; the login itself is dropped after the loop.
				String dbName = null;
				String dbUser = null;
				try {
					String userName = (String) iterator.next();
					Map usersToDeleteMap = this.splitDelimitedString(userName);
					dbUser = (String) usersToDeleteMap.get("user_name");
					dbName = (String) usersToDeleteMap.get("server_name");
					this.deleteDatabaseUser(dbName, dbUser);
					iterator.remove();
				} catch (ConnectorException e) {
					if (_log.isWarnEnabled())
						_log.warn("Unable to delete Database User: " + dbUser + " :  for database :" + dbName + " " + e);
				}

			}

			// Delete the login account from the the target application.
			this.deleteLoginUser(username);
		} finally {
			// Only the result set is closed here.
			JDBCUtil.closeResult(result);
		}

	}

	/**
	 * @param databaseName
	 * @param dbUserName
	 * @throws ConnectorException
	 * @throws SQLException
	 */
	private void deleteDatabaseUser(String databaseName, String dbUserName) throws ConnectorException, SQLException {

		try {
			// USE selects the user's database, since DROP USER acts on the current database.
			this.useDatabase(databaseName, this._connection);
			final StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("DROP USER ").append(Util.quoteNameSQLObject(dbUserName));
			String queryDropUser = sqlBuilder.toString();

			if (_log.isDebugEnabled()) {
				_log.debug("Delete user Query : " + queryDropUser);
			}
			this.executeDDLQuery(queryDropUser);
			if (_log.isDebugEnabled()) {
				_log.debug("Database User" + dbUserName + " dropped");
			}
		} catch (Exception e) {
			// Any failure becomes a ConnectorException carrying the original cause.
			throw new ConnectorException(e.getMessage(), e);
		}

	}

	/**
	 * @param serverLoginName
	 * @throws ConnectorException
	 * @throws SQLException
	 */
	private void deleteLoginUser(String serverLoginName) throws ConnectorException, SQLException {
		try {
			final StringBuilder sqlBuilder = new StringBuilder();
			// Drops the server login by its quoted name; failures are logged and wrapped.
			sqlBuilder.append("DROP LOGIN ").append(Util.quoteNameSQLObject(serverLoginName));
			String queryDropUser = sqlBuilder.toString();
			if (_log.isDebugEnabled()) {
				_log.debug("Delete Account Query is: " + queryDropUser);
			}
			this.executeDDLQuery(queryDropUser);
			if (_log.isDebugEnabled()) {
				_log.debug("Login User " + serverLoginName + " dropped");
			}
		} catch (Exception e) {

			if (_log.isErrorEnabled()) {
				_log.error("Exception while deleting Login user.", e);
			}
			throw new ConnectorException(e.getMessage(), e);

		}
	}

	/**
	 * 
	 * @param user
	 * @return
	 * @throws ConnectorException
	 * @throws SQLException
	 */
	private ResultSet getDBUsersForLogin(String user) throws ConnectorException, SQLException {
		ResultSet result = null;
		PreparedStatement stmtLoginUser = null;

		try {
			// sp_MSloginmappings receives the login name and 0 as its two arguments; the caller
			// reads the UserName and DBName columns.
			String queryLoginUser = "exec sp_MSloginmappings ?, ?";
			stmtLoginUser = this.getStatement(this._connection, queryLoginUser);

			stmtLoginUser.setString(1, user);
			stmtLoginUser.setInt(2, 0);
			// The statement stays open because closing a JDBC statement also closes its result
			// set, which the caller still reads.
			result = this.executeStatement(stmtLoginUser, false);
		} catch (SQLException e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception while getting database users associated with Login account.", e);
			}
			throw new ConnectorException(e.getMessage(), e);
		}
		return result;
	}

	private boolean handleAccountCreateRequest(AccountRequest accountReq) throws ConnectorException, SQLException {

		// The login must exist before CREATE USER ... FOR LOGIN can map database users to it, so
		// it is created first.
		handleCreateLoginRequest(accountReq);

		return handleCreateDBusersRequest(accountReq);

	}

	private void handleGroupAssignments(AccountRequest accountReq) throws ConnectorException {

		// Role changes target the login named in the account identity.
		Map delimitedMap = this.splitDelimitedString(accountReq.getNativeIdentity());
		String loginName = Util.otos(delimitedMap.get("user_name"));

		Map rolesMapByOperation = this.getRolesByOperation(accountReq);

		// Additions run before removals.
		addRoles(loginName, rolesMapByOperation);

		removeRoles(loginName, rolesMapByOperation);

	}

	private void addRoles(String loginName, Map<String, Object> rolesMapByOperation) throws ConnectorException {

		// Values come from getRolesByOperation; an empty list changes nothing.
		List roleAddList = Util.otol(rolesMapByOperation.get("roleAddList"));


		if (!Util.isEmpty(roleAddList)) {

			Map rolesMap = getRolesByType(roleAddList);

			if (rolesMap.get("server_roles") != null)
				addServerRoles(loginName, Util.otol(rolesMap.get("server_roles")));
			if (rolesMap.get("database_roles") != null)
				addDatabaseRoles(loginName, Util.otol(rolesMap.get("database_roles")));
		}

	}

	private void removeRoles(String loginName, Map<String, Object> rolesMapByOperation) throws ConnectorException {

		List roleRemoveList = Util.otol(rolesMapByOperation.get("roleRemoveList"));


		if (!Util.isEmpty(roleRemoveList)) {

			Map rolesMap = getRolesByType(roleRemoveList);

			if (rolesMap.get("server_roles") != null)
				removeServerRoles(loginName, Util.otol(rolesMap.get("server_roles")));
			if (rolesMap.get("database_roles") != null)
				removeDatabaseRoles(loginName, Util.otol(rolesMap.get("database_roles")));
		}

	}

	/**
	 * 
	 * @param roleList
	 *            List of roles @databse from IIQ
	 * @return
	 * @throws ConnectorException
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private HashMap<String, Object> getRolesByType(List<String> roleList) throws ConnectorException {

		if (_log.isDebugEnabled()) {
			_log.debug("Enter in getRolesByType: " + roleList);
		}

		HashMap rolesMap = new HashMap();
		List serverList = new ArrayList();
		List databaseList = new ArrayList();

		for (String role : roleList) {
			Map delimitedMap = this.splitDelimitedString(role);
			String roleName = Util.otos(delimitedMap.get("user_name"));
			String database_name = Util.otos(delimitedMap.get("server_name"));
			// Example with serverName HOST1: 'sysadmin@HOST1' adds 'sysadmin' to the server roles
			// and 'db_owner@Sales' stays whole in the database roles; with appendHostName false a
			// bare 'sysadmin' is also a server role.
			if (this.serverName.equalsIgnoreCase(database_name) || Util.isNullOrEmpty(database_name)) {
				serverList.add(roleName); // role of this server
			} else {
				databaseList.add(role);
			}
		}
		// Both keys are always present, possibly holding empty lists.
		rolesMap.put("server_roles", serverList);
		rolesMap.put("database_roles", databaseList);

		return rolesMap;
	}

	private void addServerRoles(String login_name, List<String> server_role_list) throws ConnectorException {

		String addRoleQuery = null;

		// sp_addsrvrolemember receives the login first and the role name second.
		addRoleQuery = "sp_addsrvrolemember ?,? ";

		for (String role_name : server_role_list) {
			try {
				if (_log.isDebugEnabled()) {
					_log.debug("Query to add server role to login user is " + addRoleQuery);
				}
				executeRequest(addRoleQuery, login_name, role_name);

			} catch (Exception e) {
				if (_log.isErrorEnabled()) {
					_log.error("Exception occurred while adding server role: " + role_name + " Reason: " + e.getMessage());
				}
				String errorMessage = "Unable to provision server role- " + role_name + " Reason: " + e.getMessage();
				// Failures do not stop the loop; each is reported on the attribute request found
				// under 'role@serverName', which matches only plan values written in that form.
				setAttributeLevelErrors(role_name + "@" + this.serverName, errorMessage);
			}
		}

	}

	/**
	 * Adds an error to the result of the attribute request mapped to the given key.
	 * A result created here is marked as failed.
	 */
	void setAttributeLevelErrors(String key,String msg){
		// Looks up the request by the exact plan value; an unknown key records nothing.
		ProvisioningPlan.AttributeRequest attributeRequest=_planReqValueMapping.get(key);
		if (null != attributeRequest) {
			// A new result is created as failed; an existing result only gains the error and keeps
			// its status.
			if(null == attributeRequest.getResult()){
				ProvisioningResult presult= new ProvisioningResult();
				presult.setStatus(ProvisioningResult.STATUS_FAILED);
				presult.addError(msg);
				attributeRequest.setResult(presult);
			}
			else{
				attributeRequest.getResult().addError(msg);
			}
		}
	}

	void executeRequest(String query,String loginName, String roleName) throws Exception {
		PreparedStatement stmt = null;
		try {

			// Runs on _connection with the login bound first and the role second.
			stmt = getStatement(_connection, query);
			stmt.setString(1, loginName);
			stmt.setString(2, roleName);
			executeStatement(stmt, false);
		} catch (Exception e) {
			throw e;
		} finally {
			JDBCUtil.closeStatement(stmt);
		}

	}



	private void removeServerRoles(String login_name, List<String> serverRoleList) throws ConnectorException {

		String removeRoleQuery = null;

		for (String role_name : serverRoleList) {
			try {
				// Query to remove server role from login user
				removeRoleQuery = "sp_dropsrvrolemember @loginame = ?, @rolename =?";
				if (_log.isDebugEnabled())
					_log.debug("Query to remove server role from login user is  " + removeRoleQuery);

				// Same login-then-role binding, matching the named parameters @loginame and
				// @rolename.
				executeRequest(removeRoleQuery,login_name,role_name);
			} catch (Exception e) {
				if (_log.isErrorEnabled())
					_log.error("Exception occurred while removing server role: " + role_name + " Reason: " + e.getMessage());
				String errorMessage="Unable to provision server role- " + role_name + " Reason: " + e.getMessage();
				setAttributeLevelErrors(role_name+"@"+serverName,errorMessage);
			}

		}
	}

	private void addDatabaseRoles(String login_name, List<String> database_role_list) throws ConnectorException {


		PreparedStatement stmt = null;


		// Query to add database role to login user
		String addRoleQuery = "sp_addrolemember ? ,?";

		if (_log.isDebugEnabled())
			_log.debug("Query to add database role to login user is " + addRoleQuery);

		// Each value is 'role@database'; values for databases outside the include filter are
		// skipped.
		for (String role_name : database_role_list) {

			Map delimitedMap = splitDelimitedString(role_name);
			String dbroleName = Util.otos(delimitedMap.get("user_name"));
			String database_name = Util.otos(delimitedMap.get("server_name"));
			if (Util.isNotNullOrEmpty(database_name) && isIncludedDatabase(database_name)) {
				try {

					// USE selects the role's database, as sp_addrolemember works in the current
					// database.
					this.useDatabase(database_name, this._connection);

					stmt = getStatement(_connection, addRoleQuery);
					stmt.setString(1, dbroleName);

					// Finds the database user mapped to the login by SID.
					String db_user = this.getDBUserName(login_name, database_name);
					if (Util.isNotNullOrEmpty(db_user)) {
						stmt.setString(2, db_user);
					} else {
						// No database user yet: create one named after the login
						List dbUserList = new ArrayList();
						dbUserList.add(login_name + "@" + database_name);
						// No mapped user yet: one named after the login is created, which requires
						// the database to be privileged, and the role then goes to that new user.
						this.processCreateDBUserRequest(login_name, dbUserList);
						stmt.setString(2, login_name);
					}
					executeStatement(stmt, false);
				}catch (Exception e) {
					if (_log.isErrorEnabled())
						_log.error("Exception occurred while assigning database role: " + role_name + " Reason: " + e.getMessage());
					String errorMessage="Unable to provision database role- " + role_name + " Reason: " + e.getMessage();
					// Errors are reported under the full role value, the same key
					// getRolesByOperation registered.
					setAttributeLevelErrors(role_name,errorMessage);
				} finally{
					JDBCUtil.closeStatement(stmt);
				}

			}
		}
	}

	private void removeDatabaseRoles(String login_name, List<String> database_role_list) throws ConnectorException {

		String dropRoleQuery = null;
		PreparedStatement stmt = null;

		// Query to remove database role from login user
		dropRoleQuery = "sp_droprolemember  @rolename =?, @membername =? ";
		if (_log.isDebugEnabled())
			_log.debug("Query to remove database role from login user is: " + dropRoleQuery);

		// Removal needs an existing database user; without one the error is reported and the loop
		// continues.
		for (String role_name : database_role_list) {

			Map delimitedMap = splitDelimitedString(role_name);
			String dbroleName = Util.otos(delimitedMap.get("user_name"));
			String databaseName = Util.otos(delimitedMap.get("server_name"));

			if (databaseName != null && isIncludedDatabase(databaseName)) {
				try {
					// USE first, as sp_droprolemember acts in the current database.
					this.useDatabase(databaseName, this._connection);
					stmt = getStatement(_connection, dropRoleQuery);
					// The role name binds to @rolename and the database user to @membername.
					stmt.setString(1, dbroleName);

					String db_user = this.getDBUserName(login_name, databaseName);
					if (Util.isNotNullOrEmpty(db_user))
						stmt.setString(2, db_user);
					else
						throw new ConnectorException("Database user does not exists for role provisioning.");

					executeStatement(stmt, false);
				}catch (Exception e) {
					if (_log.isErrorEnabled())
						_log.error("Exception occurred while removing database role: " + role_name + " Reason: " + e.getMessage());
					String errorMessage="Unable to provision remove database role- " + role_name + " Reason: " + e.getMessage();
					setAttributeLevelErrors(role_name,errorMessage);
				}
				finally{
					JDBCUtil.closeStatement(stmt);
				}
			}
		}

	}

	private String getDBUserName(String login_name, String database_name) throws ConnectorException {
		String dbuserName = null;
		ResultSet dbuserRS = null;
		PreparedStatement stmt = null;

		// The query uses a three-part name, so it works whatever database _connection currently
		// uses.
		String query = queryForDBUserCheck(database_name);
		try {
			stmt = getStatement(_connection, query);
			stmt.setString(1, login_name);
			dbuserRS = executeStatement(stmt, false);
			// Name from the first row, or null when no user in the database maps to the login.
			if (dbuserRS.next()) {
				dbuserName = dbuserRS.getString("name");
			}
		} catch (Exception e) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred while getting database user: " + e.getMessage());
			throw new ConnectorException(e);
		} finally {
			JDBCUtil.closeStatement(stmt);
		}
		return dbuserName;
	}

	private String queryForDBUserCheck(String database_name) {

		// Matches the database principal whose SID equals the SID of the server login with that
		// name.
		return "SELECT NAME FROM " + Util.quoteNameSQLObject(database_name)
				+ ".sys.database_principals DP WHERE DP.SID =(" + "SELECT SID "
				+ " FROM [MASTER].sys.server_principals SP"
				+ " WHERE SP.NAME = ? ) ";
	}

	private Map<String, Object> getRolesByOperation(ProvisioningPlan.AccountRequest accountRequests) throws ConnectorException {
		Map rolesMapByOperation = new HashMap();

		List<ProvisioningPlan.AttributeRequest> attrRequests = accountRequests.getAttributeRequests();

		// Without attribute requests the map holds neither list.
		if (null != attrRequests) {

			List roleAddList = new ArrayList();

			List roleRemoveList = new ArrayList();

			for (ProvisioningPlan.AttributeRequest attrReq : attrRequests) {
				// Only attribute requests named roles, compared ignoring case, are collected.
				if (attrReq.getName().equalsIgnoreCase("roles")) {
					Object val = attrReq.getValue();
					ProvisioningPlan.Operation op = attrReq.getOp();
					if (op != null) {
						switch (op) {
							case Add:
								List tempList = Util.otol(val);
								if (!Util.isEmpty(tempList)) {
									for (String key : (List<String>) tempList) {

										// Each value is mapped to its request so
										// setAttributeLevelErrors can report a failure on it.
										_planReqValueMapping.put(key, attrReq);

									}
									roleAddList.addAll(tempList);
								}
								break;
							case Remove:
								tempList = Util.otol(val);
								if (!Util.isEmpty(tempList)) {
									for (String key : (List<String>) tempList) {
										_planReqValueMapping.put(key, attrReq);
									}
									roleRemoveList.addAll(tempList);
								}
								break;
							// Set is accepted and changes no role.
							case Set:
								break;
							default:
								throw new ConnectorException("Unknown operation.");
						}
					}
				}
			}

			rolesMapByOperation.put("roleAddList", roleAddList);
			rolesMapByOperation.put("roleRemoveList", roleRemoveList);
		}

		return rolesMapByOperation;
	}

	private boolean handleCreateLoginRequest(ProvisioningPlan.AccountRequest accountRequests)
			throws ConnectorException {
		boolean status = false;

		// Get query to create login.
		String createLoginSql = getCreateLoginQuery(accountRequests);
		// getCreateLoginQuery either builds a statement or throws, so this line always executes
		// one.
		status = executeDDLQuery(createLoginSql);

		return status;
	}

	private String getCreateLoginQuery(ProvisioningPlan.AccountRequest accountRequests) throws ConnectorException {
		String username;
		String password = null;
		String type_desc = null;
		String loginQuery = null;

		String identity = accountRequests.getNativeIdentity();
		Map delimitedMap = null;
		try {
			// A split failure becomes a message naming the identity that lacks the delimiter.
			delimitedMap = splitDelimitedString(identity);
		} catch (ConnectorException ex) {
			throw new ConnectorException(
					(new Message("con_MSSQL_create_login_without_delimiter", new Object[]{identity})).getLocalizedMessage());
		}

		username = (String) delimitedMap.get("user_name");
		String database_name = (String) delimitedMap.get("server_name");

		// type_desc is required and decides the login kind.
		ProvisioningPlan.AttributeRequest type_desc_attr = accountRequests.getAttributeRequest("type_desc");
		if (null != type_desc_attr) {

			type_desc = Util.otos(type_desc_attr.getValue());
		} else {
			throw new ConnectorException((new Message("con_MSSQL_create_user_without_type", new Object[0]))
					.getLocalizedMessage());
		}

		StringBuilder sqlSB = new StringBuilder();
		// With host names appended, the suffix must equal serverName.
		if (!this.serverName.equalsIgnoreCase(database_name) && this._appendHostName.booleanValue()) {
			throw new ConnectorException(
					(new Message("con_MSSQL_create_user_with_invalid_server", new Object[0])).getLocalizedMessage());
		}
		// WINDOWS_LOGIN creates the login from Windows without a password, so the statement itself
		// serves as masked SQL.
		if ((Util.isNotNullOrEmpty(type_desc)) && (type_desc.equalsIgnoreCase("WINDOWS_LOGIN"))) {
			sqlSB.append("create login ");
			sqlSB.append(Util.quoteNameSQLObject(username));
			sqlSB.append(" from windows");
			loginQuery = sqlSB.toString();
			setMaskedSQL(loginQuery.toString());

		} else if ((Util.isNotNullOrEmpty(type_desc)) && (type_desc.equalsIgnoreCase("SQL_LOGIN"))) {
			// SQL_LOGIN needs both a user name and a password.
			ProvisioningPlan.AttributeRequest password_attr = accountRequests.getAttributeRequest("password");

			if (null != password_attr) {
				password = Util.otos(password_attr.getValue());
			}

			if (!Util.isNotNullOrEmpty(username) || !Util.isNotNullOrEmpty(password)) {
				throw new ConnectorException(
						(new Message("con_MSSQL_create_user_with_empty_name", new Object[0])).getLocalizedMessage());
			}
			sqlSB.append("create login ");
			sqlSB.append(Util.quoteNameSQLObject(username));
			sqlSB.append(" with password='");

			// Masked copy of the statement, without the real password
			StringBuilder maskedSQL = new StringBuilder(sqlSB.toString());
			// The real statement and the masked copy share the prefix and differ only in the
			// quoted password.
			sqlSB.append(Util.quoteSQLPassword(password));
			maskedSQL.append(Util.quoteSQLPassword("********"));
			sqlSB.append("'");
			maskedSQL.append("'");


			loginQuery = sqlSB.toString();
			setMaskedSQL(maskedSQL.toString());

		} else {
			// Any other type_desc value is refused.
			throw new ConnectorException(
					(new Message("con_MSSQL_create_user_with_invalid_type", new Object[0])).getLocalizedMessage());
		}

		return loginQuery;
	}

	private boolean executeDDLQuery(String sql) throws ConnectorException {
		PreparedStatement stmt = null;
		boolean status = true;
		try {
			// A null or empty statement is refused before preparing.
			if (Util.isNotNullOrEmpty(sql)) {
				stmt = getStatement(_connection, sql);
			} else {
				throw new ConnectorException("Sql query is null.");
			}
			executeStatement(stmt, false);
		} catch (SQLException e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception while executing DDL sql ", e);
			}
			status = false;
			throw new ConnectorException(e);
		} finally {
			JDBCUtil.closeStatement(stmt);
		}
		// True on success; every failure throws, so callers never receive false from here.
		return status;
	}

	private boolean handleCreateDBusersRequest(ProvisioningPlan.AccountRequest accountRequests)
			throws ConnectorException, SQLException {
		// DBUser values are 'user@database' strings.
		List dbUsersList = getDBUsersList(accountRequests);
		String identity = accountRequests.getNativeIdentity();
		Map loginUserAttrMap = splitDelimitedString(identity);
		String cmd_login_name = Util.otos(loginUserAttrMap.get("user_name"));

		boolean created = processCreateDBUserRequest(cmd_login_name, dbUsersList);
		return created;
	}

	private boolean processCreateDBUserRequest(String login_name, List<String> dbUsersList)
			throws ConnectorException, SQLException {
		boolean status = true;

		PreparedStatement stmt = null;


		// Stops at the first failure: the ConnectorException thrown in the catch ends the loop,
		// and users created earlier stay.
		for (String dbUser : dbUsersList) {
			try {
				Map dbUserAttrMap = splitDelimitedString(dbUser);
				String dbuserName = Util.otos(dbUserAttrMap.get("user_name"));
				String databaseName = Util.otos(dbUserAttrMap.get("server_name"));
				// The database must be privileged.
				if (databaseName == null || !this._priviledgedDBList.contains(databaseName)) {
					throw new ConnectorException("Provide valid database name.");
				}

				// Example: 'reader@Sales' for login svc1 runs USE on Sales, then CREATE USER
				// reader FOR LOGIN svc1 with both names quoted.
				String createDBUserSql = getCreateDBUserQuery(dbuserName, login_name);
				this.useDatabase(databaseName, this._connection);

				executeDDLQuery(createDBUserSql);
			} catch (Exception e) {
				throw new ConnectorException(
						(new Message("con_MSSQL_create_dbuser_failure", new Object[]{dbUser, e}))
								.getLocalizedMessage());
			} finally {
				JDBCUtil.closeStatement(stmt);
			}


		}

		return status;
	}

    /**
     * Constructs a CREATE USER query that maps a database user to a server login.
     * @param dbName The name of the database user.
     * @param userName The name of the server login.
     * @return The create user SQL query.
     * @throws ConnectorException on exception while building the query.
     */
    private String getCreateDBUserQuery(final String dbName, final String userName) throws ConnectorException {
        // Builds CREATE USER <user> FOR LOGIN <login> with both names quoted; the first parameter
        // is the database user name.
        StringBuffer create_user_stmt = new StringBuffer();
        create_user_stmt.append("CREATE USER ");
        create_user_stmt.append(Util.quoteNameSQLObject(dbName));
        create_user_stmt.append(" FOR LOGIN ");
        create_user_stmt.append(Util.quoteNameSQLObject(userName));
        // Nothing secret is in it, so the masked SQL equals the real statement.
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
        // A missing DBUser request gives an empty list; otherwise its value goes through
        // Util.otol.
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
            // With appendHostName true a null, empty or '@'-free identity fails; example,
            // 'reader@Sales' splits into reader and Sales.
            if (Util.isNothing(delimitedString) || !delimitedString.contains("@")) {
                throw new ConnectorException(new Message("con_MSSQL_create_user_without_delimiter", delimitedString).getLocalizedMessage());            }
            delimitedMap = getDelimitedmap(delimitedString);
        } else {
            if (Util.isNothing(delimitedString) || !delimitedString.contains("@")) {
                // With appendHostName false such an identity is a bare user name and server_name
                // stays absent, so get returns null for it.
                delimitedMap.put("user_name", delimitedString);
            } else {
                delimitedMap = getDelimitedmap(delimitedString);
            }
        }
        return delimitedMap;
    }

    private Map<String, String> getDelimitedmap(String delimitedString) {
        Map<String, String> delimitedMap = new HashMap<String, String>();
        // Splits at the last '@'. Example: 'a@b@HOST1' gives user 'a@b' and server 'HOST1';
        // 'user@' gives an empty server name.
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
        // Runs ALTER LOGIN with the quoted login and ENABLE on _connection.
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
        // Runs ALTER LOGIN with the quoted login and DISABLE on _connection.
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

        // Each permission request is checked and revoked on its own; the first failure stops the
        // rest.
        for (ProvisioningPlan.PermissionRequest permissionRequest : Util.iterate(objectRequest.getPermissionRequests())) {
            String target = permissionRequest.getTarget();
            String right = permissionRequest.getRights();
            // The group identity gives the role name and its database.
            Map<String, String> delimitedMap =  splitDelimitedString(objectRequest.getNativeIdentity());
            String databaseName = delimitedMap.get("server_name");
            PreparedStatement ps = null;
            PreparedStatement getFixedRolePermission = null;
            ResultSet getFixedRolePermisionSet = null;
            ResultSet targetPermissionSet = null;

            // Granting is not supported; an Add request fails before any query.
            if (permissionRequest.getOp().equals(ProvisioningPlan.Operation.Add)) {
                throw new InvalidRequestException(new Message("mssql_permission_assignment_error").getLocalizedMessage());
            }
            try {
                // Revoke permission can only be used on database elements.
                if (target.contains("SERVER")) {
                    // Targets naming SERVER are refused.
                    if (_log.isErrorEnabled()) {
                        _log.error("Cannot grant, deny or revoke permissions to or from special roles.");
                    }
                    throw new InvalidRequestException(new Message("mssql_server_permission_revoke_error").getLocalizedMessage());
                }

                // Validate the target database of the revoke permission request.
                if ((!Util.isNotNullOrEmpty(databaseName)) || (!_priviledgedDBList.contains(databaseName))){
                    // The role's database must be named and privileged.
                    throw new InvalidRequestException(new Message("mssql_invalid_target_db_permission_error").getLocalizedMessage());
                }
                String targetName = delimitedMap.get("user_name");

                // Fetch the database fixed roles.
                String getFixedRolePermissionSQL = "EXEC sp_dbfixedrolepermission";
                // sp_dbfixedrolepermission without arguments lists the fixed database roles with
                // their permissions; the role being changed must not be one of them.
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
                // The rights string starts with a state word, which is dropped: 'GRANT SELECT'
                // gives 'SELECT' and 'GRANT VIEW DEFINITION' gives 'VIEW DEFINITION'.
                StringBuilder permission = new StringBuilder();

                while (tokenizer.hasMoreTokens()){
                    permission.append(tokenizer.nextToken() + " ");
                }
                String actualPermission = permission.toString().trim();

                // Switch to the target database.
                useDatabase(databaseName, _connection);

                // USE has just selected the role's database, so the unqualified catalog views read
                // it; a row confirms that the permission is granted to the role.
                String getTargetPermissionSQL = "select *, OBJECT_SCHEMA_NAME(major_id) as obj_schema_name,SCHEMA_NAME(major_id) as schema_name from sys.database_permissions pe join sys.database_principals pr on pe.grantee_principal_id = pr.principal_id where pr.name = ? and pe.permission_name = ?";
                ps = this.getStatement(this._connection, getTargetPermissionSQL);
                ps.setString(1, targetName);
                ps.setString(2, actualPermission);
                targetPermissionSet = this.executeStatement(ps, false);

                // If there is no any valid record present for this permission in database then throw it.
                if (!targetPermissionSet.next()) {
                    // Without a matching grant the revoke is refused.
                    throw new ConnectorException("Some or all of the specified privileges were not revoked because, they were not granted, or they were granted by some other user.");
                }

                // Only the first matching grant decides the revoke form.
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
        // Schema revoke when SCHEMA_NAME resolved the id, object revoke when OBJECT_SCHEMA_NAME
        // did, otherwise a database-wide revoke; all forms use CASCADE.
        if (Util.isNotNullOrEmpty(schemaName)) {
            query = "revoke " + actualPermission + " on SCHEMA:: " + Util.quoteNameSQLObject(schemaName) + " from " + Util.quoteNameSQLObject(targetName) + " CASCADE ";
        } else if (Util.isNotNullOrEmpty(objectSchemaName)) {
            // The object name is the target text before '(' trimmed. Example: target 'Orders
            // (USER_TABLE)', object schema dbo, permission SELECT and role auditors give revoke
            // SELECT on dbo.Orders from auditors CASCADE, names quoted.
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

        // The target must be 'identity:object' as getDirectPermissions builds it; example,
        // 'reader@Sales:[dbo].[Orders] (USER_TABLE)' gives account 'reader@Sales' and object
        // '[dbo].[Orders] (USER_TABLE)'.
        if (target.contains(":")) {
            int index = target.lastIndexOf(":");
            account = target.substring(0, index);

            // Validating permission request
            boolean isValid = isValidRights(target, right, nativeIdentity);
            // isValidRights confirmed that the exact target and rights are among the account's
            // direct permissions; _connection is then replaced by a fresh connection for the
            // revoke.
            if (isValid) {
                closeConnection(this._connection);
                this._connection = getConnection(getSchema("account"), null);
                target = target.substring(index + 1, target.length());
                Map <String, String> delimitedMap = splitDelimitedString(account);
                String userName = delimitedMap.get("user_name");
                String databaseName = delimitedMap.get("server_name");

                // Rights keep everything from the first space, the space included: 'GRANT SELECT'
                // gives ' SELECT'; rights without a space are refused.
                if (right.contains(" ")) {
                    right = right.substring(right.indexOf(" "), right.length());
                } else {
                    throw new InvalidRequestException(new Message("mssql_invalid_rights_permission_error").getLocalizedMessage());
                }

                // Database users revoke inside their database; server logins, whose suffix equals
                // serverName or is absent, go to master. This comparison is case-sensitive.
                if (!Util.isNothing(databaseName) && !this.serverName.equals(databaseName)) {
                    useDatabase(databaseName, _connection);
                } else {
                    useDatabase("master", _connection);
                }

                // Drops the object type: '[dbo].[Orders] (USER_TABLE)' becomes '[dbo].[Orders] '.
                if (target.contains("(")) {
                    target = target.substring(0, target.indexOf("("));
                }

                // Contains Schema name
                if (target.contains(".")) {
                    // A bracketed name goes into the statement as it is, giving REVOKE  SELECT ON
                    // [dbo].[Orders]  FROM the quoted user CASCADE.
                    if (target.indexOf("[") == 0) {
                        query = "REVOKE " + right + " ON " + target + " FROM " + Util.quoteNameSQLObject(userName) + " CASCADE";
                    } else {
                        // Otherwise the first part is the class: 'SCHEMA.[dbo]' becomes
                        // 'SCHEMA::[dbo]', and any later dots stay in the object name.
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
                    // Targets without a dot, such as DATABASE, revoke without an ON clause.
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
        // Loads the account through getObject, which opens its own connection and runs a full
        // lookup, permissions included.
        ResourceObject account = getObject("account", nativeIdentity, null);
        if (null != account.getAttribute("directPermissions")){
            List<Permission> permissionList = (List<Permission>) account.getAttribute("directPermissions");
            for (Permission permission : permissionList) {
                // Target and rights both compare ignoring case and the first match returns true;
                // an account without directPermissions returns false.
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
            // @@SERVERNAME is the server's configured name, and every identity suffix is compared
            // with it.
            query_name = "select @@SERVERNAME as server";
            select_server_name = this.getStatement(connection, query_name);
            result_server_name = this.executeStatement(select_server_name, true);
            while (result_server_name.next()) {
                server = result_server_name.getString("server");
                // A null name fails, and the catch below wraps that failure once more.
                if(null == server) {
                    throw new ConnectorException(" Server name property not set properly . Please configure the property on server. ");
                }
                if (_log.isDebugEnabled()) {
                	_log.debug(" @@Servername returned ==> "+server);
                }
                // If several rows came back the last would win; SELECT @@SERVERNAME returns one.
                serverName = server;
            }
        } catch (Exception e) {
            if (_log.isDebugEnabled()) {
            	_log.debug("Exception occured." , e);
            }
            // Return the exception instead of masking it.
            throw new ConnectorException(e);
        } finally {
            // Closing failures are only logged.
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
   /**
    * More static join point descriptors; together with the groups declared earlier they cover
    * every descriptor ajc$preClinit assigns.
    */
   private static JoinPoint.StaticPart ajc$tjp_0;
   private static JoinPoint.StaticPart ajc$tjp_1;
   private static JoinPoint.StaticPart ajc$tjp_2;
   private static JoinPoint.StaticPart ajc$tjp_3;
   private static JoinPoint.StaticPart ajc$tjp_4;
   private static JoinPoint.StaticPart ajc$tjp_5;
   private static JoinPoint.StaticPart ajc$tjp_6;
   private static JoinPoint.StaticPart ajc$tjp_7;
   private static JoinPoint.StaticPart ajc$tjp_8;
   private static JoinPoint.StaticPart ajc$tjp_9;
   private static JoinPoint.StaticPart ajc$tjp_19;
   private static JoinPoint.StaticPart ajc$tjp_20;
   private static JoinPoint.StaticPart ajc$tjp_21;
   private static JoinPoint.StaticPart ajc$tjp_22;
   private static JoinPoint.StaticPart ajc$tjp_23;
   private static JoinPoint.StaticPart ajc$tjp_24;
   private static JoinPoint.StaticPart ajc$tjp_25;
   private static JoinPoint.StaticPart ajc$tjp_26;
   private static JoinPoint.StaticPart ajc$tjp_27;
   private static JoinPoint.StaticPart ajc$tjp_28;
   private static JoinPoint.StaticPart ajc$tjp_29;
   private static JoinPoint.StaticPart ajc$tjp_30;
   private static JoinPoint.StaticPart ajc$tjp_31;
   private static JoinPoint.StaticPart ajc$tjp_32;
   private static JoinPoint.StaticPart ajc$tjp_33;
   private static JoinPoint.StaticPart ajc$tjp_34;
   private static JoinPoint.StaticPart ajc$tjp_35;
   private static JoinPoint.StaticPart ajc$tjp_36;
   private static JoinPoint.StaticPart ajc$tjp_43;
   private static JoinPoint.StaticPart ajc$tjp_44;
   private static JoinPoint.StaticPart ajc$tjp_45;
   private static JoinPoint.StaticPart ajc$tjp_46;
   private static JoinPoint.StaticPart ajc$tjp_47;
   private static JoinPoint.StaticPart ajc$tjp_48;
   private static JoinPoint.StaticPart ajc$tjp_49;
   private static JoinPoint.StaticPart ajc$tjp_50;
   private static JoinPoint.StaticPart ajc$tjp_51;
   private static JoinPoint.StaticPart ajc$tjp_52;
   private static JoinPoint.StaticPart ajc$tjp_53;
   private static JoinPoint.StaticPart ajc$tjp_54;
   private static JoinPoint.StaticPart ajc$tjp_55;
   private static JoinPoint.StaticPart ajc$tjp_56;
   private static JoinPoint.StaticPart ajc$tjp_57;
   private static JoinPoint.StaticPart ajc$tjp_58;
   private static JoinPoint.StaticPart ajc$tjp_59;
   private static JoinPoint.StaticPart ajc$tjp_60;
   private static JoinPoint.StaticPart ajc$tjp_61;
   private static JoinPoint.StaticPart ajc$tjp_62;
   private static JoinPoint.StaticPart ajc$tjp_63;
   private static JoinPoint.StaticPart ajc$tjp_64;
   private static JoinPoint.StaticPart ajc$tjp_65;
   private static JoinPoint.StaticPart ajc$tjp_66;
   private static JoinPoint.StaticPart ajc$tjp_67;
   private static JoinPoint.StaticPart ajc$tjp_68;
   private static JoinPoint.StaticPart ajc$tjp_69;
   private static JoinPoint.StaticPart ajc$tjp_70;
   private static JoinPoint.StaticPart ajc$tjp_71;
   private static JoinPoint.StaticPart ajc$tjp_72;
   private static JoinPoint.StaticPart ajc$tjp_73;
   private static JoinPoint.StaticPart ajc$tjp_74;
   private static JoinPoint.StaticPart ajc$tjp_75;
   private static JoinPoint.StaticPart ajc$tjp_76;
   private static JoinPoint.StaticPart ajc$tjp_77;
   private static JoinPoint.StaticPart ajc$tjp_78;
   private static JoinPoint.StaticPart ajc$tjp_79;
   private static JoinPoint.StaticPart ajc$tjp_80;
   private static JoinPoint.StaticPart ajc$tjp_81;
   private static JoinPoint.StaticPart ajc$tjp_82;
   private static JoinPoint.StaticPart ajc$tjp_83;
   private static JoinPoint.StaticPart ajc$tjp_84;
   private static JoinPoint.StaticPart ajc$tjp_85;
   private static JoinPoint.StaticPart ajc$tjp_86;
   private static JoinPoint.StaticPart ajc$tjp_87;
   private static JoinPoint.StaticPart ajc$tjp_88;
   private static JoinPoint.StaticPart ajc$tjp_89;
   private static JoinPoint.StaticPart ajc$tjp_90;
   private static JoinPoint.StaticPart ajc$tjp_91;
   private static JoinPoint.StaticPart ajc$tjp_92;
   private static JoinPoint.StaticPart ajc$tjp_93;
   private static JoinPoint.StaticPart ajc$tjp_94;
   /**
    * The single TracingAspect instance for this class, created in the static initializer and
    * returned by localAspectOf.
    */
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

   static {
      // Descriptors are built first, because initLogger below receives the static-initialization
      // descriptor.
      ajc$preClinit();
      // The aspect instance is created for this class's name.
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2");
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_94);
   }

   /**
    * Every traced method fetches the aspect through this accessor.
    */
   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   }

   // Builds the static join point descriptors for the woven constructor, methods and static initializer.
   private static void ajc$preClinit() {
      // The Factory ties each descriptor to this class; every makeSJP call pairs a kind with a
      // signature and a position.
      Factory factory = new Factory("MSSQLServerConnectorV2.java", MSSQLServerConnectorV2.class);
      // Signature arguments run: modifiers as a number string, name, declaring type, parameter
      // types, parameter names, thrown exception types and return type, constructors omitting name
      // and return type.
      ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.Application", "application", ""), 67);
      ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getConnectorType", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "", "java.lang.String"), 119);
      ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSupportedFeatures", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "", "java.util.List"), 124);
      ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "testConfiguration", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "branobex.connector.ConnectionFailedException:branobex.connector.ConnectorException", "void"), 132);
      ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "checkDatabaseAccess", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection", "connection", "branobex.connector.ConnectorException", "void"), 168);
      ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDefaultSchemas", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "", "java.util.List"), 189);
      ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDefaultAttributes", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "", "java.util.List"), 240);
      ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "initializeIncludedExcludeLists", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "branobex.connector.ConnectorException", "void"), 257);
      ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDatabaseList", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "attributeName", "", "java.util.List"), 272);
      ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "isStringEmpty", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "string", "", "boolean"), 280);
      // The parameter types and parameter names are two colon-separated lists that must line up
      // position by position. For example,
      // "java.lang.String:branobex.object.Filter:java.util.Map" pairs with
      // "objectType:filter:options", giving three parameters. If an entry is dropped from one list
      // only, names get paired with the wrong types.
      ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "iterateObjects", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:branobex.object.Filter:java.util.Map", "objectType:filter:options", "branobex.connector.ConnectorException", "branobex.connector.JDBCConnector$JDBCObjectIterator"), 286);
      ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getIterator", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.Schema:java.util.Map:java.lang.String", "connection:schema:options:objectType", "branobex.connector.ConnectorException", "branobex.connector.JDBCConnector$JDBCObjectIterator"), 326);
      ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getAccountIterator", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.Schema", "connection:schema", "branobex.connector.ConnectorException", "branobex.connector.JDBCConnector$JDBCObjectIterator"), 347);
      ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getGroupObjectIterator", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.Schema", "connection:schema", "branobex.connector.ConnectorException", "branobex.connector.JDBCConnector$JDBCObjectIterator"), 378);
      ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "checkUserType", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "checkString", "", "java.lang.String"), 408);
      ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getObject", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.util.Map", "objectType:nativeIdentity:options", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 428);
      ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getObjectInternal", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.util.Map:java.sql.Connection:branobex.object.Schema", "objectType:nativeIdentity:options:connection:schema", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 462);
      ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "checkIfNativeIdentityIsValid", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "nativeIdentity", "", "boolean"), 515);
      ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getAccountObject", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.lang.String:java.util.Map:java.sql.Connection:branobex.object.Schema", "userType:loginName:servername:options:connection:schema", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 537);
      ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getSingleServerRole", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.lang.String:java.sql.Connection:branobex.object.Schema", "roleName:roleType:dbName:connection:schema", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 561);
      ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getSingleLoginUser", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.sql.Connection:branobex.object.Schema", "loginName:connection:schema", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 648);
      ajc$tjp_21 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getSingleDatabaseUser", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.sql.Connection:branobex.object.Schema", "dbUser:dbName:connection:schema", "branobex.connector.ConnectorException:branobex.connector.ObjectNotFoundException", "branobex.object.ResourceObject"), 690);
      ajc$tjp_22 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "buildAccountObject", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.Schema:java.sql.ResultSet:java.sql.Connection", "schema:resultSet:connection", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 786);
      ajc$tjp_23 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "populateAndReturnAccountRO", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.Schema:java.sql.ResultSet:java.sql.Connection", "schema:resultSet:connection", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 806);
      ajc$tjp_24 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "buildGroupObject", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.Schema:java.sql.ResultSet:java.sql.Connection", "schema:results:conn", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 867);
      ajc$tjp_25 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDBUsersForLoginUser", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.sql.Connection:branobex.object.Schema:java.util.ArrayList:java.util.ArrayList:java.util.List", "principle_id:loginname:connection:schema:dbUserList:roleList:permsList", "java.lang.Exception", "void"), 905);
      ajc$tjp_26 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDBRoleQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "dbname", "", "java.lang.String"), 973);
      ajc$tjp_27 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "isIncludedDatabase", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "databaseName", "", "boolean"), 986);
      ajc$tjp_28 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "isExcludedDatabase", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "databaseName", "", "boolean"), 993);
      ajc$tjp_29 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "checkIncludedDB", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:boolean", "connection:mode", "branobex.connector.ConnectorException", "void"), 1001);
      ajc$tjp_30 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "isDatabaseValid", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.List", "dbName:listname", "", "boolean"), 1070);
      ajc$tjp_31 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getAttribute", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.sql.ResultSet", "attributeName:resultSet", "branobex.connector.ConnectorException", "java.lang.String"), 1085);
      ajc$tjp_32 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLoginFromNativeIdentity", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "nativeIdentity", "", "java.lang.String"), 1113);
      ajc$tjp_33 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDBUserQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "dbname", "", "java.lang.String"), 1121);
      ajc$tjp_34 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "useDatabase", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.sql.Connection", "dbName:connection", "branobex.connector.ConnectorException", "void"), 1136);
      ajc$tjp_35 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getId", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.Schema:java.sql.ResultSet", "schema:result", "branobex.connector.ConnectorException", "java.lang.String"), 1164);
      ajc$tjp_36 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDirectPermissions", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ResourceObject", "object", "", "java.util.List"), 1173);
      ajc$tjp_37 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getPerms", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.ResourceObject", "connection:object", "branobex.connector.ConnectorException", "void"), 1201);
      ajc$tjp_38 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.ResourceObject", "connection:object", "branobex.connector.ConnectorException", "java.util.List"), 1304);
      ajc$tjp_39 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getNativeIdentityForAccount", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String", "loginName:serverName", "", "java.lang.String"), 1368);
      ajc$tjp_40 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getNativeIdentityForGroup", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.lang.String", "roleName:serverOrDBName:typedesc", "", "java.lang.String"), 1389);
      ajc$tjp_41 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDbFixedRolePerms", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.ResourceObject:java.util.ArrayList", "connection:object:list", "branobex.connector.ConnectorException", "void"), 1412);
      ajc$tjp_42 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getServerFixedRolePerms", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.ResourceObject:java.util.ArrayList", "connection:object:list", "branobex.connector.ConnectorException", "void"), 1461);
      ajc$tjp_43 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "provision", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan", "plan", "branobex.tools.GeneralException", "branobex.object.ProvisioningResult"), 1504);
      ajc$tjp_44 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "initializeData", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "branobex.connector.ConnectorException:branobex.tools.GeneralException", "void"), 1595);
      ajc$tjp_45 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getPermissionList", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "branobex.connector.ConnectorException", "java.util.List"), 1609);
      ajc$tjp_46 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleGroupDeleteRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$ObjectRequest", "groupRequests", "branobex.connector.ConnectorException", "boolean"), 1637);
      ajc$tjp_47 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDeleteGroupQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$ObjectRequest", "groupRequest", "branobex.connector.ConnectorException", "java.lang.String"), 1652);
      ajc$tjp_48 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleGroupCreateRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$ObjectRequest", "groupRequests", "branobex.connector.ConnectorException", "boolean"), 1688);
      ajc$tjp_49 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getCreateGroupQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$ObjectRequest", "groupRequest", "branobex.connector.ConnectorException", "java.lang.String"), 1703);
      ajc$tjp_50 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleGroupRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$ObjectRequest", "groupReq", "branobex.connector.ConnectorException", "void"), 1759);
      ajc$tjp_51 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleAccountRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accntReq", "branobex.connector.ConnectorException", "void"), 1807);
      ajc$tjp_52 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleEnableAccountRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accntReq", "branobex.connector.ConnectorException", "void"), 1864);
      ajc$tjp_53 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleDisableAccountRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accntReq", "branobex.connector.ConnectorException", "void"), 1882);
      ajc$tjp_54 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleModifyAccountRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountReq", "branobex.connector.ConnectorException:java.sql.SQLException:branobex.tools.GeneralException", "void"), 1902);
      ajc$tjp_55 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleModifyAccountPermissions", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountReq", "branobex.connector.ConnectorException:branobex.tools.GeneralException", "void"), 1920);
      ajc$tjp_56 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "alterLoginPassword", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequest", "branobex.connector.ConnectorException", "boolean"), 1934);
      ajc$tjp_57 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getQueryForAlteringLoginPasswd", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequest", "branobex.connector.ConnectorException", "java.lang.String"), 1946);
      ajc$tjp_58 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "deleteDatabaseUserUponRoleRevocation", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountReq", "branobex.connector.ConnectorException", "void"), 1986);
      ajc$tjp_59 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "canDatabaseUserBeDeleted", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ResourceObject", "dbUserRO", "", "boolean"), 2044);
      ajc$tjp_60 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleAccountDeleteRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequest", "branobex.connector.ConnectorException:java.sql.SQLException", "void"), 2063);
      ajc$tjp_61 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "deleteDatabaseUser", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String", "databaseName:dbUserName", "branobex.connector.ConnectorException:java.sql.SQLException", "void"), 2146);
      ajc$tjp_62 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "deleteLoginUser", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "serverLoginName", "branobex.connector.ConnectorException:java.sql.SQLException", "void"), 2181);
      ajc$tjp_63 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDBUsersForLogin", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "user", "branobex.connector.ConnectorException:java.sql.SQLException", "java.sql.ResultSet"), 2216);
      ajc$tjp_64 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleAccountCreateRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountReq", "branobex.connector.ConnectorException:java.sql.SQLException", "boolean"), 2243);
      ajc$tjp_65 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleGroupAssignments", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountReq", "branobex.connector.ConnectorException", "void"), 2259);
      ajc$tjp_66 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "addRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.Map", "loginName:rolesMapByOperation", "branobex.connector.ConnectorException", "void"), 2277);
      ajc$tjp_67 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "removeRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.Map", "loginName:rolesMapByOperation", "branobex.connector.ConnectorException", "void"), 2298);
      ajc$tjp_68 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getRolesByType", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.util.List", "roleList", "branobex.connector.ConnectorException", "java.util.HashMap"), 2323);
      ajc$tjp_69 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "addServerRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.List", "login_name:server_role_list", "branobex.connector.ConnectorException", "void"), 2358);
      ajc$tjp_70 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "setAttributeLevelErrors", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String", "attrReqKey:errorMessage", "", "void"), 2383);
      ajc$tjp_71 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "executeRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.lang.String", "query:loginName:roleName", "java.lang.Exception", "void"), 2404);
      ajc$tjp_72 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "removeServerRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.List", "login_name:serverRoleList", "branobex.connector.ConnectorException", "void"), 2425);
      ajc$tjp_73 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "addDatabaseRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.List", "login_name:database_role_list", "branobex.connector.ConnectorException", "void"), 2454);
      ajc$tjp_74 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "removeDatabaseRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.List", "login_name:database_role_list", "branobex.connector.ConnectorException", "void"), 2505);
      ajc$tjp_75 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDBUserName", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String", "login_name:database_name", "branobex.connector.ConnectorException", "java.lang.String"), 2552);
      ajc$tjp_76 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "queryForDBUserCheck", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "database_name", "", "java.lang.String"), 2582);
      ajc$tjp_77 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getRolesByOperation", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequests", "branobex.connector.ConnectorException", "java.util.Map"), 2594);
      ajc$tjp_78 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleCreateLoginRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequests", "branobex.connector.ConnectorException", "boolean"), 2647);
      ajc$tjp_79 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getCreateLoginQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequests", "branobex.connector.ConnectorException", "java.lang.String"), 2660);
      ajc$tjp_80 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "executeDDLQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "ddlSql", "branobex.connector.ConnectorException", "boolean"), 2721);
      ajc$tjp_81 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleCreateDBusersRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequests", "branobex.connector.ConnectorException:java.sql.SQLException", "boolean"), 2751);
      ajc$tjp_82 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "processCreateDBUserRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.List", "login_name:dbUsersList", "branobex.connector.ConnectorException:java.sql.SQLException", "boolean"), 2767);
      ajc$tjp_83 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getCreateDBUserQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String", "dbuser:serverLogin", "branobex.connector.ConnectorException", "java.lang.String"), 2799);
      ajc$tjp_84 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDBUsersList", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequests", "branobex.connector.ConnectorException", "java.util.List"), 2816);
      ajc$tjp_85 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "splitDelimitedString", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "delimitedString", "branobex.connector.ConnectorException", "java.util.Map"), 2834);
      ajc$tjp_86 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDelimitedmap", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "delimitedString", "", "java.util.Map"), 2860);
      ajc$tjp_87 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "enableAccount", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "user", "branobex.connector.ConnectorException", "void"), 2880);
      ajc$tjp_88 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "disableAccount", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "user", "branobex.connector.ConnectorException", "void"), 2901);
      ajc$tjp_89 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleModifyGroupPermissions", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$ObjectRequest", "objectReq", "branobex.connector.ConnectorException", "void"), 2923);
      ajc$tjp_90 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getRevokeQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String", "objectSchema:schemaName:right:roleName:targetName", "", "java.lang.String"), 3030);
      ajc$tjp_91 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "modifyAccountPermissions", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$PermissionRequest:java.lang.String", "permsRequest:nativeId", "branobex.connector.ConnectorException:branobex.tools.GeneralException", "void"), 3062);
      ajc$tjp_92 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "isValidRights", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.lang.String", "target:right:nativeIdentity", "branobex.connector.ConnectorException", "boolean"), 3151);
      ajc$tjp_93 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getServer", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection", "connection", "branobex.connector.ConnectorException", "void"), 3165);
      // The static-initialization descriptor that the static block passes to initLogger.
      ajc$tjp_94 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2"), 66);
   }
	
	/*
	 * Utility class to wrap an account ResultSet in a ResourceObject Iterator.
	 */

	protected class MSSQLAccountIterator extends JDBCObjectIterator {
		
		/**
		 * Cursor pieces kept by this class so it can close them and clear the references.
		 */
		protected ResultSet _result;
		protected Schema _schema;
		protected Connection _conn;
		protected PreparedStatement _statement;


		/**
		 * The connection passed in is the one initializeData opened; this iterator closes it.
		 */
		public MSSQLAccountIterator(Schema schema, PreparedStatement statement,
				ResultSet result, Connection con) {
			super(schema, statement, result, con);
			_result = result;
			_statement = statement;
			_schema = schema;
			_conn = con;
		}

		/**
		 * Each hasNext call advances the cursor one row and builds the object, so callers must
		 * call next exactly once per hasNext.
		 */
		public boolean hasNext() {
			// Unset this thread for logging
			LoggerUtil.unsetNativeIdentity();
			boolean status = processAccount();
			// After the last row, any database that USE refused during the access check turns the
			// finished aggregation into a RuntimeException listing those databases.
			if (!status && !Util.isEmpty(_restrictedDBList)) {
				throw new RuntimeException(new Message("con_MSSQL_no_access_on_databases", Util.setToCsv(_restrictedDBList)).getLocalizedMessage());
			}
			return status;
		}

		private boolean processAccount(){
			boolean status = true;
			try {
				// Building an account runs further queries for every privileged database on the
				// same connection while this cursor stays open.
				if (_result.next()){
				_next = buildAccountObject(_schema,_result,_conn);
				}
				else{
					status = false;
				}
					
			} catch (Exception e) {
				if (_log.isErrorEnabled())
					_log.error("Exception occurred in processAccount method "+ e);
				// Any failure stops iteration as a RuntimeException, since hasNext cannot throw
				// checked exceptions.
				throw new RuntimeException(e);
			}

			return status;

		}

		/**
		 * next does not advance; it returns the object built by the latest hasNext.
		 */
		public ResourceObject next() {
			if (_next != null) {				
				return _next;
			}else {
				throw new NoSuchElementException();
			}
		}

		/**
		 * Closes the statement, then the result, and nulls both, so a second call does nothing.
		 */
		private void closeOpenCursors() {
	         try
	         {
	            if ( null != _statement )
	            {
	                  _statement.close();
	                  _statement = null;
	            }
	            
	            if ( null != _result )
	            {
	                _result.close();
	                _result = null;
	            }
	        }
	        catch ( Exception e ) 
	        {
	            if (_log.isErrorEnabled())
	                _log.error("Failure closing open cursors: " + e.getMessage(), e);
	        }
	    }

		/**
		 * Releases the cursor and the connection; errors are logged, not thrown.
		 */
		public void close() {
			try {
				//close all open statements and results on cursor
			    closeOpenCursors();	
	            if (_conn != null) {
				    _conn.close();
				    _conn = null;
	            }
			} catch (SQLException e) {
				if (_log.isErrorEnabled())
					_log.error("Failure closing JDBC connection: "
							+ e.getMessage(), e);
			}
		}
	}
	/*
	 * Utility class to wrap a group resultset in a ResourceObject Iterator.
	 */
	protected class MssqlGroupIterator extends JDBCConnector.JDBCObjectIterator {
		/**
		 * 
		 * @param schema
		 *            The schema (group schema) for the object
		 * @param statement
		 *            The prepared statement for the resulset
		 * @param result
		 *            The result set
		 */
		
		public MssqlGroupIterator(Schema schema, PreparedStatement statement,
				ResultSet result, Connection con) {
			// The connection is the one initializeData opened; close releases it.
			super(schema, statement, result, con);
			_result = result;
			_statement = statement;
			_schema = schema;
			_conn = con;
		}

		/**
		 * Same one-row-per-call contract as the account iterator.
		 */
		public boolean hasNext() {
			// Unset this thread for logging
			LoggerUtil.unsetNativeIdentity();
			boolean status = false;
			status = processGroup();
			// Finishing with restricted databases raises a RuntimeException that names them.
			if (!status && !Util.isEmpty(_restrictedDBList)) {
				try {
					throw new Exception("Aggregation is completed but user could not have access on the following databases "
							+ _restrictedDBList);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			return status;
		}

		public ResourceObject next() {
			if (_next != null) {
				return _next;
			}else {
				throw new NoSuchElementException();
			}
			
		}
		/**
		 * Cursor state for the current query; it is swapped when the iterator moves from server
		 * roles to a database, and from one database to the next.
		 */
		protected ResultSet _result;
		protected Schema _schema;
		protected PreparedStatement _statement;
		protected Connection _conn;
		ResourceObject _next;

		/**
		 * The server-role cursor is drained first; when it ends, the cursor is closed, one
		 * database is popped from _dbListStack, its role query run and its first row built.
		 */
		private boolean processGroup()  {
			boolean status = false;

			try {
				if (_result.next()) {
					_next = buildGroupObject(_schema, _result, _conn);
					status = true;
				} else {
					// Closing releases the exhausted statement before it is replaced; the
					// connection stays open.
					closeOpenCursors();
				
					// move on to the roles of the next database, if any
					if(!_dbListStack.empty())
					{
						
						// Stack order decides which database comes next, and each pushed database
						// is popped at most once.
						String dbName = _dbListStack.pop();
						if(dbName != null){ 
					     	getDatabaseRoles(dbName);
							// status is true only when the newly opened database returns at least
							// one role row.
							if(_result.next())
							{
								_next = buildGroupObject(_schema, _result, _conn);
								status = true;
							}
						    }
					  }
					else
						 status = false;
						
				}
			} 
			catch (Exception e) {
				// Failures surface as RuntimeException from hasNext.
				throw new RuntimeException(e);
			}
			return status;
		}
		
		private void getDatabaseRoles(String dbName) throws ConnectorException {
			String query = null;
			try {
				// Reuses getDBRoleQuery and binds the database name, then its id from hMapDBData.
				query = getDBRoleQuery(dbName);
				String id = hMapDBData.get(dbName);
				if (_log.isDebugEnabled()) {
					_log.debug("Get DatabaseRole is  " + dbName + " query is  " + query);
				}		
				// Replaces the iterator's statement and result with the new database's cursor on
				// the same connection.
				_statement = getStatement(_conn, query);
				_statement.setString(1, dbName);
				_statement.setString(2, id);
				_result = this._statement.executeQuery(); 
				 
	
			} catch (SQLException ex) {
				// SQL errors are logged as warnings rather than thrown.
				if (_log.isWarnEnabled())
					_log.warn("Unable to get Database Role " + ex.getMessage());
			}
		}
		
		/**
		 * Public here, so the cursor can be released without closing the connection.
		 */
		public  void closeOpenCursors() {
	         try {
	            if ( null != _statement ) {
	                  _statement.close();
	                  _statement = null;
	            }
	            
	            if ( null != _result ) {
	                _result.close();
	                _result = null;
	            }
	        }
	        catch ( Exception e )  {
	            if (_log.isErrorEnabled())
	                _log.error("Failure closing open cursors: " + e.getMessage(), e);
	        }
	    }

		/**
		 * Releases the cursor and the connection; errors are logged, not thrown.
		 */
		public void close() {
			try {
				//close all open statements and results on cursor
			    closeOpenCursors();	
	            if (_conn != null) {
				    _conn.close();
				    _conn = null;
	            }
			} catch (SQLException e) {
				if (_log.isErrorEnabled())
					_log.error("Failure closing JDBC connection: "
							+ e.getMessage(), e);
			}
		}
		
	}
    
}
